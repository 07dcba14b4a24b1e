/*
 * Tests whether a time sync message from a given sender matches.
 */
package com.quanoto.rpm.timesync

import com.quanoto.rpm.crossdevicemessaging.MessageSender

interface MessageMatcher {
    fun matches(message: TimeSyncMessage, messageSender: MessageSender): Boolean
}
