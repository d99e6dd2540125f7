/*
 * Models a crew restriction with a category, a type, a code and an optional COFIcon, and extends
 * ProfileBaseDocuments. From JSON the icon arrives as a string parsed by COFIcon; the Parcel path
 * reads fields in the order writeToParcel writes them.
 */
package com.ixvilix.crewmobile.data.model.crewmember

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.profile.ProfileBaseDocuments
import org.json.JSONObject

class ProfileRestriction() : ProfileBaseDocuments() {
    var categoryType: String? = null
        private set
    var restrictionType: String? = null
        private set
    var icon: COFIcon? = null
        private set
    var code: String? = null
        private set

    constructor(parcel: Parcel) : this() {
        categoryType = parcel.readString()
        restrictionType = parcel.readString()
        // The icon is a nested Parcelable, so COFIcon's class loader is passed to rebuild it; a
        // null icon written below reads back as null.
        icon = parcel.readParcelable(COFIcon::class.java.classLoader)
        code = parcel.readString()
    }

    constructor(json: JSONObject) : this() {
        categoryType = json.optString("categoryType")
        restrictionType = json.optString("restrictionType")
        // isNull is true for a missing key and for an explicit JSON null, so both give a null
        // icon; any other value must be a String or the cast throws.
        icon = if (!json.isNull("icon")) {
            COFIcon(json["icon"] as String)
        } else {
            null
        }
        code = json.optString("code")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryType)
        parcel.writeString(restrictionType)
        parcel.writeParcelable(icon, flags)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileRestriction> {
        override fun createFromParcel(parcel: Parcel): ProfileRestriction {
            return ProfileRestriction(parcel)
        }

        override fun newArray(size: Int): Array<ProfileRestriction?> {
            return arrayOfNulls(size)
        }
    }
}
