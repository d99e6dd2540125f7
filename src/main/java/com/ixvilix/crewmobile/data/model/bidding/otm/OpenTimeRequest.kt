/*
 * Holds one open-time request: pairings to add and to drop, status, type, submission times,
 * version and optional violations, built from JSON or from a Parcel. The JSON constructor reads
 * each pairing array with getJSONArray and casts every element to JSONObject, so a present key
 * must hold an array of objects. Status and type go through enum valueOf, which throws for any
 * string that is not a constant name. writeToParcel and the Parcel constructor share one field
 * order, with the pairing lists written as generic arrays and the violations as a typed list.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.Violation
import com.ixvilix.crewmobile.data.model.bidding.otm.pairing.PairingGeneralDetails
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Date

class OpenTimeRequest() : Parcelable {

    /**
     * Has no getter. It is only parsed and carried through the parcel.
     */
    private var id: String = ""

    var pairingToAdd: ArrayList<PairingGeneralDetails> = ArrayList()
        private set
    var pairingToDrop: ArrayList<PairingGeneralDetails> = ArrayList()
        private set

    var status: OTMStatus = OTMStatus.NULL
        private set

    var submissionDateLocal: Date? = null
        private set
    var submissionDateUtc: Date? = null
        private set

    var type: OTMType = OTMType.NULL
        private set

    /**
     * Stays -1 only on a default-constructed instance, because optInt in the JSON constructor
     * yields 0 for a missing key.
     */
    private var version: Int = -1

    var violations: ArrayList<Violation>? = null
        private set


    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optString("id")

        if (jsonObject.has("pairingsToAdd")) {
            // getJSONArray throws JSONException if the key holds something other than an array.
            // The cast on the next line throws if an element is not an object.
            val pairingsToAdd = jsonObject.getJSONArray("pairingsToAdd")
            for (i in 0 until pairingsToAdd.length()) {
                val pairingToAdd: JSONObject = pairingsToAdd.get(i) as JSONObject
                this.pairingToAdd.add(PairingGeneralDetails(pairingToAdd))
            }
        }

        if (jsonObject.has("pairingsToDrop")) {
            val pairingsToDrop = jsonObject.getJSONArray("pairingsToDrop")
            for (i in 0 until pairingsToDrop.length()) {
                val pairingToDrop: JSONObject = pairingsToDrop.get(i) as JSONObject
                this.pairingToDrop.add(PairingGeneralDetails(pairingToDrop))
            }
        }

        // An unknown status or type name makes valueOf throw IllegalArgumentException, so the
        // request fails to build.
        status = OTMStatus.valueOf(jsonObject.optString("status"))
        submissionDateLocal = DataUtil.getDateFromIsoString(jsonObject.optString("submissionDateLocal"))
        submissionDateUtc = DataUtil.getDateFromIsoString(jsonObject.optString("submissionDateUtc"))

        type = OTMType.valueOf(jsonObject.optString("type"))

        version = jsonObject.optInt("version")

        // As with the other lists, violations stays null unless the array is present and
        // non-empty.
        if (jsonObject.has("violations") && (jsonObject.optJSONArray("violations")?.length() ?: 0) > 0) {
            violations = arrayListOf()
            jsonObject.optJSONArray("violations")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val violationItem = jsonArray.getJSONObject(i)
                    val violationData = Violation(violationItem)

                    violations?.add(violationData)
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        parcel.readString()?.let { id = it }

        // Each call appends the parcelled array onto the initially empty field list and returns
        // that same list. The add list must be read before the drop list to match writeToParcel.
        pairingToAdd = readPairingGeneralDetailsFromParcel(pairingToAdd, parcel)
        pairingToDrop = readPairingGeneralDetailsFromParcel(pairingToDrop, parcel)

        // A null string leaves status at OTMStatus.NULL. The type read below behaves the same way.
        parcel.readString()?.let { status = OTMStatus.valueOf(it) }

        // A null date was written as 0, so it returns as a Date at epoch millisecond 0.
        submissionDateLocal = Date(parcel.readLong())
        submissionDateUtc = Date(parcel.readLong())

        parcel.readString()?.let { type = OTMType.valueOf(it) }

        version = parcel.readInt()

        // writeTypedList records a null list, so null violations stay null after the round trip.
        violations = parcel.createTypedArrayList(Violation.CREATOR)
    }

    private fun readPairingGeneralDetailsFromParcel(pairingList : ArrayList<PairingGeneralDetails>, parcel: Parcel) : ArrayList<PairingGeneralDetails> {
        // Passing PairingGeneralDetails' class loader lets readArray rebuild those elements.
        // writeToParcel always writes an array, so the result is expected to be non-null.
        val pairingsToAdd = parcel.readArray(PairingGeneralDetails::class.java.classLoader)!!
        pairingsToAdd.forEach { itPairingToAdd -> pairingList.add(itPairingToAdd as PairingGeneralDetails) }

        return pairingList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)

        // writeArray stores each element with its type information, which readArray on the other
        // side relies on.
        parcel.writeArray(pairingToAdd.toTypedArray())
        parcel.writeArray(pairingToDrop.toTypedArray())

        parcel.writeString(status.name)

        parcel.writeLong(submissionDateLocal?.time ?: 0)
        parcel.writeLong(submissionDateUtc?.time ?: 0)

        parcel.writeString(type.name)

        parcel.writeInt(version)

        // Violation.CREATOR on the reading side must match the element type written here.
        parcel.writeTypedList(violations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenTimeRequest> {
        override fun createFromParcel(parcel: Parcel): OpenTimeRequest {
            return OpenTimeRequest(parcel)
        }

        override fun newArray(size: Int): Array<OpenTimeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
