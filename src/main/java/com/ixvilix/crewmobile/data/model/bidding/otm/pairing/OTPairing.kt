/*
 * Models one pairing, built from either a JSON object or a Parcel. It holds nested complements and
 * duties, start and end times in both plain and local form, status flags, and a map of activity
 * summaries. The JSON constructor also looks up an airport for the profile's crew base, which
 * requires the application context to be a CrewMobileApplication. writeToParcel and the Parcel
 * constructor must stay in step field by field. The airport is not parceled, so it is null on a
 * pairing read back from a Parcel, and the JSON constructor leaves the summary map empty.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty.OTDuty
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.ParcelableUtils
import java.util.Date
import org.json.JSONObject

class OTPairing : Parcelable {

    var baseCode: String = ""
    var complements: ArrayList<OpenPairingComplement>? = null
    var duties: ArrayList<OTDuty>? = null

    var startDateTime: Date? = null
    var endDateTime: Date? = null
    var startDateTimeLocal: Date? = null
    var endDateTimeLocal: Date? = null

    var locked: Boolean = false
    var masked: Boolean = false
    var openPairing: Boolean = false

    var pairingId: String = ""
    var patternLabel: String = ""

    /**
     * Handled through ParcelableUtils as the last item on both the write side and the read side,
     * and that position must match in both directions.
     */
    var pairingSummaryMap: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()

    var type: OTPairingType = OTPairingType.NULL

    var airport: AirportModel? = null

    enum class OTPairingType {
        CREW_PAIRING,
        OPEN_PAIRING,
        NULL,
    }

    constructor() {}

    constructor(json: JSONObject) {
        baseCode = json.optString("baseCode")

        // An absent or empty array leaves complements and duties null in this path, whereas the
        // Parcel path yields empty lists.
        if (json.has("complements") && (json.optJSONArray("complements")?.length() ?: 0) > 0) {
            complements = ArrayList()
            for (i in 0 until json.optJSONArray("complements")!!.length()) {
                val jsonObject = json.optJSONArray("complements")!!.getJSONObject(i)
                val complement = OpenPairingComplement(jsonObject)
                complements?.add(complement)
            }
        }

        if (json.has("duties") && (json.optJSONArray("duties")?.length() ?: 0) > 0) {
            duties = ArrayList()
            for (i in 0 until json.optJSONArray("duties")!!.length()) {
                val jsonObject = json.optJSONArray("duties")!!.getJSONObject(i)
                val duty = OTDuty(jsonObject)
                duties?.add(duty)
            }
        }

        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        startDateTimeLocal = DataUtil.getDateFromIsoString(json.optString("startDateTimeLocal"))
        endDateTimeLocal = DataUtil.getDateFromIsoString(json.optString("endDateTimeLocal"))

        locked = json.optBoolean("locked")
        masked = json.optBoolean("masked")
        openPairing = json.optBoolean("openPairing")

        pairingId = json.optString("pairingId")
        patternLabel = json.optString("patternLabel")
        // valueOf matches the exact constant name, so the JSON value has to be CREW_PAIRING,
        // OPEN_PAIRING or NULL.
        type = OTPairingType.valueOf(json.optString("type"))

        // The airport comes from the application profile's crewBase, not from this pairing's
        // baseCode. A null profile passes null to getAirport.
        val profile = (CrewMobileApplication.getContext().applicationContext as CrewMobileApplication).profile
        airport = (CrewMobileApplication.getContext().applicationContext as CrewMobileApplication).getAirport(profile?.crewBase)

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(baseCode)
            // writeTypedList writes -1 for a null list. createTypedArrayList turns that back into
            // null, and the reader then replaces it with an empty list.
            writeTypedList(complements)
            writeTypedList(duties)
            // A null date is written as 0L, so after a round trip it becomes Date(0), the epoch,
            // rather than null.
            writeLong(startDateTime?.time ?: 0L)
            writeLong(endDateTime?.time ?: 0L)
            writeLong(startDateTimeLocal?.time ?: 0L)
            writeLong(endDateTimeLocal?.time ?: 0L)
            // Each boolean travels as one byte, 1 for true and 0 for false, and the reader treats
            // any nonzero byte as true.
            writeByte(if (locked) 1 else 0)
            writeByte(if (masked) 1 else 0)
            writeByte(if (openPairing) 1 else 0)
            writeString(pairingId)
            writeString(patternLabel)
            writeString(type.name)
            ParcelableUtils.writeMapToParcel(this, pairingSummaryMap, flags)
        }
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) {
        with(parcel) {
            baseCode = readString() ?: ""
            complements = createTypedArrayList(OpenPairingComplement.CREATOR) ?: ArrayList()
            duties = createTypedArrayList(OTDuty.CREATOR) ?: ArrayList()
            startDateTime = Date(readLong())
            endDateTime = Date(readLong())
            startDateTimeLocal = Date(readLong())
            endDateTimeLocal = Date(readLong())
            locked = readByte() != 0.toByte()
            masked = readByte() != 0.toByte()
            openPairing = readByte() != 0.toByte()
            pairingId = readString() ?: ""
            patternLabel = readString() ?: ""
            // A null type name falls back to the NULL constant.
            type = OTPairingType.valueOf(readString() ?: "NULL")
            pairingSummaryMap = HashMap()
            ParcelableUtils.readDateToActivitySummaryInfoMapFromParcel(pairingSummaryMap, parcel)

        }
    }

    companion object CREATOR : Parcelable.Creator<OTPairing> {
        override fun createFromParcel(parcel: Parcel): OTPairing {
            return OTPairing(parcel)
        }

        override fun newArray(size: Int): Array<OTPairing?> {
            return arrayOfNulls(size)
        }
    }

}
