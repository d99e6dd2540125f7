/*
 * Carries a user's staff number, user name, hash id and company code, all nullable, and passes
 * them through a Parcel. writeToParcel and the Parcel constructor handle the four fields in the
 * same order, so a new field must be added at the same position in both or every later field will
 * be read into the wrong property.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable

class User: Parcelable {
    var staffNumber: String? = null
    var userName: String? = null
    var hashId: String? = null
    var companyCode: String? = null

    constructor()

    protected constructor(parcel: Parcel) : this() {
        staffNumber = parcel.readString()
        userName = parcel.readString()
        hashId = parcel.readString()
        companyCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(staffNumber)
        parcel.writeString(userName)
        parcel.writeString(hashId)
        parcel.writeString(companyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
