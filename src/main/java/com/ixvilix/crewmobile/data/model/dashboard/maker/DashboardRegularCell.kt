/*
 * Regular dashboard cell whose kind is fixed to REGULAR; subType names the feature and pos seeds
 * the base position.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

import com.ixvilix.crewmobile.data.model.dashboard.CellType

class DashboardRegularCell(
        @Transient val subType: CellType,
        @Transient private val pos: Int) :
        DashboardDesignCell(DashboardDesignCellType.REGULAR, pos)
