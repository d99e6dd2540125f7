/*
 * Binds a chat message that carries a shared or suggested duty schedule into a card with a header,
 * a result count, one checkable chip per schedule start date, and a list of activities. bind fills
 * the header and chips, clears the list adapter and hides the action button. Tapping a chip runs
 * handleDateSelected, which fills a SingleSummaryAdapter with that day's activities, converted by
 * reworkMapEntry and transformActivitiesForDay, and shows the button. Tapping the button cuts the
 * message's schedule down to that one day in createMessageWithSchedule and passes it to the
 * listener through handleActionClick.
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
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.SingleSummaryAdapter
import com.ixvilix.crewmobile.ui.components.listeners.ActionableChatItemClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * A recycled holder keeps its views between binds, so bind must rebuild the chips and reset the
 * list each time.
 */
class DutySwapSchedulesForIndicatorsHolder(itemView: View, val mContext: Context) : MessagesListAdapter.Holder(itemView) {
    private var rootCell: ConstraintLayout
    override var bottomMargin: View?
    private var header: SparkFontTextView
    private var resultsLabel: SparkFontTextView
    private var chipGroup: ChipGroup
    private var activitiesList: RecyclerView
    internal var actionableButton: SparkFontTextView

    init {
        rootCell = itemView.findViewById(R.id.rootOfCell)
        bottomMargin = itemView.findViewById(R.id.bottomMargin)
        header = itemView.findViewById(R.id.header)
        resultsLabel = itemView.findViewById(R.id.resultsLabel)
        chipGroup = itemView.findViewById(R.id.datesChipGroup)
        actionableButton = itemView.findViewById(R.id.actionableButton)
        activitiesList = itemView.findViewById(R.id.dutiesSummaryList)
    }

    fun bind(message: PubNubMessageObject, isSuggestion: Boolean, listener: ActionableChatItemClickListener) {
        val scheduleData = message.message?.scheduleData
        // Equal start and end dates give one formatted date; otherwise the result is "start -
        // end".
        val dates = if (scheduleData?.startDate == scheduleData?.endDate) {
            DataUtil.getDateStringWithDateMonthYear(scheduleData?.startDate)
        } else {
            "${DataUtil.getDateStringWithDateMonthYear(scheduleData?.startDate)} -" +
                    " ${DataUtil.getDateStringWithDateMonthYear(scheduleData?.endDate)}"
        }

        if (isSuggestion) {
            var indicatorsString = ""
            // Each value is appended with ", " and the trailing separator is stripped, so values A
            // and B give "A, B". An empty or null list gives "".
            message.message?.indicatorsValue?.forEach { indicatorsString += "$it, " }
            indicatorsString = indicatorsString.removeSuffix(", ")
            header.text = "Suggestion: your schedule for ${message.message?.indicatorType} $indicatorsString"
        } else {
            header.text = "${scheduleData?.ownerName} shared the schedule"
        }

        // The count is the number of start-date keys, not the number of activities. Three days
        // holding five activities show 3.
        resultsLabel.text = mContext.getString(R.string.duty_swap_placeholder_results_in_schedule,
            scheduleData?.activitiesByStartDate?.size.toString())

        // bind requires schedule data, because a null scheduleData throws here.
        val dateKeys = scheduleData!!.activitiesByStartDate.keys
        val activitiesByStartDate = scheduleData.activitiesByStartDate
        chipGroup.removeAllViews()
        // Keys are sorted as strings, and each chip's listener captures its own key and the
        // current map.
        for (key in dateKeys.sorted()) {
            val chip = Chip(chipGroup.context)
            chip.text = DataUtil.getDateStringWithDateMonthYear(DataUtil.getDateFromDateKey(key))
            chip.isClickable = true
            chip.isCheckable = true
            chip.isCheckedIconVisible = false
            chip.setChipStrokeColorResource(R.color.mainBodyText)
            chip.chipStrokeWidth = 1f
            chip.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                 override fun onSingleClick(view: View) {
                    handleDateSelected(key, activitiesByStartDate, message, listener)
                }
            }))
            chipGroup.addView(chip)
        }
        // Clearing the adapter drops a day selected in an earlier bind. Since it was just nulled,
        // the check always passes, so the button stays hidden until a chip is tapped.
        activitiesList.adapter = null
        if (activitiesList.adapter == null) {
            actionableButton.visibility = View.GONE
        }
    }

    private fun handleDateSelected(key: String, activitiesByStartDate: HashMap<String, ArrayList<ChatActivitySummary>>,
                                   message: PubNubMessageObject,
                                   listener: ActionableChatItemClickListener) {
        // The first chip tap creates the adapter, and later taps reuse it and replace its data
        // with the newly chosen day.
        if (activitiesList.adapter == null) {
            val summaryAdapter = SingleSummaryAdapter(mContext)
            activitiesList.adapter = summaryAdapter
            summaryAdapter.setData(reworkMapEntry(activitiesByStartDate[key], key))
        } else {
            val adapter = activitiesList.adapter as SingleSummaryAdapter
            adapter.setData(reworkMapEntry(activitiesByStartDate[key], key))
        }
        val linearLayoutManager = CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        activitiesList.layoutManager = linearLayoutManager
        // The listener is reassigned on every selection, so the button always shares the most
        // recently tapped day.
        actionableButton.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View) {
                    handleActionClick(MessagesListAdapter.ActionType.SHARE_SCHEDULE,
                        createMessageWithSchedule(message, activitiesByStartDate[key]!!, key),
                    listener
                    )
                    actionableButton.text = mContext.getString(R.string.duty_swap_schedule_shared)
                    actionableButton.setTextColor(ContextCompat.getColor(mContext, R.color.successGreen))
                }
            }))
        actionableButton.visibility = View.VISIBLE
    }

    /**
     * Mutates and returns the same message object, replacing its schedule map with a single-entry
     * map for key. The chips keep the earlier map reference, so later taps in the same bind still
     * see every day.
     */
    private fun createMessageWithSchedule(
        message: PubNubMessageObject,
        list: ArrayList<ChatActivitySummary>,
        key: String
    ): PubNubMessageObject {
        val map = HashMap<String, ArrayList<ChatActivitySummary>>()
        map[key] = list
        val scheduleData: DutySwapInChatScheduleExtract? = message.message?.scheduleData
        scheduleData?.activitiesByStartDate = map
        return message
    }

    private fun handleActionClick(
        actionType: MessagesListAdapter.ActionType,
        message: PubNubMessageObject,
        listener: ActionableChatItemClickListener
    ) {
        // Only SHARE_SCHEDULE reaches the listener, and any other action type is ignored.
        when (actionType) {
            MessagesListAdapter.ActionType.SHARE_SCHEDULE -> listener.scheduleSharedClicked(message)
            else -> {}
        }
    }

    /**
     * Builds the one-entry map that SingleSummaryAdapter.setData takes, with key mapped to that
     * day's converted activities.
     */
    private fun reworkMapEntry(list: ArrayList<ChatActivitySummary>?, key: String) :
            MutableMap<String, ArrayList<ActivitySummaryInfo>> = LinkedHashMap<String, ArrayList<ActivitySummaryInfo>> ().apply {
        put(key, transformActivitiesForDay(key, list))
    }

    private fun transformActivitiesForDay(key: String, list: ArrayList<ChatActivitySummary>?) :
        ArrayList<ActivitySummaryInfo> {
        // Every activity is converted against the date parsed from the key, and a null list yields
        // an empty result.
        val summaryDate = DataUtil.getDateFromDateKey(key)
        val summaryInfos = ArrayList<ActivitySummaryInfo>()
        list?.forEach {
            summaryInfos.add(it.toActivitySummaryInfo(summaryDate))
        }
        return summaryInfos
    }
}
