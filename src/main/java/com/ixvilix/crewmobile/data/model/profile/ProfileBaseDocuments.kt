/*
 * Base for profile documents that keeps a raw status string next to a numeric rank, and parcels
 * both. The rank does not follow changes to status; the no-arg setStatusInt must be called to
 * recompute it.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable

open class ProfileBaseDocuments() : Parcelable {
    open var status: String? = null
    private var statusInt = 0

    open fun getStatusInt(): Int {
        return statusInt
    }

    open fun setStatusInt(statusInt: Int) {
        this.statusInt = statusInt
    }

    /**
     * Maps EXPIRED_RECENTLY to 1, EXPIRING to 2, VALID to 3 and EXPIRED to 4. Null or any other
     * text maps to 5, and the match is case-sensitive, so "valid" gives 5. The value goes through
     * the open setter, so a subclass override sees it.
     */
    fun setStatusInt() {
        setStatusInt(
            when (status) {
                "EXPIRING" -> {
                    2
                }

                "EXPIRED_RECENTLY" -> {
                    1
                }

                "EXPIRED" -> {
                    4
                }

                "VALID" -> {
                    3
                }

                else -> {
                    5
                }
            }
        )
    }
    /**
     * The rank is restored as it was written, not recomputed from status.
     */
    protected constructor(parcel: Parcel) : this() {
        status = parcel.readString()
        setStatusInt(parcel.readInt())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(getStatusInt())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileBaseDocuments> =
            object : Parcelable.Creator<ProfileBaseDocuments> {
                override fun createFromParcel(`in`: Parcel): ProfileBaseDocuments {
                    return ProfileBaseDocuments(`in`)
                }

                override fun newArray(size: Int): Array<ProfileBaseDocuments?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
