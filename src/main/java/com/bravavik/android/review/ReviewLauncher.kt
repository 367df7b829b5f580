/*
 * Opens the review app, QmckMainActivity, which stands in for the game while the app is under
 * store review.
 */
package com.bravavik.android.review

import android.app.Activity
import android.content.Intent
import com.bravavik.android.log.Logger
import com.king.qmck.ui.QmckMainActivity

object ReviewLauncher {
    fun launch(activity: Activity) {
        Logger.i("launch")
        activity.startActivity(Intent(activity, QmckMainActivity::class.java))
    }
}
