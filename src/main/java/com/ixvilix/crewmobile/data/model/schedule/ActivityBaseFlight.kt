/*
 * Adds a FlightKey to the shared ActivityBase fields and carries it through the Parcel, JSON and
 * Gson copy paths on top of what the superclass handles. The parcel constructor and writeToParcel
 * must use the same order: base fields first, then the key.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import org.json.JSONObject

/**
 * Base class for flight related activities
 */
open class ActivityBaseFlight : ActivityBase {
    var flightKey = FlightKey()

    constructor(): super()

    constructor(parcel: Parcel) : super(parcel) {
        // A null key read from the parcel falls back to an empty FlightKey, so flightKey is never
        // null here.
        flightKey = parcel.readParcelable(FlightKey::class.java.classLoader) ?: FlightKey()
    }

    constructor(json: JSONObject) : super(json) {
        // getJSONObject throws JSONException when the flightKey entry is absent.
        flightKey = FlightKey(json.getJSONObject("flightKey"))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(flightKey, flags)
    }

    open fun clone(): ActivityBaseFlight {
        // The Gson round trip uses the declared ActivityBaseFlight type, so a subclass that
        // doesn't override clone gets back a plain ActivityBaseFlight.
        val json = Gson().toJson(this, ActivityBaseFlight::class.java)
        return Gson().fromJson(json, ActivityBaseFlight::class.java)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityBaseFlight> {
        override fun createFromParcel(parcel: Parcel): ActivityBaseFlight {
            return ActivityBaseFlight(parcel)
        }

        override fun newArray(size: Int): Array<ActivityBaseFlight?> {
            return arrayOfNulls(size)
        }
    }
}
