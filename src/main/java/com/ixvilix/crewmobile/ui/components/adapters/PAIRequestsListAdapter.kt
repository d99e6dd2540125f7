/*
 * Shows pairing requests in a RecyclerView in reverse of the given order, sharing and reversing
 * the caller's list rather than copying it. Each ViewHolder keeps its request and passes itself to
 * the data-bound layout as viewWrapper, so the layout reads its text, colour and visibility from
 * the holder's getters. Tapping a row opens the pairing details, and tapping the status opens a
 * dialog listing the violations. frManager must be assigned before any status tap.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingRequests
import com.ixvilix.crewmobile.databinding.ItemPaiRequestBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class PAIRequestsListAdapter(
    val mContext: Context,
    requests: ArrayList<PairingRequests>
): RecyclerView.Adapter<PAIRequestsListAdapter.ViewHolder>(), KoinComponent {

    private val app: CrewMobileApplication by inject()

    private var requestsList: ArrayList<PairingRequests> = arrayListOf()
    /**
     * Must be set by the owner before statusClicked runs; otherwise the lateinit access throws.
     */
    lateinit var frManager: FragmentManager

    init {
        // When the input is empty the adapter keeps its own empty list instead of holding the
        // caller's list.
        if (requests.isNotEmpty()) {
            requestsList = requests
            // Reverses the caller's list in place, e.g. [A, B, C] becomes [C, B, A], so the last
            // element is shown first.
            requestsList.reverse()
        }
    }

    inner class ViewHolder( private val binding: ItemPaiRequestBinding ): RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned in bind; the layout's getter calls happen after it, and any getter called
         * before bind would throw.
         */
        private lateinit var request : PairingRequests

        fun getStartDateText() = request.pairingDetails?.startDateTimeLoc?.let {DataUtil.getDateTimeInLocal(request.pairingDetails?.startDateTimeLoc)} ?: mContext.getString(R.string.general_label_absent_value)

        fun getEndDateText() = request.pairingDetails?.endDateTimeLoc?.let {DataUtil.getDateTimeInLocal(request.pairingDetails?.endDateTimeLoc)} ?: mContext.getString(R.string.general_label_absent_value)

        /**
         * Unlike the start and end dates, a missing submission date shows an empty string, not the
         * absent-value label.
         */
        fun getSubmittedOnText() = request.submittedOn?.let {DataUtil.getDateTimeInLocal(request.submittedOn)} ?: ""

        fun getStationVisibility(): Int {
            return if (request?.searchCriteria?.station.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        fun getStationText() = request?.searchCriteria?.station?.let {
            it.toUpperCase(Locale.getDefault())
        } ?: mContext.getString(R.string.general_label_absent_value)

        fun getFNumberVisibility(): Int {
            return if (request?.searchCriteria?.flightNumber.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        fun getFNumberText() = request.searchCriteria?.flightNumber?.let {it} ?: mContext.getString(R.string.general_label_absent_value)

        /**
         * With an empty status there is no icon; the colour getter returns -1 in that case.
         */
        fun getStatusIconText() = if (request.status.isNotEmpty()) UiUtil.paiIconForStatus( mContext, request.status) else ""

        fun getStatusIconColor() = if (request.status.isNotEmpty()) UiUtil.paiIconColorForStatus( mContext, request.status) else -1

        /**
         * The status is lowercased and its first letter capitalised, e.g. "APPROVED" becomes
         * "Approved".
         */
        fun getStatusLabelText() = if (request.status.isNotEmpty()) {
            request.status.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
        } else ""

        fun bind(request: PairingRequests) {
            this.request = request
            // Rebinding the holder makes the layout re-read every getter for the new request.
            binding.viewWrapper = this
        }

        fun itemClicked() {
            request.pairingDetails?.let { NavigationUtils.navigateToPAIDetails(mContext, it) }
        }

        fun statusClicked() {
            // Does nothing when there are no violations, so no empty dialog opens.
            if (!request.violations.isNullOrEmpty()) {
                var violationText = ""
                request.violations?.forEach {
                    // Each violation adds a bold rule name, its message and two line breaks, so
                    // two violations give two separated blocks of HTML-style text.
                    violationText += "<b>${it.ruleName}:</b> ${it.message} <br><br>"
                }
                val violationCount = request.violations!!.size
                val fragment = DenialReasonsDialogFragment(violationText, violationCount, true)
                val transaction: FragmentTransaction = frManager.beginTransaction()
                fragment.show(transaction, FullScreenDialog.TAG)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemPaiRequestBinding>(LayoutInflater.from(parent.context), R.layout.item_pai_request, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bind(requestsList[pos])
    }

    override fun getItemCount(): Int {
        return requestsList.size
    }

    fun refreshData(requests: ArrayList<PairingRequests>) {
        // Holds and reverses the passed list in place, then redraws every row.
        requestsList = requests
        requestsList.reverse()
        notifyDataSetChanged()
    }

    fun clear(){
        // Because the list may be the one passed in, clearing it also empties that list for its
        // other holders.
        requestsList.clear()
        notifyDataSetChanged()
    }
}
