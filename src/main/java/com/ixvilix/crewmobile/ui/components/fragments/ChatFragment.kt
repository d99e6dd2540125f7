/*
 * Shows a chat conversation in a RecyclerView, seeding it from the message and member lists passed
 * in the fragment arguments. The host must call setListener before the view is created, because
 * the adapter is only built when a listener is present. Scrolling to the top asks the host
 * ChatActivity to load older messages. The public methods forward new messages, history and the
 * schedule-shared flag to the adapter, and do nothing while no adapter exists.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ChatActivity
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.ui.components.adapters.chat.MessagesListAdapter
import com.ixvilix.crewmobile.ui.components.listeners.ActionableChatItemClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ChatFragment : Fragment() {

    /**
     * Handed to the adapter for taps on actionable chat items; it stays set across view
     * recreation.
     */
    private var listener: ActionableChatItemClickListener? = null

    private var adapter: MessagesListAdapter? = null
    private var view: View? = null
    private var messagesList: ArrayList<PubNubMessageObject>? = null
    private var members: ArrayList<CrewMobileChatMember>? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_chat, container, false)
        messagesList = arguments?.getParcelableArrayList("MESSAGES_LIST")
        members = arguments?.getParcelableArrayList("EXTRA_MEMBERS_LIST")

        recyclerView = view?.findViewById<View>(R.id.reyclerview_message_list) as RecyclerView

        // Without a listener there is no adapter, so the list stays empty and later updates are
        // ignored.
        listener?.let { listener ->
            adapter = MessagesListAdapter(activity, messagesList, listener)
            val layoutManager = LinearLayoutManager(activity)
            // Stacking from the end keeps the newest messages anchored at the bottom.
            layoutManager.stackFromEnd = true
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Reaching the top of the list loads older messages
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This runs on every scroll callback while the list sits at the top, so the
                    // history request can repeat. The cast throws if the host is not a
                    // ChatActivity.
                    if (!recyclerView.canScrollVertically(-1)) {
                        (activity as ChatActivity).grabHistoryFromChannel(null)
                    }
                }
            })

            if (!members.isNullOrEmpty()) {
                adapter?.setMembers(members!!)
            }
        }
        return view
    }

    fun setListener(listener: ActionableChatItemClickListener) {
        this.listener = listener
    }

    fun addMessageToList(message: PubNubMessageObject) {
        adapter?.let {
            it.addMessageToList(message)
            // Scrolls toward the end so the new message comes into view.
            recyclerView?.smoothScrollToPosition(it.itemCount)
        }
    }

    fun refreshMessagesList(historyMessagesList: ArrayList<PubNubMessageObject>) {
        adapter?.refreshList(historyMessagesList)
    }

    /**
     * Detaches the scroll listener and adapter so nothing keeps using them once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.clearOnScrollListeners()
        recyclerView?.adapter = null
        adapter?.clearData()
        adapter = null
        messagesList = null
        members = null
        Runtime.getRuntime().gc()
    }

    fun setScheduleWasShared(wasShared: Boolean) {
        adapter?.setScheduleShared(wasShared)
    }
}
