/*
 * Models one check activity with a type, an airport and UTC start and end times, parsed from JSON
 * under one of two key sets. Local times come from converting the UTC times with the airport's
 * timezone. createPairOfStartDateAndDescription turns the activity into a one-entry map from a
 * local date string to an ActivitySummaryInfo. The listener constructor also pushes that map to
 * the listener straight away. Parceling stores null dates as 0L, and the getters turn a zero
 * timestamp back into null; the listener is not parcelled.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.ActivityByStartDateDescriptionListener
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import org.json.JSONObject

/**
 * Models a duty swap check activity
 */
class DutySwapCheckActivity: Parcelable {
    private var sequenceNumber = ""
    private var type = ""
    private var airportCode = ""
    private var startTimeUtc: Date? = null
    private var endTimeUtc: Date? = null
    private var localStartTime: Date? = null
    private var localEndTime: Date? = null
    private var listener: ActivityByStartDateDescriptionListener? = null

    /**
     * Reads "startTimeUtc"/"endTimeUtc", derives local times, then reports to the listener with
     * other as the owner. The map is built with default arguments, so its sequence number is the
     * plain parsed value.
     */
    constructor(jsonObject: JSONObject, listener: ActivityByStartDateDescriptionListener?, other: String, isInbound: Boolean?) {
        this.listener = listener
        sequenceNumber = jsonObject.optString("sequenceNumber")
        type = jsonObject.optString("type")
        airportCode = jsonObject.optString("airportCode")
        startTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("startTimeUtc"))
        endTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("endTimeUtc"))

        // Any failure in the airport lookup or conversion is swallowed, so every local time not
        // yet set stays null.
        try {
            val airport = CrewMobileApplication.application.getAirport(airportCode)
            localStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getStartTimeUtc(),
                airport.timezone,
                airport.timezoneName
            )
            localEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getEndTimeUtc(),
                airport.timezone,
                airport.timezoneName
            )
            // A local end time formatted as "00:00" is moved back 1000 ms. For example, an end at
            // exactly midnight becomes 23:59:59 of the previous day, so it is filed under the day
            // it ends.
            localEndTime?.let {
                if (DataUtil.getTime(it) == "00:00") {
                    localEndTime = Date(localEndTime!!.time - 1000)
                }
            }
        } catch (_: Exception) {}

        // The listener receives null when the map could not be built.
        listener?.addKeyValuePair(createPairOfStartDateAndDescription(other), isInbound)
    }

    /**
     * Same derivation as the listener constructor, but it reads the "startDateTime"/"endDateTime"
     * keys and reports to no listener.
     */
    constructor(jsonObject: JSONObject, isInbound: Boolean, loop: Int?) {
        this.listener = listener
        sequenceNumber = jsonObject.optString("sequenceNumber")
        type = jsonObject.optString("type")
        airportCode = jsonObject.optString("airportCode")
        startTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("startDateTime"))
        endTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("endDateTime"))

        try {
            val airport = CrewMobileApplication.application.getAirport(airportCode)
            localStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getStartTimeUtc(),
                airport.timezone,
                airport.timezoneName
            )
            localEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getEndTimeUtc(),
                airport.timezone,
                airport.timezoneName
            )
            localEndTime?.let {
                if (DataUtil.getTime(it) == "00:00") {
                    localEndTime = Date(localEndTime!!.time - 1000)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The map key is the local start date for type "IN" and the local end date otherwise. The
     * summary carries the matching UTC time. Returns null on a non-numeric sequence number or a
     * NullPointerException.
     */
    fun createPairOfStartDateAndDescription(other: String, isInbound: Int? = null, loopNumber: Int? = null): Map<String, ActivitySummaryInfo>? {
        try {
            // The digits are concatenated, not added. With isInbound 1 and sequenceNumber "23" the
            // result is 123, and with loopNumber 4 it then becomes 4123.
            var sequenceNumber = if (isInbound != null) {
                "$isInbound${this.sequenceNumber}".toInt()
            } else {
                this.sequenceNumber.toInt()
            }
            sequenceNumber = if (loopNumber != null) {
                "$loopNumber$sequenceNumber".toInt()
            } else {
                sequenceNumber
            }

            val startDate: String
            val activitySummaryInfo: ActivitySummaryInfo?
            if (type == "IN") {
                startDate = DataUtil.getStringDateFromDate(localStartTime)
                val activityDescription = "${airportCode}, ${DataUtil.getTime(startTimeLocal)}"
                // If the UTC start is null, no summary is made and the returned map is empty.
                activitySummaryInfo = startTimeUtc?.let {
                    ActivitySummaryInfo(
                        ActivityType.CHECK,
                        R.mipmap.icon_oat,
                        activityDescription,
                        it,
                        type == "IN",
                        sequenceNumber
                    )
                }
            } else {
                startDate = DataUtil.getStringDateFromDate(localEndTime)
                val activityDescription = "${airportCode}, ${DataUtil.getTime(endTimeLocal)}"
                // If the UTC end is null, no summary is made and the returned map is empty.
                activitySummaryInfo = endTimeUtc?.let {
                    ActivitySummaryInfo(
                        ActivityType.CHECK,
                        R.mipmap.icon_oat,
                        activityDescription,
                        it,
                        type == "IN",
                        sequenceNumber
                    )
                }
            }

            val keyValuePair = HashMap<String, ActivitySummaryInfo>()

            // The map holds at most one entry, tagged with other as its owner.
            activitySummaryInfo?.apply {
                owner = other
                keyValuePair[startDate] = this
            }

            return keyValuePair
        } catch (e: NullPointerException) {
            return null
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * Reads in the same order writeToParcel writes. The dates always come back as Date objects,
     * with 0 standing for null, so callers should use the getters. The listener is not restored.
     */
    protected constructor(`in`: Parcel) {
        sequenceNumber = `in`.readString() ?: ""
        type = `in`.readString() ?: ""
        airportCode = `in`.readString() ?: ""
        startTimeUtc = Date(`in`.readLong())
        endTimeUtc = Date(`in`.readLong())
        localStartTime = Date(`in`.readLong())
        localEndTime = Date(`in`.readLong())
    }

    /**
     * Like the UTC getters, this maps a zero timestamp back to null.
     */
    val startTimeLocal: Date?
        get() = if(localStartTime != null && localStartTime!!.time == 0L) null else localStartTime

    /**
     * Like the UTC getters, this maps a zero timestamp back to null.
     */
    val endTimeLocal: Date?
        get() = if(localEndTime != null && localEndTime!!.time == 0L) null else localEndTime

    // A zero timestamp marks a date that was null before parcelling
    fun getStartTimeUtc(): Date? =
        if(startTimeUtc != null && startTimeUtc!!.time == 0L) null else startTimeUtc

    fun getEndTimeUtc(): Date? =
        if(endTimeUtc != null && endTimeUtc!!.time == 0L) null else endTimeUtc

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sequenceNumber)
        dest.writeString(type)
        dest.writeString(airportCode)
        // Null dates are written as 0L. A date at exactly epoch zero therefore also reads back as
        // null through the getters.
        dest.writeLong(if(startTimeUtc != null) startTimeUtc!!.time else 0L)
        dest.writeLong(if(endTimeUtc != null) endTimeUtc!!.time else 0L)
        dest.writeLong(if(localStartTime != null) localStartTime!!.time else 0L)
        dest.writeLong(if(localEndTime != null) localEndTime!!.time else 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapCheckActivity> = object : Parcelable.Creator<DutySwapCheckActivity> {
            override fun createFromParcel(`in`: Parcel): DutySwapCheckActivity? {
                return DutySwapCheckActivity(`in`)
            }

            override fun newArray(size: Int): Array<DutySwapCheckActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
