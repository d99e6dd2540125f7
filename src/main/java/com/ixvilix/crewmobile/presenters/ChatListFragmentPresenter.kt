/*
 * Presenter for the chat list screen. On construction it takes the view, caches the PubNub helper
 * from the application and registers itself on the event bus. A refresh first updates the helper's
 * subscriptions and new-message list, then asks for history with a callback. When history arrives,
 * the helper builds its channel map, which becomes channelList, is sent to the adapter and has its
 * new-message channels marked. showActiveChats sets the empty view and the label from the map's
 * size, and subscribeToChannelsList subscribes to each of its keys.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.ChatListFragmentContract
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.events.PermissionsReceivedEvent
import com.ixvilix.crewmobile.util.PubNubUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult

import org.greenrobot.eventbus.Subscribe

class ChatListFragmentPresenter(context: Context, view: ChatListFragmentContract.View) :
        BasePresenterImplementation<ChatListFragmentContract.View>(context),
        ChatListFragmentContract.Presenter {

    /**
     * Nullable so onDestroyPresenter can drop it; getPubNubUtils refills it from the application
     * on the next request.
     */
    private var pubNubUtils: PubNubUtils? = null
    /**
     * Replaced on every refresh by the helper's list, and passed to markChannels only after the
     * adapter has received a non-empty channel map.
     */
    private var newMessagesList: ArrayList<String>? = arrayListOf()
    /**
     * Channel name to its members, taken from the helper's myChannels in the history callback;
     * insertion order is kept, so the adapter gets channels in the order the helper added them.
     */
    private var channelList: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>? = linkedMapOf()

    init {
        this.view = view
        pubNubUtils = mApplication?.getPubNubUtils()
        // The isRegistered check keeps the same instance from being registered twice, which
        // EventBus rejects.
        if (mEventBus?.isRegistered(this) == false) mEventBus?.register(this)
    }

    /**
     * Drops the lists and the PubNub helper. getPubNubUtils fetches
     * the helper again if it is asked for later.
     */
    override fun onDestroyPresenter() {
        newMessagesList = null
        channelList = null
        pubNubUtils = null
        super.onDestroyPresenter()
    }

    override fun getPubNubUtils(): PubNubUtils? {
        if (pubNubUtils == null) {
            pubNubUtils = mApplication?.getPubNubUtils()
        }
        return pubNubUtils
    }

    override fun refreshChannelsListAfterReceivingMessage(pubNubUtilsLocal: PubNubUtils?) {
        // A helper passed in by the caller takes priority, and the cached field is the fallback.
        val pubNubInstance: PubNubUtils? = pubNubUtilsLocal ?: pubNubUtils
        if (pubNubUtils != null){
            pubNubInstance?.refreshSubscribedChannelList()
            newMessagesList = pubNubInstance?.getNewMessagesChatList()
            refreshChannelList(pubNubInstance)
        }
    }


    /**
     * Uses the map from the last history callback that had messages; until then the map is empty,
     * and after destroy it is null, so nothing is subscribed.
     */
    override fun subscribeToChannelsList() {
        channelList?.keys?.forEach {
            pubNubUtils?.subscribe(it)
        }
    }

    private fun refreshChannelList(pubNubUtilsInstance: PubNubUtils?) {
        view?.run {
            if (isAdapterAvailable() && pubNubUtilsInstance != null) {
                pubNubUtilsInstance.refreshSubscribedChannelList(object : PNCallback<PNHistoryResult?> {
                    override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                        // A null or empty result leaves channelList unchanged, but the progress
                        // indicator is hidden in every case.
                        if (result != null && result.messages.size > 0) {
                            val pubNubUtils = pubNubUtilsInstance
                            pubNubUtils.createListOfSubscribedChannels(result.messages)
                            channelList = pubNubUtils.myChannels
                            channelList?.run {
                                if (this.size > 0) {
                                    view?.refreshAdapterList(this)
                                    newMessagesList?.apply {
                                        view?.markChannels(this)
                                    }
                                }
                            }
                            // Each own channel pages backwards by itself, so every page only
                            // updates the empty view and the label.
                            showActiveChats()
                        }
                        view?.hideProgress()
                    }
                }, -1)
            }
        }

        // Runs at once with the current channelList, before the history response, so the label
        // shows the old count until the callback calls showActiveChats again.
        showActiveChats()
    }

    private fun showActiveChats() {
        channelList?.run {
            if (this.size < 1) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }

            // The plural form and the number both come from the map size; for example, 3 channels
            // selects the quantity-3 plural and formats 3 into it.
            view?.changeActiveChatsLabel(String.format(mContext.resources.getQuantityString(
                    R.plurals.chat_active_chats_label, this.size), this.size))
        } ?: view?.showEmptyView()
    }

    override fun setChatEnabledForView() {
        if (mApplication?.isChatEnabled == true) {
            view?.enableChatViewControls()
        } else {
            view?.disableChatViewControls()
        }
    }

    @Subscribe
    fun onEvent(permissionReceivedEvent: PermissionsReceivedEvent) {
        view?.callOnResume()
    }
}
