/*
 * Models one flying leg of a duty-swap schedule, built from one of two JSON shapes or restored
 * from a Parcel. Both JSON constructors first read the UTC departure and arrival times, then look
 * up each airport to derive local times; a failed lookup leaves the local times null.
 * createPairOfStartDateAndDescription turns the leg into a one-entry map from a formatted start
 * date to an ActivitySummaryInfo, and the first constructor hands that map straight to the
 * listener. Parceling writes absent dates as 0, and the date getters turn 0 back into null, so the
 * two must stay in step.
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
import org.json.JSONObject
import java.util.Date

/**
 * Public fields have private setters, so only the constructors fill them; the no-arg primary
 * constructor leaves every string empty and every date null.
 */
class DutySwapFlyActivity() : Parcelable {
    var flyingActivityId: String = ""
        private set
    var flyingActivityType = ""
        private set
    var flightLegId: String = ""
        private set
    var companyCode: String = ""
        private set
    var flightNumber = ""
        private set
    var aircraftType = ""
        private set
    var departureAirportCode = ""
        private set
    var arrivalAirportCode = ""
        private set
    private var scheduledDepartureTimeUtc: Date? = null
    private var scheduledArrivalTimeUtc: Date? = null
    private var scheduledDepartureLocal: Date? = null
    private var scheduledArrivalLocal: Date? = null
    private var trainingIndicator: Boolean = false
    private var sequenceNumber = ""
    /**
     * -1 remains only when built by the first JSON constructor, which never reads it; in the
     * second, org.json optInt gives 0 for a missing key.
     */
    private var legSequenceNumber = -1
    private var activityTypeCode = ""
    private var actingRank = ""
    private var status = ""

    /**
     * Reads one JSON shape (companyCode, aircraftType, scheduledDepartureTimeUtc); missing keys
     * become empty strings or false. Once the times are set, it registers the leg with listener,
     * if given, keyed by its start date and tagged with owner.
     */
    constructor(json : JSONObject, listener: ActivityByStartDateDescriptionListener?, owner: String, isTripPickedUp: Boolean?) : this(){
        sequenceNumber = json.optString("sequenceNumber")
        flyingActivityId = json.optString("flyingActivityId")
        flyingActivityType = json.optString("flyingActivityType")
        flightLegId = json.optString("flightLegId")
        companyCode = json.optString("companyCode")
        flightNumber = json.optString("flightNumber")
        aircraftType = json.optString("aircraftType")
        departureAirportCode = json.optString("departureAirportCode")
        arrivalAirportCode = json.optString("arrivalAirportCode")
        // The UTC times must be set before the try block, which reads them back through the
        // getters.
        this.scheduledDepartureTimeUtc = DataUtil.getDateFromIsoString(json.optString("scheduledDepartureTimeUtc"))
        this.scheduledArrivalTimeUtc =
            DataUtil.getDateFromIsoString(json.optString("scheduledArrivalTimeUtc"))
        trainingIndicator = json.optBoolean("trainingIndicator")

        try {
            // Both airports are looked up before either local time is assigned, so a failed lookup
            // leaves both local times null; any exception in this block is swallowed.
            val departureAirport = CrewMobileApplication.application.getAirport(departureAirportCode)
            val arrivalAirport = CrewMobileApplication.application.getAirport(arrivalAirportCode)

            this.scheduledDepartureLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getScheduledDepartureTimeUtc(),
                departureAirport.timezone,
                departureAirport.timezoneName
            )
            this.scheduledArrivalLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getScheduledArrivalTimeUtc(),
                arrivalAirport.timezone,
                arrivalAirport.timezoneName
            )
        } catch (ex: Exception) {
            // Local times stay unset when the airport lookup fails
        }

        // The map may be null when the sequence number isn't numeric; it is passed on as is, built
        // with no dutySequenceNumber or tripIdInt.
        listener?.addKeyValuePair(createPairOfStartDateAndDescription(owner), isTripPickedUp)
    }

    /**
     * Reads the other JSON shape: airlineCode and equipmentTypeCode fill companyCode and
     * aircraftType, scheduledStartDateTime and scheduledEndDateTime fill the UTC times, and it
     * also keeps activityTypeCode, legSequenceNumber, actingRank and status. It registers nothing
     * with a listener.
     */
    constructor(json: JSONObject, isFromDutySwap: Boolean, activity: Int?): this(){
        sequenceNumber = json.optString("sequenceNumber")
        flyingActivityId = json.optString("flyingActivityId")
        flyingActivityType = json.optString("flyingActivityType")
        activityTypeCode = json.optString("activityTypeCode")
        legSequenceNumber = json.optInt("legSequenceNumber")
        flightLegId = json.optString("flightLegId")
        companyCode = json.optString("airlineCode")
        flightNumber = json.optString("flightNumber")
        aircraftType = json.optString("equipmentTypeCode")
        departureAirportCode = json.optString("departureAirportCode")
        arrivalAirportCode = json.optString("arrivalAirportCode")
        this.scheduledDepartureTimeUtc = DataUtil.getDateFromIsoString(json.optString("scheduledStartDateTime"))
        this.scheduledArrivalTimeUtc = DataUtil.getDateFromIsoString(json.optString("scheduledEndDateTime"))
        actingRank = json.optString("actingRank")
        status = json.optString("status")
        trainingIndicator = json.optBoolean("trainingIndicator")

        try {
            val departureAirport = CrewMobileApplication.application.getAirport(departureAirportCode)
            val arrivalAirport = CrewMobileApplication.application.getAirport(arrivalAirportCode)

            this.scheduledDepartureLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getScheduledDepartureTimeUtc(),
                departureAirport.timezone,
                departureAirport.timezoneName
            )
            this.scheduledArrivalLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                getScheduledArrivalTimeUtc(),
                arrivalAirport.timezone,
                arrivalAirport.timezoneName
            )
        } catch (ex: Exception) {
            // Local times stay unset when the airport lookup fails
        }

    }

    /**
     * Builds a map with at most one entry, from the local departure date text to a summary of this
     * leg, or returns null. The int id comes from string concatenation: sequenceNumber "3" with
     * dutySequenceNumber 2 gives 23, and tripIdInt 15 then gives 1523. An empty or non-numeric
     * sequenceNumber, or a result too long for an Int, throws NumberFormatException and yields
     * null.
     */
    fun createPairOfStartDateAndDescription(owner: String, dutySequenceNumber: Int? = null, tripIdInt: Int? = null): Map<String, ActivitySummaryInfo>? {
        try {
            var sequenceNumber: Int = when {
                dutySequenceNumber != null -> "${dutySequenceNumber}${sequenceNumber}".toInt()
                else -> sequenceNumber.toInt()
            }

            // Applied after the duty prefix, so the trip id ends up leftmost.
            if (tripIdInt != null) sequenceNumber = "${tripIdInt}${sequenceNumber}".toInt()

            val startDateText = DataUtil.getStringDateFromDate(scheduledDepartureLocal)
            // Departure code and local time, an en dash, then arrival code and local time, plus a
            // training line when trainingIndicator is set.
            val text = departureAirportCode + ' ' + DataUtil.getTime(getScheduledDepartureLocal()) + " – " + arrivalAirportCode + ' ' + DataUtil.getTime(
                getScheduledArrivalLocal()
            ) + if(trainingIndicator) "\n Training: YES" else ""
            val pairOfFlightInfoSectionAndDescription: MutableMap<String, ActivitySummaryInfo> = HashMap()
            // Without a UTC departure time no summary is made and an empty map is returned.
            val flyActivity = scheduledDepartureTimeUtc?.let {
                // With no flyingActivityId the leg is identified by flightLegId, and its number is
                // rebuilt from dutySequenceNumber and the raw sequence string only, ignoring
                // tripIdInt.
                if (flyingActivityId.isEmpty()) {
                    ActivitySummaryInfo(
                        ActivityType.FLY, R.drawable.flight, text,
                        it, flightLegId, "${dutySequenceNumber}${this.sequenceNumber}".toInt(),
                        if (flyingActivityType.isNotEmpty()) flyingActivityType else null
                    )
                } else {
                    // Otherwise flyingActivityId is the id and the fully prefixed number is used;
                    // in both branches an empty flyingActivityType is passed as null.
                    ActivitySummaryInfo(
                        ActivityType.FLY, R.drawable.flight, text,
                        it, flyingActivityId, sequenceNumber,
                        if (flyingActivityType.isNotEmpty()) flyingActivityType else null
                    )
                }
            }
            // Owner is set on the summary before it is stored under the start date text.
            if(flyActivity != null) {
                flyActivity.owner = owner
                pairOfFlightInfoSectionAndDescription[startDateText] = flyActivity
            }
            return pairOfFlightInfoSectionAndDescription
        } catch (e: NullPointerException) {
            return null
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other. Null strings become empty, and dates written as absent come back as
     * Date(0), which the getters report as null.
     */
    constructor(parcel: Parcel) : this() {
        sequenceNumber = parcel.readString().orEmpty()
        flyingActivityId = parcel.readString().orEmpty()
        flyingActivityType = parcel.readString().orEmpty()
        flightLegId = parcel.readString().orEmpty()
        companyCode = parcel.readString().orEmpty()
        flightNumber = parcel.readString().orEmpty()
        aircraftType = parcel.readString().orEmpty()
        departureAirportCode = parcel.readString().orEmpty()
        arrivalAirportCode = parcel.readString().orEmpty()
        scheduledDepartureTimeUtc = Date(parcel.readLong())
        scheduledArrivalTimeUtc = Date(parcel.readLong())
        scheduledDepartureLocal = Date(parcel.readLong())
        scheduledArrivalLocal = Date(parcel.readLong())
        trainingIndicator = parcel.readByte() != 0.toByte()
        activityTypeCode = parcel.readString().orEmpty()
        legSequenceNumber = parcel.readInt()
        actingRank = parcel.readString().orEmpty()
        status = parcel.readString().orEmpty()
    }

    // A time of 0 marks a date that was never set
    fun getScheduledDepartureTimeUtc(): Date? {
        val date = scheduledDepartureTimeUtc
        if (date?.time == 0L) {
            return null
        }
        return date
    }

    fun getScheduledArrivalTimeUtc(): Date? {
        val date = scheduledArrivalTimeUtc
        if (date?.time == 0L) {
            return null
        }
        return date
    }

    /**
     * Also used when building the summary text, so an unset local time reaches DataUtil.getTime as
     * null.
     */
    fun getScheduledDepartureLocal(): Date? {
        val date = scheduledDepartureLocal
        if (date?.time == 0L) {
            return null
        }
        return date
    }

    fun getScheduledArrivalLocal(): Date? {
        val date = scheduledArrivalLocal
        if (date?.time == 0L) {
            return null
        }
        return date
    }

    /**
     * Absent dates are written as 0L because a long can't carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        parcel.writeString(flyingActivityId)
        parcel.writeString(flyingActivityType)
        parcel.writeString(flightLegId)
        parcel.writeString(companyCode)
        parcel.writeString(flightNumber)
        parcel.writeString(aircraftType)
        parcel.writeString(departureAirportCode)
        parcel.writeString(arrivalAirportCode)
        parcel.writeLong(scheduledDepartureTimeUtc?.time ?: 0L)
        parcel.writeLong(scheduledArrivalTimeUtc?.time ?: 0L)
        parcel.writeLong(scheduledDepartureLocal?.time ?: 0L)
        parcel.writeLong(scheduledArrivalLocal?.time ?: 0L)
        parcel.writeByte(if (trainingIndicator) 1 else 0)
        parcel.writeString(activityTypeCode)
        parcel.writeInt(legSequenceNumber)
        parcel.writeString(actingRank)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapFlyActivity> = object : Parcelable.Creator<DutySwapFlyActivity> {
            override fun createFromParcel(parcel: Parcel): DutySwapFlyActivity {
                return DutySwapFlyActivity(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapFlyActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
