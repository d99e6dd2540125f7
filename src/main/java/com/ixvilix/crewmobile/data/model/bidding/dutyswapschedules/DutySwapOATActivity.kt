/*
 * Holds one OAT activity from a duty-swap schedule, built from JSON or from a Parcel. The JSON
 * constructor parses UTC start and end times and converts them to airport-local departure and
 * arrival times through the application's airport lookup, leaving them null if that throws.
 * createPairOfStartDateAndDescription uses the local times for the map key and a route-and-times
 * description, and wraps the raw UTC start in an ActivitySummaryInfo. The Parcel constructor and
 * writeToParcel share one field order.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date
import java.util.HashMap

import org.json.JSONObject

class DutySwapOATActivity () : Parcelable {

    private var sequenceNumber = ""
    private var activityTypeCode = ""
    private var endAirportCode = ""
    private var equipmentTypeCode = ""
    private var startAirportCode = ""
    private var startDateTime: Date? = null
    private var endDateTime: Date? = null
    private var rawScheduledDepartureLocal: Date? = null
    private var rawScheduledArrivalLocal: Date? = null

    // A zero timestamp (an unset date read back from a parcel) is treated as missing
    val scheduledDepartureTimeUtc: Date?
        get() = if (startDateTime != null && startDateTime!!.time == 0L) null else startDateTime

    val scheduledArrivalTimeUtc: Date?
        get() = if (endDateTime != null && endDateTime!!.time == 0L) null else endDateTime

    val scheduledDepartureLocal: Date?
        get() = if (rawScheduledDepartureLocal != null && rawScheduledDepartureLocal!!.time == 0L) null else rawScheduledDepartureLocal

    val scheduledArrivalLocal: Date?
        get() = if (rawScheduledArrivalLocal != null && rawScheduledArrivalLocal!!.time == 0L) null else rawScheduledArrivalLocal

    /**
     * Neither trailing parameter is read; optString gives empty strings for missing keys, matching
     * the empty defaults.
     */
    constructor(json: JSONObject, unusedOperationalFlight: Boolean, unusedActivityId: Int?) : this() {
        sequenceNumber = json.optString("sequenceNumber")
        activityTypeCode = json.optString("activityTypeCode")
        equipmentTypeCode = json.optString("equipmentTypeCode")
        endAirportCode = json.optString("endAirportCode")
        startAirportCode = json.optString("startAirportCode")
        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        // Local times come from the getters, so a zero timestamp counts as missing; an exception
        // from the lookup or conversion is swallowed and leaves the remaining local times null.
        try {
            val startAirport = CrewMobileApplication.application.getAirport(startAirportCode)
            val endAirport = CrewMobileApplication.application.getAirport(endAirportCode)
            rawScheduledDepartureLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(scheduledDepartureTimeUtc, startAirport.timezone, startAirport.timezoneName)
            rawScheduledArrivalLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(scheduledArrivalTimeUtc, endAirport.timezone, endAirport.timezoneName)
        } catch (ignored: Exception) {}
    }

    /**
     * Example: swapDutyId 7, sequenceNumber "12" and dutyRow 3 give 712 and then 3712. A
     * non-numeric sequence number or a value beyond the Int range throws NumberFormatException and
     * the method returns null; a NullPointerException raised while building the key or description
     * also yields null. A missing UTC departure gives an empty map.
     */
    fun createPairOfStartDateAndDescription(owner: String, swapDutyId: Int? = null, dutyRow: Int? = null): Map <String, ActivitySummaryInfo>?{

        try {
            // Optional prefixes are prepended to the sequence number to build the duty id
            var dutyId = if (swapDutyId != null) "$swapDutyId$sequenceNumber".toInt() else sequenceNumber.toInt()
            if (dutyRow != null) {
                dutyId = "$dutyRow$dutyId".toInt()
            }

            val fromDate = DataUtil.getStringDateFromDate(rawScheduledDepartureLocal)
            val description = startAirportCode + " " + DataUtil.getTime(scheduledDepartureLocal) + " – " + endAirportCode + " " + DataUtil.getTime(scheduledArrivalLocal)

            val hashMap: MutableMap<String, ActivitySummaryInfo> = HashMap()
            val start = scheduledDepartureTimeUtc
            if (start != null) {
                // The activity type code is passed only when non-empty, so an absent code reaches
                // ActivitySummaryInfo as null.
                val activity = ActivitySummaryInfo(ActivityType.OAT, R.drawable.flight, description, start, dutyId, if (activityTypeCode.isNotEmpty()) activityTypeCode else null)
                activity.owner = owner
                hashMap[fromDate] = activity
            }
            return hashMap

        } catch (ex: NullPointerException) {
            return null
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * Reads the sequence number, four dates, then four strings, mirroring writeToParcel;
     * reordering either side would shift every later field. Dates written as 0 come back as epoch
     * dates that the getters report as null.
     */
    constructor(parcel: Parcel): this() {
        sequenceNumber = parcel.readString() ?: ""
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        rawScheduledDepartureLocal = Date(parcel.readLong())
        rawScheduledArrivalLocal = Date(parcel.readLong())
        activityTypeCode = parcel.readString() ?: ""
        endAirportCode = parcel.readString() ?: ""
        equipmentTypeCode = parcel.readString() ?: ""
        startAirportCode = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        // A null date is written as 0 so the reader always finds a long in this slot.
        parcel.writeLong(if (startDateTime != null) startDateTime!!.time else 0)
        parcel.writeLong(if (endDateTime != null) endDateTime!!.time else 0)
        parcel.writeLong(if (rawScheduledDepartureLocal != null) rawScheduledDepartureLocal!!.time else 0)
        parcel.writeLong(if (rawScheduledArrivalLocal != null) rawScheduledArrivalLocal!!.time else 0)
        parcel.writeString(activityTypeCode)
        parcel.writeString(endAirportCode)
        parcel.writeString(equipmentTypeCode)
        parcel.writeString(startAirportCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapOATActivity> = object : Parcelable.Creator<DutySwapOATActivity> {
            override fun createFromParcel(`in`: Parcel): DutySwapOATActivity {
                return DutySwapOATActivity(`in`)
            }

            override fun newArray(size: Int): Array<DutySwapOATActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
