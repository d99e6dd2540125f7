/*
 * Turns a generic Android View into an ICrewAccessCalendar by casting it to the concrete calendar
 * class that matches a CrewAccessCalendarType. The caller must pass a view whose actual class
 * matches the requested type.
 */
package com.ixvilix.crewmobile.crewaccesscalendar

import android.view.View

import com.ixvilix.crewmobile.crewaccesscalendar.views.CrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.views.HybridCrewAccessCalendar
import com.ixvilix.crewmobile.simplecacalendar.LeaveCreateRequestCrewAccessCalendar
import com.ixvilix.crewmobile.simplecacalendar.LeaveSplitCrewAccessCalendar
import com.ixvilix.crewmobile.simplecacalendar.OffDayRequestCrewAccessCalendar

object CrewAccessCalendarFactory {

    /**
     * Each branch is an unchecked-at-compile-time cast, so a view of the wrong class throws
     * ClassCastException. Because the when is used as an expression over the enum, adding a
     * constant forces a new branch here.
     */
    fun getCrewAccessCalendar(view: View, type: CrewAccessCalendarType): ICrewAccessCalendar {
        return when (type) {
            CrewAccessCalendarType.OFFDAY_REQUEST_CALENDAR -> view as OffDayRequestCrewAccessCalendar
            CrewAccessCalendarType.LEAVE_REQUEST_CALENDAR -> view as LeaveCreateRequestCrewAccessCalendar
            CrewAccessCalendarType.LEAVE_SPLIT_CALENDAR -> view as LeaveSplitCrewAccessCalendar
            CrewAccessCalendarType.SIMPLE_CALENDAR -> view as CrewAccessCalendar
            CrewAccessCalendarType.HYBRID_CALENDAR -> view as HybridCrewAccessCalendar
        }
    }

    /**
     * Each constant maps to exactly one concrete calendar class in getCrewAccessCalendar.
     */
    enum class CrewAccessCalendarType {
        OFFDAY_REQUEST_CALENDAR,
        LEAVE_REQUEST_CALENDAR,
        LEAVE_SPLIT_CALENDAR,
        SIMPLE_CALENDAR,
        HYBRID_CALENDAR
    }
}
