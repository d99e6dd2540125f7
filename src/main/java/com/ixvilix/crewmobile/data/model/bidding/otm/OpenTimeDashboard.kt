/*
 * Holds one page of OpenTimeRequest entries together with the paging flags and counts that came
 * with it, read from JSON or from a Parcel. The JSON constructor always sets content to a list,
 * which is empty when the key is absent, and builds each entry with OpenTimeRequest's JSON
 * constructor. Only content is readable from outside; the paging fields are stored and carried
 * through the parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class OpenTimeDashboard() : Parcelable {

    var content: MutableList<OpenTimeRequest>? = null
        private set

    private var empty: Boolean = false
    private var first: Boolean = false
    private var last: Boolean = false
    private var pageNumber: Int = 0
    private var pageSize: Int = 0
    private var totalElements: Int = 0
    private var totalPages: Int = 0

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList returns null when a null list was written. The empty-list fallback
        // keeps content non-null after unparceling.
        content = parcel.createTypedArrayList(OpenTimeRequest.CREATOR) ?: arrayListOf()
        // Each boolean is one byte, 1 for true and 0 for false, read in the same order
        // writeToParcel writes them.
        empty = parcel.readByte() != 0.toByte()
        first = parcel.readByte() != 0.toByte()
        last = parcel.readByte() != 0.toByte()
        pageNumber = parcel.readInt()
        pageSize = parcel.readInt()
        totalElements = parcel.readInt()
        totalPages = parcel.readInt()
    }

    constructor(jsonObject: JSONObject) : this() {
        content = mutableListOf()
        if (jsonObject.has("content")) {
            jsonObject.optJSONArray("content")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    content?.add(OpenTimeRequest(jsonArray.optJSONObject(i)))
                }
            }
        }

        // optBoolean and optInt give false and 0 for missing keys.
        empty = jsonObject.optBoolean("empty")
        first = jsonObject.optBoolean("first")
        last = jsonObject.optBoolean("last")
        pageNumber = jsonObject.optInt("pageNumber")
        pageSize = jsonObject.optInt("pageSize")
        totalElements = jsonObject.optInt("totalElements")
        totalPages = jsonObject.optInt("totalPages")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(content)
        parcel.writeByte(if (empty) 1 else 0)
        parcel.writeByte(if (first) 1 else 0)
        parcel.writeByte(if (last) 1 else 0)
        parcel.writeInt(pageNumber)
        parcel.writeInt(pageSize)
        parcel.writeInt(totalElements)
        parcel.writeInt(totalPages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenTimeDashboard> {
        override fun createFromParcel(parcel: Parcel): OpenTimeDashboard {
            return OpenTimeDashboard(parcel)
        }

        override fun newArray(size: Int): Array<OpenTimeDashboard?> {
            return arrayOfNulls(size)
        }
    }
}
