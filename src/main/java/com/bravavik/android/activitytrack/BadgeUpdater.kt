/*
 * Sets an app icon badge count by calling a launcher content provider's change_badge method with a
 * Bundle holding a fixed package, a fixed activity class and the count; updateBadge only delegates
 * to it.
 */
package com.bravavik.android.activitytrack

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bravavik.android.log.Logger

object BadgeUpdater {
        fun sendHuaweiBadge(context: Context, badgeNumber: Int = 1) {
        Logger.i("hw - $badgeNumber")
        try {
            val extra = Bundle()
            extra.putString("package", "com.zm.game.qmck")
            extra.putString("class", "com.zm.game.qmck.GameActivity")
            extra.putInt("badgenumber", badgeNumber)
            // Any exception the call raises is caught and logged, so a missing provider never
            // reaches the caller.
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, extra
            )
        } catch (ex: Exception) {
            Logger.e("hw - $ex")
        }
    }

    fun updateBadge(context: Context, badgeNumber: Int = 1) {
        sendHuaweiBadge(context, badgeNumber)
    }
}
