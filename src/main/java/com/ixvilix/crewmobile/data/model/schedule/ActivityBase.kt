/*
 * Models one crew schedule activity that is built either from a JSON object or from a Parcel. The
 * JSON path sends each timestamp string through DataUtil into a private nullable raw Date, then
 * fills in missing times from the scheduled ones. The Parcel path must read fields in exactly the
 * order writeToParcel writes them. Public time getters turn a zero epoch time into null, which is
 * how an absent time survives parceling. The is* properties classify the activity by its runtime
 * subclass, and collectedCustomAttributes merges attributes from the roster, pairing, duty and the
 * activity into one deduplicated list.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.StaticDataUtil
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Satisfies ComparableByCreationDate through creationDate, which the JSON constructor sets to the
 * moment of parsing rather than to any value found in the JSON.
 */
open class ActivityBase : Schedule.ComparableByCreationDate, Parcelable {
    var id = ""
    var activityType = ActivityType.NOT_SET
    var activitySubType = ActivitySubType.NULL

    /**
     * This returns the raw activity type code
     */
    var activityTypeCode = ""
    /**
     * this value here hold the raw value of activity type code description
     */
    private var activityTypeCodeDescriptionRaw:String? = null

    /**
     * Computed on every read from the code and the raw description via StaticDataUtil.
     * writeToParcel stores this computed value, and the Parcel constructor reads it back into the
     * raw field.
     */
    val activityTypeCodeDescription:String?
        get() { return StaticDataUtil.getActivityTypeCodeDescriptionForNonOp(activityTypeCode, activityTypeCodeDescriptionRaw)
        }

    var startAirportCode = ""
    var endAirportCode = ""
    private var remarks = ""
    private var position = ""

    var isClonedActivityForOvernightAppearance = false

    /**
     * Filled only by the JSON or Parcel constructor. Callers cannot replace the list, but they can
     * still change its contents.
     */
    var trainings : ArrayList<Training> = ArrayList()
        private set

    /**
     * Used as the key into the roster's duty-level attributes and into schedule.duties in
     * collectedCustomAttributes.
     */
    var dutyId: String? = ""
    var pairingId = ""
    var rosterId: String? = ""
    override var creationDate = Date()

    val customAttrs = ArrayList<CustomDatedAttribute>()
    var fdcList = ArrayList<FlightDesignationCode>()
        private set
    var activityInPairing = ActivityInPairingType.NotSet
    var sequenceNumber = 0

    // region "times and dates"

    /** this corresponds to the value 'scheduledStartDateTime' related to base activity object */
    private var scheduledStartDateTimeRaw: Date? = null

    /** this corresponds to the value 'scheduledEndDateTime' related to base activity object */
    private var scheduledEndDateTimeRaw: Date? = null

    /**
     * this corresponds to the value 'scheduledStartDateTimeLocal' related to base
     * activity object
     */
    private var scheduledStartDateTimeLocalRaw: Date? = null
    /**
     * this corresponds to the value 'scheduledEndDateTimeLocal' related to base activity
     * object
     */
    private var scheduledEndDateTimeLocalRaw: Date? = null

    /** this corresponds to the value 'startTime' related to base activity object */
    private var startTimeRaw: Date? = null

    /** this corresponds to the value 'endTime' related to base activity object */
    private var endTimeRaw: Date? = null

    /** this corresponds to the value 'startTimeLocal' related to base activity object */
    private var startTimeLocalRaw: Date? = null

    // a stored time of 0 means "not set"
    var startTimeLocal: Date?
        get() {
            // Example: a raw Date(0), which the Parcel constructor produces when the written value
            // was null, reads back as null here. Any other Date is returned unchanged. The other
            // time getters below follow the same rule.
            return startTimeLocalRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            startTimeLocalRaw = value}
    var endTimeLocal: Date?
        get() {
            return endTimeLocalRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            endTimeLocalRaw = value}
    var startTime: Date?
        get() {
            return startTimeRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            startTimeRaw = value}
    var endTime: Date?
        get() {
            return endTimeRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            endTimeRaw = value}

    /** this corresponds to the value 'endTimeLocal' related to base activity object */
    private var endTimeLocalRaw: Date? = null
    var scheduledStartDateTimeLocal: Date?
    get() {
        return scheduledStartDateTimeLocalRaw.let {
            if (it != null && it.time == 0L) null else it
        }
    }
    set(value) {
        scheduledStartDateTimeLocalRaw = value
    }

    var scheduledEndDateTimeLocal: Date?
            get() {
                return scheduledEndDateTimeLocalRaw.let {
                    if (it != null && it.time == 0L) null else it
                }
            }
            set(value) {
                scheduledEndDateTimeLocalRaw = value
            }

    var scheduledStartDateTime: Date?
        get() {
            return scheduledStartDateTimeRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            scheduledStartDateTimeRaw = value }

    var scheduledEndDateTime: Date?
        get() {
            return scheduledEndDateTimeRaw.let { if (it != null && it.time == 0L) null else it }
        }
        set(value) {
            scheduledEndDateTimeRaw = value
        }
    // endregion "times and dates"
    var isUnpublished = false
    /**
     * True only when the JSON constructor made up a transport end time. It is carried through the
     * Parcel as 1 or 0.
     */
    var fakeEndTime: Boolean = false
        private set

    constructor()

    /**
     * id, sequenceNumber and activityType are required: getString and getInt throw JSONException
     * when the key is missing. An activityType that names no ActivityType constant after
     * upper-casing throws IllegalArgumentException. The other string fields use optString, which
     * gives an empty string when the key is absent.
     */
    constructor(jo: JSONObject) {

        this.id = jo.getString("id")
        this.sequenceNumber = jo.getInt("sequenceNumber")
        this.activityType = ActivityType.valueOf(jo.getString("activityType").uppercase(Locale.ROOT))
        // Only IllegalArgumentException is caught, so an unknown subtype becomes NULL, while a
        // missing key still throws JSONException.
        this.activitySubType = try {
            ActivitySubType.valueOf(jo.getString("activitySubType").uppercase(Locale.ROOT))
        } catch (ex:java.lang.IllegalArgumentException) {
            ActivitySubType.NULL
        }
        this.activityTypeCode = jo.optString("activityTypeCode")
        this.activityTypeCodeDescriptionRaw = jo.optString("activityTypeDescription")
        this.startAirportCode = jo.optString("startAirportCode")
        this.endAirportCode = jo.optString("endAirportCode")
        this.remarks = jo.optString("remarks")
        this.position = jo.optString("position")

        // Each time string is first normalized by getDateTimeString and then parsed. A null result
        // marks that time as unknown for the fallbacks further down.
        this.scheduledStartDateTimeRaw =
                DataUtil.getDateFmStringWithTime(
                    DataUtil.getDateTimeString(jo.optString("scheduledStartDateTime")))
        this.scheduledEndDateTimeRaw =
                DataUtil.getDateFmStringWithTime(
                    DataUtil.getDateTimeString(jo.optString("scheduledEndDateTime")))
        this.scheduledStartDateTimeLocalRaw =
                DataUtil.getDateFmStringWithTime(
                    DataUtil.getDateTimeString(jo.optString("scheduledStartDateTimeLocal")))
        this.scheduledEndDateTimeLocalRaw =
                DataUtil.getDateFmStringWithTime(
                    DataUtil.getDateTimeString(jo.optString("scheduledEndDateTimeLocal")))

        this.startTimeRaw = DataUtil.getDateFmStringWithTime(
            DataUtil.getDateTimeString(jo.optString("startTime")))
        this.endTimeRaw = DataUtil.getDateFmStringWithTime(
            DataUtil.getDateTimeString(jo.optString("endTime")))
        this.startTimeLocalRaw =
                DataUtil.getDateFmStringWithTime(
                    DataUtil.getDateTimeString(jo.optString("startTimeLocal")))
        this.endTimeLocalRaw = DataUtil.getDateFmStringWithTime(
            DataUtil.getDateTimeString(jo.optString("endTimeLocal")))

        // populate trainings data
        if(jo.has("trainings")) {
            val trainingsArray = jo.getJSONArray("trainings")
            trainingsArray.let { trainingsJsonArray ->
                (0 until trainingsJsonArray.length()).forEach {
                    // Each element is cast to JSONObject, and every Training receives this
                    // activity's activityTypeCode, which is why that code is assigned above before
                    // this loop.
                    val obj = trainingsJsonArray.get(it) as JSONObject
                    trainings.add(Training(obj, this.activityTypeCode))
                }
            }
        }

        //check the times
        if (this.startTimeLocalRaw == null)
            // The actual local start and end default to the scheduled local values. This step
            // reads through the getters, so a scheduled time with epoch 0 becomes null rather than
            // being copied.
            this.startTimeLocalRaw =  this.scheduledStartDateTimeLocal
        if (this.endTimeLocalRaw == null)
            this.endTimeLocalRaw =  this.scheduledEndDateTimeLocal

        // main custom attributes
        if (jo.has("customAttributes")) {
            // optJSONArray yields null when the value is not an array, so the length check treats
            // that like an empty list. A malformed element is printed and skipped without stopping
            // the loop.
            if ((jo.optJSONArray("customAttributes")?.length() ?: 0) > 0) {
                var caList = jo.optJSONArray("customAttributes")
                for (iFor in 0 until caList.length()) {
                    try {
                        var jsonObject = caList.getJSONObject(iFor)
                        val cda = CustomDatedAttribute(jsonObject)
                        this.customAttrs.add(cda);
                    } catch (e: JSONException) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Flight Designation Code
        if (jo.has("fdcList")) {
            val fdcArr = jo.getJSONArray("fdcList")
            fdcArr.let {fdcJsonArray ->
                (0 until fdcJsonArray.length()).forEach {
                    val obj = fdcJsonArray.get(it) as JSONObject
                    fdcList.add(FlightDesignationCode(obj))
                }
            }
        }

        // Set after parsing, so two activities parsed in sequence compare by parse order.
        this.creationDate = Date()

        //Create fake end times for transports whose end times are not known
        if (this.endTimeRaw == null && this.endTimeLocalRaw == null && this.isTransport) {
            this.endTimeRaw = this.scheduledStartDateTimeRaw?.let { Date(it.time + (60 * 1000)) }
            this.endTimeLocalRaw = this.scheduledStartDateTimeLocalRaw?.let { Date(it.time + (60 * 1000)) }
            this.fakeEndTime = true
        }
    }

    val isStandBy: Boolean
        get() {
            return this is ActivityNonOp && this.isStandby()
        }

    /**
     * isFlight and isFlightTraining split ActivityFly by whether trainings is empty, so exactly
     * one of the two is true for any ActivityFly.
     */
    val isFlight: Boolean
        get() {
            //if it have training it can not be flight
            return this is ActivityFly && this.trainings.isEmpty()
        }

    val isFlightTraining: Boolean
        get() {
            return this is ActivityFly && !this.trainings.isEmpty()
        }

    val isHotel: Boolean
        get() {
            return this is ActivityHotel
        }

    val isTransport: Boolean
        get() {
            return this is ActivityTransport
        }

    val isTraining: Boolean
        get() {
            return this is ActivityNonOp && this.isNonOpTraining()
        }

    /**
     * Any ActivityBaseFlight that is not an ActivityFly, or a subclass of ActivityFly, counts as
     * Oat.
     */
    val isOat: Boolean
        get() {
            return this is ActivityBaseFlight && this !is ActivityFly
        }

    val isDayOff: Boolean
        get() {
            return this is ActivityNonOp && this.isDayoff()
        }

    val isLeave: Boolean
        get() {
            return this is ActivityNonOp && this.isLeaveNonOp()
        }

    val isGround: Boolean
        get() {
            return this is ActivityNonOp && this.isNonOpGround()
        }

    val isOther: Boolean
        get() {
            return this is ActivityNonOp && this.isGeneric()
        }

    val isTravel: Boolean
        get() {
            return this is ActivityNonOp && this.isNonOpTravel()
        }

    val isCheckIn: Boolean
        get() {
            return this is ActivityCheck && this.isCheckin()
        }

    /**
     * This is the negation of isCheckIn, so every ActivityCheck is either a check-in or a
     * check-out.
     */
    val isCheckOut: Boolean
        get() {
            return this is ActivityCheck && !this.isCheckin()
        }

    /**
     * Retrieves any custom attributes to be displayed for this activity
     * @param schedule the main schedule object in which this activity resides
     * @return an ArrayList of attributes
     * **/
    fun collectedCustomAttributes(schedule: Schedule): ArrayList<CustomDatedAttribute> {
        // Sources are appended in a fixed order that decides which duplicate survives. The order
        // is: the roster's pairing-level attributes, the roster's duty-level attributes for
        // dutyId, the roster's flight or non-flight entries for this activity, then the schedule's
        // pairing, the duty, and finally this activity's own attributes.
        val allCustomAttrs: ArrayList<CustomDatedAttribute> = ArrayList()

        // A null or unknown rosterId makes roster null, and every roster-based step below then
        // adds nothing.
        val roster = schedule.rosters[this.rosterId]
        rosterCustomAttrs@ run {
            val rosterCustomAttrs = roster?.customAttrs
            // All of the roster's pairing-rostered attributes are added; they are not filtered by
            // pairingId.
            val pairingRosCustomAttrList = rosterCustomAttrs?.pairingRosteredCustomAttrs
            if(pairingRosCustomAttrList != null) {
                allCustomAttrs.addAll(pairingRosCustomAttrList)
            }
        }

        rosterCustomAttrs@ run {
            val rosterCustomAttrs = roster?.customAttrs
            val dutyRosteredCustomAttrMap = rosterCustomAttrs?.dutyRosteredCustomAttrs

            val dutyCustomAttrs = dutyRosteredCustomAttrMap?.get(this.dutyId)
            if (dutyCustomAttrs != null) {
                allCustomAttrs.addAll(dutyCustomAttrs)
            }
        }

        // rostered custom attrs for this flight
        if (this.isFlight) {
            // The lookup is first by activity id. Only when there is no entry does it retry with
            // flightLegId converted to an integer and back to a string, so a key stored in integer
            // form still matches. The cast is valid because isFlight is true only for ActivityFly.
            val flightRosteredCustomAttrsList = roster?.customAttrs?.flightRosteredCustomAttrs?.get(this.id)
            if (flightRosteredCustomAttrsList != null ) {
                allCustomAttrs.addAll(flightRosteredCustomAttrsList)
            } else {
                val flightRosteredCustomAttrs = roster?.customAttrs?.
                    flightRosteredCustomAttrs?.get(
                        (this as ActivityFly).flightLegId.toInt().toString()
                    )
                if (flightRosteredCustomAttrs != null ) {
                    allCustomAttrs.addAll(flightRosteredCustomAttrs)
                }
            }
        } else {
            // Flight trainings take this branch as well, since isFlight is false for an
            // ActivityFly that has trainings.
            val activityRosteredCustomAttrs = roster?.customAttrs?.nonFlightRosteredCustomAttrs
            val ac = activityRosteredCustomAttrs?.get(this.id)
            if(ac != null) {
                allCustomAttrs.addAll(ac)
            }
        }

        // custom attrs for this pairing
        val pairing = schedule.pairings[this.pairingId]
        if (pairing != null) {
            val ca = pairing.customAttributes
            if (ca != null) {
                allCustomAttrs.addAll(ca)
            }
        }

        // custom attrs for this duty
        val duty = schedule.duties[this.dutyId]
        if (duty != null) {
            val ca = duty.customAttributes
            if (ca != null) {
                allCustomAttrs.addAll(ca)
            }
        }

        // custom attrs for this activity
        allCustomAttrs.addAll(this.customAttrs)

        //make sure we are filtering out duplicates
        val allCustomAttributes = HashSet<List<String?>>()

        val uniqueCustomAttributes = ArrayList<CustomDatedAttribute>()
        for(item in allCustomAttrs) {
            // HashSet.add returns false for a key, value and label triple already seen, so the
            // first occurrence in source order is kept. Example: a roster attribute and an own
            // attribute that both have key A, value 1 and label L yield only the roster one. The
            // same key with a different value keeps both.
            if(allCustomAttributes.add(listOf(item.key, item.value, item.label))) {
                uniqueCustomAttributes.add(item)
            }
        }

        //add to global variable
        CrewMobileApplication.application.setCollectedCustomAttributes(uniqueCustomAttributes)

        // Just before returning, the same list is also passed to the application object, so the
        // result reaches code beyond this caller.
        return uniqueCustomAttributes
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so adding a field means changing
     * both methods at the same position. Null strings become empty strings, and a null type or
     * subtype falls back to NOT_SET or NULL.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        sequenceNumber = parcel.readInt()
        activityType = ActivityType.valueOf(parcel.readString()?.uppercase(Locale.ROOT) ?: "NOT_SET")
        activitySubType = ActivitySubType.valueOf(parcel.readString()?.uppercase(Locale.ROOT)?:"NULL")
        activityTypeCode = parcel.readString() ?: ""
        activityTypeCodeDescriptionRaw = parcel.readString()?:""
        startAirportCode = parcel.readString() ?: ""
        endAirportCode = parcel.readString() ?: ""
        remarks = parcel.readString() ?: ""
        position = parcel.readString() ?: ""
        // Every time comes back as a non-null Date, even one that was null when written (it was
        // written as 0). The public getters map those Date(0) values back to null. Example: a null
        // endTimeRaw is written as 0, read as Date(0), and endTime then returns null.
        scheduledStartDateTimeRaw = Date(parcel.readLong())
        scheduledEndDateTimeRaw = Date(parcel.readLong())
        scheduledStartDateTimeLocalRaw = Date(parcel.readLong())
        scheduledEndDateTimeLocalRaw = Date(parcel.readLong())
        startTimeRaw = Date(parcel.readLong())
        endTimeRaw = Date(parcel.readLong())
        startTimeLocalRaw = Date(parcel.readLong())
        endTimeLocalRaw = Date(parcel.readLong())


        // Appends into the lists made by the field initializers, which run before this body
        // because of the this() call.
        parcel.readTypedList(trainings, Training.CREATOR)
        parcel.readTypedList(customAttrs, CustomDatedAttribute.CREATOR)
        parcel.readTypedList(fdcList, FlightDesignationCode.CREATOR)

        dutyId = parcel.readString() ?: ""
        pairingId = parcel.readString() ?: ""
        rosterId = parcel.readString() ?: ""
        creationDate = Date(parcel.readLong())
        isUnpublished = parcel.readInt() == 1
        fakeEndTime = parcel.readInt() == 1
        // A null name falls back to NotSet; an unknown name throws IllegalArgumentException from
        // valueOf.
        activityInPairing = ActivityInPairingType.valueOf(parcel.readString()?:ActivityInPairingType.NotSet.name)
    }

    /**
     * A null dutyId or rosterId is written as a null string and comes back from the Parcel
     * constructor as an empty string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(activityType.name)
        parcel.writeString(activitySubType.name)
        parcel.writeString(activityTypeCode)
        parcel.writeString(activityTypeCodeDescription)
        parcel.writeString(startAirportCode)
        parcel.writeString(endAirportCode)
        parcel.writeString(remarks)
        parcel.writeString(position)

        // A null date is written as 0, the value the time getters treat as unset.
        parcel.writeLong(scheduledStartDateTimeRaw?.time?:0)
        parcel.writeLong(scheduledEndDateTimeRaw?.time?:0)
        parcel.writeLong(scheduledStartDateTimeLocalRaw?.time?:0)
        parcel.writeLong(scheduledEndDateTimeLocalRaw?.time?:0)
        parcel.writeLong(startTimeRaw?.time?:0)
        parcel.writeLong(endTimeRaw?.time?:0)
        parcel.writeLong(startTimeLocalRaw?.time?:0)
        parcel.writeLong(endTimeLocalRaw?.time?:0)
        parcel.writeTypedList(trainings)
        parcel.writeTypedList(customAttrs)
        parcel.writeTypedList(fdcList)

        parcel.writeString(dutyId)
        parcel.writeString(pairingId)
        parcel.writeString(rosterId)
        parcel.writeLong(creationDate.time)
        parcel.writeInt(if (isUnpublished) 1 else 0)
        parcel.writeInt(if (fakeEndTime) 1 else 0)
        parcel.writeString(activityInPairing.name)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The base version gives no summary and returns null; subclasses may override it.
     */
    open fun createPairOfStartDateAndDescription(owner:String): ActivitySummaryInfo? {
        return null
    }

    /**
     * Always builds a plain ActivityBase, so reading through this creator does not restore a
     * subclass type or any fields a subclass adds.
     */
    companion object CREATOR : Parcelable.Creator<ActivityBase> {
        override fun createFromParcel(parcel: Parcel): ActivityBase {
            return ActivityBase(parcel)
        }

        override fun newArray(size: Int): Array<ActivityBase?> {
            return arrayOfNulls(size)
        }
    }
}
