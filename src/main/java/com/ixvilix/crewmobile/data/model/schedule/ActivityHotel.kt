/*
 * Wraps an optional HotelReservation around the shared ActivityBase fields and carries it through
 * JSON, Parcel and Gson copies. The JSON constructor builds the reservation from the nested
 * hotelReservation object. It passes the startTime that the super call has already parsed, plus
 * the caller's hotel map, which may be null.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import org.json.JSONObject

open class ActivityHotel : ActivityBase {
    var hotelReservation: HotelReservation? = null

    constructor(): super()

    constructor(parcel: Parcel) : super(parcel) {
        // The reservation stays null if the writer parcelled a null one.
        hotelReservation = parcel.readParcelable(HotelReservation::class.java.classLoader)
    }

    constructor(json: JSONObject, hotels: HashMap<String, ArrayList<Hotel>>?) : super(json) {
        // getJSONObject throws JSONException when hotelReservation is absent, so a hotel activity
        // without one can't be built from JSON.
        hotelReservation = HotelReservation(json.getJSONObject("hotelReservation"), this.startTime, hotels)
    }

    fun clone(): ActivityHotel {
        val json = Gson().toJson(this, ActivityHotel::class.java)
        return Gson().fromJson(json, ActivityHotel::class.java)
    }

    companion object CREATOR : Parcelable.Creator<ActivityHotel> {
        override fun createFromParcel(parcel: Parcel): ActivityHotel {
            return ActivityHotel(parcel)
        }

        override fun newArray(size: Int): Array<ActivityHotel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(hotelReservation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
