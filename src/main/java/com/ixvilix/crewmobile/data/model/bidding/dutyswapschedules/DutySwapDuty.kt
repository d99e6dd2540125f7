/*
 * Builds one duty of a duty-swap schedule from either of two JSON shapes. It holds the duty's
 * type, its UTC start and end, and its non-operational, check, flying and OAT activity lists, and
 * each list entry is built by its own activity class from the inputs the constructor received. The
 * first JSON constructor passes a listener, owner and priority flag down to the activities. The
 * second passes an exclude-time flag and a pairing sequence number, and also reads lock state,
 * sequence number and layover airport. createPairOfStartDateAndDescriptionForLayover turns the
 * layover airport and duty times into a hotel summary keyed by start date, and the object moves
 * between Android components as a Parcelable whose write order must match the Parcel constructor's
 * read order.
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
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class DutySwapDuty() : Parcelable {
    /**
     * Holds whichever of "dutyType" or "type" the constructor read; optString yields "" when the
     * key is absent.
     */
    var dutyType: String = ""
        private set
    /**
     * Set only by the first JSON constructor and carried through the parcel; nothing else here
     * reads it.
     */
    private var blockTimeMinutes: String = ""
    var nonOperationalActivities: ArrayList<DutySwapNonOpActivity> = ArrayList()
        private set
    var checkInActivity: ArrayList<DutySwapCheckActivity> = ArrayList()
        private set
    var flyingActivities: ArrayList<DutySwapFlyActivity> = ArrayList()
        private set
    var oatActivities: ArrayList<DutySwapOATActivity> = ArrayList()
        private set
    /**
     * Both times are parsed from ISO strings and stay null when their key is missing, which the
     * layover method checks for the start time.
     */
    private var dutyStartTimeUtc: Date? = null
    private var dutyEndTimeUtc: Date? = null
    /**
     * Stays null after the first JSON constructor; the second sets it through optInt, which gives
     * 0 for a missing key.
     */
    var sequenceNumber: Int? = null
        private set
    /**
     * locked and layoverAirport are filled only by the second JSON constructor, and there
     * layoverAirport becomes "" rather than null when its key is absent.
     */
    private var locked: Boolean = false
    var pairingSeqNumber: Int? = null
        private set
    private var layoverAirport: String? = null

    /**
     * Each activity array is optional and a missing key leaves its list empty, but an element that
     * is not an object makes getJSONObject throw. This shape uses "checkInActivities" and
     * "flyActivities" and has no OAT list.
     */
    constructor(json: JSONObject, onStartDateDescListener: ActivityByStartDateDescriptionListener?, owner: String, isPriority: Boolean?) : this() {
        dutyType = json.optString("dutyType")
        blockTimeMinutes = json.optString("blockTimeMinutes")

        if (json.has("dutyStartTimeUtc"))
            dutyStartTimeUtc = DataUtil.getDateFromIsoString(json.optString("dutyStartTimeUtc"))

        if (json.has("dutyEndTimeUtc"))
            dutyEndTimeUtc = DataUtil.getDateFromIsoString(json.optString("dutyEndTimeUtc"))

        if (json.has("nonOperationalActivities")) {
            val nonOpArray = json.getJSONArray("nonOperationalActivities")
            for (i in 0 until nonOpArray.length())
                nonOperationalActivities.add(DutySwapNonOpActivity(nonOpArray.getJSONObject(i), onStartDateDescListener, owner, isPriority))
        }

        if (json.has("checkInActivities")) {
            val checkInArray = json.getJSONArray("checkInActivities")
            for (i in 0 until checkInArray.length())
                checkInActivity.add(DutySwapCheckActivity(checkInArray.getJSONObject(i), onStartDateDescListener, owner, isPriority))
        }

        if (json.has("flyActivities")) {
            var flyArray: JSONArray? = json.getJSONArray("flyActivities")
            if (flyArray == null)
                flyArray = JSONArray()

            for (i in 0 until flyArray.length())
                flyingActivities.add(DutySwapFlyActivity(flyArray.getJSONObject(i), onStartDateDescListener, owner, isPriority))
        }
    }

    /**
     * Reads "type", "startDateTime", "endDateTime", "checkActivities" and "flyingActivities"
     * instead of the first constructor's keys, and hands shouldExcludeTime and pairingSeqNumber
     * unchanged to every activity it builds.
     */
    constructor(json: JSONObject, shouldExcludeTime: Boolean, pairingSeqNumber: Int?) : this() {
        this.pairingSeqNumber = pairingSeqNumber

        dutyType = json.optString("type")
        sequenceNumber = json.optInt("sequenceNumber")
        locked = json.optBoolean("locked")
        layoverAirport = json.optString("layoverAirport")

        if (json.has("startDateTime"))
            dutyStartTimeUtc = DataUtil.getDateFromIsoString(json.optString("startDateTime"))

        if (json.has("endDateTime"))
            dutyEndTimeUtc = DataUtil.getDateFromIsoString(json.optString("endDateTime"))

        if (json.has("nonOperationalActivities")) {
            val nonOpArray = json.getJSONArray("nonOperationalActivities")
            for (i in 0 until nonOpArray.length())
                nonOperationalActivities.add(DutySwapNonOpActivity(nonOpArray.getJSONObject(i), shouldExcludeTime, pairingSeqNumber))
        }

        if (json.has("checkActivities")) {
            val checkInArray = json.getJSONArray("checkActivities")
            for (i in 0 until checkInArray.length())
                checkInActivity.add(DutySwapCheckActivity(checkInArray.getJSONObject(i), shouldExcludeTime, pairingSeqNumber))
        }

        if (json.has("flyingActivities")) {
            var flyArray: JSONArray? = json.getJSONArray("flyingActivities")
            if (flyArray == null)
                flyArray = JSONArray()

            for (i in 0 until flyArray.length())
                flyingActivities.add(DutySwapFlyActivity(flyArray.getJSONObject(i), shouldExcludeTime, pairingSeqNumber))
        }

        if (json.has("oatActivities")) {
            var oatArray: JSONArray? = json.getJSONArray("oatActivities")
            if (oatArray == null)
                oatArray = JSONArray()

            for (i in 0 until oatArray.length())
                oatActivities.add(DutySwapOATActivity(oatArray.getJSONObject(i), shouldExcludeTime, pairingSeqNumber))
        }
    }

    /**
     * Converts the UTC start and end into the layover airport's time zone and builds at most one
     * HOTEL entry, keyed by the local start date string.
     */
    fun createPairOfStartDateAndDescriptionForLayover(owner: String): Map<String, ActivitySummaryInfo>? {
        var result: MutableMap<String, ActivitySummaryInfo>? = null
        try {
            val airport = CrewMobileApplication.application.getAirport(layoverAirport)
            val activityStartDateTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                    dutyStartTimeUtc, airport.timezone, airport.timezoneName)
            val activityEndDateTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                    dutyEndTimeUtc, airport.timezone, airport.timezoneName)
            // Comparing yyyyMMdd strings decides whether the end falls on a different local
            // calendar day. For example, a local start at 22:00 on the 3rd with an end at 06:00 on
            // the 4th puts the end date before the end time, while 09:00 to 17:00 on one day adds
            // nothing.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val isDifferentDate = sdf.format(activityStartDateTime) != sdf.format(activityEndDateTime)
            val startDateTimeAsKey = DataUtil.getStringDateFromDate(activityStartDateTime)
            val diffDateLabel = when (isDifferentDate) {
                true -> "${DataUtil.getDateStringWithDateMonthYear(activityEndDateTime)}, "
                else -> ""
            }

            val description = "$layoverAirport ${DataUtil.getTime(activityStartDateTime)} – $diffDateLabel${DataUtil.getTime(activityEndDateTime)}"

            result = HashMap()

            // With a null start date the map comes back empty, provided the conversions above did
            // not throw.
            dutyStartTimeUtc?.let {
                // sequenceNumber!! throws NullPointerException for a duty built by the first JSON
                // constructor, and the catch below then makes the whole result null.
                result[startDateTimeAsKey] = ActivitySummaryInfo(ActivityType.HOTEL, R.drawable.flag, description, it, sequenceNumber!!, null).apply {
                    this.owner = owner
                }
            }
        } catch (ne: NullPointerException) {
            result = null
        } catch (ne: NumberFormatException) {
            result = null
        }

        return result
    }

    // region Parcelable
    constructor(parcel: Parcel) : this() {
        // Reads fields in writeToParcel's order; readString can return null, so the two strings
        // fall back to "".
        dutyType = parcel.readString() ?: ""
        blockTimeMinutes = parcel.readString() ?: ""
        // Dates travel as nullable epoch milliseconds, so a null date is restored as null.
        dutyStartTimeUtc = (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Date(it) }
        dutyEndTimeUtc = (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Date(it) }

        // A null typed list is replaced by an empty list so these fields stay non-null.
        nonOperationalActivities = parcel.createTypedArrayList(DutySwapNonOpActivity.CREATOR) ?: ArrayList()
        checkInActivity = parcel.createTypedArrayList(DutySwapCheckActivity.CREATOR) ?: ArrayList()
        flyingActivities = parcel.createTypedArrayList(DutySwapFlyActivity.CREATOR) ?: ArrayList()
        oatActivities = parcel.createTypedArrayList(DutySwapOATActivity.CREATOR) ?: ArrayList()
        sequenceNumber = parcel.readInt()
        locked = parcel.readByte() != 0.toByte()
        pairingSeqNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        layoverAirport = parcel.readString()
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them, so a change to one
     * must be mirrored in the other. pairingSeqNumber and layoverAirport are written last and
     * keep their null values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dutyType)
        parcel.writeString(blockTimeMinutes)
        // A null date is written as a null value, so it is restored as null.
        parcel.writeValue(dutyStartTimeUtc?.time)
        parcel.writeValue(dutyEndTimeUtc?.time)

        parcel.writeTypedList(nonOperationalActivities)
        parcel.writeTypedList(checkInActivity)
        parcel.writeTypedList(flyingActivities)
        parcel.writeTypedList(oatActivities)
        // Null is written as 0, so a duty whose sequenceNumber was null comes back with 0 after a
        // round trip.
        parcel.writeInt(sequenceNumber ?: 0)
        // locked takes one byte, 1 for true, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (locked) 1 else 0)
        parcel.writeValue(pairingSeqNumber)
        parcel.writeString(layoverAirport)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapDuty> = object : Parcelable.Creator<DutySwapDuty> {
            override fun createFromParcel(parcel: Parcel): DutySwapDuty {
                return DutySwapDuty(parcel)
            }

            // Gives an array of nulls for the framework to fill with unparceled duties.
            override fun newArray(size: Int): Array<DutySwapDuty?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
