/*
 * Derives a device UUID from a participant ID and an activation code under a fixed namespace UUID.
 */
package com.quanoto.rpm.studyphoneusagetracker.factories

import com.quanoto.rpm.studyphoneusagetracker.util.NameUuidGenerator
import java.util.UUID

class DeviceIdGenerator {

    private val namespace = UUID.fromString("e1f58e9c-0944-478f-9576-fbdb02b9808c")

    fun generateDeviceId(participantId: String, activationCode: String): UUID {
        // Joins the two strings with no separator, e.g. "P1" and "XYZ" give the name "P1XYZ".
        return NameUuidGenerator.generateV5(namespace, participantId+activationCode)
    }
}
