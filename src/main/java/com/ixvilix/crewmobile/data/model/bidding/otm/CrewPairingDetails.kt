/*
 * Holds one crew pairing: its label, id, start and end times in two forms, and optional swap and
 * drop violation lists, built from a JSON object or from a Parcel. The JSON constructor turns each
 * violation string into a ReviewOpenTimeCrewResult.OpenTimeViolations by enum name. writeToParcel
 * and the Parcel constructor must use the same order: two strings, four longs, then a count and
 * names for swap violations, then the same for drop violations. isDayInPairing checks a date
 * against the local start and end and returns either this object or null.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Date

class CrewPairingDetails() : Parcelable {
    var patternLabel: String = ""
        private set

    var pairingId: String = ""
        private set

    /**
     * Has no getter. It is only parsed from JSON and carried through the parcel, as is
     * endDateTime.
     */
    private var startDateTime: Date? = null

    var startDateTimeLocal: Date? = null
        private set

    private var endDateTime: Date? = null

    var endDateTimeLocal: Date? = null
        private set

    /**
     * Null unless the JSON held a non-empty swapViolations array, so after JSON parsing this list
     * is never empty.
     */
    var swapViolations: ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? = null
        private set

    var dropViolations: ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? = null
        private set


    constructor(jsonObject: JSONObject) : this() {
        // optString gives an empty string for a missing key, so patternLabel and pairingId are
        // never null here.
        patternLabel = jsonObject.optString("patternLabel")
        pairingId = jsonObject.optString("pairingId")
        // A missing date key still passes optString's empty string to
        // DataUtil.getDateFromIsoString.
        startDateTime = DataUtil.getDateFromIsoString(jsonObject.optString("startDateTime"))
        startDateTimeLocal = DataUtil.getDateFromIsoString(jsonObject.optString("startDateTimeLocal"))
        endDateTime = DataUtil.getDateFromIsoString(jsonObject.optString("endDateTime"))
        endDateTimeLocal = DataUtil.getDateFromIsoString(jsonObject.optString("endDateTimeLocal"))

        // The list is created only when the value is an array with at least one entry. An absent,
        // non-array or empty value leaves the field null. valueOf throws for any name that is not
        // an OpenTimeViolations constant, which aborts the whole constructor.
        if (jsonObject.has("swapViolations") && (jsonObject.optJSONArray("swapViolations")?.length() ?: 0) > 0) {
            swapViolations = arrayListOf()
            jsonObject.optJSONArray("swapViolations")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    swapViolations?.add(ReviewOpenTimeCrewResult.OpenTimeViolations.valueOf(jsonArray.optString(i)))
                }
            }
        }

        if (jsonObject.has("dropViolations") && (jsonObject.optJSONArray("dropViolations")?.length() ?: 0) > 0) {
            dropViolations = arrayListOf()
            jsonObject.optJSONArray("dropViolations")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    dropViolations?.add(ReviewOpenTimeCrewResult.OpenTimeViolations.valueOf(jsonArray.optString(i)))
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel's order exactly. A null string keeps the default empty
        // value.
        parcel.readString()?.let { patternLabel = it }
        parcel.readString()?.let { pairingId = it }

        // writeToParcel stores a null date as 0, so a null date comes back as a Date at epoch
        // millisecond 0, not as null.
        startDateTime = Date(parcel.readLong())
        startDateTimeLocal = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        endDateTimeLocal = Date(parcel.readLong())

        // A null list and an empty list are both written as count 0, and both come back as null
        // here.
        val swapViolationSize = parcel.readInt()
        if (swapViolationSize > 0) {
            swapViolations = arrayListOf()
            for (i in 0 until swapViolationSize) {
                // A null string falls back to the name "NULL" before valueOf.
                swapViolations?.add(ReviewOpenTimeCrewResult.OpenTimeViolations.valueOf(parcel.readString() ?: "NULL"))
            }
        }

        val dropViolationSize = parcel.readInt()
        if (dropViolationSize > 0) {
            dropViolations = arrayListOf()
            for (i in 0 until dropViolationSize) {
                dropViolations?.add(ReviewOpenTimeCrewResult.OpenTimeViolations.valueOf(parcel.readString() ?: "NULL"))
            }
        }
    }

    // Returns this pairing if the date lies within it, counting the bare start and end days as inside
    fun isDayInPairing(date: Date): CrewPairingDetails? {
        // dayStart and dayEnd come from DataUtil.getDateWithoutTimePortion. after and before are
        // strict comparisons. So a date equal to startDateTimeLocal itself fails the first test
        // unless it also equals dayStart.
        val dayStart = DataUtil.getDateWithoutTimePortion(startDateTimeLocal)
        val dayEnd = DataUtil.getDateWithoutTimePortion(endDateTimeLocal)
        return if ((date.after(startDateTimeLocal) || date == dayStart) &&
                   (date.before(endDateTimeLocal) || date == dayEnd)) {
            this
        }
        else {
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patternLabel)
        parcel.writeString(pairingId)
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(startDateTimeLocal?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeLong(endDateTimeLocal?.time ?: 0)

        // The count is written before the names, so the reader at the Parcel constructor knows how
        // many strings to consume.
        if (swapViolations != null)
        {
            parcel.writeInt(swapViolations!!.size)
            for (violation in swapViolations!!) {
                parcel.writeString(violation.name)
            }

        }
        else {
            parcel.writeInt(0)
        }

        if (dropViolations != null) {
            parcel.writeInt(dropViolations!!.size)
            for (violation in dropViolations!!) {
                parcel.writeString(violation.name)
            }
        }
        else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CrewPairingDetails> {
        override fun createFromParcel(parcel: Parcel): CrewPairingDetails {
            return CrewPairingDetails(parcel)
        }

        override fun newArray(size: Int): Array<CrewPairingDetails?> {
            return arrayOfNulls(size)
        }
    }
}
