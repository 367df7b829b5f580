/*
 * Records how long the launch took. The launcher marks its start with onLauncherStart; onEnterMain,
 * called when the game reaches its main scene, takes the time since that mark and, after delayMs,
 * logs it and reports it through ZmTrace as "launch_time" (milliseconds).
 */
package com.bravavik.android.launcher

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmTrace

object LaunchTracker {
    private var startMs = SystemClock.elapsedRealtime()

    fun onLauncherStart() {
        startMs = SystemClock.elapsedRealtime()
    }

    fun onEnterMain(delayMs: Long) {
        val launchMs = SystemClock.elapsedRealtime() - startMs
        Handler(Looper.getMainLooper()).postDelayed({
            Logger.i("onEnterMain - launch took %d ms", launchMs)
            ZmTrace.onTrace("launch_time", listOf(launchMs))
        }, delayMs)
    }
}
