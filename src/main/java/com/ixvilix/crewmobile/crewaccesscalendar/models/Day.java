package com.ixvilix.crewmobile.crewaccesscalendar.models;

import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionState;
import com.ixvilix.crewmobile.util.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One calendar day. The calendar sits at local midnight, so its time equals the date-key dates and
 * DataUtil.getDateWithoutTimePortion of any moment that day. The selection flags are public fields
 * the holders and selection managers write directly; isSelected and isSelectionDrawn are the same
 * flags through accessors. Two Days are equal when they fall on the same date.
 */
public class Day {

    private final Calendar calendar;

    /**
     * True for today, fixed when the Day is created.
     */
    public final boolean current;
    public boolean selected;
    public boolean selectedAsPairing;
    public boolean selectionDrawn;
    public SelectionState selectionState;

    public Day(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        DataUtil.setCalendarToStartOfDay(calendar);
        current = DataUtil.isSameDate(calendar.getTime(), new Date());
    }

    /**
     * The Day's own instance, not a copy: a change made through it moves the Day.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public int getDayNumber() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The "yyyy-MM" key of the day's month, as DataUtil.getMonthYear gives for a date string.
     */
    public String getMonthAndYearOfDay() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(calendar.getTime());
    }

    /**
     * A day before today. Today itself is not in the past.
     */
    public boolean isInPast() {
        return calendar.getTime().before(DataUtil.getDateWithoutTimePortion(new Date()));
    }

    /**
     * Both ends count as in range. A missing end gives false.
     */
    public boolean isInRange(Day start, Day end) {
        if (start == null || end == null) {
            return false;
        }
        return !calendar.before(start.getCalendar()) && !calendar.after(end.getCalendar());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectionDrawn() {
        return selectionDrawn;
    }

    public void setSelectionDrawn(boolean selectionDrawn) {
        this.selectionDrawn = selectionDrawn;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Day)) {
            return false;
        }
        Calendar otherCalendar = ((Day) other).calendar;
        return calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int hashCode() {
        return calendar.get(Calendar.YEAR) * 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
