package com.ixvilix.crewmobile.crewaccesscalendar.utils

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.Month
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.SHARED_PREFS_START_WEEK_DAY
import com.ixvilix.crewmobile.util.SharedPreferencesUtils
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Builds the months and week rows the calendars show, and the day-cell texts. Weeks start on the
 * day stored under SHARED_PREFS_START_WEEK_DAY ("Sunday" when none is stored).
 */
object CalendarUtils {

    /**
     * Index of the week row holding today, in the last week list built. The calendars scroll to it
     * when they open and the Today button compares against it.
     */
    @JvmField
    var currentWeekIndex: Int = 0

    /**
     * Months kept before and after the current month's neighbours when the schedule calendar is
     * built again. Both go back to 0 on logout.
     */
    private var monthsFutureCounter = 0
    private var monthsPastCounter = 0

    /**
     * Today at midnight, the same instant a Day for today holds.
     */
    val currentDate: Date
        get() = DataUtil.getDateWithoutTimePortion(Date())

    fun setCurrentWeekIndex(index: Int) {
        currentWeekIndex = index
    }

    fun setMonthsFutureCounter(counter: Int) {
        monthsFutureCounter = counter
    }

    fun setMonthsPastCounter(counter: Int) {
        monthsPastCounter = counter
    }

    /**
     * The schedule calendar's months around today: the current month, plus the month before and
     * after it when withAdjacentMonths is true, widened by the stored counters.
     */
    fun createInitialMonths(withAdjacentMonths: Boolean): ArrayList<Month> {
        val adjacent = if (withAdjacentMonths) 1 else 0
        val start = Calendar.getInstance()
        start.add(Calendar.MONTH, -(adjacent + monthsPastCounter))
        val end = Calendar.getInstance()
        end.add(Calendar.MONTH, adjacent + monthsFutureCounter)
        return createInitialMonths(start.time, end.time)
    }

    /**
     * Every month from start's month to end's month, both included. A missing start falls back to
     * today and a missing end to start, so at least one month is returned.
     */
    fun createInitialMonths(start: Date?, end: Date?): ArrayList<Month> {
        val months = ArrayList<Month>()
        val cursor = Calendar.getInstance()
        cursor.time = DataUtil.getFirstDayOfMonth(start ?: Date())
        DataUtil.setCalendarToStartOfDay(cursor)
        val last = DataUtil.getFirstDayOfMonth(end ?: cursor.time)
        do {
            months.add(createMonth(cursor.time))
            cursor.add(Calendar.MONTH, 1)
        } while (!cursor.time.after(last))
        return months
    }

    /**
     * The month holding date, as full weeks: the days from the week start on or before the 1st to
     * the week end on or after the last day. The first and last weeks are shared with the
     * neighbouring months.
     */
    fun createMonth(date: Date): Month {
        val firstOfMonth = Calendar.getInstance()
        firstOfMonth.time = DataUtil.getFirstDayOfMonth(date)
        DataUtil.setCalendarToStartOfDay(firstOfMonth)
        val firstDay = Day(firstOfMonth.time)

        val cursor = firstOfMonth.clone() as Calendar
        while (cursor.get(Calendar.DAY_OF_WEEK) != getFirstDayOfWeek()) {
            cursor.add(Calendar.DAY_OF_MONTH, -1)
        }
        val lastOfMonth = Calendar.getInstance()
        lastOfMonth.time = DataUtil.getLastDayOfMonth(firstOfMonth.time)

        val days = ArrayList<Day>()
        // Whole weeks only: stop at the first week start after the month's last day.
        while (!cursor.after(lastOfMonth) || days.size % 7 != 0) {
            days.add(Day(cursor.time))
            cursor.add(Calendar.DAY_OF_MONTH, 1)
        }
        return Month(firstDay, days, false)
    }

    /**
     * Splits the months into week rows. A week shared by two adjacent months is kept once. The
     * week holding today is flagged and its index stored in currentWeekIndex. When today is not in
     * the list, a leave calendar points currentWeekIndex at its first row; other calendars keep the
     * index they had, since they also build lists of single added months.
     */
    fun createListOfWeeks(months: List<Month>, isCalendarForLeaves: Boolean?): ArrayList<Week> {
        val weeks = ArrayList<Week>()
        val today = currentDate
        var todayWeekIndex = -1
        for (month in months) {
            for (weekStart in month.days.indices step 7) {
                val days = ArrayList(month.days.subList(weekStart, minOf(weekStart + 7, month.days.size)))
                if (weeks.isNotEmpty() && weeks.last().days[0] == days[0]) {
                    continue
                }
                val isCurrentWeek = days.any { it.calendar.time == today }
                if (isCurrentWeek) {
                    todayWeekIndex = weeks.size
                }
                weeks.add(Week(days, isCurrentWeek))
            }
        }
        if (todayWeekIndex >= 0) {
            currentWeekIndex = todayWeekIndex
        } else if (isCalendarForLeaves == true) {
            currentWeekIndex = 0
        }
        return weeks
    }

    /**
     * Short day names ("Sun", "Mon"...) in calendar column order, from the first day of the week.
     */
    fun createWeekDayEEETitles(): ArrayList<String> {
        val names = DateFormatSymbols(Locale.US).shortWeekdays
        val firstDay = getFirstDayOfWeek()
        val titles = ArrayList<String>()
        for (i in 0 until 7) {
            titles.add(names[(firstDay - 1 + i) % 7 + 1])
        }
        return titles
    }

    /**
     * Full day names from Sunday to Saturday, the values SHARED_PREFS_START_WEEK_DAY holds.
     */
    fun createWeekDayFullTitles(): List<String> {
        val names = DateFormatSymbols(Locale.US).weekdays
        return (Calendar.SUNDAY..Calendar.SATURDAY).map { names[it] }
    }

    /**
     * The short text under a day's number: the station for checks, hotels, transports and flights
     * (the arrival airport), and the activity type code otherwise. activitiesCount is the number
     * of activities starting that day; only the tile activity is described.
     */
    fun getBasicInfoFromActivity(activity: ActivityBase, activitiesCount: Int?): String? {
        return when (activity.activityType) {
            ActivityType.CHECK -> if (activity.isCheckIn) activity.startAirportCode else activity.endAirportCode
            ActivityType.FLY, ActivityType.OAT -> {
                val arrival = (activity as? ActivityBaseFlight)?.flightKey?.arrivalAirportCode
                if (arrival.isNullOrEmpty()) activity.endAirportCode else arrival
            }
            ActivityType.HOTEL -> activity.startAirportCode
            ActivityType.TRANSPORT -> activity.endAirportCode
            else -> activity.activityTypeCode
        }
    }

    /**
     * The icon key a day cell draws for an activity (FLY, HOTEL, OFF...). For a neighbouring day
     * (forNeighbourDay) only activities inside a pairing count, since those types only shape the
     * pairing line; others give null, as does a missing activity or NOT_SET.
     */
    fun getActivityType(activity: ActivityBase?, activitiesCount: Int?, forNeighbourDay: Boolean): String? {
        if (activity == null) return null
        if (forNeighbourDay && activity.pairingId.isEmpty()) return null
        return when (activity.activityType) {
            ActivityType.CHECK -> if (activity.isCheckIn) "REPORT" else "RELEASE"
            ActivityType.FLY -> when {
                activity.activitySubType == ActivitySubType.DEADHEAD -> "FLY_DEADHEAD"
                activity.isFlightTraining -> "FLY_TRAINING"
                else -> "FLY"
            }
            ActivityType.OAT -> "OAT"
            ActivityType.HOTEL -> "HOTEL"
            ActivityType.TRANSPORT -> "TRANSPORT"
            ActivityType.NON_OP -> when {
                activity.isTraining -> "TRAINING"
                activity.isStandBy -> "STAND_BY"
                activity.isDayOff -> "OFF"
                activity.isLeave -> "LEAVE"
                activity.isTravel -> "TRAVEL"
                activity.isGround -> "GROUND"
                else -> "GENERIC"
            }
            ActivityType.NOT_SET -> null
        }
    }

    /**
     * Calendar.SUNDAY to Calendar.SATURDAY for the stored start day name; Sunday when the name is
     * missing or unknown.
     */
    private fun getFirstDayOfWeek(): Int {
        val stored = SharedPreferencesUtils(CrewMobileApplication.context).retrieveString(SHARED_PREFS_START_WEEK_DAY)
        val index = DateFormatSymbols(Locale.US).weekdays.indexOfFirst { it.equals(stored, ignoreCase = true) }
        return if (index in Calendar.SUNDAY..Calendar.SATURDAY) index else Calendar.SUNDAY
    }
}
