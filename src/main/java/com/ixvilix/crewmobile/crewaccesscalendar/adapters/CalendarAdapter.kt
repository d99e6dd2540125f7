/*
 * Renders a scrolling calendar in which each item is one week, and each week holds its own
 * seven-column grid of day cells fed by a DaysAdapter. On bind, each day of the week becomes a
 * DayExtraInfo. It is built from the schedule's activities keyed by that day's start date and by
 * the dates of its neighbours. So each cell knows its title, its activity type, which pairings run
 * through it, and whether they come from the day before or go on into the next. The schedule and a
 * shared view pool are taken from the application when the adapter is built, except in
 * LeaveCalendarAdapter, which skips both and also skips binding. Weeks can be prepended or
 * appended later, and prepending shifts every stored week index, including the selection
 * manager's, while clear() drops all of this state.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.DayExtraInfo
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters.LeaveCalendarAdapter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ActivityDateComparator
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Calendar
import java.util.Collections
import java.util.Date

/**
 * Each adapter position is an index into weeks. A null weeks list counts as zero items in
 * getItemCount and as an empty list through data.
 */
open class CalendarAdapter(
        private val mContext: Context,
        open var weeks: ArrayList<Week>?,
        private val recycler: RecyclerView
) : RecyclerView.Adapter<CalendarAdapter.Holder>() {

    var selectionManager: BaseSelectionManager? = null
    /**
     * Shared by every week's inner RecyclerView, which onCreateViewHolder sets, so day cells can
     * be recycled across weeks. It is created only for adapters that are not LeaveCalendarAdapter
     * and is set to null by clear.
     */
    var viewPool: RecyclerView.RecycledViewPool? = null
        private set
    /**
     * Snapshot of the application schedule taken in init. While it is null, onBindViewHolder
     * builds no day info, and the helpers return null, false, empty lists or (0, 0).
     */
    private var schedule: Schedule? = null
    /**
     * Returns a fresh empty list when weeks is null, so anything added to that result is not kept.
     */
    val data: ArrayList<Week>
        get() = if (weeks == null) ArrayList() else weeks!!
    /**
     * Keyed by a pair of integers; this class only empties it, in clear.
     */
    val cellReferences: MutableMap<Pair<Int, Int>, DayHolder?> = LinkedHashMap()
    /**
     * Maps a week position to the DaysAdapter first bound there. addWeekCells re-keys it when
     * weeks are prepended, so keys keep matching positions.
     */
    private val weekReferences: MutableMap<Int, DaysAdapter> = LinkedHashMap()
    /**
     * Position of the week flagged currentWeek; it is updated on bind and shifted by prepends, and
     * -9999 is only its starting value.
     */
    private var currentWeekIndex = -9999

    /**
     * Holds the nested RecyclerView that lays out one week's days.
     */
    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open val week: RecyclerView = itemView.findViewById(R.id.week_recycler_view)
    }

    fun setCurrentWeekIndex(currentWeekIndex: Int) {
        this.currentWeekIndex = currentWeekIndex
    }

    override fun getItemCount() = weeks?.size ?: 0

    /**
     * Prepending keeps everything index-based in step: currentWeekIndex, each stored DaysAdapter's
     * key and own index, and the selection manager's week index all move by newWeeks.size. For
     * example, prepending 4 weeks moves an adapter stored at 2 to key 6. Appending only notifies
     * the new range.
     */
    fun addWeekCells(newWeeks: ArrayList<Week>, atStart: Boolean) {
        if (atStart) {
            // With no backing list, nothing is inserted or shifted.
            if (weeks == null) return
            weeks?.addAll(0, newWeeks)
            currentWeekIndex += newWeeks.size
            // Built as a new map rather than updated in place, because a shifted key can equal a
            // key that has not been moved yet.
            val newWeekReferences: MutableMap<Int, DaysAdapter> = LinkedHashMap()
            for (adapter in weekReferences.values) {
                // Uses the adapter's own index plus the shift, so the map key and the value passed
                // to updateIndex stay equal.
                val index = adapter.getWeekCellIndex() + newWeeks.size
                newWeekReferences.put(index, adapter)
                adapter.updateIndex(index)
            }
            weekReferences.clear()
            weekReferences.putAll(newWeekReferences)
            // Reported only after the list has grown, as RecyclerView expects the data to already
            // match the notification.
            notifyItemRangeInserted(0, newWeeks.size)

            val calendarSelectionManager: BaseSelectionManager? =
                    (CrewMobileApplication.context as CrewMobileApplication).calendarSelectionManager
            // Only a positive weekCellsIndex is shifted; a value of zero or below is left as it
            // is.
            if (calendarSelectionManager != null
                    && calendarSelectionManager.weekCellsIndex > 0) {
                calendarSelectionManager.weekCellsIndex =
                        calendarSelectionManager.weekCellsIndex + newWeeks.size
            }
        } else {
            weeks?.addAll(newWeeks)
            if (weeks != null) {
                // The new weeks take the last newWeeks.size positions; for example, appending 3
                // weeks to 10 inserts at positions 10 to 12.
                notifyItemRangeInserted(weeks!!.size - newWeeks.size, newWeeks.size)
            }
        }
    }

    /**
     * The second parameter is the adapter position and shadows the field of the same name, so the
     * field is reached through this. Builds one DayExtraInfo per day in day order, then gives the
     * list to a new DaysAdapter for the week's grid.
     */
    override fun onBindViewHolder(holder: Holder, currentWeekIndex: Int) {
        // Nothing is bound here for LeaveCalendarAdapter instances.
        if (this is LeaveCalendarAdapter) return
        weeks?.let {
            val week = it[currentWeekIndex]
            // Gets exactly one entry per day, in order, so index i-1 always refers to the previous
            // day; the neighbour checks below rely on that.
            val weekWithInfo: ArrayList<DayExtraInfo?> = ArrayList()
            // Marks days by pairing: null is appended for a day with no activity of its own. When
            // a day has an activity, the previous day's pairing list, as text, is inserted at
            // position i-1. createDayExtraInfo reads this list by day index.
            val listOfPairingIds: ArrayList<String?> = ArrayList()
            schedule?.let { schedule ->
                for (i in week.days.indices) {
                    var activityIds = schedule.activitiesByStartDate[
                            DataUtil.createDateKey(
                                    week.days[i].calendar.time, false
                            )
                    ]
                    // A day with no activity starting on it may still be covered by a split leave,
                    // whose single id then stands in as the day's activity.
                    if (activityIds == null || activityIds.isEmpty()) {
                        val splittedDayId = schedule.leavesActivitiesSplitted[
                                DataUtil.createDateKey(week.days[i].calendar.time, false)]
                        if (splittedDayId != null) {
                            activityIds = ArrayList<String>()
                            activityIds.add(splittedDayId)
                        }
                    }

                    // At the edges of the week, neighbour days are found on a clone of the day's
                    // calendar, because Calendar.add changes the calendar in place. The first day
                    // looks one day back; this lookup does not use the split-leave fallback.
                    val activityIdsPrevious: ArrayList<String>? = if (i != 0) {
                        schedule.activitiesByStartDate[
                                DataUtil.createDateKey(week.days[i - 1].calendar.time, false)
                        ]
                    } else {
                        val cal = week.days[i].calendar.clone() as Calendar
                        cal.add(Calendar.DAY_OF_MONTH, -1)
                        schedule.activitiesByStartDate[
                                DataUtil.createDateKey(cal.time, false)
                        ]
                    }
                    // Same for the following day: the last day of the week looks one day past the
                    // week.
                    val activityIdsNext: ArrayList<String>? = if (i != week.days.size - 1) {
                        schedule.activitiesByStartDate[
                                DataUtil.createDateKey(week.days[i + 1].calendar.time, false)
                        ]
                    } else {
                        val cal = week.days[i].calendar.clone() as Calendar
                        cal.add(Calendar.DAY_OF_MONTH, 1)
                        schedule.activitiesByStartDate[
                                DataUtil.createDateKey(cal.time, false)
                        ]
                    }
                    val activities = ArrayList<ActivityBase>()
                    var firstActivityIdForDay: String? = null

                    activityIds?.let { activitiesId ->
                        for (activityId in activitiesId) {
                            // Ids not found in the schedule's activity map are skipped.
                            if (schedule.activities.get(activityId) != null)
                                activities.add(schedule.activities.get(activityId)!!)
                        }
                    }

                    // After sorting with ActivityDateComparator, index 0 is the earliest activity
                    // under that comparator.
                    Collections.sort(activities, ActivityDateComparator())
                    if (activities.isNotEmpty()) {
                        firstActivityIdForDay = activities[0].id
                        // When the earliest activity is a CHECK, the first non-CHECK one is
                        // preferred; if all are CHECK, the earliest CHECK is kept. For example,
                        // [CHECK, X, CHECK], where X is not a CHECK, gives X's id.
                        if (activities[0].activityType === ActivityType.CHECK) {
                            for (j in activities.indices) {
                                if (activities[j].activityType !== ActivityType.CHECK) {
                                    firstActivityIdForDay = activities[j].id
                                    break
                                }
                            }
                        }
                    }
                    // A first day that has an activity adds nothing here, so the list can hold
                    // fewer entries than the days already processed.
                    if (firstActivityIdForDay != null) {
                        if (i != 0) {
                            //store the pairing ids of the previous day at its position
                            listOfPairingIds.add(i - 1, weekWithInfo[i - 1]!!.pairingId.toString())
                        }
                    } else {
                        //add null to the list of pairingId to show that this day has no pairing
                        listOfPairingIds.add(null)
                    }
                    // A day without its own activity is shown as empty only when two things hold.
                    // The previous day's last activity must not belong to a pairing lasting until
                    // this day. And the previous day's info must not report pairing days remaining
                    // after it. Otherwise createDayExtraInfo treats the day as part of a pairing.
                    if (firstActivityIdForDay == null &&
                            !checkIfPairingExistsForEmptyDay(
                                    activityIdsPrevious, week.days[i]
                            ) && !checkIfFewEmptyDayAreInParing(
                                    i, weekWithInfo
                            )
                    ) {
                        addEmptyDayExtraInfoToWeekList(week.days[i], weekWithInfo)
                    } else {
                        weekWithInfo.add(
                                createDayExtraInfo(
                                        activityIds, firstActivityIdForDay, week.days[i],
                                        activityIdsPrevious, activityIdsNext, i, weekWithInfo,
                                        listOfPairingIds
                                )
                        )
                    }
                }
            }

            // A fresh seven-column grid, one column per weekday, is set on every bind.
            val layoutManager = GridLayoutManager(
                    mContext,
                    7
            )
            holder.week.layoutManager = layoutManager
            // Records the position of the week flagged as current whenever it is bound.
            if (week.currentWeek) {
                this.currentWeekIndex = currentWeekIndex
            }

            // Day cells are attached only when the application has a calendar selection manager;
            // otherwise the inner grid keeps whatever adapter it already had.
            if (CrewMobileApplication.application.calendarSelectionManager != null) {
                val adapter = DaysAdapter(
                        mContext, weekWithInfo as ArrayList<DayExtraInfo>,
                        currentWeekIndex, this
                )
                adapter.setContext(mContext)

                // On a reused holder, swapAdapter replaces the previous week's adapter and, with
                // true, removes and recycles its existing views.
                if (holder.week.adapter == null) {
                    holder.week.adapter = adapter
                } else {
                    holder.week.swapAdapter(adapter, true)
                }

                // Only the first adapter bound at a position is kept; later rebinds of that
                // position do not replace it.
                if (!weekReferences.containsKey(currentWeekIndex)) {
                    weekReferences.put(currentWeekIndex, adapter)
                }
            }
        }
    }

    /**
     * True when the previous day's info still counts pairing days after it, which means this empty
     * day sits inside that pairing. The first day has no previous entry and always gives false.
     */
    private fun checkIfFewEmptyDayAreInParing(i: Int, weekWithInfo: ArrayList<DayExtraInfo?>): Boolean {
        if (i == 0) return false

        val previousDayInfo = weekWithInfo[i - 1]
        if (previousDayInfo != null && previousDayInfo.daysInPairingAfterDay != 0) {
            return true
        }

        return false
    }

    /**
     * True when the previous day's last-listed activity is not a leave or a day off and belongs to
     * a pairing found in the schedule. That pairing's end date, compared without time, must also
     * be on or after this day. Any missing link along the way gives false.
     */
    private fun checkIfPairingExistsForEmptyDay(
            activityIdsPrevious: ArrayList<String>?,
            day: Day
    ): Boolean {
        // Takes the last id in stored order, without sorting.
        val lastActivityIdForPreviousDay = activityIdsPrevious?.last()
        lastActivityIdForPreviousDay ?: return false
        var activity: ActivityBase? =
                schedule?.activities?.get(lastActivityIdForPreviousDay)
        activity ?: return false
        if (activity.isLeave || activity.isDayOff) return false
        val pairingId = activity.pairingId
        pairingId ?: return false
        val pairing = schedule?.pairings?.get(pairingId)
        pairing ?: return false
        pairing.getEndDateTimeLoc() ?: return false

        // Both dates have their time removed first, so a pairing ending at any hour of this day
        // counts as reaching it.
        if (DataUtil.getDateWithoutTimePortion(
                        pairing.getEndDateTimeLoc()
                ).compareTo(
                        DataUtil.getDateWithoutTimePortion(
                                day.calendar.time
                        )
                ) >= 0) return true
        return false
    }

    /**
     * Builds the info for a day with no pairing activity: empty title and type, zero days before
     * and after, and empty pairing lists. The exception is a pairing that the schedule's
     * isDayInPairing reports for this date, which is still recorded as the day's pairing id.
     */
    private fun addEmptyDayExtraInfoToWeekList(
            day: Day,
            weekWithInfo: ArrayList<DayExtraInfo?>) {
        // A day is unpublished when its time is strictly after the last published day converted by
        // DataUtil.getDateInUTC; with no such date, every day counts as published.
        val lastPublishedDayUTC: Date? = CrewMobileApplication.application.lastPublishedDayUTC
        val isUnpublished =
                if (lastPublishedDayUTC != null) day.calendar
                        .time.after(
                                DataUtil.getDateInUTC(
                                        lastPublishedDayUTC.time
                                )
                        ) else false
        // Reads the application's schedule rather than the field, and the !! requires it to be
        // non-null.
        val pairing: Pairing? = CrewMobileApplication.application.schedule!!
                .isDayInPairing(day.calendar.time)
        val dayExtraInfo = DayExtraInfo(
                "", 0, 0, "",
                day, ArrayList(), ArrayList(), ArrayList(),
                isUnpublished = isUnpublished
        )
        pairing?.let {
            dayExtraInfo.pairingId.add(it.id)
        }
        weekWithInfo.add(dayExtraInfo)
    }

    /**
     * Runs after the fields above are initialised. LeaveCalendarAdapter instances get neither a
     * schedule nor a view pool, so viewPool stays null for them.
     */
    init {
        if (this !is LeaveCalendarAdapter) {
            val schedule: Schedule? =
                    (CrewMobileApplication.context as CrewMobileApplication).schedule
            // A null application schedule leaves the field null, which turns off day-info building
            // in onBindViewHolder.
            if (schedule != null) {
                this.schedule = schedule
            }
            viewPool = RecyclerView.RecycledViewPool()
        }
    }

    /**
     * Picks the activity whose title and type the cell shows and collects the pairings running
     * today, those carried in from the day before, and those going on into the next day. It also
     * takes the activity types at the edges of the neighbouring days. When exactly one pairing
     * runs today, it counts the pairing days before and after. Returns null only when there is no
     * schedule.
     */
    protected fun createDayExtraInfo(
            activityIds: ArrayList<String>?,
            firstActivityIdForDay: String?, day: Day,
            activityIdsPrevious: ArrayList<String>?,
            activityIdsNext: ArrayList<String>?, dayIndex: Int,
            weekWithInfo: ArrayList<DayExtraInfo?>,
            listOfPairingIds: ArrayList<String?>): DayExtraInfo? {
        schedule?.let {
            // A day with exactly two activities that are both CHECK shows the check-in one, the
            // later of the two if both are check-ins; otherwise the first activity chosen in
            // onBindViewHolder is used.
            val activityForTile: ActivityBase? =
                    if (activityIds != null && activityIds.size == 2 &&
                            it.activities.get(activityIds[0])?.activityType === ActivityType.CHECK && it.activities.get(
                                    activityIds[1]
                            )?.activityType === ActivityType.CHECK
                    ) {
                        var checkInActivity: ActivityBase? = null
                        for (activityId in activityIds) {
                            if (it.activities.get(activityId)?.isCheckIn == true) {
                                checkInActivity = it.activities.get(activityId)
                            }
                        }
                        checkInActivity
                    } else {
                        if (firstActivityIdForDay != null) {
                            it.activities.get(firstActivityIdForDay)
                        } else {
                            if (dayIndex == 0) {
                                null
                            } else {
                                // A day with no activity of its own, and no non-null marker at its
                                // index in listOfPairingIds, copies the previous day's pairing and
                                // moves one day along it. For example, a previous day with 1 day
                                // before and 2 after gives 2 before and 1 after here. When the
                                // previous day had 1 day after, the next-day list is emptied,
                                // because the pairing ends on this day.
                                val previousDayInfo = weekWithInfo[dayIndex - 1]!!
                                //if at least one empty day exists inside pairing add it to pairing
                                if (dayIndex < listOfPairingIds.size && listOfPairingIds.get(dayIndex) != null) {
                                    null
                                } else return DayExtraInfo(
                                        "",
                                        previousDayInfo.daysInPairingPriorToDay + 1,
                                        previousDayInfo.daysInPairingAfterDay - 1,
                                        "",
                                        day,
                                        previousDayInfo.pairingId,
                                        previousDayInfo.pairingId,
                                        if (previousDayInfo.daysInPairingAfterDay == 1)
                                            ArrayList()
                                        else previousDayInfo.nextPairingId,
                                        previousDayInfo.prevActType,
                                        previousDayInfo.nextActType,
                                        previousDayInfo.isUnpublished
                                )
                            }
                        }
                    }

            var activityTitle: String? = ""
            var activityType: String? = ""
            // Without a tile activity, the title and type stay empty strings.
            if (activityForTile != null) {
                activityTitle =
                        CalendarUtils.getBasicInfoFromActivity(
                                activityForTile, activityIds?.size
                        )
                activityType =
                        CalendarUtils.getActivityType(
                                activityForTile, activityIds?.size, false
                        )
            }

            //list of pairingId which are running on this date
            val listOfPairingIdsForDay: ArrayList<String> = ArrayList()
            // With several activities, every distinct pairing among them is listed; with one
            // activity, only the tile activity's pairing is listed.
            if (activityIds != null) {
                if (activityIds.size > 1) {
                    listOfPairingIdsForDay.addAll(
                            getArrayListOfPairingIdsForOneDay(activityIds)
                    )
                } else {
                    activityForTile?.let { activity ->
                        listOfPairingIdsForDay.add(activity.pairingId)
                    }
                }
            }
            //list of pairingId which has been running before day, but not on this day
            val listOfPairingIdsOnPreviousDay: ArrayList<String>
            listOfPairingIdsOnPreviousDay = if (activityIdsPrevious != null) {
                getArrayListOfPairingIdsForOneDay(activityIdsPrevious)
            } else {
                ArrayList()
            }
            // A pairing from the previous day whose end date, without time, is today or later is
            // still running today, so it is added to today's list if not already there.
            if (listOfPairingIdsOnPreviousDay.isNotEmpty()) {
                for (pairingId in listOfPairingIdsOnPreviousDay) {
                    var pairing: Pairing? = it.pairings.get(pairingId)
                    if (pairing?.getEndDateTimeLoc() != null &&
                            DataUtil.getDateWithoutTimePortion(
                                    pairing.getEndDateTimeLoc()
                            ).compareTo(
                                    DataUtil.getDateWithoutTimePortion(
                                            day.calendar.time
                                    )
                            ) >= 0 &&
                            !listOfPairingIdsForDay.contains(pairingId)) {
                        //if pairing is not ended add pairingId to the list of pairingId which are running on this date
                        listOfPairingIdsForDay.add(pairingId)
                    }
                }
            }
            //now will separate pairing id on prev day which are not starting today, to understand where we should show continue symbol
            for (pairingId in listOfPairingIdsForDay) {
                // Any pairing running today that started before today is also recorded as coming
                // from the previous day, even when the previous day had no activity of it, so the
                // cell can show it continuing in.
                val pairing = it.pairings.get(pairingId)
                if (pairing?.getStartDateTimeLoc() != null &&
                        DataUtil.getDateWithoutTimePortion(
                                pairing.getStartDateTimeLoc()
                        ).compareTo(
                                DataUtil.getDateWithoutTimePortion(
                                        day.calendar.time
                                )
                        ) < 0 &&
                        !listOfPairingIdsOnPreviousDay.contains(pairingId)) {
                    listOfPairingIdsOnPreviousDay.add(pairingId)
                }
            }
            var prevActType: String? = null
            if (activityIdsPrevious != null) {
                // Previous-day ids are sorted as strings before the last one is taken, so "last"
                // follows id order, not time order.
                prevActType =
                        getPreviousDayLastActivityType(ArrayList(activityIdsPrevious.toMutableList().sorted()))
            }
            var nextActType: String? = null
            if (activityIdsNext != null) {
                // Next-day ids are used as stored, and the first one is taken.
                nextActType = getNextDayFirstActivityType(activityIdsNext)
            }
            //list of pairingId which will be on the next day separately
            val listOfPairingIdsOnNextDay: ArrayList<String> = ArrayList()
            if (activityIdsNext != null) {
                listOfPairingIdsOnNextDay.addAll(
                        getArrayListOfPairingIdsForOneDay(activityIdsNext)
                )
            }
            // A pairing running today whose end date is after today goes on into the next day. It
            // joins the next-day list even when no activity of it starts on the next day.
            for (pairingId in listOfPairingIdsForDay) {
                val pairing: Pairing? = it.pairings.get(pairingId)
                if (pairing?.getEndDateTimeLoc() != null &&
                        DataUtil.getDateWithoutTimePortion(
                                pairing.getEndDateTimeLoc()
                        ).compareTo(
                                DataUtil.getDateWithoutTimePortion(
                                        day.calendar.time
                                )
                        ) > 0 &&
                        !listOfPairingIdsOnNextDay.contains(pairingId)) {
                    //if we find some pairing which is running today and will not end today add it to the list of pairingIds running on the next day
                    listOfPairingIdsOnNextDay.add(pairingId)
                }
            }
            val lastPublishedDayUTC: Date? = CrewMobileApplication.application.lastPublishedDayUTC
            val isUnpublished =
                    if (lastPublishedDayUTC != null) day.calendar
                            .time.after(
                                    DataUtil.getDateInUTC(
                                            lastPublishedDayUTC.time
                                    )
                            ) else false

            // Prior and after counts are computed only when exactly one pairing runs today; with
            // none or several, both are 0.
            return if (listOfPairingIdsForDay.size == 1) {
                var daysOfPairingPriorAndAfterDay = getDaysOfPairingPriorAndAfterDay(
                        listOfPairingIdsForDay[0], day.calendar.time
                )
                DayExtraInfo(
                        activityTitle,
                        daysOfPairingPriorAndAfterDay.first,
                        daysOfPairingPriorAndAfterDay.second,
                        activityType, day, listOfPairingIdsForDay,
                        listOfPairingIdsOnPreviousDay, listOfPairingIdsOnNextDay,
                        prevActType, nextActType, isUnpublished
                )
            } else {
                DayExtraInfo(
                        activityTitle, 0, 0, activityType, day, listOfPairingIdsForDay,
                        listOfPairingIdsOnPreviousDay, listOfPairingIdsOnNextDay,
                        prevActType, nextActType, isUnpublished
                )
            }
        }
        return null
    }

    /**
     * Looks up the last id of the list it is given, which the caller has already sorted, and
     * passes the list size on to CalendarUtils.getActivityType.
     */
    private fun getPreviousDayLastActivityType(activityIdsPrevious: ArrayList<String>): String? {
        schedule?.let {
            val activity =
                    it.activities.get(activityIdsPrevious[activityIdsPrevious.size - 1])
            return CalendarUtils.getActivityType(activity, activityIdsPrevious.size, true)
        }
        return null
    }

    /**
     * Looks up the first id of the next day's list as stored and passes the list size on to
     * CalendarUtils.getActivityType.
     */
    private fun getNextDayFirstActivityType(activityIdsNext: ArrayList<String>): String? {
        schedule?.let {
            val activityId = it.activities.get(activityIdsNext[0])
            return CalendarUtils.getActivityType(activityId, activityIdsNext.size, true)
        }
        return null
    }

    /**
     * Counts days from the pairing's local start to date, and from date to its local end, with
     * DataUtil.getDaysAmountWithoutAddingDay, converted to Int. Without a schedule it returns (0,
     * 0).
     */
    fun getDaysOfPairingPriorAndAfterDay(
            pairingId: String, date: Date): Pair<Int, Int> {
        schedule?.let {
            val pairing: Pairing? = it.pairings.get(pairingId)
            val pairingStartDate = pairing?.getStartDateTimeLoc()
            val pairingEndDate = pairing?.getEndDateTimeLoc()
            val daysOfPairingPriorDate = DataUtil.getDaysAmountWithoutAddingDay(pairingStartDate, date)
            val daysOfPairingAfterDate = DataUtil.getDaysAmountWithoutAddingDay(date, pairingEndDate)
            return Pair(daysOfPairingPriorDate.toInt(), daysOfPairingAfterDate.toInt())
        }
        return Pair(0, 0)
    }

    /**
     * Returns each pairing id once, in the order of its first activity. Ids missing from the
     * schedule are skipped, and without a schedule the list is empty.
     */
    protected fun getArrayListOfPairingIdsForOneDay(
            activityIds: ArrayList<String>
    ): ArrayList<String> {
        val listOfPairingIds: ArrayList<String> = ArrayList<String>()
        schedule?.let { schedule ->
            for (id in activityIds)
                schedule.activities.get(id)?.let { activity ->
                    if (!listOfPairingIds.contains(activity.pairingId)) {
                        listOfPairingIds.add(activity.pairingId)
                    }
                }
        }
        return listOfPairingIds
    }

    /**
     * Each week cell's inner RecyclerView gets the shared viewPool, so day cells recycle across
     * weeks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.crew_access_calendar_week_cell,
                parent, false
        )
        val rv: RecyclerView = view.findViewById(R.id.week_recycler_view)
        rv.setRecycledViewPool(viewPool)
        return Holder(view)
    }

    /**
     * Drops the schedule, weeks, pool and all stored references. Afterwards getItemCount returns 0
     * and onBindViewHolder builds no day info.
     */
    fun clear() {
        viewPool = null
        schedule = null
        weeks = null
        weekReferences.clear()
        cellReferences.clear()
    }
}
