/*
 * Describes the period and allowance for an ad hoc leave, together with the StartDay entries a
 * crew member can start from. The JSON constructor parses the period bounds through DataUtil. It
 * also derives local versions of those bounds for the profile's crew base airport, so it depends
 * on CrewMobileApplication having profile and airport data. Dates cross the Parcel as epoch
 * milliseconds, with 0 standing for null.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class StartDates() : Parcelable {
    constructor(parcel: Parcel) : this() {
        eventName = parcel.readString() ?: ""
        // Reads follow writeToParcel's order exactly. A null date was written as 0L, reads back as
        // Date(0), and the getter reports it as null.
        periodStart = Date(parcel.readLong())
        periodEnd = Date(parcel.readLong())
        base = parcel.readString() ?: ""
        availablePoints = parcel.readInt()
        availableDays = parcel.readInt()
        splitAllowed = parcel.readByte() != 0.toByte()
        requireBeginningOrEndOfOriginalAssignment = parcel.readByte() != 0.toByte()
        days = parcel.createTypedArrayList(StartDay.CREATOR) ?: ArrayList()
        periodStartDateLocal = Date(parcel.readLong())
        periodEndDateLocal = Date(parcel.readLong())
        // deductPoints and usePoints are written as full ints rather than bytes, so they must be
        // read with readInt.
        deductPoints = parcel.readInt() == 1
        usePoints = parcel.readInt() == 1
        effectivePeriodEnd= Date(parcel.readLong())
    }

    var eventName = ""
        private set
    private var base = ""
    /**
     * -1 holds only for a bare instance. The JSON constructor overwrites it, with 0 when the key
     * is missing.
     */
    private var availablePoints = -1
        private set
    var availableDays = -1
        private set
    var days = ArrayList<StartDay>()
    /**
     * The true default holds only for a no-arg instance. The JSON constructor sets false when the
     * key is absent, because optBoolean defaults to false.
     */
    var deductPoints = true
        private set
    var usePoints = true
        private set

    var periodStartDateLocal: Date? = Date()
        get() {
            // A stored time of 0 ms is reported as null, so epoch zero itself cannot be
            // represented. Example: periodStart null, written as 0L, read as Date(0), returned as
            // null.
            return if (field?.time==0L) null else field
        }
    var periodEndDateLocal: Date? = Date()
        get() {
            return if (field?.time==0L) null else field
        }
     var periodStart: Date? = null
     get() {
         return if (field?.time==0L) null else field
     }
     var periodEnd: Date? = null
     get() {
         return if (field?.time==0L) null else field
     }

    var splitAllowed = false
        private set
    var requireBeginningOrEndOfOriginalAssignment = false
        private set
    var effectivePeriodEnd: Date? = null
        private set

    constructor(json: JSONObject) : this() {

        this.eventName = json.optString("eventName")
        this.periodStart = DataUtil.getDateFromIsoString(json.optString("periodStart"))
        this.periodEnd = DataUtil.getDateFromIsoString(json.optString("periodEnd"))
        this.base = json.optString("base")
        this.availablePoints = json.optInt("availablePoints")
        this.availableDays = json.optInt("availableDays")
        this.splitAllowed = json.optBoolean("splitAllowed")
        this.requireBeginningOrEndOfOriginalAssignment =
            json.optBoolean("requireBeginningOrEndOfOriginalAssignment")
        // Each object in the optional "days" array becomes a StartDay, kept in array order.
        val days: JSONArray = json.optJSONArray("days") ?: JSONArray()
        for (i in 0 until days.length()) {
            val day = days.getJSONObject(i)
            val startDate = StartDay(day)
            this.days.add(startDate)
        }
        this.deductPoints = json.optBoolean("deductPoints")
        this.usePoints = json.optBoolean("usePoints")

        // This must run after periodStart and periodEnd are set. The local dates are recalculated
        // from them using the timezone and timezone name of the crew base airport.
        val baseAirport = CrewMobileApplication.application.getAirport(CrewMobileApplication.application.profile?.crewBase)
        this.periodStartDateLocal=DataUtil.getDateTimeRecalculatedBasedOnAirportCode(this.periodStart,baseAirport.timezone, baseAirport.timezoneName )
        this.periodEndDateLocal=DataUtil.getDateTimeRecalculatedBasedOnAirportCode(this.periodEnd,baseAirport.timezone, baseAirport.timezoneName )
        this.effectivePeriodEnd= DataUtil.getDateFromIsoString(json.optString("effectivePeriodEnd"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventName)
        parcel.writeLong(periodStart?.time ?: 0L)
        parcel.writeLong(periodEnd?.time ?: 0L)
        parcel.writeString(base)
        parcel.writeInt(availablePoints)
        parcel.writeInt(availableDays)
        parcel.writeByte(if (splitAllowed) 1 else 0)
        parcel.writeByte(if (requireBeginningOrEndOfOriginalAssignment) 1 else 0)
        parcel.writeTypedList(days)
        parcel.writeLong(periodStartDateLocal?.time ?: 0L)
        parcel.writeLong(periodEndDateLocal?.time ?: 0L)
        parcel.writeInt(if (deductPoints) 1 else 0)
        parcel.writeInt(if (usePoints) 1 else 0)
        parcel.writeLong(effectivePeriodEnd?.time ?: 0L)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartDates> {
        override fun createFromParcel(parcel: Parcel): StartDates {
            return StartDates(parcel)
        }

        override fun newArray(size: Int): Array<StartDates?> {
            return arrayOfNulls(size)
        }


    }
}
