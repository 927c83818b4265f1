/*
 * Posts a Notification that arrives as an extra in the received intent, using the id extra or 1
 * when that extra is missing. On Android O and later, it first registers a channel that takes its
 * id and name from the notification's channelId and its description from the subclass's
 * channelDescription. If there is no notification extra, nothing happens. If the notification
 * manager is missing, the problem is logged through CrashEtil.
 */
package com.alrenex.etils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.alrenex.etils.etil.CrashEtil

/** Use this to create notifications from the broadcast receiver. */
abstract class NotificationBroadcastReceiverEtil: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        val nm = notificationService as? NotificationManager
        if (nm == null) {
            CrashEtil.log("Notification manager was returned null")
            return
        }

        val notification = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
        if (notification != null) {
            // Only available on Oreo+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = notification.channelId
                val channelName = channelId
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = channelDescription
                nm.createNotificationChannel(channel)
            }
            // Posting again with the same id replaces the notification already shown.
            nm.notify(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 1), notification)
        }
    }

    companion object {
        /**
         * Senders must put the notification and its id under these keys.
         */
        const val EXTRA_NOTIFICATION = "notification"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
    }

    abstract val channelDescription: String
}
