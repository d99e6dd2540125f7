/*
 * Kinds of dashboard layout cell; each subclass passes one to the base constructor.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

enum class DashboardDesignCellType {
    TOP_BAR,
    SCHEDULE_EXTRACT,
    FEATURE_BAR,
    REGULAR,

    EMPTY
}
