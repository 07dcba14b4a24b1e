/*
 * Posts and cancels two reminder notifications, low storage and no upload, in response to
 * broadcasts that name a type. On a dispatch broadcast, if uploads are still pending, it shows
 * that type's notification unless the earlier one is still on screen. It then asks
 * NotificationScheduler to schedule the type again, so reminders repeat until nothing is pending.
 * The ids of posted notifications are kept in instance fields so that a clear broadcast can cancel
 * them. Both notifications offer the injected wifiSettingsPendingIntent and an action that reopens
 * MainActivity with the type as an extra.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType.LOW_STORAGE
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType.NO_UPLOAD

class NotificationReceiver(private val context: Context,
                           private val notificationScheduler: NotificationScheduler,
                           private val notificationManager: NotificationManager,
                           private val wifiSettingsPendingIntent: PendingIntent) : androidx.legacy.content.WakefulBroadcastReceiver() {

    /**
     * Ids are handed out from 1 upward and are not reused within this instance. A new instance
     * restarts at 1 and knows no earlier ids.
     */
    private var nextNotificationId = 1
    /**
     * Null until the first low storage notification is posted. It is not reset when that
     * notification is cancelled.
     */
    private var lowStorageNotificationId: Int? = null
    private var noUploadNotificationId: Int? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            ACTION_NOTIFICATION_DISPATCHED -> {
                if (context != null) {
                    // The extra must hold the exact name of a NotificationType constant. valueOf
                    // throws on any other name, and the cast throws if the extra is missing.
                    val type = NotificationType.valueOf(intent.getSerializableExtra(NOTIFICATION_TYPE_EXTRA) as String)
                    timber.log.Timber.tag(TAG)
                        .d("Notification of type [$type] due to be shown. Are pending files present? [${notificationScheduler.isUploadPending()}]")

                    // When nothing is pending, nothing is shown and the type is not rescheduled,
                    // which ends its reminder chain.
                    if (notificationScheduler.isUploadPending()) {
                        when (type) {
                            LOW_STORAGE -> {
                                // Example: the first dispatch posts id 1 and moves next to 2. A
                                // later dispatch while id 1 is still active posts nothing but
                                // still reschedules. A null id never matches, so the first
                                // dispatch always posts.
                                if (!isNotificationActive(lowStorageNotificationId)) {
                                    notificationManager.notify(
                                        nextNotificationId,
                                        buildLowStorageNotification()
                                    )
                                    lowStorageNotificationId = nextNotificationId
                                    nextNotificationId++
                                }
                            }
                            NO_UPLOAD -> {
                                if (!isNotificationActive(noUploadNotificationId)) {
                                    notificationManager.notify(
                                        nextNotificationId,
                                        buildNoUploadNotification()
                                    )
                                    noUploadNotificationId = nextNotificationId
                                    nextNotificationId++
                                }
                            }
                            else -> {}
                        }
                        // Runs whether or not a notification was posted, and also for types other
                        // than the two handled above.
                        notificationScheduler.scheduleNotification(type)
                    }
                }
            }
            ACTION_CLEAR_NOTIFICATION -> {
                // Needs no context, unlike dispatch. Only a notification this instance posted can
                // be cancelled, and other types are ignored.
                val type = NotificationType.valueOf(intent.getSerializableExtra(NOTIFICATION_TYPE_EXTRA) as String)
                when (type) {
                    LOW_STORAGE -> {
                        if (lowStorageNotificationId != null) {
                            notificationManager.cancel(lowStorageNotificationId!!)
                        }
                    }
                    NO_UPLOAD -> {
                        if (noUploadNotificationId != null) {
                            notificationManager.cancel(noUploadNotificationId!!)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun isNotificationActive(notificationId: Int?): Boolean {
        // Checks the id against the notifications this app currently shows. A null id is never
        // among them. If the user dismissed a notification it is no longer active, so its type
        // gets posted again under a new id.
        return notificationManager.activeNotifications.map { n -> n.id }.contains(notificationId)
    }

    private fun buildLowStorageNotification(): Notification {
        val intentTapLowStorage = Intent(context, MainActivity::class.java)
        intentTapLowStorage.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intentTapLowStorage.putExtra(NOTIFICATION_TYPE_EXTRA, LOW_STORAGE.name)

        // Request code 1 keeps this PendingIntent apart from the no upload one (code 2). Both
        // target MainActivity and differ only in extras, and extras do not make PendingIntents
        // distinct.
        val pendingIntentTapLowStorage =
            PendingIntent.getActivity(context, 1, intentTapLowStorage, 0)

        // The negative button fires wifiSettingsPendingIntent. The positive button opens
        // MainActivity in a fresh task with LOW_STORAGE as the extra.
        return NotificationCompat.Builder(context, lowStorageChannelId(context))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(context.getString(R.string.low_storage_notification_title))
            .setContentText(context.getString(R.string.low_storage_notification_body))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(context.getString(R.string.low_storage_notification_body))
            )
            .addAction(
                0,
                context.getString(R.string.pending_notification_button_negative),
                wifiSettingsPendingIntent
            )
            .addAction(
                0,
                context.getString(R.string.pending_notification_button_positive),
                pendingIntentTapLowStorage
            )
            .build()
    }

    private fun buildNoUploadNotification(): Notification {
        val intentTapNoUpload = Intent(context, MainActivity::class.java)
        intentTapNoUpload.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intentTapNoUpload.putExtra(NOTIFICATION_TYPE_EXTRA, NO_UPLOAD.name)

        // Code 2 differs from code 1 in buildLowStorageNotification, so the two tap intents do not
        // replace each other.
        val pendingIntentTapNoUpload = PendingIntent.getActivity(context, 2, intentTapNoUpload, 0)

        return NotificationCompat.Builder(context, noUploadChannelId(context))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(context.getString(R.string.no_upload_notification_title))
            .setContentText(context.getString(R.string.no_upload_notification_body))
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.no_upload_notification_body)))
            .addAction(
                0,
                context.getString(R.string.pending_notification_button_negative),
                wifiSettingsPendingIntent
            )
            .addAction(
                0,
                context.getString(R.string.pending_notification_button_positive),
                pendingIntentTapNoUpload
            )
            .build()
    }

    private fun lowStorageChannelId(context: Context): String {
        return createChannel(context, LOW_STORAGE_CHANNEL_ID)
    }

    private fun noUploadChannelId(context: Context): String {
        return createChannel(context, NO_UPLOAD_CHANNEL_ID)
    }

    /**
     * On Android O and later, creates a high-importance channel named after the app and returns
     * its id; creating an existing channel again only updates its name. Below O there are no
     * channels and the builder ignores the empty id.
     */
    private fun createChannel(context: Context, channelId: String): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.resources.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
            channelId
        } else
            ""
    }

    companion object {
        private val TAG = NotificationReceiver::class.java.simpleName
        private const val ACTION_NOTIFICATION_DISPATCHED = "com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED"
        private const val ACTION_CLEAR_NOTIFICATION = "com.quanoto.studyphoneusagetracker.CLEAR_NOTIFICATION"
        /**
         * The same key both reads the broadcast's type and passes the type to MainActivity on tap.
         */
        private const val NOTIFICATION_TYPE_EXTRA = "notificationType"
        private const val LOW_STORAGE_CHANNEL_ID = "com.quanoto.studyphoneusagetracker.lowstorage"
        private const val NO_UPLOAD_CHANNEL_ID = "com.quanoto.studyphoneusagetracker.noupload"
    }
}
