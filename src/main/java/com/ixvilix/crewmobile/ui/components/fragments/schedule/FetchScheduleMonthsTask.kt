/*
 * Builds a three-month window forward or backward from a given date and asks the fragment's
 * schedule presenter to fetch it. Nothing is fetched when the presenter is null.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import com.ixvilix.crewmobile.contracts.presenters.IScheduleFragmentPresenter

import java.util.Calendar
import java.util.Date

class FetchScheduleMonthsTask (
    private val date: Date,
    private val isFuture: Boolean,
    private val fragment: ScheduleNewFragment) {

    suspend operator fun invoke() {
        // Both starting values are overwritten in each branch below.
        var monthsFrom = date
        var monthsTo = date

        val calendar = Calendar.getInstance()
        // Move to the last second of the given day before shifting by months.
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.SECOND, -1)

        // Example: 10 Mar 00:00 becomes 10 Mar 23:59:59. A future window then runs from 10 Mar
        // 00:00 to 10 Jun 23:59:59. A past window runs from 10 Dec 23:59:59 to 10 Mar 00:00.
        if (isFuture){
            calendar.add(Calendar.MONTH, 3)
            monthsFrom = date
            monthsTo = calendar.time
        } else {
            calendar.add(Calendar.MONTH, -3)
            monthsFrom = calendar.time
            monthsTo = date
        }
        fragment.schedulePresenter?.fetchScheduleMonth(monthsFrom, monthsTo);
    }
}
