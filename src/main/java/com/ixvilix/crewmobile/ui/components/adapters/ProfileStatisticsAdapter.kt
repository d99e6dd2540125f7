/*
 * Shows crew statistics as data-bound rows in a RecyclerView, each with a label and a value. The
 * whole list can be swapped through resetData, which triggers a full rebind. On bind, the holder
 * stores the item, asks the adapter to format the value for that adapter position, and passes
 * itself to the layout as viewWrapper. A row is shown only when both its label and its value are
 * non-empty.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.statistics.CrewAggregateList
import com.ixvilix.crewmobile.data.model.statistics.StatisticsDisplayType
import com.ixvilix.crewmobile.databinding.ItemForStatisticsBinding
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ProfileStatisticsAdapter(
    private var mCrewStatistics: ArrayList<CrewAggregateList>
) : RecyclerView.Adapter<ProfileStatisticsAdapter.StatisticsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val statisticsBinding: ItemForStatisticsBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.item_for_statistics,
            parent,
            false
        )
        return StatisticsHolder(statisticsBinding)
    }

    override fun onBindViewHolder(holder: StatisticsHolder, position: Int) {
        // The item is taken at holder.adapterPosition rather than at the position argument, and
        // bind then formats the value from that same position.
        holder.bind(mCrewStatistics[holder.adapterPosition])
    }

    override fun getItemCount(): Int {
        return mCrewStatistics.size
    }

    /**
     * A null list is ignored and leaves the current data and display unchanged. Otherwise the new
     * list replaces the old one and every row is rebound.
     */
    fun resetData(mCrewStatistics: ArrayList<CrewAggregateList>?) {
        if (mCrewStatistics != null) {
            this.mCrewStatistics = mCrewStatistics
            this.notifyDataSetChanged()
        }
    }

    inner class StatisticsHolder(private val binding: ItemForStatisticsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var crewAggrList: CrewAggregateList? = null
        private var value: String? = null
        private val separator: View = itemView.findViewById(R.id.statSeparator)

        fun bind(crewAggrList: CrewAggregateList) {
            this.crewAggrList = crewAggrList
            // The value is read from the adapter's list at this position, not from the
            // crewAggrList argument.
            this.value = this@ProfileStatisticsAdapter.getStatsValue(adapterPosition)
            binding.viewWrapper = this
        }

        fun getStatisticsLabelText(): String = if (crewAggrList != null && crewAggrList!!.label != null) {
            crewAggrList!!.label!!
        } else {
            ""
        }
        fun getStatisticsValueText(): String = if (value != null) {
            value!!
        } else {
            ""
        }

        /**
         * Both label and value must be non-null and non-empty, otherwise the row's views are GONE.
         */
        fun getViewsVisibility(): Int = if ((crewAggrList != null && !(crewAggrList!!.label.isNullOrEmpty())) &&
            value != null && value!!.isNotEmpty()
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * NUMBER items show the raw value as text, so a value of 5 becomes "5". Every other display
     * type treats the value as minutes and formats it through UiUtil.valueInHoursAndMinutes.
     */
    private fun getStatsValue(position: Int): String {
        return if (mCrewStatistics[position].displayType === StatisticsDisplayType.NUMBER) {
            "" + mCrewStatistics[position].getValue()
        } else if (position < mCrewStatistics.size) {
            val minutes = mCrewStatistics[position].getValue()
            UiUtil.valueInHoursAndMinutes(minutes)
        } else {
            "N/A"
        }
    }
}
