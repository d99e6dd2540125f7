/*
 * Shared contract for dashboard cells; only header and message can change after construction.
 */
package com.ixvilix.crewmobile.data.model.dashboard

open abstract class DashboardBaseCell {
    abstract val type: CellType
    abstract var header: String?
    abstract var message: String?

    abstract val additional: String?

    abstract val position: Int
}
