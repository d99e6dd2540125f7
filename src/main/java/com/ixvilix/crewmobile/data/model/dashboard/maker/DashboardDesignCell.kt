/*
 * Base of every dashboard layout cell: a fixed kind plus a mutable position.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

open class DashboardDesignCell(
        @Transient val cellType: DashboardDesignCellType,
        open var position: Int,
)
