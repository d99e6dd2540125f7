/*
 * Builds the signed-in crew member's duty swap requests from server JSON, splits them into
 * requests they sent and requests they received, and counts the pending ones. The first secondary
 * constructor reads either a single request or a filtered crew list into tradeRequests. It then
 * divides that list by comparing staff numbers with the current profile. The second reads the
 * already split "received" and "submitted" arrays and leaves tradeRequests empty. Both sort the
 * two lists and set the pending flags and count while parsing, and the parcel code carries the
 * same six fields in the same order.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest.RequestStatus
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

class DutySwapTradeRequests() : Parcelable {
    var tradeRequests: ArrayList<DutySwapTradeRequest> = ArrayList()
        private set
    var sentRequests: ArrayList<DutySwapTradeRequest> = ArrayList()
        private set
    var receivedRequests: ArrayList<DutySwapTradeRequest> = ArrayList()
        private set

    /**
     * True when at least one parsed request was counted as pending; it is set together with
     * amountOfPendingRequests.
     */
    var pendingRequest: Boolean = false
        private set

    // True when one of the sent requests is still pending
    var isPendingInSent: Boolean = false
        private set

    /**
     * The JSON-list constructor counts only status "pending", while the result constructor also
     * counts INITIATED and adds up received and submitted.
     */
    var amountOfPendingRequests: Int = 0 //pending trade request count
        private set

    // Uses tradeRequest for a single trade request
    // Uses crewTradeRequests for a list of trade requests
    // Also separates received and sent
    constructor(json: JSONObject, key: String? = "crewTradeRequests", isCrewList: Boolean, requestType: Constants.RequestType = Constants.RequestType.GET) : this() {
        val me = CrewMobileApplication.application.profile
        // With no profile this is null, and then any request whose initiating staff or its staff
        // number is null is treated as sent.
        val staffNumber = me?.staffNumber

        if (key == null && !isCrewList) {
            tradeRequests.add(DutySwapTradeRequest(json, requestType))
        } else if (key.equals("tradeRequest") && !isCrewList) {
            tradeRequests.add(DutySwapTradeRequest(json.getJSONObject("tradeRequest"), requestType))
        } else if (key.equals("crewTradeRequests") && isCrewList) {
            val requests = json.getJSONArray(key)
            for (i in 0 until requests.length()) {
                // Only requests without a trade board
                if (requests.getJSONObject(i).optString("tradeBoardId") == "0"
                        || requests.getJSONObject(i).optInt("tradeBoardId") == 0) {
                    tradeRequests.add(DutySwapTradeRequest(requests.getJSONObject(i), requestType).also {
                        if (it.status.equals("pending", true)) {
                            pendingRequest = true
                            amountOfPendingRequests++
                        }
                    })
                }
            }
        }

        for (ds in tradeRequests) {
            if (ds.initiatingStaff?.staffNumber == staffNumber) {// If this matches me sent request
                if (ds.status.equals("pending", true))
                    isPendingInSent = true
                sentRequests.add(ds)
            } else if (ds.acceptingStaff?.staffNumber == staffNumber) { //If this matches me received request
                receivedRequests.add(ds)
            }
        }
        // Sorting uses DutySwapTradeRequest's natural order, while tradeRequests keeps the server
        // order.
        sentRequests.sort()
        receivedRequests.sort()
    }

    // For DS result (has submitted and received arrays)
    constructor(json: JSONObject) : this() {
        // The has and length checks skip a missing or empty array, but getJSONArray throws if the
        // key holds a value that is not an array.
        if (json.has("received") && json.getJSONArray("received").length() > 0) {
            val requests = json.getJSONArray("received")
            for (i in 0 until requests.length()) {
                receivedRequests.add(DutySwapTradeRequest(requests.getJSONObject(i), true).also {
                    // Here INITIATED also counts as pending, compared case-insensitively with the
                    // enum constant's name.
                    if (it.status.equals("pending", true) || it.status.equals(RequestStatus.INITIATED.name, true)) {
                        pendingRequest = true
                        amountOfPendingRequests++
                    }
                })
            }
        }
        if (json.has("submitted") && json.getJSONArray("submitted").length() > 0) {
            val requests = json.getJSONArray("submitted")
            for (i in 0 until requests.length()) {
                sentRequests.add(DutySwapTradeRequest(requests.getJSONObject(i), true).also {
                    if (it.status.equals("pending", true) || it.status.equals(RequestStatus.INITIATED.name, true)) {
                        pendingRequest = true
                        amountOfPendingRequests++
                        isPendingInSent = true
                    }
                })
            }
        }

        sentRequests.sort()
        receivedRequests.sort()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a null list becomes empty.
     * Booleans travel as ints, where nonzero means true.
     */
    constructor(parcel: Parcel) : this() {
        tradeRequests = parcel.createTypedArrayList(DutySwapTradeRequest) ?: arrayListOf()
        sentRequests = parcel.createTypedArrayList(DutySwapTradeRequest) ?: arrayListOf()
        receivedRequests = parcel.createTypedArrayList(DutySwapTradeRequest) ?: arrayListOf()
        pendingRequest = parcel.readInt() != 0
        isPendingInSent = parcel.readInt() != 0
        amountOfPendingRequests = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(tradeRequests)
        parcel.writeTypedList(sentRequests)
        parcel.writeTypedList(receivedRequests)
        parcel.writeInt(if (pendingRequest) 1 else 0)
        parcel.writeInt(if (isPendingInSent) 1 else 0)
        parcel.writeInt(amountOfPendingRequests)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DutySwapTradeRequests> {
        override fun createFromParcel(parcel: Parcel): DutySwapTradeRequests {
            return DutySwapTradeRequests(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapTradeRequests?> {
            return arrayOfNulls(size)
        }
    }
}
