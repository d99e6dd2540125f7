/*
 * Top bar cell holding three FeatureBarCell values for the left, middle and right icons.
 * DynamicDashboardCells builds it from INFO_BAR entries and leaves its text fields null.
 */
package com.ixvilix.crewmobile.data.model.dashboard

import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarCell

class DashboardTopBarCell(
    val leftIcon: FeatureBarCell,
    val middleIcon: FeatureBarCell,
    val rightIcon: FeatureBarCell,
    override val type: CellType,
    override var header: String?,
    override var message: String?,
    override val additional: String?,
    private val activityId: String?,
    override val position: Int
) : DashboardBaseCell()
