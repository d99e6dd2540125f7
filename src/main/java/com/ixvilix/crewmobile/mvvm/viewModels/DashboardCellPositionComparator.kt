/*
 * Orders dashboard cells by ascending position; every compared element must be a DashboardBaseCell
 * or the cast throws ClassCastException.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import com.ixvilix.crewmobile.data.model.dashboard.DashboardBaseCell

class DashboardCellPositionComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val c1 = o1 as DashboardBaseCell
        val c2 = o2 as DashboardBaseCell
        return compareValues(c1.position, c2.position)
    }
}
