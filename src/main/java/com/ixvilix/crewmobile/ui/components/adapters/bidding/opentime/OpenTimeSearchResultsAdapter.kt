/*
 * Lists open-time pairing search results in a RecyclerView and handles selecting them. Each row's
 * holder is the data-binding source for its layout. The adapter owns the shown list and two
 * selection lists, and each holder reads and writes its MatchingPairing, whose isChecked flag and
 * violations list carry selection and overlap state across rebinds. Selecting a row marks
 * unchecked pairings whose dates overlap it with a PAIRINGS_OVERLAP violation. Deselecting clears
 * those marks and rebuilds them from the remaining selections. itemClickListener and frManager are
 * lateinit and must be assigned before a click reaches them.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSearchResultBinding
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.MatchingPairing
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.Pairing
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.Violation
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.OpenTimeViolationsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.RequestItemClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OpenTimeSearchResultsAdapter(val mContext: Context, requests: ArrayList<MatchingPairing> = ArrayList()) :
    RecyclerView.Adapter<OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder>(), KoinComponent {
    private val app by inject<CrewMobileApplication>()
    /**
     * Holds the list reference it is given, not a copy, so overlap marks written to its pairings
     * are also seen by whoever passed the list in.
     */
    private var pairingsList: List<MatchingPairing> = requests
    /**
     * Called through refreshList after a selection changes overlap marks.
     */
    lateinit var itemClickListener: RequestItemClickListener
    /**
     * Used to show the violations dialog when a row with violations is clicked.
     */
    lateinit var frManager: FragmentManager
    /**
     * Pattern labels of the selected pairings, kept in step with selectedPairings. Neither list is
     * emptied by refreshData, clear or clearSelections.
     */
    val selectedPairingsWithLabels: MutableList<String> = mutableListOf()
    /**
     * Entries are removed by matching patternLabel, so deselecting one row removes every selected
     * pairing that shares its label.
     */
    val selectedPairings: MutableList<Pairing> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenTimeSearchResultHolder {
        // Each row gets its own binding, and the holder later sets itself as viewWrapper so the
        // layout's expressions call its getters.
        val binding = DataBindingUtil.inflate<ItemOpenTimeSearchResultBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_open_time_search_result,
            parent,
            false
        )
        return OpenTimeSearchResultHolder(binding)
    }

    override fun onBindViewHolder(holder: OpenTimeSearchResultHolder, position: Int) {
        holder.bind(pairingsList[position])
    }

    override fun getItemCount(): Int = pairingsList.size

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(pairings: List<MatchingPairing>) {
        // The whole list is swapped and redrawn. Selection and overlap state travel with the
        // MatchingPairing objects, not with their positions.
        pairingsList = pairings
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        pairingsList = listOf()
        notifyDataSetChanged()
    }

    /**
     * This only redraws: each row rebinds from its pairing's isChecked flag, and the selected
     * lists are left unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelections() {
        notifyDataSetChanged()
    }

    // True when the current range overlaps the given start/end range.
    fun checkPairingOverlap(
        startDateTimeLocal: Date,
        endDateTimeLocal: Date,
        currentStartDateTimeLocal: Date,
        currentEndDateTimeLocal: Date
    ): Boolean {
        // Comparisons are strict, so back-to-back ranges do not overlap: for 10:00–14:00 and a
        // current 14:00–18:00, every clause is false. Identical ranges also give false. A current
        // 12:00–16:00 gives true through the second clause, and a shared start with a different
        // end, such as 10:00–12:00, gives true through the fifth.
        return    (currentEndDateTimeLocal.after(startDateTimeLocal) && currentEndDateTimeLocal.before(endDateTimeLocal)) ||
                (currentStartDateTimeLocal.after(startDateTimeLocal) && currentStartDateTimeLocal.before(endDateTimeLocal)) ||
                (currentStartDateTimeLocal.after(startDateTimeLocal) && currentEndDateTimeLocal.before(endDateTimeLocal)) ||
                (currentStartDateTimeLocal.before(startDateTimeLocal) && currentEndDateTimeLocal.after(endDateTimeLocal)) ||
                (currentStartDateTimeLocal == startDateTimeLocal && currentEndDateTimeLocal != endDateTimeLocal) ||
                (currentEndDateTimeLocal == endDateTimeLocal && currentStartDateTimeLocal != startDateTimeLocal)
    }

    /**
     * Binds one MatchingPairing and serves as the binding's viewWrapper, so its public getters
     * feed the row's texts and visibilities.
     */
    inner class OpenTimeSearchResultHolder(private var binding: ItemOpenTimeSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by bind before any getter runs. Every getter and click handler reads it.
         */
        private lateinit var searchResult: MatchingPairing
        lateinit var airport: AirportModel
        private val statusLabelText = "Action is not allowed"

        fun getPairingDatesRange(): String {
            return UiUtil.getDatesRangeInCorrectForm(mContext, DataUtil.getDateFromIsoString(searchResult.pairing?.startDateTimeLocal), DataUtil.getDateFromIsoString(searchResult.pairing?.endDateTimeLocal), false)
        }

        fun getPatternLabel(): String {
            // Returns an empty string when patternLabel is null. Visibility alone does not stop
            // this getter from being called.
            return searchResult.pairing?.patternLabel ?: ""
        }

        /**
         * GONE hides the label and frees its space when patternLabel is null or empty.
         */
        fun getPatternLabelVisibility(): Int {
            return if(searchResult.pairing?.patternLabel.isNullOrEmpty()){
                View.GONE
            } else View.VISIBLE
        }

        fun getLayoversVisibility(): Int {
            return if(searchResult.layoverAirports.isNullOrEmpty()){
                View.GONE
            } else View.VISIBLE
        }

        fun getLayoversText(): String {
            // Joined with the default comma separator, so ["DFW", "ORD"] shows as "DFW, ORD".
            return  if(searchResult.layoverAirports.isNullOrEmpty()){
                ""
            } else searchResult.layoverAirports!!.joinToString { it }
        }

        fun getReportLabelText(): String {
            // A null or empty start gives empty text, and getReportLabelVisibility hides the label
            // in the same case.
            return if (searchResult.pairing?.startDateTimeLocal.isNullOrEmpty()) {
                ""
            } else DataUtil.getTime(DataUtil.getDateFromIsoStringIfThereIsNoZ(searchResult.pairing?.startDateTimeLocal)).toString()
        }

        fun getReportLabelVisibility(): Int {
            return if (searchResult.pairing?.startDateTimeLocal.isNullOrEmpty()) {
                View.GONE
            } else View.VISIBLE
        }

        fun getReleaseLabelText(): String {
            return if (searchResult.pairing?.endDateTimeLocal.isNullOrEmpty()) {
                ""
            } else DataUtil.getTime(DataUtil.getDateFromIsoStringIfThereIsNoZ(searchResult.pairing?.endDateTimeLocal)).toString()
        }

        fun getReleaseLabelVisibility(): Int {
            return if (searchResult.pairing?.endDateTimeLocal.isNullOrEmpty()) {
                View.GONE
            } else View.VISIBLE
        }

        fun getDurationDays(): String {
            // durationInMinutes must be non-null here, since !! throws otherwise.
            return UiUtil.valueInDays(searchResult.durationInMinutes!!)
        }

        fun getCreditTimeValue(): String {
            // Raw minutes as text, so 345 becomes "345". No hours formatting happens here.
            return searchResult.pairing?.creditTimeMinutes?.toString() ?: ""
        }

        fun getCreditTimeVisibility(): Int {
            // INVISIBLE rather than GONE keeps the slot's space when the value is null or zero.
            return if (searchResult.pairing?.creditTimeMinutes == null || searchResult.pairing?.creditTimeMinutes!! == 0) {
                View.INVISIBLE
            } else View.VISIBLE
        }

        fun getBlockTimeValue(): String {
            return searchResult.pairing?.blockTimeMinutes?.toString() ?: ""
        }

        fun getBlockTimeVisibility(): Int {
            return if (searchResult.pairing?.blockTimeMinutes == null || searchResult.pairing?.blockTimeMinutes!! == 0) {
                View.INVISIBLE
            } else View.VISIBLE
        }

        fun bind(request: MatchingPairing) {
            // searchResult is set first because the violation, selection and binding steps below
            // all read it.
            searchResult = request
            val application = CrewMobileApplication.application
            // Looked up from the profile's crewBase on every bind. A null profile passes null to
            // getAirport.
            airport = application.getAirport(CrewMobileApplication.application.profile?.crewBase)
            setItemsViolations()
            setItemsMultiselect()
            // Assigned last so the layout evaluates the getters against the new pairing.
            binding.viewWrapper = this
        }

        private fun setItemsMultiselect() {
            // Rows are recycled, so the background and checkbox are reset from isChecked on every
            // bind.
            if (searchResult.isChecked)
            {
                setProperBackground(true)
            }
            else
            {
                setProperBackground(false)
            }
        }

        private fun setItemsViolations() {
            // Only the first violation is tested for PAIRINGS_OVERLAP. An overlap-marked row stays
            // selectable but is dimmed to 0.3. Any other first violation hides the checkbox and
            // shows the warning icon.
            if(searchResult.pairing?.violations.isNullOrEmpty())
            {
                binding.violationsIcon.visibility = View.GONE
                binding.checkBox.visibility = View.VISIBLE
                binding.searchResultCard.alpha = 1.0f
            }
            else if (searchResult.pairing?.violations?.first()?.violation.orEmpty().contains( other = "PAIRINGS_OVERLAP")) {
                binding.violationsIcon.visibility = View.GONE
                binding.checkBox.visibility = View.VISIBLE
                binding.searchResultCard.alpha = 0.3f
            }
            else
            {
                binding.violationsIcon.visibility = View.VISIBLE
                binding.checkBox.visibility = View.GONE
                binding.searchResultCard.alpha = 1.0f
            }
        }

        private fun setProperBackground(isSelected: Boolean) {
            if (isSelected) {
                binding.searchResultCard.background = ContextCompat.getDrawable(mContext, R.drawable.background_open_time_item_selected)
                binding.checkBox.isChecked = true
            } else
            {
                binding.searchResultCard.background = ContextCompat.getDrawable(mContext, R.drawable.background_open_time_item_not_selected)
                binding.checkBox.isChecked = false
            }
        }

        fun checkBoxClicked() {
            // The box is flipped first, so itemClicked reads the flipped state when choosing
            // between selecting and deselecting.
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            itemClicked()
        }

        fun itemClicked() {
            // A checked box leads to deselection and an unchecked one to selection. Any violation,
            // including an overlap mark, opens the dialog instead.
            if (searchResult.pairing?.violations.isNullOrEmpty() ) {
                if (binding.checkBox.isChecked) {
                    itemClickBySecond()
                } else {
                    itemClickByFirst()
                }
            }
            else {
                // Each violation must have a non-null code. joinToString also inserts its default
                // comma separator, so two labels A and B become "A <br><br>, B <br><br>".
                val violations = searchResult.pairing?.violations?.map{
                    UiUtil.mapEnumOpenTimeViolationToUserFriendlyLabel(it.violation!!)
                }?.joinToString { "$it <br><br>" }

                val dialog = OpenTimeViolationsDialogFragment(violations!!, searchResult.pairing!!.violations!!.size, null)
                val ft = frManager.beginTransaction()
                dialog.show(ft, FullScreenDialog.TAG)
            }
        }

        private fun itemClickByFirst() {
            // patternLabel must be non-null here. isChecked is set only after
            // refreshAbilityToSelect, so that call still sees this row as unchecked and takes its
            // marking branch.
            setProperBackground(true)
            selectedPairingsWithLabels.add(searchResult.pairing?.patternLabel!!)
            selectedPairings.add(searchResult.pairing!!)
            refreshAbilityToSelect()
            searchResult.isChecked = true
        }

        private fun itemClickBySecond() {
            selectedPairingsWithLabels.removeIf {
                it == searchResult.pairing?.patternLabel
            }
            selectedPairings.removeIf {
                it.patternLabel == searchResult.pairing?.patternLabel
            }
            setProperBackground(false)
            // isChecked is still true here, so refreshAbilityToSelect takes its removal branch.
            // The flag is cleared only afterwards.
            refreshAbilityToSelect()
            searchResult.isChecked = false
            // Removing marks may have cleared ones that another selected row still justifies, so
            // they are rebuilt from the remaining selections.
            checkOverlappingAgain()
        }

        private fun refreshAbilityToSelect() {
            // Collects unchecked pairings that overlap this row. The row itself is among them
            // while it is unchecked, but checkPairingOverlap returns false for identical ranges,
            // so it is never marked.
            val all = pairingsList.filter { !it.isChecked }
            val violated = ArrayList<MatchingPairing>()
            all.forEach {
                val startDate = DataUtil.getDateFromIsoString(it.pairing?.startDateTimeLocal)
                val endDate = DataUtil.getDateFromIsoString(it.pairing?.endDateTimeLocal)
                val thisStartDate = DataUtil.getDateFromIsoString(searchResult.pairing?.startDateTimeLocal)
                val thisEndDate = DataUtil.getDateFromIsoString(searchResult.pairing?.endDateTimeLocal!!)
                if(checkPairingOverlap(startDate, endDate, thisStartDate, thisEndDate))
                    violated.add(it)
            }
            // A checked row means deselection is under way, so overlap marks come off every
            // overlapping row. This branch does not call refreshList.
            if (searchResult.isChecked)
                violated.forEach {
                    removeOverlapViolation(it)
                }
            else {
                // On selection, only rows with no violations at all get marked. violations must be
                // non-null for every overlapping row, or !! throws.
                violated.filter { it.pairing!!.violations!!.isEmpty() }.forEach {
                    addOverlapViolation(it)
                }
                refreshList()
            }
        }

        private fun checkOverlappingAgain() {
            // After a deselection, each selected row with no violations marks every unchecked
            // overlapping row that lacks a PAIRINGS_OVERLAP entry. Because the check sees earlier
            // additions, a row gets one mark even when several selections overlap it.
            val checked = pairingsList.filter { it.isChecked }
            val unchecked = pairingsList.filter { !it.isChecked }
            checked
                .filter {
                it.pairing?.violations.isNullOrEmpty()
            }
                .forEach { first ->
                unchecked
                    .filter {
                        val startDate = DataUtil.getDateFromIsoString(it.pairing?.startDateTimeLocal)
                        val endDate = DataUtil.getDateFromIsoString(it.pairing?.endDateTimeLocal)
                        val thisStartDate = DataUtil.getDateFromIsoString(first.pairing?.startDateTimeLocal)
                        val thisEndDate = DataUtil.getDateFromIsoString(first.pairing?.endDateTimeLocal!!)
                        checkPairingOverlap(startDate, endDate, thisStartDate, thisEndDate)
                    }
                    .forEach { second ->
                        if (second.pairing?.violations?.none { it.violation == "PAIRINGS_OVERLAP" } == true)
                            addOverlapViolation(second)
                    }
            }
            refreshList()
        }

        /**
         * Appends to the pairing's own mutable violations list. Nothing happens if pairing or
         * violations is null.
         */
        private fun addOverlapViolation(pairing: MatchingPairing) =
            pairing.pairing?.violations?.add(Violation(violation = "PAIRINGS_OVERLAP"))

        /**
         * Only the overlap mark is removed, so any other violation on that pairing stays.
         */
        private fun removeOverlapViolation(pairing: MatchingPairing) =
            pairing.pairing?.violations?.removeIf { it.violation == "PAIRINGS_OVERLAP" }

        private fun refreshList() {
            // The adapter does not notify itself here. Redrawing after mark changes is left to the
            // listener's itemLongClicked.
            itemClickListener.itemLongClicked()
        }

        fun itemLongClicked(): Boolean {
            // Runs the same path as a click, then returns false, which reports a long press as not
            // consumed.
            itemClicked()
            return false
        }
    }
}
