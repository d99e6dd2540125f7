/*
 * Lists leave bidding events as dashboard cards and routes a tap either to an ad hoc leave request
 * screen or to an annual round screen. Two flags record whether AD_HOC and ANNUAL data has
 * arrived. The show* methods set a flag and redraw only the cards of that domain, and
 * onBindViewHolder reads the flags to show either a chevron or a progress bar. Taps read state
 * shared on CrewMobileApplication, and when data is missing they post fetch events on its event
 * bus. The Context must come through the secondary constructor, because inflating cards and
 * starting activities both need it.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.AnnualRoundActivity
import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent
import com.ixvilix.crewmobile.events.LeaveEvents.RequestIsNotAllowedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.TrigToFetchAdHocStartDates
import com.ixvilix.crewmobile.events.LeaveEvents.TrigToFetchAnnualLeaveBidSheets
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class LeavesEventsDashboardAdapter() : RecyclerView.Adapter<LeaveEventsDashboardHolder>() {

    private var events: ArrayList<CrewMemberEvent> = ArrayList()
    private lateinit var mContext: Context
    /**
     * Both flags start false, so every AD_HOC and ANNUAL card shows a progress bar until the
     * matching showChevron method runs. One flag covers all cards of its domain.
     */
    private var annualEventDataReceived = false
    private var adHocEventDataReceived = false

    constructor(context: Context) : this() {
        this.mContext = context
    }

    /**
     * Replaces the list and redraws all cards but keeps both flags, so cards of an already loaded
     * domain show the chevron straight away.
     */
    fun setData(events: ArrayList<CrewMemberEvent>, eventSize: Int) {
        this.events = events
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveEventsDashboardHolder {
        val viewHolder =
            LayoutInflater.from(mContext).inflate(R.layout.item_leave_events_dashboard, parent, false)
        return LeaveEventsDashboardHolder(viewHolder)
    }

    override fun getItemCount() = events.size

    override fun onBindViewHolder(holder: LeaveEventsDashboardHolder, position: Int) {

        val adapterPosition = holder.adapterPosition
        val position = if (adapterPosition == RecyclerView.NO_POSITION) position else adapterPosition
        val element = events[position]

        // The captured element is the one bound here, so a recycled card opens the event it
        // currently shows.
        holder.itemView.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleCellClick(element)
            }

        }))


        holder.eventLabel.text = element.name
        holder.dateRange.text = mContext.getString(
            R.string.leaves_exchange_original_dates,
            UiUtil.getDatesRangeInCorrectForm(
                context = mContext,
                fromDate = element.periodStartDateLocal,
                toDate = element.periodEndDateLocal
            )
        )
        // The format string gets two values, the opening date and then the closing date.
        holder.openClosesLabel.text = String.format(
            mContext.getString(R.string.leaves_opened_closes_label),
            DataUtil.getDateStringWithDateMonthYear(element.startedDateLocal),
            DataUtil.getDateStringWithDateMonthYear(element.closesDateLocal)
        )
        // Only the exact status string "PAUSED" shows the label; any other status hides it.
        holder.pausedLabel.visibility = if (element.status == "PAUSED") {
            View.VISIBLE
        } else View.GONE
        // Cards with a domain code other than AD_HOC or ANNUAL have neither view changed here, so
        // they keep whatever the layout or an earlier bind set.
        if (element.leaveDomainCode == "AD_HOC" && adHocEventDataReceived) {
            holder.chevron.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE
        } else if (element.leaveDomainCode == "AD_HOC" && !adHocEventDataReceived) {
            holder.chevron.visibility = View.GONE
            holder.progressBar.visibility = View.VISIBLE
        }

        if (element.leaveDomainCode == "ANNUAL" && annualEventDataReceived) {
            holder.chevron.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE
        } else if (element.leaveDomainCode == "ANNUAL" && !annualEventDataReceived) {
            holder.chevron.visibility = View.GONE
            holder.progressBar.visibility = View.VISIBLE
        }

    }

    // Opens the leave screen once its data is loaded, otherwise triggers a (re)fetch
    private fun handleCellClick(element: CrewMemberEvent) {
        if (element.leaveDomainCode == "AD_HOC") {
            // A missing start-dates object counts as 0 days, which leads to the not-allowed
            // branch.
            val availableAdhocDays = CrewMobileApplication.application.startLeaveDates?.availableDays ?: 0
            // Permission comes from the first addAllowed entry whose domain code matches. No
            // dashboard, no list or no match counts as not allowed.
            val isAllowed: Boolean =
                (CrewMobileApplication.application.leaveDashboard?.addAllowed?.firstOrNull { it.leaveDomainCode == element.leaveDomainCode }?.allowed)
                    ?: false
            if (isAllowed && availableAdhocDays > 0) {
                // The create screen opens only when ad hoc data has arrived and the loaded start
                // dates belong to this event's name. For example, if dates were loaded for event A
                // and card B is tapped, the card shows a spinner and a sticky fetch is posted. If
                // ad hoc data has not arrived yet, the tap posts nothing.
                if (!adHocEventDataReceived || CrewMobileApplication.application.startLeaveDates?.eventName != element.name) {
                    if (adHocEventDataReceived) {
                        showSpinnerOnAdHocLeaveCard()
                        CrewMobileApplication.application.eventBus.postSticky(TrigToFetchAdHocStartDates())
                    }
                } else {
                    // REORDER_TO_FRONT brings an existing instance of the screen forward instead
                    // of stacking a new one. The event id is passed as a string.
                    val intent = Intent(mContext, CreateLeaveRequestActivity::class.java)
                    intent.putExtra("EXTRAS_IS_AD_HOC_LEAVE_CREATE", true)
                    intent.putExtra("EXTRAS_LEAVE_REQUEST_ID", element.id.toString())
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    mContext.startActivity(intent)
                }
            } else {
                CrewMobileApplication.application.eventBus.post(RequestIsNotAllowedEvent())
            }
        } else {
            // The annual screen needs both this adapter's flag and the application-wide
            // bidSheetsReceived.
            if (annualEventDataReceived && CrewMobileApplication.application.bidSheetsReceived) {
                val intent = Intent(mContext, AnnualRoundActivity::class.java)
                intent.putExtra("EXTRAS_IS_AD_HOC_LEAVE_CREATE", false)
                intent.putExtra("EXTRA_LEAVE_EVENT_ID", element.id)
                intent.putExtra("EXTRA_LEAVE_EVENT_NAME", element.name)
                mContext.startActivity(intent)
            } else {
                // A fetch is requested only when bid sheets are missing. If the sheets are already
                // received but the card's flag is still false, the tap does nothing.
                if (!CrewMobileApplication.application.bidSheetsReceived) {
                    annualEventDataReceived = false
                    CrewMobileApplication.application.eventBus.postSticky(TrigToFetchAnnualLeaveBidSheets())
                }
            }
        }
    }

    /**
     * The flag changes only if at least one AD_HOC card exists, so calling this on an empty list
     * leaves it as it was.
     */
    fun showChevronOnAdHocLeaveCard() {
        events.forEachIndexed { i, event ->
            if (event.leaveDomainCode == "AD_HOC") {
                adHocEventDataReceived = true
                notifyItemChanged(i)
            }
        }
    }

    fun showChevronOnAnnualLeaveCard() {
        events.forEachIndexed { i, event ->
            if (event.leaveDomainCode == "ANNUAL") {
                annualEventDataReceived = true
                notifyItemChanged(i)
            }
        }
    }

    /**
     * The spinner methods reverse the chevron methods, clearing the flag and redrawing each card
     * of that domain.
     */
    fun showSpinnerOnAnnualLeaveCard() {
        events.forEachIndexed { i, event ->
            if (event.leaveDomainCode == "ANNUAL") {
                annualEventDataReceived = false
                notifyItemChanged(i)
            }
        }
    }

    fun showSpinnerOnAdHocLeaveCard() {
        events.forEachIndexed { i, event ->
            if (event.leaveDomainCode == "AD_HOC") {
                adHocEventDataReceived = false
                notifyItemChanged(i)
            }
        }
    }

}
