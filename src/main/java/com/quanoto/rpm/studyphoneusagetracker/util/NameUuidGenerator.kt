/*
 * Derives name-based version 5 UUIDs. The namespace is turned into its 16 big-endian bytes, then
 * hashed with SHA-1 together with the UTF-8 name. The version and variant bits are set on the
 * first 16 hash bytes, which are then packed back into a UUID.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID
import kotlin.experimental.and
import kotlin.experimental.or

object NameUuidGenerator {
    private val NAMESPACE_DNS = UUID.fromString("6ba7b810-9dad-11d1-80b4-00c04fd430c8")
    private val NAMESPACE_URL = UUID.fromString("6ba7b811-9dad-11d1-80b4-00c04fd430c8")
    private val NAMESPACE_OID = UUID.fromString("6ba7b812-9dad-11d1-80b4-00c04fd430c8")
    private val NAMESPACE_X500 = UUID.fromString("6ba7b814-9dad-11d1-80b4-00c04fd430c8")

    private val UTF8_CHARSET = Charset.forName("UTF-8")

    /**
     * Generates a version 5 UUID from a namespace and a name, e.g. a URL. The generator always generates the same
     * UUID for the same inputs.
     */
    fun generateV5(namespace: UUID, name: String): UUID {
        val hash: ByteArray = MessageDigest
            .getInstance("SHA-1")
            .apply {
                update(uuidToBytes(namespace))
                update(name.toByteArray(UTF8_CHARSET))
            }
            .digest()
        // Makes the top nibble of byte 6 equal to 5; for example, 0xA3 becomes 0x53.
        hash[6] = (hash[6] and 0x0f).toByte()
        hash[6] = (hash[6] or 0x50).toByte()
        // Makes the top two bits of byte 8 equal to binary 10; for example, 0xFF becomes 0xBF.
        hash[8] = (hash[8] and 0x3f).toByte()
        hash[8] = (hash[8] or 0x80.toByte())

        return bytesToUuid(hash)
    }

    private fun bytesToUuid(bytes: ByteArray): UUID {
        var msb: Long = 0
        var lsb: Long = 0

        for (i in 0..7) {
            // Masking with 0xff stops negative bytes from sign-extending over the bits already
            // shifted in.
            msb = msb shl 8 or (bytes[i].toLong() and 0xff)
        }

        for (i in 8..15) {
            lsb = lsb shl 8 or (bytes[i].toLong() and 0xff)
        }

        return UUID(msb, lsb)
    }

    private fun uuidToBytes(uuid: UUID): ByteArray {
        val result = ByteArray(16)
        var msb = uuid.mostSignificantBits
        var lsb = uuid.leastSignificantBits

        // Writing from index 7 downward puts the lowest byte last, in the same big-endian order
        // that bytesToUuid reads.
        for (i in 7 downTo 0) {
            result[i] = msb.toByte()
            msb = msb shr 8
        }

        for (i in 15 downTo 8) {
            result[i] = lsb.toByte()
            lsb = lsb shr 8
        }

        return result
    }
}
