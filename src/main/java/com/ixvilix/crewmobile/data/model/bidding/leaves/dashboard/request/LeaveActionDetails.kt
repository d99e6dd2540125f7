/*
 * Carries an action message and a date range, along with that range shifted to the timezone of the
 * crew-base airport in the current profile. The JSON constructor does this shift using the
 * application's profile and airport data, so that state must be available during parsing. The
 * Parcel constructor restores all four dates without recalculating them. Only the local dates are
 * exposed, and both getters turn a zero time back into null.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

/**
 * Action comments and dates range will be described here.
 */
class LeaveActionDetails() : Parcelable {

    var message: String = ""
        private set
    private var startDate: Date? = Date() //iso8601
    private var endDate: Date? = Date() //iso8601
    private var rawStartDateLocal: Date? = Date()
    private var rawEndDateLocal: Date? = Date()

    constructor(parcel: Parcel) : this() {
        message = parcel.readString() ?: ""
        startDate = Date(parcel.readLong())
        endDate = Date(parcel.readLong())
        rawStartDateLocal = Date(parcel.readLong())
        rawEndDateLocal = Date(parcel.readLong())
    }

    constructor(json: JSONObject) : this() {
        message = json.optString("message")
        startDate = DataUtil.getDateFromIsoString(json.optString("startDate"))
        endDate = DataUtil.getDateFromIsoString(json.optString("endDate"))
        // startDate and endDate must already be parsed at this point, because the local dates are
        // derived from them.
        val application = CrewMobileApplication.getApplication()
        val airport = application.getAirport(
            application.profile?.crewBase
        )
        rawStartDateLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDate,
            airport.timezone, airport.timezoneName)
        rawEndDateLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDate,airport.timezone, airport.timezoneName)
    }

    fun getStartDateLocal(): Date?{
        val retDate = rawStartDateLocal
        // Parceling writes 0 for a null date and reads it back as Date(0), so a null local date
        // returns as null after a round trip; for example, a null rawStartDateLocal becomes
        // Date(0), then null here.
        return if (retDate != null && retDate.time == 0L) null else retDate
    }

    fun getEndDateLocal(): Date?{
        val retDate = rawEndDateLocal
        return if (retDate != null && retDate.time == 0L) null else retDate
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeLong(startDate?.time ?: 0)
        parcel.writeLong(endDate?.time ?: 0)
        parcel.writeLong(rawStartDateLocal?.time ?: 0)
        parcel.writeLong(rawEndDateLocal?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveActionDetails> {
        override fun createFromParcel(parcel: Parcel): LeaveActionDetails {
            return LeaveActionDetails(parcel)
        }

        override fun newArray(size: Int): Array<LeaveActionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
