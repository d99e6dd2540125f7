/*
 * Holds one named, typed attribute value with an optional validity window, built either from a
 * JSON object or from a Parcel. The JSON constructor fills each field with optString, so missing
 * text fields become empty strings, and each date is tried first as an ISO string and then through
 * DataUtil's date-time helpers. writeToParcel and the Parcel constructor must keep the same field
 * order: key, value, label, type name, then the two dates as epoch milliseconds with 0 meaning no
 * date. Equality and hashing look only at key, label and type.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class CustomDatedAttribute() : Parcelable {
    var key: String? = null
        private set
    var value: String = ""
        private set
    var label: String? = null
        private set
    var type: CustomAttributeType = CustomAttributeType.NULL
        private set
    var effectiveDate: Date? = null
        private set
    var expiryDate: Date? = null
        private set

    constructor(jsonObject: JSONObject) : this() {
        this.key = jsonObject.optString("key")
        this.value = jsonObject.optString("value")
        // If the ISO parse returns null, the same text is run through getDateTimeString and
        // getDateFmStringWithTime as a second format.
        this.effectiveDate = DataUtil.getDateFromIsoString(jsonObject.optString("effectiveDate"))

        if (this.effectiveDate == null) {
            val dateTimeString = DataUtil.getDateTimeString(jsonObject.optString("effectiveDate"))
            this.effectiveDate = DataUtil.getDateFmStringWithTime(dateTimeString)
        }

        this.expiryDate = DataUtil.getDateFromIsoString(jsonObject.optString("expiryDate"))

        if (this.expiryDate == null) {
            val dateTimeString = DataUtil.getDateTimeString(jsonObject.optString("expiryDate"))
            this.expiryDate = DataUtil.getDateFmStringWithTime(dateTimeString)
        }

        this.label = jsonObject.optString("label")
        // A missing "type", or any other name not in CustomAttributeType, falls back to NULL.
        val typeString = jsonObject.optString("type", "NULL")
        this.type = CustomAttributeType.values().firstOrNull { it.name == typeString } ?: CustomAttributeType.NULL
    }

    constructor(source: Parcel) : this() {
        key = source.readString()
        value = source.readString() ?: ""
        label = source.readString()
        // The type was written by name in writeToParcel, so valueOf finds it again; a null string
        // maps to NULL.
        type = CustomAttributeType.valueOf(source.readString() ?: "NULL")
        // A 0 was written for a null date, so it reads back as null here.
        effectiveDate = source.readLong().takeIf { it != 0L }?.let { Date(it) }
        expiryDate = source.readLong().takeIf { it != 0L }?.let { Date(it) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeString(label)
        parcel.writeString(type.name)
        parcel.writeLong(effectiveDate?.time ?: 0L)
        parcel.writeLong(expiryDate?.time ?: 0L)
    }

    /**
     * Two attributes with the same key, label and type are equal even if their value or dates
     * differ; hashCode below uses the same three fields so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || CustomDatedAttribute::class.java != other.javaClass) {
            return false
        }

        val thatAttribute = other as CustomDatedAttribute

        return this === thatAttribute
        || (key == thatAttribute.key
            && label == thatAttribute.label
            && type == thatAttribute.type)
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<CustomDatedAttribute> {
        override fun createFromParcel(parcel: Parcel): CustomDatedAttribute {
            return CustomDatedAttribute(parcel)
        }

        override fun newArray(size: Int): Array<CustomDatedAttribute?> {
            return arrayOfNulls(size)
        }
    }
}
