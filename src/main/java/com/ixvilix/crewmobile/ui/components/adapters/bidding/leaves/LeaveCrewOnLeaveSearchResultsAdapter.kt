/*
 * Shows crew-on-leave search results in a RecyclerView, one row per CrewOnLeaveSearchResult, bound
 * into a LeaveCrewOnLeaveSearchResultsHolder. A caller must assign mContext before the first
 * layout pass, because both view creation and binding read it. setData then replaces the whole
 * list and redraws every row.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchResult
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.ArrayList

class LeaveCrewOnLeaveSearchResultsAdapter : RecyclerView.Adapter<LeaveCrewOnLeaveSearchResultsHolder>() {
    /**
     * Starts empty, so getItemCount returns zero and no rows are built until setData runs.
     */
    private var leaves = arrayListOf<CrewOnLeaveSearchResult>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mContext : Context

    override fun getItemCount(): Int {
        return leaves.size
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show only after
     * another notify call.
     */
    fun setData(leaves: ArrayList<CrewOnLeaveSearchResult>){
        this.leaves = leaves
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveCrewOnLeaveSearchResultsHolder {
        val v = LayoutInflater.from(mContext!!)
            .inflate(R.layout.item_leave_crew_on_leave_search_result, parent, false)
        return LeaveCrewOnLeaveSearchResultsHolder(v)
    }

    override fun onBindViewHolder(holder: LeaveCrewOnLeaveSearchResultsHolder, position: Int) {
        // adapterPosition is NO_POSITION while the holder is between layout updates, and in that
        // case the position argument is used instead.
        val selectedPosition = if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            position
        } else {
            holder.adapterPosition
        }

        val item = leaves[selectedPosition]

        holder.name.text = mContext.getString(
            R.string.general_label_two_strings_with_space,
            item.firstName,
            item.lastName
        )

        holder.staffId.text = mContext.getString(R.string.duty_swap_crew_id, item.staffId)

        // Each local timestamp goes to a date key and back to a date before the range text is
        // built.
        var startDate = DataUtil.getDateFromDateKey(DataUtil.createDateKey(item.startLocal))
        val endDate = DataUtil.getDateFromDateKey(DataUtil.createDateKey(item.endLocal))

        holder.dateRange.text = UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate)
        holder.timeToLeave.text = "Time to leave: "+ UiUtil.getTimeRange(startDate, mContext!!.resources, true)
    }
}
