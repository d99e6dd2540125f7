package com.ixvilix.crewmobile.data.model.statistics

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson fills label, name and value. displayType is not in the JSON; it is set by
 * setAppropriateDisplayType and kept through a parcel.
 */
class CrewAggregateList() : Parcelable {
    @SerializedName("label")
    var label: String? = null
        private set

    var displayType: StatisticsDisplayType? = null
        private set

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("value")
    private var value: String? = null

    /**
     * Layout is label, then a presence byte, then value only when the byte is 1, then the display
     * type's name. A null label was written as "", so it returns as "".
     */
    protected constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        value = if (parcel.readByte().toInt() == 0) {
            null
        } else {
            parcel.readString()
        }
        displayType = parcel.readString()?.let { StatisticsDisplayType.valueOf(it) }
    }

    /**
     * The last definition with a matching label wins. With no match, displayType keeps its
     * previous value, null by default. A null label never matches.
     */
    fun setAppropriateDisplayType(statsDefinitions: ArrayList<StatisticsDefinition>) {
        for (statDef in statsDefinitions) {
            if (label.equals(statDef.label)) {
                displayType = statDef.displayType
            }
        }
    }

    fun getValue(): Int {
        val correctValue = value ?: "0"

        return parseAnyStringToInt(correctValue)
    }

    /**
     * Spaces are dropped and a comma becomes a decimal point, then the result is truncated. For
     * example "1 234,5" becomes "1234.5", which gives 1234. Negative or malformed input such as
     * "-3" or "1.2.3" gives 0. Digits beyond Int range clamp to Int.MAX_VALUE.
     */
    fun parseAnyStringToInt(inputValue: String?): Int {
        val correctValue = inputValue ?: "0"
        val strToParse: String = correctValue.replace(" ", "").replace(",", ".")
        var outputInt = 0

        if ("${strToParse}".matches("[0-9]+\\.?[0-9]*".toRegex())) {
            try {
                outputInt = strToParse.toDouble().toInt()
            } catch (ex: NumberFormatException) {}
        }

        return outputInt
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label ?: "")
        if (value == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            value?.let { dest.writeString(it) }
        }
        dest.writeString(displayType?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewAggregateList> {
        override fun createFromParcel(parcel: Parcel): CrewAggregateList {
            return CrewAggregateList(parcel)
        }

        override fun newArray(size: Int): Array<CrewAggregateList?> {
            return arrayOfNulls(size)
        }
    }
}
