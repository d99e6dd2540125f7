/*
 * Models one duty in a schedule, loaded from a JSON object and passed between Android components
 * as a Parcelable. The JSON constructor reads scalar fields with optString and optInt, so absent
 * keys give empty strings or 0. It parses start and end times through DataUtil and builds the
 * custom attribute and activity lists from nested arrays. creationDate is set when the duty is
 * built from JSON and is carried through the parcel, which keeps it for comparison by
 * Schedule.ComparableByCreationDate. writeToParcel and the Parcel constructor must list fields in
 * the same order.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class Duty(): Schedule.ComparableByCreationDate, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override var creationDate = Date()

    private var id : String = ""
    private var pairingId : String = ""
    private var rosterId : String = ""
    private var sequenceNumber : Int = 0
    private var startDateTime : Date? = null
    private var endDateTime : Date? = null
    private var flyingHours : Int = 0
    private var creditHours : Int = 0
    private var dutyMinutes : Int = 0
    private var blockTimeMinutes: Int = 0
    private var type : String = ""
    private var layoverAirportCode : String = ""
    var activities : ArrayList<String> = ArrayList()
        private set

    /**
     * Nullable in type, but both constructors leave it as a list, empty when the JSON has no
     * customAttributes key.
     */
    var customAttributes:ArrayList<CustomDatedAttribute>? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pairingId)
        parcel.writeString(rosterId)
        parcel.writeInt(sequenceNumber)
        // A null start or end time is written as 0 milliseconds.
        parcel.writeLong(startDateTime?.time ?: 0L)
        parcel.writeLong(endDateTime?.time ?: 0L)
        parcel.writeInt(flyingHours)
        parcel.writeInt(creditHours)
        parcel.writeInt(dutyMinutes)
        parcel.writeInt(blockTimeMinutes)
        parcel.writeString(type)
        parcel.writeString(layoverAirportCode)
        parcel.writeStringList(activities)
        // Read back with readTypedList and CustomDatedAttribute.CREATOR, so each element goes
        // through that class's own parcel format.
        parcel.writeTypedList(customAttributes)
        parcel.writeLong(creationDate.time)
    }

    constructor(json: JSONObject) : this(){
        this.id = json.optString("id")
        this.pairingId = json.optString("pairingId")
        this.rosterId = json.optString("rosterId")
        this.sequenceNumber = json.optInt("sequenceNumber")

        var dateTimeString = DataUtil.getDateTimeString(json.optString("startDateTime"))
        this.startDateTime = DataUtil.getDateFmStringWithTime(dateTimeString)

        dateTimeString = DataUtil.getDateTimeString(json.optString("endDateTime"))
        this.endDateTime = DataUtil.getDateFmStringWithTime(dateTimeString)

        this.flyingHours = json.optInt("flyingHours")
        this.creditHours = json.optInt("creditHours")
        this.dutyMinutes = json.optInt("dutyMinutes")
        this.blockTimeMinutes = json.optInt("blockTimeMinutes")

        this.type = json.optString("type")
        this.layoverAirportCode = json.optString("layoverAirportCode")

        if (json.has("customAttributes")) {
            customAttributes = ArrayList()

            // getJSONArray throws if customAttributes is present but not an array, and each
            // element is cast to JSONObject, so a non-object element throws ClassCastException.
            val jsonList = json.getJSONArray("customAttributes")
            val jsonCount = jsonList.length()

            for (i in 0 until jsonCount) {
                customAttributes?.add(
                    CustomDatedAttribute(jsonList.get(i) as JSONObject)
                )
            }


        }else{
            customAttributes = ArrayList()
        }



        activities = ArrayList()

        if(json.has("activities")){
            var activityList = json.get("activities") as JSONArray
            val jsonCount = activityList.length()
            for (i in 0 until jsonCount) {
                // Each entry is cast to String; a non-string element throws ClassCastException
                // rather than being skipped.
                var activity = activityList.get(i) as String
                activities.add(activity)
            }
        }

        creationDate = Date()

    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        pairingId = parcel.readString() ?: ""
        rosterId = parcel.readString() ?: ""
        sequenceNumber = parcel.readInt()
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        flyingHours = parcel.readInt()
        creditHours = parcel.readInt()
        dutyMinutes = parcel.readInt()
        blockTimeMinutes = parcel.readInt()
        type = parcel.readString() ?: ""
        layoverAirportCode = parcel.readString() ?: ""
        activities = parcel.createStringArrayList() ?: ArrayList()
        customAttributes = ArrayList()
        parcel.readTypedList(customAttributes, CustomDatedAttribute.CREATOR)
        // Restores the stored creation time rather than the time of unparcelling, so ordering by
        // creationDate survives the round trip.
        creationDate = Date(parcel.readLong())
    }

    companion object CREATOR : Parcelable.Creator<Duty> {
        override fun createFromParcel(parcel: Parcel): Duty {
            return Duty(parcel)
        }

        override fun newArray(size: Int): Array<Duty?> {
            return arrayOfNulls(size)
        }
    }
}
