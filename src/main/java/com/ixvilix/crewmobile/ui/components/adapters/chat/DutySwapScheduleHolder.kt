/*
 * Binds a chat message that carries a shared duty schedule into a list cell. bind reads the
 * message's schedule extract and fills in a missing date range from its day keys. It then picks
 * one of two layouts: when isOwnSchedule is true and canInitiateSwap is false, a single summary
 * list with a share button; otherwise the owner's schedule is shown side by side with the
 * message's myScheduleDataForComparison. Both lists get day-keyed maps built by reworkMap. Button
 * clicks are reported through the listener passed to bind.
 */
package com.ixvilix.crewmobile.ui.components.adapters.chat

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.pubnub.DutySwapInChatScheduleExtract
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ChatActivitySummary
import com.ixvilix.crewmobile.managers.linearlayoutmanager.CustomLinearLayoutManager
import com.ixvilix.crewmobile.ui.components.adapters.bidding.SwapSummaryAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.SingleSummaryAdapter
import com.ixvilix.crewmobile.ui.components.listeners.ActionableChatItemClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

class DutySwapScheduleHolder(itemView: View, val mContext: Context) : MessagesListAdapter.Holder(itemView) {
    /**
     * Overrides the base holder's property, so the adapter can reach this cell's bottom margin
     * view.
     */
    override var bottomMargin: View? = itemView.findViewById(R.id.bottomMargin)
    private val rootCell: ConstraintLayout = itemView.findViewById(R.id.rootOfCell)
    private val header: SparkFontTextView  = itemView.findViewById(R.id.header)
    private val dates: SparkFontTextView  = itemView.findViewById(R.id.dates)
    private val otherName: SparkFontTextView = itemView.findViewById(R.id.otherLabel)
    private val peopleSection: ConstraintLayout  = itemView.findViewById(R.id.peopleSwapSection)
    /**
     * Internal rather than private, so code in the same module can reach the button.
     */
    internal val actionableButton: SparkFontTextView = itemView.findViewById(R.id.actionableButton)
    private val activitiesList: RecyclerView = itemView.findViewById(R.id.dutiesSummaryList)

    fun bind(message: PubNubMessageObject, isOwnSchedule: Boolean, listener: ActionableChatItemClickListener, canInitiateSwap: Boolean) {
        val data: DutySwapInChatScheduleExtract? = message.message?.scheduleData

        // The same condition, own schedule that cannot start a swap, also selects the header text
        // and the summary list below. The people section is shown in every other case.
        if (isOwnSchedule && !canInitiateSwap) {
            peopleSection.visibility = View.GONE
        } else {
            peopleSection.visibility = View.VISIBLE
            otherName.text = data?.ownerName
        }

        // This writes the derived dates back into the extract held by the message. A later bind of
        // the same message therefore finds both dates set and skips this step.
        if (data?.startDate == null || data.endDate == null) {
            calculateStartEndDateForSwap(data)
        }

        // Equal dates, including both being null, collapse to a single formatted date; otherwise
        // the text is a range joined by " - ".
        val datesText: String = if (data?.startDate == data?.endDate) {
            "${DataUtil.getDateStringWithDateMonthYear(data?.startDate)}"
        } else {
            "${DataUtil.getDateStringWithDateMonthYear(data?.startDate)} - ${DataUtil.getDateStringWithDateMonthYear(data?.endDate)}"
        }

        if(isOwnSchedule && !canInitiateSwap) {
            header.text = "Your Schedule For $datesText"
            dates.visibility = View.GONE
        } else {
            header.text = "${data?.ownerName} shared the schedule"
            dates.visibility = View.VISIBLE
            dates.text = datesText
        }

        if(isOwnSchedule && !canInitiateSwap) {
            // A new adapter and layout manager are created on every bind, so a recycled holder
            // never keeps the previous message's list.
            val adapter = SingleSummaryAdapter(mContext)
            adapter.setData(reworkMap(data))
            activitiesList.adapter = adapter
            val linearLayoutManager = CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            activitiesList.layoutManager = linearLayoutManager

            // On click, the share is reported to the listener first, and only then is the label
            // switched locally to the shared text in green.
            actionableButton.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        handleActionClick(MessagesListAdapter.ActionType.SHARE_SCHEDULE, message, listener)
                        actionableButton.text = mContext.getString(R.string.duty_swap_schedule_shared)
                        actionableButton.setTextColor(ContextCompat.getColor(mContext, R.color.successGreen))

                    }
                })
            )
        } else {
            if(canInitiateSwap) {
                // The dates passed here may be the ones just derived from the day keys. The
                // listener's answer picks either the upper-cased initiate label in blue or the
                // not-possible label in orange.
                if (listener.validateSwapDates(data?.startDate, data?.endDate)) {
                    actionableButton.text = mContext.getString(R.string.duty_swap_initiate_swap).uppercase(Locale.getDefault())
                    actionableButton.setTextColor(ContextCompat.getColor(mContext, R.color.primaryActionBlue))
                } else {
                    actionableButton.setTextColor(ContextCompat.getColor(mContext, R.color.warningOrange))
                    actionableButton.text = mContext.getString(R.string.duty_swap_swap_not_possible)
                }
            } else {
                actionableButton.text = mContext.getString(R.string.action_label_share_schedule)
                actionableButton.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            handleActionClick(MessagesListAdapter.ActionType.SHARE_SCHEDULE, message, listener)
                            actionableButton.text = mContext.getString(R.string.duty_swap_schedule_shared)
                            actionableButton.setTextColor(ContextCompat.getColor(mContext, R.color.successGreen))

                        }
                    })
                )
            }
            // The comparison list gets two maps. A null myScheduleDataForComparison still yields
            // an empty map through reworkMap, so that side appears empty.
            val adapter = SwapSummaryAdapter(mContext)
            adapter.setData(mySummary = reworkMap(message.message?.myScheduleDataForComparison), otherSummary = reworkMap(data))
            activitiesList.adapter = adapter
            val linearLayoutManager = CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            activitiesList.layoutManager = linearLayoutManager
        }
    }

    // Derives the date range from the earliest and latest day keys of the schedule
    private fun calculateStartEndDateForSwap(extract: DutySwapInChatScheduleExtract?) {
        // Requires activitiesByStartDate to be non-null and non-empty. Every key is parsed, so
        // the range does not depend on the map's iteration order.
        val orderedList: List<String> = extract?.activitiesByStartDate!!.keys.toList()
        // For keys that parse to the 3rd, 1st and 7th, start is the 1st and end is the 7th.
        val startDate = orderedList.minOf { DataUtil.getDateFromDateKey(it) }
        val endDate = orderedList.maxOf { DataUtil.getDateFromDateKey(it) }
        // This check keeps startDate never after endDate.
        if(endDate.before(startDate)) {
            extract?.startDate = endDate
            extract?.endDate = startDate
        } else {
            extract?.startDate = startDate
            extract?.endDate = endDate
        }
    }

    /**
     * Only SHARE_SCHEDULE is forwarded to the listener; every other action type is ignored.
     */
    private fun handleActionClick(type: MessagesListAdapter.ActionType, message: PubNubMessageObject, listener: ActionableChatItemClickListener) {
        when(type) {
            MessagesListAdapter.ActionType.SHARE_SCHEDULE -> {
                listener.scheduleSharedClicked(message)
            }
            else -> {}
        }
    }

    /**
     * Converts each day's chat activities into summary items under the same key. The result is a
     * new map in the source map's key iteration order, since mutableMapOf keeps insertion order. A
     * null extract or a null activity map gives an empty map.
     */
    private fun reworkMap(data: DutySwapInChatScheduleExtract?): MutableMap<String, ArrayList<ActivitySummaryInfo>> {
        val toReturnMap = mutableMapOf<String, ArrayList<ActivitySummaryInfo>>()
        data?.activitiesByStartDate?.let {
            for (key in it.keys) {
                // A key whose value is null still gets an entry, with an empty list.
                val activitiesForDay = data.activitiesByStartDate[key]

                val list = this.transformActivitiesForDay(key, activitiesForDay)
                toReturnMap[key] = list
            }
        }
        return toReturnMap
    }

    private fun transformActivitiesForDay(keyDate: String, activities: ArrayList<ChatActivitySummary>?): ArrayList<ActivitySummaryInfo> {
        // The key is parsed once, and that same date is given to every activity of the day.
        val date = DataUtil.getDateFromDateKey(keyDate)
        val toReturnSummaries = ArrayList<ActivitySummaryInfo>()
        // A null activity list returns an empty list rather than null.
        activities?.let {
            for (singleActivity in it) {
                toReturnSummaries.add(singleActivity.toActivitySummaryInfo(date))
            }
        }
        return toReturnSummaries
    }
}
