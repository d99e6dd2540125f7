/*
 * Runs when the chevron rotation animation ends and restores the chevron's enabled and focusable
 * state, which the chevron click listeners turn off before animating.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import com.ixvilix.crewmobile.util.CAAnimationUtils

class RotateEndCallback(private val holder: DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder) :
    CAAnimationUtils.AnimationCallback {
    override fun onAnimationEnded() {
        holder.chevronExpander.isEnabled = true
        holder.chevronExpander.isFocusable = true
    }
}
