/*
 * Converts any Gson tree into an HttpJsonResponse holding an org.json JSONObject, by printing the
 * tree to text and parsing it again.
 */
package com.ixvilix.crewmobile.data.deserializer

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import org.json.JSONObject

class ResponseJsonDeserializer : JsonDeserializer<HttpJsonResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HttpJsonResponse {

        val responseHeaderJson: String

        // A top-level array is wrapped into an object under the "arr" key
        responseHeaderJson = try {
            json.asJsonObject.toString()
        } catch (e: Exception) {
            // Reached when asJsonObject throws because the root is not an object; a primitive or
            // null root throws here as well and escapes. Example: [1,2] becomes {arr : [1,2]},
            // which org.json accepts despite the unquoted key.
            val responseHeaderJsonArray = json.asJsonArray.toString()
            "{arr : $responseHeaderJsonArray}"
        }

        val cwResponse = HttpJsonResponse()
        cwResponse.jsonObject = JSONObject(responseHeaderJson)

        return cwResponse
    }


}
