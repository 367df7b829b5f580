/*
 * Drives the ad and registration work around the launch. launch prepares the cold-start splash
 * while the launcher is up; onLaunch, once GameActivity is on its way, preloads ads and reports the
 * device registration.
 */
package com.melrovio.zm

import com.bravavik.android.log.Logger

object ZmManager {
    fun launch() {
        Logger.i("launch")
        ZmAd.prepare()
    }

    fun onLaunch() {
        Logger.i("onLaunch")
        ZmAd.preload()
        ZmBack.register()
    }
}
