/*
 * Handles a tap on a recency row's chevron: it disables the chevron first so repeated taps cannot
 * start another expand or collapse, then asks the adapter to toggle the row, passing false as the
 * statistics flag.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.View
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener

class RecenciesRowChevronClickListener(
    private val holder: DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder,
    private val adapter: DashboardDynamicRecyclerViewAdapter
) : SingleClickListener.OnSingleClickListener {
    override fun onSingleClick(view: View) {
        holder.chevronExpander.isEnabled = false
        adapter.expandOrCollapseView(holder, false)
    }
}
