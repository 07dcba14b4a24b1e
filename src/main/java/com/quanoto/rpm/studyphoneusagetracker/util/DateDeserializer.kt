/*
 * Gson deserializer that reads timestamps with six fractional digits and a trailing Z, treats them
 * as UTC, drops the fraction and returns a java.util.Date.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date
import java.util.Locale

class DateDeserializer : JsonDeserializer<Date> {

    /**
     * The Z is matched as a literal, not parsed as an offset, so the zone comes only from atZone
     * below.
     */
    private val formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())

    /**
     * Truncation to seconds means a value ending in .678901Z becomes a Date with zero
     * milliseconds.
     */
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date =
        org.threeten.bp.LocalDateTime.parse(json?.asString, formatter)
            .truncatedTo(org.threeten.bp.temporal.ChronoUnit.SECONDS)
            .atZone(org.threeten.bp.ZoneId.of("UTC"))
            .toInstant()
            .let(org.threeten.bp.DateTimeUtils::toDate)
}
