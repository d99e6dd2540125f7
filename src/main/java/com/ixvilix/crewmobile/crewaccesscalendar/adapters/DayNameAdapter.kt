/*
 * Shows the day-name header of the calendar in a RecyclerView. The item count is fixed at seven,
 * and each position reads the label at the same index of the given list into a cell inflated from
 * the day-name layout.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class DayNameAdapter(private val days: ArrayList<String>) : RecyclerView.Adapter<DayNameAdapter.Holder>() {

    /**
     * The list passed in must hold at least seven entries, because positions 0 to 6 are always
     * read from it.
     */
    private val itemsSize = 7
    override fun getItemCount() = itemsSize

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val cell = inflater.inflate(R.layout.crew_access_calendar_day_name_cell, parent, false)
        return Holder(cell)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        holder.dayName.text = day
    }

    /**
     * The day_name id is resolved through com.ixvilix.crewmobile.R, while the layout comes from the
     * release R class.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayName: TextView = itemView.findViewById(com.ixvilix.crewmobile.R.id.day_name)
    }
}
