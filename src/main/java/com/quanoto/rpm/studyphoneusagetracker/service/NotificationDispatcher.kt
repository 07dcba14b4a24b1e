/*
 * Shows the reopen notification for the given action only while the activation state reports the
 * app as activated; otherwise the call does nothing.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.content.Context
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState

class NotificationDispatcher(
    private val context: Context,
    private val activationStateProvider: ActivationState,
    private val notificationLauncher: NotificationLauncher
) {

    fun dispatchIfActivated(action: String) {
        if (activationStateProvider.isActivated) {
            notificationLauncher.showReopenNotification(context, action)
        }
    }
}
