/*
 * Turns a raw custom attribute value string into display text chosen by its CustomAttributeType.
 * Booleans become "yes" or "no", dates, times and date-times are parsed and reformatted through
 * DataUtil helpers, and every other type is returned unchanged. getValue is the only public entry
 * point. The date and date-time parsers return an empty string when the input can't be read, while
 * parseTime hands a possibly null Date on to getTime.
 */
package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.schedule.CustomAttributeType
import com.ixvilix.crewmobile.util.DataUtil.getDateFromIsoStringIfThereIsNoZ
import com.ixvilix.crewmobile.util.DataUtil.getDateFromString
import com.ixvilix.crewmobile.util.DataUtil.getDateStringWithDateMonthYear
import com.ixvilix.crewmobile.util.DataUtil.getDateTime
import com.ixvilix.crewmobile.util.DataUtil.getTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CustomAttributeUtils {
    companion object {
        fun getValue(value: String, type: CustomAttributeType): String =
                when (type) {
                    CustomAttributeType.BOOLEAN -> parseBoolean(value)
                    CustomAttributeType.DATE -> parseDate(value)
                    CustomAttributeType.TIME -> parseTime(value)
                    CustomAttributeType.DATETIME -> parseDateTime(value)
                    else -> value
                }

        /**
         * Comparison ignores case, so "TRUE" gives "yes"; any other text, including an empty
         * string, gives an empty string rather than an error.
         */
        private fun parseBoolean(value: String): String =
                when {
                    value.equals("true", ignoreCase = true) -> "yes"
                    value.equals("false", ignoreCase = true) -> "no"
                    else -> ""
                }

        private fun parseDate(value: String): String {
            val date = getDateFromString(value)
            return if (date != null) {
                getDateStringWithDateMonthYear(date)
            } else {
                ""
            }
        }

        private fun parseDateTime(value: String): String {
            val date = getDateFromIsoStringIfThereIsNoZ(value)
            return if (date != null) {
                getDateTime(date)
            } else {
                ""
            }
        }

        private fun parseTime(value: String): String {
            // Formats are tried from most to least precise because SimpleDateFormat.parse only
            // needs to match a leading prefix, so trying "HH:mm" first would accept "10:30:15" and
            // drop the seconds.
            val timeFormatsList = listOf("HH:mm:ss.SSS", "HH:mm:ss", "HH:mm")
            var date: Date? = null

            for (format in timeFormatsList) {
                val sdf = SimpleDateFormat(format, Locale.US)
                try {
                    date = sdf.parse(value)
                    break
                } catch (e: ParseException) {
                    // not this format, try the next one
                }
            }

            // If no format matches, date stays null and is passed to getTime as is.
            return getTime(date)
        }
    }

}
