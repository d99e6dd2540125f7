/*
 * Pairs a CrewMobileChatMessage with the sender, channel and timestamp it arrived with, so a
 * received message can be passed around as one Parcelable. channel can be set only through a
 * constructor, and sender has no public accessor.
 */
package com.ixvilix.crewmobile.data.model.pubnub

import android.os.Parcel
import android.os.Parcelable

class PubNubMessageObject : Parcelable {
    var timestamp: Long = 0
    private var sender: String? = null
    var channel: String? = null
        private set
    var message: CrewMobileChatMessage? = null

    constructor() {}
    constructor(
        sender: String?,
        message: CrewMobileChatMessage,
        timestamp: Long,
        channel: String
    ) {
        this.sender = sender
        this.message = message
        this.timestamp = timestamp
        this.channel = channel
    }

    protected constructor(`in`: Parcel) {
        sender = `in`.readString()
        message = `in`.readParcelable(CrewMobileChatMessage::class.java.classLoader)
        timestamp = `in`.readLong()
        channel = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sender)
        // writeParcelable records the nested message's class name, so the Parcel constructor must
        // read it with a class loader that can find CrewMobileChatMessage. The four fields must
        // keep this order on both sides.
        dest.writeParcelable(message, flags)
        dest.writeLong(timestamp)
        dest.writeString(channel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PubNubMessageObject> {
        /**
         * Class constructor from Parcel
         *
         * @param in - Parcel object that contains [PubNubMessageObject] data
         */
        override fun createFromParcel(`in`: Parcel): PubNubMessageObject {
            return PubNubMessageObject(`in`)
        }

        override fun newArray(size: Int): Array<PubNubMessageObject?> {
            return arrayOfNulls(size)
        }
    }
}
