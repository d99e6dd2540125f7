/*
 * Describes one activity for display and sorting: its type, icon resource, text, date, check-in
 * flag, owner, pairing and activity ids, sequence number and subtype. Instances sort by sequence
 * number when both carry different nonzero ones, then by date, with CHECK check-ins first on a
 * date tie. They travel through a Parcel, where the reading constructor mirrors the field order of
 * writeToParcel. They can also be turned into a ChatActivitySummary for the chat models.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ChatActivitySummary
import java.util.Date

class ActivitySummaryInfo : Comparable<ActivitySummaryInfo>, Parcelable {
    var type = ActivityType.NOT_SET
    var resourceIcon = -1
    var description = ""
    /**
     * Date(-1), one millisecond before the epoch, is the default when no date is given.
     */
    var date = Date(-1)
    var isCheckIn = true
    var owner = ""
    var pairingId = ""
    var activityId: String? = null
        private set
    /**
     * 0 means no sequence number, and compareTo then falls back to the date.
     */
    var sequenceNumber = 0
    var actSubType : String? = null

    constructor()

    constructor(type: ActivityType, resourceIcon: Int, desc: String, date: Date, sequenceNumber: Int, actSubTypeParam : String? = null) {
        this.type = type
        this.resourceIcon = resourceIcon
        description = desc
        this.date = date
        this.sequenceNumber = sequenceNumber
        actSubType = actSubTypeParam
    }

    constructor(type: ActivityType, resourceIcon: Int, desc: String, date: Date, isCheck_in: Boolean, sequenceNumber: Int, actSubTypeParam : String? = null) {
        this.type = type
        this.resourceIcon = resourceIcon
        description = desc
        this.date = date
        isCheckIn = isCheck_in
        this.sequenceNumber = sequenceNumber
        actSubType = actSubTypeParam
    }

    constructor(type: ActivityType, resourceIcon: Int, desc: String, date: Date, activityId: String, sequenceNumber: Int, actSubTypeParam : String? = null ) {
        this.type = type
        this.resourceIcon = resourceIcon
        description = desc
        this.date = date
        this.activityId = activityId
        this.sequenceNumber = sequenceNumber
        actSubType = actSubTypeParam
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: ActivitySummaryInfo): Int {
        // Example: sequence 3 against 5 returns a negative value, while 0 against 5, or 4 against
        // 4, skips to the date comparison.
        if (this.sequenceNumber != 0 && other.sequenceNumber != 0 && this.sequenceNumber != other.sequenceNumber)
        //compare by sequence if we have a sequence number
            return this.sequenceNumber.compareTo(other.sequenceNumber)

        val result = this.date.compareTo(other.date)
        if (result != 0) {
            return result
        }
        // On a date tie, a CHECK check-in sorts before any other item. Two items that are both, or
        // both not, CHECK check-ins compare as equal.
        val thisFirst = this.type == ActivityType.CHECK && this.isCheckIn
        val otherFirst = other.type == ActivityType.CHECK && other.isCheckIn
        // The arguments are swapped so that true sorts first: when this is a CHECK check-in and
        // other is not, false.compareTo(true) gives a negative value.
        return otherFirst.compareTo(thisFirst)
    }

    /**
     * Writes only type, icon, description, date, activity id, check-in flag, owner and sequence
     * number, so pairingId and actSubType keep their defaults after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type?.name)
        dest.writeInt(this.resourceIcon)
        dest.writeString(this.description)
        dest.writeLong(this.date.time)
        dest.writeString(this.activityId)
        dest.writeValue(this.isCheckIn)
        dest.writeString(this.owner)
        dest.writeInt(this.sequenceNumber)

    }

    /**
     * Reads fields in the order writeToParcel writes them. A null type, description or owner
     * string leaves the default in place, and ActivityType.valueOf throws for a name that matches
     * no constant.
     */
    constructor(`in`: Parcel) {
        `in`.readString()?.apply {
            this@ActivitySummaryInfo.type = ActivityType.valueOf(this)
        }
        this.resourceIcon = `in`.readInt()


        `in`.readString()?.apply {
            this@ActivitySummaryInfo.description = this
        }
        this@ActivitySummaryInfo.date = Date(`in`.readLong())
        this@ActivitySummaryInfo.activityId = `in`.readString()
        // The flag was written with writeValue, so it is read back boxed and cast to Boolean.
        this@ActivitySummaryInfo.isCheckIn = `in`.readValue(Boolean::class.java.classLoader) as Boolean
        `in`.readString()?.apply {
            this@ActivitySummaryInfo.owner = this
        }
        this.sequenceNumber = `in`.readInt()

    }

    companion object CREATOR : Parcelable.Creator<ActivitySummaryInfo> {
        override fun createFromParcel(parcel: Parcel): ActivitySummaryInfo {
            return ActivitySummaryInfo(parcel)
        }

        override fun newArray(size: Int): Array<ActivitySummaryInfo?> {
            return arrayOfNulls(size)
        }
    }

    fun toChatActivitySummary() : ChatActivitySummary{
        return ChatActivitySummary().apply {
            // Only the first line break becomes a separator, so "A\nB\nC" turns into "A - B\nC".
            this.longDescriptionText = this@ActivitySummaryInfo.description?.replaceFirst("\n", " - ")
            this.owner = this@ActivitySummaryInfo.owner
            this.type = this@ActivitySummaryInfo.type.name
            this.sequenceNumber = this@ActivitySummaryInfo.sequenceNumber
            // The icon string and subtype are always set empty, whatever this object holds.
            this.iconString = ""
            this.pairingId = this@ActivitySummaryInfo.pairingId
            this.descriptionText = this@ActivitySummaryInfo.description?.replaceFirst("\n", " - ")
            this.subType = ""
        }
    }
}
