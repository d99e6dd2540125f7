/*
 * Groups one qualification with the dates on which it occurred, its fleets, and a base airport.
 * The caller supplies the airport; it is not read from the JSON. An instance comes from server
 * JSON, from just a name and airport with empty lists, or from a Parcel. Each nested Occurrence is
 * parcelled as a typed list through its own CREATOR.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class CrewRecencyOccurrencesHolder() : Parcelable {

    var qualificationName: String = ""
        private set
    var qualificationDescription: String = ""
        private set
    private var qualificationFleets: ArrayList<String> = ArrayList()

    /**
     * Unlike the other fields, this list is public and mutable. The name-only constructor leaves
     * it empty.
     */
    var occurrences: ArrayList<Occurrence> = ArrayList()
    var baseAirport: String = ""
        private set

    /**
     * Reads must mirror writeToParcel: name, then description, then fleets, then occurrences,
     * then base airport.
     */
    constructor(parcel: Parcel) : this() {
        qualificationName = parcel.readString() ?: ""
        qualificationDescription = parcel.readString() ?: ""
        qualificationFleets = parcel.createStringArrayList() ?: ArrayList()
        // Fills the already-created empty list in place using Occurrence.CREATOR. This relies on
        // occurrences being initialised before this constructor body runs.
        parcel.readTypedList(occurrences, Occurrence)
        baseAirport = parcel.readString() ?: ""
    }

    constructor(json: JSONObject, baseAirport: String) : this() {
        qualificationName = json.optString("qualificationName")
        qualificationDescription = json.optString("qualificationDescription")
        this.baseAirport = baseAirport

        // If the key is present but does not hold an array, getJSONArray throws JSONException. A
        // missing key just leaves the list empty.
        if (json.has("qualificationFleets")) {
            for (i in 0 until json.getJSONArray("qualificationFleets").length()) {
                qualificationFleets.add(json.getJSONArray("qualificationFleets").getString(i))
            }
        }

        if (json.has("occurrences")) {
            for (i in 0 until json.getJSONArray("occurrences").length()) {
                occurrences.add(Occurrence(json.getJSONArray("occurrences").getJSONObject(i)))
            }
        }
    }

    constructor(qualificationName: String, baseAirport: String) : this() {
        this.qualificationName = qualificationName
        this.baseAirport = baseAirport
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qualificationName)
        parcel.writeString(qualificationDescription)
        parcel.writeStringList(qualificationFleets)
        parcel.writeTypedList(occurrences)
        parcel.writeString(baseAirport)
    }

    override fun describeContents(): Int {
        return 0
    }


    class Occurrence() : Parcelable {
        var occurrenceDate: Date? = null
            private set
        var fleetCode: String = ""
            private set

        constructor(parcel: Parcel) : this() {
            occurrenceDate = Date(parcel.readLong())
            fleetCode = parcel.readString() ?: ""
        }

        /**
         * fleetCode stays empty for occurrences built from a date alone.
         */
        constructor(date: Date) : this() {
            occurrenceDate = date
        }

        constructor(json: JSONObject) : this() {
            // getString throws JSONException when occurrenceDate is missing, so every occurrence
            // object must carry one. The string is reformatted and then parsed by the two DataUtil
            // helpers.
            occurrenceDate = DataUtil.getDateFmStringWithTime(
                DataUtil.getDateTimeString(
                    json.getString(
                        "occurrenceDate"
                    )
                )
            )
            fleetCode = json.optString("fleetCode")
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null date is written as 0 and read back as Date(0). After a parcel round trip it
            // is the epoch date, not null.
            parcel.writeLong(occurrenceDate?.time ?: 0)
            parcel.writeString(fleetCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Occurrence> {
            override fun createFromParcel(parcel: Parcel): Occurrence {
                return Occurrence(parcel)
            }

            override fun newArray(size: Int): Array<Occurrence?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CrewRecencyOccurrencesHolder> {
        override fun createFromParcel(parcel: Parcel): CrewRecencyOccurrencesHolder {
            return CrewRecencyOccurrencesHolder(parcel)
        }

        override fun newArray(size: Int): Array<CrewRecencyOccurrencesHolder?> {
            return arrayOfNulls(size)
        }
    }
}
