/*
 * Holds display data for a trade board staff schedule: flight numbers, destinations, layovers and
 * non-operational activities, each kept as a list plus a short display string. It can be built
 * from four JSON arrays, from one JSON object, or from a Parcel. The JSON paths fill each list and
 * then derive its string with createStringForAppearance, where an empty list gives "N/A".
 * writeToParcel and the Parcel constructor must keep the same field order. Only the three public
 * lists and their strings are parcelled.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

class TradeBoardInitiatingStaffSchedule() : Parcelable {
    var flightNumbers: ArrayList<String> = ArrayList()
        private set
    var destinations: ArrayList<String> = ArrayList()
        private set
    var layovers: ArrayList<String> = ArrayList()
        private set
    private var nonOpActivities: ArrayList<String> = ArrayList()

    var flightsString: String = ""
        private set

    var destinationsString: String = ""
        private set

    var layoversString: String = ""
        private set

    private var nonOpString = ""

    /**
     * Copies all four arrays and formats each; none of the arrays may be null.
     */
    constructor(flightNumbers: JSONArray, destinations: JSONArray, layovers: JSONArray, nonOps: JSONArray) : this() {
        for (i in 0 until flightNumbers.length()) {
            this.flightNumbers.add(flightNumbers.optString(i))
        }
        flightsString = createStringForAppearance(this.flightNumbers)
        for (i in 0 until destinations.length()) {
            this.destinations.add(destinations.optString(i))
        }
        destinationsString = createStringForAppearance(this.destinations)
        for (i in 0 until layovers.length()) {
            this.layovers.add(layovers.optString(i))
        }
        layoversString = createStringForAppearance(this.layovers)
        for (i in 0 until nonOps.length()) {
            nonOpActivities.add(nonOps.optString(i))
        }
        nonOpString = createStringForAppearance(nonOpActivities)
    }

    /**
     * A missing array gives "N/A" directly, and a present but empty one gives "N/A" through the
     * formatter. Non-operational activities are not read here, so nonOpString stays "".
     */
    constructor(json: JSONObject) : this() {
        json.optJSONArray("flightNumbers")?.let {
            for (i in 0 until it.length()) {
                flightNumbers.add(it.optString(i))
            }
            flightsString = createStringForAppearance(flightNumbers)
        } ?: {
            flightsString = "N/A"
        }()

        json.optJSONArray("destinations")?.let {
            for (i in 0 until it.length()) {
                destinations.add(it.optString(i))
            }
            destinationsString = createStringForAppearance(destinations)
        } ?: {
            destinationsString = "N/A"
        }()

        // Unlike the two blocks above, this let block returns the formatted string, so the elvis
        // supplies the fallback value directly.
        layoversString = json.optJSONArray("layovers")?.let {
            for (i in 0 until it.length()) {
                layovers.add(it.optString(i))
            }
            createStringForAppearance(layovers)
        } ?: "N/A"
    }

    /**
     * Reads three string lists and then three strings, in the exact order writeToParcel writes
     * them; null entries become empty lists or "".
     */
    constructor(parcel: Parcel) : this() {
        flightNumbers = parcel.createStringArrayList() ?: ArrayList()
        destinations = parcel.createStringArrayList() ?: ArrayList()
        layovers = parcel.createStringArrayList() ?: ArrayList()
        flightsString = parcel.readString() ?: ""
        destinationsString = parcel.readString() ?: ""
        layoversString = parcel.readString() ?: ""
    }

    /**
     * Joins at most three items with ", " and counts the rest as a suffix: ["A","B"] gives "A, B",
     * and ["A","B","C","D","E"] gives "A, B, C + 2".
     */
    protected fun createStringForAppearance(list: ArrayList<String>): String {
        var stringToReturn = ""
        if (list.size > 0) {
            if (list.size > 3) {
                for (i in 0 until 3) {
                    stringToReturn += list[i] + ", "
                }
                // Drops the trailing ", " left by the loop.
                stringToReturn = stringToReturn.substring(0, stringToReturn.length - 2)
                stringToReturn += " + " + (list.size - 3)
            } else {
                for (element in list) {
                    stringToReturn += "$element, "
                }
                stringToReturn = stringToReturn.substring(0, stringToReturn.length - 2)
            }
        } else {
            stringToReturn = "N/A"
        }
        return stringToReturn
    }

    /**
     * The write order has to match the Parcel constructor's read order; nonOpActivities and
     * nonOpString are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(flightNumbers)
        dest.writeStringList(destinations)
        dest.writeStringList(layovers)
        dest.writeString(flightsString)
        dest.writeString(destinationsString)
        dest.writeString(layoversString)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable factory used by Android to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TradeBoardInitiatingStaffSchedule> {
        override fun createFromParcel(parcel: Parcel): TradeBoardInitiatingStaffSchedule {
            return TradeBoardInitiatingStaffSchedule(parcel)
        }

        override fun newArray(size: Int): Array<TradeBoardInitiatingStaffSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
