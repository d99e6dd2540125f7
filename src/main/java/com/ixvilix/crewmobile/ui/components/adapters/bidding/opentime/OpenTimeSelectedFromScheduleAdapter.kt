/*
 * Shows pairings taken from the crew member's schedule as read-only rows, one holder per pairing.
 * Each holder is bound as the layout's viewWrapper and formats its pairing's date range, duty
 * duration and id for display. The list is kept as the same object that was passed in, with no
 * copy.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.databinding.ItemOpenTimePairingSelectedFromScheduleBinding
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class OpenTimeSelectedFromScheduleAdapter(
    val mContext: Context,
    val pairingsFromSchedule: ArrayList<Pairing>
) : RecyclerView.Adapter<OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder>() {



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OpenTimeSelectedFromScheduleViewHolder {

        val binding = DataBindingUtil.inflate<ItemOpenTimePairingSelectedFromScheduleBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_open_time_pairing_selected_from_schedule, parent, false
        )

        return OpenTimeSelectedFromScheduleViewHolder(binding)

    }

    override fun onBindViewHolder(holder: OpenTimeSelectedFromScheduleViewHolder, position: Int) {
        holder.bind(pairingsFromSchedule[position])
    }

    override fun getItemCount(): Int {
        return pairingsFromSchedule.size
    }

    inner class OpenTimeSelectedFromScheduleViewHolder(private val binding: ItemOpenTimePairingSelectedFromScheduleBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var pairingFromSchedule: Pairing

        /**
         * The last argument, false, is passed through to UiUtil unchanged. Both dates come from
         * the pairing's local times.
         */
        fun getPairingDatesRange(): String {
            return UiUtil.getDatesRangeInCorrectForm(mContext, pairingFromSchedule.getStartDateTimeLoc(), pairingFromSchedule.getEndDateTimeLoc(), false)
        }

        /**
         * Uses dutyTimeMinutes directly, so a pairing with zero duty shows zero, with no fallback
         * to the start–end span.
         */
        fun getDuration(): String {
            return UiUtil.valueInHoursAndMinutes(pairingFromSchedule.dutyTimeMinutes.toInt())
        }

        fun getPairingId(): String {
            return "id: ${pairingFromSchedule.id}"
        }

        /**
         * The pairing must be set before viewWrapper, because the getters above read the lateinit
         * field and would throw if it were unset.
         */
        fun bind(request: Pairing) {
            pairingFromSchedule = request
            binding.viewWrapper = this
        }
    }
}
