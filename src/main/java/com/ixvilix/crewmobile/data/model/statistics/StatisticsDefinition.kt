/*
 * Describes one statistic by code, label and description and says whether its values show as a
 * DURATION or a NUMBER. CrewAggregateList copies displayType from the definition whose label
 * equals its own. It is read from JSON or from a Parcel, which holds code, label, description and
 * the displayType name in that order.
 */
package com.ixvilix.crewmobile.data.model.statistics

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class StatisticsDefinition() : Parcelable {
    var label: String = ""
        private set
    private var code: String = ""
    private var description: String = ""
    var displayType: StatisticsDisplayType = StatisticsDisplayType.NUMBER
        private set

    constructor(inParcel: Parcel) : this() {
        code = inParcel.readString() ?: ""
        label = inParcel.readString() ?: ""
        description = inParcel.readString() ?: ""

        // A null name leaves the NUMBER default, while a name not in the enum makes valueOf throw
        // IllegalArgumentException.
        inParcel.readString()?.let { displayType = StatisticsDisplayType.valueOf(it) }
    }

    constructor(statDefObj: JSONObject) : this() {
        this@StatisticsDefinition.code = statDefObj.optString("code")
        this@StatisticsDefinition.label = statDefObj.optString("label")
        this@StatisticsDefinition.description = statDefObj.optString("description")

        try {
            // optString gives "" for a missing key, which valueOf rejects; the catch then keeps
            // NUMBER, as it does for any unknown name.
            this@StatisticsDefinition.displayType = StatisticsDisplayType.valueOf(statDefObj.optString("displayType"))
        } catch (ex: IllegalArgumentException) {
            // ignore
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(label)
        dest.writeString(description)
        dest.writeString(displayType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsDefinition> {
        override fun createFromParcel(inParcel: Parcel): StatisticsDefinition {
            return StatisticsDefinition(inParcel)
        }

        override fun newArray(size: Int): Array<StatisticsDefinition?> {
            return arrayOfNulls(size)
        }
    }
}
