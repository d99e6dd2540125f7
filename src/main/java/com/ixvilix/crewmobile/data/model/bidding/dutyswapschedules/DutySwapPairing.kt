/*
 * Builds one pairing of a duty-swap schedule from JSON and carries it between Android components
 * as a Parcelable. Two JSON constructors read different key sets. One reads startDate/endDate and
 * positionCode, and passes the listener, owner and debug flag down to every duty. The other reads
 * the startDateTime/endDateTime keys with their local variants and baseCode, and passes the debug
 * flag and pairing sequence number down. Each object in the duties array becomes a DutySwapDuty
 * owned by the pairing, and parcel reading mirrors writeToParcel field by field.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.ActivityByStartDateDescriptionListener
import com.ixvilix.crewmobile.util.DataUtil.getDateFromIsoString
import java.util.Date
import org.json.JSONObject

class DutySwapPairing : Parcelable {
    private var patternLabel: String = ""
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var positionCode = ""
    var duties = ArrayList<DutySwapDuty>()
        private set
    private var baseCode: String? = null
    private var startDateLocal: Date? = null
    private var endDateLocal: Date? = null

    /**
     * DutySwapSchedule calls this constructor and passes its staffNumber as owner; baseCode and
     * the local dates stay null here.
     */
    constructor(json: JSONObject, activityByStartDateDescriptionListener: ActivityByStartDateDescriptionListener?, owner: String, debugMode: Boolean?) {
        with(json) {
            patternLabel = optString("patternLabel")
            startDate = getDateFromIsoString(optString("startDate"))
            endDate = getDateFromIsoString(optString("endDate"))
            positionCode = optString("positionCode")

            //Duties
            if(has("duties")) {
                // getJSONArray throws JSONException if duties is present but not an array; a
                // missing key leaves duties empty.
                val jsonArray = getJSONArray("duties")
                for (i in 0 until jsonArray.length()) {
                    duties.add(DutySwapDuty(jsonArray.getJSONObject(i), activityByStartDateDescriptionListener, owner, debugMode))
                }
            }
        }
    }

    /**
     * positionCode stays empty from this constructor, since it reads no such key; each duty gets
     * the same pairingSeqNumber.
     */
    constructor(json: JSONObject, isDebugMode: Boolean, pairingSeqNumber: Int?) {
        with(json) {
            patternLabel = optString("patternLabel")
            startDate = getDateFromIsoString(optString("startDateTime"))
            endDate = getDateFromIsoString(optString("endDateTime"))
            startDateLocal = getDateFromIsoString(optString("startDateTimeLocal"))
            endDateLocal = getDateFromIsoString(optString("endDateTimeLocal"))
            baseCode = optString("baseCode")

            //Duties
            if(has("duties")) {
                val jsonArray = getJSONArray("duties")
                for (i in 0 until jsonArray.length()) {
                    duties.add(DutySwapDuty(jsonArray.getJSONObject(i), isDebugMode, pairingSeqNumber))
                }
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; null dates were written as 0L and come back
     * as Date(0), not null.
     */
    constructor(parcel: Parcel) : this() {
        patternLabel = parcel.readString() ?: ""
        startDate = Date(parcel.readLong())
        endDate = Date(parcel.readLong())
        positionCode = parcel.readString() ?: ""
        // createTypedArrayList returns null for a list written as null, which falls back to an
        // empty list.
        duties = parcel.createTypedArrayList(DutySwapDuty.CREATOR) ?: arrayListOf()
        baseCode = parcel.readString()
        startDateLocal = Date(parcel.readLong())
        endDateLocal = Date(parcel.readLong())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patternLabel)
        parcel.writeLong(startDate?.time ?: 0L)
        parcel.writeLong(endDate?.time ?: 0L)
        parcel.writeString(positionCode)
        parcel.writeTypedList(duties)
        parcel.writeString(baseCode)
        parcel.writeLong(startDateLocal?.time ?: 0L)
        parcel.writeLong(endDateLocal?.time ?: 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DutySwapPairing> {
            override fun createFromParcel(parcel: Parcel): DutySwapPairing {
                return DutySwapPairing(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapPairing?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor()
}
