/*
 * Picks the hotel whose effective date most recently precedes a given date.
 */
package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.schedule.Hotel
import java.util.ArrayList
import java.util.Date

object ActivityDetailsUtils {

    /**
     * Returns null for a null date, a null or empty list, or when no hotel qualifies. A lone hotel
     * qualifies if its effective date is null or earlier than the date. In longer lists, hotels
     * with a null effective date are skipped and the latest earlier one wins, so day 1 and day 5
     * against day 10 give the day-5 hotel.
     */
    fun getCorrectHotelFromList(list: ArrayList<Hotel>?, givenDate: Date?): Hotel? {
        givenDate?.let { date ->
            list?.let {
                if (it.size < 1) return null
                if (it.size == 1) {
                    return if (it[0].effectiveDate == null || date.after(it[0].effectiveDate)) it[0] else null
                } else {
                    var minDaysDifference = Date(10000000000)
                    var result: Hotel? = null
                    it.forEach { hotel ->
                        if (hotel.effectiveDate?.let { date.after(it) } == true) {
                            if (hotel.effectiveDate?.after(minDaysDifference) == true) {
                                minDaysDifference = hotel.effectiveDate ?: Date(10000000000)
                                result = hotel
                            }
                        }
                    }
                    return result
                }
            }
        }

        return null
    }


}
