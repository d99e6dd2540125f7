/*
 * Turns a Date into a JSON string with milliseconds and an ISO 8601 offset (Z at zero offset). The
 * default time zone is used, since none is set.
 */
package com.ixvilix.crewmobile.data.deserializer

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Class for serializing a Date object.
 */
class CustomDateTypeAdapter : JsonSerializer<Date> {

    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

    override fun serialize(src: Date, type: Type, context: JsonSerializationContext): JsonElement {
        // SimpleDateFormat keeps mutable state, so the shared instance is locked while it formats.
        return synchronized(dateFormat) {
            JsonPrimitive(dateFormat.format(src))
        }
    }
}
