/*
 * Wraps the off-day requests found under a JSON object's arr key, building one OffDayRequest per
 * object entry, and copies that list through a Parcel as a typed list.
 */
package com.ixvilix.crewmobile.data.model.bidding.offdayrequests

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class OffDayRequests(): Parcelable {

    var requests = ArrayList<OffDayRequest>()
        private set

    constructor(json: JSONObject) : this() {
        val arr = json.optJSONArray("arr")
        for (i in 0 until arr.length()) {
            val request = arr.optJSONObject(i)

            // Entries that are not JSON objects give null from optJSONObject and are skipped, so
            // requests can be shorter than arr.
            if (request != null) {
                requests.add(OffDayRequest(request))
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        requests = parcel.createTypedArrayList(OffDayRequest.CREATOR) ?: ArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(requests)
    }

    companion object CREATOR : Parcelable.Creator<OffDayRequests> {
        override fun createFromParcel(parcel: Parcel): OffDayRequests {
            return OffDayRequests(parcel)
        }

        override fun newArray(size: Int): Array<OffDayRequests?> {
            return arrayOfNulls(size)
        }
    }

}
