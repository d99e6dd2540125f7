/*
 * Wraps a list of LeaveDomain built from a JSON array, one entry per element, and parcels the
 * whole list as one typed list.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

class LeaveDomains : Parcelable {

    //region Variables
    var domains: ArrayList<LeaveDomain> = ArrayList()
        private set
    //endregion

    //region Initializers
    constructor()

    /**
     * An empty array gives an empty list, and any element that is not an object makes
     * getJSONObject throw, which stops construction.
     */
    constructor(jsonArray: JSONArray) :  this() {
        for (i in 0 until jsonArray.length()) {
            val jsonLeaveDomain = jsonArray.getJSONObject(i)
            val domain = LeaveDomain(jsonLeaveDomain)
            domains.add(domain)
        }
    }

    constructor(parcel: Parcel) : this() {
        // LeaveDomain here refers to its companion CREATOR, and a null list from the parcel falls
        // back to an empty one.
        domains = parcel.createTypedArrayList(LeaveDomain) ?: ArrayList()
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(domains)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveDomains> {
        override fun createFromParcel(parcel: Parcel): LeaveDomains {
            return LeaveDomains(parcel)
        }

        override fun newArray(size: Int): Array<LeaveDomains?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
