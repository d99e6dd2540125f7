/*
 * Feature bar cell whose featureMap pairs each feature name with its slot index; the type defaults
 * to FEATURE_BAR.
 */
package com.ixvilix.crewmobile.data.model.dashboard

class DashboardFeatureBarCell(
    var featureMap: HashMap<String, Int>,
    override val type: CellType = CellType.FEATURE_BAR,
    override var header: String?,
    override var message: String?,
    override val additional: String?,
    private val activityId: String?,
    override val position: Int
) : DashboardBaseCell()
