/*
 * Models one inbox entry. It is built from server JSON or from a Parcel, and it is written back to
 * a Parcel so it can pass between Android components. The JSON constructor reads the flat fields.
 * It takes id, type, reference and version from a nested inboxItemDetail object when one is
 * present, and it wraps the payload as a Broadcast only for broadcast messages. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Dates cross the
 * parcel as epoch milliseconds, with 0 standing for null.
 */
package com.ixvilix.crewmobile.data.model.inbox

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class InboxItem() : Parcelable {

    var id = 0
        private set
    private var version = 0
    private var itemRefId: String = ""
    private var staffNumber: String = ""
    private var receivedDateTime: Date? = null
    private var receivedTimestamp: Long = 0
    private var status: InboxItemStatus = InboxItemStatus.TRASH
    private var critical: Boolean = false
    private var read: Boolean = false
    private var acknowledged: Boolean = false
    private var acknowledgeDateTime: String = ""
    private var dismissed: Boolean = false
    private var dismissedDateTime: Date? = null
    private var cantChangeStatusUntil: String =
        ""
    private var visible: Boolean = false
    private var receivedDateTimeLocal: Date? = null

    var inboxItemType: PushEventType = PushEventType.NONE
        private set

    /**
     * Holds the raw "data" JSONObject, or null, from the JSON constructor. For a broadcast message
     * with a non-empty payload it holds a Broadcast instead. It is not written to the parcel, so
     * an item rebuilt from a Parcel has it null.
     */
    var data: Any? = null
        private set

    enum class InboxItemStatus {
        SAVED, ARCHIVED, TRASH
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        version = parcel.readInt()
        itemRefId = parcel.readString() ?: ""
        staffNumber = parcel.readString() ?: ""
        receivedDateTime = Date(parcel.readLong())
        receivedTimestamp = parcel.readLong()
        // writeToParcel writes status.name, so uppercasing leaves the value unchanged. A null or
        // unknown string makes valueOf throw IllegalArgumentException; there is no fallback.
        status = InboxItemStatus.valueOf(parcel.readString()?.uppercase(Locale.getDefault()) ?: "")
        critical = parcel.readByte() != 0.toByte()
        read = parcel.readByte() != 0.toByte()
        acknowledged = parcel.readByte() != 0.toByte()
        acknowledgeDateTime = parcel.readString() ?: ""
        dismissed = parcel.readByte() != 0.toByte()
        dismissedDateTime = Date(parcel.readLong())
        cantChangeStatusUntil = parcel.readString() ?: ""
        visible = parcel.readByte() != 0.toByte()
        inboxItemType =
            PushEventType.valueOf(parcel.readString()?.uppercase(Locale.getDefault()) ?: "")
        receivedDateTimeLocal = Date(parcel.readLong())
    }

    constructor(json: JSONObject) : this() {
        staffNumber = json.optString("staffNumber")
        receivedDateTime = DataUtil.getFormattedDateTimeString(json.optString("receivedDateTime"))
        // This lookup is case-sensitive and has no fallback. The value must be exactly SAVED,
        // ARCHIVED or TRASH. A missing key gives "", which makes valueOf throw
        // IllegalArgumentException.
        status = InboxItemStatus.valueOf(json.optString("status"))
        critical = json.optBoolean("critical")
        read = json.optBoolean("read")
        acknowledged = json.optBoolean("acknowledged")
        acknowledgeDateTime = json.optString("acknowledgeDateTime")
        dismissed = json.optBoolean("dismissed")
        dismissedDateTime = DataUtil.getFormattedDateTimeString(json.optString("dismissedDateTime"))
        cantChangeStatusUntil = json.optString("cantChangeStatusUntil")
        visible = json.optBoolean("visible")
        data = json.optJSONObject("data")
        receivedTimestamp = json.optLong("receivedTimestamp")

        // The nested object wins when present. For example, {"id":5,"inboxItemDetail":{"id":9}}
        // gives id 9 and ignores the top-level id.
        if (json.has("inboxItemDetail") && json.optJSONObject("inboxItemDetail") != null) {
            val inboxItemDetailJSONObj = json.optJSONObject("inboxItemDetail")
            var inboxItemType: String? = ""
            id = inboxItemDetailJSONObj?.optInt("id") ?: 0
            inboxItemType = inboxItemDetailJSONObj?.optString("inboxItemType")
            itemRefId = inboxItemDetailJSONObj?.optString("itemRefId") ?: ""
            this.inboxItemType = getValue(inboxItemType ?: "")
            this.version = inboxItemDetailJSONObj?.optInt("version") ?: 0
        } else {
            id = json.optInt("id")
            itemRefId = json.optString("itemRefId")
            inboxItemType = getValue(json.optString("inboxItemType"))
            this.version = json.optInt("version")
        }

        // The payload is parsed only when it is an object with at least one key and the type is
        // BROADCAST_MESSAGE. Otherwise data keeps the raw JSONObject set above.
        if (json.has("data") && (json.optJSONObject("data")?.length() ?: 0) > 0) {
            if (inboxItemType === PushEventType.BROADCAST_MESSAGE) data =
                Broadcast(json.optJSONObject("data") ?: JSONObject())
        }
        // This must run after receivedDateTime is parsed, because the local value is derived from
        // it.
        this.receivedDateTimeLocal = DataUtil.getDateTimeLocalFromUTC(receivedDateTime)
    }

    fun getReceivedDateTime(): Date? {
        // Treats the epoch instant as absent. writeToParcel stores a null date as 0, and the
        // Parcel constructor turns that back into Date(0).
        return if (receivedDateTime != null && receivedDateTime!!.time == 0L)
            null
        else receivedDateTime
    }

    fun getReceivedDateTimeLocal(): Date? {
        return if (receivedDateTimeLocal != null && receivedDateTimeLocal!!.time == 0L)
            null
        else receivedDateTimeLocal
    }

    /**
     * Looks up the exact enum name and returns NONE for any name valueOf rejects, including "".
     */
    private fun getValue(keyName: String): PushEventType {
        return try {
            PushEventType.valueOf(keyName)
        } catch (e: Exception) {
            PushEventType.NONE
        }
    }

    /**
     * The write order here is the wire format and must match the Parcel constructor one for one.
     * Adding or moving a write without the matching read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)
        parcel.writeString(itemRefId)
        parcel.writeString(staffNumber)
        parcel.writeLong(receivedDateTime?.time ?: 0)
        parcel.writeLong(receivedTimestamp)
        parcel.writeString(status.name)
        parcel.writeByte(if (critical) 1 else 0)
        parcel.writeByte(if (read) 1 else 0)
        parcel.writeByte(if (acknowledged) 1 else 0)
        parcel.writeString(acknowledgeDateTime)
        parcel.writeByte(if (dismissed) 1 else 0)
        parcel.writeLong(dismissedDateTime?.time ?: 0)
        parcel.writeString(cantChangeStatusUntil)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeString(inboxItemType.name)
        parcel.writeLong(receivedDateTimeLocal?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<InboxItem> {
        override fun createFromParcel(parcel: Parcel): InboxItem {
            return InboxItem(parcel)
        }

        override fun newArray(size: Int): Array<InboxItem?> {
            return arrayOfNulls(size)
        }
    }


}
