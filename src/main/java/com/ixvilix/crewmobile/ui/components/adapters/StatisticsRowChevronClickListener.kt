/*
 * Handles a tap on a statistics row's chevron: it disables the chevron so further taps are
 * ignored, then asks the adapter to toggle the row, passing true as the statistics flag.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.View
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener

class StatisticsRowChevronClickListener(
    private val holder: DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder,
    private val adapter: DashboardDynamicRecyclerViewAdapter
) : SingleClickListener.OnSingleClickListener {
    override fun onSingleClick(view: View) {
        holder.chevronExpander.isEnabled = false
        adapter.expandOrCollapseView(holder, true)
    }
}
