/*
 * Shows a list of open-time pairings as selectable cards, each with a nested list of the pairing's
 * activities. Each row holder keeps its current pairing and is handed to the layout as its binding
 * variable, so the layout can read the formatted dates and duration from it. A set of checked
 * pairings, shared by all rows, is the only selection state that outlives recycling. bind restores
 * the checkbox from that set, and itemClicked updates it and tells the fragment's listener.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSelectPairingBinding
import com.ixvilix.crewmobile.openTimeV2.PairingSummaryData
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSelectPairingFragment
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Two flags change every row. openTimeSearchDetails makes the rows read-only and stops the
 * listener from being called. singlePairing shows every row as checked and disables its click
 * view.
 */
open class OpenTimeSelectPairingAdapter(
    val mContext: Context,
    pairings: List<PairingSummaryData>,
    private val openTimeSearchDetails: Boolean = false,
    private val singlePairing: Boolean = false,
) : RecyclerView.Adapter<OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder>() {

    /**
     * A new list copied from the constructor argument, so later changes to the caller's list do
     * not reach the adapter.
     */
    private var pairingsList = mutableListOf<PairingSummaryData>()

    /**
     * Selection is kept here rather than in the holders, because holders are reused for other
     * positions. Membership depends on Pairing's equals and hashCode.
     */
    private val checkedPairings = mutableSetOf<Pairing>()

    init {
        pairingsList = pairings.toMutableList()
    }

    /**
     * Must be assigned before a row is clicked while openTimeSearchDetails is false, otherwise
     * itemClicked throws UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: OpenTimeSelectPairingFragment.ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenTimeSelectPairingHolder {
        val binding = DataBindingUtil.inflate<ItemOpenTimeSelectPairingBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_open_time_select_pairing, parent, false
        )

        return OpenTimeSelectPairingHolder(binding)
    }

    override fun onBindViewHolder(holder: OpenTimeSelectPairingHolder, position: Int) {
        holder.bind(pairingsList[position])
    }

    override fun getItemCount(): Int {
        return pairingsList.size
    }

    inner class OpenTimeSelectPairingHolder(private val binding: ItemOpenTimeSelectPairingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var pairing: Pairing
        lateinit var airport: AirportModel

        fun getPairingDates(): String {
            return UiUtil.getDatesWithTimeRangeInCorrectForm(mContext, pairing.getStartDateTimeLoc(), pairing.getEndDateTimeLoc())
        }

        /**
         * When dutyTimeMinutes is 0, the method falls back to the span between the local start and
         * end times. For example, 08:00 to 14:30 is 23,400,000 ms, which divided by 1000 and then
         * by 60 gives 390 minutes. Both times must be non-null on that path.
         */
        fun getPairingTime(): String {
            return if (pairing.dutyTimeMinutes.toInt() == 0) {
                val minutes: Int = ((pairing.getEndDateTimeLoc()!!.time - pairing.getStartDateTimeLoc()!!.time) / 1000 / 60).toInt()
                UiUtil.valueInHoursAndMinutes(minutes)
            } else {
                UiUtil.valueInHoursAndMinutes(pairing.dutyTimeMinutes.toInt())
            }
        }

        fun bind(prng: PairingSummaryData) {
            pairing = prng.pairing

            // The crew base airport is looked up again from the application profile on every bind.
            airport = CrewMobileApplication.application.getAirport(CrewMobileApplication.application.profile?.crewBase)

            // Exposes this holder to the layout's binding expressions, so the pairing must already
            // be set at this point.
            binding.viewWrapper = this

            // Set before setItemBackground, because the background is chosen from the checkbox
            // state.
            binding.checkBox.isChecked = singlePairing || checkedPairings.contains(pairing)
            setItemBackground()

            if (openTimeSearchDetails) {
                disableClickable()
            }
            // A new nested adapter and layout manager are created on every bind.
            createAdapterForActivitiesInPairing(prng.activities)
            // Runs after the normal state is applied, so that the forced check and the disabled
            // click view override it.
            if (singlePairing) {
                binding.apply {
                    checkBox.isChecked = true
                    clickableView.isEnabled = false
                    setItemBackground()
                }
            }
        }

        private fun createAdapterForActivitiesInPairing(list: List<HybridScheduleRecyclerViewItemData>) {
            val openTimeSelectedPairingActivitiesAdapter = OpenTimeSelectedPairingActivitiesAdapter(mContext)

            binding.activitiesRecyclerView.apply {
                layoutManager = LinearLayoutManager(mContext)
                adapter = openTimeSelectedPairingActivitiesAdapter
            }

            openTimeSelectedPairingActivitiesAdapter.setItems(list)
        }

        /**
         * Flips the checkbox, then mirrors the new state into checkedPairings so it survives
         * recycling. The background is refreshed last, after the new state is known.
         */
        fun itemClicked() {
            binding.checkBox.apply {
                isChecked = !isChecked
                if (isChecked) checkedPairings.add(pairing) else checkedPairings.remove(pairing)
            }
            if (!openTimeSearchDetails) {
                itemClickListener.itemCLicked(pairing, binding.checkBox.isChecked)
            }
            setItemBackground()
        }

        private fun setItemBackground() {
            if (binding.checkBox.isChecked) {
                binding.cardRoot.background = ContextCompat.getDrawable(
                    mContext,
                    R.drawable.background_open_time_item_selected
                )
            } else {
                binding.cardRoot.background = ContextCompat.getDrawable(
                    mContext,
                    R.drawable.background_open_time_item_not_selected
                )
            }
        }

        private fun disableClickable() {
            binding.apply {
                cardRoot.isClickable = false
                clickableView.visibility = View.GONE
                activitiesRecyclerView.apply {
                    // Replaces all four margins, not just the top, with 0, 16, 0 and 0 pixels. The
                    // cast requires the parent layout to use margin layout params.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { setMargins(0, 16, 0, 0) }
                }
            }
        }

    }


}
