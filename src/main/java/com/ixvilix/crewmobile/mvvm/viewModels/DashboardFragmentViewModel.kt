/*
 * Builds and maintains the dashboard's list of cells and runs check-in for the crew member's next
 * activity. At construction it loads the stored layout, reconciles the layout's feature bar with
 * the default config, fills cells from data the application object already holds, and posts the
 * visible cells, sorted by position, through cellsLiveDataList. Later, sticky EventBus events and
 * the public getters repopulate single cells (duty swaps, leave manager, leave swaps, statistics,
 * up next), splice them into cellsListReadyForDisplay and post them through dedicated LiveData.
 * Both lists share the same cell objects, so changing a cell through one list changes it in the
 * other. Check-in goes through CheckInManager, which reports back through the CheckInListener
 * methods, while leave data is fetched on a background coroutine scope and stored on the
 * application.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveDomains
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalances
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.RoundAction
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.DashboardBaseCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardFeatureBarCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardUpNextCell
import com.ixvilix.crewmobile.data.model.dashboard.DynamicDashboardCells
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardCells
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarDesignCell
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.CheckInStatus
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.DutySwapRequestsReceived
import com.ixvilix.crewmobile.events.LeaveEvents.EnteredLeaveManagerEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveDashboardInfoRecievedEvent
import com.ixvilix.crewmobile.events.StatisticsReceivedEvent
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.managers.ProfileImageManager
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetLeaveDashboardBatchRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.crewmobile.util.WidgetStorageDataUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.Locale

/**
 * retrofitFactory is used only in init to build the leave repository. The class implements
 * CheckInListener so that CheckInManager and the check-in broadcast dialog can call back into it.
 */
class DashboardFragmentViewModel(
    private val application: CrewMobileApplication,
    private val sharedPrefs: LocalStorage,
    private val dashboardLayoutManager: DashboardLayoutManager,
    retrofitFactory: RetrofitFactory,
    private val broadcastsParser: BroadcastsParser,
    private val crewMobileRequestHandler: CrewMobileRequestHandler
) : ViewModel(), LifecycleObserver, CheckInListener, StickyEventRemovable {

    /**
     * Badge counts kept as text. Null means the count was never set, and an empty string (set by
     * populateDutySwapsCell) means hide. showBadges posts a badge only when its text is non-empty.
     */
    private var shouldShowDocumentsBadge : String? = null
    private var shouldShowQualificationsBadge : String? = null
    private var shouldShowDutySwapsBadge : String? = null
    /**
     * Set to true by populateOffDayCell or populatePiACell when a matching push event is under 24
     * hours old, and read once by showBadges.
     */
    private var shouldShowOffDayBadge = false
    private var shouldShowPiABadge = false
    private var shouldShowOpenTimeBadge = false
    /**
     * Assigned once in init. prefetchLeavesInfoForLeaveManager calls getDashboard on it and then
     * reads its responseError to tell success from failure.
     */
    val leaveManagerRepository: GetLeaveDashboardBatchRepository?
    private var checkInManager: CheckInManager? = null
    /**
     * Set only when a failed check-in response carries broadcasts but also reports checkinSuccess.
     * proceedToCheckin reads it after the broadcast dialog to choose between finishing success
     * handling and retrying.
     */
    private var checkInSuccess = false

    /**
     * The schedule entry for the next activity, resolved by populateUpNextWithActivity.
     * checkInSuccess replaces it, and storeNextActivityAvailable writes it to the widget storage.
     */
    private var calendarEvent: ActivityBase? = null
    /**
     * The check-in activity that belongs to the next activity. It drives button visibility, the
     * checked-in time shown on the up-next cell, and the schedule entry that checkInSuccess
     * updates.
     */
    private var checkActivity: ActivityCheck? = null
    protected var mEventBus: EventBus? = null
    /**
     * Parent of every coroutine launched on scope. Those coroutines run on Dispatchers.Default,
     * which is why their results reach the UI through postValue.
     */
    private val parentJob: CompletableJob = Job()
    /**
     * The getter builds a new context on each read, but scope reads it only once, at construction.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)

    /**
     * Posted once, at the end of populateCellsWithDataAlreadyAvailable, with the same list
     * instance that the getters below later change in place.
     */
    val cellsLiveDataList = MutableLiveData<ArrayList<DashboardBaseCell>>()
    /**
     * Every cell of the stored layout. It stays empty when no stored config exists, and then every
     * lookup by CellType below finds nothing.
     */
    private var cellsList = ArrayList<DashboardBaseCell>()
    /**
     * The cells currently shown. It is built in populateCellsWithDataAlreadyAvailable and extended
     * by the getters through getCorrectPositionForInsert.
     */
    private var cellsListReadyForDisplay = ArrayList<DashboardBaseCell>()

    val statisticsLoaded = MutableLiveData<DashboardBaseCell?>()
    val leaveSwapsReceived = MutableLiveData<PushEventType>()
    val leaveDashboardReceived = MutableLiveData<DashboardBaseCell>()
    val dutySwapsReceived = MutableLiveData<DashboardBaseCell?>()
    private val openTimeReceived = MutableLiveData<DashboardBaseCell>()
    val lmServerError = MutableLiveData<CrewMobileServerError>()
    /**
     * The first value is a View visibility constant. The second is true only after a successful
     * leave fetch, so the observer can tell that the leave data is ready.
     */
    val showProgressForLeavesOnFeatureBar = MutableLiveData<Pair<Int, Boolean>>()
    val showProgressForLeavesOnCell = MutableLiveData<Pair<Int, Boolean>>()
    val showProgressForLeavesOnSwapsCell = MutableLiveData<Pair<Int, Boolean>>()
    val showProgressForLeavesOnPublishedCell = MutableLiveData<Pair<Int, Boolean>>()
    val showLeavesBadge = MutableLiveData<Int>()
    val showPiABadge = MutableLiveData<Int>()
    val showOffDayBadge = MutableLiveData<Int>()
    /**
     * The first value is a View visibility constant and the second is the badge text.
     */
    val showDocumentsBadge = MutableLiveData<Pair<Int, String>>()
    val showQualificationsBadge = MutableLiveData<Pair<Int, String>>()
    val showDutySwapsBadge = MutableLiveData<Pair<Int, String>>()
    val showOpenTimeBadge = MutableLiveData<Int>()
    /**
     * These carry a null payload, so the fragment reacts to the emission itself.
     */
    val showCheckInDialog = MutableLiveData<Event<Any?>>()
    val hideCheckInDialog = MutableLiveData<Event<Any?>>()
    val showCheckinNotEligibleAtTime = MutableLiveData<Event<Any?>>()
    /**
     * Posts this view model so that the broadcast dialog can call proceedToCheckin on it when it
     * closes.
     */
    val showCheckinBroadcastDialog = MutableLiveData<CheckInListener>()
    val showCheckinNotAvailableGeofence = MutableLiveData<Event<Any?>>()
    val showSuccessCheckin = MutableLiveData<DashboardBaseCell>()
    val showCheckinFailed = MutableLiveData<CrewMobileServerError>()
    val updateCheckinButtonAvailability = MutableLiveData<Boolean>()

    /**
     * True under Robolectric or on the matched emulator build values. It is lazy, so Build is read
     * on first use. When true, showOffDayBadgeAndCell and showPiABadgeAndCell rewrite the event
     * timestamps before filtering them.
     */
    private val isRunningTest by lazy {
        Build.FINGERPRINT.contains("robolectric") || Build.BRAND == "goldfish" || Build.MODEL == "google sdk"
    }

    /**
     * The order matters. checkInManager must exist before populating, because filling the up-next
     * cell runs handleCheckIn. The layout must be loaded before it is populated, and the feature
     * bar is sorted last, on the final cellsList.
     */
    init {
        // The GetRequest service comes from the shared Retrofit builder and is handed to the
        // repository used for leave prefetching.
        val get = retrofitFactory.builder.create(GetRequest::class.java)
        leaveManagerRepository = GetLeaveDashboardBatchRepository(get)
        initCheckInManager()
        registerEventBus()
        loadDashboardConfig()
        populateCellsWithDataAlreadyAvailable()
        reworkFeatureBarDueToDataInConfig()
    }

    private fun initCheckInManager() {
        // Passes this view model as the listener, so checkInSuccess and checkInFailed arrive here.
        checkInManager = CheckInManager(this, application.getAnalytics(), crewMobileRequestHandler)
    }

    /**
     * Re-reads the application's bus on each call and registers only when not already registered,
     * so repeated calls are harmless. It is public so the fragment can register again after
     * unregisterEventBus.
     */
    fun registerEventBus() {
        mEventBus = application.eventBus
        if(mEventBus != null && !mEventBus!!.isRegistered(this)) {
            mEventBus!!.register(this)
        }
    }
    /**
     * The mirror of registerEventBus: it unregisters only when currently registered.
     */
    fun unregisterEventBus() {
        mEventBus = application.eventBus
        if(mEventBus != null && mEventBus!!.isRegistered(this)) {
            mEventBus!!.unregister(this)
        }
    }

    /**
     * Without a stored config, cellsList stays empty. Otherwise the stored cells are kept as they
     * are when their feature bar holds as many features as the default bar has visible ones. If
     * the counts differ, the first feature marked 1 in the default bar is set to 1 in the stored
     * bar. For example, with default {A:1, B:0, C:1} and stored {A:0, B:1}, the sizes are 3 and 2,
     * so A becomes 1 and the stored bar becomes {A:1, B:1}.
     */
    private fun loadDashboardConfig() {
        val config = dashboardLayoutManager.retrieveDashboardConfig()
        val defaultConfig = dashboardLayoutManager.retrieveDefaultConfig()
        // Null when no default config exists. The cast on the default feature bar below then
        // requires it to be present.
        val defaultCells = defaultConfig?.let { DashboardCells(it).cells }

        if(config != null) {
            val cells = DynamicDashboardCells(config).cells
            val storedFeatureBar = cells.firstOrNull { it.type == CellType.FEATURE_BAR }
            val firstFeatureBar = cells.firstOrNull{it.type == CellType.FEATURE_BAR}
            // The feature bar's position is later used directly as an index into cells.
            val position = firstFeatureBar?.position
            // The unchecked cast requires the default config to contain a FEATURE_BAR design cell.
            val defaultFeatureBar = defaultCells?.firstOrNull { it.cellType == DashboardDesignCellType.FEATURE_BAR } as FeatureBarDesignCell
            // Only the keys of the default feature map are passed in. The size of the filtered
            // result is the target count for the stored bar.
            val preFilteredVisibleFeatures = FeatureBarUtils.getInstance().checkIfCWPandRecnciesShouldBeVisible(application, ArrayList(defaultFeatureBar.featureMap.keys))
            // Keep the stored layout if its feature bar already holds every visible feature
            val storedFeatureBarSize = (storedFeatureBar as DashboardFeatureBarCell).featureMap.size
            if(storedFeatureBarSize == preFilteredVisibleFeatures.size) {
                cellsList = cells
                return
            }
            // Enable the first selected default feature in the stored feature bar
            val savedFeatures = defaultFeatureBar.featureMap.filterValues { it == 1 }
            // first() requires at least one default feature with value 1, and throws otherwise.
            val keyFirst = savedFeatures.keys.first()
            val storedFeatures = cells.firstOrNull { it.type == CellType.FEATURE_BAR } as DashboardFeatureBarCell
            val storedFeaturesMapAll = storedFeatures.featureMap.mapValues { (key, value) ->
                if (value > 1) {
                    1
                } else {
                    value
                }
            }
            val dynamicFeatureBar = cells.firstOrNull { it.type == CellType.FEATURE_BAR } as DashboardFeatureBarCell
            // toMutableMap yields a LinkedHashMap, which is a HashMap, so the cast when assigning
            // back succeeds and keeps the key order.
            val newDynamicFeatureBar = dynamicFeatureBar.featureMap.toMutableMap()
            newDynamicFeatureBar[keyFirst] = 1
            // When the slot at the feature bar's position holds the up-next cell, the edit is
            // dropped and cells are kept unchanged.
            if(cells[position!!].type != CellType.NEXT_ACTIVITY) {
                val cell = cells[position] as DashboardFeatureBarCell
                cell.featureMap  = newDynamicFeatureBar as HashMap<String, Int>
            }
            cellsList = cells
        }
    }

    /**
     * Each branch fills a cell's header and message, and sets shouldBeVisible only when the
     * application data warrants it, recording badge state along the way. Afterwards the display
     * list is built from the up-next cell, the info bar, the feature bar and every visible
     * DashboardCell, sorted by position, then posted together with the badges.
     */
    private fun populateCellsWithDataAlreadyAvailable() {
        for(cellItem in cellsList) {
            // Skipped entirely when the profile is null. The badge text is the profile's count of
            // expiring documents.
            if (cellItem.type == CellType.DOCUMENTS && application.profile != null) {
                if (application.profile!!.isDocumentExpiring) {
                    // A custom message label takes priority, and the string resource is the
                    // fallback. The other cells below use the same pattern.
                    var customMessagesLabel = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.documents)
                    if(customMessagesLabel == null) {
                        customMessagesLabel = application.applicationContext.getString(R.string.dashboard_documents_label)
                    }
                    cellItem.header = customMessagesLabel
                    cellItem.message = application.applicationContext.getString(R.string.dashboard_documents_message)
                    (cellItem as DashboardCell).shouldBeVisible = true
                    shouldShowDocumentsBadge = application.profile?.expiringDocuments.toString()
                }
            }

            // Message choice: expired and expiring, or expiring alone, gives the general message,
            // while expired alone gives the expired message. For example, isQualificationExpired
            // true with isQualificationExpiring false selects
            // dashboard_qualifications_message_expired.
            if (cellItem.type == CellType.QUALIFICATIONS) {
                val isExpired = application.profile?.isQualificationExpired ?: false
                val isExpiring = application.profile?.isQualificationExpiring ?: false
                if (isExpired || isExpiring) {
                    if (application.profile?.isQualificationExpired == true
                        &&
                        application.profile?.isQualificationExpiring == true) {
                        cellItem.message = application.applicationContext.getString(R.string.dashboard_qualifications_message)
                    } else if (application.profile?.isQualificationExpiring == true) {
                        cellItem.message = application.applicationContext.getString(R.string.dashboard_qualifications_message)
                    } else if (application.profile?.isQualificationExpired == true) {
                        cellItem.message = application.applicationContext.getString(R.string.dashboard_qualifications_message_expired)
                    } else {
                        cellItem.message = null
                    }
                    var customMessagesLabel = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.qualifications)
                    if(customMessagesLabel == null) {
                        customMessagesLabel = application.applicationContext.getString(R.string.qualifications_label)
                    }
                    cellItem.header = customMessagesLabel
                    (cellItem as DashboardCell).shouldBeVisible = true
                    // The badge shows the profile's critical qualification count as text.
                    shouldShowQualificationsBadge = application.profile?.criticalQualifications.toString()
                }
            }

            // The header and message are always set. The cell becomes visible, and the badge gets
            // the pending count, only when requests are known and one is pending.
            if (cellItem.type == CellType.DUTY_SWAP) {
                var customMessagesLabel = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap)
                if(customMessagesLabel == null) {
                    customMessagesLabel = application.applicationContext.getString(R.string.duty_swap_label)
                }
                cellItem.header = customMessagesLabel
                // The message template receives the header just chosen, so a custom label also
                // appears inside the message.
                cellItem.message = String.format(application.applicationContext.getString(R.string.dashboard_duty_swap_message), cellItem.header)
                if(application.dutySwapRequests != null) {
                    if(application.dutySwapRequests?.pendingRequest == true) {
                        shouldShowDutySwapsBadge = application.dutySwapRequests?.amountOfPendingRequests.toString()
                        (cellItem as DashboardCell).shouldBeVisible = true
                    }
                }
            }

            if (cellItem.type == CellType.LEAVE_MANAGER) {
                populateLeaveManagerCell(cellItem)
            }

            // Requires the recencies permission and at least one non-empty list among takeoffs,
            // landings and airports.
            if (cellItem.type == CellType.RECENCIES) {
                if(application.canSeeRecencies()) {
                    if(!application.profile?.takeoffs.isNullOrEmpty() ||
                        !application.profile?.landings.isNullOrEmpty() ||
                        !application.profile?.airports.isNullOrEmpty()) {
                        cellItem.header = application.applicationContext.getString(R.string.qualifications_recency_label)
                        (cellItem as DashboardCell).shouldBeVisible = true
                    }
                }
            }

            if (cellItem.type == CellType.STATISTICS) {
                if(application.canSeeStatistics()) {
                    // When statistics is set, crewAggregatesForPeriod must be non-null. The cell
                    // shows only with at least one period.
                    if (application.statistics != null &&
                        application.statistics!!.crewAggregatesForPeriod!!.size > 0) {
                        cellItem.header = application.applicationContext.getString(R.string.dashboard_statistics_label)
                        (cellItem as DashboardCell).shouldBeVisible = true
                    }
                }
            }

            if (cellItem.type == CellType.PIA) {
                populatePiACell(cellItem)
            }

            if (cellItem.type == CellType.OFF_DAY) {
                populateOffDayCell(cellItem)
            }

            if (cellItem.type == CellType.NEXT_ACTIVITY) {
                // The up-next cell is filled first and then always added to the display list,
                // whether or not shouldBeVisible is set.
                populateUpNextWithActivity()
                cellsListReadyForDisplay.add(cellItem)
            }
        }

        //add info bar and feature bar first
        cellsList.firstOrNull { it.type == CellType.INFO_BAR }?.let { cellsListReadyForDisplay.add(it) }
        cellsList.firstOrNull { it.type == CellType.FEATURE_BAR }?.let { cellsListReadyForDisplay.add(it) }

        //add remaining visible elements
        val filteredDashboardBaseCell = ArrayList(cellsList).filter {
            (it as? DashboardCell)?.shouldBeVisible == true
        }
        // Cells whose shouldBeVisible is true are appended after the bars.
        cellsListReadyForDisplay.addAll(filteredDashboardBaseCell)
        // sortWith is stable, so cells with equal positions keep their insertion order: up-next,
        // info bar, feature bar, then the visible cells.
        cellsListReadyForDisplay.sortWith(compareBy { it.position })
        // postValue is used because the value can be delivered later on the main thread whatever
        // thread built the view model.
        cellsLiveDataList.postValue(cellsListReadyForDisplay)
        showBadges()
    }

    /**
     * Posts only VISIBLE states. Hiding a badge happens elsewhere, for example in the
     * DutySwapRequestsReceived handler.
     */
    private fun showBadges() {
        val message = shouldShowDocumentsBadge
        if(message.isNullOrEmpty().not()) {
            showDocumentsBadge.postValue(message?.let { Pair(View.VISIBLE, it) })
        }
        val messageQ = shouldShowQualificationsBadge
        if(messageQ.isNullOrEmpty().not()) {
            showQualificationsBadge.postValue(messageQ?.let { Pair(View.VISIBLE, it) })
        }
        val messageD = shouldShowDutySwapsBadge
        if(messageD.isNullOrEmpty().not()) {
            showDutySwapsBadge.postValue(messageD?.let { Pair(View.VISIBLE, it) })
        }
        if(shouldShowPiABadge) {
            showPiABadge.postValue(View.VISIBLE)
        }
        if(shouldShowOffDayBadge) {
            showOffDayBadge.postValue(View.VISIBLE)
        }
        if(shouldShowOpenTimeBadge) {
            showOpenTimeBadge.postValue(View.VISIBLE)
        }
    }

    /**
     * A null argument means the PiA cell is looked up in cellsList. The header and message are
     * always set, but visibility is set only when a pairing push event is under 24 hours old. The
     * cast then requires the cell to be a DashboardCell.
     */
    private fun populatePiACell(cell: DashboardBaseCell?) {
        val cellPia = cell ?: cellsList.firstOrNull { it.type == CellType.PIA }
        cellPia?.header = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.pairingInAdvance) ?:
            application.applicationContext.getString(R.string.pairing_in_advance_header_label)
        cellPia?.message = application.applicationContext.getString(R.string.pia_notifications)
        if(showPiABadgeAndCell()) {
            shouldShowPiABadge = true
            (cellPia as DashboardCell).shouldBeVisible = true
        }
    }

    /**
     * Same flow as populatePiACell, for off-day approval or denial events.
     */
    private fun populateOffDayCell(cell: DashboardBaseCell?) {
        val cellOffDay = cell ?: cellsList.firstOrNull { it.type == CellType.OFF_DAY }
        cellOffDay?.header = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.offDay) ?:
        application.applicationContext.getString(R.string.offday_header_label)
        cellOffDay?.message = application.applicationContext.getString(R.string.offday_notifications)
        if(showOffDayBadgeAndCell()) {
            shouldShowOffDayBadge = true
            (cellOffDay as DashboardCell).shouldBeVisible = true
        }
    }

    /**
     * Repopulates the duty swap cell and inserts it into the display list if it is absent, even
     * when it is hidden. The caller checks shouldBeVisible. The result is null only when the
     * layout has no duty swap cell.
     */
    fun getDutySwapCell() : DashboardBaseCell? {
        populateDutySwapsCell()
        val dsCell = cellsList.firstOrNull { it.type == CellType.DUTY_SWAP }
        if (dsCell != null && cellsListReadyForDisplay.none { it.type == CellType.DUTY_SWAP }) {
            cellsListReadyForDisplay.add(getCorrectPositionForInsert(dsCell.position), dsCell)
        }
        return cellsListReadyForDisplay.firstOrNull { it.type == CellType.DUTY_SWAP }
    }

    /**
     * Unlike the initial population loop, this also hides the cell and clears the badge text to an
     * empty string when nothing is pending. The DutySwapRequestsReceived handler then posts the
     * badge as GONE.
     */
    private fun populateDutySwapsCell(cell: DashboardBaseCell? = null) {
        val cellDS = cell ?: cellsList.firstOrNull { it.type == CellType.DUTY_SWAP }
        cellDS?.header = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap) ?:
        application.applicationContext.getString(R.string.duty_swap_label)
        cellDS?.message = String.format(application.applicationContext.getString(R.string.dashboard_duty_swap_message), cellDS?.header)
        if (cellDS != null) {
            if (application.dutySwapRequests != null && application.dutySwapRequests?.pendingRequest == true) {
                shouldShowDutySwapsBadge = application.dutySwapRequests?.amountOfPendingRequests.toString()
                (cellDS as DashboardCell).shouldBeVisible = true
            } else {
                (cellDS as DashboardCell).shouldBeVisible = false
                shouldShowDutySwapsBadge = ""
            }
        }
    }

    /**
     * Returns null when the cell's message is empty, which happens when the leave dashboard has
     * crew events but none is OPENED. When getMessageForLeaveManagerCell returns null, the cell
     * keeps whatever message it had before.
     */
    fun getLeaveManagerCell() : DashboardBaseCell? {
        populateLeaveManagerCell()
        val cellLM = cellsList.firstOrNull { it.type == CellType.LEAVE_MANAGER }
        if (cellLM != null) {
            // if there are not any requests with status OPEN we are making cell invisible by deleting its message
            if(cellLM.message.isNullOrEmpty()) {
                return null
            }
            if (cellsListReadyForDisplay.none { it.type == CellType.LEAVE_MANAGER }) {
                cellsListReadyForDisplay.add(getCorrectPositionForInsert(cellLM.position), cellLM)
            }
        }
        return cellsListReadyForDisplay.firstOrNull { it.type == CellType.LEAVE_MANAGER }
    }

    /**
     * Changes the cell only when a message string is produced, including an empty one. The leave
     * badge check runs in that same case.
     */
    private fun populateLeaveManagerCell(cell: DashboardBaseCell? = null) {
        val cellLM = cell ?: cellsList.firstOrNull { it.type == CellType.LEAVE_MANAGER }
        getMessageForLeaveManagerCell()?.let {
            cellLM?.message = it
            cellLM?.header = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.leaveManager) ?:
            application.applicationContext.getString(R.string.leaves_label)
            (cellLM as? DashboardCell)?.shouldBeVisible = true
            showLeaveManagerBadge()
        }
    }

    /**
     * Fills the leave swaps cell for the given push type, inserts it at its clamped position and
     * returns the first leave swaps cell in the display list. It returns null when the layout has
     * no such cell.
     */
    fun getLeaveSwapsCell(eventType: PushEventType) : DashboardBaseCell? {
        populateLeaveSwapCell(eventType)
        val lswCell = cellsList.firstOrNull { it.type == CellType.LEAVE_SWAPS }
        if(lswCell != null) {
            cellsListReadyForDisplay.add(getCorrectPositionForInsert(lswCell.position), lswCell)
        }
        return cellsListReadyForDisplay.firstOrNull { it.type == CellType.LEAVE_SWAPS }
    }

    /**
     * The three leave swap push types map to fixed messages. Any other type gives an empty
     * message. The header is always the string resource.
     */
    fun populateLeaveSwapCell(eventType: PushEventType) {
        for(cellItem in cellsList) {
            if (cellItem.type == CellType.LEAVE_SWAPS) {
                cellItem.message = when(eventType) {
                    PushEventType.LEAVE_MANAGER_LEAVE_SWAP_CREATED -> {
                        // TODO : Need to add label check from Custom Messages
                        "You have Leave Swap waiting for your answer"
                    }
                    PushEventType.LEAVE_MANAGER_LEAVE_SWAP_ACCEPTED -> {
                        // TODO : Need to add label check from Custom Messages
                        "Your Leave Swap was accepted"
                    }
                    PushEventType.LEAVE_MANAGER_LEAVE_SWAP_REJECTED -> {
                        // TODO : Need to add label check from Custom Messages
                        "You Leave Swap was rejected"
                    }
                    else -> ""
                }
                cellItem.header = application.applicationContext.getString(R.string.leaves_swaps_dashboard_cell_header)
                (cellItem as DashboardCell).shouldBeVisible
            }
        }
    }

    /**
     * Sets a fixed message and the leave manager header on the published cell, then inserts it at
     * its clamped position. It returns null when the layout lacks the cell.
     */
    fun getLeavePublishedCell() : DashboardBaseCell? {
        for(cellItem in cellsList) {
            if (cellItem.type == CellType.LEAVE_PUBLISHED) {
                // TODO : Need to add label check from Custom Messages
                cellItem.message = "Annual leave results published"
                cellItem.header = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.leaveManager) ?:
                application.applicationContext.getString(R.string.leaves_label)
                (cellItem as DashboardCell).shouldBeVisible
            }
        }
        val lpdCell = cellsList.firstOrNull { it.type == CellType.LEAVE_PUBLISHED }
        if(lpdCell != null) {
            cellsListReadyForDisplay.add(getCorrectPositionForInsert(lpdCell.position), lpdCell)
        }
        return cellsListReadyForDisplay.firstOrNull { it.type == CellType.LEAVE_PUBLISHED }
    }

    /**
     * Refreshes the next activity, then swaps the up-next cell into its existing slot or inserts
     * it. The insert uses the raw configured position, so that position must not exceed the
     * display list's size.
     */
    fun getUpNextCell(): DashboardBaseCell? {
        populateUpNextWithActivity()
        val upNextCell = cellsList.firstOrNull { it.type == CellType.NEXT_ACTIVITY }
        if (upNextCell != null) {
            val dashboardBaseCell = cellsListReadyForDisplay.firstOrNull { it.type == CellType.NEXT_ACTIVITY }
            if (dashboardBaseCell != null) {
                //if the cell is already displayed, replace it
                val index = cellsListReadyForDisplay.indexOf(dashboardBaseCell)
                // Replacing at the found index keeps the cell's place in the list.
                cellsListReadyForDisplay[index] = upNextCell
            } else {
                cellsListReadyForDisplay.add(upNextCell.position, upNextCell)
            }
        }
        return cellsListReadyForDisplay.firstOrNull { it.type == CellType.NEXT_ACTIVITY }
    }

    /**
     * The badge shows when an ad hoc leave approval or denial push arrived within the last 24
     * hours. Only VISIBLE is ever posted here.
     */
    private fun showLeaveManagerBadge() {
        val filteredEvents = application.lastKnownEvents.filter {
            (it.key == PushEventType.LEAVE_MANAGER_AD_HOC_LEAVE_APPROVED.name) ||
                    (it.key == PushEventType.LEAVE_MANAGER_AD_HOC_LEAVE_DENIED.name)
        }
        // The comparison is strict, so an event stamped exactly at the cutoff does not count.
        val filterForLast24Hours = filteredEvents.filter { it.value.timestamp > UiUtil.getTimestamp24HoursAgo() }
        if (filterForLast24Hours.isNotEmpty()) {
            showLeavesBadge.postValue(View.VISIBLE)
        }
    }

    /**
     * Both branches apply the same 24-hour filter to off-day events. The test branch first
     * rewrites the stored timestamps with setOffDayNotifications.
     */
    private fun showOffDayBadgeAndCell(): Boolean {
        return if(isRunningTest) {
            setOffDayNotifications()
            val filteredEvents = application.lastKnownEvents.filter {
                (it.key == PushEventType.OFF_DAY_APPROVED.name) ||
                        (it.key == PushEventType.OFF_DAY_DENIED.name)
            }
            val filterForLast24Hours = filteredEvents.filter { it.value.timestamp > UiUtil.getTimestamp24HoursAgo() }
            filterForLast24Hours.isNotEmpty()
        } else {
            val filteredEvents = application.lastKnownEvents.filter {
                (it.key == PushEventType.OFF_DAY_APPROVED.name) ||
                        (it.key == PushEventType.OFF_DAY_DENIED.name)
            }
            val filterForLast24Hours = filteredEvents.filter { it.value.timestamp > UiUtil.getTimestamp24HoursAgo() }
            filterForLast24Hours.isNotEmpty()
        }
    }

    /**
     * Same structure as showOffDayBadgeAndCell, for pairing approval and denial events.
     */
    private fun showPiABadgeAndCell(): Boolean {
        return if(isRunningTest) {
            setPIANotifications()
            val filteredEvents = application.lastKnownEvents.filter {
                (it.key == PushEventType.PAIRING_APPROVED.name) ||
                        (it.key == PushEventType.PAIRING_DENIED.name)
            }
            val filterForLast24Hours = filteredEvents.filter { it.value.timestamp > UiUtil.getTimestamp24HoursAgo() }
            filterForLast24Hours.isNotEmpty()
        } else {
            val filteredEvents = application.lastKnownEvents.filter {
                (it.key == PushEventType.PAIRING_APPROVED.name) ||
                        (it.key == PushEventType.PAIRING_DENIED.name)
            }
            val filterForLast24Hours = filteredEvents.filter { it.value.timestamp > UiUtil.getTimestamp24HoursAgo() }
            filterForLast24Hours.isNotEmpty()
        }
    }

    /**
     * Returns null when there is no leave dashboard or it has no crew events, and an empty string
     * when none of the events is OPENED. Otherwise it joins one block per opened event. For
     * example, an ANNUAL event named Summer whose round 2 allows MANAGE gives "Annual Leave
     * event:\nSummer Round 2 is opened".
     */
    private fun getMessageForLeaveManagerCell(): String? {
        var returnMessage = ""

        val leaveDashboard = application.leaveDashboard ?: return null

        // return null if no crew events
        if(leaveDashboard.crewMemberEvents.isNullOrEmpty()) {
            return null
        }

        val crewMemberEvents = leaveDashboard.crewMemberEvents
        crewMemberEvents.forEach {
            // The status match ignores case. The status printed in the message is lowercased with
            // the device locale.
            if(it.status.equals("OPENED", true)) {
                val leaveDomain = mapLeaveDomainToLabel(it.leaveDomainCode)
                val eventName = it.name
                // get round number if leaveDomain is Annual
                val roundNr = if(it.leaveDomainCode == "ANNUAL") {
                    val roundsFiltered = it.rounds.firstOrNull { round ->
                        round.allowedAction == RoundAction.MANAGE
                    }
                    roundsFiltered?.roundNumber
                } else {
                    -1
                }
                val roundNumber = if(roundNr != null && roundNr != -1) {
                    " Round $roundNr"
                } else {
                    ""
                }

                val status = it.status.lowercase(Locale.getDefault())
                returnMessage += "$leaveDomain event:\n" +
                        "${eventName + roundNumber} is $status\n\n"
            }
        }

        // delete last 2 nextLines
        if(returnMessage.isNotEmpty()) {
            // Removes exactly the two trailing newline characters of the last block.
            returnMessage = returnMessage.substring(0, returnMessage.length - 2)
        }
        return returnMessage
    }

    /**
     * Maps the two known domain codes to display labels. Any other code, or null, is returned
     * unchanged.
     */
    private fun mapLeaveDomainToLabel(leaveDomain: String?): String? {
        // Ad Hoc Leave
        if (leaveDomain == "AD_HOC") {
            return "Ad Hoc Leave"
        }
        // Annual Leave
        if (leaveDomain == "ANNUAL") {
            return "Annual Leave"
        }
        return leaveDomain
    }

    fun reworkFeatureBarDueToDataInConfig() {
        // Does nothing unless cellsList holds a FEATURE_BAR cell, which exists only when
        // loadDashboardConfig found a stored config.
        val featureBar = cellsList.firstOrNull { it.type == CellType.FEATURE_BAR } as? DashboardFeatureBarCell ?: return
        val featureMap = featureBar.featureMap
        // Receives the cell's own featureMap instance, not a copy.
        FeatureBarUtils.getInstance().sortFeaturesByPosition(featureMap)
    }

    /**
     * Returns early without touching calendarEvent when there is no next activity. Only an
     * activity with a non-NULL subtype is looked up in the schedule, falling back to an empty
     * ActivityBase when the id is missing. Otherwise calendarEvent keeps its previous value.
     */
    private fun populateUpNextWithActivity() {
        val nextActivity: ActivityBase = application.nextAvailableActivity ?: return
        if (ActivitySubType.NULL != nextActivity.activitySubType) {
            application.schedule?.let {
                calendarEvent = it.activities[nextActivity.id]
                if (calendarEvent == null) {
                    calendarEvent = ActivityBase()
                }
            }
        }
        // Set even when calendarEvent is null, so the selected event follows the up-next cell.
        application.selectedEvent = calendarEvent
        calendarEvent?.let {
            handleCheckIn(it)
            storeNextActivityAvailable()
        }
        val upNextCell = cellsList.firstOrNull { it.type == CellType.NEXT_ACTIVITY } as? DashboardUpNextCell
        upNextCell?.nextActivity = calendarEvent
    }

    /**
     * Acts only when the schedule contains the activity's id. A check-in activity is used
     * directly, and any other activity is resolved to its check-in through CheckInUtils. With a
     * check activity found, location updates, button visibility, pending widget check-in and
     * checked-in state are handled in that order.
     */
    private fun handleCheckIn(eventBase: ActivityBase) {
        application.schedule?.let {
            if(it.activities != null) {
                if (it.activities.containsKey(eventBase.id)) {
                    val check: ActivityCheck? = if (eventBase.isCheckIn) {
                        val checkIn = eventBase as ActivityCheck
                        checkInManager?.checkActivity = checkIn
                        checkActivity = checkIn
                        checkIn
                    } else {
                        val checkActivity =
                            CheckInUtils.getCheckInActivity(eventBase, application.schedule)
                        checkInManager?.checkActivity = checkActivity
                        checkActivity
                    }
                    checkActivity = check
                    check?.let {
                        // Location updates are started only when fine location permission has been
                        // granted.
                        if (checkPermissions()) {
                            handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
                        }
                        checkIfCheckInShouldBeVisible()
                        checkIfCheckInShouldBeCalled()
                        checkIfUserCheckedIn()
                    }
                }
            }
        }
    }

    private fun checkPermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(application.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    fun handleRunningLocationUpdatesBasedOnCheckinOpenWindow() {
        checkInManager?.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
    }

    fun getProfileManager(): ProfileImageManager {
        return ProfileImageManager(application.profile)
    }

    /**
     * For a checked-in activity, the check-in time is converted to the departure airport's time
     * zone and shown on the up-next cell instead of the button. The cast requires the layout to
     * contain an up-next cell.
     */
    private fun checkIfUserCheckedIn() {
        checkActivity?.let { checkActivity ->
            if(checkActivity.checkInStatus == CheckInStatus.CHECKED_IN || checkActivity.checkInStatus == CheckInStatus.CHECKED_IN_LOCAL) {
                val app = CrewMobileApplication.getApplication()
                val airport = app.getAirport(checkActivity.startAirportCode)
                val calendar = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(checkActivity.checkInTime, airport.timezone, airport.timezoneName)
                val upNextCell = cellsList.firstOrNull { it.type == CellType.NEXT_ACTIVITY } as DashboardUpNextCell
                upNextCell.checkedInData =  DataUtil.getDateTime(calendar)
                upNextCell.checkInShouldBeVisible = false
            }
        }
    }

    /**
     * Geofence mode also requires location permission and being inside the allowed area. Both
     * modes require check-in to be enabled and the activity not yet checked in.
     */
    private fun checkIfCheckInShouldBeVisible() {
        if (application.isGeofenceCheckinEnabled()) {
            if (checkCheckinAvailabilityForGeofence()) {
                showCheckinButton()
            } else {
                hideCheckinButton()
            }
        } else {
            if (checkCheckinAvailabilityNotForGeofence()) {
                showCheckinButton()
            } else {
                hideCheckinButton()
            }
        }
    }

    private fun checkCheckinAvailabilityForGeofence(): Boolean {
        if (!checkPermissions()) return false
        if (checkInManager == null) return false
        if (checkInManager!!.isCheckInEnabled() == false) return false
        if (!checkInManager!!.isCheckInAllowedByGeofencing(application.applicationContext)) return false
        // A null checkActivity passes this test, so the button shows whenever the earlier guards
        // pass.
        return checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN && checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN_LOCAL
    }

    private fun checkCheckinAvailabilityNotForGeofence(): Boolean {
        if (checkInManager == null) return false
        if (checkInManager!!.isCheckInEnabled() == false) return false
        return checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN && checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN_LOCAL
    }

    private fun showCheckinButton() {
        // The unchecked cast requires an up-next cell, unlike hideCheckinButton, which tolerates
        // its absence.
        val upNextCell = cellsList.firstOrNull { it.type == CellType.NEXT_ACTIVITY } as DashboardUpNextCell
        upNextCell.checkInShouldBeVisible = true
        upNextCell.checkedInData = null
        updateCheckinButtonAvailability.postValue(true)
    }

    private fun hideCheckinButton() {
        val upNextCell = cellsList.firstOrNull { it.type == CellType.NEXT_ACTIVITY } as? DashboardUpNextCell
        if (upNextCell != null) {
            upNextCell.checkInShouldBeVisible = false
            upNextCell.checkedInData = null
            updateCheckinButtonAvailability.postValue(false)
        }
    }

    /**
     * When isCheckInCalled reports the widget's check-in flag in sharedPrefs, check-in starts 1500
     * ms later on the main looper. The flag is then cleared so it fires only once. The catch
     * covers checkInManager being null.
     */
    private fun checkIfCheckInShouldBeCalled() {
        try {
            if (checkInManager!!.isCheckInCalled(sharedPrefs)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    proceedCheckInClicked()
                }, 1500)
                CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.DASHBOARD_CHECKIN_CLICKED.actionName)
                sharedPrefs.store("SHARED_PREFS_WIDGET_CHECK_IN_BUTTON_CLICKED", false)
            }
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Proceeds only when check-in is enabled and not already running. It shows the progress
     * dialog, then in geofence mode stops with a notice if the device is outside the area.
     * Otherwise it starts check-in with the staff number. When nothing can proceed, it posts the
     * not-eligible notice and hides the dialog.
     */
    fun proceedCheckInClicked() {
        if (checkInManager != null && checkInManager!!.isCheckInEnabled() && !checkInManager!!.isCheckinRunning) {
            showCheckInDialog.postValue(Event(null))
            if (application.isGeofenceCheckinEnabled()) {
                if (!checkInManager!!.isCheckInAllowedByGeofencing(application.applicationContext)) {
                    showCheckinNotAvailableGeofence.postValue(Event(null))
                    hideCheckInDialog.postValue(Event(null))
                    return
                }
                // Without a profile or staff number no check-in request starts, and the dialog
                // posted above is not hidden here.
                application.profile?.staffNumber?.let {
                    checkInManager!!.proceedWithCheckIn(
                        it, application.applicationContext
                    )
                }
            } else {
                application.profile?.staffNumber?.let {
                    checkInManager!!.proceedWithCheckIn(it, application.applicationContext)
                }
            }
            return
        }
        showCheckinNotEligibleAtTime.postValue(Event(null))
        hideCheckInDialog.postValue(Event(null))
    }

    /**
     * Every listed type stores calendarEvent. Only an activity whose type is NOT_SET and that
     * matches none of the flags above, or a null or unpublished event, stores null. Because the
     * flags are tested first, a flagged NOT_SET activity is still stored.
     */
    private fun storeNextActivityAvailable() {
        if (calendarEvent != null && !calendarEvent!!.isUnpublished) {
            if (calendarEvent!!.isFlight) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isFlightTraining) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isOat) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isStandBy) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isTraining) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isHotel) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.isTransport) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            } else if (calendarEvent!!.activityType == ActivityType.NOT_SET) {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, null, application.schedule)
            } else {
                WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, calendarEvent, application.schedule)
            }
        } else {
            WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(sharedPrefs, null, application.schedule)
        }
    }

    /**
     * Only the first entry of crewAggregatesForPeriod decides. If that entry has aggregates, the
     * statistics cell is inserted at its clamped position, or refreshed when already shown, and
     * then posted. When the layout has no statistics cell, null is posted.
     */
    protected fun setCurrentRosterHours() {
        val statistics = application.statistics
        if(statistics != null) {
            val crewAggregatesForPeriod = statistics.crewAggregatesForPeriod
            if (application.canSeeStatistics() &&
                crewAggregatesForPeriod.isNotEmpty()
            ) {
                val statisticsForPeriod = statistics.crewAggregatesForPeriod.entries.first()
                if (statisticsForPeriod.value.crewAggregateList.isNotEmpty()) {
                    val statCell = cellsListReadyForDisplay.firstOrNull { it.type == CellType.STATISTICS }
                    if (statCell == null) {
                        val statCellBeforeAdding = cellsList.firstOrNull { it.type == CellType.STATISTICS }
                        statCellBeforeAdding?.let {
                            it.header = application.applicationContext.getString(R.string.dashboard_statistics_label)
                            (it as DashboardCell).shouldBeVisible = true
                            cellsListReadyForDisplay.add(getCorrectPositionForInsert(it.position), it)
                        }
                    } else {
                        statCell.header = application.applicationContext.getString(R.string.dashboard_statistics_label)
                        (statCell as DashboardCell).shouldBeVisible = true
                    }
                    statisticsLoaded.postValue(cellsListReadyForDisplay.firstOrNull { it.type == CellType.STATISTICS })
                }
            }
        }
    }

    /**
     * Clamps an insert index to the list's size. For example, with 3 cells shown a preset of 5
     * gives 3, an append, while a preset of 2 stays 2.
     */
    private fun getCorrectPositionForInsert(presetPosition: Int): Int {

        return if(cellsListReadyForDisplay.size < presetPosition + 1) {
            cellsListReadyForDisplay.size
        } else {
            presetPosition
        }
    }

    /**
     * Requires a loaded schedule. An unknown id sets the selected event to null.
     */
    fun setSelectedEvent(activityId: String) {
        application.selectedEvent = application.schedule!!.activities[activityId]
    }

    /**
     * Marks the schedule's check activity as checked in at the current UTC time. The casts require
     * that entry to be an ActivityCheck. When it is also the next activity, calendarEvent and the
     * widget data are refreshed. The rebuilt up-next cell is then posted as the success.
     */
    override fun checkInSuccess() {
        checkActivity?.let {
            application.getAirport(it.startAirportCode)
            val calendar: Date = DataUtil.getDateInUTC(Date().time)
            application.schedule?.let {
                if(it.activities != null) {
                    (it.activities[checkActivity?.id] as ActivityCheck).checkInStatus = CheckInStatus.CHECKED_IN
                    (it.activities[checkActivity?.id] as ActivityCheck).checkInTime = calendar
                    if (application.nextAvailableActivity?.id == checkActivity!!.id) {
                        application.nextAvailableActivity = it.activities[checkActivity?.id]!!
                        calendarEvent = application.nextAvailableActivity
                        storeNextActivityAvailable()
                    }
                }
            }
            getUpNextCell()?.let {
                showSuccessCheckin.postValue(it)
            }
        }
    }

    /**
     * Broadcasts are parsed and shown in a dialog whose listener is this view model, while a null
     * or empty broadcast array shows the error. The check-in button is re-enabled in every case.
     */
    override fun checkInFailed(error: CrewMobileServerError) {
        val broadcasts = error.broadcasts
        if(broadcasts == null) {
            showCheckinFailed.postValue(error)
        } else {
            if(broadcasts.length() > 0) {
                val data = JSONObject()
                try {
                    data.put("broadcasts", broadcasts)
                    broadcastsParser.getBroadcastsFromBatch(data)
                    // A JSONException from put or parsing skips this dialog and the hiding below,
                    // leaving only the button update.
                    showCheckinBroadcastDialog.postValue(this)
                    if(error.checkinSuccess == true) {
                        checkInSuccess = true
                    }
                    hideCheckInDialog.postValue(Event(null))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                showCheckinFailed.postValue(error)
            }
        }
        updateCheckinButtonAvailability.postValue(true)
    }

    /**
     * Called from the broadcast dialog. It finishes success handling when the failed response
     * still reported success, and retries check-in otherwise.
     */
    override fun proceedToCheckin() {
        if(checkInSuccess) {
            checkInSuccess()
        } else {
            proceedCheckInClicked()
        }
    }

    /**
     * Tells which UI element started the leave fetch, so that the matching progress LiveData is
     * shown and later hidden.
     */
    enum class SourceOfLMClick {
        FEATURE_BAR, LEAVE_MANAGER_CELL, LEAVE_SWAPS_CELL, LEAVE_PUBLISHED_CELL
    }

    /**
     * Shows progress on the clicked element, then fetches the leave dashboard batch off the main
     * thread. Each section found in the response replaces the matching application field, and
     * absent sections leave the old values in place.
     */
    fun prefetchLeavesInfoForLeaveManager(sourceOfClick: SourceOfLMClick) {
        when(sourceOfClick) {
            SourceOfLMClick.FEATURE_BAR -> showProgressForLeavesOnFeatureBar.postValue(Pair(View.VISIBLE, false))
            SourceOfLMClick.LEAVE_MANAGER_CELL -> showProgressForLeavesOnCell.postValue(Pair(View.VISIBLE, false))
            SourceOfLMClick.LEAVE_PUBLISHED_CELL -> showProgressForLeavesOnPublishedCell.postValue(Pair(View.VISIBLE, false))
            else -> showProgressForLeavesOnSwapsCell.postValue(Pair(View.VISIBLE, false))
        }
        scope.launch {
            val response = leaveManagerRepository?.getDashboard()
            when {
                // A null response with a null responseError only hides progress, without posting
                // an error.
                response == null -> {
                    hideProgressOnLeavesFailed(sourceOfClick, leaveManagerRepository?.responseError)
                }
                leaveManagerRepository?.responseError != null -> {
                    hideProgressOnLeavesFailed(sourceOfClick, leaveManagerRepository.responseError)
                }
                else -> {

                    if (response.has("leaveDomains")) {
                        application.leaveDomains = LeaveDomains(response.optJSONArray("leaveDomains"))
                    }

                    if (response.has("crewMemberDashboard")) {
                        val dashboardJSON = response.optJSONObject("crewMemberDashboard")
                        application.leaveDashboard = Dashboard(dashboardJSON)
                    }

                    if(response.has("balances")) {
                        val balancesJSON = response.optJSONObject("balances")
                        application.leaveBalances = LeaveBalances(balancesJSON)
                    }

                    if(response.has("actualLeaves")) {
                        val actualLeavesJSON = response.optJSONArray("actualLeaves")
                        val leaves = arrayListOf<LeaveRequest>()
                        for (entry in 0 until actualLeavesJSON.length()) {
                            val jsonObject = actualLeavesJSON.getJSONObject(entry)
                            leaves.add(LeaveRequest(jsonObject))
                        }
                        application.leaveActualRequests = leaves
                    }

                    hideProgressOnLeavesSuccess(sourceOfClick)
                }
            }
        }
    }

    /**
     * Pairs GONE with true so the observer knows the leave data was stored.
     */
    private fun hideProgressOnLeavesSuccess(sourceOfClick: SourceOfLMClick) {
        when(sourceOfClick) {
            SourceOfLMClick.FEATURE_BAR -> showProgressForLeavesOnFeatureBar.postValue(Pair(View.GONE, true))
            SourceOfLMClick.LEAVE_MANAGER_CELL -> showProgressForLeavesOnCell.postValue(Pair(View.GONE, true))
            SourceOfLMClick.LEAVE_PUBLISHED_CELL -> showProgressForLeavesOnPublishedCell.postValue(Pair(View.GONE, true))
            else -> showProgressForLeavesOnSwapsCell.postValue(Pair(View.GONE, true))
        }
    }

    /**
     * Pairs GONE with false. The error is posted to lmServerError only when one exists.
     */
    private fun hideProgressOnLeavesFailed(sourceOfClick: SourceOfLMClick,
                                           error: CrewMobileServerError?) {

        when(sourceOfClick) {
            SourceOfLMClick.FEATURE_BAR -> showProgressForLeavesOnFeatureBar.postValue(Pair(View.GONE, false))
            SourceOfLMClick.LEAVE_MANAGER_CELL -> showProgressForLeavesOnCell.postValue(Pair(View.GONE, false))
            SourceOfLMClick.LEAVE_PUBLISHED_CELL -> showProgressForLeavesOnPublishedCell.postValue(Pair(View.GONE, false))
            else -> showProgressForLeavesOnSwapsCell.postValue(Pair(View.GONE, false))
        }

        if(error != null) {
            lmServerError.postValue(error)
        }
    }

    /**
     * Sticky handlers run on registration for events posted earlier. Each one removes its sticky
     * event through removeStickyEvent so that it is not delivered again.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: EnteredLeaveManagerEvent) {
        showLeavesBadge.postValue(View.GONE)
        removeStickyEvent(EnteredLeaveManagerEvent::class.java, application.eventBus)
    }

    @Subscribe(sticky = true)
    fun onEvent(event: StatisticsReceivedEvent) {
        // Adds or refreshes the statistics cell from the newly received statistics.
        setCurrentRosterHours()
        removeStickyEvent(StatisticsReceivedEvent::class.java, application.eventBus)
    }

    /**
     * A visible duty swap cell is posted together with its badge count, or with GONE when the
     * count is empty. A hidden cell posts null and a GONE badge. A null badge field posts no badge
     * at all.
     */
    @Subscribe(sticky = true)
    fun onEvent(result: DutySwapRequestsReceived) {
        val dsCell = getDutySwapCell()
        if((dsCell as? DashboardCell)?.shouldBeVisible == true) {
            dutySwapsReceived.postValue(dsCell)
            shouldShowDutySwapsBadge?.let {
                if(!shouldShowDutySwapsBadge.isNullOrEmpty()) {
                    showDutySwapsBadge.postValue(Pair(View.VISIBLE, it))
                } else {
                    showDutySwapsBadge.postValue(Pair(View.GONE, shouldShowDutySwapsBadge!!))
                }
            }
        } else {
            dutySwapsReceived.postValue(null)
            shouldShowDutySwapsBadge?.let {
                showDutySwapsBadge.postValue(Pair(View.GONE, it))
            }
        }
        removeStickyEvent(DutySwapRequestsReceived::class.java, application.eventBus)
    }

    /**
     * A push type fills the leave swaps cell directly. Without one, a pending swap request the
     * crew member may accept is treated as a created swap, and the leave manager cell is posted
     * when it has a message.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveDashboardInfoRecievedEvent) {
        if(event.pushEventType != null) {
            populateLeaveSwapCell(event.pushEventType)
        } else {
            application.leaveDashboard?.leaveRequests?.firstOrNull { leaveRequest ->
                (leaveRequest.leaveAction == "SWAP") &&
                        (leaveRequest.status == LeaveRequest.RequestsStatuses.TO_ACCEPT) &&
                        (leaveRequest.allowedActions?.contains(LeaveRequest.LeaveAllowedAction.ACCEPT) == true)
            }?.let {
                populateLeaveSwapCell(PushEventType.LEAVE_MANAGER_LEAVE_SWAP_CREATED)
            }
            getLeaveManagerCell()?.let {
                leaveDashboardReceived.postValue(it)
            }
        }
        removeStickyEvent(LeaveDashboardInfoRecievedEvent::class.java, application.eventBus)
    }

    /**
     * Used only when isRunningTest is true. Only events already present in lastKnownEvents get a
     * new timestamp, and each one independently lands inside or outside the 24-hour window.
     */
    private fun setOffDayNotifications() {
        val currentTime = System.currentTimeMillis()
        val timeHourAgo = currentTime - 3600000 //received 1 hour ago
        val timeMoreThan24HoursAgo = currentTime - 86500000 //Received more than 24 hours ago
        // Each event gets one of the two values, picked at random
        val timestamps = listOf(timeHourAgo, timeMoreThan24HoursAgo)

        // Inject OFF NOTIFICATIONS
        application.lastKnownEvents[PushEventType.OFF_DAY_DENIED.name]?.timestamp = timestamps.random()
        application.lastKnownEvents[PushEventType.OFF_DAY_APPROVED.name]?.timestamp = timestamps.random()
    }

    /**
     * The pairing counterpart of setOffDayNotifications, with the same random choice for each
     * present event.
     */
    private fun setPIANotifications() {
        val currentTime = System.currentTimeMillis()
        val timeHourAgo = currentTime - 3600000 //received 1 hour ago
        val timeMoreThan24HoursAgo = currentTime - 86500000 //Received more than 24 hours ago
        // Each event gets one of the two values, picked at random
        val timestamps = listOf(timeHourAgo, timeMoreThan24HoursAgo)

        // Inject PIA NOTIFICATIONS
        application.lastKnownEvents[PushEventType.PAIRING_APPROVED.name]?.timestamp = timestamps.random()
        application.lastKnownEvents[PushEventType.PAIRING_DENIED.name]?.timestamp = timestamps.random()
    }
}
