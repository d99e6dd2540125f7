/*
 * Shows a crew member's open-time request history in a RecyclerView, newest first. Each row
 * inflates a data-bound layout whose `viewWrapper` is the holder, so the layout reads its display
 * getters and calls `statusClicked` and `itemClicked` on taps. Lists passed in are kept by
 * reference and reversed in place, so the caller's list changes order too. `itemClickListener` and
 * `frManager` are lateinit and must be assigned before the matching taps happen.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMStatus
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMType
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest
import com.ixvilix.crewmobile.databinding.ItemOpenTimeHistoryRequestBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.RequestItemClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A null or empty `requestsList` leaves the adapter with its own empty list; a non-empty one is
 * adopted as is, not copied.
 */
class OpenTimeRequestsHistoryAdapter(val mContext: Context, requestsList: ArrayList<OpenTimeRequest>? = null) :
    RecyclerView.Adapter<OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder>(), KoinComponent {

    /**
     * Must be set before any row is tapped, or `itemClicked` throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var itemClickListener: RequestItemClickListener
    private var requestsList: MutableList<OpenTimeRequest> = arrayListOf()
    private val app: CrewMobileApplication by inject()
    /**
     * Used only by `statusClicked`, so it must be set before a request with violations is tapped.
     */
    lateinit var frManager: FragmentManager

    init {
        requestsList?.let {
            if (it.isNotEmpty()) {
                this.requestsList = it
                // The list was assigned first, so reversing `it` reorders the adapter's list and
                // the caller's list alike.
                it.reverse()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenTimeRequestsHolder = OpenTimeRequestsHolder(
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_open_time_history_request, parent, false
        )
    )

    override fun onBindViewHolder(holder: OpenTimeRequestsHolder, position: Int) {
        holder.bind(requestsList[position])
    }

    override fun getItemCount(): Int = requestsList.size

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(requests: MutableList<OpenTimeRequest>) {
        // Replaces the contents with the caller's list and reverses it in place, then redraws
        // every row.
        this.requestsList = requests
        requests.reverse()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addDataToList(requestsData: MutableList<OpenTimeRequest>) {
        // Everything is cleared first, so the result holds only `requestsData`, not the old rows
        // plus the new ones.
        clear()
        //We should sort the full list per submission date
        requestsData.reverse()
        requestsList.addAll(
            requestsData
        )
        // With zero or one item, sorting would change nothing.
        if (this.requestsList.size > 1) {
            requestsList.sortBy { it.submissionDateUtc }
        }
        // Turns the ascending sort into newest-first order.
        requestsList.reverse()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        requestsList.clear()
        notifyDataSetChanged()
    }

    inner class OpenTimeRequestsHolder(private val binding: ItemOpenTimeHistoryRequestBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var request: OpenTimeRequest
        lateinit var airport: AirportModel

        fun bind(request: OpenTimeRequest) {
            this.request = request
            val application = CrewMobileApplication.application
            // Looked up again on every bind from the profile's crew base; a missing profile passes
            // null to `getAirport`.
            airport = application.getAirport(CrewMobileApplication.application.profile?.crewBase)
            // Set last, after `request` is assigned, because the binding reads the getters below
            // as soon as it is set.
            binding.viewWrapper = this
        }

        /**
         * A null local submission date shows the absent-value label instead.
         */
        fun getSubmissionDate(): String = request.submissionDateLocal?.let {
            DataUtil.getDateStringWithDateMonthYear(it)
        } ?: mContext.getString(R.string.general_label_absent_value)

        fun getRequestTypeIcon(): String = when (request.type) {
            OTMType.ADD -> mContext.getString(R.string.math_add_circle)
            OTMType.DROP -> mContext.getString(R.string.trash)
            OTMType.SWAP -> mContext.getString(R.string.plane_swap)
            OTMType.NULL -> mContext.getString(R.string.question_mark)
        }

        fun getRequestType(): String {
            return if (request.type != OTMType.NULL) {
                request.type.name
            } else {
                mContext.getString(R.string.general_label_absent_value)
            }
        }

        fun getPairingsAddedVisibility(): Int {
            return if (request.pairingToAdd.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * Each pairing with a non-empty label adds two lines: the label, then its duration in
         * minutes. Example: 9,000,000 ms between start and end gives 150 minutes for
         * `valueInHoursAndMinutes`. The separator depends on the index, not on prior output, so a
         * skipped first pairing leaves a leading newline. A null pairing or date throws because of
         * `!!`.
         */
        fun getPairingsAdded(): String {
            val pairingsValues = StringBuilder()
            if (request.pairingToAdd.isNotEmpty()) {
                request.pairingToAdd.forEachIndexed { index, pairing ->
                    if (pairing!!.patternLabel.isNotEmpty()) {
                        if (index != 0) pairingsValues.append("\n")
                        val value =
                            "${pairing.patternLabel}\n${
                                UiUtil.valueInHoursAndMinutes(
                                    ((pairing.endDateTimeLocal!!.time - pairing.startDateTimeLocal!!.time) / 1000 / 60).toInt()
                                )
                            }"
                        pairingsValues.append(value)
                    }
                }
                return pairingsValues.toString()
            }
            return ""
        }

        fun getPairingsDroppedVisibility(): Int {
            return if (request.pairingToDrop.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * Same formatting as `getPairingsAdded`, applied to `pairingToDrop`.
         */
        fun getPairingsDropped(): String {
            val pairingsValues = StringBuilder()
            if (request.pairingToDrop.isNotEmpty()) {
                request.pairingToDrop.forEachIndexed { index, pairing ->
                    if (pairing!!.patternLabel.isNotEmpty()) {
                        if (index != 0) pairingsValues.append("\n")
                        val value =
                            "${pairing.patternLabel}\n${
                                UiUtil.valueInHoursAndMinutes(
                                    ((pairing.endDateTimeLocal!!.time - pairing.startDateTimeLocal!!.time) / 1000 / 60).toInt()
                                )
                            }"
                        pairingsValues.append(value)
                    }
                }
                return pairingsValues.toString()
            }
            return ""
        }

        /**
         * Requests with status NULL show no icon text.
         */
        fun getStatusIconText(): String = if (request.status != OTMStatus.NULL) {
            UiUtil.openTimeIconForStatus(mContext, request.status)
        } else {
            ""
        }

        /**
         * A NULL status falls back to white.
         */
        fun getStatusIconColor(): Int = if (request.status != OTMStatus.NULL) {
            UiUtil.openTimeIconColorForStatus(mContext, request.status)
        } else {
            Color.WHITE
        }

        /**
         * Lower-cases the enum name, then capitalises its first letter, so a name such as ABC
         * becomes Abc.
         */
        fun getStatusLabelText(): String = if (request.status != OTMStatus.NULL) {
            request.status.name.lowercase(Locale.getDefault())
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        } else {
            ""
        }

        /**
         * Does nothing when there are no violations. Otherwise it builds an HTML string with one
         * bold rule name and message per violation, separated by double line breaks, and passes it
         * with the violation count to the denial dialog.
         */
        fun statusClicked() {
            if (!request.violations.isNullOrEmpty()) {
                //Show status Reasons
                var errorsList = ""
                request.violations?.let { violations ->
                    for (it in violations) {
                        errorsList += "<b>${it.ruleName}:</b> ${it.message} <br><br>"
                    }
                }
                val confirmationDialog =
                    DenialReasonsDialogFragment(
                        errorsList,
                        request.violations!!.size,
                        true
                    )
                // A new transaction on each tap; `show` commits it under `FullScreenDialog.TAG`.
                val frTransaction: FragmentTransaction = frManager.beginTransaction()
                confirmationDialog.show(frTransaction, FullScreenDialog.TAG)
            }
        }

        /**
         * Passes the bound request to the listener set by the adapter's owner.
         */
        fun itemClicked() {
            itemClickListener.historyItemClicked(request)
        }


    }

}
