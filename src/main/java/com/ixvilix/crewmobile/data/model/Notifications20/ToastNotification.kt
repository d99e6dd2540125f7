/*
 * Represents an inbox item shown as a toast, built from JSON or restored from a Parcel. JSON
 * parsing maps inboxItemType onto PushEventType, falling back to NONE for a missing or unknown
 * name, and sends both dates through two DataUtil conversions. The parcel form mixes writeValue
 * for nullable numbers, which keeps nulls, writeLong for dates, where null becomes 0, and one byte
 * per boolean. The parcel constructor must read in writeToParcel's order.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

/**
 * The empty primary constructor leaves every field at its default; both secondary constructors
 * delegate to it first.
 */
class ToastNotification() : Parcelable {
    private var version: Int? = null
    private var id: Int? = null
    private var staffNumber: String? = null
    private var receivedDateTime: Date? = null
    private var status: String? = null
    private var dismissed: Boolean = false
    private var visible: Boolean = false
    private var itemRefId: String? = null

    var inboxItemType: PushEventType = PushEventType.NONE
        private set

    private var read: Boolean = false

    private var acknowledged: Boolean = false

    private var cantChangeStatusUntil: Date? = null

    private var receivedTimestamp: Long? = null

    constructor(json: JSONObject) : this() {
        // optInt gives 0 for a missing key, so version and id are never null after JSON parsing;
        // they are null only on an instance made with the empty constructor.
        this.version = json.optInt("version")
        this.id = json.optInt("id")
        this.staffNumber = json.optString("staffNumber")
        this.receivedDateTime = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("receivedDateTime")))
        this.status = json.optString("status")
        this.dismissed = json.optBoolean("dismissed")
        this.visible = json.optBoolean("visible")
        this.itemRefId = json.optString("itemRefId")
        // valueOf throws for a name that is not a PushEventType constant, including the "" that
        // optString returns for a missing key; the catch maps such cases to NONE.
        inboxItemType = try {
            PushEventType.valueOf(json.optString("inboxItemType"))
        } catch (e: Exception) {
            PushEventType.NONE
        }
        read = json.optBoolean("read")
        acknowledged = json.optBoolean("acknowledged")
        cantChangeStatusUntil = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("cantChangeStatusUntil")))
        // optLong gives 0 when the key is missing.
        receivedTimestamp = json.optLong("receivedTimestamp")
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns what writeValue wrote, including null, and the safe cast keeps that
        // null.
        version = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        staffNumber = parcel.readString()
        // A null date was written as 0, so it comes back as Date(0) rather than null; the same
        // holds for cantChangeStatusUntil.
        receivedDateTime = Date(parcel.readLong())
        status = parcel.readString()
        dismissed = parcel.readByte().toInt() != 0
        visible = parcel.readByte().toInt() != 0
        itemRefId = parcel.readString()
        // Because writeToParcel writes inboxItemType.name, the string is a valid constant name on
        // a round trip; the elvis operator covers a null string.
        inboxItemType = PushEventType.valueOf(parcel.readString() ?: "NONE")
        read = parcel.readByte().toInt() != 0
        acknowledged = parcel.readByte().toInt() != 0
        cantChangeStatusUntil = Date(parcel.readLong())
        receivedTimestamp = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(version)
        parcel.writeValue(id)
        parcel.writeString(staffNumber)
        // Dates are stored as epoch milliseconds, with null written as 0.
        parcel.writeLong(receivedDateTime?.time ?: 0)
        parcel.writeString(status)
        parcel.writeByte(if (dismissed) 1 else 0)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeString(itemRefId)
        parcel.writeString(inboxItemType.name)
        parcel.writeByte(if (read) 1 else 0)
        parcel.writeByte(if (acknowledged) 1 else 0)
        parcel.writeLong(cantChangeStatusUntil?.time ?: 0)
        // writeValue tags the value's type, which lets the reader restore a null or a Long.
        parcel.writeValue(receivedTimestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ToastNotification> {
        override fun createFromParcel(parcel: Parcel): ToastNotification {
            return ToastNotification(parcel)
        }

        override fun newArray(size: Int): Array<ToastNotification?> {
            return arrayOfNulls(size)
        }
    }
}
