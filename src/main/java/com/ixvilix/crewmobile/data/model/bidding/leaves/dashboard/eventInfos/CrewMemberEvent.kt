/*
 * Models one leave bidding event for a crew member, built either from a server JSON object or from
 * a Parcel written by writeToParcel. The JSON constructor reads the top-level dates and codes. It
 * then pulls rounds, split and couple settings, sheet limits and required-day lists out of the
 * nested bidProcessEventDetails object. Finally it converts each date to the crew base airport's
 * local time using the application's current profile. The Parcel constructor reads fields back in
 * exactly the order writeToParcel writes them, so both must change together.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class CrewMemberEvent() : Parcelable {
    /**
     * Stays -1 only for a default-constructed event; the JSON constructor's optInt gives 0 when
     * "id" is absent.
     */
    var id = -1
        private set
    private var version = -1
    var name = ""
        private set
    var status = ""
        private set
    /**
     * Dates as parsed from the server; each has a local copy below derived from it.
     */
    private var periodStartDate: Date? = Date()
    private var periodEndDate: Date? = Date()
    private var opensDate: Date? = Date()
    private var closesDate: Date? = Date()
    private var startedDate: Date? = Date()
    private var stoppedDate: Date? = Date()
    var leaveDomainCode = ""
        private set
    var rounds = ArrayList<Round>()
        private set
    var crewMemberSplitSettings = CrewMemberSplitSettings()
        private set
    var bidWithCoupleSettings = BidWithCoupleSettings()
        private set
    /**
     * Both limits keep -1 when the JSON has no bidProcessEventDetails, and become 0 through optInt
     * when that object exists but lacks the key.
     */
    var maxNumberOfBidSheetsPerCrewMember = -1
        private set
    var maxNumberOfBidsPerBidSheet = -1
        private set
    /**
     * The default true holds only for default-constructed events; from JSON a missing "usePoints"
     * reads as false.
     */
    var usePoints = true
        private set
    var requiredDaysAsRequestPart = ArrayList<String>()
        private set
    var requiredDaysAsRequestStart = ArrayList<String>()
        private set
    var requiredDaysAsRequestEnd = ArrayList<String>()
        private set

    /**
     * Crew-base local versions of the dates above, filled by the JSON constructor or restored from
     * a parcel.
     */
    private var _periodStartDateLocal: Date? = Date()
    private var _periodEndDateLocal: Date? = Date()
    private var opensDateLocal: Date? = Date()
    private var _closesDateLocal: Date? = Date()
    private var _startedDateLocal: Date? = Date()

    // A date at epoch zero is treated as not set
    val startedDateLocal: Date?
        get() = _startedDateLocal?.takeIf { it.time != 0L }

    val periodStartDateLocal: Date?
        get() = _periodStartDateLocal?.takeIf { it.time != 0L }

    val periodEndDateLocal: Date?
        get() = _periodEndDateLocal?.takeIf { it.time != 0L }

    val closesDateLocal: Date?
        get() = _closesDateLocal?.takeIf { it.time != 0L }
    private var stoppedDateLocal: Date? = Date()
    /**
     * Null when the source string matches no constant, including an empty or missing value.
     */
    private var leaveDomainType: LeaveDomainType? = null

    /**
     * Any reorder here or in writeToParcel shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        version = parcel.readInt()
        name = parcel.readString() ?: ""
        status = parcel.readString() ?: ""
        // A date written as null comes back as Date(0), not null.
        periodStartDate = Date(parcel.readLong())
        periodEndDate = Date(parcel.readLong())
        opensDate = Date(parcel.readLong())
        closesDate = Date(parcel.readLong())
        leaveDomainCode = parcel.readString() ?: ""
        // Round's own CREATOR decodes each element; a null list in the parcel becomes empty.
        rounds = parcel.createTypedArrayList(Round) ?: ArrayList()
        // readParcelable needs the concrete type's class loader; a null parcelable falls back to a
        // default settings object.
        crewMemberSplitSettings =
            parcel.readParcelable(CrewMemberSplitSettings::class.java.classLoader) ?: CrewMemberSplitSettings()
        bidWithCoupleSettings =
            parcel.readParcelable(BidWithCoupleSettings::class.java.classLoader) ?: BidWithCoupleSettings()
        maxNumberOfBidSheetsPerCrewMember = parcel.readInt()
        maxNumberOfBidsPerBidSheet = parcel.readInt()
        _periodStartDateLocal = Date(parcel.readLong())
        _periodEndDateLocal = Date(parcel.readLong())
        opensDateLocal = Date(parcel.readLong())
        _closesDateLocal = Date(parcel.readLong())
        startedDate = Date(parcel.readLong())
        _startedDateLocal = Date(parcel.readLong())
        stoppedDate = Date(parcel.readLong())
        stoppedDateLocal = Date(parcel.readLong())
        // The stored string must be a constant name; anything else reads back as null.
        val leaveDomainTypeName = parcel.readString()
        leaveDomainType = LeaveDomainType.values().firstOrNull { it.name == leaveDomainTypeName }
        // usePoints travels as an int: 1 means true, and anything else means false.
        usePoints = parcel.readInt() == 1
        requiredDaysAsRequestPart = parcel.createStringArrayList() ?: ArrayList()
        requiredDaysAsRequestStart = parcel.createStringArrayList() ?: ArrayList()
        requiredDaysAsRequestEnd = parcel.createStringArrayList() ?: ArrayList()
    }

    /**
     * Fields absent from the JSON take the optXxx defaults (0, "", false) rather than the
     * initializers above.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optInt("id")
        version = jsonObject.optInt("version")
        name = jsonObject.optString("name")
        status = jsonObject.optString("status")
        // Each date string goes through the DataUtil ISO parser; a missing key hands it an empty
        // string.
        periodStartDate = DataUtil.getDateFromIsoString(jsonObject.optString("periodStartDate"))
        periodEndDate = DataUtil.getDateFromIsoString(jsonObject.optString("periodEndDate"))
        opensDate = DataUtil.getDateFromIsoString(jsonObject.optString("opensDate"))
        closesDate = DataUtil.getDateFromIsoString(jsonObject.optString("closesDate"))
        startedDate = DataUtil.getDateFromIsoString(jsonObject.optString("startedDate"))
        stoppedDate = DataUtil.getDateFromIsoString(jsonObject.optString("stoppedDate"))
        leaveDomainCode = jsonObject.optString("leaveDomainCode")
        val leaveDomainTypeName = jsonObject.optString("leaveDomainType")
        leaveDomainType = LeaveDomainType.values().firstOrNull { it.name == leaveDomainTypeName }
        usePoints = jsonObject.optBoolean("usePoints")

        // Without this nested object, rounds, both settings, the limits and the required-day lists
        // keep their initial values.
        val bidProcessEventDetailsJsonObject = jsonObject.optJSONObject("bidProcessEventDetails")
        if (bidProcessEventDetailsJsonObject != null) {
            val roundsJsonArray = bidProcessEventDetailsJsonObject.optJSONArray("rounds") ?: JSONArray()
            for (i in 0 until roundsJsonArray.length()) {
                val roundJsonObject = roundsJsonArray.getJSONObject(i)
                rounds.add(Round(roundJsonObject))
            }

            val crewMemberSplitJsonObject = bidProcessEventDetailsJsonObject.optJSONObject("crewMemberSplitSettings")
            // A missing settings object is parsed from an empty JSONObject, so for
            // BidWithCoupleSettings all three flags end up false.
            crewMemberSplitSettings = CrewMemberSplitSettings(crewMemberSplitJsonObject ?: JSONObject())

            val bidWithCoupleJsonObject = bidProcessEventDetailsJsonObject.optJSONObject("bidWithCoupleSettings")
            bidWithCoupleSettings = BidWithCoupleSettings(bidWithCoupleJsonObject ?: JSONObject())

            maxNumberOfBidSheetsPerCrewMember =
                bidProcessEventDetailsJsonObject.optInt("maxNumberOfBidSheetsPerCrewMember")
            maxNumberOfBidsPerBidSheet = bidProcessEventDetailsJsonObject.optInt("maxNumberOfBidsPerBidSheet")

            // Each array is optional; elements are appended in order, so the lists keep the
            // server's order.
            val requiresAsRequestPartArray = bidProcessEventDetailsJsonObject.optJSONArray("requiredDaysAsRequestPart")
            if (requiresAsRequestPartArray != null) {
                for (i in 0 until requiresAsRequestPartArray.length()) {
                    requiredDaysAsRequestPart.add(requiresAsRequestPartArray.getString(i))
                }
            }

            val requiresAsRequestStartArray =
                bidProcessEventDetailsJsonObject.optJSONArray("requiredDaysAsRequestStart")
            if (requiresAsRequestStartArray != null) {
                for (i in 0 until requiresAsRequestStartArray.length()) {
                    requiredDaysAsRequestStart.add(requiresAsRequestStartArray.getString(i))
                }
            }

            val requiresAsRequestEndArray = bidProcessEventDetailsJsonObject.optJSONArray("requiredDaysAsRequestEnd")
            if (requiresAsRequestEndArray != null) {
                for (i in 0 until requiresAsRequestEndArray.length()) {
                    requiredDaysAsRequestEnd.add(requiresAsRequestEndArray.getString(i))
                }
            }
        }
        // Local times depend on global application state: the crew base from the current profile
        // selects the airport whose timezone offset and zone name drive the conversion; with no
        // profile, getAirport receives a null crew base.
        val application = CrewMobileApplication.getApplication()
        val profile = application.profile
        val airport = application.getAirport(profile?.crewBase)

        // Each local date is recomputed from its parsed counterpart, in the same way for all six.
        _periodStartDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(periodStartDate, airport.timezone, airport.timezoneName)
        _periodEndDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(periodEndDate, airport.timezone, airport.timezoneName)
        opensDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(opensDate, airport.timezone, airport.timezoneName)
        _closesDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(closesDate, airport.timezone, airport.timezoneName)
        _startedDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startedDate, airport.timezone, airport.timezoneName)
        stoppedDateLocal =
            DataUtil.getDateTimeRecalculatedBasedOnAirportCode(stoppedDate, airport.timezone, airport.timezoneName)
    }

    /**
     * The layout is id, version, name and status, then four event dates, the code, rounds, both
     * settings and the limits. Four local dates follow, then started and stopped dates each
     * followed by its local copy, then the type name, usePoints and the three day lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)
        parcel.writeString(name)
        parcel.writeString(status)
        parcel.writeLong(periodStartDate?.time ?: 0L)
        parcel.writeLong(periodEndDate?.time ?: 0L)
        parcel.writeLong(opensDate?.time ?: 0L)
        parcel.writeLong(closesDate?.time ?: 0L)
        parcel.writeString(leaveDomainCode)
        parcel.writeTypedList(rounds)
        parcel.writeParcelable(crewMemberSplitSettings, flags)
        parcel.writeParcelable(bidWithCoupleSettings, flags)
        parcel.writeInt(maxNumberOfBidSheetsPerCrewMember)
        parcel.writeInt(maxNumberOfBidsPerBidSheet)
        // Example: a null _closesDateLocal is written as 0, read back as Date(0L), and
        // closesDateLocal then returns null because its time is 0.
        parcel.writeLong(_periodStartDateLocal?.time ?: 0L)
        parcel.writeLong(_periodEndDateLocal?.time ?: 0L)
        parcel.writeLong(opensDateLocal?.time ?: 0L)
        parcel.writeLong(_closesDateLocal?.time ?: 0L)
        parcel.writeLong(startedDate?.time ?: 0L)
        parcel.writeLong(_startedDateLocal?.time ?: 0L)
        parcel.writeLong(stoppedDate?.time ?: 0L)
        parcel.writeLong(stoppedDateLocal?.time ?: 0L)
        // A null type is written as an empty string, which matches no constant and reads back as
        // null.
        parcel.writeString(leaveDomainType?.name ?: "")
        parcel.writeInt(if (usePoints) 1 else 0)
        parcel.writeStringList(requiredDaysAsRequestPart)
        parcel.writeStringList(requiredDaysAsRequestStart)
        parcel.writeStringList(requiredDaysAsRequestEnd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMemberEvent> {
        override fun createFromParcel(parcel: Parcel): CrewMemberEvent {
            return CrewMemberEvent(parcel)
        }

        override fun newArray(size: Int): Array<CrewMemberEvent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Matched against the JSON and parcel strings by exact constant name, so "auto_process" would
     * not match.
     */
    enum class LeaveDomainType {
        AUTO_PROCESS, BID_PROCESS
    }
}
