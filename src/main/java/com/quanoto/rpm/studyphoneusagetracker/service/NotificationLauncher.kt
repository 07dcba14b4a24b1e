/*
 * Builds and posts one reopen notification whose tap opens MainActivity with the triggering action
 * attached as an extra. showReopenNotification runs its steps in order: make sure the channel
 * exists on Android O and later, build the content PendingIntent, build the notification on that
 * channel, then post it.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity

class NotificationLauncher {

    fun showReopenNotification(context: Context, action: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }

        val pendingIntent = createContentIntent(context, action)
        val notification = buildNotification(context, pendingIntent)
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Study Phone Usage Tracker"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance)
            // Creating a channel with an ID that already exists does not add a second one, so this
            // can run before every post.
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
    }

    private fun createContentIntent(context: Context, action: String): PendingIntent {
        val intent = MainActivity.createIntent(context, false)
        putActionExtra(intent, action)
        // If MainActivity is already on top, the tap goes to that instance instead of starting
        // another.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the latest action's extra replaces any earlier one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun putActionExtra(intent: Intent, action: String) {
        // Each known action goes under its own extra key, with the action string as the value; any
        // other action adds no extra, so the activity opens without one.
        when (action) {
            "action_periodic_reopen" -> intent.putExtra("action_periodic_reopen", action)
            Intent.ACTION_BOOT_COMPLETED -> intent.putExtra("boot_receiver_action", action)
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                intent.putExtra("my_package_update_action", action)
            }
        }
    }

    private fun buildNotification(context: Context, intent: PendingIntent): Notification {
        // Auto-cancel removes the notification once it is tapped.
        return NotificationCompat
            .Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_reopen_notification_title))
            .setContentText(context.getString(R.string.app_reopen_notification_body))
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setOngoing(false)
            .setPriority(2)
            .build()
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "com.quanoto.studyphoneusagetracker.service"
        /**
         * Every post uses this one ID, so a new notification replaces the one still shown rather
         * than stacking.
         */
        private const val NOTIFICATION_ID = 3000
    }
}
