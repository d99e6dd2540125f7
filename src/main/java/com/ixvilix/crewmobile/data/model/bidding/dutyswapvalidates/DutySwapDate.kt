/*
 * Holds one candidate date for a duty swap with its validity and reason, parsed from JSON in one
 * of two modes and parcelled for screens. In validation mode the date is read with
 * getDateFromString and validity comes from an empty violations array. Otherwise the ISO date is
 * shifted to the crew base airport's time zone and validity is read directly. DutySwapValidDate
 * appends its own fields after these in the parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil.getDateFromIsoString
import com.ixvilix.crewmobile.util.DataUtil.getDateFromString
import com.ixvilix.crewmobile.util.DataUtil.getDateTimeRecalculatedBasedOnAirportCode
import java.util.Date
import org.json.JSONObject

open class DutySwapDate : Parcelable {
    private var reason: String = ""
    var date: Date? = null
        get() {
            return if (field?.time == 0L) {
                null
            } else {
                field
            }
        }
        private set
    var valid: Boolean = false
        private set

    constructor(json: JSONObject, validation: Boolean = false) {
        if (validation) {
            date = getDateFromString(json.optString("date"))

            val violationsArray = json.optJSONArray("violations")
            // Violations are joined with ", " and the trailing separator is cut, so ["A","B"]
            // gives "A, B, " then "A, B"; valid is true only when the array is absent or empty.
            if (violationsArray != null && violationsArray.length() > 0) {
                for (i in 0 until violationsArray.length()) {
                    reason += "${violationsArray.optString(i)}, "
                }
                reason = reason.substring(0, reason.length - 2)
            } else {
                valid = true
            }
        } else {
            reason = json.optString("reason")

            /*Re-calculating all date and time values based on the current user's selected crew base/home base time.*/
            try {
                // Only a TypeCastException from the application or profile lookup falls back to
                // the unshifted ISO date; any other exception propagates.
                with(CrewMobileApplication.application) {
                    getAirport((CrewMobileApplication.context as CrewMobileApplication).profile?.crewBase).let { airport ->
                        date = getDateTimeRecalculatedBasedOnAirportCode(
                                getDateFromIsoString(json.optString("date")),
                                airport.timezone,
                                airport.timezoneName
                            )
                    }
                }

            } catch (e: TypeCastException) {
                date = getDateFromIsoString(json.optString("date"))
            }

            // optBoolean yields false when the key is missing.
            valid = json.optBoolean("valid")
        }
    }

    constructor(parcel: Parcel) : this() {
        reason = parcel.readString() ?: ""
        date = Date(parcel.readLong())
        valid = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        parcel.writeLong(date?.time ?: 0L)
        parcel.writeByte(if (valid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DutySwapDate> {
            override fun createFromParcel(parcel: Parcel): DutySwapDate {
                return DutySwapDate(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor()
}
