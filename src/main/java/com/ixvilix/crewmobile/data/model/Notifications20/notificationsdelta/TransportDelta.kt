/*
 * Holds a transport notification delta, read from a JSON message on top of BaseNotificationDelta's
 * fields. It carries a booking id, duty ids, local start and end times, and pick-up and drop-off
 * places. The object can be written to a Parcel and rebuilt from one, and the parcel constructor
 * reads fields in exactly the order writeToParcel writes them. A missing date goes into the parcel
 * as time 0, and the start and end getters turn that 0 back into null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Model class for Transport type Notifications.
 */
class TransportDelta : BaseNotificationDelta {

    var bookingId: String? = null
        private set
    private var dutyIds = arrayListOf<Int>()
    private var rawStartDateTimeLoc: Date? = null
    private var rawEndDateTimeLoc: Date? = null
    var pickUpPlace: String? = null
        private set
    var dropOffPlace: String? = null
        private set

    /**
     * Default constructor.
     */
    constructor() {}

    /**
     * Constructor.
     *
     * @param jsonObj
     * JSON message for the notification
     * @param notificationID
     * Notification_ID string
     */
    constructor(jsonObj: JSONObject, notificationID: String) : super(jsonObj, notificationID) {
        try {

            // A missing bookingId, pickUpPlace or dropOffPlace becomes an empty string rather than
            // null, because optString is used.
            this.bookingId = jsonObj.optString("bookingId")

            // Duty ids are replaced only when the array exists and has at least one entry;
            // otherwise the empty default list stays. optInt gives 0 for an entry that is not a
            // number.
            if (jsonObj.has("dutyIds") && (jsonObj.optJSONArray("dutyIds")?.length() ?: 0) > 0) {
                this.dutyIds = arrayListOf()
                val jsonDutyIds = jsonObj.optJSONArray("dutyIds")
                val jsonDutyLength = jsonDutyIds.length()
                for (idIndex in 0 until jsonDutyLength) {
                    this.dutyIds?.add(jsonDutyIds.optInt(idIndex))
                }
            }
            this.rawStartDateTimeLoc = DataUtil.getFormattedDateTimeString(jsonObj.optString("startDateTimeLoc"))
            this.rawEndDateTimeLoc = DataUtil.getFormattedDateTimeString(jsonObj.optString("endDateTimeLoc"))
            this.pickUpPlace = jsonObj.optString("pickUpPlace")
            this.dropOffPlace = jsonObj.optString("dropOffPlace")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(bookingId)

        dest.writeInt(dutyIds.size)
        for (item in dutyIds) {
            dest.writeInt(item)
        }

        // A null date is written as 0, so after a round trip it comes back as Date(0) rather than
        // null.
        dest.writeLong(rawStartDateTimeLoc?.time ?: 0)
        dest.writeLong(rawEndDateTimeLoc?.time ?: 0)

        dest.writeString(pickUpPlace)
        dest.writeString(dropOffPlace)
    }

    /**
     * Reads in write order: parent fields, booking id, duty count then each id, start and end
     * millis, then the two places. Changing one side without the other breaks parcelling.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        bookingId = parcel.readString()

        dutyIds = arrayListOf()
        val dutyLength = parcel.readInt()
        for (i in 0 until dutyLength) {
            dutyIds?.add(parcel.readInt())
        }
        rawStartDateTimeLoc = Date(parcel.readLong())
        rawEndDateTimeLoc = Date(parcel.readLong())

        pickUpPlace = parcel.readString()
        dropOffPlace = parcel.readString()

    }

    /**
     * Returns null only for a stored time of exactly 0, the value writeToParcel uses for a missing
     * date; any other date, or null, passes through unchanged.
     */
    fun getStartDateTimeLoc(): Date? {
        // a zero time marks an unset date
        return rawStartDateTimeLoc.takeIf { (it != null && it.time != 0L) || it == null }
    }

    fun getEndDateTimeLoc(): Date? {
        // a zero time marks an unset date
        return rawEndDateTimeLoc.takeIf { (it != null && it.time != 0L) || it == null }
    }

    companion object CREATOR : Parcelable.Creator<TransportDelta> {
        override fun createFromParcel(parcel: Parcel): TransportDelta {
            return TransportDelta(parcel)
        }

        override fun newArray(size: Int): Array<TransportDelta?> {
            return arrayOfNulls(size)
        }
    }
}
