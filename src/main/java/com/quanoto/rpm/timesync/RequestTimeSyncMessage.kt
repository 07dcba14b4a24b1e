/*
 * Asks for a time sync and is sent as the header alone, with no body.
 */
package com.quanoto.rpm.timesync

class RequestTimeSyncMessage : TimeSyncMessage(TimeSyncMessage.MessageType.REQUEST_TIME_SYNC)
