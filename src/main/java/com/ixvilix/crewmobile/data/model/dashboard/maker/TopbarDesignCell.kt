/*
 * Top bar cell whose kind is TOP_BAR, with optional header text and three optional icon slots that
 * are null until set.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

class TopbarDesignCell(
        @Transient private val pos: Int,
        private val headerText: String? = null,
        var leftIcon: FeatureBarCell? = null,
        var middleIcon: FeatureBarCell? = null,
        var rightIcon: FeatureBarCell? = null) :
        DashboardDesignCell(DashboardDesignCellType.TOP_BAR, pos)
