/*
 * Feature-bar callbacks for tapping an inactive feature, tapping a named feature, and prefetching
 * leaves data tagged with the source of the click.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.mvvm.viewModels.DashboardFragmentViewModel

interface FeatureBarClickListener {
    fun inactiveFeatureClicked()
    fun featureClicked(feature: String)
    fun prefetchLeavesInfoForLeaveManager(sourceOfLMClick: DashboardFragmentViewModel.SourceOfLMClick)
}
