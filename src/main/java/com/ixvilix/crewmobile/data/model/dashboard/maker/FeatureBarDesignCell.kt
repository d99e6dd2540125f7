/*
 * Feature bar cell whose kind is FEATURE_BAR. featureMap gives each feature name its order index.
 * By default it maps each feature from FeatureBarUtils to its first index in that list.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

import com.ixvilix.crewmobile.util.FeatureBarUtils

class FeatureBarDesignCell(
        @Transient private val pos: Int,
        var featureMap: Map<String, Int> = FeatureBarUtils.getInstance().getFeatures(null).associate { it to FeatureBarUtils.getInstance().getFeatures(null).indexOf(it) }) :
        DashboardDesignCell(DashboardDesignCellType.FEATURE_BAR, pos)
