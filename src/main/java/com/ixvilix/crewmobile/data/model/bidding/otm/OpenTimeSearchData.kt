/*
 * Holds search limits: allowed activity types, base, fleets, rank, and minimum and maximum dates
 * in local and Utc-suffixed forms, read from JSON or from a Parcel. The JSON constructor leaves
 * both string lists null unless their arrays are present and non-empty. It reads base and rank
 * with optString, so they are empty strings rather than null when missing. Parcel reading and
 * writing follow one field order. String lists go through writeStringList and
 * createStringArrayList, which keep a null list null, while null dates are written as 0.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Date

class OpenTimeSearchData() : Parcelable {

    var allowedActivityTypes: ArrayList<String>? = null
        private set
    /**
     * Starts as an empty string but can become null after unparceling, since readString returns
     * whatever was written, null included. The same holds for rank.
     */
    private var base: String? = ""
    private var fleets: ArrayList<String>? = null
    var maximumDateLocal: Date? = null
        private set

    private var maximumDateUtc: Date? = null

    var minimumDateLocal: Date? = null
        private set

    private var minimumDateUtc: Date? = null
    private var rank: String? = ""

    constructor(jsonData: JSONObject) : this() {
        // Each array entry is taken with optString, so a non-string element is stored as its
        // string form.
        if (jsonData.has("allowedActivityTypes") && (jsonData.optJSONArray("allowedActivityTypes")?.length() ?: 0) > 0) {
            allowedActivityTypes = arrayListOf()
            jsonData.optJSONArray("allowedActivityTypes")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    allowedActivityTypes?.add(jsonArray.optString(i))
                }
            }
        }

        base = jsonData.optString("base")

        if (jsonData.has("fleets") && (jsonData.optJSONArray("fleets")?.length() ?: 0) > 0) {
            fleets = arrayListOf()
            jsonData.optJSONArray("fleets")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    fleets?.add(jsonArray.optString(i))
                }
            }
        }

        // Each date string goes through DataUtil.getDateFromIsoString. A missing key passes
        // optString's empty string.
        maximumDateLocal = DataUtil.getDateFromIsoString(jsonData.optString("maximumDateLocal"))
        maximumDateUtc = DataUtil.getDateFromIsoString(jsonData.optString("maximumDateUtc"))
        minimumDateLocal = DataUtil.getDateFromIsoString(jsonData.optString("minimumDateLocal"))
        minimumDateUtc = DataUtil.getDateFromIsoString(jsonData.optString("minimumDateUtc"))

        rank = jsonData.optString("rank")
    }

    constructor(parcel: Parcel) : this() {
        allowedActivityTypes = parcel.createStringArrayList()
        base = parcel.readString()
        fleets = parcel.createStringArrayList()
        // A null date was written as 0 and comes back as a Date at epoch millisecond 0 rather than
        // null.
        maximumDateLocal = Date(parcel.readLong())
        maximumDateUtc = Date(parcel.readLong())
        minimumDateLocal = Date(parcel.readLong())
        minimumDateUtc = Date(parcel.readLong())
        rank = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must stay identical to the Parcel constructor: types, base, fleets, the
        // four dates, then rank.
        parcel.writeStringList(allowedActivityTypes)
        parcel.writeString(base)
        parcel.writeStringList(fleets)
        parcel.writeLong(maximumDateLocal?.time ?: 0)
        parcel.writeLong(maximumDateUtc?.time ?: 0)
        parcel.writeLong(minimumDateLocal?.time ?: 0)
        parcel.writeLong(minimumDateUtc?.time ?: 0)
        parcel.writeString(rank)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenTimeSearchData> {
        override fun createFromParcel(parcel: Parcel): OpenTimeSearchData {
            return OpenTimeSearchData(parcel)
        }

        override fun newArray(size: Int): Array<OpenTimeSearchData?> {
            return arrayOfNulls(size)
        }
    }
}
