/*
 * Holds a pairing configuration for a company and crew type, built either from JSON or from a
 * Parcel. The write order in writeToParcel matches the read order in the Parcel constructor. Only
 * changeReasonCode and pairingAllowed can be read from outside.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PAIConfig() : Parcelable {


    private var id: Int = 0
    private var version: Int = 0
    /**
     * The true defaults apply only to the no-argument constructor. The JSON constructor sets false
     * when canSubmit or pairingAllowed is missing, because optBoolean defaults to false.
     */
    private var canSubmit: Boolean = true
    private var companyCode: String = ""

    enum class PAICrewType {
        Cockpit, Cabin, Null
    }

    private var crewType: PAICrewType = PAICrewType.Null

    var changeReasonCode: String = ""
        private set

    var pairingAllowed: Boolean = true
        private set
    private var pairingSubmittedQuota: Int = 0
    private var pairingApprovedQuota: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        version = parcel.readInt()
        // Booleans travel as one byte, 1 for true and 0 for false.
        canSubmit = parcel.readByte() != 0.toByte()
        companyCode = parcel.readString() ?: ""
        // The enum travels by its name, and a null string maps to Null. Any other name that
        // valueOf does not know throws IllegalArgumentException.
        crewType = PAICrewType.valueOf(parcel.readString() ?: "Null")
        changeReasonCode = parcel.readString() ?: ""
        pairingAllowed = parcel.readByte() != 0.toByte()
        pairingSubmittedQuota = parcel.readInt()
        pairingApprovedQuota = parcel.readInt()
    }

    constructor(json: JSONObject) : this() {
        json.let {
            id = it.optInt("id")
            version = it.optInt("version")
            canSubmit = it.optBoolean("canSubmit")
            companyCode = it.optString("companyCode")
            // valueOf throws IllegalArgumentException unless crewType matches Cockpit, Cabin or
            // Null exactly, case included, so a missing key also fails here.
            crewType = PAICrewType.valueOf(it.optString("crewType"))
            changeReasonCode = it.optString("changeReasonCode")
            pairingAllowed = it.optBoolean("pairingAllowed")
            pairingSubmittedQuota = it.optInt("pairingSubmittedQuota")
            pairingApprovedQuota = it.optInt("pairingApprovedQuota")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)
        parcel.writeByte(if (canSubmit) 1 else 0)
        parcel.writeString(companyCode)
        parcel.writeString(crewType.name)
        parcel.writeString(changeReasonCode)
        parcel.writeByte(if (pairingAllowed) 1 else 0)
        parcel.writeInt(pairingSubmittedQuota)
        parcel.writeInt(pairingApprovedQuota)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PAIConfig> {
        override fun createFromParcel(parcel: Parcel): PAIConfig {
            return PAIConfig(parcel)
        }

        override fun newArray(size: Int): Array<PAIConfig?> {
            return arrayOfNulls(size)
        }
    }

}
