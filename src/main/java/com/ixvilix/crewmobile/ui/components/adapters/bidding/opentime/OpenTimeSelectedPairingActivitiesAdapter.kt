/*
 * Lists the activities of a single pairing, with day separators between them, inside a row of the
 * pairing selection list. setItems filters the incoming schedule items and then refreshes the
 * whole list. getItemViewType maps each remaining item to a layout resource id. onCreateViewHolder
 * and onBindViewHolder use that id to choose the holder and cast the item to match.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleDaySeparatorBinding
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSelectPairingActivityBinding
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class OpenTimeSelectedPairingActivitiesAdapter(private val context: Context): RecyclerView.Adapter<OpenTimeSelectedPairingActivitiesRecyclerViewHolder>()  {

    private var items: List<HybridScheduleRecyclerViewItemData> = listOf()

    /**
     * Replaces the items and calls notifyDataSetChanged, so every row is rebound.
     */
    fun setItems(value: List<HybridScheduleRecyclerViewItemData>) {
        items = checkActivities(value)
        notifyDataSetChanged()
    }

    /**
     * Pairing header items are always removed. Day separators are removed only when exactly one
     * ViewDay is present. For example, [ViewPairing, ViewDay, ViewActivity, ViewActivity] becomes
     * [ViewActivity, ViewActivity]. With two ViewDay items, both separators are kept.
     */
    private fun checkActivities(list: List<HybridScheduleRecyclerViewItemData>): List<HybridScheduleRecyclerViewItemData> {
        return if (list.count { it is HybridScheduleRecyclerViewItemData.ViewDay } == 1) {
            list.filter { it !is HybridScheduleRecyclerViewItemData.ViewPairing }.filter { it !is HybridScheduleRecyclerViewItemData.ViewDay }
        } else {
            list.filter { it !is HybridScheduleRecyclerViewItemData.ViewPairing }
        }
    }

    /**
     * The view type values are layout resource ids, as returned by getItemViewType. Any other
     * value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenTimeSelectedPairingActivitiesRecyclerViewHolder = when(viewType) {
        R.layout.item_hybrid_schedule_day_separator -> OpenTimeSelectedPairingActivitiesRecyclerViewHolder.SeparatorViewHolder(
            ItemHybridScheduleDaySeparatorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        R.layout.item_open_time_select_pairing_activity -> OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder(
            ItemOpenTimeSelectPairingActivityBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            ),
            context
        )
        else -> throw IllegalArgumentException("Invalid ViewType Provided")
    }

    /**
     * The casts depend on getItemViewType having paired each holder type with the matching item
     * class.
     */
    override fun onBindViewHolder(holder: OpenTimeSelectedPairingActivitiesRecyclerViewHolder, position: Int) {
        if (holder is OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder)
            holder.bind(items[position] as HybridScheduleRecyclerViewItemData.ViewActivity)
        else if (holder is OpenTimeSelectedPairingActivitiesRecyclerViewHolder.SeparatorViewHolder)
            holder.bind(items[position] as HybridScheduleRecyclerViewItemData.ViewDay)
    }

    override fun getItemCount(): Int = items.size

    /**
     * After filtering, only ViewActivity and ViewDay items may remain. Any other item makes this
     * method throw IllegalArgumentException when the list is laid out.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HybridScheduleRecyclerViewItemData.ViewActivity -> R.layout.item_open_time_select_pairing_activity
            is HybridScheduleRecyclerViewItemData.ViewDay -> R.layout.item_hybrid_schedule_day_separator
            else -> throw IllegalArgumentException("Invalid ViewType Provided")
        }
    }

}
