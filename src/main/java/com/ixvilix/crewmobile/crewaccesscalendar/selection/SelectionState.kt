/*
 * Labels for where a day sits within a single or range selection.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.selection

enum class SelectionState {
    START_RANGE_DAY_WITHOUT_END,
    START_RANGE_DAY,
    END_RANGE_DAY,
    RANGE_DAY,
    SINGLE_DAY,
    SINGLE_PAIRING_DAY
}
