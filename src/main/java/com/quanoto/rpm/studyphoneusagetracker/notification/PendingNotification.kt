/*
 * One saved notification: its type and wall-clock trigger time, Java-serializable.
 */
package com.quanoto.rpm.studyphoneusagetracker.notification

import java.io.Serializable

data class PendingNotification(
    val notificationType: NotificationScheduler.NotificationType,
    val scheduledTime: Long
) : Serializable
