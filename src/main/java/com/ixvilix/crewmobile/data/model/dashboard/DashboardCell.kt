/*
 * Generic dashboard cell for kinds that carry no extra data; shouldBeVisible starts false until
 * something sets it.
 */
package com.ixvilix.crewmobile.data.model.dashboard

class DashboardCell(
    override val type: CellType,
    override var header: String?,
    override var message: String?,
    override val additional: String?,
    private val activityId: String?,
    override val position: Int
) : DashboardBaseCell() {
    var shouldBeVisible = false
}
