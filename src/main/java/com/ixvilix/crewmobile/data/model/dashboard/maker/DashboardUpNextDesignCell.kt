/*
 * Up-next cell whose kind is fixed to SCHEDULE_EXTRACT; pos seeds the base position.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

class DashboardUpNextDesignCell(
        @Transient private val pos: Int) :
        DashboardDesignCell(DashboardDesignCellType.SCHEDULE_EXTRACT, pos)
