/*
 * Converts bidding data between model objects, JSON arrays of date keys and display strings, and
 * formats the crew base timezone offset. DataUtil produces and parses the date keys, and UiUtil
 * renders the date ranges.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheet
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.json.JSONArray

object BiddingUtils {

    fun convertBidSheetsToJSONArray(bidSheets: ArrayList<BidSheet>): JSONArray {
        val gson = GsonBuilder().create()
        // The TypeToken keeps the generic element type so Gson serializes each BidSheet, and the
        // resulting JSON text is then parsed into a JSONArray.
        val json = gson.toJson(bidSheets, object : TypeToken<ArrayList<BidSheet>>() {

        }.type)

        return JSONArray(json)
    }


    /** this method creates a JSON array with deassign days */
    fun getJsonArrayOfDeassignDays(inputList: ArrayList<DeassignDay>): JSONArray {
        val resultArray = JSONArray()
        for (day in inputList) {
            // Stores each day's date string as it is, without reformatting.
            resultArray.put(day.date)
        }
        return resultArray
    }

    /** this method creates a JSON array with deassign days built from a list of dates */
    fun getJsonArrayOfDeassignDaysBasedOnDatesList(inputList: ArrayList<Date>): JSONArray {
        val resultArray = JSONArray()
        for (date in inputList) {
            resultArray.put(DataUtil.createDateKey(date, false))
        }
        return resultArray
    }

    fun getAssignDays(calendarSelectionManager: BaseSelectionManager): JSONArray {

        // The selection's first and second days bound the range, and DataUtil.getDaysAmount
        // supplies the day count.
        val start = calendarSelectionManager.days?.first?.calendar
        val end = calendarSelectionManager.days?.second?.calendar
        val totalDays = DataUtil.getDaysAmount(start, end)
        val resultArray = JSONArray()
        for (i in 0 until totalDays) {
            // A fresh Calendar is set to start on every pass, so day i is start plus i days rather
            // than a running sum.
            val calendar = Calendar.getInstance()
            calendar.time = start?.time
            calendar.add(Calendar.DATE, i.toInt())
            val date = calendar.time
            resultArray.put(DataUtil.createDateKey(date, false))
        }
        return resultArray
    }


    /**
     * Each element is read with getString, so entries come out in their string form.
     */
    fun reworkToListOfStrings(splittedDates: JSONArray): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 0 until splittedDates.length()) {
            list.add(splittedDates.getString(i))
        }
        return list
    }

    fun getDatesToBeExchanged(list: ArrayList<DeassignDay>?, mContext: Context): String {

        var result = ""
        // A null list yields an empty string.
        if (list != null) {

            val tempList = ArrayList<Date>()
            for (day in list) {
                // Empty date strings are skipped before parsing, and after sorting only the
                // earliest and latest dates reach the formatter.
                if (day.date.isNotEmpty()) {
                    tempList.add(DataUtil.getDateFromDateKey(day.date))
                }
            }

            tempList.sort()
            result = UiUtil.getDatesRangeInCorrectForm(mContext, tempList[0],
                    tempList[tempList.size - 1])
        }

        return result
    }


    fun getDatesToBeSwapped(inputList: ArrayList<String>, mContext: Context): String {
        val tempList = ArrayList<Date>()
        for (stringDate in inputList) {
            if (stringDate.isNotEmpty()) {
                tempList.add(DataUtil.getDateFromDateKey(stringDate))
            }
        }

        tempList.sort()
        return (UiUtil.getDatesRangeInCorrectForm(mContext, tempList[0],
                tempList[tempList.size - 1]))
    }


    /**
     * Returns the crew base airport offset as a sign, two-digit hours and minutes: 5.5 becomes
     * "5.30", then "05.30", then "+05.30" and finally "+05:30", while -3.75 gives "-03:45".
     */
    fun calculateOffset(): String {
        val application = CrewMobileApplication.application
        val mProfile = CrewMobileApplication.application.profile
        val airport = application.getAirport(mProfile?.crewBase)
        // The sign is added separately, so the magnitude is formatted as hours and minutes
        val absTimezone = abs(airport.timezone)
        // The fractional hour times 60 gives the minutes, which are rounded and zero-padded to two
        // digits.
        var offset = String.format(Locale.US, "%d.%02d", absTimezone.toInt(),
                Math.round((absTimezone - absTimezone.toInt()) * 60))
        if (offset.split(".")[0].length == 1) offset = "0$offset"
        offset = if (airport.timezone > 0) "+$offset" else "-$offset"
        return offset.replace(".", ":")
    }

}
