/*
 * Holds the off-day request rules for one company and crew type, read once from a JSON object and
 * then readable only through reasons and canSubmit. The JSON constructor fills each field with
 * org.json opt* fallbacks. The Parcel constructor restores the same fields from writeToParcel and
 * must follow its write order field for field.
 */
package com.ixvilix.crewmobile.data.model.bidding.offdayrequests

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.json.JSONArray
import org.json.JSONObject

class OffDayConfig(): Parcelable {

    private var companyCode: String = ""
    private var crewType: PAICrewType = PAICrewType.Null

    private var offDaysAllowed: Boolean = true
    private var daysAllowedMin: Int = 0
    private var daysAllowedMax: Int = 0
    private var offDayQuotaPer: String = ""
    private var offDayQuotaValue: Int = 0

    private var supportingDocumentEmail = ""
    private var supportingDocumentCanSubmit = true

    var reasons = ArrayList<String>()
        private set
    var canSubmit = true
        private set
    private var canSubmitRestriction: String = ""

    constructor(json: JSONObject) : this() {
        // optBoolean gives false when the key is absent, so the field's true default only survives
        // for an object built with the no-arg constructor.
        canSubmit = json.optBoolean("canSubmit")
        companyCode = json.optString("companyCode")
        // valueOf needs the exact constant name, so a missing or unrecognized crewType throws
        // IllegalArgumentException and aborts construction.
        crewType = PAICrewType.valueOf(json.optString("crewType"))

        offDaysAllowed = json.optBoolean("offDaysAllowed")
        // Both bounds fall back to 0 when the daysAllowed object is absent; if it is present but
        // lacks min or max, optInt also gives 0.
        daysAllowedMin = if (json.optJSONObject("daysAllowed") != null) json.optJSONObject("daysAllowed").optInt("min") else 0
        daysAllowedMax = if (json.optJSONObject("daysAllowed") != null) json.optJSONObject("daysAllowed").optInt("max") else 0

        offDayQuotaPer = if (json.optJSONObject("offDayQuota") != null) json.optJSONObject("offDayQuota").optString("per") ?: "" else ""
        offDayQuotaValue = if (json.optJSONObject("offDayQuota") != null) json.optJSONObject("offDayQuota").optInt("value") else 0

        // An absent reasons array is replaced by an empty one, so reasons simply stays empty.
        var reasonsArray: JSONArray? = json.optJSONArray("reasons")
        if (reasonsArray == null) reasonsArray = JSONArray()
        for (i in 0 until reasonsArray.length()) {
            reasons.add(reasonsArray.optString(i))
        }

        supportingDocumentEmail = json.optJSONObject("supportingDocuments")?.optString("email") ?: ""
        // The true fallback applies only when the supportingDocuments object is absent; if it
        // exists without canSubmit, optBoolean gives false.
        supportingDocumentCanSubmit = json.optJSONObject("supportingDocuments")?.optBoolean("canSubmit") ?: true


        // The restriction text is looked up from app resources only when submission is blocked;
        // otherwise it stays empty.
        if(!canSubmit) {
            canSubmitRestriction = CrewMobileApplication.application.applicationContext.getString(R.string.offday_request_quota_met)
        }
    }

    enum class PAICrewType {
        Cockpit,
        Cabin,
        Null
    }

    /**
     * Reads in exactly the order writeToParcel writes: canSubmit, companyCode, crewType, the days
     * and quota fields, the supporting-document fields, then reasons last.
     */
    constructor(parcel: Parcel) : this() {
        canSubmit = parcel.readByte() != 0.toByte()
        companyCode = parcel.readString() ?: ""
        // A null string falls back to Null's name, so valueOf yields PAICrewType.Null.
        crewType = PAICrewType.valueOf(parcel.readString() ?: PAICrewType.Null.toString())

        offDaysAllowed = parcel.readByte() != 0.toByte()
        daysAllowedMin = parcel.readInt()
        daysAllowedMax = parcel.readInt()

        offDayQuotaPer = parcel.readString() ?: ""
        offDayQuotaValue = parcel.readInt()

        supportingDocumentEmail = parcel.readString() ?: ""
        supportingDocumentCanSubmit = parcel.readByte() != 0.toByte()

        parcel.readList(reasons, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as one byte, 1 or 0, and the crew type as its enum name; any added field
     * needs a matching read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (canSubmit) 1 else 0)
        parcel.writeString(companyCode)
        parcel.writeString(crewType.name)

        parcel.writeByte(if (offDaysAllowed) 1 else 0)
        parcel.writeInt(daysAllowedMin)
        parcel.writeInt(daysAllowedMax)

        parcel.writeString(offDayQuotaPer)
        parcel.writeInt(offDayQuotaValue)

        parcel.writeString(supportingDocumentEmail)
        parcel.writeByte(if (supportingDocumentCanSubmit) 1 else 0)

        parcel.writeList(reasons)
    }

    companion object CREATOR : Parcelable.Creator<OffDayConfig> {
        override fun createFromParcel(parcel: Parcel): OffDayConfig {
            return OffDayConfig(parcel)
        }

        override fun newArray(size: Int): Array<OffDayConfig?> {
            return arrayOfNulls(size)
        }
    }
}
