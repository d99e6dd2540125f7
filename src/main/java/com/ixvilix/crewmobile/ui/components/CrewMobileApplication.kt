/*
 * Starts the app's dependency injection, applies the saved night mode, and registers a
 * connectivity receiver plus activity and process lifecycle observers, all in onCreate. After that
 * it acts as a process-wide holder of session state: feature flags derived from the permission
 * list passed to setPermissions, cached server data, lazily created helpers (analytics, keystore,
 * PubNub) and an airport cache keyed by IATA code. Many feature getters return true whenever
 * use20() is false, so the stored flags only matter from API version 2.0 on. The companion's
 * context and application are assigned at the start of onCreate and must not be read before it
 * runs. clearData resets most session fields and helper caches.
 */
package com.ixvilix.crewmobile.ui.components

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.analytics.GoogleAnalyticsImpl
import com.ixvilix.crewmobile.crewaccesscalendar.models.Month
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.data.model.NonFlightActivityTypes
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.Notifications20.ToastNotifications
import com.ixvilix.crewmobile.data.model.PushEvent
import com.ixvilix.crewmobile.data.model.User
import com.ixvilix.crewmobile.data.model.bidding.DutySwapPermissions
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.data.model.bidding.DutySwapValidDates
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapAcceptorsSchedule
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapInitiatorSchedules
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.GroupRank
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveDomains
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.EndDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalances
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.data.model.statistics.Statistics
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.AWSManager
import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.MinimalConfig
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.services.LocationService
import com.ixvilix.crewmobile.ui.components.receivers.NetworkStateReceiver
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.InstrumentationAppDynamicsUtils
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.SharedPreferencesUtils
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.di.assetsModule
import com.ixvilix.crewmobile.v2.core.di.chatModule
import com.ixvilix.crewmobile.v2.core.di.dashboardDesignManager
import com.ixvilix.crewmobile.v2.core.di.facadeModule
import com.ixvilix.crewmobile.v2.core.di.globalModule
import com.ixvilix.crewmobile.v2.core.di.locationModule
import com.ixvilix.crewmobile.v2.core.di.mapperModule
import com.ixvilix.crewmobile.v2.core.di.modelModule
import com.ixvilix.crewmobile.v2.core.di.serviceModule
import com.ixvilix.crewmobile.v2.core.di.storageModule
import com.ixvilix.crewmobile.v2.core.di.useCaseModule
import com.ixvilix.crewmobile.v2.core.di.viewModels
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.security.KeyStore
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.text.Regex

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Main class for application
 * initializing and getting main components (like server and shared preferences)
 */
class CrewMobileApplication : Application(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * These four are assigned from the Koin scope in onCreate, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var crewMobileServer: CrewMobileRequestHandler
    private lateinit var communityPortal: CommunityPortal
    private lateinit var baseUrlRepository: BaseUrlRepository
    private lateinit var broadcastsParser: BroadcastsParser

    /**
     * The JVM getter is renamed so it does not clash with the explicit getSharedPreferences()
     * function below, which returns the same object typed as LocalStorage.
     */
    @get:JvmName("sharedPreferencesUtils")
    lateinit var sharedPreferences: SharedPreferencesUtils
        private set
    /**
     * Created on demand by getKeyStoreUtils or setKeyStoreUtils, and stays null while
     * AndroidKeyStore cannot be opened.
     */
    private var keyStoreUtils: KeyStoreUtils? = null
    private var pubNubUtils: PubNubUtils? = null

    var calendarSelectionManager: BaseSelectionManager? = null
    var calendarSelectionManagerBackUp: BaseSelectionManager? = null
    var profile: Profile? = null
    var months: ArrayList<Month>? = null
    var leaveDomains: LeaveDomains? = null
    var monthsBackUp: ArrayList<Month>? = null
    var displayModeShouldBeApplied: Boolean? = false
    var leaveFabClicked: Boolean = false
    var swapFabClicked: Boolean = false
    var dutySwapRequests: DutySwapTradeRequests? = null
    var selectedEvent: ActivityBase? = null
    var nextAvailableActivity: ActivityBase = ActivityBase()
    var tradeBoardMyPosts: TradeBoardMyPosts? = null
    var tradeBoardMyResponses: TradeBoardMyResponses? = null
    var statistics: Statistics? = null
    var sede: Boolean = false
    var useAvatar: Boolean = false
    var dutySwapPermissions: DutySwapPermissions? = null
    var notifications: Notifications? = null
    var toastNotifications: ToastNotifications? = null
    /**
     * Read through to broadcastsParser on every access, so it reflects the parser's current list
     * and fails if used before onCreate.
     */
    val broadcasts: ArrayList<Broadcast>
        get() = broadcastsParser.broadcasts
    var leaveSlots: ArrayList<LeaveSlot>? = null
    var possibleOpenTimes: ArrayList<CrewPairingDetails>? = null

    var startLeaveDates: StartDates? = null
    var endDatesForSplit: ArrayList<EndDay>? = null
    var temporaryLeaveEndDays: ArrayList<EndDay>? = null

    var validDates: DutySwapValidDates? = null
    var availableStartDatesForSplit: StartDates? = null
    var tradeBoardValidDates: DutySwapValidDates? = null
    var displayModeWasChanged: Boolean? = null
    var isDisplayModeNightSetManually: Boolean? = null
    var isDisplayModeAuto: Boolean? = false
    var schedule: Schedule? = null
    var awsManager: AWSManager? = null
        private set
    var dutySwapAcceptorsPairings: DutySwapAcceptorsSchedule? = null
    var dutySwapInitiatorPairing: Pair<String, DutySwapInitiatorSchedules>? = null
    var isCanSeeLeaveManager = false
    var isCanSeeTradeBoard = false
    var isCanSeeFlightStats = false
    var isCanSeeDutySwap = false
    private var isCanSeeDutySwapNew = false
    /**
     * A locally set value that getBatchDataTimeStamp prefers over the server's value; clearData
     * sets it back to null.
     */
    private var batchDataTimeStamp: String? = null
    var appWasKilled = true
    var isNetworkAvailable = true
    private var darkMode: Boolean? = false
    var lastPublishedDayUTC: Date? = null
    private var isRecenciesEnabled = false
    var user: User? = null

    var tempLeaveDeassignDays: DeassignDays? = null

    private var leaveCreationProcess: Boolean? = null
    var leaveDashboard: Dashboard? = null
    var leaveBalances: LeaveBalances? = null
    private var leavesHistory: ArrayList<LeaveRequest>? = null
    var leaveActualRequests: ArrayList<LeaveRequest>? = null
    /**
     * The map instance itself never changes, and clearData does not touch it.
     */
    val bidSheets = hashMapOf<Int, BidSheetsForEvent>()

    var dutySwapInChatAssistantEnabled: Boolean? = false
    var isChatUser = false
    var chatUserName: String? = null
    private var requestsHistory: ArrayList<LeaveRequest>? = null
    var minimalConfig: MinimalConfig? = null
    var bidSheetsReceived = false

    /**
     * Written in onActivityStopped from the stopping activity; no other member shown here reads
     * it.
     */
    private var isActivityChangingConfigurations = false
    /**
     * Counts started activities: it goes up in onActivityStarted and down in onActivityStopped.
     */
    private var activityReferences = 0
    /**
     * Flipped by the process lifecycle callbacks onAppBackgrounded and onAppForegrounded, not by
     * the per-activity callbacks.
     */
    var isAppInBackground = false
        private set

    var isCriticalNotificationScreenVisible = false
    var isLoginScreenVisible = false
    var isSilentLoginProcess = false

    var nonFlightActivityTypes: NonFlightActivityTypes? = null

    private var leaveGroupRank: GroupRank? = null

    private var isGeofenceCheckinEnabled = false

    var lastKnownLocation: Location? = null
    var isBatchServiceRunning = false

    var isCanSeeSwapInAdHocEvents = false
        private set
    var isCanSeeSearchLeaves = false
        private set
    var isCanSeeOpenTime = false
        private set
    /**
     * Stays null until setPermissions runs. While it is null, setGeofenceCheckinEnabled always
     * stores false and setChatEnabled uses the saved preference instead.
     */
    private var permissions: ArrayList<String>? = null

    private var collectedCustomAttributes = arrayListOf<CustomDatedAttribute>()

    /**
     * Cache of airports keyed by their IATA code, filled by getAirport and addParsedAirport.
     * clearData swaps in a new empty map rather than clearing the old one.
     */
    var airportsMap = hashMapOf<String, AirportModel>()
        private set

    /**
     * Emptied in place by clearData.
     */
    var lastKnownEvents = hashMapOf<String, PushEvent>()
    var canSeePairingInAdvance = false
        private set

    var canSeeOffDayRequests = false
        private set

    private var isOfflineModeEnabled = false
    private var windowId = ""

    /**
     * True when the Espresso class can be loaded, meaning the process is running under
     * instrumented tests. The check runs once, on the first isRunningTest call.
     */
    private val runningTest by lazy {
        try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * The order matters here: the static references are set first, then Koin is started, then the
     * dependencies are resolved from it, and only after that are the preferences read.
     */
    override fun onCreate() {
        super.onCreate()
        application = this
        context = applicationContext
        // Every getKoinScope().get() below depends on this having run; starting Koin a second time
        // in the same process throws.
        startKoin {
            androidContext(this@CrewMobileApplication)
            modules(listOf(
                assetsModule, storageModule, globalModule,
                chatModule, dashboardDesignManager, locationModule,
                viewModels, facadeModule, modelModule, serviceModule, mapperModule, useCaseModule
            ))
        }
        // Each get() resolves the type from the property it is assigned to.
        communityPortal = getKoinScope().get()
        crewMobileServer = getKoinScope().get()
        broadcastsParser = getKoinScope().get()
        baseUrlRepository = getKoinScope().get()
        sharedPreferences = getKoinScope().get()
        //Try to apply night mode at the start
        try {
            // With dark mode saved, night mode is forced and counted as set manually. Otherwise
            // day mode is forced and the auto flag is loaded. Any exception is swallowed, which
            // leaves isDisplayModeNightSetManually null and isDisplayModeAuto false. darkMode is
            // not updated here; only setDarkMode sets it.
            if (sharedPreferences.retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE",
                    false)
            ) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                isDisplayModeNightSetManually = true
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                isDisplayModeNightSetManually = false
                isDisplayModeAuto = sharedPreferences.retrieveBoolean("SHARED_PREFS_AUTO_DARK_MODE",
                    false)
            }
        } catch (e: Exception) {
        }
        // The receiver is registered for the lifetime of the process, since nothing here
        // unregisters it.
        registerNetworkReciever()

        registerActivityLifecycleCallbacks(this)
        // Lets the ON_START and ON_STOP handlers below track the whole app moving between
        // foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Backing cache for getAnalytics. clearData sets it to null, so the next access builds a new
     * instance.
     */
    private var analyticsInstance: Analytics? = null

    /**
     * Renamed on the JVM so the property getter does not clash with the explicit getAnalytics()
     * function.
     */
    val analytics: Analytics
        @JvmName("analyticsProperty") get() = getAnalytics()

    fun getBatchDataTimeStamp(): String? {
        // TextUtils.isEmpty is true for both null and the empty string. For example, after
        // setBatchDataTimeStamp(null) the server handler's value is returned.
        return if (!TextUtils.isEmpty(batchDataTimeStamp)) {
            batchDataTimeStamp
        } else {
            crewMobileServer.getBatchDataTimeStamp()
        }
    }

    fun setBatchDataTimeStamp(batchDataTimeStamp: String?) {
        this.batchDataTimeStamp = batchDataTimeStamp
    }

    fun setPermissions(permissions: ArrayList<String>?) {
        // Each call stores the new list, so a later sign-in replaces the previous user's. Storing it
        // before the apply block matters: setChatEnabled and setGeofenceCheckinEnabled check the
        // stored list, and while it is null chat falls back to the saved preference.
        this.permissions = permissions
        // When the list is null, no flag changes. Each flag is set to exactly what the list
        // contains, so missing permissions turn flags off. For example, ["crewCanSeeDutySwap"] on
        // API 3.0 turns on duty swap, trade board and the new duty swap; below 3.0 the new duty
        // swap stays off.
        permissions?.apply {
            setChatEnabled(contains("crewCanSeeChat"))
            isOfflineModeEnabled = contains("crewCanSeeOfflineMode")
            canSeeProfileBasicInfo = contains("crewCanSeeCrewProfile")
            canSeeUnpublishedRosters = contains("crewCanSeeUnpublishedRosters")
            canSeeProfileDocuments = contains("crewCanSeeCrewDocuments")
            canSeeProfileQualifications = contains("crewCanSeeCrewQualifications")
            canSeeStatistics = contains("crewCanSeeCrewStatistics")
            isCanSeeLeaveManager = contains("crewCanSeeLeaveManager")
            // Either the old or the new duty-swap permission grants both duty swap and the trade
            // board.
            isCanSeeDutySwap = contains("crewCanSeeDutySwap") ||
                    contains("crewCanSeeDutySwapNEW")
            isCanSeeTradeBoard = contains("crewCanSeeDutySwap") ||
                    contains("crewCanSeeDutySwapNEW")
            isCanSeeDutySwapNew = contains("crewCanSeeDutySwapNEW") ||
                    (contains("crewCanSeeDutySwap") &&
                            GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("3.0"))
            isCanSeeSwapInAdHocEvents = contains("crewCanSeeSwapInAdHocEvents")
            isCanSeeSearchLeaves =
                    contains("crewCanSeeSearchAllCrewLeaveInAdHocEvents")
            canSeePairingInAdvance = contains("crewCanSeePairingsInAdvance")
            canSeeOffDayRequests = contains("crewCanSeeOffDayRequests")
            setGeofenceCheckinEnabled(contains("crewCanSeeGeofenceCheckin"))
            isCanSeeFlightStats = contains("crewCanSeeFlightStats")
            // Open time needs both the permission and API version 3.3 or higher.
            isCanSeeOpenTime = contains("crewCanSeeOpenTime") &&
                    GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("3.3")
            isRecenciesEnabled = contains("crewCanSeeCrewQualificationsRecencies")
        }
    }

    fun setOfflineModeEnabled(isOfflineModeEnabled: Boolean) {
        this.isOfflineModeEnabled = isOfflineModeEnabled
    }

    /**
     * Below API 2.0 this is always true; from 2.0 on it returns the stored flag.
     */
    fun isOfflineModeEnabled(): Boolean {
        return !use20() || isOfflineModeEnabled
    }

    /**
     * Checks the API version again on every call, on top of the flag stored by setPermissions.
     */
    fun isCanSeeDutySwapNew(): Boolean {
        return isCanSeeDutySwapNew ||
                (isCanSeeDutySwap && GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("3.0"))
    }

    fun isGeofenceCheckinEnabled(): Boolean {
        return !use20() || isGeofenceCheckinEnabled
    }

    /**
     * The stored value is true only when the argument is true and the current permission list
     * contains the geofence permission. While permissions is null it is always false.
     */
    fun setGeofenceCheckinEnabled(isGeofenceCheckinEnabled: Boolean) {
        this.isGeofenceCheckinEnabled =
            permissions?.contains("crewCanSeeGeofenceCheckin") == true && isGeofenceCheckinEnabled
    }

    /**
     * The name is lowercased with the default locale, then matched against the whole pattern. For
     * example, "GAxyz" becomes "gaxyz", which matches, so chat is off whatever the permissions
     * say.
     */
    val isChatEnabled: Boolean
        get() {
            // Users whose name starts with "ga" never get the chat
            val userName = user?.userName?.lowercase(Locale.getDefault())
            if (userName != null && Regex("^ga.*").matches(userName)) {
                return false
            }
            // Below API 2.0 chat is on for any user that passes the name check.
            return !use20() || chatEnabled
        }

    /**
     * With no permission list, the result is the saved SHARED_PREFS_CHAT_ENABLE value ANDed with
     * the argument. Once a list exists, the preference is ignored and the list must contain
     * crewCanSeeChat. For example, setChatEnabled(true) with a list lacking that entry stores
     * false.
     */
    fun setChatEnabled(isChatEnabled: Boolean) {
        if (permissions == null) {
            this.chatEnabled =
                sharedPreferences.retrieveBoolean("SHARED_PREFS_CHAT_ENABLE") && isChatEnabled
        } else {
            this.chatEnabled = isChatEnabled &&
                    permissions?.contains("crewCanSeeChat") == true
        }
    }

    /**
     * Returns false when notifications is null, even if broadcasts need acknowledging, because all
     * the checks sit inside run. && binds tighter than ||, so pending pairing deltas count only
     * when acknowledgement is required. The return inside run exits the whole function. Any
     * exception yields false.
     */
    fun isCriticalPresent(): Boolean {
        return try {
            notifications?.run {
                if (isRequireAcknowledge && pairingsDeltas.size > 0 ||
                    broadcastsParser.isBroadcastsToAcknowledgePresent ||
                    (broadcastsParser.isPermanentBroadcastPresent && !broadcastsParser.wasBroadcastsShown)
                )
                    return true
            }
            false
        } catch (ex: Exception) {
            false
        }
    }

    fun setLeaveGroupRank(leaveGroupRank: GroupRank?) {
        this.leaveGroupRank = leaveGroupRank
    }

    fun setLeavesHistory(leavesHistory: ArrayList<LeaveRequest>?) {
        this.leavesHistory = leavesHistory
    }

    fun setRequestsHistory(requestsHistory: ArrayList<LeaveRequest>?) {
        this.requestsHistory = requestsHistory
    }

    fun setLeaveCreationProcess(leaveCreationProcess: Boolean?) {
        this.leaveCreationProcess = leaveCreationProcess
    }

    val eventBus: EventBus
        /**
         * Both this property and getEventBus() hand out the library's default EventBus singleton.
         */
        @JvmName("eventBusProperty") get() = EventBus.getDefault()

    fun getEventBus(): EventBus = eventBus

    val instrumentation
        get() = InstrumentationAppDynamicsUtils.getInstance()

    /**
     * The companion holds process-wide static references. They are lateinit and assigned in
     * onCreate, so reading them earlier throws.
     */
    companion object {
        @get:JvmName("context")
        lateinit var context: Context
        @get:JvmName("application")
        lateinit var application: CrewMobileApplication

        fun getContext(): Context = context

        fun getApplication(): CrewMobileApplication = application

        // Compares against the configured API version on every call; many canSee… getters return
        // true when this is false.
        fun use20(): Boolean {
            return GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.0")
        }

        fun use29(): Boolean {
            return GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.9")
        }
    }

    fun setWindowId(windowId: String) {
        this.windowId = windowId
    }

    fun isRunningTest(): Boolean {
        return runningTest
    }

    /**
     * The process-wide ON_STOP arrives only after every activity has stopped, and the library
     * delays it slightly, so quick activity switches do not mark the app as backgrounded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isAppInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isAppInBackground = false
    }

    fun getDarkMode() = darkMode

    /**
     * darkMode becomes true only for MODE_NIGHT_YES. For example, MODE_NIGHT_FOLLOW_SYSTEM stores
     * false.
     */
    fun setDarkMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
        darkMode = mode == AppCompatDelegate.MODE_NIGHT_YES
    }

    fun setAWSManager() {
        awsManager = AWSManager.instance
    }

    /**
     * Nothing is created while chat is disabled, so the field keeps its earlier value, null after
     * clearData.
     */
    fun setPubNubUtils() {
        if (isChatEnabled) {
            pubNubUtils = PubNubUtils.getInstance(this)
        }
    }

    /**
     * Tries to create the instance again on each call while it is null, so this returns null for
     * as long as chat stays disabled.
     */
    fun getPubNubUtils(): PubNubUtils? {
        if (pubNubUtils == null) {
            setPubNubUtils()
        }
        return pubNubUtils
    }

    fun setKeyStoreUtils() {
        try {
            // Opens the platform's AndroidKeyStore; load(null) is needed before that keystore can
            // be used. Failures are swallowed and leave the previous value in place.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            keyStoreUtils = KeyStoreUtils.getInstance(keyStore)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Builds the helper lazily in the same way as setKeyStoreUtils and returns null if the
     * keystore cannot be opened.
     */
    fun getKeyStoreUtils(): KeyStoreUtils? {
        if (keyStoreUtils == null) {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                keyStoreUtils = KeyStoreUtils.getInstance(keyStore)
            } catch (ignored: Exception) {
            }

        }
        return keyStoreUtils
    }

    /**
     * Returns the same object as the sharedPreferences property, typed as LocalStorage.
     */
    fun getSharedPreferences(): LocalStorage {
        return sharedPreferences
    }

    /**
     * Built on first use with the app's target_name string resource as the target name.
     */
    fun getAnalytics(): Analytics {
        if (analyticsInstance == null) {
            setAnalytics(resources.getString(R.string.target_name), this)
        }
        return analyticsInstance!!
    }

    fun setAnalytics(targetName: String, context: Context) {
        analyticsInstance = GoogleAnalyticsImpl.getInstance(targetName, context)
    }

    fun stopBatchService() {
        isBatchServiceRunning = false
    }

    /**
     * Resets the signed-in user's session state. The stored permission list and the isCanSee…
     * flags are not reset here; the next setPermissions replaces them.
     */
    fun clearData() {
        // Clears the base URL, flags, cookies and cached broadcast data first, then the cached
        // session models, then stops location tracking and resets the schedule, calendar and
        // duty-swap day storage.
        baseUrlRepository.clearUrl()
        LoginActivityUtils.setIsJAL(false)
        calendarSelectionManager = null
        selectedEvent = null
        communityPortal.clearCookies()
        broadcastsParser.releaseData()
        isNetworkAvailable = true
        // Dropping these helpers makes getAnalytics and getPubNubUtils build fresh instances on
        // next use. PubNub comes back only if chat is enabled again.
        analyticsInstance = null
        user = null
        pubNubUtils = null
        // Resets the backing flags directly; the permission-derived isCanSee… flags stay until the
        // next setPermissions.
        chatEnabled = false
        isGeofenceCheckinEnabled = false
        isOfflineModeEnabled = false
        statistics = null
        batchDataTimeStamp = null
        // A new map is assigned, so anyone still holding the old map keeps its entries.
        airportsMap = hashMapOf()
        dutySwapRequests = null
        nextAvailableActivity = ActivityBase()
        validDates = null
        tradeBoardValidDates = null
        schedule = null
        toastNotifications = null
        tradeBoardMyPosts = null
        tradeBoardMyResponses = null
        leaveDashboard = null
        leaveBalances = null
        leavesHistory = null
        leaveActualRequests = null
        requestsHistory = null

        profile = null
        lastPublishedDayUTC = null
        lastKnownEvents.clear()

        windowId = ""
        // Stops the location service only when it reports that it was started.
        stopLocationServiceIfRunning()
        ScheduleManager.instance.resetScheduleManager()

        // Sets both calendar month counters back to zero.
        CalendarUtils.setMonthsFutureCounter(0)
        CalendarUtils.setMonthsPastCounter(0)

        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate = null
        DutySwapTempDaysStorage.dutySwapStartDates = null
    }

    /**
     * LocationService.isServiceStarted decides whether stopService is called at all.
     */
    private fun stopLocationServiceIfRunning() {
        if (LocationService.isServiceStarted) stopService(
            Intent(this, LocationService::class.java)
        )
    }

    /**
     * Listens for the connectivity-change broadcast action through a new NetworkStateReceiver
     * instance.
     */
    private fun registerNetworkReciever() {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(NetworkStateReceiver(), filter)
    }

    fun setCollectedCustomAttributes(collectedCustomAttributes: ArrayList<CustomDatedAttribute>) {
        this.collectedCustomAttributes = collectedCustomAttributes
    }

    /**
     * From here on, the profile, documents, qualifications and statistics getters return true
     * below API 2.0. Unpublished rosters and flight status have no such fallback.
     */
    fun canSeeProfileBasicInfo(): Boolean {
        return !use20() || canSeeProfileBasicInfo
    }

    fun canSeeUnpublishedRosters(): Boolean {
        return canSeeUnpublishedRosters
    }

    fun setCanSeeProfileBasicInfo(canSeeProfileBasicInfo: Boolean) {
        this.canSeeProfileBasicInfo = canSeeProfileBasicInfo
    }

    fun setCanSeeUnpublishedRosters(canSeeUnpublishedRosters: Boolean) {
        this.canSeeUnpublishedRosters = canSeeUnpublishedRosters
    }

    fun canSeeProfileQualifications(): Boolean {
        return !use20() || canSeeProfileQualifications
    }

    fun setCanSeeProfileQualifications(canSeeProfileQualifications: Boolean) {
        this.canSeeProfileQualifications = canSeeProfileQualifications
    }

    fun canSeeProfileDocuments(): Boolean {
        return !use20() || canSeeProfileDocuments
    }

    fun setCanSeeProfileDocuments(canSeeProfileDocuments: Boolean) {
        this.canSeeProfileDocuments = canSeeProfileDocuments
    }

    fun canSeeStatistics(): Boolean {
        return !use20() || canSeeStatistics
    }

    /**
     * Parsed as (use29() && canSeeStatistics) || isRecenciesEnabled. For example, on API 2.8 with
     * statistics allowed and no recencies permission the result is false; with the recencies
     * permission it is true on any version.
     */
    fun canSeeRecencies(): Boolean {
        return use29() && canSeeStatistics || isRecenciesEnabled
    }

    fun setCanSeeStatistics(canSeeStatistics: Boolean) {
        this.canSeeStatistics = canSeeStatistics
    }

    /**
     * Backing fields for the getters and setters above. Kotlin runs their initializers during
     * construction, before onCreate, even though they are declared late in the class.
     */
    private var canSeeProfileBasicInfo = false
    private var canSeeProfileDocuments = false
    private var canSeeProfileQualifications = false
    private var canSeeUnpublishedRosters = false
    private var canSeeStatistics = false
    /**
     * Written only through setChatEnabled and clearData; isChatEnabled reads it from API 2.0 on.
     */
    private var chatEnabled = false

    fun canSeeFlightStatus(): Boolean {
        return isCanSeeFlightStats
    }

    /**
     * A null code returns an empty AirportModel. A cache hit is returned directly. On a miss the
     * parser is asked and its result is cached under the model's own iata, not the requested code.
     * A null parser result is not cached and comes back as an empty model, so the next call for
     * that code asks the parser again.
     */
    fun getAirport(airportCode: String?): AirportModel {
        airportCode?.let {
            var model = getParsedAirport(it)
            if (model == null) {
                model = AirportsParser.getAppropriateAirport(it, this)
                addParsedAirport(model)
            }
            return model ?: AirportModel()
        }
        return AirportModel()
    }

    fun getParsedAirport(airportCode: String): AirportModel? {
        return airportsMap[airportCode]
    }

    /**
     * Models with a null model or null iata are ignored. An existing entry with the same code is
     * replaced.
     */
    fun addParsedAirport(model: AirportModel?) {
        model?.let {
            it.iata?.let { code ->
                airportsMap[code] = it
            }
        }
    }

    /**
     * Together with onActivityStopped this keeps a running count of started activities, including
     * restarts after configuration changes.
     */
    override fun onActivityStarted(activity: Activity) {
        activityReferences++
    }

    override fun onActivityStopped(activity: Activity) {
        // Records whether the stopping activity is being recreated for a configuration change
        // before decrementing the count.
        isActivityChangingConfigurations = activity.isChangingConfigurations
        activityReferences--
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
