/*
 * Check-in states a schedule activity can be in, with NOT_SET for none.
 */
package com.ixvilix.crewmobile.data.model.schedule

enum class CheckInStatus {
    CHECKINABLE,
    NOT_CHECKINABLE,
    LATE_FOR_CHECKIN,
    CHECKED_IN,
    CHECKED_IN_LOCAL,
    NOT_SET
}
