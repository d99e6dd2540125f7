package com.ixvilix.crewmobile.util

import java.util.Date
import org.ocpsoft.prettytime.nlp.PrettyTimeParser

class DateUtil {

    /**
     * Every date written in the text, in the order found ("on 5 May", "tomorrow", "next Friday").
     * Null when the text names none.
     */
    fun findDateInString(text: String?): ArrayList<Date>? {
        if (text.isNullOrBlank()) return null
        val dates = PrettyTimeParser().parse(text)
        return if (dates.isNullOrEmpty()) null else ArrayList(dates)
    }
}
