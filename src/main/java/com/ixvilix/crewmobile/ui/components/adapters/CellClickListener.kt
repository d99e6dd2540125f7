/*
 * Forwards a tap on a dashboard row to the adapter's listener as the type of the cell at the
 * holder's position, and ignores taps on leave-manager cells while the adapter's progress flag is
 * set.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener

class CellClickListener(
    private val type: CellType,
    private val adapter: DashboardDynamicRecyclerViewAdapter,
    private val holder: DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder
) : SingleClickListener.OnSingleClickListener {
    override fun onSingleClick(view: View) {
        // NO_POSITION marks a holder that is not bound to any item, so returning here keeps the
        // cells lookup from using -1 as an index.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        if (type == CellType.LEAVE_MANAGER) {
            // While progress is showing, a leave-manager tap is dropped entirely and is not queued
            // for later.
            if(!adapter.progressShouldBeVisible) {
                // The cell is read at the holder's current bound position when tapped, not when
                // the listener was built.
                adapter.listener?.onCellClick(adapter.cells[holder.bindingAdapterPosition].type)
            }
        } else {
            adapter.listener?.onCellClick(adapter.cells[holder.bindingAdapterPosition].type)
        }
    }
}
