/*
 * Sorts pairings by local start date-time, earliest first; compareValues places any null value
 * before non-null ones.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.data.model.schedule.Pairing
import kotlin.comparisons.compareValues

class PairingStartDateTimeComparator : Comparator<Pairing> {
    override fun compare(o: Pairing, o1: Pairing): Int {
        return compareValues(o.getStartDateTimeLoc(), o1.getStartDateTimeLoc())
    }
}
