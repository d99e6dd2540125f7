/*
 * Backs a month carousel with a mutable list of labels, each a full month name, a space and a
 * year, shown one per cell. Callers look months up by label or by position. updateListWithNewMonth
 * grows the list at either end when a date falls outside it and notifies RecyclerView of each
 * single insertion.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

class MonthNameCarouselAdapter(val data: MutableList<String>) : RecyclerView.Adapter<MonthNameCarouselAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val month: SparkFontTextView = itemView.findViewById(R.id.monthNameLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val monthView = inflater.inflate(R.layout.item_months_carousel, parent, false)
        return ViewHolder(monthView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the holder's bindingAdapterPosition rather than the position argument.
        holder.month.text = data[holder.bindingAdapterPosition]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns -1 when the label is not in the list.
     */
    fun getItemByName(monthName: String): Int {
        return data.indexOf(monthName)
    }

    /**
     * Expects at least one month in data. The first and last labels get " 01" appended so they
     * parse back to the first day of their months. A date after the last month's first day is
     * appended, and one before the first month's first day is prepended. A missing month inside
     * the range is added nowhere.
     */
    fun updateListWithNewMonth(date: Date) {
        val newDateFormatted = DataUtil.getFullMonthName(date) + " " + DataUtil.getYear(date)
        if (data.contains(newDateFormatted)) return

        val firstElement = "${data[0]} 01"
        val lastElement = "${data[data.size - 1]} 01"
        val firstDate = DataUtil.parseToDateFromFullDateString(firstElement)
        val lastDate = DataUtil.parseToDateFromFullDateString(lastElement)

        if (date.after(lastDate)) {
            //need to add to the end of the list
            data.add(DataUtil.getFullMonthName(date) + " " + DataUtil.getYear(date))
            notifyItemInserted(data.size - 1)
        }

        if (date.before(firstDate)) {
            //need to add to the beginning of the list
            data.add(0, DataUtil.getFullMonthName(date) + " " + DataUtil.getYear(date))
            notifyItemInserted(0)
        }
    }

    fun getItemByPosition(position: Int): String {
        return data[position]
    }
}
