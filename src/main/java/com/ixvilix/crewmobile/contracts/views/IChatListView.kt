/*
 * View contract for a chat list of members grouped under string keys, with progress, empty-state
 * and control enable or disable calls, channel marking by name, and an adapter-availability check.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import java.util.ArrayList
import java.util.LinkedHashMap

interface IChatListView : BaseView {
    fun hideProgress()
    fun disableChatViewControls()
    fun enableChatViewControls()
    fun changeActiveChatsLabel(status: String)
    /**
     * LinkedHashMap keeps key insertion order, so the groups arrive in the order the caller built
     * them.
     */
    fun refreshAdapterList(teamChatListItems: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>)
    fun showEmptyView()
    fun hideEmptyView()
    fun isAdapterAvailable() : Boolean
    fun markChannels(channelNames : ArrayList<String>)
    fun callOnResume()
}
