/*
 * Holds one break between an incoming and an outgoing activity: its pattern label, activity codes,
 * flight-leg keys, sequence number and scheduled, actual and updated start and end times. All
 * state is private and is set only when a parcel is read, so writeToParcel and the parcel
 * constructor must keep the same field order.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

class BreakTime() : Parcelable {
    //BreakTime data
    private var patternLabel = ""
    private var incomingActivityCode = ""
    private var outgoingActivityCode = ""
    /**
     * Times are kept as raw strings that nothing here parses, and each defaults to empty.
     */
    private var actualBreakTimeEnd = ""
    private var actualBreakTimeStart = ""
    private var scheduledBreakTimeEnd = ""
    private var scheduledBreakTimeStart = ""
    private var updatedTimeEnd = ""
    private var updatedTimeStart = ""

    //flightLegKeys to store reference of the activities
    private var incomingFlightLegKey: FlightKey? = null
    private var outgoingFlightLegKey: FlightKey? = null
    private var incomingOatFlightLegKey: FlightKey? = null
    private var outgoingOatFlightLegKey: FlightKey? = null

    /**
     * Sits in the parcel as an int between the activity codes and the time strings.
     */
    private var activitySequenceNumber = 0



    constructor(parcel: Parcel) : this() {
        // Each readString falls back to an empty string, so the string fields are never null after
        // unparceling.
        patternLabel = parcel.readString() ?: ""
        incomingFlightLegKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        outgoingFlightLegKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        incomingOatFlightLegKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        outgoingOatFlightLegKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        incomingActivityCode = parcel.readString()  ?: ""
        outgoingActivityCode = parcel.readString()  ?: ""
        activitySequenceNumber = parcel.readInt()
        actualBreakTimeEnd = parcel.readString()  ?: ""
        actualBreakTimeStart = parcel.readString()  ?: ""
        scheduledBreakTimeEnd = parcel.readString()  ?: ""
        scheduledBreakTimeStart = parcel.readString()  ?: ""
        updatedTimeEnd = parcel.readString()  ?: ""
        updatedTimeStart = parcel.readString()  ?: ""
    }

    /**
     * Order: label, four flight-leg keys, two activity codes, sequence number, then actual,
     * scheduled and updated end/start pairs; any reorder here must be mirrored in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patternLabel)
        parcel.writeParcelable(incomingFlightLegKey,flags)
        parcel.writeParcelable(outgoingFlightLegKey,flags)
        parcel.writeParcelable(incomingOatFlightLegKey,flags)
        parcel.writeParcelable(outgoingOatFlightLegKey,flags)
        parcel.writeString(incomingActivityCode)
        parcel.writeString(outgoingActivityCode)
        parcel.writeInt(activitySequenceNumber)
        parcel.writeString(actualBreakTimeEnd)
        parcel.writeString(actualBreakTimeStart)
        parcel.writeString(scheduledBreakTimeEnd)
        parcel.writeString(scheduledBreakTimeStart)
        parcel.writeString(updatedTimeEnd)
        parcel.writeString(updatedTimeStart)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BreakTime> {
        override fun createFromParcel(parcel: Parcel): BreakTime {
            return BreakTime(parcel)
        }

        override fun newArray(size: Int): Array<BreakTime?> {
            return arrayOfNulls(size)
        }
    }


}
