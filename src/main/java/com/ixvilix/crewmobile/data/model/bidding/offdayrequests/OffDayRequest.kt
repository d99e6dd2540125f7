/*
 * Models one off-day request: who asked, for which base and company, the date range, absence
 * reason, status, comment and any rule violations. It is built from a JSON object, with dates
 * parsed by DataUtil.getDateFromIsoString. It is copied through a Parcel by writeToParcel and the
 * Parcel constructor, which must read fields in the same order they are written.
 */
package com.ixvilix.crewmobile.data.model.bidding.offdayrequests

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class OffDayRequest(): Parcelable {
    /**
     * Both id and version come from optInt, so a missing key leaves them at 0.
     */
    var id: Int = 0
        private set
    var version: Int = 0
        private set

    private var staffId: String = ""
    private var staffName: String = ""
    private var offset: String = ""
    private var baseCode: String = ""
    private var companyCode: String = ""

    var hasAttachment: Boolean = true
        private set

    var startDateTime: Date? = null
        private set
    var endDateTime: Date? = null
        private set

    var absenceReason: String = ""
        private set

    var status: String = ""
        private set
    var comment: String = ""
        private set
    var submittedOn: Date? = null
        private set

    var violations = ArrayList<String>()
        private set

    constructor(json: JSONObject) : this() {
        id = json.optInt("id")
        version = json.optInt("version")

        staffId = json.optString("staffId")
        staffName = json.optString("staffName")
        offset = json.optString("offset")
        baseCode = json.optString("baseCode")
        companyCode = json.optString("companyCode")

        // optBoolean gives false for a missing key, so the field's true default is replaced
        // whenever the JSON constructor runs.
        hasAttachment = json.optBoolean("hasAttachment")

        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))

        absenceReason = json.optString("absenceReason")
        status = json.optString("status")
        comment = json.optString("comment")
        submittedOn = DataUtil.getDateFromIsoString(json.optString("submittedOn"))

        // Violations are rebuilt only when the key exists; each element is an object, and only its
        // message text is kept, in array order. Without the key the list stays the empty one from
        // the field initializer.
        if (json.has("violations")) {
            val violationsArray = json.optJSONArray("violations")
            violations = ArrayList<String>()

            for (i in 0 until violationsArray.length()) {
                violations.add(violationsArray.optJSONObject(i).optString("message"))
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // Order here mirrors writeToParcel: two ints, five strings, the attachment byte, two
        // dates, three strings, the submitted date, then the violations list.
        id = parcel.readInt()
        version = parcel.readInt()

        staffId = parcel.readString() ?: ""
        staffName = parcel.readString() ?: ""
        offset = parcel.readString() ?: ""
        baseCode = parcel.readString() ?: ""
        companyCode = parcel.readString() ?: ""

        hasAttachment = parcel.readByte() != 0.toByte()

        // Dates travel as epoch milliseconds. A null date is written as 0, so 0 reads back as
        // null.
        startDateTime = parcel.readLong().let { if (it == 0L) null else Date(it) }
        endDateTime = parcel.readLong().let { if (it == 0L) null else Date(it) }

        absenceReason = parcel.readString() ?: ""
        status = parcel.readString() ?: ""
        comment = parcel.readString() ?: ""
        submittedOn = parcel.readLong().let { if (it == 0L) null else Date(it) }

        // createStringArrayList is the read counterpart of writeStringList in writeToParcel; a
        // null result becomes an empty list.
        violations = parcel.createStringArrayList() ?: ArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)

        parcel.writeString(staffId)
        parcel.writeString(staffName)
        parcel.writeString(offset)
        parcel.writeString(baseCode)
        parcel.writeString(companyCode)

        parcel.writeByte(if (hasAttachment) 1 else 0)

        // Each date takes one long slot, written even when the date is null, because the Parcel
        // constructor's readLong calls count on every slot being present.
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)

        parcel.writeString(absenceReason)
        parcel.writeString(status)
        parcel.writeString(comment)
        parcel.writeLong(submittedOn?.time ?: 0)

        parcel.writeStringList(violations)
    }

    companion object CREATOR : Parcelable.Creator<OffDayRequest> {
        override fun createFromParcel(parcel: Parcel): OffDayRequest {
            return OffDayRequest(parcel)
        }

        override fun newArray(size: Int): Array<OffDayRequest?> {
            return arrayOfNulls(size)
        }
    }
}
