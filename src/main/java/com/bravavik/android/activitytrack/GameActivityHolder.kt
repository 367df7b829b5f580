/*
 * Holds the Application and a weak reference to the current GameActivity for the tracking code.
 * attachApplication must run first: it assigns application before ActivityStack.setup, whose
 * registration reads it.
 */
package com.bravavik.android.activitytrack

import android.app.Application
import com.bravavik.android.log.Logger
import com.melrovio.app.GameActivity
import java.lang.ref.WeakReference

object GameActivityHolder {
    lateinit var application: Application
        private set
    private var activityRef: WeakReference<GameActivity>? = null

    fun getActivity(): GameActivity {
        // Throws NullPointerException if no activity was set or it has already been garbage
        // collected.
        return activityRef!!.get()!!
    }

    fun attachApplication(application: Application) {
        Logger.i("initialize")
        this.application = application
        ActivityStack.setup()
    }

    fun setActivity(activity: GameActivity? = null) {
        activityRef?.clear()
        activityRef = null
        if (activity != null)
            activityRef = WeakReference(activity)
    }
}
