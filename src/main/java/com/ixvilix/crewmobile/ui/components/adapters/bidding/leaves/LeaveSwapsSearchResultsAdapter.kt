/*
 * Shows leave swap search results as a RecyclerView list, one row per result with its days, points
 * and date range, and hands a tapped row's result to cellClickListener. Callers must assign
 * mContext and cellClickListener before rows are created or tapped. They supply rows through
 * setData, which replaces the whole list and redraws every row.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveSwapSearchCellClickListener
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class LeaveSwapsSearchResultsAdapter : RecyclerView.Adapter<LeaveSwapsSearchResultsHolder>() {

    private var leaves: ArrayList<LeaveSwapSearchResult> = ArrayList()

    lateinit var cellClickListener: LeaveSwapSearchCellClickListener
    lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveSwapsSearchResultsHolder {
        val viewHolder =
                LayoutInflater.from(mContext)
                        .inflate(R.layout.item_leave_swaps_search_result, parent, false)
        return LeaveSwapsSearchResultsHolder(viewHolder)
    }

    override fun getItemCount() = leaves.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LeaveSwapsSearchResultsHolder, position: Int) {

        // Prefers the holder's current adapter position and falls back to the passed position only
        // when the holder reports NO_POSITION.
        val position = if (holder.adapterPosition != RecyclerView.NO_POSITION) holder.adapterPosition else position
        val leaveSwapForPos = leaves[position]

        holder.daysValue.text = leaveSwapForPos.days.toString()
        holder.pointsValue.text = leaveSwapForPos.points.toString()
        // dateRange is filled only when both dates are present. Otherwise it is cleared so a
        // recycled holder does not keep the text from its previous item.
        if (leaveSwapForPos.start != null && leaveSwapForPos.end != null) {
            holder.dateRange.text = UiUtil.getDatesRangeInCorrectForm(
                mContext,
                leaveSwapForPos.start!!,
                leaveSwapForPos.end!!
            )
        } else {
            holder.dateRange.text = ""
        }
        // The listener is set again on every bind and captures this row's result, so a recycled
        // holder reports the item it now shows.
        holder.cellRoot.setOnClickListener {
            leaveSelected(leaveSwapForPos)
        }
    }

    private fun leaveSelected(selectedLeave: LeaveSwapSearchResult) {
        cellClickListener.leaveClicked(selectedLeave)
    }

    /**
     * Keeps the caller's list object itself, so later edits to it appear only after another notify
     * call.
     */
    fun setData(leaves: ArrayList<LeaveSwapSearchResult>) {
        this.leaves = leaves
        this.notifyDataSetChanged()
    }
}
