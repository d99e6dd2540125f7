package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase

class ActivityDateComparator : Comparator<ActivityBase> {

    /**
     * Returns 0 only for equal start times of the same kind. If either start time is null, the result is 1.
     */
    override fun compare(event1: ActivityBase, event2: ActivityBase): Int {
        var result = 1
        val eventTime1 = event1.startTime
        val eventTime2 = event2.startTime
        if (eventTime1 != null && eventTime2 != null) {
            // On equal start times, transport and hotel sort first, and a check-in sorts before
            // anything except those two.
            result = if (eventTime1 == event2.startTime) {
                rank(event1).compareTo(rank(event2))
            } else {
                eventTime1.compareTo(eventTime2)
            }
        }
        return result
    }

    private fun rank(event: ActivityBase): Int =
        if (event.isTransport || event.isHotel) 0 else if (event.isCheckIn) 1 else 2
}
