/*
 * Holds one activity of a duty. It is filled either from a JSON object or from a Parcel through
 * CREATOR and the Parcel constructor, and writeToParcel writes it back out. Because a Parcel
 * carries no field names, the Parcel constructor and writeToParcel must handle the fields in the
 * same order and with the same types. Duties builds lists of these objects from its own JSON and
 * parcels them as a typed list. Half the fields have public getters, and all setters are private,
 * so only the constructors assign values.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.schedule.FlightKey
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

/**
 * The no-argument primary constructor leaves every field at its default: an empty string, zero or
 * null. Both secondary constructors call it first and then overwrite each field.
 */
class Activities() : Parcelable {

    var activityType: String = ""
        private set
    var type: String = ""
        private set
    private var activityTypeCode: String = ""
    private var airportCode: String = ""
    var startAirportCode: String = ""
        private set
    var endAirportCode: String = ""
        private set
    private var id: Int = 0
    var sequenceNumber: Int = 0
        private set
    var startTime: Date? = null
        private set
    var endTime: Date? = null
        private set
    private var actualStartDateTime: Date? = null
    private var actualEndDateTime: Date? = null
    var localPlannedStartDatetime: Date? = null
        private set
    var localPlannedEndDatetime: Date? = null
        private set
    var fKey: FlightKey? = null
        private set
    private var arrivalAirportCode: String? = null
    private var departureAirportCode: String? = null
    var equipmentTypeCode: String? = null
        private set
    private var scheduledDepartureDateTime: Date? = null
    private var scheduledArrivalDateTime: Date? = null
    var localScheduledDepartureDateTime: Date? = null
        private set
    var localScheduledArrivalDateTime: Date? = null
        private set
    private var latestDepartureTime: Date? = null
    private var latestArrivalTime: Date? = null
    private var localLatestDepartureTime: Date? = null
    private var localLatestArrivalTime: Date? = null
    /**
     * This is null only in the default state. Both secondary constructors assign an Int, and the
     * JSON constructor uses 0 when the key is missing.
     */
    var estimatedFlightTime: Int? = null
        private set
    private var estimatedFlightTimeText: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading one value out of
     * order or with the wrong type would shift every field that follows.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        activityType = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        activityTypeCode = parcel.readString() ?: ""
        sequenceNumber = parcel.readInt()
        airportCode = parcel.readString() ?: ""
        startAirportCode = parcel.readString() ?: ""
        endAirportCode = parcel.readString() ?: ""
        startTime = Date(parcel.readLong())
        endTime = Date(parcel.readLong())
        actualStartDateTime = Date(parcel.readLong())
        actualEndDateTime = Date(parcel.readLong())
        localPlannedStartDatetime = Date(parcel.readLong())
        localPlannedEndDatetime = Date(parcel.readLong())
        fKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        // If null was written for these nullable codes, it is read back as an empty string.
        // estimatedFlightTimeText below keeps null instead.
        arrivalAirportCode = parcel.readString() ?: ""
        departureAirportCode = parcel.readString() ?: ""
        equipmentTypeCode = parcel.readString() ?: ""
        scheduledDepartureDateTime = Date(parcel.readLong())
        scheduledArrivalDateTime = Date(parcel.readLong())
        localScheduledDepartureDateTime = Date(parcel.readLong())
        localScheduledArrivalDateTime = Date(parcel.readLong())
        latestDepartureTime = Date(parcel.readLong())
        latestArrivalTime = Date(parcel.readLong())
        localLatestDepartureTime = Date(parcel.readLong())
        localLatestArrivalTime = Date(parcel.readLong())
        // A null estimatedFlightTime was written as 0, so it returns as 0 rather than null.
        estimatedFlightTime = parcel.readInt()
        estimatedFlightTimeText = parcel.readString()
    }

    /**
     * Missing keys fall back to the org.json defaults: optInt gives 0 and optString gives an empty
     * string. For the date fields, that string is then passed to the DataUtil parsers.
     */
    constructor(json: JSONObject) : this() {
        json.let {
            id = it.optInt("id")
            activityType = it.optString("activityType")
            type = it.optString("type")
            activityTypeCode = it.optString("activityTypeCode")
            sequenceNumber = it.optInt("sequenceNumber")
            airportCode = it.optString("airportCode")
            startAirportCode = it.optString("startAirportCode")
            endAirportCode = it.optString("endAirportCode")
            startTime = DataUtil.getDateFromIsoString(it.optString("startTime"))
            endTime = DataUtil.getDateFromIsoString(it.optString("endTime"))
            actualStartDateTime = DataUtil.getDateFromIsoString(it.optString("actualStartDateTime"))
            actualEndDateTime = DataUtil.getDateFromIsoString(it.optString("actualEndDateTime"))
            // The local planned times go through getDateFromIsoStringWithTimeZone, while the local
            // scheduled and latest times further down go through getDateFromIsoString.
            localPlannedStartDatetime = DataUtil.getDateFromIsoStringWithTimeZone(it.optString("localPlannedStartDatetime"))
            localPlannedEndDatetime = DataUtil.getDateFromIsoStringWithTimeZone(it.optString("localPlannedEndDatetime"))
            // fKey stays null when the key is absent. When the key is present, FlightKey receives
            // whatever optJSONObject returns, which is null if the value is not a JSON object.
            if (it.has("flightKey")) {
                val flightKeyJson = it.optJSONObject("flightKey")
                fKey = FlightKey(flightKeyJson)
            }
            arrivalAirportCode = it.optString("arrivalAirportCode")
            departureAirportCode = it.optString("departureAirportCode")
            equipmentTypeCode = it.optString("equipmentTypeCode")
            scheduledDepartureDateTime = DataUtil.getDateFromIsoString(it.optString("scheduledDepartureDateTime"))
            scheduledArrivalDateTime = DataUtil.getDateFromIsoString(it.optString("scheduledArrivalDateTime"))
            localScheduledDepartureDateTime = DataUtil.getDateFromIsoString(it.optString("localScheduledDepartureDateTime"))
            localScheduledArrivalDateTime = DataUtil.getDateFromIsoString(it.optString("localScheduledArrivalDateTime"))
            latestDepartureTime = DataUtil.getDateFromIsoString(it.optString("latestDepartureTime"))
            latestArrivalTime = DataUtil.getDateFromIsoString(it.optString("latestArrivalTime"))
            localLatestDepartureTime = DataUtil.getDateFromIsoString(it.optString("localLatestDepartureTime"))
            localLatestArrivalTime = DataUtil.getDateFromIsoString(it.optString("localLatestArrivalTime"))
            estimatedFlightTime = it.optInt("estimatedFlightTime")
            estimatedFlightTimeText = it.optString("estimatedFlightTimeText")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(activityType)
        parcel.writeString(type)
        parcel.writeString(activityTypeCode)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(airportCode)
        parcel.writeString(startAirportCode)
        parcel.writeString(endAirportCode)
        // A null date is flattened to 0 milliseconds, so after a round trip it comes back as
        // Date(0), the epoch, not null. For example, a null startTime is written as 0 and read as
        // Date(0).
        parcel.writeLong(startTime?.time ?: 0)
        parcel.writeLong(endTime?.time ?: 0)
        parcel.writeLong(actualStartDateTime?.time ?: 0)
        parcel.writeLong(actualEndDateTime?.time ?: 0)
        parcel.writeLong(localPlannedStartDatetime?.time ?: 0)
        parcel.writeLong(localPlannedEndDatetime?.time ?: 0)
        // writeParcelable records the class name before the FlightKey data and writes a marker for
        // null. readParcelable uses FlightKey's class loader to rebuild the object, or returns
        // null for that marker.
        parcel.writeParcelable(fKey, flags)
        parcel.writeString(arrivalAirportCode)
        parcel.writeString(departureAirportCode)
        parcel.writeString(equipmentTypeCode)
        parcel.writeLong(scheduledDepartureDateTime?.time ?: 0)
        parcel.writeLong(scheduledArrivalDateTime?.time ?: 0)
        parcel.writeLong(localScheduledDepartureDateTime?.time ?: 0)
        parcel.writeLong(localScheduledArrivalDateTime?.time ?: 0)
        parcel.writeLong(latestDepartureTime?.time ?: 0)
        parcel.writeLong(latestArrivalTime?.time ?: 0)
        parcel.writeLong(localLatestDepartureTime?.time ?: 0)
        parcel.writeLong(localLatestArrivalTime?.time ?: 0)
        parcel.writeInt(estimatedFlightTime ?: 0)
        parcel.writeString(estimatedFlightTimeText)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so Android finds it as the static CREATOR field when unparcelling.
     * Duties also passes it to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<Activities> {
        override fun createFromParcel(parcel: Parcel): Activities {
            return Activities(parcel)
        }

        /**
         * The array slots start as null, and the caller fills them.
         */
        override fun newArray(size: Int): Array<Activities?> {
            return arrayOfNulls(size)
        }
    }


}
