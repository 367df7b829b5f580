/*
 * Holds one activity's component and a paused flag that starts true, is cleared by ActivityStack
 * on resume and set again on pause.
 */
package com.bravavik.android.activitytrack

import android.content.ComponentName

class ActivityRecord(val component: ComponentName) {
    private var paused: Boolean = true

    fun isGameMainActivity(): Boolean {
        return component.packageName == GameActivityHolder.application.packageName
                && component.className == "com.melrovio.app.AppActivity"
    }

    fun isPaused() = paused

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

}
