/*
 * Holds one leave action the server permits, with optional event rules and a list of deassign
 * days, and passes it between Android components as a Parcelable. The JSON constructors fill the
 * fields once. The public setters are private, so callers only read the values after construction.
 * Each writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads
 * them back in that same order. The nested Event goes through writeParcelable and readParcelable.
 * Adding or reordering a field means changing both sides together.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

import org.json.JSONObject

class AllowedAction() : Parcelable {
    constructor(parcel: Parcel) : this() {
        val leaveAction = parcel.readString()
        // enumValueOf throws IllegalArgumentException unless the string is exactly the name of a
        // LeaveAllowedAction constant.
        action = enumValueOf<LeaveRequest.LeaveAllowedAction>(leaveAction ?: "")
        // Passing Event's class loader lets the nested parcelable be rebuilt. A null written by
        // writeParcelable reads back as null.
        event = parcel.readParcelable(Event::class.java.classLoader)
        allowedDeassignDays = parcel.createStringArrayList()
    }

    var action: LeaveRequest.LeaveAllowedAction? = null
        private set

    var event: Event? = null
        private set

    /**
     * Starts as an empty list so the JSON constructor can append to it. It stays empty when the
     * key is absent.
     */
    private var allowedDeassignDays: ArrayList<String>? = ArrayList()


    constructor(json: JSONObject) : this() {
        val action = json.optString("action")
        // An absent "action" key gives an empty string from optString, and enumValueOf rejects it.
        this.action = enumValueOf<LeaveRequest.LeaveAllowedAction>(action)

        if (json.has("allowedDeassignDays")) {
            // getJSONArray throws JSONException when the key is present but its value is not an
            // array.
            val jsonArray = json.getJSONArray("allowedDeassignDays")
            for (i in 0 until jsonArray.length()) {
                this.allowedDeassignDays?.add(jsonArray.optString(i))
            }
        }

        if (json.has("event")) {
            val event = json.getJSONObject("event")
            this.event = Event(event)
        }

    }

    /**
     * The order action name, event, day list must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action?.name)
        parcel.writeParcelable(event, flags)
        parcel.writeStringList(allowedDeassignDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this object by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AllowedAction> {
        override fun createFromParcel(parcel: Parcel): AllowedAction {
            return AllowedAction(parcel)
        }

        override fun newArray(size: Int): Array<AllowedAction?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Rules of the event tied to the action: whether points are used or deducted, whether splits
     * are allowed, and how the new days must relate to the original assignment. base, eventId and
     * leaveDomainCode are private and are only carried through the parcel.
     */
    class Event() : Parcelable {

        constructor(parcel: Parcel) : this() {
            base = parcel.readString() ?: ""
            // Each boolean travels as one byte. writeToParcel writes 1 or 0, and any non-zero byte
            // reads back as true.
            deductPoints = parcel.readByte() != 0.toByte()
            eventId = parcel.readInt()
            leaveDomainCode = parcel.readString() ?: ""
            requireBeginningOrEndOfOriginalAssignment = parcel.readByte() != 0.toByte()
            splitAllowed = parcel.readByte() != 0.toByte()
            usePoints = parcel.readByte() != 0.toByte()
            requireSameNumberOfDays = parcel.readByte() != 0.toByte()
            maxDifferenceForNumberOfDays = parcel.readInt()
        }

        private var base: String = ""

        var deductPoints: Boolean = false
            private set

        private var eventId = 0

        private var leaveDomainCode: String = ""

        var requireBeginningOrEndOfOriginalAssignment: Boolean = false
            private set

        var splitAllowed: Boolean = false
            private set

        var usePoints: Boolean = false
            private set

        var requireSameNumberOfDays: Boolean = false
            private set

        var maxDifferenceForNumberOfDays = 0
            private set

        /**
         * Missing keys take the org.json defaults of empty string, false and 0, so
         * maxDifferenceForNumberOfDays is 0 when absent.
         */
        constructor(json: JSONObject) : this() {

            this.base = json.optString("base")
            this.deductPoints = json.optBoolean("deductPoints")
            this.eventId = json.optInt("eventId")
            this.leaveDomainCode = json.optString("leaveDomainCode")
            this.requireBeginningOrEndOfOriginalAssignment =
                json.optBoolean("requireBeginningOrEndOfOriginalAssignment")
            this.splitAllowed = json.optBoolean("splitAllowed")
            this.usePoints = json.optBoolean("usePoints")
            this.requireSameNumberOfDays = json.optBoolean("requireSameNumberOfDays")
            this.maxDifferenceForNumberOfDays = json.optInt("maxDifferenceForNumberOfDays")

        }

        /**
         * Nine values are written in the order the Parcel constructor reads them. Strings, ints
         * and bytes interleave, so one mismatch shifts every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(base)
            parcel.writeByte(if (deductPoints) 1 else 0)
            parcel.writeInt(eventId)
            parcel.writeString(leaveDomainCode)
            parcel.writeByte(if (requireBeginningOrEndOfOriginalAssignment) 1 else 0)
            parcel.writeByte(if (splitAllowed) 1 else 0)
            parcel.writeByte(if (usePoints) 1 else 0)
            parcel.writeByte(if (requireSameNumberOfDays) 1 else 0)
            parcel.writeInt(maxDifferenceForNumberOfDays)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel): Event {
                return Event(parcel)
            }

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }
}
