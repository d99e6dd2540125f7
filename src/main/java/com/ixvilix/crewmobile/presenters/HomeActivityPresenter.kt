/*
 * Coordinates the home screen's background work and routes its results to the view. On start it
 * asks for the notification permission on Android 13+ and, once that is settled, registers the
 * Firebase token and checks geofence check-in. It also subscribes to the user's PubNub chat
 * channel. Sticky EventBus events from pushes and chat lead to batch or leave-dashboard fetches,
 * navigation or chat popups. Batch-service broadcasts either refresh the dashboard or wipe the
 * session and return to login. The view, the cached token, the PubNub helper and a coroutine scope
 * are shared state, and EventBus and broadcast registration are driven by the view through the
 * contract methods.
 */
package com.ixvilix.crewmobile.presenters

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.HomeActivityContract
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.events.CloseFragmentsRelatedToOpenTimeOnSchedule
import com.ixvilix.crewmobile.events.FetchScheduleAfterNotificationEvent
import com.ixvilix.crewmobile.events.GCMNotificationReceivedEvent
import com.ixvilix.crewmobile.events.GCMTokenRefreshedEvent
import com.ixvilix.crewmobile.events.GeofenceCheckinAvailableEvent
import com.ixvilix.crewmobile.events.GoToDashboardEvent
import com.ixvilix.crewmobile.events.GoToScheduleEvent
import com.ixvilix.crewmobile.events.OpenTimeDropPairingEvent
import com.ixvilix.crewmobile.events.OpenTimeSwapPairingEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetLeaveDashboardBatchRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.services.BatchServices
import com.ixvilix.crewmobile.ui.components.dialogs.OpenTimeViolationsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.PubNubUtils.InputChatMessagesHandler.MULTIPLE_NEW_CHAT
import com.ixvilix.crewmobile.util.PubNubUtils.InputChatMessagesHandler.MULTIPLE_REGULAR_MESSAGE
import com.ixvilix.crewmobile.util.PubNubUtils.InputChatMessagesHandler.NEW_CHAT_REGULAR_MESSAGE
import com.ixvilix.crewmobile.util.PubNubUtils.InputChatMessagesHandler.ONE_NEW_CHAT
import com.ixvilix.crewmobile.util.UiUtil
import com.google.firebase.messaging.FirebaseMessaging
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeActivityPresenter(context: Context, view: HomeActivityContract.View) : BasePresenterImplementation<HomeActivityContract.View>(context), HomeActivityContract.Presenter {
    /**
     * Created once on first registration and reused, so deregisterForBatchDataUpdate passes the
     * same instance that was registered.
     */
    private var batchServiceBroadcastReceiver: BatchServiceBroadcastReceiver? = null
    private var sharedPreferences: LocalStorage? = null
    private var pubNubUtils: PubNubUtils? = null
    /**
     * Last FCM token seen by observeForToken; it starts null, so the first token received is
     * always sent to the server. The GCMTokenRefreshedEvent path does not update it.
     */
    private var token: String? = null
    /**
     * Parent of every coroutine launched through scope, so cancelling it would cancel them all
     * together.
     */
    private val parentJob = Job()

    // All the coroutines launched in this scope use the Default dispatcher
    private val coroutineContext: CoroutineContext = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)

    /**
     * pubNubUtils may still be null here; refreshChannelsInPubNub fetches it again when needed.
     */
    init {
        this.view = view
        sharedPreferences = mApplication.getSharedPreferences()
        pubNubUtils = mApplication.getPubNubUtils()
    }

    /**
     * A new filter on each access, holding both batch-service actions; updateTabData treats any
     * action other than dataupdated as the stop case.
     */
    internal val broadcastReceiverIntent: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.ixvilix.crewmobile.services.dataupdated")
            intentFilter.addAction("com.ixvilix.crewmobile.services.batchservicestopped")
            return intentFilter
        }

    private fun isCriticalNotificationsPresent(): Boolean {
        return mApplication.isCriticalPresent()
    }

    /**
     * A new explicit Intent on each access; its context is the view's activity.
     */
    private val batchServiceIntent: Intent
        get() = Intent(view?.getViewActivity(), BatchServices::class.java)

    /**
     * The permission check runs first because token registration and the geofence check only
     * happen on its granted path; chat setup does not depend on it.
     */
    override fun onStart() {
        checkPushNotificationPermissions()
        initPubNub()
    }

    /**
     * Reached directly from checkPushNotificationPermissions when no prompt is needed, and is also
     * a contract entry point for after the user grants.
     */
    override fun onPushPermissionsGranted() {
        registerForFirebaseToken()
        checkGeofenceCouldBeProceed()
    }

    /**
     * On API 33+ without POST_NOTIFICATIONS, it shows the rationale popup if Android says one is
     * due, otherwise it requests the permission, and it returns without continuing. Example: API
     * 34 after one earlier denial goes to showPushRationalePopup. Below 33, or when already
     * granted, it goes straight on to onPushPermissionsGranted.
     */
    private fun checkPushNotificationPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(view!!.getViewActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(view!!.getViewActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
                    view!!.showPushRationalePopup()
                } else {
                    view!!.requestPushPermissions()
                }
                return
            }
        }
        onPushPermissionsGranted()
    }

    /**
     * Does nothing when geofence check-in is disabled. With fine location granted it starts the
     * check-in-window location handling; otherwise it asks the view to request location
     * permission.
     */
    override fun checkGeofenceCouldBeProceed() {
        if (mApplication.isGeofenceCheckinEnabled()) {
            if (checkPermissions()) {
                view?.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
            } else view?.requestLocationPermissions()
        }
    }

    /**
     * An IllegalStateException from getInstance ends this step with no token request and no log.
     */
    private fun registerForFirebaseToken() {
        try {
            val firebaseMessaging = FirebaseMessaging.getInstance()
            observeForToken(firebaseMessaging)
        } catch (e: IllegalStateException) {

        }
    }

    /**
     * Guarded because EventBus throws if a subscriber registers twice; on registration, any sticky
     * events already posted are delivered at once to the matching handlers below.
     */
    override fun registerEventBus() {
        if (!mApplication.getEventBus().isRegistered(this)) {
            mApplication.getEventBus().register(this)
        }
    }

    /**
     * Same guard in reverse, so calling this when not registered does nothing.
     */
    override fun unregisterEventBus() {
        if (mApplication.getEventBus().isRegistered(this)) {
            mApplication.getEventBus().unregister(this)
        }
    }

    override fun registerForBatchUpdate() {
        registerForBatchDataUpdate()
    }

    /**
     * Runs only with chat enabled, a connection, and a user with a non-null userName. The channel
     * is the first two characters of the lowercased username, an underscore and the profile
     * hashId; for example "JSmith" with hashId "abc" gives "js_abc". The listener is set only
     * inside this same condition.
     */
    private fun initPubNub() {
        if (mApplication.isChatEnabled) {
            val connectedToInternet = NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)
            if (connectedToInternet && mApplication.user != null && mApplication.user?.userName != null) {
                if (pubNubUtils != null)
                    pubNubUtils!!.subscribe(mApplication.user?.userName?.lowercase(Locale.getDefault())?.substring(0, 2) + '_' + mApplication.profile?.hashId)
                pubNubUtils?.setListener()
            }
        }
    }

    /**
     * A null list returns early and leaves the indicator as it is; an empty list hides it;
     * otherwise the count is shown (three chats show 3).
     */
    override fun refreshNewMessagesInChat() {
        val subscribedChannelsList = pubNubUtils?.getNewMessagesChatList() ?: return
        if (subscribedChannelsList.size < 1) {
            view?.hideMessageIndicator()
        } else {
            view?.changeMessageIndicatorText(subscribedChannelsList.size)
        }
    }

    /**
     * Re-reads the helper from the application if init got null, then refreshes its channel list.
     */
    override fun refreshChannelsInPubNub() {
        if (pubNubUtils == null) pubNubUtils = mApplication.getPubNubUtils()
        pubNubUtils?.refreshSubscribedChannelList()
    }

    /**
     * Enqueued only when the application reports the batch service as not running, and only if a
     * view exists to supply the context.
     */
    override fun scheduleBatchService() {
        if (!mApplication.isBatchServiceRunning) {
            // 7648 is the job id of the batch service
            view?.let { JobIntentService.enqueueWork(it.getViewActivity(), BatchServices::class.java, 7648, batchServiceIntent) }
        }
    }

    /**
     * Navigation and the analytics tag both need a view; with no view nothing happens even if
     * critical notifications exist.
     */
    override fun goToNotificationIfCriticalPresent() {
        if (isCriticalNotificationsPresent()) {
            view?.let {
                NavigationUtils.navigateToNotifications(it.getViewActivity())
                mAnalytics?.tagEvent(UXActionName.HOME_NAVIGATE_TO_NOTIFICATIONS.actionName)
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it lets this run twice, or before registration, without crashing.
     */
    override fun deregisterForBatchDataUpdate() {
        try {
            (view?.getViewActivity() as HomeActivity).unregisterReceiver(batchServiceBroadcastReceiver)
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * Registers on every call with the same receiver instance.
     */
    private fun registerForBatchDataUpdate() {
        if (batchServiceBroadcastReceiver == null) batchServiceBroadcastReceiver = BatchServiceBroadcastReceiver()
        (view?.getViewActivity() as HomeActivity).registerReceiver(batchServiceBroadcastReceiver, broadcastReceiverIntent)
    }

    /**
     * On failure it logs and returns with this.token unchanged, so a later call tries again. On
     * success a token equal to the cached one is ignored; a different one is cached and sent to
     * the server. Example: two completions with the same token lead to one registration request.
     */
    private fun observeForToken(firebaseMessaging: FirebaseMessaging?) {
        firebaseMessaging?.token?.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("HomeActivityPresenter", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            if (token != this.token) {
                this.token = token
                handleIsRegistrationOfTokenNeeded(this.token!!)
            }
        }
    }

    /**
     * Forwards every token it receives; the equality filter is in observeForToken.
     */
    private fun handleIsRegistrationOfTokenNeeded(fcmRegistrationToken: String) {
        registerToken(fcmRegistrationToken)
    }

    /**
     * Sends nothing without a view. On success the sticky GCMTokenRefreshedEvent is removed so it
     * is not delivered again; on failure it stays, and the next EventBus registration delivers it
     * and retries the registration.
     */
    private fun registerToken(fcmRegistrationToken: String) {
        view?.let {
            crewMobileRequestHandler.registerToken(object : CrewMobileRequestCallback {
                override fun onRequestCompleted(jsonObject: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.REGISTER_REQUEST_SUCCESS.actionName)
                    removeStickyEvent(GCMTokenRefreshedEvent::class.java)
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.REGISTER_REQUEST_FAILED.actionName)
                }
            }, fcmRegistrationToken, it.getViewActivity())
        }
    }

    /**
     * Returns false when there is no view, so checkGeofenceCouldBeProceed then asks for location
     * permission.
     */
    private fun checkPermissions(): Boolean {
        return if (view != null) {
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(view!!.getViewActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        } else false
    }

    // Forwards batch service broadcasts to updateTabData
    protected inner class BatchServiceBroadcastReceiver : BroadcastReceiver() {
        /**
         * Runs on the main thread, as dynamically registered receivers do by default.
         */
        override fun onReceive(context: Context, intent: Intent) {
            updateTabData(intent)
        }
    }

    /**
     * Only an exact dataupdated match refreshes the dashboard; batchservicestopped and any other
     * action log the user out.
     */
    fun updateTabData(intent: Intent) {
        if ("com.ixvilix.crewmobile.services.dataupdated" == intent.action) {
            view?.updateDashboard()
        } else {
            clearCacheAndNavigateToLogin()
        }
    }

    /**
     * Hides progress, then deletes the cache directory and clears chat data, stored user fields
     * and application data, and only then opens login and removes the current screen.
     */
    private fun clearCacheAndNavigateToLogin() {
        view?.hideProgress()
        mContext.cacheDir.deleteRecursively()
        mApplication.getPubNubUtils()?.clearData()
        mApplication.getSharedPreferences().clearUserFields()
        mApplication.clearData()
        view?.let {
            NavigationUtils.navigateToLogin(it.getViewActivity())
            NavigationUtils.removeCurrentScreen(it.getViewActivity())
        }
    }

    /**
     * A null message goes straight to the chat list. Otherwise the branch follows PubNub's
     * message-count category: one new chat subscribes to the channel decrypted from the message,
     * several new chats refresh the channels and open the list, regular-message cases open the
     * list. A null helper or any other value does nothing.
     */
    override fun handleChatPopupCLick(messageReceivedEvent: ChatMessageReceivedEvent) {
        if (messageReceivedEvent.message == null) goToChatListActivity()
        else when (pubNubUtils?.getMessagesCount()) {
            ONE_NEW_CHAT -> pubNubUtils?.let {
                it.subscribe(it.decryptChannelName(messageReceivedEvent.message.message?.message))
            }
            MULTIPLE_NEW_CHAT -> {
                pubNubUtils?.refreshSubscribedChannelList()
                goToChatListActivity()
            }
            MULTIPLE_REGULAR_MESSAGE, NEW_CHAT_REGULAR_MESSAGE -> goToChatListActivity()
            else -> {}
        }
    }

    private fun goToChatListActivity() {
        view?.let { NavigationUtils.navigateToChatListActivity(it.getViewActivity()) }
    }

    /**
     * Shows progress and requests the "profile,broadcasts" batch. The sticky notification event is
     * removed as soon as the request is sent, not when it completes, so a failed request is not
     * retried by redelivery.
     */
    private fun fetchBatchData() {
        view?.let {
            it.showProgress()
            crewMobileRequestHandler.fetchBatchDataByDate(it.getViewActivity(), "profile,broadcasts", object : CrewMobileRequestCallback {
                override fun onRequestCompleted(jsonObject: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_SUCCESS.actionName)
                    handleBatchSuccessFlow(jsonObject!!)
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_FAILED.actionName)
                }
            })
            removeStickyEvent(GCMNotificationReceivedEvent::class.java)
        }
    }

    /**
     * The repository call runs on the IO dispatcher, and both outcomes switch to Main before
     * touching the view or analytics. A null response only tags the failure. removeStickyEvent
     * runs right after launch, before the request finishes. With the default null type, no cell is
     * added afterwards.
     */
    private fun fetchLeaveManagerDashboard(type: PushEventType? = null) {
        scope.launch {
            withContext(Dispatchers.IO) {
                val request = retrofitFactory.builder.create(GetRequest::class.java)
                val getLeaveDashboardBatchRepository = GetLeaveDashboardBatchRepository(request)
                val dashboardResponse = getLeaveDashboardBatchRepository.getDashboard()
                if (dashboardResponse != null) {
                    withContext(Dispatchers.Main) {
                        leaveDashboardSuccessful(dashboardResponse, type)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_REQUEST_FAILED.actionName)
                    }
                }
            }
        }
        removeStickyEvent(GCMNotificationReceivedEvent::class.java)
    }

    /**
     * The parsed Dashboard replaces the application's copy before the swap check, which reads it
     * back from there.
     */
    private fun leaveDashboardSuccessful(jsonObject: JSONObject, type: PushEventType?) {
        mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_REQUEST_SUCCESS.actionName)
        val dashboard = Dashboard(jsonObject)
        mApplication.leaveDashboard = dashboard
        checkIfThereIsPendingSwapRequest(type)
    }

    /**
     * Looks for the first leave request with action "SWAP", status TO_ACCEPT and ACCEPT among its
     * allowed actions. With type SWAP_CREATED a cell is added only if such a request exists; any
     * other non-null type adds a cell for that type whatever the search found; a null type adds
     * nothing. Progress is hidden in every case.
     */
    private fun checkIfThereIsPendingSwapRequest(type: PushEventType?) {
        val leaveSwap = mApplication.leaveDashboard?.leaveRequests?.firstOrNull {
            val allowedActions = it.allowedActions
            it.leaveAction == "SWAP"
                    && it.status == LeaveRequest.RequestsStatuses.TO_ACCEPT
                    && (allowedActions != null && allowedActions.contains(LeaveRequest.LeaveAllowedAction.ACCEPT))
        }
        if (leaveSwap != null && type == PushEventType.LEAVE_MANAGER_LEAVE_SWAP_CREATED) {
            view?.addLeaveSwapCell(PushEventType.LEAVE_MANAGER_LEAVE_SWAP_CREATED)
        } else if (type == PushEventType.LEAVE_MANAGER_LEAVE_SWAP_CREATED) {
        } else type?.let { view?.addLeaveSwapCell(it) }
        view?.hideProgress()
    }

    /**
     * The critical check comes before the schedule refresh, so the schedule is refreshed only when
     * no critical notification forces navigation.
     */
    fun handleBatchSuccessFlow(jsonObject: JSONObject) {
        view?.hideProgress()
        storeDataFromBatch(jsonObject)
        goToNotificationIfCriticalPresent()
        if (!isCriticalNotificationsPresent()) view?.refreshSchedule()
    }

    /**
     * Notifications are replaced outright, but the parsed schedule is only merged into an existing
     * one; if there is none yet, it is not stored.
     */
    private fun storeDataFromBatch(jsonObject: JSONObject) {
        mApplication.notifications = Notifications(jsonObject)
        broadcastsParser.getBroadcastsFromBatch(jsonObject)
        val schedule = Schedule(jsonObject)
        if (mApplication.schedule != null) {
            mApplication.schedule?.add(schedule)
        }
    }

    // region Event bus subscribers

    @Subscribe(sticky = true)
    fun onEvent(event: GCMTokenRefreshedEvent) {
        // Only a non-null token is registered, and the sticky event stays posted until
        // registration succeeds.
        if (event.token != null) {
            registerToken(event.token!!)
        }
    }

    /**
     * Dispatch by push type. The batch and round-opened branches remove the sticky event inside
     * their fetch methods, and the approved/denied, swap and fallback branches remove it here. The
     * publish-finished branch does not remove it, so it is delivered again on the next
     * registration.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: GCMNotificationReceivedEvent) {
        if (PushEventType.BatchDataNotifications.contains(event.type)) {
            fetchBatchData()
        } else if (event.type == PushEventType.LEAVE_MANAGER_AD_HOC_LEAVE_APPROVED
                || event.type == PushEventType.LEAVE_MANAGER_AD_HOC_LEAVE_DENIED) {
            view?.updateLeaveBadge()
            removeStickyEvent(GCMNotificationReceivedEvent::class.java)
        } else if (event.type == PushEventType.LEAVE_MANAGER_ANNUAL_EVENT_ROUND_OPENED
                || event.type == PushEventType.LEAVE_MANAGER_AD_HOC_EVENT_OPENED) {
            fetchLeaveManagerDashboard()
        } else if (event.type == PushEventType.LEAVE_MANAGER_ANNUAL_LEAVES_PUBLISH_FINISHED) {
            view?.updateLeaveBadge()
            view?.addLeavePublishedCell()
        } else if (PushEventType.LeaveManagerSwap.contains(event.type)) {
            checkIfRequestIsStillAvailable(event)
            removeStickyEvent(GCMNotificationReceivedEvent::class.java)
        } else {
            removeStickyEvent(GCMNotificationReceivedEvent::class.java)
        }
    }

    /**
     * Progress shown here is hidden by checkIfThereIsPendingSwapRequest once the dashboard
     * arrives.
     */
    private fun checkIfRequestIsStillAvailable(event: GCMNotificationReceivedEvent) {
        view?.showProgress()
        fetchLeaveManagerDashboard(event.type)
    }

    /**
     * The sticky event is removed even when there is no view, so it is never delivered twice.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: FetchScheduleAfterNotificationEvent) {
        view?.let {
            it.hideProgress()
            goToNotificationIfCriticalPresent()
            if (!isCriticalNotificationsPresent()) {
                view?.refreshSchedule()
                view?.updateDashboard()
            }
        }
        removeStickyEvent(FetchScheduleAfterNotificationEvent::class.java)
    }

    /**
     * The event is not removed here, so while it stays posted each new registration navigates to
     * the dashboard again.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: GeofenceCheckinAvailableEvent) {
        view?.navigateToDashboard()
    }

    /**
     * Runs on the main thread. The unread count always updates, but a popup needs at least 30
     * seconds since the last one, a non-null message and a sender other than the user's own full
     * name. Example: last popup at 100000 ms and a message at 120000 ms gives 130000, which is not
     * below 120000, so the event is removed instead. Unknown message types show an empty text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEvent(messageReceivedEvent: ChatMessageReceivedEvent) {
        pubNubUtils?.getNewMessagesChatList()?.let { view?.changeMessageIndicatorText(it.size) }
        pubNubUtils?.let {
            if (it.showedMessageTimestamp + 30000 < System.currentTimeMillis() && messageReceivedEvent.message != null && messageReceivedEvent.message.message?.sender != mApplication.profile?.getFullName()) {
                var textMessage = ""
                pubNubUtils?.showedMessageTimestamp = System.currentTimeMillis()
                when (messageReceivedEvent.message.message?.type) {
                    "new_chat" -> textMessage = mContext.getString(R.string.chat_invitation_to_chat)
                    "regular_message" -> textMessage = mContext.getString(R.string.chat_direct_message_from)
                }
                view?.showChatPopupLayout(textMessage, messageReceivedEvent)
            } else removeStickyEvent(ChatMessageReceivedEvent::class.java)
        } ?: removeStickyEvent(ChatMessageReceivedEvent::class.java)
    }

    /**
     * Navigates and then removes the event so a later registration does not navigate again.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: GoToScheduleEvent) {
        view?.navigateToSchedule()
        removeStickyEvent(GoToScheduleEvent::class.java)
    }

    /**
     * Same pattern as the schedule event, for the dashboard.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: GoToDashboardEvent) {
        view?.navigateToDashboard()
        removeStickyEvent(GoToDashboardEvent::class.java)
    }

    /**
     * Removal after handling keeps the fragments from being closed again on re-registration.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: CloseFragmentsRelatedToOpenTimeOnSchedule) {
        view?.removeFragments()
        removeStickyEvent(CloseFragmentsRelatedToOpenTimeOnSchedule::class.java)
    }

    // endregion
    @Subscribe
    fun onEvent(event: OpenTimeDropPairingEvent) {
        // Non-sticky, so it is delivered only while the presenter is registered; true selects the
        // drop flow.
        showAppropriateFragmentOrError(event.sDate, event.eDate, event.pairing, true)
    }

    @Subscribe
    fun onEvent(event: OpenTimeSwapPairingEvent) {
        // false selects the swap flow.
        showAppropriateFragmentOrError(event.sDate, event.eDate, event.pairing, false)
    }

    /**
     * When pairing, start and end are all null, it shows the error dialog with count 1 and a third
     * argument that differs between drop and swap, then returns. Otherwise it uses the violations
     * list for the chosen type: a null or empty list opens the drop/swap fragment, and any
     * violations are each mapped to a label followed by " <br><br>" and joined. Example: two
     * violations A and B give "A <br><br>B <br><br>" with count 2.
     */
    private fun showAppropriateFragmentOrError(startDate: Date?, endDate: Date?, data: CrewPairingDetails?, isDropType: Boolean) {
        val errorMessage: String = if (isDropType) "There is no pairing to drop for the selected date" else "There is no pairing to swap for the selected date"
        if (data == null && endDate == null && startDate == null) {
            val openTimeViolationsDialogFragment: DialogFragment = if (isDropType) OpenTimeViolationsDialogFragment(errorMessage, 1, false) else OpenTimeViolationsDialogFragment(errorMessage, 1, true)
            view?.getCAFragmentManager()?.beginTransaction()?.let { openTimeViolationsDialogFragment.show(it, FullScreenDialog.TAG) }
            return
        }
        val violationsList = if (isDropType) data?.dropViolations else data?.swapViolations
        if (violationsList == null || violationsList.isEmpty()) {
            view?.showFragmentForDropOrSwapPairings(startDate!!, endDate!!, isDropType, data)
        } else {
            var messageBody = ""
            for (violations: ReviewOpenTimeCrewResult.OpenTimeViolations in violationsList) {
                val message = UiUtil.mapEnumOpenTimeViolationToUserFriendlyLabel(violations)
                val violationMessage = "$message <br><br>"
                messageBody = messageBody + violationMessage
            }
            val openTimeViolationsDialogFragment: DialogFragment = OpenTimeViolationsDialogFragment(messageBody, violationsList.size, false)
            view?.getCAFragmentManager()?.beginTransaction()?.let { openTimeViolationsDialogFragment.show(it, FullScreenDialog.TAG) }
        }
    }

}
