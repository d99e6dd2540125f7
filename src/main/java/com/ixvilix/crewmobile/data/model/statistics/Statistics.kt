/*
 * Parses a statistics response into a map from period label to CrewAggregatesForPeriod and carries
 * that map as a Parcelable. Definitions are read first because each period is matched against them
 * right after Gson builds it. The LinkedHashMap keeps the array's order. A period without a label
 * is dropped, and a repeated label replaces the earlier value but keeps its first position. Only
 * the map is parcelled, so a rebuilt instance has no definitions.
 */
package com.ixvilix.crewmobile.data.model.statistics

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

import org.json.JSONObject

class Statistics() : Parcelable {
    private var statisticsDefinitions: ArrayList<StatisticsDefinition> = ArrayList()

    @SerializedName("crewAggregatesForPeriod")
    var crewAggregatesForPeriod: LinkedHashMap<String, CrewAggregatesForPeriod> = LinkedHashMap()
        private set

    constructor(jsonObj: JSONObject) : this() {
        // fill the statsDef first -- needed for displayType
        jsonObj.optJSONArray("statisticDefinitions")?.let {
            for (statDefIndex in 0 until it.length()) {
                val jsonStatDef = it.optJSONObject(statDefIndex)
                val statDef = StatisticsDefinition(jsonStatDef)
                this@Statistics.statisticsDefinitions.add(statDef)
            }
        }

        jsonObj.optJSONArray("crewAggregatesForPeriod")?.let {
            for (crewAggIndex in 0 until it.length()) {
                val jsonCrewAgg = it.optJSONObject(crewAggIndex)
                val googleGson = Gson()
                try {
                    val crewAggForPeriod = googleGson.fromJson(jsonCrewAgg.toString(), CrewAggregatesForPeriod::class.java)
                    crewAggForPeriod.setAppropriateDisplayType(this@Statistics.statisticsDefinitions)
                    crewAggForPeriod.label?.let { crewAggregatesForPeriod[it] = crewAggForPeriod }
                } catch (ex: AssertionError) {
                    ex.printStackTrace()
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        crewAggregatesForPeriod = LinkedHashMap()
        // The count comes first, then a key and a parcelable for each entry, mirroring
        // writeToParcel. A null entry becomes an empty CrewAggregatesForPeriod, and a null key
        // drops the entry.
        val limit = parcel.readInt()
        for (i in 0 until limit) {
            val key = parcel.readString()
            var caForPeriod = parcel.readParcelable<CrewAggregatesForPeriod>(CrewAggregatesForPeriod::class.java.classLoader)
            if (caForPeriod == null) caForPeriod = CrewAggregatesForPeriod()

            key?.let { crewAggregatesForPeriod[it] = caForPeriod }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(crewAggregatesForPeriod.size)
        for (key in crewAggregatesForPeriod.keys) {
            dest.writeString(key)
            dest.writeParcelable(crewAggregatesForPeriod[key], flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics {
            return Statistics(parcel)
        }

        override fun newArray(size: Int): Array<Statistics?> {
            return arrayOfNulls(size)
        }
    }
}
