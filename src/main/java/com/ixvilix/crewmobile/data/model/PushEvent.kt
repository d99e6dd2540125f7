/*
 * Models a push event decoded from JSON as a PushEventType, string parameters and a timestamp, and
 * lets it travel through a Parcel. Writing uses ParcelableUtils.writeMapToParcel while reading
 * uses the local readMapFromParcel, so the two must agree on a count followed by key and value
 * strings.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.ParcelableUtils

import org.json.JSONException
import org.json.JSONObject

class PushEvent: Parcelable {
    private var type: PushEventType? = null
    private lateinit var parameters: HashMap<String, String>
    var timestamp: Long = 0

    @Throws(JSONException::class)
    constructor(jsonParamObject: JSONObject) {
        parameters = HashMap()
        // valueOf matches names exactly: "SCHEDULE_CHANGE" resolves, but "schedule_change" throws
        // and falls back to nothing.
        type = try {
            PushEventType.valueOf(jsonParamObject.optString("type", PushEventType.nothing.name))
        } catch (ex: IllegalArgumentException) {
            PushEventType.nothing
        }
        val params = jsonParamObject.optJSONObject("parameters")
        if (params != null) {
            for (key in params.keys()) {
                // optString turns nested objects, numbers and booleans into their string form.
                parameters[key] = params.optString(key)
            }
        }
        // A missing timestamp becomes the time of parsing, not of sending.
        timestamp = jsonParamObject.optLong("timestamp", System.currentTimeMillis())
    }

    protected constructor(parcel: Parcel) {
        parameters = HashMap()
        // Unlike the JSON path, an unrecognised name here throws; only a null name falls back to
        // nothing.
        type = PushEventType.valueOf(parcel.readString() ?: PushEventType.nothing.name)
        parameters = HashMap()
        readMapFromParcel(parameters, parcel)
        timestamp = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type?.name)
        ParcelableUtils.writeMapToParcel(parcel, parameters, flags)
        parcel.writeLong(timestamp)
    }

    private fun readMapFromParcel(map: MutableMap<String, String>, parcel: Parcel) {
        for (i in 0 until parcel.readInt()) {
            val key = parcel.readString()
            // A null value is stored as an empty string, while a null key drops the pair after
            // both strings are read.
            val value = parcel.readString() ?: ""
            if (key != null)
                map[key] = value
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushEvent> {
        override fun createFromParcel(parcel: Parcel): PushEvent {
            return PushEvent(parcel)
        }

        override fun newArray(size: Int): Array<PushEvent?> {
            return arrayOfNulls(size)
        }
    }
}
