/*
 * Tells whether a dialog can still be shown on an activity: it must exist and be neither finishing
 * nor destroyed.
 */
package com.bravavik.android.mystery

import android.app.Activity

object ActivityState {
    fun canShowDialog(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
