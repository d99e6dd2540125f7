/*
 * Holds the duty swap permission entries built from a JSON array or restored from a Parcel. The
 * outer class only owns the list. Each element is a nested DutySwapPermission that reads its
 * enabled flag, type and violation strings from one JSON object. It writes them to a Parcel in a
 * fixed order that its Parcel constructor reads back the same way.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

class DutySwapPermissions() : Parcelable {
    val dsPermissions: ArrayList<DutySwapPermission> = ArrayList()

    constructor(perms: JSONArray?) : this() {
        // A null array leaves the list empty; otherwise entries are appended in array order.
        perms?.let { permissions ->
            for (i in 0 until permissions.length()) {
                permissions.getJSONObject(i).let {
                    dsPermissions.add(DutySwapPermission(it))
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList returns null for a list written as null, so an empty list is added
        // instead.
        dsPermissions.addAll(parcel.createTypedArrayList(DutySwapPermission.CREATOR) ?: ArrayList())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(dsPermissions)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Parcel
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DutySwapPermissions> {
        override fun createFromParcel(parcel: Parcel): DutySwapPermissions {
            return DutySwapPermissions(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapPermissions?> {
            return arrayOfNulls(size)
        }
    }

    class DutySwapPermission() : Parcelable {
        var type: String? = null
            private set
        var enabled: Boolean = true
            private set
        private val violations: ArrayList<String> = ArrayList()

        constructor(permissionJson: JSONObject) : this() {
            // optBoolean yields false when the key is missing, so a JSON-built entry is disabled
            // unless enabled is present and true, unlike the field's default of true.
            enabled = permissionJson.optBoolean("enabled")
            // optString gives empty text, not null, when type is missing.
            type = permissionJson.optString("type")
            permissionJson.optJSONArray("violations")?.let { permViolations ->
                if (permViolations.length() > 0) {
                    for (v in 0 until permViolations.length()) {
                        violations.add(permViolations.optString(v))
                    }
                }
            }
        }

        constructor(parcel: Parcel) : this() {
            // Reads must follow the byte, string, list order used by writeToParcel below.
            enabled = parcel.readByte() != 0.toByte()
            type = parcel.readString()
            parcel.readList(violations, null)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (enabled) 1 else 0)
            parcel.writeString(type)
            parcel.writeList(violations)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DutySwapPermission> {
            override fun createFromParcel(parcel: Parcel): DutySwapPermission {
                return DutySwapPermission(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapPermission?> {
                return arrayOfNulls(size)
            }
        }
    }

}
