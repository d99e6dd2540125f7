/*
 * Holds one crew hotel booking, built either from a schedule JSON object or from a Parcel, and
 * written back to a Parcel so it can travel between Android components. The JSON constructor
 * parses booking fields and duty ids. It then fills the hotel details from the same JSON when the
 * API version check passes, or else looks them up in a map of candidate hotels keyed by hotel
 * code. The Parcel constructor and writeToParcel must read and write fields in exactly the same
 * order, so adding a field means changing both.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.ActivityDetailsUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class HotelReservation() : Parcelable {

    private var bookingId: String = ""
    // NOTE: this could be kind of dangerous because this is a Long, while API may return Int
    private var dutyIds: ArrayList<Long> = arrayListOf()
    private var roomType: String = ""
    private var hotelCode: String = ""
    private var status: String = ""
    private var code: String? = ""
    private var name: String? = ""
    private var address: String? = ""
    private var countryCode: String? = ""
    private var phone: String? = ""
    private var airportCode: String? = ""
    private var email: String? = ""
    private var checkIn: String? = ""
    private var checkOut: String? = ""

    private var startDateTimeUtc: Date? = null
    private var endDateTimeUtc: Date? = null
    private var startDateTimeLoc: Date? = null
    private var endDateTimeLoc: Date? = null
    private var effectiveDate: Date? = null

    /**
     * Rebuilds the object in the order writeToParcel wrote it. A date written as null arrives as 0
     * and is read back as Date(0), not null. Strings written as null stay null, except the four
     * non-null fields, which fall back to "".
     */
    constructor(parcel: Parcel) : this() {
        bookingId = parcel.readString() ?: ""
        startDateTimeUtc = Date(parcel.readLong())
        endDateTimeUtc = Date(parcel.readLong())
        startDateTimeLoc = Date(parcel.readLong())
        endDateTimeLoc = Date(parcel.readLong())
        roomType = parcel.readString() ?: ""
        hotelCode = parcel.readString() ?: ""
        status = parcel.readString() ?: ""
        code = parcel.readString()
        name = parcel.readString()
        address = parcel.readString()
        countryCode = parcel.readString()
        phone = parcel.readString()
        airportCode = parcel.readString()
        email = parcel.readString()
        checkIn = parcel.readString()
        checkOut = parcel.readString()
        effectiveDate = Date(parcel.readLong())
    }

    /**
     * dateOfActivity and maybeCorrectHotels are used only in the older-API branch below, to pick
     * hotel details by date.
     */
    constructor(json: JSONObject, dateOfActivity: Date?, maybeCorrectHotels: HashMap<String, ArrayList<Hotel>>?): this() {
        bookingId = json.optString("bookingId")

        // Each date string goes through DataUtil.getDateTimeString before
        // DataUtil.getDateFmStringWithTime parses it; a missing key reaches them as the empty
        // string from optString.
        startDateTimeUtc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startDateTimeUtc")))
        endDateTimeUtc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("endDateTimeUtc")))
        startDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("startDateTimeLoc")))
        endDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("endDateTimeLoc")))

        roomType = json.optString("roomType")
        hotelCode = json.optString("hotelCode")
        status = json.optString("status")

        dutyIds = arrayListOf()
        if (json.has("dutyIds")) {
            // The cast throws ClassCastException if dutyIds is present but is not an array.
            val arrayOfIds = json.get("dutyIds") as JSONArray
            for (i in 0 until arrayOfIds.length()) {
                // org.json parses a whole number as Int when it fits and as Long otherwise, so
                // both are widened into the Long list. Any other element type, such as a string or
                // a decimal, throws and aborts the whole constructor.
                when (val idRaw = arrayOfIds.get(i)) {
                    is Int -> dutyIds.add(idRaw.toLong())
                    is Long -> dutyIds.add(idRaw)
                    else -> throw IllegalArgumentException("Duty id type not recognized")
                }
            }
        }

        // When this check fails and no hotel map is supplied, effectiveDate stays null and the
        // nine detail strings keep their "" defaults.
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.9")) {
            effectiveDate = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("effectiveDate")))
            code = json.optString("code")
            name = json.optString("name")
            address = json.optString("address")
            countryCode = json.optString("countryCode")
            phone = json.optString("phone")
            airportCode = json.optString("airportCode")
            email = json.optString("email")
            checkIn = json.optString("checkIn")
            checkOut = json.optString("checkOut")
        }
        // this is only necessary if we're fetching data from API version lower than 2.9, those don't contain the hotel details
        else if (maybeCorrectHotels != null && !maybeCorrectHotels.isEmpty()) {
            // A hotelCode with no map entry passes null to getCorrectHotelFromList; if that call
            // returns null, the safe calls set all ten detail fields to null.
            val potentialHotelsForThisCode = maybeCorrectHotels[hotelCode]
            val properHotel = ActivityDetailsUtils.getCorrectHotelFromList(potentialHotelsForThisCode, dateOfActivity)

            effectiveDate = properHotel?.effectiveDate
            code = properHotel?.code
            name = properHotel?.name
            address = properHotel?.address
            countryCode = properHotel?.countryCode
            phone = properHotel?.phone
            airportCode = properHotel?.airportCode
            email = properHotel?.email
            checkIn = properHotel?.checkIn
            checkOut = properHotel?.checkOut
        }
    }

    /**
     * Null dates are written as 0L, so after a round trip they come back as Date(0) rather than
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookingId)
        parcel.writeLong(startDateTimeUtc?.time ?: 0)
        parcel.writeLong(endDateTimeUtc?.time ?: 0)
        parcel.writeLong(startDateTimeLoc?.time ?: 0)
        parcel.writeLong(endDateTimeLoc?.time ?: 0)
        parcel.writeString(roomType)
        parcel.writeString(hotelCode)
        parcel.writeString(status)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(countryCode)
        parcel.writeString(phone)
        parcel.writeString(airportCode)
        parcel.writeString(email)
        parcel.writeString(checkIn)
        parcel.writeString(checkOut)
        parcel.writeLong(effectiveDate?.time ?: 0L)
    }

    fun getBookingId(): String = bookingId
    fun getRoomType(): String = roomType
    fun getStatus(): String = status

    fun getName(): String? = name
    fun getAddress(): String? = address
    fun getPhone(): String? = phone
    fun getAirportCode(): String? = airportCode
    /**
     * airportCode is the only hotel detail that can be changed after construction.
     */
    fun setAirportCode(airportCode: String?) {
        this.airportCode = airportCode
    }
    fun getEmail(): String? = email

    fun setStartDateTimeUtc(startDateTimeUtc: Date?) {
        this.startDateTimeUtc = startDateTimeUtc
    }
    fun setEndDateTimeUtc(endDateTimeUtc: Date?) {
        this.endDateTimeUtc = endDateTimeUtc
    }
    fun setStartDateTimeLoc(startDateTimeLoc: Date?) {
        this.startDateTimeLoc = startDateTimeLoc
    }
    fun setEndDateTimeLoc(endDateTimeLoc: Date?) {
        this.endDateTimeLoc = endDateTimeLoc
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin exposes it as the static CREATOR field that the Parcelable contract
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<HotelReservation> {
        override fun createFromParcel(parcel: Parcel): HotelReservation {
            return HotelReservation(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<HotelReservation?> {
            return arrayOfNulls(size)
        }
    }
}
