/*
 * Models one trade board entry, built from a Parcel or from server JSON in one of two shapes, and
 * written back to a Parcel. The two JSON constructors read different keys, such as
 * "startDate"/"endDate" against "swapStart"/"swapEnd" and "denialViolations" against "violations".
 * Both shift the start and end dates into the timezone of the crew base airport taken from the
 * application's profile. Dates are parcelled as epoch milliseconds, with 0 written for null, and
 * the getters turn a zero time back into null. Only some fields are parcelled: newDS,
 * allowedActions, expiryDate, expiryDateLocal and initiator are not.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class TradeBoardResponse() : Parcelable {

    // A zero timestamp stands for an unset date
    var creationTime: Date? = null
        get() = if (field != null && field!!.time != 0L) field else null
        private set

    /**
     * In both JSON constructors this ends up holding the parsed date after it has been
     * recalculated for the base airport's timezone, not the raw parsed value.
     */
    var startDate: Date? = null
        get() = if (field != null && field!!.time != 0L) field else null
        private set

    var endDate: Date? = null
        get() = if (field != null && field!!.time != 0L) field else null
        private set
    

    var id: DutySwapTradeID? = null
        private set

    private var companyCode: String? = null

    var initiatingStaff: DutySwapCrewInfo? = null
        private set

    var acceptingStaff: DutySwapCrewInfo? = null
        private set

    var status: String? = null
        private set

    var description: String? = null
        private set

    private var indicators: TradeBoardResponseIndicator? = null

    private var tradeBoardId: String? = null

    /**
     * Set only by the two-argument JSON constructor and not parcelled, so it reads false after a
     * parcel round trip.
     */
    private var newDS = false

    var denialViolations: ArrayList<String> = ArrayList()
        private set

    var initiatingStaffSchedule : TradeBoardInitiatingStaffSchedule? = null
        private set

    /**
     * These four fields are filled only by the two-argument JSON constructor and are not written
     * to the parcel.
     */
    private var allowedActions: ArrayList<DutySwapTradeRequest.AllowedActions> = arrayListOf()
    private var expiryDate: Date? = null
    private var expiryDateLocal: Date? = null
    private var initiator: DutySwapCrewInfo? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later read. A null string list falls back to an empty list.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readParcelable(DutySwapTradeID::class.java.classLoader)
        companyCode = parcel.readString()
        initiatingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
        acceptingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
        startDate = Date(parcel.readLong())
        endDate = Date(parcel.readLong())
        status = parcel.readString()
        description = parcel.readString()
        indicators = parcel.readParcelable(TradeBoardResponseIndicator::class.java.classLoader)
        tradeBoardId = parcel.readString()
        creationTime = Date(parcel.readLong())
        denialViolations = parcel.createStringArrayList() ?: arrayListOf()
        initiatingStaffSchedule = parcel.readParcelable(TradeBoardInitiatingStaffSchedule::class.java.classLoader)
    }

    /**
     * getString on "startDate", "endDate" and "creationTime" throws JSONException when the key is
     * missing. Keys read with optString give "" instead. The two staff fields stay null when their
     * keys are absent.
     */
    constructor(jsonObject: JSONObject) : this() {
        var staffInfo: JSONObject
        id = DutySwapTradeID(jsonObject.optJSONObject("_id"))
        companyCode = jsonObject.optString("companyCode")
        if (jsonObject.has("initiatingStaff")) {
            staffInfo = jsonObject.getJSONObject("initiatingStaff")
            initiatingStaff = DutySwapCrewInfo(staffInfo, "staffId")
        }

        if (jsonObject.has("acceptingStaff")) {
            staffInfo = jsonObject.getJSONObject("acceptingStaff")
            acceptingStaff = DutySwapCrewInfo(staffInfo, "staffId")
        }

        startDate = DataUtil.getDateFromIsoString_badFormat(jsonObject.getString("startDate"))
        endDate = DataUtil.getDateFromIsoString_badFormat(jsonObject.getString("endDate"))
        // The application's profile may be null, in which case a null crew base is passed to
        // getAirport.
        val crewMobileApplication = CrewMobileApplication.context.applicationContext as CrewMobileApplication
        val baseAirportModel = crewMobileApplication.getAirport(crewMobileApplication.profile?.crewBase)
        // Replaces the parsed dates with their recalculated values, so the parsing step must run
        // first.
        startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDate, baseAirportModel.timezone, baseAirportModel.timezoneName)
        endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDate, baseAirportModel.timezone, baseAirportModel.timezoneName)
        status = jsonObject.optString("status")
        description = jsonObject.optString("description")
        indicators = TradeBoardResponseIndicator(jsonObject.optJSONObject("indicators"))
        tradeBoardId = jsonObject.optString("tradeBoardId")
        creationTime = DataUtil.getDateFromEditTextString(jsonObject.getString("creationTime"))

        // Each array element is an object whose "violationMessage" is appended; a missing message
        // adds "". For example, [{"violationMessage":"A"},{}] gives ["A", ""].
        if(jsonObject.has("denialViolations")) {
            val violations = jsonObject.optJSONArray("denialViolations")
            for (idx in 0 until violations.length()) {
                denialViolations.add(violations.optJSONObject(idx).optString("violationMessage"))
            }
        }

        initiatingStaffSchedule = TradeBoardInitiatingStaffSchedule(jsonObject.optJSONObject("initiatingStaffSchedule"))
    }

    /**
     * The newDS value is only stored. The ID is built from the whole object, and creationTime
     * comes from "submissionDateLocal".
     */
    constructor(json: JSONObject, newDS: Boolean): this(){
        this.newDS = newDS

        id = DutySwapTradeID(json, true)

        startDate = DataUtil.getDateFromString(json.getString("swapStart"))
        endDate = DataUtil.getDateFromString(json.getString("swapEnd"))
        val crewMobileApplication = CrewMobileApplication.context.applicationContext as CrewMobileApplication
        val baseAirportModel = crewMobileApplication.getAirport(crewMobileApplication.profile?.crewBase)
        startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDate, baseAirportModel.timezone, baseAirportModel.timezoneName)
        endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDate, baseAirportModel.timezone, baseAirportModel.timezoneName)
        status = json.optString("status")
        creationTime = DataUtil.getDateFromIsoString(json.optString("submissionDateLocal"))

        // Same loop as the other constructor, but it reads each element's "message" key.
        if(json.has("violations")) {
            val violations = json.optJSONArray("violations")
            for (i in 0 until violations.length()) {
                denialViolations.add(violations.optJSONObject(i).optString("message"))
            }
        }

        // The schedule is built only when "flightNumbers" exists; the other three arrays come from
        // optJSONArray, which gives null for any missing key.
        if(json.has("flightNumbers"))
            initiatingStaffSchedule = TradeBoardInitiatingStaffSchedule(json.optJSONArray("flightNumbers"),
                json.optJSONArray("destinationAirports"), json.optJSONArray("layoverAirports"),
                json.optJSONArray("nonOperationalActivityCodes"))

        if(json.has("allowedActions")){
            allowedActions = arrayListOf()
            val actions = json.getJSONArray("allowedActions")
            for(i in 0 until actions.length())
                // Each string must match an AllowedActions constant name exactly, or valueOf
                // throws IllegalArgumentException.
                allowedActions.add(DutySwapTradeRequest.AllowedActions.valueOf(actions.optString(i)))
        }


        // When a key is missing, optString passes "" to the parser.
        expiryDate = DataUtil.getDateFromIsoString(json.optString("expiryDateUtc"))
        expiryDateLocal = DataUtil.getDateFromIsoString(json.optString("expiryDateLocal"))


        if(json.has("initiator"))
            // The same DutySwapCrewInfo instance goes into both initiator and initiatingStaff, and
            // only initiatingStaff is public and parcelled.
            initiator = DutySwapCrewInfo(json.optJSONObject("initiator")).also { initiatingStaff = it }
    }

    /**
     * A null date is written as 0, which the getters later read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(id, flags)
        parcel.writeString(companyCode)
        parcel.writeParcelable(initiatingStaff, flags)
        parcel.writeParcelable(acceptingStaff, flags)
        parcel.writeLong(startDate?.time ?: 0)
        parcel.writeLong(endDate?.time ?: 0)
        parcel.writeString(status)
        parcel.writeString(description)
        parcel.writeParcelable(indicators, flags)
        parcel.writeString(tradeBoardId)
        parcel.writeLong(creationTime?.time ?: 0)
        parcel.writeStringList(denialViolations)
        parcel.writeParcelable(initiatingStaffSchedule, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<TradeBoardResponse> {
        override fun createFromParcel(parcel: Parcel): TradeBoardResponse {
            return TradeBoardResponse(parcel)
        }

        override fun newArray(size: Int): Array<TradeBoardResponse?> {
            return arrayOfNulls(size)
        }
    }
}
