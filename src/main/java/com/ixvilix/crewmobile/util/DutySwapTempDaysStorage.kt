/*
 * Process-wide holder for duty swap start dates and for the end dates tied to a selected date. Its
 * helpers flatten both lists to epoch-millisecond LongArrays and rebuild them, which suits saving
 * to and restoring from an Android Bundle. Both lists are shared mutable state on one object, so
 * every caller sees the latest write.
 */
package com.ixvilix.crewmobile.util

import java.util.ArrayList
import java.util.Date

object DutySwapTempDaysStorage {
    var temporaryEndDatesForSelectedDate: ArrayList<Date>? = null

    private var startDates: List<Date>? = null

    /**
     * Reading gives null both when nothing is stored and when the stored list is empty.
     */
    var dutySwapStartDates: List<Date>?
        @Throws(NullPointerException::class)
        get() = startDates.takeUnless { it.isNullOrEmpty() } ?: null
        set(value) {
            startDates = value
        }

    fun tempEndDatesForSelectedDateForBundle(): LongArray {
        if (temporaryEndDatesForSelectedDate == null) {
            temporaryEndDatesForSelectedDate = ArrayList()
        }
        return (temporaryEndDatesForSelectedDate?.let { dates ->
            dates.takeIf { it.isNotEmpty() }?.map { it.time }?.toLongArray()
                ?: arrayOf<Long>().toLongArray()
        } ?: arrayOf<Long>().toLongArray())
    }

    /**
     * A null list is replaced by an empty one as a side effect, yet dutySwapStartDates still reads
     * as null afterwards.
     */
    fun tempStartDatesForBundle(): LongArray {
        if (startDates == null) {
            startDates = ArrayList()
        }
        return (startDates!!.let { dates ->
            dates.takeIf { it.isNotEmpty() }?.map { it.time }?.toLongArray()
                ?: arrayOf<Long>().toLongArray()
        })
    }

    fun setTempEndDatesForSelectedDateFromBundle(dates: LongArray) {
        temporaryEndDatesForSelectedDate = ArrayList()
        dates.forEach {
            temporaryEndDatesForSelectedDate!!.add(Date(it))
        }
    }

    fun setDutySwapStartDatesFromBundle(dates: LongArray) {
        startDates = ArrayList()
        dates.forEach {
            (startDates as ArrayList<Date>).add(Date(it))
        }
    }
}
