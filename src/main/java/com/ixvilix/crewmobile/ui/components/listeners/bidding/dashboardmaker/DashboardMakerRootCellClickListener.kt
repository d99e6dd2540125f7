package com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker

/**
 * Taps and changes on the dashboard being arranged. The configurable cell reports its slot index
 * and the feature shown there, or null when the slot is empty.
 */
interface DashboardMakerRootCellClickListener {
    fun addCellClicked()

    fun featureBarItemChanged()

    fun configurableBarLeftCellClicked(index: Int, cellName: String?)

    fun configurableBarMiddleCellClicked(index: Int, cellName: String?)

    fun configurableBarRightCellClicked(index: Int, cellName: String?)

    fun itemRemoved()
}
