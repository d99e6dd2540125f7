/*
 * Dashboard callbacks for a cell tap carrying its CellType and for a statistics cell being
 * expanded.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.data.model.dashboard.CellType

interface DashboardCellOnClickListener {
    fun onCellClick(cellType: CellType)
    fun statisticsCellExpanded()
}
