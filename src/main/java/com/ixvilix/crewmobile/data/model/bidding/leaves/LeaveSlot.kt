/*
 * Represents one month's leave availability and counts how many bid days fall in that month. The
 * JSON constructor reads month, year and availability level. It then walks every bid sheet's bids
 * and adds each matching day key to biddedDays. Parcelling writes month, year and
 * availabilityLevel in that order.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Calendar

/// <summary>
/// Leave slot for a single month, with the number of days bidded in that month
/// </summary>
class LeaveSlot : Parcelable {

    //region Variables
    var isClickable: Boolean = false
    /**
     * Month numbered from 1, because calculateDaysBidded compares it with Calendar.MONTH plus one.
     */
    var month: Int = 0
        private set
    var year: Int = 0
        private set
    var availabilityLevel: String = ""
        private set
    var biddedDays: Int = 0
        private set
    //endregion

    //region Initializers
    constructor()

    constructor(json: JSONObject, bidSheets: ArrayList<BidSheetsForEvent>) : this() {
        month = json.optInt("month")
        year = json.optInt("year")
        availabilityLevel = json.optString("availabilityLevel")
        // Must run after month and year are assigned, because each day key is compared against
        // them.
        calculateDaysBidded(bidSheets)
    }

    constructor(parcel: Parcel) : this() {
        month = parcel.readInt()
        year = parcel.readInt()
        availabilityLevel = parcel.readString() ?: ""
    }
    //endregion

    //region Helpers
    private fun calculateDaysBidded(bidSheets: ArrayList<BidSheetsForEvent>) {
        // Null bidSheets or bids lists are skipped. Each day key of each bid counts once, so the
        // same day appearing in two bids counts twice.
        for (bidSheetsForEvent in bidSheets) {
            if (bidSheetsForEvent.bidSheets != null) {
                for (bidSheet in bidSheetsForEvent.bidSheets!!) {
                    if (bidSheet.bids != null) {
                        for (bid in bidSheet.bids!!) {
                            for (dayKey in bid.days) {
                                val date = DataUtil.getDateFromDateKey(dayKey)
                                // Uses the default time zone. A key falling in March gives
                                // Calendar.MONTH 2, plus one makes 3, which matches a month of 3.
                                val calendar = Calendar.getInstance()
                                calendar.time = date
                                val dayYear = calendar.get(Calendar.YEAR)
                                val dayMonth = calendar.get(Calendar.MONTH) + 1
                                if (dayYear == this.year && dayMonth == this.month)
                                    this.biddedDays++
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(month)
        parcel.writeInt(year)
        parcel.writeString(availabilityLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveSlot> {
        override fun createFromParcel(parcel: Parcel): LeaveSlot {
            return LeaveSlot(parcel)
        }

        override fun newArray(size: Int): Array<LeaveSlot?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
