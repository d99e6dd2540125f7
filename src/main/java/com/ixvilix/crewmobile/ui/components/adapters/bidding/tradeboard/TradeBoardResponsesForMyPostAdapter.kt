/*
 * Shows the responses to the user's own trade board post in a RecyclerView, one row per
 * TradeBoardResponse. setData replaces the backing list and redraws it. onBindViewHolder fills
 * each row with the received time, status, initiating staff member and schedule details, and shows
 * or hides each optional row. Tapping the status opens a dialog listing the denial reasons through
 * frManager, which must be assigned before that tap. Tapping the row logs an analytics event and
 * opens duty swap details with a Bundle of dates, ids and description.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

open class TradeBoardResponsesForMyPostAdapter : RecyclerView.Adapter<TradeBoardResponsesForMyPostAdapterHolder> {

    /**
     * Read only in statusClicked, so a status tap before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var frManager: FragmentManager
    /**
     * setData assigns the caller's list directly, so later outside changes to that list show up
     * without a notify call.
     */
    private var responsesRequestCells: ArrayList<TradeBoardResponse> = ArrayList()
    private var mContext: Context? = null

    /**
     * Leaves mContext null, and binding dereferences it with !!, so only the Context constructor
     * yields a usable adapter.
     */
    constructor() {
    }

    constructor(context: Context) : this() {
        mContext = context
    }

    fun setData(requests: java.util.ArrayList<TradeBoardResponse>) {
        responsesRequestCells = requests
        // Rebinds every visible row, since nothing here tracks which items changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeBoardResponsesForMyPostAdapterHolder {
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_trade_board_response, parent, false)
        return TradeBoardResponsesForMyPostAdapterHolder(v)
    }

    override fun getItemCount() = responsesRequestCells.size

    override fun onBindViewHolder(holder: TradeBoardResponsesForMyPostAdapterHolder, position: Int) {

        // adapterPosition is NO_POSITION while a layout update is pending, so the position
        // argument is used in that case.
        var pos = holder.adapterPosition
        pos = if (pos != RecyclerView.NO_POSITION) pos else position

        val iter = responsesRequestCells[pos]

        holder.receivedLbl.text = String.format(mContext!!.getString(R.string.duty_swap_item_received_label), DataUtil.getDateTime(iter.creationTime))
        holder.statusLabel.text = iter.status
        // Status is lowercased with the default locale before the icon and colour lookups, and a
        // null status throws here.
        holder.statusIcon.text = mContext?.getString(DutySwapUtils.getStatusIcon(iter.status!!.lowercase(Locale.getDefault())))
        holder.statusIcon.setTextColor(ContextCompat.getColor(mContext!!, DutySwapUtils.getStatusColor(iter.status!!.lowercase(Locale.getDefault()))))

        // Both the label and the icon open the same dialog, and SingleClickListener wraps each of
        // them.
        if (iter.denialViolations.isNotEmpty()) {
            holder.statusLabel.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    statusClicked(iter.denialViolations)
                }
            }))
            holder.statusIcon.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    statusClicked(iter.denialViolations)
                }
            }))
        } else {
            // Recycled holders must not keep a previous item's listeners
            holder.statusLabel.setOnClickListener(null)
            holder.statusIcon.setOnClickListener(null)
        }

        // The check uses fullName, but the text shown is built from firstName and lastName.
        if (iter.initiatingStaff != null && iter.initiatingStaff?.fullName.isNullOrEmpty().not()) {
            holder.personIcon.visibility = View.VISIBLE
            holder.personName.visibility = View.VISIBLE
            holder.personName.text = String.format(mContext!!.getString(R.string.general_label_two_strings_with_space), iter.initiatingStaff?.firstName, iter.initiatingStaff?.lastName)
        } else {
            holder.personName.visibility = View.GONE
            holder.personIcon.visibility = View.GONE
        }

        // Each schedule row is hidden together with its icon when its list is null or empty; the
        // visible text comes from the matching ...String property, not from the list itself.
        if (iter.initiatingStaffSchedule?.flightNumbers.isNullOrEmpty()) {
            holder.flightIcon.visibility = View.GONE
            holder.flights.visibility = View.GONE
        } else {
            holder.flightIcon.visibility = View.VISIBLE
            holder.flights.visibility = View.VISIBLE
            holder.flights.text = iter.initiatingStaffSchedule?.flightsString
        }

        if (iter.initiatingStaffSchedule?.destinations.isNullOrEmpty()) {
            holder.destinationsIcon.visibility = View.GONE
            holder.destinations.visibility = View.GONE
        } else {
            holder.destinationsIcon.visibility = View.VISIBLE
            holder.destinations.visibility = View.VISIBLE
            holder.destinations.text = iter.initiatingStaffSchedule?.destinationsString
        }

        if (iter.initiatingStaffSchedule?.layovers.isNullOrEmpty()) {
            holder.layoversIcon.visibility = View.GONE
            holder.layovers.visibility = View.GONE
        } else {
            holder.layoversIcon.visibility = View.VISIBLE
            holder.layovers.visibility = View.VISIBLE
            holder.layovers.text = iter.initiatingStaffSchedule?.layoversString
        }

        // Set again on every bind so that a recycled holder's click always targets the item now
        // bound to it.
        holder.cellRoot.setOnClickListener {
            handleCellClick(iter)
        }
    }

    /**
     * Each violation is followed by two HTML breaks, so ["A","B"] becomes "A <br><br>B <br><br>";
     * the count is passed along separately.
     */
    fun statusClicked(violations: ArrayList<String>) {
        var text = ""
        for (item in violations) {
            text += ("$item <br><br>")
        }
        val statusDialog = DenialReasonsDialogFragment(text, violations.size, true)
        val ft = frManager.beginTransaction()
        statusDialog.show(ft, FullScreenDialog.TAG)
    }

    /**
     * startDate and endDate must be non-null or this throws; a null id is sent as the string
     * "null", and a null accepting staff number is stored as null.
     */
    private fun handleCellClick(iter: TradeBoardResponse) {
        val extrasHolder = Bundle()
        extrasHolder.putLong("START_DATE", iter.startDate!!.time)
        extrasHolder.putLong("END_DATE", iter.endDate!!.time)
        extrasHolder.putString("EXTRAS_STAFF_ID_FOR_SWAP", iter.acceptingStaff?.staffNumber)
        extrasHolder.putString("EXTRAS_TRADE_ID", iter.id?.id.toString())
        extrasHolder.putString("EXTRAS_SWAP_STATUS_TITLE_DESCRIPTION", iter.description)


        // Analytics is nullable, so the event is skipped when no analytics instance exists, but
        // navigation still happens.
        CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_ITEM_CLICK.actionName)

        NavigationUtils.navigateToDutySwapDetailsActivity(mContext!!, extrasHolder)
    }
}
