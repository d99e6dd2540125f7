package com.ixvilix.crewmobile.presenters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.ChatActivityContract
import com.ixvilix.crewmobile.data.model.CrewMember
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMessage
import com.ixvilix.crewmobile.data.model.pubnub.DutySwapInChatScheduleExtract
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.dutyswapchatintegration.DutySwapInChatManager
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ChatActivitySummary
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.ui.components.listeners.bidding.DutySwapDataRecognizedListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Arrays
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivityPresenter(context : Context, view: ChatActivityContract.View) : BasePresenterImplementation<ChatActivityContract.View>(context), ChatActivityContract.Presenter , DutySwapDataRecognizedListener {

    private var userHashId: String? = null
    private var tenantIdentifier: String? = null
    protected var channelName: String? = null
        private set
    private var loading: Boolean = false
    private var startTimestamp: Long = -1
    private var historyMessagesList: ArrayList<PNHistoryItemResult>? = null
    private var members: ArrayList<CrewMobileChatMember>? = null
    private var crewMembers: ArrayList<CrewMember>? = null
    private var mMember: CrewMember? = null
    private var pubNubMessageObject: PubNubMessageObject? = null
    protected var pubNubUtils: PubNubUtils? = null
        private set
    private var chatIntegrationManager: DutySwapInChatManager? = null
    // A message the service did not take is reported, so the user knows it was not sent.
    private val publishCallback = object : PNCallback<PNPublishResult?> {
        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
            if (status.isError) {
                view?.handleError()
            }
        }
    }

    init {
        this.view = view
        onCreatePresenter()
    }

    /**
     * Checks if it is a single person chat or group chat
     * @return Boolean determining if it is single person chat or group chat
     */
    private fun isSinglePersonChat(): Boolean {
        // True also when the intent has no extras at all.
        val extras = view?.getActivityIntent()?.extras
        return !(extras != null && extras.containsKey("EXTRA_CREW_LIST"))
    }

    /**
     * Returns a an array of {@link CrewMobileChatMember} based on the current user data and on the CREW member
     * @return - Return a one{@link CrewMobileChatMember} for CREW member and {@link CrewMobileChatMember} for the
     * current user
     */
    protected fun getChatMembersOneToOneChat(): ArrayList<CrewMobileChatMember> {
        val toReturn = ArrayList<CrewMobileChatMember>()
        val chatCrewMembder = CrewMobileChatMember()
        // With mMember null, the template yields "null null".
        chatCrewMembder.name = mMember?.firstName + " " + mMember?.lastName
        toReturn.add(chatCrewMembder)

        val chatSelf = CrewMobileChatMember()
        chatSelf.name = mApplication?.profile?.getFullName()
        chatSelf.profile_url = mApplication?.profile?.pictureUrl
        toReturn.add(chatSelf)


        return toReturn
    }

    /**
     * Return an array of {@link CrewMobileChatMember} for all the people from <b>activityFly</b>
     * @return - Return an array of {@link CrewMobileChatMember} for all the people from <b>activityFly</b>
     */
    protected fun getChatMembers(): ArrayList<CrewMobileChatMember> {
        val toReturn = ArrayList<CrewMobileChatMember>()

        if (crewMembers != null) {
            for (crewMember in crewMembers!!) {
                val chatCrewMembder = CrewMobileChatMember()
                chatCrewMembder.name = crewMember.firstName + " " + crewMember.lastName
                toReturn.add(chatCrewMembder)
            }
        }

        return toReturn
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        // The manager exists only when the assistant is enabled. Otherwise every
        // chatIntegrationManager call here does nothing.
        if (mApplication?.dutySwapInChatAssistantEnabled == true) {
            chatIntegrationManager = DutySwapInChatManager(this)
        }

        pubNubUtils = mApplication?.getPubNubUtils()
        userHashId = mApplication?.profile?.hashId
        // Tenant id is the first two characters of the user name, lowercased with non-letters
        // removed: "AB123" gives "ab", "A1xyz" gives "a". It needs a user name of at least two
        // characters.
        tenantIdentifier = mApplication?.user?.userName?.substring(0,2)?.toLowerCase(Locale.getDefault())?.replace(Regex("[^A-Za-z]"), "")

    }

    override fun resume() {
        super.resume()
        // Re-read on every resume so calls use the application's current instance. History is then
        // reloaded and the channel resubscribed; subscription is skipped while the channel name is
        // null.
        pubNubUtils = mApplication?.getPubNubUtils()
        grabHistoryFromChannel(channelName)
        subscribeToNewChannel(channelName)
    }

    /**
     * Only the keyboard is hidden here. The base pause runs at ON_STOP instead.
     */
    override fun pause() {
        view?.hideKeyboard()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        super.pause()
    }

    /**
     * Used for handle the data coming from the ChatActivity
     */
    override fun handleInputIntents(intent: Intent?) {
        // Returns early, so an intent with EXTRA_CHANNEL_NAME never reaches the finish check at
        // the end.
        if (intent?.extras != null && intent.extras!!.containsKey("EXTRA_CHANNEL_NAME")) {
            pubNubUtils?.subscribe(intent.getStringExtra("EXTRA_CHANNEL_NAME"))
            grabHistoryFromChannel(intent.getStringExtra("EXTRA_CHANNEL_NAME"))
            channelName = intent.getStringExtra("EXTRA_CHANNEL_NAME")
            members = intent.getParcelableArrayListExtra<CrewMobileChatMember>("EXTRA_MEMBERS_LIST")
            return
        }

        // This branch is skipped when EXTRA_WHOLE_CREW is present, so a whole-crew intent that
        // also carries EXTRA_CREW_MEMBER is handled only by the whole-crew branch below.
        if (intent?.extras != null && intent.extras!!.containsKey("EXTRA_CREW_MEMBER") && intent.extras != null && !intent.extras!!.containsKey("EXTRA_WHOLE_CREW")) {
            mMember = intent.getParcelableExtra("EXTRA_CREW_MEMBER")
            // Must run after mMember is set, because the one-to-one member list reads it.
            members = getChatMembersOneToOneChat()

            view?.hideProgress()
            // The channel name is built before history and subscription, since both use it.
            createNewChannel()
            grabHistoryFromChannel(channelName)
            subscribeToNewChannel(channelName)

        }
        val isNewChat = intent?.extras != null && intent.extras!!.containsKey("EXTRA_NEW_CHAT")
        if (isNewChat) {
            pubNubMessageObject = intent.getParcelableExtra<PubNubMessageObject>("EXTRA_NEW_CHAT")

            // In a "new_chat" message, the message text carries the chat's channel name, encrypted
            // as sent. Otherwise the channel comes from the envelope. Either has to be decrypted.
            if (pubNubMessageObject?.message?.type == "new_chat") {
                val newChannel = pubNubUtils?.decryptChannelName(pubNubMessageObject?.message?.message)
                subscribeToNewChannel(newChannel)

                if (pubNubUtils != null) {
                    pubNubUtils?.addChannelToSubscribedListManually(newChannel, pubNubMessageObject?.message?.members)
                }

                pubNubUtils?.refreshSubscribedChannelList()

                grabHistoryFromChannel(newChannel)
                members = pubNubMessageObject?.message?.members
                channelName = newChannel
            } else {
                grabHistoryFromChannel(pubNubUtils?.decryptChannelName(pubNubMessageObject?.channel))
                members = pubNubMessageObject?.message?.members
                channelName = pubNubUtils?.decryptChannelName(pubNubMessageObject?.channel)

            }

        }
        if (intent?.extras != null && intent.extras!!.containsKey("EXTRA_WHOLE_CREW")) {

            val activityFly = intent.getParcelableExtra<ActivityFly>("EXTRA_WHOLE_CREW")
            // crewMembers must be set before getChatMembers, which builds the list from it.
            crewMembers = intent.getParcelableArrayListExtra<CrewMember>("EXTRA_CREW_LIST")
            members = getChatMembers()
            mMember = intent.getParcelableExtra("EXTRA_CREW_MEMBER")

            view?.hideProgress()

            if (activityFly != null) {
                createChannelNameForWholeCrew(activityFly)
            }
            grabHistoryFromChannel(channelName)
            subscribeToNewChannel(channelName)
        }

        // Every path except the early return and an incoming new chat (whose message names its
        // channel) closes the activity unless a crew member with a hash id was supplied. A crew
        // record without one carries an empty id.
        if (!isNewChat && (mMember == null || mMember?.hashId.isNullOrEmpty())) {
            view?.finishActivity()
        }
    }

    /**
     * Used fr generating a channel description
     */
    override fun createChatNameForHeader() {
        // Nothing is set while the member list is null.
        if (members != null) {
            var description: String
            if (isSinglePersonChat()) {
                description = mContext!!.getString(R.string.chat_personal_room_chat_description)
            } else {
                description = UiUtil.getFormattedChannelNameForDescription(channelName)
            }
            view?.setHeaderTitle(description)
        }
    }

    /**
     * Generates the dat that will be send to the {@link ChatFragment}
     * @param bundle
     * @return - Returns a Bundle to be set as an argument to a {@link ChatFragment}
     */
    override fun populateBundleForFragment(bundle: Bundle): Bundle {
        // Messages are converted against the current channel name, so it must be set before the
        // fragment is built.
        bundle.putParcelableArrayList("MESSAGES_LIST", pubNubUtils?.getListPubSubPojoFromHistory(historyMessagesList, channelName))
        bundle.putParcelableArrayList("EXTRA_MEMBERS_LIST", members)

        return bundle
    }

    /**
     * Generates the Channel name
     */
    protected fun createNewChannel() {

        // Sorting the two hash ids makes both participants derive the same channel name whoever
        // starts the chat. With own id "k9" and member id "c2" under tenant "ab", both sides get
        // "ab_c2_k9". A missing id sorts first, so the finish check after the channel is built
        // still runs.
        var hashIds = arrayOfNulls<String>(2)
        hashIds[0] = userHashId
        hashIds[1] = mMember?.hashId
        Arrays.sort(hashIds, nullsFirst())

        channelName = "${tenantIdentifier}_${hashIds[0]}_${hashIds[1]}"

    }

    /**
     * Generates the Channel name for the whole crew
     * @param activityFly - ActivityFly object used for creating the name
     */
    protected fun createChannelNameForWholeCrew(activityFly: ActivityFly) {
        // Built from flight data only, so every crew member opening the same flight derives the
        // same channel. The layout is tenant_departure_arrival_flightNumber_date.
        channelName = "${tenantIdentifier}_${activityFly.flightKey.departureAirportCode}_${activityFly.flightKey.arrivalAirportCode}_${activityFly.flightKey.flightNumber}_${DataUtil.getDateStringUnderscoreDivided(activityFly.flightKey.flightDate)}"
    }

    /**
     * Grab the history for the given channel
     */
    override fun grabHistoryFromChannel(channel: String?) {
        // The loading flag stops overlapping fetches. It is cleared once the fetch has answered,
        // after the error branch, so later calls fetch again. The retry there still finds it set
        // and does nothing; made live, it would repeat without end while the error lasts.
        if (!loading) {
            loading = true
            // A null argument falls back to the stored channel name. The local shadows the field,
            // so the callback below names the field explicitly.
            val channelName = channel ?: this.channelName
            view?.showProgress()
            pubNubUtils?.fetchHistory(channelName, startTimestamp, object : PNCallback<PNHistoryResult?> {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                    if (status.isError) {
                        if (status.category.name == "PNUnexpectedDisconnectCategory") {
                            view?.handleError()
                        } else {
                            grabHistoryFromChannel(this@ChatActivityPresenter.channelName)
                        }
                    }
                    loading = false

                    if (result != null && result.messages.size > 0) {
                        // Stores the page's start timetoken so the next fetch continues from there
                        // instead of reloading the same page.
                        startTimestamp = result.startTimetoken.toLong()
                        historyMessagesList = ArrayList(result.messages)
                        val newList = pubNubUtils?.getListPubSubPojoFromHistory(historyMessagesList, channelName)
                        if (newList != null) {
                            view?.refreshFragmentsMessageList(newList)
                        }
                    }
                    view?.hideProgress()
                }
            })
        }
    }

    /**
     * Creates and sends message for the selected channel
     * @param text - Message OM that will be sent to the selected channel
     */
    override fun sendMessage(text: String) {
        val channelName = this@ChatActivityPresenter.channelName
        // The first message in a channel not yet subscribed also subscribes to it. It then
        // announces the encrypted channel name as a "new_chat" message on the sender's own channel
        // and on each recipient's personal channel "<tenant>_<hashId>". Later messages are only
        // published.
        if (this.pubNubUtils != null && !this.pubNubUtils!!.isSubscribedToChannel(channelName)) {
            subscribeToNewChannel(channelName)
            pubNubUtils?.publish(channelName, createChatMessage(text, false), publishCallback)
            pubNubUtils?.refreshSubscribedChannelList()
            publishNewChatToOwnChannel(pubNubUtils?.encryptChannelName(channelName))
            publishNewChatToChosenUser(pubNubUtils?.encryptChannelName(channelName))
        } else {
            pubNubUtils?.publish(channelName, createChatMessage(text, false), publishCallback)
        }
    }

    /**
     * Used for sending a custom message to the selected channel
     * @param msg - Message object that will be sent to the selected channel
     */
    override fun sendCustomMessage(msg: PubNubMessageObject) {
        val channelName = this@ChatActivityPresenter.channelName
        msg.message?.sender = mApplication?.profile?.getFullName()
        msg.message?.senderUrl = mApplication?.profile?.pictureUrl
        val members = getMembersForMessage()
        if (members != null && msg?.message != null) {
            msg?.message!!.members = members
        }
        if (channelName != null && msg?.message != null) {
            pubNubUtils?.publish(channelName, msg?.message!!, publishCallback)
        }
    }

    override fun removeChannelFromListOfNewChatOrMessages() {
        pubNubUtils?.removeChannelFromListOfNewChatOrMessages(channelName)
    }


    /**
     * Used for creating a regular message or new chart message
     * @param text - string containing the message
     * @param isNewChat - Boolean used to determine if the message is a new chat one
     */
    protected fun createChatMessage(text: String, isNewChat: Boolean): CrewMobileChatMessage {
        val msg = CrewMobileChatMessage()

        msg.type = if (isNewChat) "new_chat" else "regular_message"
        msg.sender = mApplication?.profile?.getFullName()
        msg.senderUrl = mApplication?.profile?.pictureUrl

        msg.message = text

        val members = getMembersForMessage()
        // When no members are found, the message keeps its default members value.
        if (members != null)
            msg.members = members

        msg.senderUrl = mApplication?.profile?.pictureUrl

        return msg
    }

    /**
     * Used to return an array of members for creating a one to one chat or group chat
     * @return - array of {@link CrewMobileChatMember}
     */
    private fun getMembersForMessage(): ArrayList<CrewMobileChatMember>? {
        // Precedence is an explicit member list, then the whole crew, then the single crew member,
        // and finally the members carried by an incoming new-chat object.
        val extras = view?.getActivityIntent()?.extras
        val members: ArrayList<CrewMobileChatMember>?
        if (extras != null && extras.containsKey("EXTRA_MEMBERS_LIST")) {
            members = extras.getParcelableArrayList<CrewMobileChatMember>("EXTRA_MEMBERS_LIST")
        } else if (extras != null && extras.containsKey("EXTRA_WHOLE_CREW")) {
            members = getChatMembers()
        } else if (extras != null && extras.containsKey("EXTRA_CREW_MEMBER")) {
            members = getChatMembersOneToOneChat()
        } else {
            members = pubNubMessageObject?.message?.members
        }
        return members
    }

    /**
     * Publishes a new chat message to the channel of the chosen crew member, or of every crew member for a whole crew chat
     * @param text - Encrypted channel name that will be published
     */
    protected fun publishNewChatToChosenUser(text: String?) {
        if (text != null) {
            // For a whole-crew chat every crew member is notified. A personal chat notifies only
            // mMember. Each creation is tagged once for analytics.
            val isWholeCrew = view?.getActivityIntent()?.extras?.containsKey("EXTRA_WHOLE_CREW") ?: false
            if (isWholeCrew) {
                crewMembers?.forEach {
                    crewMember ->
                    pubNubUtils?.publish("${tenantIdentifier}_" + crewMember.hashId, createChatMessage(text, true))
                }
                mAnalytics?.tagEvent(UXActionName.CHAT_CHANNEL_CREATED_FLIGHT.actionName)
            } else if (mMember != null) {
                pubNubUtils?.publish("${tenantIdentifier}_" + mMember?.hashId, createChatMessage(text, true))
                mAnalytics?.tagEvent(UXActionName.CHAT_CHANNEL_CREATED_PERSONAL.actionName)
            }

        }
    }

    /**
     * Publishes a new chat message to the current user's own channel
     * @param text - Encrypted channel name that will be published
     */
    protected fun publishNewChatToOwnChannel(text: String?) {
        if (text != null) {
            pubNubUtils?.publish("${tenantIdentifier}_" + userHashId, createChatMessage(text, true))
        }
    }

    /**
     * Subscribes to channel
     * @param text - Channel name that will subscribed to
     */
    protected fun subscribeToNewChannel(text: String?) {
        if (text != null) {
            pubNubUtils?.subscribe(text)
        }
    }

    /**
     * Sticky and on the main thread, so an event posted before registration is still delivered and
     * the view is touched on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEvent(messageReceivedEvent: ChatMessageReceivedEvent) {

        // Event channels arrive encrypted and are decrypted before being compared with the plain
        // channel name. Events for other channels are ignored and keep their unread marker.
        val encryptedChannel = pubNubUtils?.decryptChannelName(messageReceivedEvent?.message?.channel)
        val isCurrentChannel = channelName == encryptedChannel
        if (isCurrentChannel) {
            // Schedule info sent by someone else triggers a lookup in the user's own calendar for
            // comparison. The user's own schedule messages are shown like regular messages.
            if (messageReceivedEvent?.message?.message?.type == "duty_swap_schedule_info" && messageReceivedEvent?.message?.message?.sender != mApplication?.profile?.getFullName()) {
                chatIntegrationManager?.extractDataFromMyCalendarBasedOnReceived(messageReceivedEvent?.message?.message?.scheduleData)
            } else {
                view?.addMessageToChatFragmentList(messageReceivedEvent.message)
                chatIntegrationManager?.recognizeText(messageReceivedEvent?.message?.message?.message, true)
            }


            // The user is viewing this channel, so it is dropped from the new-chat/new-message
            // list.
            pubNubUtils?.removeChannelFromListOfNewChatOrMessages(channelName)
        }
    }

    override fun showSchedules(scheduleInfo: HashMap<String, ArrayList<ActivitySummaryInfo>>, isEmpty: Boolean, startDate: String, endDate: String) {
        val msgObject = PubNubMessageObject()
        // When isEmpty is true, an object without a message is still added to the list.
        if (!isEmpty) {


            val msg = CrewMobileChatMessage()
            val myScheduleExtra = DutySwapInChatScheduleExtract()
            myScheduleExtra.ownerStaffNumber = mApplication?.profile?.staffNumber
            myScheduleExtra.ownerName = mApplication?.profile?.getFullName()
            myScheduleExtra.activitiesByStartDate = reworkMap(scheduleInfo) as HashMap<String, ArrayList<ChatActivitySummary>>
            // Ordering through getFirstDate/getLastDate keeps start no later than end even when
            // the keys arrive reversed.
            myScheduleExtra.startDate = getFirstDate(startDate, endDate)
            myScheduleExtra.endDate = getLastDate(startDate, endDate)

            msg.type = "duty_swap_schedule_info"
            msg.sender = mApplication?.profile?.getFullName()
            msg.scheduleData = myScheduleExtra
            msgObject.timestamp = Date().time
            msgObject.message = msg
        }
        view?.addMessageToChatFragmentList(msgObject)
    }

    private fun getLastDate(startDate: String, endDate: String): Date {
        val dateStart = DataUtil.getDateFromDateKey(startDate)
        val dateEnd = DataUtil.getDateFromDateKey(endDate)
        return if (dateStart.before(dateEnd)) dateEnd else dateStart
    }

    private fun getFirstDate(startDate: String, endDate: String): Date {
        val dateStart = DataUtil.getDateFromDateKey(startDate)
        val dateEnd = DataUtil.getDateFromDateKey(endDate)
        return if (dateStart.before(dateEnd)) dateStart else dateEnd
    }

    override fun showSchedules(myScheduleInfo: HashMap<String, ArrayList<ActivitySummaryInfo>>, otherScheduleInfo: DutySwapInChatScheduleExtract, isEmpty: Boolean, startDate: String, endDate: String) {
        val msgObject = PubNubMessageObject()


        val msg = CrewMobileChatMessage()
        val myScheduleExtra = DutySwapInChatScheduleExtract()
        myScheduleExtra.ownerStaffNumber = mApplication?.profile?.staffNumber
        myScheduleExtra.ownerName = mApplication?.profile?.getFullName()
        myScheduleExtra.activitiesByStartDate = reworkMap(myScheduleInfo) as HashMap<String, ArrayList<ChatActivitySummary>>
        myScheduleExtra.startDate = getFirstDate(startDate, endDate)
        myScheduleExtra.endDate = getLastDate(startDate, endDate)
        msg.type = "duty_swap_schedule_info"
        // The sender is set to the other owner, so the entry shows as theirs. The user's own
        // schedule is attached for comparison.
        msg.sender = otherScheduleInfo.ownerName
        msg.myScheduleDataForComparison = myScheduleExtra
        msg.scheduleData = otherScheduleInfo
        msgObject.timestamp = Date().time
        msgObject.message = msg

        view?.addMessageToChatFragmentList(msgObject)

    }

    override fun showSchedulesForIndicators(myScheduleInfo: HashMap<String, ArrayList<ActivitySummaryInfo>>, isEmpty: Boolean, indicatorType: String, indicatorValue: ArrayList<String>) {
        val msgObject = PubNubMessageObject()


        val msg = CrewMobileChatMessage()
        val myScheduleExtra = DutySwapInChatScheduleExtract()
        myScheduleExtra.ownerStaffNumber = mApplication?.profile?.staffNumber
        myScheduleExtra.ownerName = mApplication?.profile?.getFullName()
        myScheduleExtra.activitiesByStartDate = reworkMap(myScheduleInfo) as HashMap<String, ArrayList<ChatActivitySummary>>
        msg.type = "duty_swap_schedule_info"
        msg.scheduleData = myScheduleExtra
        // Indicator results carry no start or end dates, only the indicator type and values.
        msg.schedulesForIndicators = true
        msg.indicatorType = indicatorType
        msg.indicatorsValue = indicatorValue
        msgObject.timestamp = Date().time
        msgObject.message = msg

        view?.addMessageToChatFragmentList(msgObject)

    }

    private fun reworkMap(scheduleInfo: java.util.HashMap<String, ArrayList<ActivitySummaryInfo>>): Map<String, ArrayList<ChatActivitySummary>> {
        // mutableMapOf returns a LinkedHashMap, which is a HashMap, so the casts by the callers
        // succeed.
        val returnMap = mutableMapOf<String, ArrayList<ChatActivitySummary>>()

        scheduleInfo.keys.forEach {
            returnMap[it] = transformActivitiesForDay(scheduleInfo[it])
        }
        return returnMap
    }

    private fun transformActivitiesForDay(activities: ArrayList<ActivitySummaryInfo>?): java.util.ArrayList<ChatActivitySummary> {
        val returnList = java.util.ArrayList<ChatActivitySummary>()
        // A day whose list is null becomes an empty list.
        activities?.forEach {
            returnList.add(it.toChatActivitySummary())
        }
        return returnList
    }

    override fun validateSwapDates(firstDate: Date?, secondDate: Date?): Boolean {
        // Without the assistant manager, no swap dates are valid.
        return chatIntegrationManager?.validateSwapDates(firstDate, secondDate) ?: false
    }
}
