/*
 * Aggregates the leave bidding dashboard: crew member events, leave requests and addAllowed
 * entries. Each list is built by handing every element of the matching JSON array to its element
 * type's JSON constructor. For parceling, the three lists are written and read as typed lists in
 * one fixed order: events, then requests, then addAllowed. That order differs from the JSON parse
 * order, but it must stay identical between writeToParcel and the Parcel constructor.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

import org.json.JSONArray
import org.json.JSONObject

class Dashboard() : Parcelable {
    var crewMemberEvents = ArrayList<CrewMemberEvent>()
        private set

    var leaveRequests = ArrayList<LeaveRequest>()
        private set

    var addAllowed = ArrayList<AddAllowed>()
        private set

    /**
     * A null list in the parcel yields an empty list, so these fields are never null.
     */
    constructor(parcel: Parcel) : this() {
        crewMemberEvents = parcel.createTypedArrayList(CrewMemberEvent) ?: ArrayList()
        leaveRequests = parcel.createTypedArrayList(LeaveRequest) ?: ArrayList()
        addAllowed = parcel.createTypedArrayList(AddAllowed) ?: ArrayList()
    }

    constructor(jsonObject: JSONObject) : this() {

        // A missing array is replaced by an empty one, so the loop runs zero times; getJSONObject
        // throws JSONException if an element is not an object.
        val addAllowedJsonArray = jsonObject.optJSONArray("addAllowed") ?: JSONArray()
        for (i in 0 until addAllowedJsonArray.length()) {
            val addAllowedJsonObject = addAllowedJsonArray.getJSONObject(i)
            addAllowed.add(AddAllowed(addAllowedJsonObject))
        }

        val crewMemberEventsJsonArray = jsonObject.optJSONArray("crewMemberEvents") ?: JSONArray()
        for (i in 0 until crewMemberEventsJsonArray.length()) {
            val crewMemberEventsJsonObject = crewMemberEventsJsonArray.getJSONObject(i)
            crewMemberEvents.add(CrewMemberEvent(crewMemberEventsJsonObject))
        }

        // The server key is "requests", not "leaveRequests".
        val leaveRequestsJsonArray = jsonObject.optJSONArray("requests") ?: JSONArray()
        for (i in 0 until leaveRequestsJsonArray.length()) {
            val leaveRequestJsonObject = leaveRequestsJsonArray.getJSONObject(i)
            leaveRequests.add(LeaveRequest(leaveRequestJsonObject))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(crewMemberEvents)
        parcel.writeTypedList(leaveRequests)
        parcel.writeTypedList(addAllowed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dashboard> {
        override fun createFromParcel(parcel: Parcel): Dashboard {
            return Dashboard(parcel)
        }

        override fun newArray(size: Int): Array<Dashboard?> {
            return arrayOfNulls(size)
        }
    }
}
