package com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker

import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter

/**
 * The choices made in the dashboard maker's bottom sheets.
 */
interface DashboardMakerCellChosenListener {
    /**
     * A feature was chosen to replace cellToBeChanged, at index of the feature bar or of the
     * configurable cell.
     */
    fun onFeatureItemCellClick(cellToBeChanged: String, targetCellType: String, index: Int, isNewCellWithoutReplacing: Boolean)

    fun onCellTypeClick(cellType: DashboardMakerBottomSheetAdapter.DashboardCellType)
}
