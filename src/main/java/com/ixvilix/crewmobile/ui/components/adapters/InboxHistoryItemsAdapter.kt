/*
 * Shows the crew inbox history as a RecyclerView list, one cell per entry of an insertion-ordered
 * map from InboxItem to its Notifications. setData swaps in the whole map and redraws.
 * getItemViewType and onCreateViewHolder pick the schedule-change or broadcast layout from the
 * item's PushEventType. onBindViewHolder fills the shared received-date label, then hands off to
 * the populate method for that type. Schedule-change cells show the date span of their pairing
 * deltas and a change count, and a tap passes their Notifications to the details activity through
 * the application object.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.InboxHistoryItemDetailsActivity
import com.ixvilix.crewmobile.R as CrewMobileR
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.inbox.InboxItem
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

class InboxHistoryItemsAdapter() : RecyclerView.Adapter<InboxHistoryItemsAdapter.Holder>() {
    /**
     * Set only by the Context constructor. Inflation, string lookups and starting activities all
     * read it, so the adapter must be built with a Context before the list binds.
     */
    private lateinit var mContext: Context
    /**
     * The iteration order of this LinkedHashMap is the row order. Rows are looked up by position
     * with elementAt, which walks the entries each time.
     */
    private var changesCells = LinkedHashMap<InboxItem, Notifications>()

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder only tests for
     * scheduleChange, so every other code, notDefined included, gets the broadcast layout.
     */
    private val scheduleChange = 0
    private val broadcastMessage = 1
    private val notDefined = -1


    /**
     * Keeps the caller's map itself rather than a copy, then redraws every row.
     */
    fun setData(changes: LinkedHashMap<InboxItem, Notifications>) {
        this.changesCells = changes
        this.notifyDataSetChanged()
    }

    /**
     * isBroadcast must match the inflated layout, since each lookup is cast straight to its view
     * type.
     */
    inner class Holder(itemView: View, isBroadcast: Boolean) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView){
        val cellRoot: ConstraintLayout? = this.itemView.findViewById<View>(CrewMobileR.id.cellRoot) as ConstraintLayout
        val receivedDateLabel: SparkFontTextView? = this.itemView.findViewById<View>(CrewMobileR.id.receivedDateLabel) as SparkFontTextView
        val scheduleChangeHeader: SparkFontTextView? = this.itemView.findViewById<View>(CrewMobileR.id.scheduleChangeHeader) as SparkFontTextView
        // Schedule change cells have a dates label, broadcast cells have a message label instead
        val scheduleChangeDates: SparkFontTextView? = if (!isBroadcast) this.itemView.findViewById<View>(CrewMobileR.id.scheduleChangeDates) as SparkFontTextView else null
        val message: SparkFontTextView? = if (isBroadcast) this.itemView.findViewById<View>(CrewMobileR.id.message) as SparkFontTextView else null
    }


    constructor(context: Context): this(){
        this.mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return if (viewType == scheduleChange) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_inbox_schedule_change, parent, false)
            Holder(view, false)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_inbox_broadcast, parent, false)
            Holder(view, true)
        }
    }

    override fun getItemCount(): Int = changesCells.size

    override fun getItemViewType(position: Int): Int {
        val inboxItem = changesCells.entries.elementAt(position).key
        return when (inboxItem.inboxItemType) {
            PushEventType.SCHEDULE_CHANGE -> scheduleChange
            PushEventType.BROADCAST_MESSAGE -> broadcastMessage
            else -> notDefined
        }
    }

    /**
     * Logs the tap to analytics, then puts the Notifications on the application object instead of
     * in the Intent before starting the details activity.
     */
    private fun handleCellClick(notifications: Notifications){
        CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.NOTIFICATION_HISTORY_ITEM_CLICKED.actionName)
        val goToNotificationHistoryItemView = Intent(mContext, InboxHistoryItemDetailsActivity::class.java)
        ((mContext.applicationContext) as CrewMobileApplication).notifications = notifications
        mContext.startActivity(goToNotificationHistoryItemView)
    }

    override fun onBindViewHolder(holder: Holder, pos: Int) {
        val inboxCell = changesCells.entries.elementAt(pos)
        val receivedTimeAgoTemplate = mContext.getString(R.string.duty_swap_item_received_label_with_ago)
        // Rows with no received time still show the template, filled with the absent-value string.
        if (inboxCell.key.getReceivedDateTime() != null) {
            inboxCell.key.getReceivedDateTime()?.let { date ->
                val daysAgoString = UiUtil.getTimeRange(date, mContext.resources, false)
                holder.receivedDateLabel?.text = String.format(receivedTimeAgoTemplate, daysAgoString)
            }
        } else {
            holder.receivedDateLabel?.text = String.format(receivedTimeAgoTemplate, mContext.getString(R.string.general_label_absent_value))
        }

        // Items of any other type get only the received label.
        when(inboxCell.key.inboxItemType) {
            PushEventType.SCHEDULE_CHANGE -> populateCellForScheduleChange(inboxCell, holder)
            PushEventType.BROADCAST_MESSAGE -> populateCellForBroadcast(inboxCell, holder)
            else -> {}
        }
    }

    private fun populateCellForBroadcast(inboxCell: MutableMap.MutableEntry<InboxItem,Notifications>, holder: Holder) {
       // Broadcast items must carry Broadcast data, or this cast fails. A null text clears the
       // message view.
       val broadcast = inboxCell.key.data as Broadcast
       holder.message?.text = broadcast.text
       // This method only makes the message visible when text is present; it never hides it.
       broadcast.text?.let {
           holder.message?.visibility = View.VISIBLE
       }
    }

    private fun populateCellForScheduleChange(inboxCell: MutableMap.MutableEntry<InboxItem,Notifications>, holder: Holder) {
        // Every non-null start and end time of every pairing delta goes into one list. For
        // example, starts on day 3 and day 5 with ends on day 4 and day 9 give a shown range from
        // day 3 to day 9.
        val dateRange = ArrayList<Date>()
        inboxCell.value
            ?.pairingsDeltas
            ?.entries
            ?.forEach {
                it.value.run {
                    getStartDateTimeLoc()?.let { date -> dateRange.add(date) }
                    getEndDateTimeLoc()?.let { date -> dateRange.add(date) }
                }
            }

        val startDate = dateRange.minOrNull()
        val endDate = dateRange.maxOrNull()

        // With no dates at all, the label turns INVISIBLE and keeps its space, so the cell layout
        // does not shift.
        if (startDate != null && endDate != null) {
            holder.scheduleChangeDates?.visibility = View.VISIBLE
            holder.scheduleChangeDates?.text = UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate)
        } else {
            holder.scheduleChangeDates?.visibility = View.INVISIBLE
        }

        // The count is the number of pairing delta ids, taken apart from the deltas used for the
        // dates above.
        val changesCountString = inboxCell.value?.pairingDeltaIds?.size ?: 0
        // A null count is taken as zero; zero hides the header and frees its space.
        changesCountString?.let {
            if (it > 0) {
                holder.scheduleChangeHeader?.visibility = View.VISIBLE
                val amountLabel = String.format(mContext.getString(R.string.notifications_schedule_changes_amount_label), UiUtil.correctEnding(it.toLong()), it.toString())
                holder.scheduleChangeHeader?.text = amountLabel
            } else {
                holder.scheduleChangeHeader?.visibility = View.GONE
            }
        }

        // Only schedule-change cells get a click listener, and only when their Notifications are
        // present. SingleClickListener wraps the tap.
        inboxCell.value?.let { deltas ->
            holder.cellRoot?.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener{
                override fun onSingleClick(view: View) {
                    handleCellClick(deltas)
                }
            }))
        }
    }
}
