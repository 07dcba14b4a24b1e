package com.quanoto.rpm.studyphoneusagetracker.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date
import java.util.Locale

class DateDeserializer : JsonDeserializer<Date> {

    /**
     * Needs exactly six fractional digits and a literal 'Z'; other timestamp shapes fail to parse.
     */
    private val formatter = org.threeten.bp.format.b.a("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date =
        org.threeten.bp.f.a(json?.asString, formatter)
            .a(org.threeten.bp.temporal.b.SECONDS)
            .a(org.threeten.bp.l.a("UTC"))
            .j()
            .let(org.threeten.bp.a::a)
}
