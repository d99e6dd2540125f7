/*
 * Holds one non-operational activity from a duty-swap schedule, built from one of two JSON layouts
 * or from a Parcel. Both JSON constructors parse UTC start and end times, look up the start and
 * end airports through the application, and convert the times to airport-local dates.
 * createPairOfStartDateAndDescription turns the local times into a one-entry map from start date
 * to ActivitySummaryInfo, and the listener constructor calls it as its final step. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class DutySwapNonOpActivity: Parcelable {
    private var sequenceNumber: String
    private var nonOperationalActivityType: String? = null
    private var nonOperationalType: String
    private var rawPlannedStartTimeUtc: Date? = null
    private var rawPlannedEndTimeUtc: Date? = null
    private var trainingIndicator: Boolean = false
    private var startAirportCode: String?
    private var endAirportCode: String?
    private var activityTypeCode: String? = null
    private var rawLocalStartTime: Date? = null
    private var rawLocalEndTime: Date? = null
    /**
     * Stays -1 when built by the listener constructor, which never reads an activity id; the other
     * JSON constructor uses optInt, which gives 0 for a missing key.
     */
    private var activityId: Int = -1
    private var standby: Boolean = false

    /**
     * Set only by the listener constructor; it is not written to the parcel, so a copy made from a
     * Parcel has no listener.
     */
    private var listener: ActivityByStartDateDescriptionListener? = null

    // A zero timestamp (an unset date read back from a parcel) is treated as missing
    val plannedStartTimeUtc: Date?
        get() = if (rawPlannedStartTimeUtc != null && rawPlannedStartTimeUtc!!.time == 0L) null else rawPlannedStartTimeUtc

    val plannedEndTimeUtc: Date?
        get() = if (rawPlannedEndTimeUtc != null && rawPlannedEndTimeUtc!!.time == 0L) null else rawPlannedEndTimeUtc

    val localStartTime: Date?
        get() = if (rawLocalStartTime != null && rawLocalStartTime!!.time == 0L) null else rawLocalStartTime

    val localEndTime: Date?
        get() = if (rawLocalEndTime != null && rawLocalEndTime!!.time == 0L) null else rawLocalEndTime

    /**
     * Reads the layout with keys type, startDateTime and endDateTime; the last two parameters are
     * not read. Missing string keys become empty strings through optString, and standby defaults
     * to false.
     */
    constructor(json: JSONObject, unusedTypeOfActivity: Boolean, unusedGPRows: Int?) {
        sequenceNumber = json.optString("sequenceNumber")
        nonOperationalType = json.optString("type")
        activityTypeCode = json.optString("activityTypeCode")
        activityId = json.optInt("activityId")
        rawPlannedStartTimeUtc = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        rawPlannedEndTimeUtc = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        startAirportCode = json.optString("startAirportCode")
        endAirportCode = json.optString("endAirportCode")
        // Local times are computed from the getters, so a zero timestamp counts as missing. Any
        // exception from the airport lookup or conversion is swallowed and leaves the remaining
        // local times null, which later makes createPairOfStartDateAndDescription return null when
        // the start is affected.
        try {
            val startAirport = CrewMobileApplication.application.getAirport(startAirportCode)
            val endAirport = CrewMobileApplication.application.getAirport(endAirportCode)
            rawLocalStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(plannedStartTimeUtc, startAirport.timezone, startAirport.timezoneName)
            rawLocalEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(plannedEndTimeUtc, endAirport.timezone, endAirport.timezoneName)
        } catch (ignored: Exception) {
        }

        standby = json.optBoolean("standby")
    }

    /**
     * Reads the layout with nonOperationalActivityType, nonOperationalType, plannedStartTimeUtc
     * and trainingIndicator keys; activityTypeCode, activityId and standby keep their defaults.
     */
    constructor(json: JSONObject, listener: ActivityByStartDateDescriptionListener?, owner: String, isDutyLabelEnabled: Boolean?) {
        this.listener = listener
        sequenceNumber = json.optString("sequenceNumber")
        nonOperationalActivityType = json.optString("nonOperationalActivityType")
        nonOperationalType = json.optString("nonOperationalType")
        rawPlannedStartTimeUtc = DataUtil.getDateFromIsoString(json.optString("plannedStartTimeUtc"))
        rawPlannedEndTimeUtc = DataUtil.getDateFromIsoString(json.optString("plannedEndTimeUtc"))
        trainingIndicator = json.optBoolean("trainingIndicator")
        startAirportCode = json.optString("startAirportCode")
        endAirportCode = json.optString("endAirportCode")
        try {
            val startAirport = CrewMobileApplication.application.getAirport(startAirportCode)
            val endAirport = CrewMobileApplication.application.getAirport(endAirportCode)
            rawLocalStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(plannedStartTimeUtc, startAirport.timezone, startAirport.timezoneName)
            rawLocalEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(plannedEndTimeUtc, endAirport.timezone, endAirport.timezoneName)
        } catch (ignored: Exception) {
        }
        // Must stay after the local-time block: the summary is built from localStartTime, so
        // calling it earlier would always pass null to the listener. The listener receives the
        // map, or null when no summary could be built.
        listener?.addKeyValuePair(createPairOfStartDateAndDescription(owner), isDutyLabelEnabled)
    }

    /**
     * Builds a map from the formatted local start date to one NON_OP summary whose description
     * holds the type, the local start and end times, and a training line when set. Returns null
     * when localStartTime is null or the duty id cannot be formed, and an empty map when the raw
     * UTC start is missing.
     */
    fun createPairOfStartDateAndDescription(owner: String, swapDutyId: Int? = null, dutyRow: Int? = null): Map<String, ActivitySummaryInfo>? {
        val startTime = localStartTime
        if (startTime != null) {
            val hashMap: MutableMap<String, ActivitySummaryInfo>
            // Optional prefixes are prepended to the sequence number to build the duty id
            var dutyId = (if (swapDutyId != null) "$swapDutyId$sequenceNumber".toIntOrNull() else sequenceNumber.toIntOrNull()) ?: return null
            // Example: swapDutyId 2 with sequence "345" gives 2345, and dutyRow 1 then gives
            // 12345. Non-digit text or a result beyond the Int range makes this return null.
            if (dutyRow != null) {
                dutyId = "$dutyRow$dutyId".toIntOrNull() ?: return null
            }
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val fromDate = DataUtil.getStringDateFromDate(startTime)
            val dateString: String

            // Comparing yyyyMMdd strings tests whether start and end fall on the same local
            // calendar day; only when they differ are the end date and a comma inserted before the
            // end time, so an overnight activity shows its end date.
            dateString = if ((sdf.format(startTime)).equals(sdf.format(localEndTime))) "" else DataUtil.getDateStringWithDateMonthYear(localEndTime) + ", "
            val description = nonOperationalType + "\n" + DataUtil.getTime(startTime) + "–" + dateString + DataUtil.getTime(localEndTime) + (if (trainingIndicator) ", \nTraining: YES" else "")
            hashMap = HashMap()
            try {
                val plannedStart = rawPlannedStartTimeUtc
                if (plannedStart != null) {
                    // The summary carries the raw UTC start, while the map key comes from the
                    // local start date.
                    val activity = ActivitySummaryInfo(ActivityType.NON_OP, R.drawable.flag, description, plannedStart, dutyId)
                    activity.owner = owner
                    hashMap[fromDate] = activity
                }
                return hashMap
            } catch (ignored: NumberFormatException) {
            }
        }
        return null
    }

    /**
     * Restores fields in writeToParcel's order; null strings for the two type fields and
     * activityTypeCode come back as empty strings, and dates written as 0 come back as epoch dates
     * that the getters report as null.
     */
    protected constructor(`in`: Parcel) {
        sequenceNumber = `in`.readString() ?: ""
        nonOperationalActivityType = `in`.readString() ?: ""
        nonOperationalType = `in`.readString() ?: ""
        rawPlannedStartTimeUtc = Date(`in`.readLong())
        rawPlannedEndTimeUtc = Date(`in`.readLong())
        startAirportCode = `in`.readString()
        endAirportCode = `in`.readString()
        rawLocalStartTime = Date(`in`.readLong())
        rawLocalEndTime = Date(`in`.readLong())
        trainingIndicator = `in`.readByte().toInt() != 0
        activityTypeCode = `in`.readString() ?: ""
        activityId = `in`.readInt()
        standby = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sequenceNumber)
        dest.writeString(nonOperationalActivityType)
        dest.writeString(nonOperationalType)
        // A null date is written as 0, the value the getters treat as missing after reading back.
        dest.writeLong(if (rawPlannedStartTimeUtc != null) rawPlannedStartTimeUtc!!.time else 0)
        dest.writeLong(if (rawPlannedEndTimeUtc != null) rawPlannedEndTimeUtc!!.time else 0)
        dest.writeString(startAirportCode)
        dest.writeString(endAirportCode)
        dest.writeLong(if (rawLocalStartTime != null) rawLocalStartTime!!.time else 0)
        dest.writeLong(if (rawLocalEndTime != null) rawLocalEndTime!!.time else 0)
        dest.writeByte((if (trainingIndicator) 1 else 0).toByte())
        dest.writeString(activityTypeCode)
        dest.writeInt(activityId)
        dest.writeByte((if (standby) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapNonOpActivity> = object : Parcelable.Creator<DutySwapNonOpActivity> {
            override fun createFromParcel(`in`: Parcel): DutySwapNonOpActivity {
                return DutySwapNonOpActivity(`in`)
            }

            override fun newArray(size: Int): Array<DutySwapNonOpActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
