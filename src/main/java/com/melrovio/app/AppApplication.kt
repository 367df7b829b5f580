/*
 * The manifest's application class. On create it hands itself to GameActivityHolder, which starts
 * activity tracking, and runs the start-up part of the SharedPreferences ANR fix. Its companion
 * tells the current process's name.
 */
package com.melrovio.app

import android.app.Application
import android.os.Build
import com.bravavik.android.activitytrack.GameActivityHolder
import com.melrovio.zm.spanr.SpAnrHelper
import java.io.File
import java.io.IOException

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        GameActivityHolder.attachApplication(this)
        SpAnrHelper.tryToClearSPWaitLock()
    }

    companion object {

        /**
         * The current process's name: Application.getProcessName() from API 28, before that the
         * first NUL-separated part of /proc/self/cmdline; empty when unknown.
         */
        fun getProcessName(): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName() ?: ""
            }
            return try {
                File("/proc/self/cmdline").readText().substringBefore('\u0000').trim()
            } catch (e: IOException) {
                ""
            }
        }
    }
}
