/*
 * Groups the statistics values of one labelled period, together with its start and end range
 * strings. Gson fills it from JSON, and it is passed around as a Parcelable. After Gson builds it,
 * setAppropriateDisplayType must be called with the statistic definitions so each
 * CrewAggregateList gets a displayType, which Gson does not set.
 */
package com.ixvilix.crewmobile.data.model.statistics

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CrewAggregatesForPeriod() : Parcelable {
    @SerializedName("startDateTimeRange")
    var startDateTimeRange: String? = null
        private set

    @SerializedName("endDateTimeRange")
    var endDateTimeRange: String? = null
        private set

    @SerializedName("label")
    var label: String? = null
        private set

    @SerializedName("crewAggregateList")
    var crewAggregateList: ArrayList<CrewAggregateList> = ArrayList()
        private set

    constructor(parcel: Parcel) : this() {
        startDateTimeRange = parcel.readString()
        endDateTimeRange = parcel.readString()
        label = parcel.readString()

        crewAggregateList = ArrayList()
        // readTypedList fills the given list through CrewAggregateList's CREATOR, passed by its
        // companion name; it pairs with writeTypedList in writeToParcel.
        parcel.readTypedList(crewAggregateList, CrewAggregateList)
    }

    /**
     * Each entry compares its label with every definition; an entry with no matching label keeps
     * its current displayType, which is null right after Gson.
     */
    fun setAppropriateDisplayType(statsDefinitions: ArrayList<StatisticsDefinition>) {
        for (crewAgg in crewAggregateList) {
            crewAgg.setAppropriateDisplayType(statsDefinitions)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startDateTimeRange)
        dest.writeString(endDateTimeRange)
        dest.writeString(label)
        dest.writeTypedList(crewAggregateList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewAggregatesForPeriod> {
        override fun createFromParcel(parcel: Parcel): CrewAggregatesForPeriod {
            return CrewAggregatesForPeriod(parcel)
        }

        override fun newArray(size: Int): Array<CrewAggregatesForPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
