/*
 * Shared helpers for the crew app's screens: they turn raw values such as status codes, channel
 * names, dates, minute counts and activity records into display strings, icon glyph strings and
 * color ints, and they show snackbars, tooltips and hide the keyboard. Every function is
 * independent and takes what it needs as arguments; most date text is built by handing dates to
 * DataUtil and joining the pieces with string resource templates. The one piece of shared state is
 * the app instance id, which getAppInstanceUUID reads from and writes to the passed LocalStorage
 * under a lock. Lookups that find no matching status usually fall back to an empty string or -1,
 * so callers must check for those before use.
 */
package com.ixvilix.crewmobile.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.DaySource
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.DaySourceEnum
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMStatus
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult.OpenTimeViolations
import com.ixvilix.crewmobile.data.model.crewmember.COFIcon
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityTransport
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.UUID

/**
 * Singleton holding no fields of its own, so every call depends only on its arguments, resources
 * and, for getAppInstanceUUID and the time helpers, storage and the clock.
 */
object UiUtil {
    /**
     * Trims characters at or below the space character from both ends, then returns an empty
     * string if the trimmed text contains the word null anywhere, otherwise the trimmed text. For
     * example "  a null b " becomes "a null b", which matches, so the result is ""; "nullable"
     * keeps its value because the letter after null breaks the word boundary.
     */
    fun parseNullString(inputStringInput: String): String {
        var inputString: String = inputStringInput
        var startPos = 0
        var endPos = inputString.length - 1
        var foundChar = false
        var s: String

        // First phase moves startPos past leading blanks; after the first visible character is
        // found, the same loop moves endPos back over trailing blanks. For all-blank input
        // startPos ends at length and endPos at length - 1, so the substring is empty; for empty
        // input endPos starts at -1 and the loop never runs.
        while (startPos <= endPos) {
            // Comparing against ' ' treats every control character as blank as well, the same rule
            // String.trim uses.
            val isWhiteSpace = inputString.get(if (!foundChar) startPos else endPos) <= ' '
            if (!foundChar) {
                if (!isWhiteSpace) foundChar = true else startPos++
            } else {
                if (!isWhiteSpace) break else endPos--
            }
        }
        // the second parameter is exclusive
        inputString = inputString.subSequence(startPos, endPos + 1).toString();

        // matches needs the whole string to fit, so both patterns wrap the word in .* to find it
        // anywhere; both regexes are built again on each call.
        if (inputString.matches(".*\\bnull,\\b.*".toRegex()) ||
            inputString.matches(".*\\bnull\\b.*".toRegex())){
            s = ""
        } else {
            s = inputString
        }

        return s
    }

    /**
     * Kotlin's equals extension on a nullable String gives false when status is null, so a null
     * status is never a deadhead; the comparison ignores case.
     */
    fun isDeadHead(status: String?): Boolean {
        return status.equals("DEADHEAD", ignoreCase = true)
    }

    /**
     * The snackbar stays until the user taps OK, since LENGTH_INDEFINITE never times out by
     * itself.
     */
    fun showSnackbarMessage(view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("OK") { snackbar.dismiss() }
        snackbar.show()
    }

    /**
     * Shows the message for the long duration and offers no way to dismiss it early.
     */
    fun showSnackbarMessageWithoutActionButton(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Joins the items with ", " and then cuts the last two characters to drop the trailing
     * separator. For ["A", "B"] the loop builds "A, B, " and the result is "A, B"; an empty list
     * stays "", because the length check is false.
     */
    fun createStringFromArrayListOfStrings(strings: ArrayList<String>): String {
        var toReturn = ""
        val len = strings.size
        var i = 0
        while (i < len) {
            toReturn += strings.get(i) + ", "
            i++
        }

        // Any non-empty list leaves at least ", " behind, so the cut never runs past the start; a
        // list holding one empty string yields "".
        if (toReturn.length > 1) {
            toReturn = toReturn.substring(0, toReturn.length - 2)
        }

        return toReturn
    }

    /**
     * Builds a tooltip whose arrow sits under the bubble and points at the middle of the anchor
     * view; the text is read as HTML, so callers can pass markup such as bold tags. The caller
     * still has to show the balloon on an anchor view.
     */
    fun createBalloon(text: String, context: Context): Balloon {
        return Balloon.Builder(context)
            .setArrowSize(11)
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setPadding(12)
            .setArrowPosition(0.5F)
            .setCornerRadius(3f)
            .setAlpha(1.0f)
            .setText(text)
            .setTextIsHtml(true)
            .setTextSize(13f)
            .setTextColorResource(R.color.white)
            .setBackgroundColorResource(R.color.mainBodyText)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .apply { setLifecycleOwner(lifecycleOwner) }
            .build()
    }

    /**
     * JvmStatic lets Java code call this as a static method; Synchronized locks on this object, so
     * two threads cannot both find the id missing and save two different UUIDs. The first call
     * creates and stores a random UUID, and later calls return that stored value for as long as
     * storage keeps it.
     */
    @JvmStatic
    @Synchronized
    fun getAppInstanceUUID(sharedPrefs: LocalStorage): String? {
        val id = sharedPrefs.retrieveString("SHARED_PREFS_UNIQUE_ID")
        // An empty stored string counts as missing and is replaced, just like null.
        if (id == null || id.isEmpty()) {
            val newId = UUID.randomUUID().toString()
            sharedPrefs.store("SHARED_PREFS_UNIQUE_ID", newId)
            return newId
        }
        return id
    }

    /*
    Determines whether the chat is a group or single person chat
    Returns true for single person, false for group chat
     */
    fun isASinglePersonChat(channelName: String): Boolean {
        // A single person chat ends with a part longer than 4 characters after the last "_"
        val pinLocation = channelName.lastIndexOf("_")
        // Without an underscore lastIndexOf returns -1, and the name counts as a group chat.
        if (pinLocation != -1) {
            // Takes everything after the last underscore. For "crew_ab12345" that is "ab12345",
            // seven characters, so the result is true; for "team_A320" it is "A320", only four, so
            // the result is false.
            val isPinned = channelName.substring((pinLocation + 1), channelName.length)
            if (isPinned.length > 4) {
                return true
            }
        }

        return false
    }

    /**
     * Builds a channel description from the given name: it skips the first three characters, turns
     * the first underscore into "->" and the next two into ", ", then keeps the first two
     * comma-separated parts and a date read from the last ten characters. For "XYZAAA_BBB_123_"
     * followed by a ten-character date tail, the parts are "AAA->BBB" and "123", and the result is
     * "AAA->BBB, 123, " plus the date formatted by DataUtil. A null input gives "".
     */
    fun getFormattedChannelNameForDescription(
        originalDescription: String?
    ): String {
        if (originalDescription != null) {
            // A name shorter than three characters throws here, and a name with fewer than two
            // underscores after the prefix gives a split with only one part, so truncatedName[1]
            // throws.
            val truncatedName = originalDescription.substring(3, originalDescription.length)
                .replaceFirst("_".toRegex(), "->")
                .replaceFirst("_".toRegex(), ", ")
                .replaceFirst("_".toRegex(), ", ")
                .split(", ")
            // The last ten characters must be a date that DataUtil.getDateFromStringUnderscored
            // can read, and the input must be at least ten characters long for the substring to
            // work.
            val date = DataUtil.getDateFromStringUnderscored(
                originalDescription.substring(
                    originalDescription.length - 10,
                    originalDescription.length
                )
            )

            return truncatedName[0] + ", " + truncatedName[1] + ", " +
                    DataUtil.getDateStringWithDateMonthYear(date)
        }

        return ""
    }

    /**
     * currentFocus is null when no view has focus; the !! then throws, the catch logs it, and the
     * keyboard is left as it is. HIDE_NOT_ALWAYS asks the system not to hide a keyboard that the
     * user opened explicitly.
     */
    fun hideKeyBoard(activity: Activity) {
        try {
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Split string like: "DesignStuffsM8$" to "Design Stuffs M 8$"
     */
    fun splitCamelCase(s: String): String {
        val elem =
            s.replace(
                String.format(
                    "%s|%s|%s",
                    "(?<=[A-Z])(?=[A-Z][a-z])",
                    "(?<=[^A-Z])(?=[A-Z])",
                    "(?<=[A-Za-z])(?=[^A-Za-z])"
                ).toRegex(), " "
            )
        // Only the first character is changed; the rest of the spaced text keeps its case.
        return (elem.substring(0, 1).uppercase(
            Locale.getDefault()
        ) + elem.substring(1))
    }

    /**
     * Maps the icon name to the id of a string resource that holds a font glyph. Any name not
     * listed falls back to the rectangle glyph, while a null icon returns -1, which is not a valid
     * resource id, so callers must check for it before calling getString.
     */
    @JvmStatic
    fun gliffFor(cofmember: COFIcon?): Int {
        if (cofmember != null) {
            return when(cofmember.name) {
                "up" -> R.string.up
                "book" -> R.string.book
                "down" -> R.string.down
                "drop" -> R.string.drop
                "file" -> R.string.file
                "flag" -> R.string.flag_skills
                "left" -> R.string.left
                "moon" -> R.string.moon
                "pill" -> R.string.pill
                "team" -> R.string.team
                "wine" -> R.string.wine
                "award" -> R.string.award
                "cloud" -> R.string.cloud
                "heels" -> R.string.heels
                "plane" -> R.string.plane
                "pound" -> R.string.pound
                "right" -> R.string.right
                "woman" -> R.string.woman
                "a_airbus" -> R.string.a_airbus
                "b_boeing" -> R.string.b_boeing
                "bookmark" -> R.string.bookmark_skills
                "employment_status" -> R.string.employment_status
                "rq_trained" -> R.string.rq_trained
                "la_trained" -> R.string.la_trained
                "foreign_crew" -> R.string.foreign_crew
                "foreign_crew_supervisor" -> R.string.foreign_crew_supervisor
                "suitcase" -> R.string.suitcase_skills
                "foreign_crew_supervisor_2" -> R.string.foreign_crew_supervisor_2
                "smartphone" -> R.string.smartphone
                "thumb_down" -> R.string.thumb_down
                "t_shirt" -> R.string.t_shirt
                "xwind_trained" -> R.string.xwind_trained
                "umbrella" -> R.string.umbrella
                "circle" -> R.string.circle
                "dollar" -> R.string.dollar
                "flower" -> R.string.flower
                "folder" -> R.string.folder_skills
                "baby_carriage" -> R.string.baby_carriage
                "hearth" -> R.string.hearth
                "lightning" -> R.string.lightning
                "international_flight_not_allowed" -> R.string.international_flight_not_allowed
                "suite_trained" -> R.string.suite_trained
                "ra_trained" -> R.string.ra_trained
                "function" -> R.string.function
                "fire" -> R.string.fire
                "bone" -> R.string.bone
                "euro" -> R.string.euro
                "yen" -> R.string.yen
                "pet" -> R.string.pet
                "man" -> R.string.man
                "gun" -> R.string.gun
                "cup" -> R.string.cup
                "car" -> R.string.car
                "bag" -> R.string.bag
                "airport_restriction" -> R.string.airport_restriction
                "weather_cat_2_trained" -> R.string.weather_cat_2_trained
                "full_sun" -> R.string.full_sun
                "rnp_trained" -> R.string.rnp_trained
                "weather_cat_1_trained" -> R.string.weather_cat_1_trained
                "vaccination" -> R.string.vaccination
                "medicine" -> R.string.medicine
                "taxing" -> R.string.taxing
                "triangle" -> R.string.triangle
                "lq_trained" -> R.string.lq_trained
                "earphone" -> R.string.earphone
                "wrench" -> R.string.wrench
                "crew_regional" -> R.string.crew_regional
                "female_cic" -> R.string.female_cic
                "jcl_internship" -> R.string.jcl_internship
                "green_crew" -> R.string.green_crew
                "weather_cat_3_trained" -> R.string.weather_cat_3_trained
                "jcl_trained" -> R.string.jcl_trained
                "half_sun" -> R.string.half_sun
                "suitcase_2" -> R.string.suitcase_2
                "not_jcl_trained" -> R.string.not_jcl_trained
                "thumb_up" -> R.string.thumb_up
                else -> R.string.rectangle
            }
        }

        return -1 // No icon given
    }

    /**
     * Method for sorting data.
     * Entries with a true value come first.
     */
    fun sort(unsortedMap: LinkedHashMap<String, Boolean>): LinkedHashMap<String, Boolean> {
        // Copies the entries into a list, because a map's entry set cannot be reordered in place.
        val list: MutableList<Map.Entry<String, Boolean>> = LinkedList(unsortedMap.entries)

        list.sortWith { m1, m2 ->

            val value1 = m1.value
            val value2 = m2.value

            // Equal values compare as 0, which is what keeps the original order inside each group.
            val result = when {
                // true before false
                value1 && !value2 -> -1
                !value1 && value2 -> 1
                else -> 0
            }
            result
        }
        // LinkedHashMap keeps the order in which keys are inserted, so filling it from the sorted
        // list carries the new order into the result.
        val temp = LinkedHashMap<String, Boolean>()
        for ((key, value) in list) {
            temp[key] = value
        }

        return temp
    }

    /**
     * Describes how far requestTime is from now. isReversed swaps the operands, so the function
     * can measure time until a future moment instead of time since a past one. A positive day
     * count is shown as years, months or days, and anything less falls back to hours, minutes or
     * seconds taken from the millisecond difference.
     */
    fun getTimeRange(requestTime: Date?, resources: Resources, isReversed: Boolean): String {
        val now = DataUtil.getDateInUTC(Date().time)
        // The DataUtil result is treated as a day count below, even though the variable name
        // speaks of seconds.
        val requestSecondsAgo: Long = if(isReversed)  DataUtil.getDaysAmountWithoutAddingDay(now, requestTime) else DataUtil.getDaysAmountWithoutAddingDay(requestTime, now)
        var timeRange = ""

        // Months use 30 days and years use 365 days: 400 days gives "1" plus the year label, 45
        // days gives "1" plus the month label, and 20 days gives "20" plus the day label and "s".
        if (requestSecondsAgo > 0) {
            val days: Long = requestSecondsAgo
            val months: Long = days / 30
            val years: Long = days / 365

            // Only the largest unit is shown: years, months or days
            timeRange = if (years > 0) {
                years.toString() + resources.getString(R.string.leave_manager_year_with_space_before) + correctEnding(
                    years
                )
            } else if (months > 0) {
                months.toString() + resources.getString(R.string.leave_manager_month_with_space_before) + correctEnding(
                    months
                )
            } else {
                days.toString() + resources.getString(R.string.leave_manager_day_with_space_before) + correctEnding(
                    days
                )
            }
        } else {
            // Reached when the day count is zero or negative; with a null requestTime nothing is
            // computed and the function returns "".
            var seconds: Long
            var minutes: Long
            var hours: Long

            if(requestTime != null) {
                val difference = if(isReversed)  requestTime!!.time - now!!.time else now!!.time - requestTime!!.time
                // Each unit is taken modulo the next one, and only the largest non-zero unit is
                // shown: a difference of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so
                // the text is "1" plus the hour label. A negative difference makes every unit zero
                // or negative and lands on "a moment".
                seconds = (difference / 1000) % 60
                minutes = (difference / (1000 * 60)) % 60
                hours = (difference / (1000 * 60 * 60)) % 24

                timeRange = if (hours > 0) {
                    hours.toString() + resources.getString(R.string.leave_manager_hour_with_space_before) + correctEnding(
                        hours
                    )
                } else if (minutes > 0) {
                    minutes.toString() + resources.getString(R.string.leave_manager_minute_with_space_before) + correctEnding(
                        minutes
                    )
                } else if (seconds > 0) {
                    seconds.toString() + resources.getString(R.string.leave_manager_second_with_space_before) + correctEnding(
                        seconds
                    )
                } else {
                    "a moment"
                }
            }
        }

        return timeRange
    }

    /**
     * Plural suffix for the English unit labels: only exactly 1 drops the "s", so 0 and 2 both get
     * it.
     */
    fun correctEnding(value: Long): String {
        return if (value == 1L) {
            ""
        } else "s"
    }

    /**
     * Picks the shortest form of a date range by comparing year, month and day of month in the
     * default calendar: the same day gives a single date (with or without the year), the same
     * month gives the start day only, the same year gives the start day and month, and otherwise
     * both dates are written in full. The end date is always written in full in a range. If either
     * date is null, the result is "".
     */
    fun getDatesRangeInCorrectForm(context: Context, fromDate: Date?, toDate: Date?, shouldIncludeYear: Boolean = true): String{
        if (fromDate != null && toDate != null){
            val fromCal: Calendar = Calendar.getInstance().clone() as Calendar
            fromCal.time = fromDate
            val toCal: Calendar = Calendar.getInstance().clone() as Calendar
            toCal.time = toDate
            val yearsAreSame: Boolean = (fromCal.get(Calendar.YEAR) == toCal.get(Calendar.YEAR))
            val monthsAreSame: Boolean = (fromCal.get(Calendar.MONTH) == toCal.get(Calendar.MONTH))
            val daysAreSame: Boolean = (fromCal.get(Calendar.DAY_OF_MONTH) == toCal.get(Calendar.DAY_OF_MONTH))
            // The day-of-month check only matters together with the year and month checks; the
            // same day number in different months falls through to a later branch.
            return if (yearsAreSame && monthsAreSame && daysAreSame) {
                if (shouldIncludeYear) {
                    DataUtil.getDateStringWithDateMonthYear(fromDate)
                } else {
                    DataUtil.getDateMonthOnly(fromDate)
                }
            } else if (yearsAreSame && monthsAreSame) {
                // This case uses the template without spaces around the dash, so the start day
                // sits right next to the full end date.
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash_without_space),
                    DataUtil.getDateOnly(fromDate),
                    DataUtil.getDateStringWithDateMonthYear(toDate)
                )
            } else if (yearsAreSame) {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash),
                    DataUtil.getDateMonthOnly(fromDate),
                    DataUtil.getDateStringWithDateMonthYear(toDate)
                )
            } else {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash),
                    DataUtil.getDateStringWithDateMonthYear(fromDate),
                    DataUtil.getDateStringWithDateMonthYear(toDate)
                )
            }
        }

        return ""
    }

    /**
     * Like getDatesRangeInCorrectForm but with times. On the same day, only the end time follows
     * the start date and time. In the same month or year, the start is shown as date, month and
     * time; the end is shown as date, month and time for the same month, or as a full date without
     * a time for the same year. Across years, both ends use DataUtil.getDateTime. Null dates give
     * "".
     */
    fun getDatesWithTimeRangeInCorrectForm(context: Context, fromDate: Date?, toDate: Date?): String{
        if (fromDate != null && toDate != null){
            val fromCal: Calendar = Calendar.getInstance().clone() as Calendar
            fromCal.time = fromDate
            val toCal: Calendar = Calendar.getInstance().clone() as Calendar
            toCal.time = toDate
            val yearsAreSame: Boolean = (fromCal.get(Calendar.YEAR) == toCal.get(Calendar.YEAR))
            val monthsAreSame: Boolean = (fromCal.get(Calendar.MONTH) == toCal.get(Calendar.MONTH))
            val daysAreSame: Boolean = (fromCal.get(Calendar.DAY_OF_MONTH) == toCal.get(Calendar.DAY_OF_MONTH))
            return if (yearsAreSame && monthsAreSame && daysAreSame) {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash_without_space),
                    DataUtil.getDateMonthTime(fromDate),
                    DataUtil.getTime(toDate)
                )
            } else if (yearsAreSame && monthsAreSame) {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash),
                    DataUtil.getDateMonthTime(fromDate),
                    DataUtil.getDateMonthTime(toDate)
                )
            } else if (yearsAreSame) {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash),
                    DataUtil.getDateMonthTime(fromDate),
                    DataUtil.getDateStringWithDateMonthYear(toDate)
                )
            } else {
                String.format(
                    context.getString(R.string.general_label_two_strings_with_dash),
                    DataUtil.getDateTime(fromDate),
                    DataUtil.getDateTime(toDate)
                )
            }
        }

        return ""
    }

    /**
     * Sets the glyph and its color on the given font text view: yellow warning for EXPIRING, red
     * cross for either expired status, and a green check for every other value, null included.
     */
    fun showIconForStatus(context: Context, statusIcon: SparkFontTextView, status: String?) {
        when (status) {
            "EXPIRING" -> {
                statusIcon.setText(context.getString(R.string.alert_triangle))
                statusIcon.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qualificationsYellow
                    )
                )
            }

            "EXPIRED", "EXPIRED_RECENTLY" -> {
                statusIcon.setText(context.getString(R.string.close_circle))
                statusIcon.setTextColor(ContextCompat.getColor(context, R.color.qualificationsRed))
            }

            else -> {
                statusIcon.setText(context.getString(R.string.check_circle))
                statusIcon.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qualificationsGreen
                    )
                )
            }
        }
    }

    /**
     * Only APPROVED and DENIED have a glyph; every other status, null included, gives an empty
     * string.
     */
    fun paiIconForStatus(context: Context, status: String?): String {
        if ((status == "APPROVED")) {
            return context.getString(R.string.check_circle)
        } else if (status == "DENIED") {
            return context.getString(R.string.close_circle)
        }

        return ""
    }

    /**
     * Unknown statuses return -1. Passed straight to setTextColor, that value draws opaque white,
     * because -1 is 0xFFFFFFFF as an ARGB int.
     */
    fun paiIconColorForStatus(context: Context, status: String?): Int {
        if ((status == "APPROVED")) {
            return ContextCompat.getColor(context, R.color.qualificationsGreen)
        } else if (status == "DENIED") {
            return ContextCompat.getColor(context, R.color.qualificationsRed)
        }

        return -1
    }

    /**
     * CANCELLED and DENIED share the cross glyph, and PENDING shows the history glyph; any other
     * status gives "".
     */
    fun offDayIconForStatus(context: Context, status: String?): String {
        if (status != null){
            when (status) {
                "CANCELLED" -> {
                    return context.getString(R.string.close_circle)
                }
                "DENIED" -> {
                    return context.getString(R.string.close_circle)
                }
                "APPROVED" -> {
                    return context.getString(R.string.check_circle)
                }
                "PENDING" -> {
                    return context.getString(R.string.history)
                }
            }
        }

        return ""
    }

    /**
     * Color for the off-day icon: red for CANCELLED and DENIED, green for APPROVED and the
     * sub-headline color for PENDING; any other status gives -1.
     */
    fun offDayIconColorForStatus(context: Context, status: String?): Int {
        if(status != null){
            when (status) {
                "CANCELLED" -> {
                    return ContextCompat.getColor(context, R.color.qualificationsRed)
                }
                "DENIED" -> {
                    return ContextCompat.getColor(context, R.color.qualificationsRed)
                }
                "APPROVED" -> {
                    return ContextCompat.getColor(context, R.color.qualificationsGreen)
                }
                "PENDING" -> {
                    return ContextCompat.getColor(context, R.color.subHeadlines)
                }
            }
        }
        return -1
    }

    /**
     * Same statuses as the icon color, but with the brighter red and green used for the status
     * label text; other statuses give -1.
     */
    fun offDayIconColorForStatusLabel(context: Context, status: String?): Int {
        if(status != null){
            when (status) {
                "CANCELLED" -> {
                    return ContextCompat.getColor(context, R.color.textBrightRed)
                }
                "DENIED" -> {
                    return ContextCompat.getColor(context, R.color.textBrightRed)
                }
                "APPROVED" -> {
                    return ContextCompat.getColor(context, R.color.successGreen)
                }
                "PENDING" -> {
                    return ContextCompat.getColor(context, R.color.subHeadlines)
                }
            }
        }
        return -1
    }

    /**
     * The else branch covers any OTMStatus value outside these five and returns "".
     */
    fun openTimeIconForStatus(context: Context, status: OTMStatus): String {
        when (status) {
            OTMStatus.CREATED -> {
                return context.getString(R.string.info_circle)
            }
            OTMStatus.PROCESSING -> {
                return context.getString(R.string.arrows_update)
            }
            OTMStatus.APPROVED -> {
                return context.getString(R.string.check_circle)
            }
            OTMStatus.DENIED -> {
                return context.getString(R.string.ban)
            }
            OTMStatus.FAILED -> {
                return context.getString(R.string.close_circle)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * String overload of the same mapping, for callers that hold the raw status name; it matches
     * case-sensitively and returns "" for anything else.
     */
    fun openTimeIconForStatus(context: Context, status: String): String {
        when (status) {
            "CREATED" -> {
                return context.getString(R.string.info_circle)
            }
            "PROCESSING" -> {
                return context.getString(R.string.arrows_update)
            }
            "APPROVED" -> {
                return context.getString(R.string.check_circle)
            }
            "DENIED" -> {
                return context.getString(R.string.ban)
            }
            "FAILED" -> {
                return context.getString(R.string.close_circle)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * CREATED and PROCESSING both use the neutral sub-headline color, DENIED and FAILED both use
     * red, and any other value gives -1.
     */
    fun openTimeIconColorForStatus(context: Context, status: OTMStatus): Int {
        when (status) {
            OTMStatus.CREATED -> {
                return ContextCompat.getColor(context, R.color.subHeadlines)
            }
            OTMStatus.PROCESSING -> {
                return ContextCompat.getColor(context, R.color.subHeadlines)
            }
            OTMStatus.APPROVED -> {
                return ContextCompat.getColor(context, R.color.qualificationsGreen)
            }
            OTMStatus.DENIED -> {
                return ContextCompat.getColor(context, R.color.qualificationsRed)
            }
            OTMStatus.FAILED -> {
                return ContextCompat.getColor(context, R.color.qualificationsRed)
            }
            else -> {
                return -1
            }
        }
    }

    /**
     * String overload that mirrors the enum version exactly, with -1 for names it does not know.
     */
    fun openTimeIconColorForStatus(context: Context, status: String): Int {
        when (status) {
            "CREATED" -> {
                return ContextCompat.getColor(context, R.color.subHeadlines)
            }
            "PROCESSING" -> {
                return ContextCompat.getColor(context, R.color.subHeadlines)
            }
            "APPROVED" -> {
                return ContextCompat.getColor(context, R.color.qualificationsGreen)
            }
            "DENIED" -> {
                return ContextCompat.getColor(context, R.color.qualificationsRed)
            }
            "FAILED" -> {
                return ContextCompat.getColor(context, R.color.qualificationsRed)
            }
            else -> {
                return -1
            }
        }
    }

    /**
     * Without a crew airport, the date is formatted as it is and put into the
     * qualifications_date_with_utc template. With an airport, DataUtil first moves the date into
     * that airport's time zone, using both timezone fields, and the result is shown without the
     * template.
     */
    fun getRecalculatedDateString(currentCrewAirport: AirportModel?, date: Date?, context: Context): String{
        return if(currentCrewAirport == null) {
            String.format(context.getString(R.string.qualifications_date_with_utc), DataUtil.getDateStringWithDateMonthYear(date))
        } else {
            val dateRecalculatedBasedOnAirportCode =
                DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                    date,
                    currentCrewAirport.timezone,
                    currentCrewAirport.timezoneName
                )

            DataUtil.getDateStringWithDateMonthYear(dateRecalculatedBasedOnAirportCode)
        }
    }

    /**
     * Formats a value in minutes as hours and minutes,
     * e.g. from 100 to 1 h 40 min
     */
    fun valueInHoursAndMinutes(value: Int): String {
        // Integer division splits the minutes: 100 gives 1 hour and 100 - 60 = 40 minutes. A hair
        // space (U+200A) separates each number from its unit.
        val hours = value / 60
        return (hours.toString() + "\u200Ah" + " " + (value - hours * 60) + "\u200Amin")

    }

    fun valueInDays(value: Int): String {
        // Divides by 1440 minutes per day and adds 1, so any value from 0 to 1439 is "1 day" and
        // exactly 1440 is already "2 days".
        val days = (value / 1440) + 1
        return if(days == 1){
            "$days\u200Aday"
        } else {
            "$days\u200Adays"
        }

    }

    /**
     * Finds the filter whose enum name equals code and returns its description. For the three
     * required-days filters, the event's day names, title-cased and separated by commas, are
     * appended; if the list is empty, "specific days" is appended instead. A code that matches no
     * filter gives "Selected date not available". A null event is treated as having no required
     * days.
     */
    fun getDescriptionForLeaveManagerDayFilter(code: String, crewMemberEvent: CrewMemberEvent?): String {
        // Unwrap the required days
        val requiredDays = crewMemberEvent?.requiredDaysAsRequestPart ?: ArrayList()
        val requiredStartDays = crewMemberEvent?.requiredDaysAsRequestStart ?: ArrayList()
        val requiredEndDays = crewMemberEvent?.requiredDaysAsRequestEnd ?: ArrayList()

        for (item in Constants.LeaveManagerDaySelectionFilters.values()) {
            if(item.name == code){
                // If it's special filter, and it contains additional information
                if(item.name == Constants.LeaveManagerDaySelectionFilters.REQUIRED_DAYS_FILTER.name){
                    // Generate list of days, that are required for this event
                    var days = ""
                    for (day in requiredDays) {
                        // Lowercases the whole name and then titlecases the first character, so
                        // "MONDAY" becomes "Monday".
                        days += day.lowercase(Locale.getDefault()).replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                        days += ", "
                    }

                    if(days.isEmpty()) return item.description + "specific days"

                    val result = item.description + days
                    // removeRange(length - 2, length - 1) removes only the final comma:
                    // description + "Monday, Tuesday, " becomes description + "Monday, Tuesday "
                    // and keeps the trailing space.
                    return result.removeRange(result.length - 2, result.length - 1)
                } else if(item.name == Constants.LeaveManagerDaySelectionFilters.REQUIRED_START_DAYS_FILTER.name){
                    // Generate list of days, that are required for this event
                    var days = ""
                    for (day in requiredStartDays) {
                        days += day.lowercase(Locale.getDefault()).replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                        days += ", "
                    }

                    if(days.isEmpty()) return item.description + "specific days"

                    val result = item.description + days
                    return result.removeRange(result.length - 2, result.length - 1)
                } else if(item.name == Constants.LeaveManagerDaySelectionFilters.REQUIRED_END_DAYS_FILTER.name){
                    // Generate list of days, that are required for this event
                    var days = ""
                    for (day in requiredEndDays) {
                        days += day.lowercase(Locale.getDefault()).replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                        days += ", "
                    }

                    if(days.isEmpty()) return item.description + "specific days"

                    val result = item.description + days
                    return result.removeRange(result.length - 2, result.length - 1)
                }
                // Filters without a day list return their description unchanged.
                return item.description
            }

        }

        return "Selected date not available"
    }

    fun getDescriptionForNextActivity(context: Context, act: ActivityBase): String {
        // The check-in and check-out flags are tested first, so they win over the hotel and
        // transport flags when more than one is set.
        if (act.isCheckIn) {
            return String.format(context.getString(R.string.general_label_report))
        } else if (act.isCheckOut) {
            return String.format(context.getString(R.string.general_label_release))
        } else if (act.isHotel) {
            // Assumes isHotel means the object is an ActivityHotel; any other type would make the
            // cast throw.
            val hotelReservation = (act as ActivityHotel).hotelReservation

            // Falls back in order from the reservation's name to the custom hotel message to the
            // default hotel resource string.
            return hotelReservation?.getName() ?: CustomMessagesParser.getMessageIfAvailable(
                CustomMessagesParser.Labels.hotel
            )
                ?: String.format(context.getString(R.string.activity_details_hotel_capital_case))
        } else if (act.isTransport) {
            // A shuttle reservation gets the hotel-shuttle label, and any other transport gets the
            // airport-shuttle label.
            return if ((act as ActivityTransport).transportReservation.shuttle) {
                context.getString(R.string.activity_details_transport_hotel_shuttle)
            } else {
                context.getString(R.string.activity_details_transport_airport_shuttle)
            }
        } else {
            // Uses the subtype enum name unless a non-empty type-code description exists, then
            // puts the type code in brackets with the template.
            var name = act.activitySubType.name
            if (act.activityTypeCodeDescription != null && !act.activityTypeCodeDescription.isNullOrEmpty())
                name = act.activityTypeCodeDescription!!
            return String.format(
                context.getString(R.string.general_label_two_strings_second_in_brackets),
                name,
                act.activityTypeCode
            )
        }
    }

    // Returns the airport code or place where the activity takes place
    fun getLocationForNextActivity(context: Context, act: ActivityBase): String? {
        // A hotel uses the reservation's airport code when it is present and not empty, and
        // otherwise the activity's start airport.
        if (act.isHotel) {
            val hotelReservation = (act as ActivityHotel).hotelReservation
            val hotelLocation =
                if (hotelReservation != null) hotelReservation.getAirportCode() else null

            return if (hotelLocation == null || hotelLocation.isEmpty()) {
                act.startAirportCode
            } else {
                hotelLocation
            }
        } else if (act.isTransport) {
            // Shuttles going to or from the airport show the pick-up place, or the start airport
            // if that place is empty. For any other direction the pick-up place is returned even
            // when it is empty. Transport that is not a shuttle always shows the start airport.
            return if ((act as ActivityTransport).transportReservation.shuttle) {
                // based on direction determine what field we should show
                when (val direction = act.transportReservation.direction) {
                    "TO_AIRPORT" -> {
                        if (act.transportReservation.pickUpPlace.isNotEmpty()) {
                            act.transportReservation.pickUpPlace
                        } else
                            act.startAirportCode
                    }
                    "FROM_AIRPORT" -> {
                        if (act.transportReservation.pickUpPlace.isNotEmpty()) {
                            act.transportReservation.pickUpPlace
                        } else
                            act.startAirportCode
                    }
                    else -> {
                        act.transportReservation.pickUpPlace
                    }
                }
            } else {
                act.startAirportCode
            }
        } else {
            return act.startAirportCode
        }
    }

    /**
     * The when has no else, so it must cover every DaySourceEnum constant; adding a constant makes
     * this function fail to compile until a label is added.
     */
    fun getHumanReadableFromDaySource(daySource: DaySource): String {
        return when(daySource.daySource){
            DaySourceEnum.ADD -> "Add"
            DaySourceEnum.ADMIN -> "Admin"
            DaySourceEnum.AWARD -> "Award"
            DaySourceEnum.EXTERNAL -> "External"
            DaySourceEnum.EXCHANGE -> "Exchange"
            DaySourceEnum.FORCE_ASSIGN -> "Force Assign"
            DaySourceEnum.IMPORT -> "Import"
            DaySourceEnum.NULL -> "Not set"
            DaySourceEnum.SWAP -> "Swap"
        }
    }

    /**
     * Formats an activity's length as hours and minutes, built differently for each kind. For OAT
     * it uses the clock difference, for flights the stored flight time, and for hotels the local
     * stay with whole days split out. Every other kind gets "0 h 0 min".
     */
    fun getLengthOfActivityString(activity: ActivityBase): String {
        var hours = 0
        var minutes = 0

        if (activity.isOat){
            // A missing time counts as 0 ms. Hours are not limited to 24 here, so 26.5 hours gives
            // "26 h 30 min"; a zero difference returns "" instead of a length.
            val diff: Long = (activity.endTime?.time ?: 0) - (activity.startTime?.time?: 0)
            if (diff == 0L){
                return ""
            }
            hours = (diff / (1000 * 60 * 60)).toInt()
            minutes = (diff / (1000 * 60) % 60).toInt()
        }
        else {
            if(activity.isFlight || activity.isFlightTraining){
                // flightTime is read as minutes: 135 gives 2 h 15 min.
                hours = (activity as ActivityFly).flightTime.toInt() / 60
                minutes = activity.flightTime.toInt() % 60
            }else if(activity.isHotel){
                val endDate = activity.endTimeLocal
                // The start time is only read when an end time exists; a hotel missing either time
                // gives "0 h 0 min".
                val startDate = if(endDate != null) activity.startTimeLocal else null

                if(endDate != null && startDate != null){

                    val acM = (endDate.time - startDate.time) / 1000 // seconds
                    val minsTotal = acM / 60

                    // Hours wrap at 24 because whole days are shown separately: a stay of 26 h 5
                    // min gives days "1", hours 2 and minutes 5, so the text is "1 day 2 h 5 min".
                    minutes = (minsTotal % 60).toInt()
                    hours = ((minsTotal / 60) % 24).toInt()
                    val days = (minsTotal / 24 / 60).toString()

                    return if(days == "0") {
                        ("$hours\u200Ah $minutes\u200Amin")
                    } else {
                        if(days == "1") {
                            "$days\u200Aday $hours\u200Ah $minutes\u200Amin"
                        } else {
                            "$days\u200Adays $hours\u200Ah $minutes\u200Amin"
                        }
                    }

                }
                return "$hours\u200Ah $minutes\u200Amin"
            }
        }

        return ("$hours\u200Ah $minutes\u200Amin")

    }

    fun getTimestamp24HoursAgo(): Long {
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an Int, so the product does not
        // overflow before it is subtracted from the Long clock value.
        return System.currentTimeMillis()-(24*60*60*1000)
    }

    /**
     * @param text  Activity type. The following cases are handled:
     * Travel,
     * Online Travel,
     * Standby,
     * OFF,
     * Leave,
     * Flight,
     * Ground.
     *
     * @param chip Chip that receives the matching icon.
     */

    fun setCorrespondingActTypeIcon(text: String, context: Context, chip: CrewAccessChip) {
        // Exact, case-sensitive match on the type text; Travel and Online Travel share the
        // suitcase glyph, and any other text leaves the chip's icon unchanged.
        when (text) {
            "Travel" -> chip.setIconFont(context.getString(R.string.suitcase))
            "Online Travel" -> chip.setIconFont(context.getString(R.string.suitcase))
            "Standby" -> chip.setIconFont(context.getString(R.string.clock))
            "OFF" -> chip.setIconFont(context.getString(R.string.star))
            "Leave" -> chip.setIconFont(context.getString(R.string.calendar_star))
            "Flight" -> chip.setIconFont(context.getString(R.string.airplane))
            "Ground" -> chip.setIconFont(context.getString(R.string.flag))
        }
    }

    /**
     * An exhaustive when with no else, so each new violation constant must get a message here
     * before the code compiles. Several constants share a message, such as NULL and
     * MASKED_PAIRING, or the two drop-threshold codes.
     */
    fun mapEnumOpenTimeViolationToUserFriendlyLabel(violation: ReviewOpenTimeCrewResult.OpenTimeViolations): String{
        return when(violation) {
            ReviewOpenTimeCrewResult.OpenTimeViolations.NULL -> "Pairing is not allowed for Open Time Trades"
            ReviewOpenTimeCrewResult.OpenTimeViolations.BASE_EXPIRED -> "Base is no longer available"
            ReviewOpenTimeCrewResult.OpenTimeViolations.DROP_THRESHOLD_EXCEEDED -> "Drop not available: Drop Threshold before the start of the pairing exceeded"
            ReviewOpenTimeCrewResult.OpenTimeViolations.LOCKED_PAIRING -> "Pairing is locked in CM"
            ReviewOpenTimeCrewResult.OpenTimeViolations.MASKED_PAIRING -> "Pairing is not allowed for Open Time Trades"
            ReviewOpenTimeCrewResult.OpenTimeViolations.PICKUP_THRESHOLD_EXCEEDED -> "Add not available: Add threshold before the start of the pairing exceeded"
            ReviewOpenTimeCrewResult.OpenTimeViolations.QUOTA_LIMIT_EXCEEDED -> "Quota for successful add/drop/swap actions exceeded"
            ReviewOpenTimeCrewResult.OpenTimeViolations.RESTRICTED_QUALIFICATIONS -> "A qualification(s) prevents this Open Time Trade"
            ReviewOpenTimeCrewResult.OpenTimeViolations.ROSTER_PERIOD_NOT_EQUALS -> "Pairings for Open Time Trade not in the same roster period"
            ReviewOpenTimeCrewResult.OpenTimeViolations.DISALLOWED_ACTIVITY -> "Activity not allowed for Open Time Trade"
            ReviewOpenTimeCrewResult.OpenTimeViolations.OVERLAPS_WITH_ANOTHER_PAIRING -> "Overlap: Roster line already has another pairing"
            ReviewOpenTimeCrewResult.OpenTimeViolations.ROSTER_PERIOD_THRESHOLD_EXCEEDED -> "Roster period threshold exceeded: Not available for Open Time Trade"
            ReviewOpenTimeCrewResult.OpenTimeViolations.DROP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED -> "Drop not available: Drop Threshold before the start of the pairing exceeded"
            ReviewOpenTimeCrewResult.OpenTimeViolations.ADD_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED -> "Add not available: Add threshold before the start of the pairing exceeded"
            ReviewOpenTimeCrewResult.OpenTimeViolations.ROSTER_PERIOD_NOT_PUBLISHED -> "Roster period not published"
            OpenTimeViolations.OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET -> "Other request with pairing exists and not processed yet"
            OpenTimeViolations.SWAP_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED -> "Swap not available: Add threshold before the start of the pairing exceeded"
            OpenTimeViolations.SWAP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED -> "Swap not available: Drop Threshold before the start of the pairing exceeded"
        }
    }

    /**
     * String version of the violation messages for raw names. It also knows PAIRINGS_OVERLAP,
     * which has no branch in the enum overload, and it returns "" for names it does not know. All
     * messages are fixed English text.
     */
    fun mapEnumOpenTimeViolationToUserFriendlyLabel(violation: String): String{
        return when(violation) {
            "OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET" -> "Other request with pairing exists and not processed yet"
            "SWAP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED" -> "Swap not available: Drop Threshold before the start of the pairing exceeded"
            "SWAP_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED" -> "Swap not available: Add threshold before the start of the pairing exceeded"
            "RESTRICTED_QUALIFICATIONS" -> "A qualification(s) prevents this Open Time Trade"
            "ROSTER_PERIOD_NOT_PUBLISHED" -> "Roster period not published"
            "DISALLOWED_ACTIVITY" -> "Activity not allowed for Open Time Trade"
            "DROP_THRESHOLD_EXCEEDED" -> "Drop not available: Drop Threshold before the start of the pairing exceeded"
            "ADD_NOT_ALLOWED_PICKUP_THRESHOLD_EXCEEDED" -> "Add not available: Add threshold before the start of the pairing exceeded"
            "DROP_NOT_ALLOWED_DROP_THRESHOLD_EXCEEDED" -> "Drop not available: Drop Threshold before the start of the pairing exceeded"
            "MASKED_PAIRING" -> "Pairing is not allowed for Open Time Trades"
            "PICKUP_THRESHOLD_EXCEEDED" -> "Add not available: Add threshold before the start of the pairing exceeded"
            "QUOTA_LIMIT_EXCEEDED" -> "Quota for successful add/drop/swap actions exceeded"
            "ROSTER_PERIOD_THRESHOLD_EXCEEDED" -> "Roster period threshold exceeded: Not available for Open Time Trade"
            "NULL" -> "Pairing is not allowed for Open Time Trades"
            "ROSTER_PERIOD_NOT_EQUALS" -> "Pairings for Open Time Trade not in the same roster period"
            "OVERLAPS_WITH_ANOTHER_PAIRING" -> "Overlap: Roster line already has another pairing"
            "BASE_EXPIRED" -> "Base is no longer available"
            "LOCKED_PAIRING" -> "Pairing is locked in CM"
            "PAIRINGS_OVERLAP" -> "Selection Overlap:\n Currently selected pairings overlap pairing duration"
            else -> ""
        }
    }

    /**
     * Compact mode separates block-level HTML elements with a single line break instead of a blank
     * line.
     */
    fun fromHtml(text: String): Spanned {
        return HtmlCompat.fromHtml(
            text, HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }

}
