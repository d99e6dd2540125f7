/*
 * Holds the dates offered for a duty swap in two JSON formats and answers which start dates can be
 * picked and which end dates go with a chosen start. A "startDates" response fills the older list,
 * whose entries carry their own end dates. A "possibleDates" response switches newDS on and fills
 * the newer start list, and end dates are added later for each start date through
 * setPossibleEndDates. The getters choose a list by newDS, and the parcel code keeps all of this
 * state, using a private reader for the map.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates.DutySwapDate
import com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates.DutySwapValidDate
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.ParcelableUtils

import java.util.Date

import org.json.JSONObject

class DutySwapValidDates() : Parcelable {
    // Old
    var startDates: ArrayList<DutySwapValidDate> = ArrayList()
        private set
    // New
    private var startDatesNewDS: ArrayList<DutySwapDate> = ArrayList()
    // New
    // Dates sorted in buckets by date
    // key = dateStr, value = endDates for start for this date
    var endDatesNewDS: HashMap<String, ArrayList<DutySwapDate>> = HashMap()
        private set
    /**
     * Set only by the JSON constructor or the parcel constructor; it decides which of the two
     * lists the getters use.
     */
    private var newDS = false

    constructor(json: JSONObject) : this() {
        // If both arrays are present, both lists are filled, but newDS makes the getters ignore
        // startDates.
        if (json.has("possibleDates")) {
            newDS = true
            val dates = json.getJSONArray("possibleDates")
            for (i in 0 until dates.length()) {
                startDatesNewDS.add(DutySwapDate(dates.getJSONObject(i), true))
            }
        }

        if (json.has("startDates")) {
            val dates = json.getJSONArray("startDates")
            for (i in 0 until dates.length()) {
                startDates.add(DutySwapValidDate(dates.getJSONObject(i)))
            }
        }
    }

    /**
     * Replaces any list stored earlier for dateStr. The JSON must hold a possibleDates array, or
     * getJSONArray throws.
     */
    fun setPossibleEndDates(dateStr: String, json: JSONObject) {
        val dates = json.getJSONArray("possibleDates")
        val endDates = ArrayList<DutySwapDate>()
        for (i in 0 until dates.length()) {
            endDates.add(DutySwapDate(dates.getJSONObject(i), true))
        }

        endDatesNewDS[dateStr] = endDates
    }

    fun getPossibleStartDates(): ArrayList<DutySwapDate> {
        return if (newDS) startDatesNewDS
        else startDates as ArrayList<DutySwapDate>
    }

    fun getPossibleEndDates(startDate: Date?): ArrayList<DutySwapDate> {
        if (!newDS) {
            // Takes the first entry whose date equals startDate and that is valid; when nothing
            // matches, a new empty list is returned.
            return startDates.find { it.date == startDate && it.valid } ?.endDates ?: ArrayList()
        } else {
            val dateStr = DataUtil.getDateString(startDate)
            // A start date whose end dates were never loaded through setPossibleEndDates gives an
            // empty list rather than null.
            return if (endDatesNewDS.containsKey(dateStr)) {
                endDatesNewDS[dateStr]!!
            } else {
                ArrayList()
            }
        }
    }

    /**
     * Must read in the order writeToParcel writes: old list, new list, map, then the flag byte.
     */
    constructor(parcel: Parcel) : this() {
        startDates = parcel.createTypedArrayList(DutySwapValidDate.CREATOR) ?: arrayListOf()
        startDatesNewDS = parcel.createTypedArrayList(DutySwapDate.CREATOR) ?: arrayListOf()
        endDatesNewDS = HashMap()
        readMapFromParcel(endDatesNewDS, parcel)
        newDS = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(startDates)
        parcel.writeTypedList(startDatesNewDS)
        ParcelableUtils.writeMapToParcel(parcel, endDatesNewDS, flags)
        parcel.writeByte(if (newDS) 1 else 0)
    }

    /**
     * Expects the layout written by ParcelableUtils.writeMapToParcel: an entry count, then for
     * each entry a string key, a list size and that many parcelables. Null items are skipped, so a
     * list can be shorter than listSize. Entries with a null key are still read but then dropped.
     */
    private fun readMapFromParcel(map: MutableMap<String, ArrayList<DutySwapDate>>, parcel: Parcel) {
        val size = parcel.readInt()

        for (i in 0 until size) {
            val key = parcel.readString()
            val listSize = parcel.readInt()
            val list = ArrayList<DutySwapDate>(listSize)

            for (j in 0 until listSize) {
                parcel.readParcelable<DutySwapDate>(DutySwapDate::class.java.classLoader)?.let { list.add(it) }
            }

            if (key != null) {
                map[key] = list
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapValidDates> = object : Parcelable.Creator<DutySwapValidDates> {
            override fun createFromParcel(parcel: Parcel): DutySwapValidDates {
                return DutySwapValidDates(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapValidDates?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
