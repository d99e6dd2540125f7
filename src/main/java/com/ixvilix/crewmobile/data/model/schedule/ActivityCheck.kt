/*
 * Models a check-in or check-out activity, including the time window in which check-in is
 * accepted, and converts it between JSON, Parcel and summary forms. The JSON constructor parses
 * the dates through DataUtil. It takes the report time from startTimeLocal when that key exists,
 * else from startTime, and records which one in reportDateTimeIsLocal. getRecalculatedReportTime
 * later reads that flag to decide whether the time needs converting through the start airport's
 * timezone. The parcel constructor reads the fields after the base ones in exactly the order
 * writeToParcel writes them.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date
import java.util.Locale

import org.json.JSONObject

open class ActivityCheck : ActivityBase, INotificationSentChangeable {
    var checkInTime: Date? = null
    var willOpenAt: Date? = null
        private set
    private var willOpenAtLocal: Date? = null
    var willBeLateAt: Date? = null
        private set
    var willBeLateAtLocal: Date? = null
        private set
    var checkInStatus = CheckInStatus.NOT_SET

    var requiredIndicator: Boolean = false
        private set

    /**
     * Report time as parsed; reportDateTimeIsLocal says whether it is already local or still needs
     * a timezone shift.
     */
    private var reportDateTime: Date? = null
    private var reportDateTimeIsLocal: Boolean = false
    private var checkedInDate: Date? = null

    var notificationForEnteringTheRadiusWasSent: Boolean = false
        private set

    private var isCheckin: Boolean = false

    constructor(): super()

    constructor(parcel: Parcel) : super(parcel) {
        // A null date was written as 0, so a 0 is read back as null.
        checkInTime = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        willOpenAt = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        willOpenAtLocal = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        willBeLateAt = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        willBeLateAtLocal = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        // A null string leaves checkInStatus at NOT_SET, and a name that CheckInStatus doesn't
        // know makes valueOf throw IllegalArgumentException.
        parcel.readString()?.let {
            checkInStatus = CheckInStatus.valueOf(it)
        }
        requiredIndicator = parcel.readByte() != 0.toByte()
        reportDateTime = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        reportDateTimeIsLocal = parcel.readByte() != 0.toByte()
        checkedInDate = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        notificationForEnteringTheRadiusWasSent = parcel.readByte() != 0.toByte()
    }

    constructor(json: JSONObject) : super(json) {
        checkInTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("checkInTime")))
        willOpenAt = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("willOpenAt")))
        willOpenAtLocal = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("willOpenAtLocal")))
        willBeLateAt = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("willBeLateAt")))
        willBeLateAtLocal = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("willBeLateAtLocal")))
        // Upper-casing with Locale.ROOT lets lower-case JSON values match the enum names; a
        // missing or unknown status makes valueOf throw IllegalArgumentException.
        checkInStatus = CheckInStatus.valueOf(json.optString("checkInStatus").toUpperCase(Locale.ROOT))
        // getBoolean throws JSONException when requiredIndicator is missing.
        requiredIndicator = json.getBoolean("requiredIndicator")

        // The local start time is preferred, and setting the flag tells getRecalculatedReportTime
        // to return the value without conversion.
        if (json.has("startTimeLocal")) {
            reportDateTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startTimeLocal")))
            reportDateTimeIsLocal = true
        } else {
            reportDateTimeIsLocal = false
            reportDateTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startTime")))
        }
        isCheckin = activitySubType == ActivitySubType.IN
        checkedInDate = null
    }

    fun setCheckin(checkin: Boolean) {
        isCheckin = checkin
    }

    /**
     * The result comes from activitySubType and is true only for ActivitySubType.IN.
     */
    fun isCheckin(): Boolean {
        return activitySubType == ActivitySubType.IN
    }

    fun isCheckinEnabled(): Boolean {
        return isCheckinEnabledByTime()
    }

    protected fun isCheckinEnabledByTime(): Boolean {
        // The current time goes through DataUtil.getDateInUTC so it can be compared with the
        // willOpenAt and willBeLateAt bounds.
        val dateUTC = DataUtil.getDateInUTC(System.currentTimeMillis())
        // Enabled only when all of these hold: the id is non-empty, the activity is required, the
        // subtype is IN, the status is NOT_CHECKINABLE or CHECKINABLE, and now lies strictly
        // between willOpenAt and willBeLateAt. A null bound counts as closed. Example: with an
        // opening at 08:00 and late at 09:00, 08:30 gives true, but exactly 09:00 gives false
        // because after() is strict.
        return id.isNotEmpty() && requiredIndicator &&
                ActivitySubType.IN == activitySubType &&
                (CheckInStatus.NOT_CHECKINABLE == checkInStatus || CheckInStatus.CHECKINABLE == checkInStatus) &&
                (willOpenAt?.before(dateUTC) ?: false) &&
                (willBeLateAt?.after(dateUTC) ?: false)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // This order is the contract with the parcel constructor: five dates, then status name,
        // required flag, report time, its local flag, checked-in date and notification flag.
        dest.writeLong(checkInTime?.time ?: 0)
        dest.writeLong(willOpenAt?.time ?: 0)
        dest.writeLong(willOpenAtLocal?.time ?: 0)
        dest.writeLong(willBeLateAt?.time ?: 0)
        dest.writeLong(willBeLateAtLocal?.time ?: 0)
        dest.writeString(checkInStatus.name)
        dest.writeByte(if (requiredIndicator) 1.toByte() else 0.toByte())
        dest.writeLong(reportDateTime?.time ?: 0)
        dest.writeByte(if (reportDateTimeIsLocal) 1.toByte() else 0.toByte())
        dest.writeLong(checkedInDate?.time ?: 0)
        dest.writeByte(if (notificationForEnteringTheRadiusWasSent) 1.toByte() else 0.toByte())
    }

    override fun createPairOfStartDateAndDescription(owner: String): ActivitySummaryInfo? {
        return try {
            // Check-in summaries use the start airport, local start time and startTime as the key
            // date. Every other subtype uses the end airport, end time and endTime. When the key
            // date is null, let yields null and an empty ActivitySummaryInfo is used, which still
            // gets owner and pairingId.
            val activityInfo: ActivitySummaryInfo = (if (activitySubType == ActivitySubType.IN) {
                val summaryInfo = "$startAirportCode, ${DataUtil.getTime(startTimeLocal)}"
                startTime?.let {
                    ActivitySummaryInfo(ActivityType.CHECK, R.mipmap.icon_oat, summaryInfo, it, activitySubType == ActivitySubType.IN, sequenceNumber)
                }
            } else {
                val summaryInfo = "$endAirportCode, ${DataUtil.getTime(endTimeLocal)}"
                endTime?.let {
                    ActivitySummaryInfo(ActivityType.CHECK, R.mipmap.icon_oat, summaryInfo, it, activitySubType == ActivitySubType.IN, sequenceNumber)
                }
            }) ?: ActivitySummaryInfo()

            activityInfo.owner = owner
            activityInfo.pairingId = pairingId
            activityInfo
        } catch (e:NullPointerException) {
            null
        }

    }

    /**
     * A local report time is returned unchanged. Otherwise it is shifted into the start airport's
     * timezone, or null is returned when AirportsParser finds no airport. The airport lookup runs
     * on every path.
     */
    fun getRecalculatedReportTime(mContext: Context): Date? {
        val airport = AirportsParser.getAppropriateAirport(startAirportCode, mContext)
        return if (reportDateTimeIsLocal) {
            reportDateTime
        } else if (airport != null) {
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(reportDateTime,
                    airport.timezone, airport.timezoneName)
        } else {
            null
        }
    }

    /**
     * Implements INotificationSentChangeable; the flag is parcelled, but the JSON constructor
     * never sets it.
     */
    override fun setNotificationWasSent(notificationForEnteringTheRadiusWasSent: Boolean) {
        this.notificationForEnteringTheRadiusWasSent = notificationForEnteringTheRadiusWasSent
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityCheck> {
        override fun createFromParcel(parcel: Parcel): ActivityCheck {
            return ActivityCheck(parcel)
        }

        override fun newArray(size: Int): Array<ActivityCheck?> {
            return arrayOfNulls(size)
        }
    }
}
