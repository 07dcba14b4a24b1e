/*
 * Creates and saves a device ID once, on activation, and starts diagnostic logging with it. The ID
 * comes from the activation code's sid and activationToken via the generator, is stored through
 * the repository, and only then passed to the logger.
 */
package com.quanoto.rpm.studyphoneusagetracker.factories

import com.quanoto.rpm.logging.DiagnosticLogger
import com.quanoto.rpm.logging.DiagnosticLogger.LogDirectoryProvider
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode

class DeviceIdManager(
    private val deviceIdGenerator: DeviceIdGenerator,
    private val deviceIdRepository: DeviceIdRepository,
    private val logFileLocationProvider: LogDirectoryProvider
) {

    fun ensureDeviceId(activationCode: ActivationCode) {
        // An existing stored ID is kept, so repeat calls neither regenerate it nor reinitialize
        // the logger.
        if (this.deviceIdRepository.getDeviceId() == null) {
            val deviceId = this.deviceIdGenerator.generateDeviceId(
                activationCode.sid,
                activationCode.activationToken
            ).toString()
            this.deviceIdRepository.setDeviceId(deviceId)
            DiagnosticLogger.initialize(deviceId, logFileLocationProvider, null)
        }
    }
}
