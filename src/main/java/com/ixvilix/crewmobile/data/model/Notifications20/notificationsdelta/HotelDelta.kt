/*
 * Holds a hotel booking change from a notification: booking id, duty ids, local start and end
 * times, hotel code and name. The JSON constructor fills these fields. writeToParcel and the
 * Parcel constructor carry them across Android parcels after the base class's fields, and both
 * sides must keep one field order. A missing date travels as 0, and the getters report it as null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class HotelDelta: BaseNotificationDelta {
    var bookingId: String? = null
        private set
    /**
     * Starts as an empty list and is replaced only when the JSON has a non-empty "dutyIds" array,
     * so writeToParcel can always take its size.
     */
    private var dutyIds: MutableList<Int>? = ArrayList()
    private var startDateTimeLoc: Date? = null
    private var endDateTimeLoc: Date? = null
    var hotelCode: String? = null
        private set
    var name: String? = ""
        private set

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            bookingId = json.optString("bookingId")
            if (json.has("dutyIds") && (json.optJSONArray("dutyIds")?.length() ?: 0) > 0) {
                dutyIds = ArrayList()
                val array = json.optJSONArray("dutyIds")
                // optInt gives 0 for an element that is not a number, so ["5", "x"] becomes [5,
                // 0].
                array?.let { for (i in 0 until it.length()) { dutyIds!!.add(it.optInt(i)) } }
            }
            startDateTimeLoc = DataUtil.getFormattedDateTimeString(json.optString("startDateTimeLoc"))
            endDateTimeLoc = DataUtil.getFormattedDateTimeString(json.optString("endDateTimeLoc"))
            hotelCode = json.optString("hotelCode")
            name = json.optString("name")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(bookingId)
        // The count goes first so the Parcel constructor knows how many ints to read; ids [12, 40]
        // are written as 2, 12, 40.
        dest.writeInt(dutyIds!!.size)
        for (dutyId in dutyIds!!) {
            dest.writeInt(dutyId)
        }
        // A null date is written as 0 because writeLong needs a non-null long.
        dest.writeLong(startDateTimeLoc?.time ?: 0)
        dest.writeLong(endDateTimeLoc?.time ?: 0)
        dest.writeString(hotelCode)
        dest.writeString(name)
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        bookingId = `in`.readString()
        dutyIds = ArrayList()
        val tempDutyIdsSize = `in`.readInt()
        for (j in 0 until tempDutyIdsSize) {
            dutyIds!!.add(`in`.readInt())
        }
        // Date(0) here stands for a date that was null when written, and the getters below turn it
        // back into null.
        startDateTimeLoc = Date(`in`.readLong())
        endDateTimeLoc = Date(`in`.readLong())
        hotelCode = `in`.readString()
        name = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    // A zero time marks a date that was missing when parcelled
    fun getStartDateTimeLoc(): Date? {
        return if (startDateTimeLoc != null && startDateTimeLoc!!.time == 0L) null else startDateTimeLoc
    }

    fun getEndDateTimeLoc(): Date? {
        return if (endDateTimeLoc != null && endDateTimeLoc!!.time == 0L) null else endDateTimeLoc
    }

    companion object CREATOR : Parcelable.Creator<HotelDelta?> {
        override fun createFromParcel(parcel: Parcel): HotelDelta? {
            return HotelDelta(parcel)
        }

        override fun newArray(size: Int): Array<HotelDelta?> {
            return arrayOfNulls(size)
        }
    }
}
