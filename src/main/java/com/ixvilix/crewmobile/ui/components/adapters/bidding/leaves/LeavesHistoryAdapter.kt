/*
 * Binds a list of LeaveRequest items into rows of a RecyclerView. Each row shows status, days,
 * points, source of leave and date range, and a tap can open a DenialReasonsDialogFragment. The
 * adapter must be built with the context constructor, and frManager must be set before any row is
 * tapped. setData swaps the list and the history flag, then rebinds every row. Source of leave
 * comes from the day source ranges, else from the leave action, else it is blank; details for
 * several sources or an action message sit in a Balloon opened from the source icon.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.DaySource
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.skydoves.balloon.Balloon

import java.util.Locale

/**
 * The no-argument constructor leaves mContext unset, so onCreateViewHolder and every bind need the
 * context constructor.
 */
class LeavesHistoryAdapter() : RecyclerView.Adapter<LeaveHistoryHolder>() {

    private lateinit var mContext: Context
    private var leaves = ArrayList<LeaveRequest>()
    private var isLeaveHistory: Boolean = false
    /**
     * Lateinit: reading it before it is assigned throws, which happens as soon as a row with
     * violations or reject reasons is tapped.
     */
    lateinit var frManager: FragmentManager

    constructor(context: Context) : this() {
        mContext = context
    }

    /**
     * Keeps the caller's list object itself, and notifyDataSetChanged rebinds every row.
     */
    fun setData(leaves: ArrayList<LeaveRequest>, isLeaveHistory: Boolean) {
        this.leaves = leaves
        this.isLeaveHistory = isLeaveHistory
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveHistoryHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_leave_scheduled_requests, parent, false)
        return LeaveHistoryHolder(view)
    }

    override fun getItemCount(): Int {
        return leaves.size
    }

    override fun onBindViewHolder(holder: LeaveHistoryHolder, defaultAdapterPos: Int) {
        // Uses the holder's current position when it has one and falls back to the bind argument
        // on NO_POSITION.
        val adapterPos = holder.adapterPosition
        val position = if(adapterPos != RecyclerView.NO_POSITION) adapterPos else defaultAdapterPos
        val leaveRequest = leaves[position]
        // HTML for the denial dialog, one entry per violation; two violations give "<b>R1:</b> m1
        // <br><br><b>R2:</b> m2 <br><br>". The click listener below captures it.
        var alertsList = ""
        if (leaveRequest.violations != null && leaveRequest.violations!!.isNotEmpty()) {
            leaveRequest.violations?.forEach {
                alertsList += "<b>${it.ruleName}:</b> ${it.message} <br><br>"
            }
        }
        if (isLeaveHistory) {
            holder.statusIcon.visibility = View.GONE
            holder.statusLabel.visibility = View.GONE
        } else {
            holder.statusIcon.visibility = View.VISIBLE
            holder.statusLabel.visibility = View.VISIBLE
            // With a null or empty status name, the visible icon and label keep whatever text the
            // recycled holder last had.
            if (!leaveRequest.status?.name.isNullOrEmpty()) {
                setIconAndTextForStatus(leaveRequest.status?.name!!, holder)
            }
        }

        holder.daysValue.text = leaveRequest.days.toString()
        holder.pointsValue.text = leaveRequest.points.toString()
        // Day source ranges take precedence over the leave action; with neither, the source is
        // cleared.
        if (leaveRequest.daySourceRangeDetails != null) {
            populateSourceOfLeave(
                holder.sourceOfLeaveValue,
                holder.sourceOfLeaveIcon,
                leaveRequest.daySourceRangeDetails!!
            )
        } else {
            if(leaveRequest.leaveAction.isNotEmpty()){
                populateSourceOfLeaveFromLeaveAction(
                    holder.sourceOfLeaveValue,
                    holder.sourceOfLeaveIcon,
                    leaveRequest
                )
            } else {
                holder.sourceOfLeaveValue.text = ""
                holder.sourceOfLeaveIcon.visibility = View.GONE
                // Removes any balloon listener a recycled holder still carries from an earlier
                // row.
                holder.sourceOfLeaveIcon.setOnClickListener(null)
            }
        }

        // Both dates are needed; a single missing date blanks the range.
        if ((leaveRequest.startDateLocal != null) && (leaveRequest.endDateLocal != null)) {
            holder.dateRange.text = UiUtil.getDatesRangeInCorrectForm(
                mContext,
                leaveRequest.startDateLocal!!,
                leaveRequest.endDateLocal!!
            )
        } else {
            holder.dateRange.text = ""
        }

        // The action label is always hidden here, and the transparent button covers the row to
        // take taps.
        holder.actionLabel.visibility = View.GONE
        holder.transparentButtonLeaveEvent.visibility = View.VISIBLE

        holder.transparentButtonLeaveEvent.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    // Violations win over reject reasons; with neither, the tap does nothing.
                    if (!leaveRequest.violations.isNullOrEmpty()) {
                        val fragment = DenialReasonsDialogFragment(
                            violations = alertsList,
                            violationsCount = leaveRequest.violations?.size ?: 0,
                            forDenied = true
                        )
                        val transaction = frManager.beginTransaction()
                        fragment.show(transaction, FullScreenDialog.TAG)

                    } else if (!leaveRequest.rejectReasons.isNullOrEmpty()) {
                        // valueOf throws IllegalArgumentException unless rejectReasons exactly
                        // matches a constant name of the enum.
                        var reason =
                            Constants.LeaveManagerDaySelectionFilters.valueOf(leaveRequest.rejectReasons!!).description
                        val fragment = DenialReasonsDialogFragment(
                            violations = reason,
                            violationsCount = 0,
                            forDenied = false
                        )
                        val transaction = frManager.beginTransaction()
                        fragment.show(transaction, FullScreenDialog.TAG)
                    }
                }
            })
        )
    }

    private fun populateSourceOfLeaveFromLeaveAction(mLeaveSourceValue: SparkFontTextView, mLeaveSourceBalloon: SparkFontTextView, leave:LeaveRequest){
        // An action with no detail message shows only its name, so "ANNUAL" becomes "Annual".
        // Otherwise the name is shown and the icon opens a balloon with the message and its date
        // range.
        if((leave?.leaveAction?.length?: 0) > 0 && (leave?.leaveActionDetails?.message).isNullOrEmpty()){
            mLeaveSourceValue.visibility = View.VISIBLE
            mLeaveSourceBalloon.visibility = View.GONE
            mLeaveSourceValue.text = leave.leaveAction.lowercase(Locale.getDefault()).capitalize()
        } else{
            mLeaveSourceValue.visibility = View.VISIBLE
            mLeaveSourceValue.text = leave.leaveAction.lowercase(Locale.getDefault()).capitalize()
            mLeaveSourceBalloon.visibility = View.VISIBLE
            var sourcesList = ""
            leave?.leaveActionDetails?.let {
                sourcesList += "<b>${it.message}: </b>" + UiUtil.getDatesRangeInCorrectForm(mContext, it.getStartDateLocal(), it.getEndDateLocal()) + " <br>"
            }

            // Removes the five-character " <br>" that the line above appends.
            sourcesList = sourcesList.substring(0, sourcesList.length - 5)
            var balloon: Balloon = UiUtil.createBalloon(sourcesList, mContext)
            mLeaveSourceBalloon.setOnClickListener { handleSourceIconCLick(balloon, mLeaveSourceBalloon) }
        }
    }

    private fun populateSourceOfLeave(mLeaveSourceValue: SparkFontTextView, mLeaveSourceBalloon: SparkFontTextView, daySourceRangeDetails: ArrayList<DaySource>) {
        // A single range is shown as plain text. Any other count shows the "multiple" string and
        // puts every range in the balloon.
        if (daySourceRangeDetails.size == 1) {
            mLeaveSourceValue.visibility = View.VISIBLE
            mLeaveSourceBalloon.visibility = View.GONE
            mLeaveSourceValue.text = UiUtil.getHumanReadableFromDaySource(daySourceRangeDetails[0])
        } else {
            mLeaveSourceValue.visibility = View.VISIBLE
            mLeaveSourceValue.text = mContext.getString(R.string.leaves_leave_source_multiple)
            mLeaveSourceBalloon.visibility = View.VISIBLE
            var sourcesList = ""
            daySourceRangeDetails.forEach {
                // Two sources build "r1: <b>s1</b><br>r2: <b>s2</b><br>", and removeSuffix then
                // drops the final break.
                sourcesList += "${UiUtil.getDatesRangeInCorrectForm(mContext, it.startDate, it.endDate)}: <b>${UiUtil.getHumanReadableFromDaySource(it)}</b><br>"
            }

            sourcesList = sourcesList.removeSuffix("<br>")
            var balloon: Balloon = UiUtil.createBalloon(sourcesList, mContext)
            mLeaveSourceBalloon.setOnClickListener { handleSourceIconCLick(balloon, mLeaveSourceBalloon) }
        }
    }

    private fun handleSourceIconCLick(balloon: Balloon, leaveSourceBalloon: SparkFontTextView) {
        // Opens the balloon above the icon, shifted 20 pixels up with no horizontal offset.
        balloon.showAlignTop(leaveSourceBalloon, 0, -20)
    }

    private fun setIconAndTextForStatus(status: String, holder: LeaveHistoryHolder) {
        // "APPROVED" becomes the label "Approved". The lowercased name picks both the icon string
        // resource and the colour resource from DutySwapUtils.
        holder.statusLabel.text = status.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
        holder.statusIcon.text = mContext.getString(DutySwapUtils.getStatusIcon(status.lowercase(Locale.getDefault())))
        holder.statusIcon.setTextColor(
            ContextCompat.getColor(mContext, DutySwapUtils.getStatusColor(status.lowercase(Locale.getDefault())))
        )


    }
}
