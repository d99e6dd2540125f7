/*
 * Holds a pairing change from a notification: a pattern label, local start and end times, and
 * three lists of ids for deltas that were added, modified or deleted. The JSON constructor fills
 * these fields. The no-argument constructor leaves the lists empty and the dates null.
 * writeToParcel and the Parcel constructor carry everything after the base class's fields, in this
 * order: label, start, end, then each list as a count followed by its ints. Both sides must follow
 * that order exactly.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class PairingDelta : BaseNotificationDelta {
    private var patternLabel: String? = null
    /**
     * Every constructor leaves this at least an empty list, so writeToParcel takes its size
     * without a null check; the same holds for the other two lists.
     */
    var addedDeltasIds = ArrayList<Int>()
        private set
    var modifiedDeltasIds = ArrayList<Int>()
        private set
    var deletedDeltasIds = ArrayList<Int>()
        private set
    private var startDateTimeLoc: Date? = null
    private var endDateTimeLoc: Date? = null

    constructor() : super() {
    }

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            patternLabel = json.optString("patternLabel")
            startDateTimeLoc =
                DataUtil.getFormattedDateTimeString(json.optString("startDateTimeLoc"))
            endDateTimeLoc =
                DataUtil.getFormattedDateTimeString(json.optString("endDateTimeLoc"))
            // Reset before parsing, so a missing key, a value that is not an array, or an empty
            // array all leave an empty list.
            addedDeltasIds = ArrayList()
            if (json.has("addedDeltasIds")) {
                val array = json.optJSONArray("addedDeltasIds")
                if (array != null && array.length() > 0) {
                    val tempJsonArray = json.optJSONArray("addedDeltasIds")
                    tempJsonArray?.let {
                        for (i in 0 until it.length()) {
                            // optInt yields 0 for an element that is not a number, so ["4", "a"]
                            // gives [4, 0].
                            addedDeltasIds.add(it.optInt(i))
                        }
                    }
                }
            }
            modifiedDeltasIds = ArrayList()
            if (json.has("modifiedDeltasIds")) {
                val array = json.optJSONArray("modifiedDeltasIds")
                if (array != null && array.length() > 0) {
                    val tempJsonArray = json.optJSONArray("modifiedDeltasIds")
                    tempJsonArray?.let {
                        for (i in 0 until it.length()) {
                            modifiedDeltasIds.add(it.optInt(i))
                        }
                    }
                }
            }
            deletedDeltasIds = ArrayList()
            if (json.has("deletedDeltasIds")) {
                val array = json.optJSONArray("deletedDeltasIds")
                if (array != null && array.length() > 0) {
                    val tempJsonArray = json.optJSONArray("deletedDeltasIds")
                    tempJsonArray?.let {
                        for (i in 0 until it.length()) {
                            deletedDeltasIds.add(it.optInt(i))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(patternLabel)
        dest.writeLong(startDateTimeLoc?.time ?: 0)
        dest.writeLong(endDateTimeLoc?.time ?: 0)
        // Each list is written as its size, then its values. Added [3, 7], modified [] and deleted
        // [9] are written as 2, 3, 7, 0, 1, 9.
        dest.writeInt(addedDeltasIds.size)
        for (i in addedDeltasIds) {
            dest.writeInt(i)
        }
        dest.writeInt(modifiedDeltasIds.size)
        for (i in modifiedDeltasIds) {
            dest.writeInt(i)
        }
        dest.writeInt(deletedDeltasIds.size)
        for (i in deletedDeltasIds) {
            dest.writeInt(i)
        }
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        patternLabel = `in`.readString()
        // Date(0) here means the date was null when written; the getters map it back to null.
        startDateTimeLoc = Date(`in`.readLong())
        endDateTimeLoc = Date(`in`.readLong())
        addedDeltasIds = ArrayList()
        // This size must be the first int after the two dates; reading anything else first would
        // shift every later read.
        val tempAddedDeltasIdsSize = `in`.readInt()
        for (j in 0 until tempAddedDeltasIdsSize) {
            addedDeltasIds.add(`in`.readInt())
        }
        modifiedDeltasIds = ArrayList()
        val tempModifiedDeltasIdsSize = `in`.readInt()
        for (j in 0 until tempModifiedDeltasIdsSize) {
            modifiedDeltasIds.add(`in`.readInt())
        }
        deletedDeltasIds = ArrayList()
        val tempDeletedDeltasIdsSize = `in`.readInt()
        for (j in 0 until tempDeletedDeltasIdsSize) {
            deletedDeltasIds.add(`in`.readInt())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // A zero time marks a date that was missing when parcelled
    fun getStartDateTimeLoc(): Date? {
        return if (startDateTimeLoc != null && startDateTimeLoc!!.time == 0L) null else startDateTimeLoc
    }

    fun getEndDateTimeLoc(): Date? {
        // Any date of exactly 0 ms is reported as null, including a real epoch time.
        return if (endDateTimeLoc != null && endDateTimeLoc!!.time == 0L) null else endDateTimeLoc
    }

    companion object CREATOR : Parcelable.Creator<PairingDelta?> {
        override fun createFromParcel(parcel: Parcel): PairingDelta? {
            return PairingDelta(parcel)
        }

        override fun newArray(size: Int): Array<PairingDelta?> {
            return arrayOfNulls(size)
        }
    }

}
