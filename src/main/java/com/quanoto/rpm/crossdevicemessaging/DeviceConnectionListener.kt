/*
 * Receives a sender when a device connects, and the same sender when it disconnects.
 */
package com.quanoto.rpm.crossdevicemessaging

interface DeviceConnectionListener {
    fun onDeviceConnected(sender: MessageSender)
    fun onDeviceDisconnected(sender: MessageSender)
}
