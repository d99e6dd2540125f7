/*
 * Builds a duty swap trade request from one of several JSON shapes, orders requests for display,
 * and moves them between components as a Parcelable. The request-type constructor reads GET/POST
 * bodies and PUT bodies, which nest the id under "crewTradeRequests" and split each staff member
 * into an id string and a name object. The boolean constructor reads a newer shape and can set
 * newDS, which switches getExpirationTime from the raw "expiring" text to a range built from the
 * expiry dates. Both JSON paths try to shift start and end dates to the crew base airport's time
 * zone. writeToParcel and the Parcel constructor share one field order.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil

import java.util.Date

import org.json.JSONObject

class DutySwapTradeRequest() : Parcelable, Comparable<DutySwapTradeRequest> {

    /**
     * The request-type constructor leaves this unset for a null request type or one other than
     * GET, POST and PUT, and reading it then throws UninitializedPropertyAccessException.
     */
    lateinit var id: DutySwapTradeID
    var status = ""
        private set
    private var companyCode = ""
    var description = ""
        private set
    /**
     * Filled in array order from "denialViolations" in the request-type shape or "violations" in
     * the newer shape; it stays empty when neither key is present.
     */
    var denialViolations: ArrayList<String> = ArrayList()
        private set
    /**
     * A time of 0 stands for "no date": writeToParcel writes a null date as 0, and the public
     * getters turn 0 back into null.
     */
    private var startDateValue: Date? = null
    private var endDateValue: Date? = null
    private var creationTimeValue: Date? = null
    var initiatingStaff: DutySwapCrewInfo? = null
        private set
    var acceptingStaff: DutySwapCrewInfo? = null
        private set
    private var tradeBoardId: String? = null
    private var expirationTime: String? = null

    /**
     * Used only to decide whether the expiry has passed, while expiryDateLocal is the value that
     * is formatted for display.
     */
    private var expiryDateUTC: Date? = null
    var expiryDateLocal: Date? = null
        private set
    /**
     * Set only by the boolean constructor when its flag is true, and carried through the Parcel so
     * a copy formats expiry the same way.
     */
    private var newDS = false

    var allowedActions: ArrayList<AllowedActions>? = null
        private set

    /**
     * The newer-format constructor passes status through valueOf, so a status there must match one
     * of these names exactly; the request-type constructor stores status as received.
     */
    enum class RequestStatus {
        ACCEPTED,
        APPROVED,
        CANCELLED,
        DENIED,
        FAILED,
        INITIATED,
        PENDING,
        REJECTED
    }

    /**
     * Parsed with valueOf from the "allowedActions" strings, so an unknown name throws
     * IllegalArgumentException.
     */
    enum class AllowedActions{
        ACCEPT,
        CANCEL,
        REJECT,
        REVIEW,
        VIEW
    }

    /**
     * Compares nullable staff numbers, so when no initiator is set and no profile is loaded, both
     * sides are null and the result is true.
     */
    fun isInitiator() : Boolean {
        return initiatingStaff?.staffNumber == CrewMobileApplication.application.profile?.staffNumber
    }

    /**
     * Hides the 0 placeholder that a parcelled null date comes back as.
     */
    val startDate: Date?
        get() = if (startDateValue?.time == 0L) null else startDateValue

    val endDate: Date?
        get() = if (endDateValue?.time == 0L) null else endDateValue

    val creationTime: Date?
        get() = if (creationTimeValue?.time == 0L) null else creationTimeValue

    //region COMPARISON AND SORTIN'
    override operator fun compareTo(other: DutySwapTradeRequest): Int {
        // Pending trades always at the top
        if ((status.equals("Pending", true) || status == "INITIATED") && !(other.status.equals("Pending", true) || other.status == "INITIATED")) {
            // "Pending" in any case and the exact string "INITIATED" count as pending, and a
            // pending trade sorts before any other.
            return -1
        } else if (!(status.equals("Pending", true) || status == "INITIATED") && (other.status.equals("Pending", true) || other.status == "INITIATED")) {
            return 1
        } else if ((status.equals("Pending", true) || status == "INITIATED") && (other.status.equals("Pending", true) || other.status == "INITIATED")) {
            // Among pending trades, the later creation time sorts first; if either trade lacks
            // one, the two compare as equal.
            if (creationTimeValue != null) {
                if (other.creationTimeValue != null) {
                    // The operands are swapped to get a descending order: this created at 10:00
                    // and other at 11:00 gives a positive result, so the other trade sorts first.
                    val comp = other.creationTimeValue!!.compareTo(creationTimeValue!!)
                    if (comp != null) {
                        return comp
                    }
                }
            }
            return 0
        } else {
            // Among the rest, the later creation time sorts first. A trade with no creation time
            // sorts before one that has it.
            if (creationTimeValue != null) {
                if (other.creationTimeValue != null) {
                    val comp = other.creationTimeValue!!.compareTo(creationTimeValue!!)
                    if (comp != null) {
                        return comp
                    }
                }
            }
            if (creationTimeValue == null) {
                return if (other.creationTimeValue == null) 0 else -1
            }
            return 1
        }
    }
    //endregion

    //region CONSTRUCTION
    //region requestType
    constructor(json: JSONObject, requestType: Constants.RequestType?) : this() { // Can vary due to GET vs POST/PUT inconsistencies
        // Any request type not listed falls to the empty branch, which sets no id or staff, but
        // the shared fields below are still read.
        when (requestType) {
            Constants.RequestType.GET, Constants.RequestType.POST -> {
                // getJSONObject throws JSONException when "_id" is absent, which ends
                // construction; the id inside is read as a number.
                val jsonIdObj = json.getJSONObject("_id")
                id = DutySwapTradeID(jsonIdObj)

                // staff member data entries named differently - in case of a PUT request, a String staff ID is at "initiatingStaffId" and a data object is at "initiatingStaffName"
                if (json.has("initiatingStaff")) {
                    val initiatingStaffJson = json.getJSONObject("initiatingStaff")
                    initiatingStaff = DutySwapCrewInfo(initiatingStaffJson, "staffId")
                }

                if (json.has("acceptingStaff")) {
                    val acceptingStaffJson = json.getJSONObject("acceptingStaff")
                    acceptingStaff = DutySwapCrewInfo(acceptingStaffJson, "staffId")
                }
            }
            Constants.RequestType.PUT -> {
                // Only the id is taken from the nested object, while staff, dates, status and the
                // rest come from the top level of the PUT body.
                val peticionesJson = json.getJSONObject("crewTradeRequests")
                val jsonIdObj = peticionesJson.getJSONObject("_id")
                id = DutySwapTradeID(jsonIdObj)

                // staff member data entries named differently - in case of a PUT request, a String staff ID is at "initiatingStaffId" and a data object is at "initiatingStaffName"
                if (json.has("initiatingStaffName")) {
                    val initiatingStaffJson = json.getJSONObject("initiatingStaffName")
                    // optString yields "" when "initiatingStaffId" is missing, so the crew info
                    // always receives a non-null id.
                    val staffId = json.optString("initiatingStaffId")
                    initiatingStaff = DutySwapCrewInfo(initiatingStaffJson, staffId, true)
                }

                if (json.has("acceptingStaffName")) {
                    val acceptingStaffJson = json.getJSONObject("acceptingStaffName")
                    val staffId = json.optString("acceptingStaffId")
                    acceptingStaff = DutySwapCrewInfo(acceptingStaffJson, staffId, true)
                }

            }
            else -> {}
        }

        // Date
        startDateValue = DataUtil.getDateFromIsoString_badFormat(json.optString("startDate"))
        endDateValue = DataUtil.getDateFromIsoString_badFormat(json.optString("endDate"))
        // If the base airport can't be resolved or a conversion throws, the exception is
        // swallowed; a failure on the end date leaves the start date already shifted and the end
        // date as parsed.
        try {
            val baseAirport =
                CrewMobileApplication.application.getAirport(CrewMobileApplication.application.profile?.crewBase)
            startDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDateValue, baseAirport.timezone, baseAirport.timezoneName)
            endDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDateValue, baseAirport.timezone, baseAirport.timezoneName)
        } catch (ignored: Exception) {
        }


        // optString returns "" for absent keys, so status, companyCode, description,
        // expirationTime and tradeBoardId are never null after this constructor.
        status = json.optString("status")
        creationTimeValue = DataUtil.getDateFromEditTextString(json.optString("creationTime"))
        companyCode = json.optString("companyCode")
        description = json.optString("description")
        expirationTime = json.optString("expiring")
        tradeBoardId = json.optString("tradeBoardId")

        // Denial violations support
        if (json.has("denialViolations")) {
            // Only each entry's "violationMessage" is kept; an entry without one adds "".
            val jsonArray = json.optJSONArray("denialViolations")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val curViolation = jsonArray.optJSONObject(i)
                val message = curViolation.optString("violationMessage")
                denialViolations.add(message)
            }
        }
    }
    //endregion

    //region New method
    constructor(json: JSONObject, newFormat: Boolean) : this() {
        // The newer shape is read whatever the flag says; the flag only decides newDS and so which
        // expiry source getExpirationTime uses.
        if (newFormat) {
            newDS = true
        }
        // This shape carries the id as a string, so the string-reading DutySwapTradeID overload is
        // used.
        id = DutySwapTradeID(json, true)

        if (json.has("initiator")) {
            val initiatingStaffJson = json.getJSONObject("initiator")
            initiatingStaff = DutySwapCrewInfo(initiatingStaffJson, "staffId")
        }

        if (json.has("acceptor")) {
            val acceptingStaffJson = json.getJSONObject("acceptor")
            acceptingStaff = DutySwapCrewInfo(acceptingStaffJson, "staffId")
        }

        // Date
        startDateValue = DataUtil.getDateFromString(json.optString("swapStart"))
        endDateValue = DataUtil.getDateFromString(json.optString("swapEnd"))
        try {
            val baseAirport =
                CrewMobileApplication.application.getAirport(CrewMobileApplication.application.profile?.crewBase)
            startDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDateValue, baseAirport.timezone, baseAirport.timezoneName)
            endDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDateValue, baseAirport.timezone, baseAirport.timezoneName)
        } catch (ignored: Exception) {
        }

        status = json.optString("status")
        // valueOf throws IllegalArgumentException unless the text is exactly an enum name such as
        // "PENDING"; a missing status gives "", which throws as well.
        status = RequestStatus.valueOf(status).name
        creationTimeValue = DataUtil.getDateFromIsoString(json.optString("submissionDateLocal"))
        // Both expiry dates stay null when their keys are absent, and getExpirationTime then
        // returns "".
        expiryDateUTC = DataUtil.getDateFromIsoString(json.optString("expiryDateUtc"))
        expiryDateLocal = DataUtil.getDateFromIsoString(json.optString("expiryDateLocal"))

        if(json.has("violations")) {
            val arrayJason = json.optJSONArray("violations")
            val size = arrayJason.length()
            for (i in 0 until size) {
                val obtenerDato = arrayJason.optJSONObject(i)
                val message = obtenerDato.optString("message")
                denialViolations.add(message)
            }
        }
        // allowedActions stays null when the key is absent and is an empty list when the array is
        // present but empty.
        if (json.has("allowedActions")) {
            allowedActions = ArrayList()
            val arrayAllowedActions = json.getJSONArray("allowedActions")

            val length = arrayAllowedActions.length()
            for (i in 0 until length) {
                val allowedActionsString = arrayAllowedActions.optString(i)
                allowedActions?.add(AllowedActions.valueOf(allowedActionsString))
            }
        }

    }
    //endregion

    @Suppress("unused")
    fun getExpirationTime(resources: Resources): String? {
        // The flag given to getTimeRange is false only when a UTC expiry exists and is before now;
        // an expiry one hour ago gives false, and a missing UTC expiry gives true.
        if (newDS) {
            var currentDate = false
            return if (expiryDateLocal != null) {
                if (expiryDateUTC != null && expiryDateUTC!!.before(Date())) {
                    currentDate = false
                } else {
                    currentDate = true
                }
                UiUtil.getTimeRange(expiryDateLocal!!, resources, currentDate)
            } else {
                ""
            }
        }
        else {
            // Returns the raw "expiring" text from the request-type shape, "" when it was absent;
            // objects from the boolean constructor with a false flag never set it.
            return expirationTime
        }
    }
    //endregion

    //region PARCEL
    constructor(parcel: Parcel) : this() {
        // Reads fields in the exact order writeToParcel writes them; a null id falls back to an
        // empty DutySwapTradeID with version -1.
        id = parcel.readParcelable(DutySwapTradeID::class.java.classLoader) ?: DutySwapTradeID()
        // Dates written as 0 come back as Date(0) rather than null; the startDate, endDate and
        // creationTime getters map that back to null.
        startDateValue = Date(parcel.readLong())
        endDateValue = Date(parcel.readLong())
        status = parcel.readString() ?: ""
        creationTimeValue = Date(parcel.readLong())
        initiatingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
        acceptingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
        companyCode = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        tradeBoardId = parcel.readString()
        denialViolations = parcel.createStringArrayList() ?: ArrayList()
        expirationTime = parcel.readString()
        // A missing expiry is written as 0 and comes back as null, as getExpirationTime expects.
        expiryDateUTC = parcel.readLong().let { if (it == 0L) null else Date(it) }
        expiryDateLocal = parcel.readLong().let { if (it == 0L) null else Date(it) }

        val list = java.util.ArrayList<String>()
        parcel.readList(list, String::class.java.classLoader)

        // An empty list leaves allowedActions null, so an empty list before parcelling becomes
        // null after it.
        if (list.isNotEmpty()) {
            allowedActions = ArrayList()
        }
        for(name in list) {
            allowedActions?.add(AllowedActions.valueOf(name))
        }
        newDS = parcel.readInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order defines the format the Parcel constructor reads, so a field added or moved
        // here needs the same change there.
        parcel.writeParcelable(id, flags)
        parcel.writeLong(startDateValue?.time ?: 0)
        parcel.writeLong(endDateValue?.time ?: 0)
        parcel.writeString(status)
        parcel.writeLong(creationTimeValue?.time ?: 0)
        parcel.writeParcelable(initiatingStaff, flags)
        parcel.writeParcelable(acceptingStaff, flags)
        parcel.writeString(companyCode)
        parcel.writeString(description)
        parcel.writeString(tradeBoardId)
        parcel.writeStringList(denialViolations)
        parcel.writeString(expirationTime)
        parcel.writeLong(expiryDateUTC?.time ?: 0)
        parcel.writeLong(expiryDateLocal?.time ?: 0)

        // Actions are written as their enum names and a null list is written as empty, so both
        // come back as null.
        val listNames = allowedActions?.map { it.name } ?: emptyList()
        parcel.writeList(listNames)
        // newDS is written last as 0 or 1, matching the final read in the Parcel constructor.
        parcel.writeInt(if (newDS) 1 else 0)
    }
    //endregion

    companion object CREATOR : Parcelable.Creator<DutySwapTradeRequest> {
        override fun createFromParcel(parcel: Parcel): DutySwapTradeRequest {
            return DutySwapTradeRequest(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapTradeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
