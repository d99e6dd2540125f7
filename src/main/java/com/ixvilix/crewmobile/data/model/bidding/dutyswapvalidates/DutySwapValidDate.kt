/*
 * Extends DutySwapDate with the end dates allowed for a start date and the blocks of end dates
 * that are not allowed, both parsed from JSON arrays. Base fields go through the non-validation
 * path, and the parcel holds base fields first, then the two lists.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DutySwapValidDate : DutySwapDate {
    var endDates = ArrayList<DutySwapDate>() //just like startDate validation, except that this is the ENDDATE instead
        private set
    private var invalidEndDateBlocks = ArrayList<InvalidEndDateBlock>()

    constructor(json: JSONObject) : super(json) {
        if(json.has("endDates")) {
            val endDatesArray = json.getJSONArray("endDates")
            for (i in 0 until endDatesArray.length()) {
                // Each end date is parsed in non-validation mode, so it is shifted to the crew
                // base time zone like the start date.
                endDates.add(DutySwapDate(endDatesArray.getJSONObject(i)))
            }
        }

        if(json.has("invalidEndDateBlocks")) {
            val invalidEndDateBlocksArray = json.getJSONArray("invalidEndDateBlocks")
            for (i in 0 until invalidEndDateBlocksArray.length()) {
                invalidEndDateBlocks.add(InvalidEndDateBlock(invalidEndDateBlocksArray.getJSONObject(i)))
            }
        }
    }

    /**
     * The superclass reads its fields first, matching writeToParcel; an instance must be restored
     * with this class's CREATOR, since the base CREATOR stops before the lists.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.endDates = parcel.createTypedArrayList(DutySwapDate.CREATOR) ?: arrayListOf()
        this.invalidEndDateBlocks = parcel.createTypedArrayList(InvalidEndDateBlock.CREATOR) ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(endDates)
        parcel.writeTypedList(invalidEndDateBlocks)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DutySwapValidDate> {
            override fun createFromParcel(parcel: Parcel): DutySwapValidDate {
                return DutySwapValidDate(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapValidDate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
