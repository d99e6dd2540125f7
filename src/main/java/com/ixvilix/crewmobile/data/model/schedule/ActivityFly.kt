/*
 * Models a flown leg on top of ActivityBaseFlight, adding flight time, equipment, cancellation and
 * optional gate and terminal fields. JSON parsing fills only the numeric, equipment and
 * cancellation fields and leaves the lateinit gates and terminals unset. Parcelling writes any
 * unset one as null so the reader can skip it. createPairOfStartDateAndDescription turns the leg
 * into an ActivitySummaryInfo with two lines of text. clone copies the leg through Gson.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.util.DataUtil
import com.google.gson.Gson
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.json.JSONObject

open class ActivityFly : ActivityBaseFlight {

    var flightTime: Float = 0.0f
    var equipmentTypeCode: String = ""
    var aircraftCode: String = ""
    var flightLegId: Float = 0.0f
        private set
    var canceled: Boolean = false
    /**
     * Reading any of these four lateinit fields before assignment throws. Check
     * ::name.isInitialized first, as writeToParcel does.
     */
    lateinit var departureGate: String
    lateinit var arrivalGate: String
    lateinit var departureTerminal: String
    lateinit var arrivalTerminal: String

    constructor(): super()

    /**
     * Gates and terminals that were unset when written stay unset, and reading them throws
     * UninitializedPropertyAccessException.
     */
    constructor(parcel: Parcel) : super(parcel) {
        flightTime = parcel.readFloat()
        equipmentTypeCode = parcel.readString() ?: ""
        aircraftCode = parcel.readString() ?: ""
        flightLegId = parcel.readFloat()
        canceled = parcel.readInt() != 0
        parcel.readString()?.let { departureGate = it }
        parcel.readString()?.let { arrivalGate = it }
        parcel.readString()?.let { departureTerminal = it }
        parcel.readString()?.let { arrivalTerminal = it }
    }

    constructor(json: JSONObject) : super(json) {
        // optDouble returns NaN for a missing or non-numeric value, so flightTime and flightLegId
        // become Float.NaN rather than 0.
        flightTime = json.optDouble("flightTime").toFloat()
        equipmentTypeCode = json.optString("equipmentTypeCode")
        aircraftCode = json.optString("aircraftCode")
        flightLegId = json.optDouble("flightLegId").toFloat()
        // optBoolean gives false when canceled is missing.
        canceled = json.optBoolean("canceled")
    }

    /**
     * Order must match the parcel constructor: flightTime, equipmentTypeCode, aircraftCode,
     * flightLegId, canceled, departureGate, arrivalGate, departureTerminal, arrivalTerminal.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeFloat(flightTime)
        parcel.writeString(equipmentTypeCode)
        parcel.writeString(aircraftCode)
        parcel.writeFloat(flightLegId)
        parcel.writeInt(if (canceled) 1 else 0)
        parcel.writeString(if (::departureGate.isInitialized) departureGate else null)
        parcel.writeString(if (::arrivalGate.isInitialized) arrivalGate else null)
        parcel.writeString(if (::departureTerminal.isInitialized) departureTerminal else null)
        parcel.writeString(if (::arrivalTerminal.isInitialized) arrivalTerminal else null)
    }

    override fun createPairOfStartDateAndDescription(owner: String): ActivitySummaryInfo? {
        return try {
            // The first line holds the departure airport and local scheduled start, the second the
            // arrival airport and local scheduled end. ", Training: YES" is appended only when
            // isFlightTraining is true.
            val summaryInfo = "${flightKey.departureAirportCode} ${DataUtil.getTime(scheduledStartDateTimeLocal)}\n${flightKey.arrivalAirportCode} ${DataUtil.getTime(scheduledEndDateTimeLocal)}${if (isFlightTraining) ", Training: YES" else ""}"
            // With no scheduled start the result is null; unlike ActivityCheck, no empty summary
            // is used in its place.
            scheduledStartDateTime?.let {
                ActivitySummaryInfo(ActivityType.FLY, R.drawable.flight, summaryInfo, it, id, sequenceNumber).apply {
                    this.owner = owner
                    this.pairingId = this@ActivityFly.pairingId
                }
            }
        } catch (e: NullPointerException) {
            null
        }
    }

    /**
     * Passing ActivityFly as the type keeps the subclass fields in the copy. Gates and terminals
     * that are unset are left out of the JSON and stay unset in the copy.
     */
    override fun clone(): ActivityFly {
        val json = Gson().toJson(this, ActivityFly::class.java)
        return Gson().fromJson(json, ActivityFly::class.java)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityFly> {
        override fun createFromParcel(parcel: Parcel): ActivityFly {
            return ActivityFly(parcel)
        }

        override fun newArray(size: Int): Array<ActivityFly?> {
            return arrayOfNulls(size)
        }
    }
}
