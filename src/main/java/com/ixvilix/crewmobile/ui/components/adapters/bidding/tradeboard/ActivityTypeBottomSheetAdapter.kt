/*
 * Shows activity types as clickable chips in a bottom sheet list and reports the chosen type to a
 * listener. The listener constructor fills the list with every SearchActivityTypes value except
 * NONE. The two refresh methods replace that list with types mapped from strings. Binding derives
 * both the chip label and its icon from the enum constant's name.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip
import com.ixvilix.crewmobile.ui.components.listeners.OnTypeChosenListener
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * With only this constructor the list starts empty and the listener stays null, because nothing
 * else sets it, so chip clicks do nothing.
 */
open class ActivityTypeBottomSheetAdapter(private val mContext: Context) : RecyclerView.Adapter<ActivityTypeBottomSheetAdapter.Holder>() {
    private val activityTypeCells = arrayListOf<SearchActivityTypes>()
    private var listener: OnTypeChosenListener? = null

    /**
     * Runs the primary constructor first, then stores the listener and fills the default cells.
     */
    constructor(context: Context, listener: OnTypeChosenListener) : this(context) {
        this.listener = listener
        initCells()
    }

    /**
     * Clears before adding, so the old cells never mix with new ones. Input order and duplicates
     * are kept, and an empty list gives an empty sheet.
     */
    fun refreshCells(list: ArrayList<String>) {
        activityTypeCells.clear()
        for (t in list) {
            activityTypeCells.add(SearchActivityTypes.mapToEnum(t))
        }
        notifyDataSetChanged()
    }

    /**
     * Works like refreshCells, but each string goes through mapFromOpenTimeToEnum instead of
     * mapToEnum.
     */
    fun refreshCellsFromOpenTime(list: ArrayList<String>) {
        activityTypeCells.clear()
        for (t in list) {
            activityTypeCells.add(SearchActivityTypes.mapFromOpenTimeToEnum(t))
        }
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, which is correct here only because it is called from the secondary
     * constructor while the list is still empty.
     */
    private fun initCells() {
        for (t in SearchActivityTypes.values()) {
            if (t != SearchActivityTypes.NONE) {
                activityTypeCells.add(t)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_sheet_activity_type, parent, false)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return activityTypeCells.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val activityType = activityTypeCells[position]
        // Underscores become spaces, so a constant named A_B is shown as "A B".
        holder.chip.text = activityType.name.replace("_", " ")
        // The icon is looked up with the same spaced text, so setIcon's cases must match the label
        // rather than the raw enum name.
        holder.chip.setIconFont(setIcon(activityType.name.replace("_", " ")))

        // Each bind sets a new click listener holding this position's type, so a recycled holder
        // reports its current item.
        holder.chip.setOnClickListener {
            handleCellClick(activityType)
        }
    }

    /**
     * Matching is exact and case-sensitive, and any unmatched label gets the same star icon as
     * "OFF".
     */
    private fun setIcon(text:String):String {
        return when (text) {
            "Leave" -> mContext.getString(R.string.calendar_star)
            "OFF" -> mContext.getString(R.string.star)
            "Standby" -> mContext.getString(R.string.clock)
            "Ground" -> mContext.getString(R.string.flag)
            "Travel", "Online Travel" -> mContext.getString(R.string.suitcase)
            "Flight" -> mContext.getString(R.string.airplane)
            else -> mContext.getString(R.string.star)
        }
    }

    private fun handleCellClick(item: SearchActivityTypes) {
        listener?.onTypeClick(item)
    }

    inner class Holder(item: View):
            RecyclerView.ViewHolder(item) {
        val chip: CrewAccessChip = item.findViewById(R.id.actTypeChip)
    }
}
