/*
 * Models a pairing of duties taken from a schedule JSON object or restored from a Parcel, exposing
 * creationDate to Schedule.ComparableByCreationDate. The JSON constructor fills numbers with
 * org.json defaults and parses dates via DataUtil. It always leaves customAttributes and duties as
 * non-null lists, while creationDate records when the object was parsed. writeToParcel and the
 * Parcel constructor must keep the same field order. Dates are carried as epoch milliseconds, with
 * 0 standing for no date, and the date getters map 0 back to null.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class Pairing() : Schedule.ComparableByCreationDate, Parcelable {
    var id: String = ""
    private var rosterId: String = ""
    var patternLabel: String = ""
    private var baseCode: String = ""
    private var actingRank: String = ""
    var duties: ArrayList<String> = arrayListOf()
        private set

    /**
     * Starts as the construction time. The JSON constructor resets it to parse time and the Parcel
     * constructor restores the written value, so it survives a parcel round trip.
     */
    override var creationDate: Date = Date()

    var dutyTimeMinutes: Float = 0f
        private set
    private var blockTimeMinutes: Float = 0f
    private var creditHours: Int = 0
    private var flightHours: Int = 0
    private var timeAwayFromBase: Int = 0
    private var startDateTime: Date? = null
    private var endDateTime: Date? = null
    private var startDateTimeLoc: Date? = null
    private var endDateTimeLoc: Date? = null

    var isUnpublished: Boolean = false

    /**
     * Null only on an instance made with the no-argument constructor; both other constructors
     * assign a list.
     */
    var customAttributes: ArrayList<CustomDatedAttribute>? = null
        private set

    fun setBaseCode(baseCode: String) {
        this.baseCode = baseCode
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null date was written as 0
     * and comes back as Date(0), which the getters report as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        rosterId = parcel.readString() ?: ""
        patternLabel = parcel.readString() ?: ""
        baseCode = parcel.readString() ?: ""
        actingRank = parcel.readString() ?: ""
        dutyTimeMinutes = parcel.readFloat()
        blockTimeMinutes = parcel.readFloat()
        creditHours = parcel.readInt()
        flightHours = parcel.readInt()
        timeAwayFromBase = parcel.readInt()
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        startDateTimeLoc = Date(parcel.readLong())
        endDateTimeLoc = Date(parcel.readLong())
        duties = parcel.createStringArrayList() ?: arrayListOf()
        // The boolean travels as an Int: 1 means true and any other value means false.
        isUnpublished = parcel.readInt() == 1

        creationDate = Date(parcel.readLong())

        customAttributes = arrayListOf()
        // readTypedList fills the list created just above, so the !! cannot fail here.
        parcel.readTypedList(customAttributes!!, CustomDatedAttribute.CREATOR)
    }

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        rosterId = json.optString("rosterId")
        patternLabel = json.optString("patternLabel")
        baseCode = json.optString("baseCode")
        actingRank = json.optString("actingRank")
        // optDouble gives NaN for a missing or non-numeric value, so these become Float.NaN, while
        // optInt below defaults to 0.
        dutyTimeMinutes = json.optDouble("dutyTimeMinutes").toFloat()
        blockTimeMinutes = json.optDouble("blockTimeMinutes").toFloat()
        creditHours = json.optInt("creditHours")
        flightHours = json.optInt("flightHours")
        timeAwayFromBase = json.optInt("timeAwayFromBase")
        startDateTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startDateTime")))
        endDateTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("endDateTime")))
        startDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startDateTimeLoc")))
        endDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("endDateTimeLoc")))
        if(json.has("customAttributes")){
            customAttributes = arrayListOf()
            val attributesJSONArray = json.getJSONArray("customAttributes")
            val max = attributesJSONArray.length()
            for (l in 0 until max) {
                // Each entry must be a JSON object; any other element makes the cast throw.
                customAttributes?.add(CustomDatedAttribute(attributesJSONArray.get(l) as JSONObject))
            }
        }
        else
        {
            customAttributes = arrayListOf()
        }

        duties = arrayListOf()
        if (json.has("duties")) {
            val array = json.get("duties") as JSONArray
            for (i in 0 until array.length()) {
                // Duty ids must be JSON strings here; a numeric id makes the cast throw
                // ClassCastException.
                duties.add(array.get(i) as String)
            }
        }

        creationDate = Date()
    }

    fun getStartDateTimeLoc(): Date? {
        // a zero timestamp means no date was set
        return if (startDateTimeLoc?.time == 0L) null else startDateTimeLoc;
    }

    fun setStartDateTimeLoc(startDateTimeLoc: Date?) {
        this.startDateTimeLoc = startDateTimeLoc
    }

    /**
     * Whether the shift happens depends on the text from DataUtil.getTime containing "00:00".
     * Example: an end at 00:00:00 comes back as 23:59:59 the day before, while a 0 timestamp skips
     * the check and yields null.
     */
    fun getEndDateTimeLoc(): Date? {
        // an end time at 00:00 is moved back by one second
        var endDateTimeLoc: Date? = null;
        if (this.endDateTimeLoc?.time != 0L && DataUtil.getTime(this.endDateTimeLoc).contains("00:00")) {
            endDateTimeLoc = Date(this.endDateTimeLoc!!.time - 1000);
        } else {
            endDateTimeLoc = this.endDateTimeLoc;
        }

        return if (endDateTimeLoc?.time == 0L) null else endDateTimeLoc;
    }

    fun setEndDateTimeLoc(endDateTimeLoc: Date?) {
        this.endDateTimeLoc = endDateTimeLoc
    }

    fun getStartDateTime(): Date? {
        return if (startDateTime?.time == 0L) null else startDateTime;
    }

    fun setStartDateTime(startDateTime: Date?) {
        this.startDateTime = startDateTime
    }

    fun setEndDateTime(endDateTime: Date?) {
        this.endDateTime = endDateTime
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(rosterId)
        parcel.writeString(patternLabel)
        parcel.writeString(baseCode)
        parcel.writeString(actingRank)
        parcel.writeFloat(dutyTimeMinutes)
        parcel.writeFloat(blockTimeMinutes)
        parcel.writeInt(creditHours)
        parcel.writeInt(flightHours)
        parcel.writeInt(timeAwayFromBase)
        // Null dates go out as 0L, the same value the getters treat as no date.
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeLong(startDateTimeLoc?.time ?: 0)
        parcel.writeLong(endDateTimeLoc?.time ?: 0)
        parcel.writeStringList(duties)
        parcel.writeInt(if (isUnpublished) 1 else 0)

        parcel.writeLong(creationDate.time)

        // Written last, after creationDate, to match the read order in the Parcel constructor.
        parcel.writeTypedList(customAttributes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it becomes the static field Android looks up to unparcel a Pairing.
     */
    companion object CREATOR : Parcelable.Creator<Pairing> {
        override fun createFromParcel(parcel: Parcel): Pairing {
            return Pairing(parcel)
        }

        override fun newArray(size: Int): Array<Pairing?> {
            return arrayOfNulls(size)
        }
    }
}
