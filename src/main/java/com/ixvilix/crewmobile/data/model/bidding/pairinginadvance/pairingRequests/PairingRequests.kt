/*
 * Represents one submitted pairing request: its status, its submission and review times, the
 * search criteria used, the pairing details and any violations. The JSON constructor builds the
 * nested SearchCriteria and PairingDetails only when those keys hold objects, and builds
 * violations only when that array is present. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and each nested object is carried through its own CREATOR.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.Violation
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class PairingRequests : Parcelable {
    var status: String = ""
        private set
    var submittedOn: Date? = null
        private set
    private var reviewedOn: Date? = null
    var searchCriteria: SearchCriteria? = null
        private set
    var pairingDetails: PairingDetails? = null
        private set
    var violations: ArrayList<Violation>? = null
        private set

    constructor() {}
    constructor(json: JSONObject) {
        status = json.optString("status")
        submittedOn = DataUtil.getDateFromIsoString(json.optString("submittedOn"))
        reviewedOn = DataUtil.getDateFromIsoString(json.optString("reviewedOn"))
        val searchCriteria = json.optJSONObject("searchCriteria")
        // Without a "searchCriteria" object the field stays null rather than holding an empty
        // instance.
        if (searchCriteria != null) {
            this.searchCriteria = SearchCriteria(searchCriteria)
        }
        val jsonPairingDetails = json.optJSONObject("pairingDetails")
        if (jsonPairingDetails != null) {
            pairingDetails = PairingDetails(jsonPairingDetails)
        }
        val violations = json.optJSONArray("violations")
        // violations stays null when the key is absent, but becomes an empty list when the array
        // is present and empty.
        if (violations != null) {
            this.violations = ArrayList()
            for (i in 0 until violations.length()) {
                this.violations?.add(Violation(violations.optJSONObject(i)))
            }
        }
    }

    constructor(`in`: Parcel) {
        status = `in`.readString() ?: ""
        submittedOn = Date(`in`.readLong())
        reviewedOn = Date(`in`.readLong())
        // Passing the nested type's class loader lets readParcelable find that type's CREATOR.
        searchCriteria = `in`.readParcelable(SearchCriteria::class.java.classLoader)
        pairingDetails = `in`.readParcelable(PairingDetails::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(status)
        // A null time is written as 0, so every date keeps one fixed long slot in the Parcel.
        parcel.writeLong(submittedOn?.time ?: 0L)
        parcel.writeLong(reviewedOn?.time ?: 0L)
        parcel.writeParcelable(searchCriteria, i)
        parcel.writeParcelable(pairingDetails, i)
    }

    companion object CREATOR : Parcelable.Creator<PairingRequests> {
        override fun createFromParcel(`in`: Parcel): PairingRequests {
            return PairingRequests(`in`)
        }

        override fun newArray(size: Int): Array<PairingRequests?> {
            return arrayOfNulls(size)
        }
    }
}
