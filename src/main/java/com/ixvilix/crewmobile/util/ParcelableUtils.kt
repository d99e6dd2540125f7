/*
 * Flattens maps of lists into an Android Parcel and rebuilds them with type-specific readers. The
 * writers use a count-prefixed layout: the map size, then for each entry its key string, the list
 * size and each item. Every reader consumes that same sequence in that order, so a parcel must be
 * read back exactly as it was written.
 */
package com.ixvilix.crewmobile.util

import android.os.Parcel

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates.DutySwapDate
import com.ixvilix.crewmobile.data.model.schedule.BreakTime
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.data.model.schedule.Hotel
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ChatActivitySummary

import org.json.JSONArray

class ParcelableUtils {

    companion object {

        /**
         * The flags argument goes to every writeParcelable call, so it must be non-null whenever a
         * list holds a model item. Example: a map whose key "A" holds two hotels writes 1, "A", 2,
         * and then the two hotels.
         */
        fun writeMapToParcel(parcel: Parcel, map: Map<String, Any>, flags: Int? = null) {
            parcel.writeInt(map.size)
            for ((key, value) in map) {
                parcel.writeString(key)
                writeObjectToParcel(parcel, value, flags)
            }
        }

        fun writeObjectToParcel(parcel: Parcel, obj: Any, flags: Int?) {
            // A JSONArray is written as a single string with no size prefix, so a matching reader
            // must read one string and not the count-prefixed list layout; a value of any other
            // type writes nothing.
            when (obj) {
                is ArrayList<*> -> {
                    parcel.writeInt(obj.size)
                    // The size goes in before the items so the reader can preallocate and loop
                    // that many times; strings are written raw, while the listed model types go
                    // through writeParcelable.
                    obj.forEach { item ->
                        when (item) {
                            is String -> parcel.writeString(item)
                            is ActivitySummaryInfo -> parcel.writeParcelable(item, flags!!)
                            is BreakTime -> parcel.writeParcelable(item, flags!!)
                            is Hotel -> parcel.writeParcelable(item, flags!!)
                            is CustomDatedAttribute -> parcel.writeParcelable(item, flags!!)
                            is DutySwapDate -> parcel.writeParcelable(item, flags!!)
                            is ChatActivitySummary -> parcel.writeParcelable(item, flags!!)
                        }
                    }
                }

                is JSONArray -> {
                    parcel.writeString(obj.toString())
                }
            }
        }

        /**
         * Entries are added into the caller's map, so a key already present is overwritten and the
         * other entries are kept.
         */
        fun readHotelsMapFromParcel(map: HashMap<String, ArrayList<Hotel>>, parcel: Parcel) {
            val mapSize = parcel.readInt()
            repeat(mapSize) {
                val key = parcel.readString()
                val listSize = parcel.readInt()
                val list = ArrayList<Hotel>(listSize)
                repeat(listSize) {
                    // The class loader of Hotel is passed so the Parcelable creator can be found;
                    // a null item is skipped, leaving the list shorter than listSize.
                    val hotel = parcel.readParcelable<Hotel>(Hotel::class.java.classLoader)
                    hotel?.let { list.add(it) }
                }
                // An entry whose key reads back as null is dropped, but its items have already
                // been consumed, so the following entries still line up.
                key?.let { map[it] = list }
            }
        }

        fun readDateToActivitySummaryInfoMapFromParcel(
            map: MutableMap<String, ArrayList<ActivitySummaryInfo>>,
            parcel: Parcel
        ) {
            val mapSize = parcel.readInt()
            repeat(mapSize) {
                val key = parcel.readString()
                val listSize = parcel.readInt()
                val activitySummaryList = ArrayList<ActivitySummaryInfo>(listSize)
                repeat(listSize) {
                    // Unlike the hotel reader, a null item or a null key throws here instead of
                    // being skipped.
                    val activity =
                        parcel.readParcelable<ActivitySummaryInfo>(ActivitySummaryInfo::class.java.classLoader)!!
                    activitySummaryList.add(activity)
                }
                map[key!!] = activitySummaryList
            }
        }

        /**
         * Follows the activity summary reader for ChatActivitySummary, with the same non-null
         * requirement on keys and items.
         */
        fun readDateToChatActivitySummaryInfoMapFromParcel(
            map: MutableMap<String, ArrayList<ChatActivitySummary>>,
            parcel: Parcel
        ) {
            val mapSize = parcel.readInt()
            repeat(mapSize) {
                val key = parcel.readString()
                val listSize = parcel.readInt()
                val activitySummaryList = ArrayList<ChatActivitySummary>(listSize)
                repeat(listSize) {
                    val activity =
                        parcel.readParcelable<ChatActivitySummary>(ChatActivitySummary::class.java.classLoader)!!
                    activitySummaryList.add(activity)
                }
                map[key!!] = activitySummaryList
            }
        }
    }
}
