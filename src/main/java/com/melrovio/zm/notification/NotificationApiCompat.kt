/*
 * Builds a notification through chained setters and posts it. Builder wraps NotificationCompat's
 * builder on the given channel; the no-argument setCategory, setColor and setContent apply plain
 * defaults (status category, red accent, the content text as big text). updateNotification sets the
 * large icon and posts the notification, creating its channel first on API 26 and later.
 */
package com.melrovio.zm.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationApiCompat private constructor(
    private val manager: NotificationManager,
    private val channelId: String,
    private val channelName: String,
    private val builder: NotificationCompat.Builder
) {

    fun updateNotification(id: Int, largeIcon: Bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW))
        }
        manager.notify(id, builder.setLargeIcon(largeIcon).build())
    }

    class Builder(
        context: Context,
        private val manager: NotificationManager,
        private val channelId: String,
        private val channelName: String,
        smallIcon: Int
    ) {
        private val notification = NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon)
        private var text: CharSequence = ""

        fun setContentTitle(title: CharSequence) = apply { notification.setContentTitle(title) }

        fun setContentText(text: CharSequence) = apply {
            this.text = text
            notification.setContentText(text)
        }

        fun setAutoCancel(autoCancel: Boolean) = apply { notification.setAutoCancel(autoCancel) }

        fun setContentIntent(intent: PendingIntent) = apply { notification.setContentIntent(intent) }

        fun setCategory() = apply { notification.setCategory(NotificationCompat.CATEGORY_STATUS) }

        fun setTicker(ticker: CharSequence) = apply { notification.setTicker(ticker) }

        fun setOngoing(ongoing: Boolean) = apply { notification.setOngoing(ongoing) }

        fun setPriority(priority: Int) = apply { notification.setPriority(priority) }

        fun setColor() = apply { notification.setColor(Color.RED) }

        fun setOnlyAlertOnce(onlyAlertOnce: Boolean) = apply { notification.setOnlyAlertOnce(onlyAlertOnce) }

        fun setContent() = apply { notification.setStyle(NotificationCompat.BigTextStyle().bigText(text)) }

        fun builder() = NotificationApiCompat(manager, channelId, channelName, notification)
    }
}
