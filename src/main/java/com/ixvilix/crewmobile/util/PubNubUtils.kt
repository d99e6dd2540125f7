/*
 * Keeps one shared PubNub chat client for the app, finds the user's chats by reading history from
 * their own channels, subscribes to those chats, and counts incoming new chats and messages for
 * notifications. getInstance builds the client and registers PubSubPnCallback.
 * refreshSubscribedChannelList pages through four own channels, and each page goes to
 * createListOfSubscribedChannels, which records new_chat entries in subscribedChannels, keeps the
 * newest avatar and subscribes to every known channel. Live messages reach
 * PubSubPnCallback.message, which posts sticky EventBus events and updates the counters read by
 * getMessagesCount. Channel names travel as Base64 of their UTF-8 bytes and are kept decoded in
 * subscribedChannels.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMessage
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.events.AvatarUrlReceived
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PubNubUtils {
    /*
        Singleton PubNub class
     */

    protected var mPubNub: PubNub? = null

    /**
     * Only the private constructor sets this and the other lateinit fields.
     */
    lateinit var mContext: Context

    lateinit var gson: Gson

    /**
     * Its full name marks the user's own messages and its hashId builds the own channel names;
     * clearData nulls it, and fetchListOfSubscribedChannels reloads it.
     */
    private var mProfile: Profile? = null

    /**
     * Comes from the application; every post here is sticky, so a subscriber that registers later
     * still gets the last event.
     */
    private var mEventBus: EventBus? = null

    // store list of active chat and messages
    private var subscribedChannels: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>? =
        LinkedHashMap()
    /**
     * Decoded channel names of unread messages from others, one entry per message, so a channel
     * repeats once per message; kept in step with regularMessageCounter.
     */
    var newMessagesChatList =
        ArrayList<String>()
        private set

    /**
     * Java callers see this getter under the name newMessagesChatList; clearCounter swaps in a new
     * list, so a reference fetched earlier keeps its old entries.
     */
    @JvmName("newMessagesChatList")
    fun getNewMessagesChatList(): ArrayList<String> = newMessagesChatList


    /**
     * Raised by the listener and by checkIfNewChatWasAdded, lowered once per newChatList entry
     * removed, and zeroed by clearCounter.
     */
    protected var newChatCounter = 0
    protected var regularMessageCounter = 0

    /**
     * Null after clearData, which is what lets setListener register a fresh one.
     */
    private var listener: PubSubPnCallback? = null
    // used to store only 1 message for 1 user
    private var avatarMessage: CrewMobileChatMessage? = null
    // used to store only last message timestamp
    var showedMessageTimestamp: Long = 0L
    /**
     * Start point for refreshSubscribedChannelList; zero or negative means start from now, and an
     * empty or missing page resets it to -1.
     */
    var startTimestamp: Long = -1
    lateinit var sharedPreferencesUtils: LocalStorage
    /**
     * Set when the last new_chat or avatar message was the user's own; while true,
     * checkIfNewChatWasAdded does not count the latest channel as new.
     */
    private var sameSenderAndReceiver = false

    companion object {
        protected var mPubNubUtils: PubNubUtils? = null
        /**
         * Lazily builds the single instance; the context passed on later calls is ignored, so the
         * first caller's context is kept.
         */
        fun getInstance(context: Context): PubNubUtils {
            if (mPubNubUtils == null) {
                mPubNubUtils = PubNubUtils(context)
            }
            return mPubNubUtils ?: PubNubUtils(context)
        }
    }


    private constructor(context: Context) {
        mContext = context
        // built at once: callers subscribe right after getInstance, and a call made before the
        // client exists is dropped (home's own-channel subscribe after login was lost)
            sharedPreferencesUtils =
                (mContext.applicationContext as CrewMobileApplication).getSharedPreferences()
            mEventBus =
                (mContext.applicationContext as CrewMobileApplication).eventBus
            gson = Gson()
            // The client reads its UUID through sharedPreferencesUtils, so the preferences must be
            // fetched first, and the listener can only be added once the client exists.
            mPubNub = initPubNubClient()

            listener = PubSubPnCallback()
            listener?.let {
                mPubNub?.addListener(it)

            }
            // May still be null here; fetchListOfSubscribedChannels looks it up again before
            // building own channel names.
            mProfile = (mContext.applicationContext as CrewMobileApplication).profile

    }

    constructor() {}

    /**
     * The notification shapes that getMessagesCount derives from the new-chat and regular-message
     * counters.
     */
    enum class InputChatMessagesHandler {
        ONE_REGULAR_MESSAGE,
        ONE_NEW_CHAT,
        MULTIPLE_NEW_CHAT,
        MULTIPLE_REGULAR_MESSAGE,
        NEW_CHAT_REGULAR_MESSAGE,
        NO_MESSAGES
    }

    /**
     * Entries added by checkIfNewChatWasAdded are decoded names, while the listener adds a
     * new_chat message's text, which createListOfSubscribedChannels treats as an encoded name;
     * this is why removal tries both forms.
     */
    protected var newChatList =
        ArrayList<String>()
        private set

    // check if new chat was added
    private fun checkIfNewChatWasAdded() {
        // Compares the most recently inserted key with the channel saved on the previous run. When
        // they differ and the trigger was not the user's own message, the channel counts as a new
        // chat. Example: saved "ab_X" and last key "cd_Y" give a counter increase, "cd_Y" added to
        // newChatList, and an event posted with a null message. The caller checks that the map is
        // not empty.
        subscribedChannels?.let {
            val tempStr =
                sharedPreferencesUtils.retrieveString("SHARED_PREFS_LAST_SUBSCRIBED_CHANNEL")
            val set = it.keys.toTypedArray()
            if (set[it.size - 1] != tempStr && tempStr != null && tempStr.isNotEmpty() && !sameSenderAndReceiver) {
                newChatCounter++
                newChatList.add(tempStr)
                mEventBus?.postSticky(ChatMessageReceivedEvent(null))
            }
        }
    }

    // store last subscribed channel
    private fun storeLastNewChat() {
        // Saves the last inserted key as the baseline for the next check; it runs after
        // checkIfNewChatWasAdded, or the check would compare the key with itself.
        subscribedChannels?.let {
            val set = it.keys.toTypedArray()
            sharedPreferencesUtils.store(
                "SHARED_PREFS_LAST_SUBSCRIBED_CHANNEL",
                set[it.size - 1]
            )
        }
    }

    /**
     * Returns the live map; the fallback is a fresh empty map, so changes made to it are not kept.
     */
    val myChannels: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>
        get() = subscribedChannels ?: LinkedHashMap()


    /**
     * Cases are tried in order. Example: new 2 and regular 0 fail the first three cases and match
     * MULTIPLE_NEW_CHAT; new 1 and regular 3 match NEW_CHAT_REGULAR_MESSAGE; new 0 and regular 0
     * fall through to NO_MESSAGES.
     */
    fun getMessagesCount(): InputChatMessagesHandler {
            when {
                newChatCounter == 1 && regularMessageCounter == 0 -> {
                    return InputChatMessagesHandler.ONE_NEW_CHAT
                }
                newChatCounter == 0 && regularMessageCounter == 1 -> {
                    return InputChatMessagesHandler.ONE_REGULAR_MESSAGE
                }
                newChatCounter > 0 && regularMessageCounter > 0 -> {
                    return InputChatMessagesHandler.NEW_CHAT_REGULAR_MESSAGE
                }
                newChatCounter > 1 && regularMessageCounter == 0 -> {
                    return InputChatMessagesHandler.MULTIPLE_NEW_CHAT
                }
                newChatCounter == 0 && regularMessageCounter > 1 -> {
                    return InputChatMessagesHandler.MULTIPLE_REGULAR_MESSAGE
                }
                else -> {
                    return InputChatMessagesHandler.NO_MESSAGES
                }
            }
        }

    private fun initPubNubClient(): PubNub {
        // Keys, origin and the TLS flag come from resources, and the UUID comes from
        // UiUtil.getAppInstanceUUID over local storage.
        val pnConfig = PNConfiguration()
        pnConfig.subscribeKey = mContext.resources.getString(R.string.pubnub_subscribe)
        pnConfig.publishKey = mContext.resources.getString(R.string.pubnub_publish)
        pnConfig.uuid = UiUtil.getAppInstanceUUID(sharedPreferencesUtils)
        pnConfig.origin = mContext.resources.getString(R.string.pubnub_origin)
        pnConfig.isSecure = mContext.resources.getBoolean(R.bool.pubnub_secure)

        return PubNub(pnConfig)
    }


    /**
     * Only adds a listener when none is set, so calling it twice does not register duplicates.
     */
    fun setListener() {
        if (listener == null) {
            listener = PubSubPnCallback()
            mPubNub?.addListener(listener!!)
        }
    }

    fun subscribe(channelName: String?) {
        channelName?.let {
            // Subscribes to the Base64 form of the name, so the listener later reports that
            // encoded channel.
            mPubNub?.subscribe()?.channels(listOf(encryptChannelName(it)))?.execute()
        }
    }

    fun publish(channelName: String?, chatMessages: CrewMobileChatMessage, callback: PNCallback<PNPublishResult?>? = null) {


        channelName?.let {
            // Overwrites any timestamp the caller set, so the message carries its send time in
            // milliseconds.
            chatMessages.timestamp = System.currentTimeMillis()
            mPubNub?.publish()
                ?.message(chatMessages)
                ?.channel(encryptChannelName(it))
                ?.async(object : PNCallback<PNPublishResult?> {
                    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                        // the caller learns the outcome, so a message that was not sent is not lost silently
                        callback?.onResponse(result, status)
                    }
                })
        }
    }


    // fetch channel history

    fun fetchHistory(
        channelName: String?,
        startTime: Long,
        callback: PNCallback<PNHistoryResult?>
    ) {
        // Zero or less means start just past the present; each request asks for at most 30
        // messages.
        var newStartTime = startTime
        if (newStartTime <= 0) {
            // one hour ahead, in timetoken units
            newStartTime = (System.currentTimeMillis() + java.lang.Long.valueOf("3600000")) * 10000
        }
        channelName?.let {
            mPubNub?.history()
                ?.channel(encryptChannelName(it))
                ?.start(newStartTime)
                ?.count(30)
                ?.async(callback)
        }
    }

    /**
     * Wraps each history item with the given channel and no publisher; a null list or null channel
     * gives an empty list.
     */
    fun getListPubSubPojoFromHistory(
        list: ArrayList<PNHistoryItemResult>?,
        channelName: String?
    ): ArrayList<PubNubMessageObject> {
        val listPubNubObject =
            ArrayList<PubNubMessageObject>()

        if (channelName != null && list != null) {
            for (item in list) {
                listPubNubObject.add(
                    migrateFromPNHistoryItemTOPubSubPojo(
                        item,
                        channelName
                    )
                )
            }
        }


        return listPubNubObject
    }


    /**
     * Records a channel and its members without subscribing; an existing key is replaced.
     */
    fun addChannelToSubscribedListManually(channelName: String?, members: ArrayList<CrewMobileChatMember>?) {
        if (channelName != null && members != null) {
            subscribedChannels?.put(channelName, members)
        }
    }

    fun refreshSubscribedChannelList() {
        // Runs on the IO dispatcher. historyItems lives across every page of all four own
        // channels, so each page is added to it and the whole list is processed again, with
        // containsKey stopping a channel from being added twice.
        CoroutineScope(Dispatchers.IO).launch {
            val historyItems = ArrayList<PNHistoryItemResult>()
            refreshSubscribedChannelList(object : PNCallback<PNHistoryResult?> {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                    if (result != null && result.messages.size > 0) {
                        historyItems.addAll(result.messages)
                        createListOfSubscribedChannels(historyItems)
                    } else {
                        startTimestamp = -1
                    }
                }
            }, startTimestamp)
        }
    }

    fun createListOfSubscribedChannels(
        privateChannelHistory: List<PNHistoryItemResult>
    ) {
        // Each entry's message text is Base64-decoded to a channel name. A new_chat adds that
        // channel once with its members, an avatar entry competes for the newest avatar, and other
        // types are skipped.
        for (item in privateChannelHistory) {
            val messageFromHistory = getMessageFromHistoryItem(item)
            val channel = decryptChannelName(messageFromHistory.message)
            if (messageFromHistory.type == "new_chat" && subscribedChannels?.containsKey(channel) == false) {
                subscribedChannels?.put(channel, messageFromHistory.members)
            } else {
                if (messageFromHistory.type == "avatar") {
                    setAvatarMessage(messageFromHistory)
                }
            }
        }

        // The new-chat check must run before the last key is stored.
        subscribedChannels?.let {
            if (it.size>0) {
                checkIfNewChatWasAdded()
                storeLastNewChat()
            }
        }


        // Subscribes again to every known channel on each call; empty names, such as those from
        // undecodable entries, are skipped.
        subscribedChannels?.let {
            for (channel in it.keys) {
                if (!TextUtils.isEmpty(channel)) {
                    subscribe(channel)
                }
            }
        }
    }


    /**
     * Keeps the avatar with the newest timestamp and posts its message text; an equal or older
     * timestamp changes nothing.
     */
    private fun setAvatarMessage(message: CrewMobileChatMessage) {
        if (avatarMessage == null) {
            avatarMessage = message
            mEventBus?.postSticky(AvatarUrlReceived(message.message))
        } else if (message.timestamp > avatarMessage!!.timestamp) {
            avatarMessage = message
            mEventBus?.postSticky(AvatarUrlReceived(message.message))
        }
    }


    private fun getMessageFromHistoryItem(
        pnHistoryItemResult: PNHistoryItemResult
    ): CrewMobileChatMessage {
        val chatMessage = CrewMobileChatMessage()

        val entry = pnHistoryItemResult.entry
        // Non-object entries and parse failures return a default CrewMobileChatMessage.
        if (entry.isJsonObject) {
            try {
                var jsonObject = JSONObject(entry.asJsonObject.toString())
                // If the fields sit under a "nameValuePairs" key, that inner object is used
                // instead.
                jsonObject = if (jsonObject.has("nameValuePairs")) {
                    jsonObject.optJSONObject("nameValuePairs")
                } else {
                    jsonObject
                }
                return CrewMobileChatMessage(jsonObject)
            } catch (e: Exception) {
                // in case cast of message wrong
            }
        }
        return chatMessage
    }

    fun refreshSubscribedChannelList(
        callBack: PNCallback<PNHistoryResult?>,
        startTime: Long
    ) {
        fetchListOfSubscribedChannels(callBack, startTime)
    }

    // Fetch list of own "new Chat" messages from history from own channels
    private fun fetchListOfSubscribedChannels(
        callback: PNCallback<PNHistoryResult?>,
        startTime: Long
    ) {
        // A missing profile is looked up again; a NullPointerException ends the refresh without
        // calling back.
        if (mProfile == null) {
            try {
                mProfile = (mContext.applicationContext as CrewMobileApplication).profile

            } catch (e: NullPointerException) {
                return
            }

        }
        var timestamp = startTime
        // Zero or less starts from now, with milliseconds scaled by 10000 to the timetoken scale.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis() * 10000
        }
        val username = (mContext.applicationContext as CrewMobileApplication).user?.userName
        mProfile?.let {
            if (username != null) {
                // With no username or no connection, no request is made and the callback is never
                // called.
                if (NetworkUtils.isConnectingToInternet(mContext)) {
                    createListOfOwnChannels(callback, timestamp, username, it.hashId)
                }
            }
        }
    }

    // creating listof all 4 own channels
    protected fun createListOfOwnChannels(
        callback: PNCallback<PNHistoryResult?>,
        timestamp: Long,
        username: String?,
        hashId: String
    ) {
        // Example: username "jdoe" and hashId H give "jd_H", "JD_H", "jD_H" and "Jd_H".
        val channels = ArrayList<String>()

        val locale = Locale.getDefault()
        // The username needs at least two characters for these substrings.
        val firstTwoLettersLowerCase: String? =username?.lowercase(locale)?.substring(0, 2)
        val firstTwoLettersUpperCase: String? =username?.uppercase(locale)?.substring(0, 2)
        val firstLetterLCUpperLCUpperC =
            username?.substring(0, 1)?.lowercase(locale) + username?.substring(1, 2)?.uppercase(locale)
        val firstLetterLCUpperLCLowerC =
            username?.substring(0, 1)?.uppercase(locale) + username?.substring(1, 2)?.lowercase(locale)

        channels.add("${firstTwoLettersLowerCase}_$hashId")
        channels.add("${firstTwoLettersUpperCase}_$hashId")
        channels.add("${firstLetterLCUpperLCUpperC}_$hashId")
        channels.add("${firstLetterLCUpperLCLowerC}_$hashId")

        // All four requests share one callback and run independently, so their pages can
        // interleave.
        for (z in 0..3) {
            fetchHistoryFromOwnChannel(encryptChannelName(channels[z]),callback, timestamp)
        }

    }

    protected fun fetchHistoryFromOwnChannel(
        channelName: String,
        callback: PNCallback<PNHistoryResult?>,
        timestamp: Long
    ) {
        // Pages backwards through one channel; the caller's callback sees every page, empty ones
        // included.
        mPubNub?.history()
            ?.channel(channelName)?.start(timestamp)?.async(object : PNCallback<PNHistoryResult?> {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                    callback.onResponse(result, status)
                    if (result != null && result.messages.size > 0) {
                        // Continues from this page's start timetoken; paging stops at the first
                        // null or empty page.
                        fetchHistoryFromOwnChannel(channelName, callback, result.startTimetoken)
                    }
                }
            })
    }


    private fun migrateFromPNHistoryItemTOPubSubPojo(
        item: PNHistoryItemResult,
        channel: String
    ): PubNubMessageObject {
        var messageToSave =
            CrewMobileChatMessage()
        // Unlike getMessageFromHistoryItem, this does no "nameValuePairs" unwrapping; a failed
        // parse keeps the default message.
        if (item.entry.isJsonObject) {
            try {
                messageToSave = JSONObject(item.entry.asJsonObject.toString()).let { CrewMobileChatMessage(it) }
            } catch (e: JsonParseException) {
            } catch (e: JSONException) {
            }
        }
        // A missing or non-positive timestamp falls back to the current time in milliseconds.
        val timestamp = if (messageToSave.timestamp > 0) {
            messageToSave.timestamp
        } else {
            System.currentTimeMillis()
        }
        return PubNubMessageObject(
            null,
            messageToSave, timestamp,
            channel
        )
    }


    /**
     * Case-insensitive match against the decoded keys; a null channel gives false.
     */
    fun isSubscribedToChannel(channel: String?): Boolean {
        channel?.let {
            subscribedChannels?.keys?.forEach {
                if (channel.equals(it, true))
                    return true
            }
        }

        return false

    }

    /**
     * Replaces both lists with new instances instead of clearing them.
     */
    fun clearCounter() {
        newChatCounter = 0
        regularMessageCounter = 0
        newChatList = java.util.ArrayList()
        newMessagesChatList = java.util.ArrayList()
    }


    fun removeChannelFromListOfNewChatOrMessages(channelName: String?) {
        channelName?.let {
            // Removes every occurrence with one decrement each; for example, [A, B, A] minus A
            // lowers the counter by 2.
            while (newMessagesChatList.remove(it)) {
                regularMessageCounter--
            }
            // Tries the plain name and then its Base64 form, since newChatList can hold either.
            while (newChatList.remove(it) || newChatList.remove(encryptChannelName(it))) {
                newChatCounter--
            }
        }
    }

    /**
     * Returns the Base64 text, without line wraps, of the name's UTF-8 bytes; "ab" becomes "YWI=",
     * and null gives an empty string.
     */
    fun encryptChannelName(channelName: String?): String {
        var encryptedChannelName = ""
        val encoding = "UTF-8"

        channelName?.let {
            try {
                val data = it.toByteArray(Charset.forName(encoding))
                encryptedChannelName = Base64.encodeToString(data, Base64.NO_WRAP)
            } catch (e: UnsupportedEncodingException) {

            }
        }

        return encryptedChannelName
    }

    /**
     * Reverses encryptChannelName; null or invalid Base64 gives an empty string.
     */
    fun decryptChannelName(encryptedChannelName: String?): String {
        var channelName = ""

        encryptedChannelName?.let {
            try {
                val data = Base64.decode(it, Base64.NO_WRAP)
                channelName = String(data, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
            } catch (e: IllegalArgumentException) {
            } catch (e: NullPointerException) {
            }
        }

        return channelName
    }

    /**
     * Only message events are handled; the other callbacks do nothing.
     */
    private inner class PubSubPnCallback : SubscribeCallback() {
        override fun status(pubnub: PubNub, pnStatus: PNStatus) {
            // none
        }

        override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
            // Reset on every message, so the flag only describes the latest one.
            sameSenderAndReceiver = false

            try {
                val pubSubMessage = JSONObject(pnMessageResult.message.asJsonObject.toString()).let { CrewMobileChatMessage(it) }

                val pubSubMessageObject = PubNubMessageObject(
                    pnMessageResult.publisher,
                    pubSubMessage,
                    pnMessageResult.timetoken,
                    pnMessageResult.channel
                )
                // in case if new chat and it was sent by you in other place
                if (pubSubMessageObject.message?.type == "new_chat" ||
                    pubSubMessageObject.message?.type == "avatar"
                ) {
                    // The user's own new_chat or avatar echo sets the flag and returns before
                    // anything is posted or counted.
                    if (pubSubMessageObject.message?.sender == mProfile?.getFullName()) {
                        sameSenderAndReceiver = true
                        return
                    }
                }
                // do not show empty messages or avatar messages, except duty swap schedule info from others
                if (TextUtils.isEmpty(pubSubMessageObject.message?.message) ||
                    pubSubMessageObject.message?.type == "avatar"
                ) {
                    // Empty or avatar messages are dropped, except duty_swap_schedule_info from
                    // someone else, which is posted and counted.
                    if (pubSubMessageObject.message?.type != "duty_swap_schedule_info") {
                        return
                    }
                    if (pubSubMessageObject.message?.sender == mProfile?.getFullName()) {
                        return
                    }
                }
                // Every message that passes the filters is posted, including the user's own
                // regular messages.
                mEventBus?.postSticky(ChatMessageReceivedEvent(pubSubMessageObject))

                // A new_chat stores its message text, while regular and duty-swap messages store
                // the decoded channel name.
                if (pubSubMessageObject.message?.type == "new_chat") {
                    newChatCounter++
                    pubSubMessageObject.message?.let { newChatList.add(it.message) }
                } else if (pubSubMessageObject.message?.type == "regular_message" ||
                    pubSubMessageObject.message?.type == "duty_swap_schedule_info"
                ) {
                    // The user's own messages from other devices are posted but not counted as
                    // unread.
                    if (pubSubMessageObject.message?.sender != mProfile?.getFullName()) {
                        regularMessageCounter++
                        newMessagesChatList.add(decryptChannelName(pubSubMessageObject.channel))
                    }
                }
            } catch (e: JsonParseException) {
            } catch (e: JSONException) {
            } catch (e: NullPointerException) {
            }
        }

        override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
            // none
        }

        override fun channel(pubnub: PubNub, pnChannelMetadataResult: PNChannelMetadataResult) {
            // none
        }

        override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {
            // none
        }


        override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {
            // none
        }

        override fun messageAction(
            pubnub: PubNub,
            pnMessageActionResult: PNMessageActionResult
        ) {
            // none
        }

        override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {
            // none
        }

        override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
            // none
        }
    }

    /**
     * Afterward the instance stays the singleton: setListener must be called again to receive
     * messages, and the profile is reloaded on the next refresh.
     */
    fun clearData() {
        listener?.let { mPubNub?.removeListener(it) }
        listener = null
        mPubNub?.unsubscribeAll()
        mProfile = null
        subscribedChannels = LinkedHashMap()
        avatarMessage = null
        clearCounter()
        Runtime.getRuntime().gc()
    }

}
