/*
 * Holds one crew leave request, built either from a backend JSON object or from a Parcel, and
 * written back to a Parcel by writeToParcel. The JSON constructor also derives local times by
 * converting the parsed dates with the timezone of the current profile's crew base airport. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so any new field
 * must be added at the same position in both. Missing dates are written as 0, and the local-date
 * getters turn a time of 0 back into null.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.Violation
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.AllowedAction
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Defaults of -1, empty strings and new Dates are placeholders, and each secondary constructor
 * overwrites only the fields it finds in its source.
 */
class LeaveRequest() : Parcelable {
    var days: Int = -1
        private set
    private var startDate: Date? = Date()
    private var endDate: Date? = Date()
    /**
     * A time of 0 is read as "no date": writeToParcel writes a null date as 0L, so null survives a
     * Parcel round trip through this getter. The private startDate and endDate have no such getter
     * and come back as Date(0).
     */
    var startDateLocal: Date? = Date()
        get() = if (field?.time == 0L) null else field
        private set
    var endDateLocal: Date? = Date()
        get() = if (field?.time == 0L) null else field
        private set
    var id: Int = -1
        private set
    var leaveAction: String = ""
        private set
    var leaveActionDetails: LeaveActionDetails? = LeaveActionDetails()
        private set
    var points: Int = -1
        private set
    private var type: String = ""
    var version: Int = -1
        private set
    private var activityCode: String = ""
    private var approvedOn: Date? = Date()
    private var submittedOn: Date? = Date()
    private var companyCode: String = ""
    var participantStaffId: String = ""
        private set
    /**
     * Starts as an empty list because the JSON constructor only appends to it and never creates a
     * new list.
     */
    var violations: ArrayList<Violation>? = ArrayList()
        private set
    var allowedActions: ArrayList<LeaveAllowedAction>? = null
        private set
    var daySourceRangeDetails: ArrayList<DaySource>? = null
        private set
    var submittedOnLocal: Date? = null
        get() = if (field?.time == 0L) null else field
        private set
    private var approvedOnLocal: Date? = null
    var status: RequestsStatuses? = null
        private set
    private var canExchange: ArrayList<AllowedAction>? = null
    var rejectReasons: String? = null
        private set

    /**
     * Reads must follow writeToParcel's write order one for one; a shifted read misreads every
     * value after it.
     */
    constructor(parcel: Parcel) : this() {
        val allowedActionsNamesList = parcel.createStringArrayList()
        allowedActions = ArrayList()
        if (allowedActionsNamesList != null) {
            for (allowedActionName in allowedActionsNamesList) {
                // valueOf throws IllegalArgumentException for any name that is not a
                // LeaveAllowedAction constant.
                allowedActions?.add(LeaveAllowedAction.valueOf(allowedActionName))
            }
        }

        days = parcel.readInt()
        startDate = Date(parcel.readLong())
        endDate = Date(parcel.readLong())
        id = parcel.readInt()
        leaveAction = parcel.readString().orEmpty()
        points = parcel.readInt()
        type = parcel.readString().orEmpty()
        version = parcel.readInt()
        startDateLocal = Date(parcel.readLong())
        endDateLocal = Date(parcel.readLong())
        // When writeToParcel wrote a null list, createTypedArrayList returns null, so a null list
        // comes back as an empty one.
        daySourceRangeDetails = parcel.createTypedArrayList(DaySource.CREATOR) ?: ArrayList()
        activityCode = parcel.readString().orEmpty()
        companyCode = parcel.readString().orEmpty()
        submittedOn = Date(parcel.readLong())
        submittedOnLocal = Date(parcel.readLong())
        approvedOn = Date(parcel.readLong())
        approvedOnLocal = Date(parcel.readLong())
        // A null status was written as a null string, and let keeps it null here rather than
        // calling valueOf.
        status = parcel.readString()?.let { RequestsStatuses.valueOf(it) }
        violations = parcel.createTypedArrayList(Violation.CREATOR)
        canExchange = parcel.createTypedArrayList(AllowedAction.CREATOR) ?: ArrayList()
        rejectReasons = parcel.readString()
        // leaveActionDetails is written last and only when non-null, so it is read last. If either
        // caught exception is thrown, the default instance from the field initializer stays in
        // place.
        try {
            leaveActionDetails = parcel.readParcelable<LeaveActionDetails>(LeaveActionDetails::class.java.classLoader)
        } catch (e: IndexOutOfBoundsException) {
        } catch (e: ClassCastException) {
        }
    }

    /**
     * optInt and optString return 0 and an empty string for absent keys, so fields parsed that way
     * are 0 or empty here, not the -1 defaults.
     */
    constructor(jObject: JSONObject) : this() {
        if (jObject.has("canExchange")) {
            val canExchangeJSONArray = jObject.optJSONArray("canExchange")
            canExchange = ArrayList()

            // optJSONArray returns null when the value is not an array, which gives a length of 0
            // and leaves canExchange as an empty list.
            val length = canExchangeJSONArray?.length() ?: 0
            for (i in 0 until length) {
                canExchange?.add(AllowedAction(canExchangeJSONArray.getJSONObject(i)))
            }
        }

        if (jObject.has("allowedActions")) {
            allowedActions = ArrayList()
            val allowedActionsJsonArray = jObject.optJSONArray("allowedActions")

            val length = allowedActionsJsonArray.length()
            for (i in 0 until length) {
                // Each array element must be the exact name of a constant, or valueOf throws and
                // construction fails.
                allowedActions?.add(LeaveAllowedAction.valueOf(allowedActionsJsonArray.getString(i)))
            }
        }

        days = jObject.optInt("days")
        startDate = DataUtil.getDateFromIsoString(jObject.optString("startDate"))
        endDate = DataUtil.getDateFromIsoString(jObject.optString("endDate"))
        id = jObject.optInt("id")
        version = jObject.optInt("version")
        leaveAction = jObject.optString("leaveAction")

        // For a JSON null, JSONObject.NULL.equals(null) is true, so an explicit null keeps the
        // default LeaveActionDetails.
        if (jObject.has("leaveActionDetails") && !jObject["leaveActionDetails"].equals(null)) {
            leaveActionDetails = LeaveActionDetails(jObject.optJSONObject("leaveActionDetails") ?: JSONObject())
        }

        points = jObject.optInt("points")
        type = jObject.optString("type")

        // local times are recalculated for the crew base airport of the current profile
        val application = CrewMobileApplication.application
        val base: AirportModel = application.getAirport(application.profile?.crewBase)

        // Both local dates use the same base airport, which is also used for the submitted and
        // approved dates below.
        startDateLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDate, base.timezone, base.timezoneName)
        endDateLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDate, base.timezone, base.timezoneName)

        if (jObject.has("daySourceRangeDetails")) {
            // getJSONArray throws JSONException if the key holds something other than an array.
            val daySourceRangeDetailsJsonArray: JSONArray = jObject.getJSONArray("daySourceRangeDetails")
            daySourceRangeDetails = ArrayList()
            val length: Int = daySourceRangeDetailsJsonArray.length()

            for (i in 0 until length) {
                val daySourceObject: JSONObject = daySourceRangeDetailsJsonArray.getJSONObject(i)
                daySourceRangeDetails?.add(DaySource(daySourceObject))
            }
        }

        activityCode = jObject.optString("activityCode")
        companyCode = jObject.optString("companyCode")

        // Without this key, submittedOn keeps its initializer (the time of construction) and
        // submittedOnLocal stays null.
        if (jObject.has("submittedOn")) {
            submittedOn = DataUtil.getDateFromIsoString(jObject.optString("submittedOn"))
            submittedOnLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(submittedOn, base.timezone, base.timezoneName)
        }

        if (jObject.has("approvedOn")) {
            approvedOn = DataUtil.getDateFromIsoString(jObject.optString("approvedOn"))
            approvedOnLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(approvedOn, base.timezone, base.timezoneName)
        }

        participantStaffId = jObject.optString("participantStaffId")

        // ниже находится значение статуса с бека. Возможные значения есть в енаме RequestsStatuses
        if (jObject.has("status")) {
            // Any string that is not exactly a RequestsStatuses name makes valueOf throw.
            status = RequestsStatuses.valueOf(jObject.getString("status"))
        }

        // Parses only a non-empty array; a missing, non-array or empty value leaves violations as
        // the initial empty list.
        if (jObject.has("violations") && (jObject.optJSONArray("violations")?.length() ?: 0) > 0) {
            val violationsJsonArray = jObject.optJSONArray("violations")

            violationsJsonArray?.let {
                val length = it.length()
                for (i in 0 until length) {
                    val item = it.getJSONObject(i)
                    violations?.add(Violation(item))
                }
            }
        }

        // rejectReasons is set only when rejectReason is an object containing "reason"; in every
        // other case it stays null.
        if (jObject.has("rejectReason")) {
            if (jObject.optJSONObject("rejectReason")?.has("reason") == true) {
                val rejectReasonObject = jObject.optJSONObject("rejectReason")
                rejectReasons = rejectReasonObject?.optString("reason")
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enum constants are stored by name and restored with valueOf. A null list is written as
        // empty, so after a round trip allowedActions is an empty list.
        parcel.writeStringList(allowedActions?.map { it.name } ?: ArrayList())
        parcel.writeInt(days)
        // A null date is written as 0. The reader turns it back into Date(0), which the local-date
        // getters report as null.
        parcel.writeLong(startDate?.time ?: 0)
        parcel.writeLong(endDate?.time ?: 0)
        parcel.writeInt(id)
        parcel.writeString(leaveAction)
        parcel.writeInt(points)
        parcel.writeString(type)
        parcel.writeInt(version)
        parcel.writeLong(startDateLocal?.time ?: 0L)
        parcel.writeLong(endDateLocal?.time ?: 0L)
        parcel.writeTypedList(daySourceRangeDetails)
        parcel.writeString(activityCode)
        parcel.writeString(companyCode)
        parcel.writeLong(submittedOn?.time ?: 0L)
        parcel.writeLong(submittedOnLocal?.time ?: 0L)
        parcel.writeLong(approvedOn?.time ?: 0L)
        parcel.writeLong(approvedOnLocal?.time ?: 0L)
        parcel.writeString(status?.name)
        parcel.writeTypedList(violations)
        parcel.writeTypedList(canExchange)
        parcel.writeString(rejectReasons)
        // This must stay the last write because the reader depends on it being optional and at the
        // end.
        leaveActionDetails?.let {
            parcel.writeParcelable(it, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * возможные значения статусов заявки
     */
    enum class RequestsStatuses {
        /**
         * Constant names must match the backend's status strings exactly, since the JSON and
         * Parcel paths both look them up with valueOf.
         */
        APPROVED,
        CANCELED,
        DENIED,
        ERROR,
        PROCESSING,
        REJECTED,
        TO_ACCEPT
    }

    enum class LeaveAllowedAction {
        /**
         * These names are written into Parcels and matched against JSON strings, so renaming a
         * constant breaks both lookups.
         */
        EXCHANGE,
        SWAP,
        ACCEPT,
        CANCEL,
        REJECT
    }

    /**
     * Required by Parcelable: it rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LeaveRequest> {
        override fun createFromParcel(parcel: Parcel): LeaveRequest {
            return LeaveRequest(parcel)
        }

        override fun newArray(size: Int): Array<LeaveRequest?> {
            // Returns an array of nulls; the platform fills it with instances afterwards.
            return arrayOfNulls(size)
        }
    }

}
