/*
 * Turns a flat list of schedule items into one mixed RecyclerView of day separators, activities,
 * no-activity placeholders and two kinds of pairing rows. getItemViewType maps each item's subtype
 * to a layout resource ID. onCreateViewHolder turns that same ID back into the matching binding
 * and holder. onBindViewHolder then casts the item at that position to the subtype its holder
 * expects. The two open-time listeners go only to the pairing rows that offer actions.
 */
package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.databinding.ItemHybridOtmDetailsPairingBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleActivityBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleDaySeparatorBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleNoActivitiesBinding
import com.ixvilix.crewmobile.databinding.ItemHybridSchedulePairingBinding
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeCheckings
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The context is handed to the pairing and activity holders, and either listener may be null and
 * is forwarded unchanged.
 */
class HybridScheduleAdapter(
        private val context: Context,
        private val listenerForOTEvents: ListenerForOpenTimeEvents?,
        private val otCheckingsListener: ListenerForOpenTimeCheckings?
) : RecyclerView.Adapter<HybridScheduleRecyclerViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero until setItems is first called; it holds the very list
     * reference passed to setItems.
     */
    private var items: List<HybridScheduleRecyclerViewItemData> = listOf()

    /**
     * Swaps in the new list and redraws every row, because notifyDataSetChanged carries no
     * per-item change information; like any adapter notification it must run on the main thread.
     */
    fun setItems(value: List<HybridScheduleRecyclerViewItemData>) {
        items = value
        notifyDataSetChanged()
    }

    /**
     * viewType is a layout resource ID produced by getItemViewType, so each branch here must match
     * a branch there; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HybridScheduleRecyclerViewHolder {

        return when (viewType) {
            R.layout.item_hybrid_schedule_day_separator -> {
                val binding: ItemHybridScheduleDaySeparatorBinding = ItemHybridScheduleDaySeparatorBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                HybridScheduleRecyclerViewHolder.SeparatorViewHolder(binding)
            }
            // The pairing names cross over: the otm_details layout serves plain ViewPairing items,
            // while the schedule_pairing layout serves ViewPairingWithActions items and is the
            // only holder that receives the listeners.
            R.layout.item_hybrid_otm_details_pairing -> {
                val binding: ItemHybridOtmDetailsPairingBinding = ItemHybridOtmDetailsPairingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                HybridScheduleRecyclerViewHolder.ViewPairingHolder(binding, context)
            }
            R.layout.item_hybrid_schedule_pairing -> {
                val binding: ItemHybridSchedulePairingBinding = ItemHybridSchedulePairingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                HybridScheduleRecyclerViewHolder.ViewPairingWithActionsHolder(binding, context, listenerForOTEvents, otCheckingsListener)
            }
            R.layout.item_hybrid_schedule_activity -> {
                val binding: ItemHybridScheduleActivityBinding = ItemHybridScheduleActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                HybridScheduleRecyclerViewHolder.ActivityViewHolder(binding, context)
            }
            R.layout.item_hybrid_schedule_no_activities -> {
                val binding: ItemHybridScheduleNoActivitiesBinding = ItemHybridScheduleNoActivitiesBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                HybridScheduleRecyclerViewHolder.NoActivitiesHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Invalid ViewType Provided")
            }
        }
    }

    /**
     * Each cast holds only because getItemViewType and onCreateViewHolder pair each item subtype
     * with exactly one holder type; changing one mapping without the other makes the cast throw
     * ClassCastException at bind time.
     */
    override fun onBindViewHolder(holder: HybridScheduleRecyclerViewHolder, position: Int) {
        when (holder) {
            is HybridScheduleRecyclerViewHolder.ActivityViewHolder -> {
                val currentItem =  items[position]
                holder.bind(currentItem as HybridScheduleRecyclerViewItemData.ViewActivity)
            }
            is HybridScheduleRecyclerViewHolder.SeparatorViewHolder -> {
                val currentItem =  items[position]
                holder.bind(currentItem as HybridScheduleRecyclerViewItemData.ViewDay)
            }
            is HybridScheduleRecyclerViewHolder.NoActivitiesHolder -> {
                val currentItem =  items[position]
                holder.bind(currentItem as HybridScheduleRecyclerViewItemData.ViewNoActivities)
            }
            is HybridScheduleRecyclerViewHolder.ViewPairingHolder -> {
                val currentItem = items[position]
                holder.bind(currentItem as HybridScheduleRecyclerViewItemData.ViewPairing)
            }
            is HybridScheduleRecyclerViewHolder.ViewPairingWithActionsHolder -> {
                val currentItem = items[position]
                holder.bind(currentItem as HybridScheduleRecyclerViewItemData.ViewPairingWithActions)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Layout IDs double as view types, so they stay unique without a separate constant table. This
     * when has no else branch, so a new item subtype fails to compile until it is mapped here, and
     * it then also needs branches in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        val data = items[position]

        return when (data) {
            is HybridScheduleRecyclerViewItemData.ViewActivity -> R.layout.item_hybrid_schedule_activity
            is HybridScheduleRecyclerViewItemData.ViewDay -> R.layout.item_hybrid_schedule_day_separator
            is HybridScheduleRecyclerViewItemData.ViewNoActivities -> R.layout.item_hybrid_schedule_no_activities
            is HybridScheduleRecyclerViewItemData.ViewPairing -> R.layout.item_hybrid_otm_details_pairing
            is HybridScheduleRecyclerViewItemData.ViewPairingWithActions -> R.layout.item_hybrid_schedule_pairing
        }
    }
}
