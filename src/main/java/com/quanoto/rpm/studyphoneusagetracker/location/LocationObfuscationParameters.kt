package com.quanoto.rpm.studyphoneusagetracker.location

import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId
import java.util.Random
import java.util.UUID

/** Class returning a location that is stable for a given user, but is relatively
 * random between users.
 */
class LocationObfuscationParameters(private val hashedUserIdProvider: HashedUserId) : GeoPoint {

    private data class Parameters(
        val lat: Double,
        val lon: Double,
        val rot: Double
    )

    /**
     * Computed once, on first read of any coordinate, and then reused for the life of this
     * instance.
     */
    private val parameters: Parameters by lazy { computeParameters() }

    override fun getLatitude(): Double = parameters.lat

    override fun getLongitude(): Double = parameters.lon

    // a pseudo random degree of rotation, stable per user, between 0 and 360 degrees
    override fun getAltitude(): Double = parameters.rot

    private fun computeParameters(): Parameters {
        // A name-based UUID of the hashed id gives the same seed every time for the same user, so
        // all three values stay stable.
        val uuid = UUID.nameUUIDFromBytes(hashedUserIdProvider.hashedId.toByteArray())
        val random = Random(uuid.mostSignificantBits)
        // The three values come from one generator in this order, so reordering the draws changes
        // every user's values.
        return Parameters(
            lat = -90.0 + random.nextDouble() * (90.0 - -90.0),
            lon = -180.0 + random.nextDouble() * (180.0 - -180.0),
            rot = 0.0 + random.nextDouble() * (360.0 - 0.0)
        )
    }

    companion object
}
