/*
 * Up-next dashboard cell. nextActivity, the check-in flag and checkedInData start as null or false
 * and are assigned after construction.
 */
package com.ixvilix.crewmobile.data.model.dashboard

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase

class DashboardUpNextCell(
    override val type: CellType,
    override var header: String?,
    override var message: String?,
    override val additional: String?,
    private val activityId: String?,
    override val position: Int
) : DashboardBaseCell() {
    var nextActivity: ActivityBase? = null

    var checkInShouldBeVisible = false
    var checkedInData: String? = null
}
