/*
 * Selection modes a calendar can use, including leave.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.selection

enum class SelectionStrategy {
    SINGLE, HYBRID, RANGE, TRADE, LEAVE
}
