/*
 * Extends ActivityBase with one TransportReservation, built from JSON together with a
 * TransportList or restored from a parcel. The reservation is written after the base fields and
 * must be read back in that same position.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ActivityTransport : ActivityBase {

    /**
     * Starts as an empty reservation so it is never null; only the constructors replace it.
     */
    var transportReservation = TransportReservation()
        private set

    constructor() { }

    constructor(parcel: Parcel) : super(parcel) {
        // A null read falls back to an empty reservation.
        transportReservation = parcel.readParcelable(TransportReservation::class.java.classLoader) ?: TransportReservation()
    }

    constructor(json: JSONObject, transportListObj: TransportList?) : super(json) {
        // The transportReservation key must hold a JSON object: JSONObject.get throws
        // JSONException when the key is absent, and the cast fails on other types.
        transportReservation = TransportReservation(json.get("transportReservation") as JSONObject, transportListObj)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(transportReservation,flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ActivityTransport> {
        override fun createFromParcel(parcel: Parcel): ActivityTransport = ActivityTransport(parcel)

        override fun newArray(size: Int): Array<ActivityTransport?> = arrayOfNulls(size)
    }
}
