/*
 * Models one duty of a pairing: its type, layover airport, sequence number, start and end, and
 * four lists of activities (check, flying, non-operational and OAT) built from the matching JSON
 * arrays. The JSON constructor passes each array element to that activity type's own JSON
 * constructor. The Parcel constructor rebuilds the lists through each type's CREATOR. Parcel reads
 * must follow writeToParcel's order exactly: the four lists, then the airport, the sequence, the
 * two times and the type name.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class OTDuty() : Parcelable {

    enum class OTDutyType {
        LAYOVER, WORKING, NULL
    }

    /**
     * Each list stays null until its JSON array is present and non-empty. After a Parcel round
     * trip a null list comes back empty, because writeTypedList stores null as -1 and the reader
     * substitutes arrayListOf().
     */
    private var checkActivities: ArrayList<OTCheckActivity>? = null
    private var flyingActivities: ArrayList<OTFlyingActivity>? = null
    private var nonOperationalActivities: ArrayList<OTNonOpActivity>? = null
    private var oatActivities: ArrayList<OTOATActivity>? = null

    private var layoverAirport: String? = ""
    /**
     * The value -1 remains only for instances made by the no-arg constructor. The JSON path sets 0
     * when the key is missing, as optInt does.
     */
    private var sequenceNumber = -1
    private var type = OTDutyType.NULL

    private var startDateTime: Date? = null
    private var endDateTime: Date? = null

    constructor(parcel: Parcel) : this() {
        checkActivities = parcel.createTypedArrayList(OTCheckActivity.CREATOR) ?: arrayListOf()
        flyingActivities = parcel.createTypedArrayList(OTFlyingActivity.CREATOR) ?: arrayListOf()
        nonOperationalActivities =
            parcel.createTypedArrayList(OTNonOpActivity.CREATOR) ?: arrayListOf()
        oatActivities = parcel.createTypedArrayList(OTOATActivity.CREATOR) ?: arrayListOf()
        layoverAirport = parcel.readString()
        sequenceNumber = parcel.readInt()
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        // The type travels as its enum name, with "NULL" as the fallback when the string reads
        // back null.
        type = OTDutyType.valueOf(parcel.readString() ?: "NULL")
    }

    constructor(json: JSONObject) : this() {

        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))

        // A missing layoverAirport key gives an empty string rather than null.
        layoverAirport = json.optString("layoverAirport")
        sequenceNumber = json.optInt("sequenceNumber")
        // The type string must match an OTDutyType name exactly. A missing key gives "", and any
        // unmatched value makes valueOf throw IllegalArgumentException, so the whole duty fails to
        // build.
        type = OTDutyType.valueOf(json.optString("type"))

        // Both the key and a length above zero are required, so an empty array leaves the list
        // null rather than empty. getJSONObject throws if an element is not an object.
        if (json.has("checkActivities") && (json.optJSONArray("checkActivities")?.length() ?: 0) > 0) {
            this.checkActivities = ArrayList()
            val jsonActivities: JSONArray? = json.optJSONArray("checkActivities")
            jsonActivities?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val activityObject = jsonArray.getJSONObject(i)
                    val checkActivity = OTCheckActivity(activityObject)
                    checkActivities?.add(checkActivity)
                }
            }
        }

        // Flying activities follow the same rule. Each one resolves its departure and arrival
        // airports while it is being built.
        if (json.has("flyingActivities") && (json.optJSONArray("flyingActivities")?.length() ?: 0) > 0) {
            this.flyingActivities = ArrayList()
            val jsonActivities: JSONArray? = json.optJSONArray("flyingActivities")
            jsonActivities?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val activityObject = jsonArray.getJSONObject(i)
                    val checkActivity = OTFlyingActivity(activityObject)
                    flyingActivities?.add(checkActivity)
                }
            }
        }
        if (json.has("nonOperationalActivities") && (json.optJSONArray("nonOperationalActivities")?.length() ?: 0) > 0) {
            this.nonOperationalActivities = arrayListOf()
            val jsonActivities: JSONArray? = json.optJSONArray("nonOperationalActivities")
            jsonActivities?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val activityObject = jsonArray.getJSONObject(i)
                    val checkActivity = OTNonOpActivity(activityObject)
                    nonOperationalActivities?.add(checkActivity)
                }
            }
        }
        if (json.has("oatActivities") && (json.optJSONArray("oatActivities")?.length() ?: 0) > 0) {
            this.oatActivities = arrayListOf()
            val jsonActivities: JSONArray? = json.optJSONArray("oatActivities")
            jsonActivities?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val activityObject = jsonArray.getJSONObject(i)
                    val checkActivity = OTOATActivity(activityObject)
                    oatActivities?.add(checkActivity)
                }
            }
        }
    }

    /**
     * This write order is the read order the Parcel constructor depends on. A new field must be
     * added at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, fl: Int) {
        parcel.writeTypedList(checkActivities)
        parcel.writeTypedList(flyingActivities)
        parcel.writeTypedList(nonOperationalActivities)
        parcel.writeTypedList(oatActivities)
        parcel.writeString(layoverAirport)
        parcel.writeInt(sequenceNumber)
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OTDuty> {
        override fun createFromParcel(parcel: Parcel): OTDuty {
            return OTDuty(parcel)
        }

        override fun newArray(size: Int): Array<OTDuty?> {
            return arrayOfNulls(size)
        }
    }
}
