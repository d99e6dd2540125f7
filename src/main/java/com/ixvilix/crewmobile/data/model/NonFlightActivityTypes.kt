/*
 * Holds two code-to-description lookup tables for non-flight activities, filled either from a JSON
 * object keyed by activity subtype names or from a Parcel. The JSON constructor puts the
 * ONLINE_TRAVEL array into onlineTravel. It merges the GROUND, LEAVE, OFF, STANDBY and TRAVEL
 * arrays, in that order, into the single nonOpTypes map. writeToParcel and the Parcel constructor
 * must stay in step: each map goes out as a count followed by alternating key and value strings,
 * onlineTravel first.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.ActivitySubType

import org.json.JSONArray
import org.json.JSONObject

class NonFlightActivityTypes(): Parcelable {
    val onlineTravel = HashMap<String, String>()
    /**
     * The private setter stops callers from replacing the map, but they can still add or remove
     * entries in it.
     */
    var nonOpTypes = HashMap<String, String>()
        private set
    /**
     * A null object, or one without a given subtype key, leaves the matching map untouched, so bad
     * input yields empty maps rather than an exception.
     */
    constructor(jsonObject: JSONObject?): this() {
        if (jsonObject?.has(ONLINE_TRAVEL) == true) {
            // If the key holds something other than an array, optJSONArray returns null and the
            // empty fallback makes the loop run zero times.
            val jsonArray = jsonObject.optJSONArray(ONLINE_TRAVEL) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                // A non-object element is swapped for an empty object; optString then returns
                // empty strings for both fields, and that pair is still stored.
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                // A code repeated within the array overwrites the earlier entry, so the last
                // description wins.
                onlineTravel[key] = value
            }
        }

        // All five remaining subtypes share nonOpTypes, so order matters: a code given as A under
        // GROUND and as B under TRAVEL ends up mapped to B.
        if (jsonObject?.has(GROUND) == true) {
            val jsonArray = jsonObject.optJSONArray(GROUND) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                nonOpTypes[key] = value
            }
        }

        if (jsonObject?.has(LEAVE) == true) {
            val jsonArray = jsonObject.optJSONArray(LEAVE) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                nonOpTypes[key] = value
            }
        }

        if (jsonObject?.has(OFF) == true) {
            val jsonArray = jsonObject.optJSONArray(OFF) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                nonOpTypes[key] = value
            }
        }

        if (jsonObject?.has(STANDBY) == true) {
            val jsonArray = jsonObject.optJSONArray(STANDBY) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                nonOpTypes[key] = value
            }
        }

        if (jsonObject?.has(TRAVEL) == true) {
            val jsonArray = jsonObject.optJSONArray(TRAVEL) ?: JSONArray()
            for (n in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(n) ?: JSONObject()
                val key = item.optString("code")
                val value = item.optString("description")

                nonOpTypes[key] = value
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads must mirror writeToParcel exactly. Both strings of a pair are always consumed, so
        // a null key or value only drops that entry and the stream stays aligned for the second
        // map.
        var size = parcel.readInt()
        (0 until size).forEach {
            val key = parcel.readString()
            val value = parcel.readString()
            if (key != null && value != null) onlineTravel[key] = value
        }

        size = parcel.readInt()
        (0 until size).forEach {
            val key = parcel.readString()
            val value = parcel.readString()
            if (key != null && value != null) nonOpTypes[key] = value
        }
    }

    /**
     * Writes each map as its size followed by key/value string pairs, onlineTravel before
     * nonOpTypes, matching the order the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(onlineTravel.size)
        onlineTravel.keys.forEach {
            parcel.writeString(it)
            parcel.writeString(onlineTravel[it])
        }

        parcel.writeInt(nonOpTypes.size)
        nonOpTypes.keys.forEach {
            parcel.writeString(it)
            parcel.writeString(nonOpTypes[it])
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is both the Parcelable CREATOR and the holder of the JSON keys, which are the
     * ActivitySubType constant names spelled exactly, so renaming those constants changes the keys
     * looked up.
     */
    companion object CREATOR : Parcelable.Creator<NonFlightActivityTypes> {
        private val ONLINE_TRAVEL = ActivitySubType.ONLINE_TRAVEL.name
        private val GROUND = ActivitySubType.GROUND.name
        private val LEAVE = ActivitySubType.LEAVE.name
        private val OFF = ActivitySubType.OFF.name
        private val STANDBY = ActivitySubType.STANDBY.name
        private val TRAVEL = ActivitySubType.TRAVEL.name

        override fun createFromParcel(parcel: Parcel): NonFlightActivityTypes {
            return NonFlightActivityTypes(parcel)
        }

        override fun newArray(size: Int): Array<NonFlightActivityTypes?> {
            return arrayOfNulls(size)
        }
    }
}
