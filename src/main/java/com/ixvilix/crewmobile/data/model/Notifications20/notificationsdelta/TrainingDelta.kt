/*
 * Holds a training event change from a notification: local start and end, instructor, training
 * code, airport, role, contact details and address. The JSON constructor reads each field from a
 * named key, and optString gives "" for a missing string key. writeToParcel and the Parcel
 * constructor carry the fields after the base class's own: start and end first as longs, then the
 * six strings in one fixed order.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class TrainingDelta: BaseNotificationDelta {
    private var start: Date? = null
    private var end: Date? = null
    var instructorName: String? = null
        private set
    var trainingCode: String? = null
        private set
    var airportCode: String? = null
        private set
    var trainingRole: String? = null
        private set
    var contactDetails: String? = null
        private set
    var address: String? = null
        private set

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // A null date is written as 0; the reader turns it into Date(0), and the getters turn that
        // into null.
        dest.writeLong(start?.time ?: 0)
        dest.writeLong(end?.time ?: 0)
        dest.writeString(instructorName)
        dest.writeString(trainingCode)
        dest.writeString(airportCode)
        dest.writeString(trainingRole)
        dest.writeString(contactDetails)
        dest.writeString(address)
    }

    /**
     * There is no try block here, so any exception from the base constructor or DataUtil reaches
     * the caller.
     */
    constructor(json: JSONObject, id: String) : super(json, id) {
        start = DataUtil.getFormattedDateTimeString(json.optString("start"))
        end = DataUtil.getFormattedDateTimeString(json.optString("end"))
        instructorName = json.optString("instructorName")
        trainingCode = json.optString("trainingCode")
        airportCode = json.optString("airportCode")
        trainingRole = json.optString("trainingRole")
        contactDetails = json.optString("contactDetails")
        address = json.optString("address")
    }

    // A zero time marks a date that was missing when parcelled
    fun getStart(): Date? {
        return if (start != null && start!!.time == 0L) null else start
    }

    fun getEnd(): Date? {
        // As with start, a value of exactly 0 ms comes back as null, including a real epoch time.
        return if (end != null && end!!.time == 0L) null else end
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        start = Date(`in`.readLong())
        end = Date(`in`.readLong())
        // The six strings must be read in the order writeToParcel wrote them. Because all are
        // strings, a swap would raise no error and would put values in the wrong fields.
        instructorName = `in`.readString()
        trainingCode = `in`.readString()
        airportCode = `in`.readString()
        trainingRole = `in`.readString()
        contactDetails = `in`.readString()
        address = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrainingDelta?> {
        override fun createFromParcel(parcel: Parcel): TrainingDelta? {
            return TrainingDelta(parcel)
        }

        override fun newArray(size: Int): Array<TrainingDelta?> {
            return arrayOfNulls(size)
        }
    }
}
