/*
 * Backs a chat RecyclerView: getItemViewType sorts each message into one of six view types by its
 * type field, the user's full name and the adapter's creation time; onCreateViewHolder inflates
 * the matching holder; onBindViewHolder binds it along with the message above it. The message list
 * is shared state. addMessageToList appends to it and refreshList adds to its front, and each is
 * followed by the matching insert notification.
 */
package com.ixvilix.crewmobile.ui.components.adapters.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.ActionableChatItemClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

class MessagesListAdapter(
        private var mContext: Context?,
        private var mMessageList: MutableList<PubNubMessageObject>?,
        private val listener: ActionableChatItemClickListener): RecyclerView.Adapter<MessagesListAdapter.Holder>() {

    private var membersList: ArrayList<CrewMobileChatMember>? = null
    private var scheduleWasShared: Boolean = false
    private var myName: String? = null
    /**
     * Construction time in epoch milliseconds. Schedule-info messages stamped earlier than this
     * get view type 6 and are rendered collapsed, so only schedules arriving after the adapter was
     * created show as cards.
     */
    private var openedAt: Long = Date().time

    /**
     * Reads the signed-in profile's full name once, so getItemViewType can tell own messages from
     * others'. The application context must be a CrewMobileApplication or the cast throws. A null
     * profile leaves myName null, so no message counts as own.
     */
    init {
        (mContext!!.applicationContext as CrewMobileApplication).profile?.let {
                myName = it.getFullName()
        }
    }

    /**
     * Appends at the end and notifies only that slot: a list of 3 grows to 4 and position 3 is
     * reported as inserted.
     */
    fun addMessageToList(message: PubNubMessageObject) {
        mMessageList!!.add(message)
        if(mMessageList!!.size > 0)
            notifyItemInserted(mMessageList!!.size - 1)
        else notifyItemInserted(0)
    }

    fun setScheduleShared(scheduleWasShared: Boolean) {
        this.scheduleWasShared = scheduleWasShared
    }

    fun setMembers(members: ArrayList<CrewMobileChatMember>) {
        this.membersList = members
    }

    /**
     * When messages are already shown, the history page goes in front of them with a range insert.
     * When the list is empty, it is replaced by a copy of the page and fully redrawn.
     */
    fun refreshList(historyMessagesList : ArrayList<PubNubMessageObject>) {
        if (mMessageList!!.size > 0) {
            addNewPageOfMessages(historyMessagesList)
        } else {
            mMessageList = ArrayList(historyMessagesList)
            this.notifyDataSetChanged()
        }
    }

    /**
     * After this runs, getItemCount, binding and the add methods throw NullPointerException
     * through their !! calls, so it must only run once the adapter is no longer in use.
     */
    fun clearData(){
        this.mMessageList = null
        this.mContext = null
        this.membersList = null
    }

    /**
     * Reverses the caller's list in place, then inserts each item at index 0, which keeps the
     * page's own order at the top: page [a, b, c] over [d] is reversed to [c, b, a] and ends as
     * [a, b, c, d].
     */
    private fun addNewPageOfMessages(list: ArrayList<PubNubMessageObject>) {
        list.reverse()
        list.forEach {
            mMessageList!!.add(0, it)
        }
        notifyItemRangeInserted(0, list.size)
    }

    override fun getItemCount(): Int {
        return mMessageList!!.size
    }

    /**
     * Type 6 covers request info and schedule info older than openedAt. Newer schedule info is 5
     * when flagged for indicators, else 3 if sent by myName and 4 otherwise. All other messages
     * are 1 when sent by myName and 2 otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        val messageObject = mMessageList!![position]
        if (messageObject.message?.type == "duty_swap_schedule_info") {
            if (messageObject.timestamp < openedAt) {
                return 6
            }
            return if (messageObject.message?.schedulesForIndicators == true) {
                5
            } else if (   messageObject.message?.sender != null && messageObject.message?.sender == myName) {
                3
            } else {
                4
            }
        } else {
            return if (messageObject.message?.type == "duty_swap_request_info") {
                6
            } else {
                if (messageObject.message?.sender != null && messageObject.message?.sender == myName) {
                    1
                } else {
                    2
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        when (viewType) {
            1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_message_sent, parent, false)
                return SentMessageHolder(view, mContext!!)
            }
            2 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_message_received, parent, false)
                return ReceivedMessageHolder(view, mContext!!)
            }
            3 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_ds_in_chat_schedule, parent, false)
                return DutySwapScheduleHolder(view, mContext!!)
            }
            4 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_ds_in_chat_schedule, parent, false)
                return DutySwapScheduleHolder(view, mContext!!)
            }
            5 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_ds_in_chat_schedule_for_indicators, parent, false)
                return DutySwapSchedulesForIndicatorsHolder(view, mContext!!)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_message_sent, parent, false)
                return CustomMessageHolder(view)
            }
        }
    }

    /**
     * Text holders get the message above so they can join runs from one sender. Schedule holders
     * get whether the card is the user's own (true for 3, false for 4) and the shared-schedule
     * flag.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val messageObject = mMessageList!![position]
        val prevMessageObject = if (position > 0) mMessageList!![position-1]
                                else null
        when (holder.itemViewType) {
            1 -> (holder as SentMessageHolder).bind(messageObject, prevMessageObject)
            2 -> (holder as ReceivedMessageHolder).bind(messageObject, prevMessageObject)
            3 -> (holder as DutySwapScheduleHolder).bind(messageObject, true, listener, scheduleWasShared)
            4 -> (holder as DutySwapScheduleHolder).bind(messageObject, false, listener, scheduleWasShared)
            5 -> (holder as DutySwapSchedulesForIndicatorsHolder).bind(messageObject, true, listener)
            6 -> (holder as CustomMessageHolder).bind(messageObject, prevMessageObject)
            else -> {}
        }
        // Runs after bind, so it overrides CustomMessageHolder's hidden margin: only the final row
        // shows its bottom spacer.
        if (position == mMessageList!!.size - 1) {
            holder.bottomMargin?.setVisibility(View.VISIBLE)
        } else {
            holder.bottomMargin?.setVisibility(View.GONE)
        }
    }

    abstract class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract val bottomMargin: View?
    }

    protected inner class CustomMessageHolder(itemView: View) : Holder(itemView) {
        private var messageText: TextView
        private var timeText: TextView
        private var profileImage: ImageView
        override var bottomMargin: View?

        fun bind(message: PubNubMessageObject, previousMessage: PubNubMessageObject?) {
            bottomMargin?.visibility = View.GONE

            timeText.visibility = View.GONE

            messageText.visibility = View.GONE

            profileImage.visibility = View.GONE
        }

        init {
            bottomMargin = itemView.findViewById(R.id.bottomMargin)
            messageText = itemView.findViewById(R.id.text_message_body)
            timeText = itemView.findViewById(R.id.text_message_time)
            profileImage = itemView.findViewById(R.id.imageView)
        }
    }

    companion object {}

    enum class ActionType {
        SHARE_SCHEDULE,
        INITIATE_SWAP
    }
}
