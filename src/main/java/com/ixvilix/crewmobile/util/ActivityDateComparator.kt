package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase

class ActivityDateComparator : Comparator<ActivityBase> {

    /**
     * Never returns 0. If either start time is null, the result is 1.
     */
    override fun compare(event1: ActivityBase, event2: ActivityBase): Int {
        var result = 1
        val eventTime1 = event1.startTime
        val eventTime2 = event2.startTime
        if (eventTime1 != null && eventTime2 != null) {
            // On equal start times, transport and hotel sort first, and a check-in sorts before
            // anything except those two.
            result = if (eventTime1 == event2.startTime) {
                if (event1.isCheckIn && !event2.isTransport && !event2.isHotel || event1.isTransport || event1.isHotel)
                    -1
                else
                    1
            } else {
                eventTime1.compareTo(eventTime2)
            }
        }
        return result
    }
}
