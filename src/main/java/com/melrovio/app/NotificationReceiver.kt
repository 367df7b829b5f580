/*
 * Any broadcast received here opens GameActivity. FLAG_ACTIVITY_NEW_TASK is needed because a
 * receiver's context is not an activity.
 */
package com.melrovio.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bravavik.android.log.Logger

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.i("onReceive")
        if(context != null) {
            val launchIntent = Intent(context, GameActivity::class.java)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)
        }
    }
}
