/*
 * Marks the end of a time sync exchange and carries no body.
 */
package com.quanoto.rpm.timesync

class EndTimeSyncMessage : TimeSyncMessage(TimeSyncMessage.MessageType.END_TIME_SYNC){
}
