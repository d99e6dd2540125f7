/*
 * Models one chat or broadcast message and the duty swap schedule data that can come with it,
 * built from a received JSON object or restored from a Parcel. The JSON constructor fills only the
 * text, sender, timestamp, member list and schedule extract, creating CrewMobileChatMember and
 * DutySwapInChatScheduleExtract objects along the way. The indicator fields and
 * myScheduleDataForComparison are set only through the Parcel path or by direct assignment.
 * writeToParcel and the Parcel constructor walk the same twelve fields in the same order, so a
 * field added to one must go in at the same position in the other.
 */
package com.ixvilix.crewmobile.data.model.pubnub

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList

class CrewMobileChatMessage : Serializable, Parcelable {
    /**
     * Used in the non broadcast message
     */
    @SerializedName(value = "message")
    var message: String = ""

    /**
     * Used in the broadcast message
     */
    @SerializedName(value = "members")
    var members: ArrayList<CrewMobileChatMember> = arrayListOf()

    /**
     * Used in the broadcast message
     */
    var indicatorType: String? = ""

    /**
     * Used in the chat and broadcast message
     */
    @SerializedName(value = "type")
    var type: String? = null

    /**
     * Used in the non broadcast message
     */
    @SerializedName(value = "sender")
    var sender: String? = null


    /**
     * Used in the non broadcast message
     */
    @SerializedName(value = "sender_url")
    var senderUrl: String? = null


    /**
     * Used in the non broadcast message
     */
    @SerializedName(value = "timestamp")
    var timestamp: Long = 0


    @SerializedName(value = "scheduleData")
    var scheduleData: DutySwapInChatScheduleExtract? = null

    @SerializedName(value = "tradeRequestID")
    private var dutySwapId: DutySwapTradeID? = null

    var myScheduleDataForComparison: DutySwapInChatScheduleExtract? = null

    /**
     * [IndicatorsConstants.Companion.BROADCAST_INDICATORS]
     * [IndicatorsConstants.DefaultRouteStringIndicators]
     */
    var schedulesForIndicators: Boolean = false

    /**
     * Used in the broadcast message
     * Indicators data against the date time instance
     */
    var indicatorsValue: java.util.ArrayList<String>? = null

    constructor() {}

    constructor(json: JSONObject) {
        this.type = json.optString("type")
        this.sender = json.optString("sender")
        // optString yields an empty string rather than null for a missing key, which is what lets
        // the isNullOrEmpty check below switch to sender_url. For example, JSON that holds only
        // sender_url still ends with senderUrl set.
        this.senderUrl = json.optString("senderUrl")
        // fall back to the snake_case key
        if (senderUrl.isNullOrEmpty())
            this.senderUrl = json.optString("sender_url")
        this.message = json.optString("message")
        this.timestamp = json.optLong("timestamp")
        // Each array element is cast to JSONObject, so a non-object entry throws
        // ClassCastException and aborts the whole constructor.
        if (json.optJSONArray("members") != null) {
            for (i in 0 until json.optJSONArray("members").length()) {
                val obj = json.optJSONArray("members").get(i) as JSONObject
                val member = CrewMobileChatMember(obj)
                this.members.add(member)
            }
        }
        // getJSONObject throws JSONException if scheduleData is present but not an object; the
        // inner val shadows the outer json only inside this block.
        if (json.has("scheduleData")) {
            val json: JSONObject =
                json.getJSONObject("scheduleData")
            parseDutySwapInChatScheduleExtract(json)
        }
        if (json.has("tradeRequestID")) {
        }
    }

    protected constructor(`in`: Parcel) {
        this.type = `in`.readString()
        this.sender = `in`.readString()
        this.senderUrl = `in`.readString()
        // readString can return null while message is declared non-null, so a null falls back to
        // an empty string.
        this.message = `in`.readString() ?: ""
        this.timestamp = `in`.readLong()
        // Fills the members list created by the field initializer using the member CREATOR; it
        // must stay in the same slot as writeTypedList.
        `in`.readTypedList(this.members, CrewMobileChatMember.CREATOR)
        this.scheduleData = `in`.readParcelable(
            DutySwapInChatScheduleExtract::class.java.classLoader
        )
        this.dutySwapId = `in`.readParcelable(DutySwapTradeID::class.java.classLoader)
        this.myScheduleDataForComparison = `in`.readParcelable(
            DutySwapInChatScheduleExtract::class.java.classLoader
        )
        // The boolean travels as a single byte, 1 for true and 0 for false, matching the writeByte
        // call in writeToParcel.
        this.schedulesForIndicators = `in`.readByte().toInt() != 0
        this.indicatorType = `in`.readString()
        this.indicatorsValue = `in`.createStringArrayList()
    }

    private fun parseDutySwapInChatScheduleExtract(json: JSONObject) {
        scheduleData = DutySwapInChatScheduleExtract(json)
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(sender)
        dest.writeString(senderUrl)
        dest.writeString(message)
        dest.writeLong(timestamp)
        dest.writeTypedList(this.members)
        dest.writeParcelable(scheduleData, flags)
        dest.writeParcelable(dutySwapId, flags)
        dest.writeParcelable(myScheduleDataForComparison, flags)
        dest.writeByte(if (this.schedulesForIndicators) 1 else 0.toByte())
        dest.writeString(this.indicatorType)
        dest.writeStringList(this.indicatorsValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMobileChatMessage> {
        /**
         * Class constructor from Parcel
         *
         * @param in - Parcel object that contains [CrewMobileChatMessage] data
         */
        override fun createFromParcel(`in`: Parcel): CrewMobileChatMessage {
            return CrewMobileChatMessage(`in`)
        }

        override fun newArray(size: Int): Array<CrewMobileChatMessage?> {
            return arrayOfNulls(size)
        }
    }
}
