/*
 * Models a non-operational schedule activity on top of ActivityBase and adds no fields of its own,
 * so its parcel and JSON forms are those of the base. Predicates classify it by activitySubType.
 * clone copies it through a Gson round trip. createPairOfStartDateAndDescription turns it into a
 * NON_OP summary entry for a given owner.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.util.DataUtil
import com.google.gson.Gson
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.json.JSONObject

open class ActivityNonOp : ActivityBase {
    constructor() { }

    constructor(parcel: Parcel) : super(parcel) { }

    constructor(json: JSONObject) : super(json) { }

    /**
     * Writes only the base fields, and the parcel constructor reads them back through super in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    fun isLeaveNonOp() = activitySubType == ActivitySubType.LEAVE

    fun isStandby() = activitySubType == ActivitySubType.STANDBY

    /**
     * GROUND splits into training or plain ground by whether trainings holds entries; this check
     * reads size directly, while isNonOpGround also treats a null list as empty.
     */
    fun isNonOpTraining() = activitySubType == ActivitySubType.GROUND && trainings.size > 0

    fun isDayoff() = activitySubType == ActivitySubType.OFF

    fun isNonOpGround() = activitySubType == ActivitySubType.GROUND && trainings.isNullOrEmpty()

    fun isNonOpTravel() = activitySubType == ActivitySubType.TRAVEL

    /**
     * Generic means none of leave, standby, training, day off or travel, where leave and training
     * come from the base properties isLeave and isTraining.
     */
    fun isGeneric() = !isLeave && !isStandby() && !isTraining && !isDayoff() && !isNonOpTravel()

    /**
     * Serializes with Gson and parses the JSON back, giving a separate instance whose nested
     * objects are newly built rather than shared with this one.
     */
    fun clone(): ActivityNonOp {
        val json = Gson().toJson(this, ActivityNonOp::class.java)
        return Gson().fromJson(json, ActivityNonOp::class.java)
    }

    override fun createPairOfStartDateAndDescription(owner: String): ActivitySummaryInfo? {
        try {
            // Example: code SBY with training gives "SBY\n<start> - <end>, \nTraining: YES", where
            // the times are what DataUtil.getTime returns for the local start and end.
            val startDateDescription = "${activityTypeCode}\n${DataUtil.getTime(startTimeLocal)} - ${DataUtil.getTime(endTimeLocal)}" + if (isTraining) ", \nTraining: YES" else ""
            // No summary is built when startTime is null; a built one carries the owner passed in
            // and this activity's pairingId.
            return startTime?.let {
                ActivitySummaryInfo(ActivityType.NON_OP,
                        R.drawable.flag,
                        startDateDescription,
                        it,
                        sequenceNumber).apply { this.owner = owner }.apply {
                    pairingId = this@ActivityNonOp.pairingId
                }
            }
        } catch (e: NullPointerException) {
            // Any NullPointerException while building the text or summary also yields null instead
            // of propagating.
            return null
        }
    }

    /**
     * Factory Android uses to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ActivityNonOp> {
        override fun createFromParcel(parcel: Parcel): ActivityNonOp = ActivityNonOp(parcel)

        override fun newArray(size: Int): Array<ActivityNonOp?> = arrayOfNulls(size)
    }
}
