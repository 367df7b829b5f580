/*
 * Starts the SDKs that the launcher needs and nothing else starts: Bugly crash reporting and Umeng
 * analytics.
 */
package com.bravavik.android.launch

import com.bravavik.android.log.Logger
import com.melrovio.sdk.Bugly
import com.melrovio.sdk.Um

object LaunchInitializer {
    fun initialize() {
        Logger.i("initialize")
        Bugly.initialize()
        Um.initialize()
    }
}
