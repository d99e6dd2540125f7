/*
 * Parses and parcels the result of an open-time crew review. On top of the pairings to add and
 * drop that OTPairings handles, it carries request counters, a quota unit, and separate lists of
 * violation codes for the add side and the drop side. Both the JSON and the Parcel constructors
 * run the superclass first, and writeToParcel also writes the superclass first, so the parent's
 * two pairing arrays always come before these fields in the parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.otm.pairing.OTPairings
import org.json.JSONObject

class ReviewOpenTimeCrewResult : OTPairings {


    var maxRequests: Int = 0
    var availableRequests: Int = 0
    var quotaUnit: String = ""

    /**
     * Stays null when the JSON key is absent or its array is empty, so callers must treat null and
     * an empty list alike.
     */
    var addViolations: ArrayList<OpenTimeViolations>? = null
    var dropViolations: ArrayList<OpenTimeViolations>? = null

    constructor() {}

    constructor(json: JSONObject) : super(json) {

        with(json) {

            // optString and optInt fall back to an empty string and 0 when a key is missing, so
            // these three fields are always overwritten in the JSON path.
            quotaUnit = optString("quotaUnit")
            maxRequests = optInt("maxRequests")
            availableRequests = optInt("availableRequests")

            // Each entry is matched against the exact constant name. When a string names no
            // constant, valueOf throws IllegalArgumentException, which is caught so that the entry
            // becomes NULL instead of aborting the parse.
            if (has("addViolations") && (optJSONArray("addViolations")?.length() ?: 0) > 0) {
                addViolations = ArrayList()
                val jsonArray = optJSONArray("addViolations")
                for (i in 0 until jsonArray!!.length()) {
                    try {
                        addViolations?.add(OpenTimeViolations.valueOf(jsonArray.optString(i)))
                    } catch (e: IllegalArgumentException) {
                        addViolations?.add(OpenTimeViolations.NULL)
                    }
                }
            }


            // Same rules as the add list: an absent or empty array leaves the field null, and
            // unknown codes become NULL.
            if (has("dropViolations") && (optJSONArray("dropViolations")?.length() ?: 0) > 0) {
                dropViolations = ArrayList()
                val jsonArray = optJSONArray("dropViolations")
                for (i in 0 until jsonArray!!.length()) {
                    try {
                        dropViolations?.add(OpenTimeViolations.valueOf(jsonArray.optString(i)))
                    } catch (e: IllegalArgumentException) {
                        dropViolations?.add(OpenTimeViolations.NULL)
                    }
                }
            }


        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        with(dest) {
            writeInt(maxRequests)
            writeInt(availableRequests)
            writeString(quotaUnit)

            // A null list is written as count 0, the same as an empty one. The count tells the
            // reader how many name strings follow.
            if (addViolations != null) {
                writeInt(addViolations!!.size)
                addViolations?.forEach {
                    writeString(it.name)
                }
            } else {
                writeInt(0)
            }

            if (dropViolations != null) {
                writeInt(dropViolations!!.size)
                dropViolations?.forEach {
                    writeString(it.name)
                }
            } else {
                writeInt(0)
            }


        }
    }


    /**
     * Must read fields in exactly the order writeToParcel wrote them, after super(parcel) has
     * consumed the two pairing arrays.
     */
    constructor(parcel: Parcel) : super(parcel) {
        with(parcel) {
            maxRequests = readInt()
            availableRequests = readInt()
            quotaUnit = readString() ?: ""

            var itemCount = readInt()
            // A count of 0 leaves the list null, so an empty list that was written out comes back
            // as null. A null string read back falls back to the NULL constant.
            if (itemCount > 0) {
                addViolations = ArrayList()
                for (i in 0 until itemCount) {
                    addViolations?.add(OpenTimeViolations.valueOf(readString() ?: "NULL"))
                }
            }

            itemCount = readInt()
            if (itemCount > 0) {
                dropViolations = ArrayList()
                for (i in 0 until itemCount) {
                    dropViolations?.add(OpenTimeViolations.valueOf(readString() ?: "NULL"))
                }
            }
        }
    }

    /**
     * Codes are stored and parceled by constant name, so renaming a constant changes which strings
     * valueOf accepts. NULL is the value used for unrecognised codes.
     */
    enum class OpenTimeViolations {
        BASE_EXPIRED,
        DISALLOWED_ACTIVITY,
        DROP_THRESHOLD_EXCEEDED,
        LOCKED_PAIRING,
        MASKED_PAIRING,
        OVERLAPS_WITH_ANOTHER_PAIRING,
        PICKUP_THRESHOLD_EXCEEDED,
        QUOTA_LIMIT_EXCEEDED,
        RESTRICTED_QUALIFICATIONS,
        ROSTER_PERIOD_NOT_EQUALS,
        ROSTER_PERIOD_NOT_PUBLISHED,
        ROSTER_PERIOD_THRESHOLD_EXCEEDED,
        OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET,
        SWAP_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED,
        SWAP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED,
        DROP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED,
        ADD_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED,
        NULL,
    }

    companion object CREATOR : Parcelable.Creator<ReviewOpenTimeCrewResult> {
        override fun createFromParcel(parcel: Parcel): ReviewOpenTimeCrewResult {
            return ReviewOpenTimeCrewResult(parcel)
        }

        override fun newArray(size: Int): Array<ReviewOpenTimeCrewResult?> {
            return arrayOfNulls(size)
        }
    }

}
