/*
 * Shows two crew members' schedules side by side for a duty swap and lets the user request,
 * accept, reject or cancel it. getInfoFromBundle reads dates, labels and the other staff number
 * from the launching extras, then starts one load: schedules assembled from pairings cached on the
 * application, fetched for a trade ID on an IO coroutine, or requested through the request handler
 * with scheduleCallback. Each load stores a DutySwapSchedules, derives the day-keyed
 * initiatorSchedule and acceptorSchedule, sorts each day's list, sets parsingFinished and calls
 * showListInfo so the view can build its summary adapter. The id and version kept from a trade-ID
 * response feed handleAcceptRejectSwapRequest, whose outcome calls getDutySwaps, after which
 * handleSuccessDutySwapsFetch shows the new status and closes the screen. Most branches switch on
 * isCanSeeDutySwapNew, which picks between two data formats and endpoints.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BaseConfirmSwapPresenter
import com.ixvilix.crewmobile.contracts.bidding.individualswap.SwapDetailsContract
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapSchedules
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapFlyActivity
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapPairing
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapSchedule
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.events.SwapInitiatedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.GetScheduleForRequestIDRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetSchedulesForRequestIDRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.PostModifyDutySwapRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Open so subclasses can reuse the protected helpers; the base class is built from the context
 * only, and the view is assigned in the init block.
 */
open class SwapDetailsActivityPresenter(context: Context, view: SwapDetailsContract.View) :
    BaseConfirmSwapPresenter<SwapDetailsContract.View>(
        context
    ),
    SwapDetailsContract.Presenter {

    /**
     * Set only when the extras carry EXTRAS_TRADE_ID; the old-format modify call sends it to the
     * request handler.
     */
    private var tradeID: String? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var titleDescription: String? = null
    private var description: String? = null
    private var staffNumberForSwap: String? = null
    private var status: String? = null
    /**
     * Version of the swap record sent when modifying it. The new-format call sends it unchanged;
     * the old-format call sends the current value and then increments it, so a value of 3 is sent
     * as "3" and becomes 4.
     */
    private var version: Int = 0
    /**
     * showListInfo does nothing while this is false; every load path clears it before replacing
     * the schedules and sets it once each day's list has been sorted.
     */
    var parsingFinished: Boolean = false
    var schedules: DutySwapSchedules? = null
    /**
     * Day-keyed activities of the left-hand side. In the trade-ID path handleResponse puts the
     * signed-in user's side here even when the user is the acceptor; the other paths always use
     * the initiating staff.
     */
    var initiatorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    var acceptorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    /**
     * True only when opened with a trade ID; handleResponse then also shows the status bar,
     * description and action buttons.
     */
    private var showUIForSchedulesForID: Boolean = false
    /**
     * Pipe-separated text from the extras; its first part doubles as the days label, and
     * recreateAdditionalInfo rejoins the first two parts.
     */
    private var additionalInfo: String = ""
    /**
     * Swap record id as a string, taken from a trade-ID response; it is sent with new-format
     * modifications and used to find the swap again in the refreshed request lists.
     */
    private var id: String = ""
    private var otherCrewName: String? = null

    init {
        this.view = view
    }

    /**
     * Has to run before anything else, because every load path, the confirm button and the button
     * checks read the dates and staff number it stores. It pushes the first labels to the view and
     * starts at most one load.
     */
    override fun getInfoFromBundle(extras: Bundle) {
        // Bundle.getLong returns 0 for a missing key, so an absent date becomes the epoch rather
        // than null and passes the null checks in fetchCrewSchedule.
        startDate = Date(extras.getLong("START_DATE"))
        endDate = Date(extras.getLong("END_DATE"))
        titleDescription = extras.getString("EXTRAS_SWAP_STATUS_TITLE_DESCRIPTION") ?: ""
        description = extras.getString(Constants.EXTRAS_SWAP_STATUS_DESCRIPTION) ?: ""
        staffNumberForSwap = extras.getString("EXTRAS_STAFF_ID_FOR_SWAP")
        additionalInfo = if (extras.containsKey("EXTRAS_ADDITIONAL_INFO")) {
            extras.getString("EXTRAS_ADDITIONAL_INFO") ?: ""
        } else {
            ""
        }

        // Without a name in the extras a role label is shown: the initiator label when the swap's
        // staff number is the user's own, otherwise the acceptor label.
        otherCrewName = if (extras.containsKey("EXTRAS_CREW_NAME")) {
            extras.getString("EXTRAS_CREW_NAME")
        } else {
            if (staffNumberForSwap == mApplication?.user?.staffNumber)
                mContext.getString(R.string.duty_swap_initiator_label)
            else
                mContext.getString(R.string.duty_swap_acceptor_label)
        }

        view?.setDatesRange(UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate))

        view?.setMyAdditionalInfo(additionalInfo)
        var daysAmountString = ""
        // With additional info the days label is its first pipe-separated part, so "A|B" gives
        // "A".
        if (additionalInfo.isNotEmpty()) {
            daysAmountString = additionalInfo.split(Regex("\\|"))[0]
        } else {
            try {
                // Called without arguments, getDaysAmount reads the dates of the loaded schedules,
                // not the dates from the extras.
                daysAmountString =
                    String.format(
                        mContext
                            .getString(R.string.duty_swap_amount_of_days_swap_label),
                        getDaysAmount().toString(),
                        UiUtil.correctEnding(
                            getDaysAmount()
                        )
                    )
            } catch (e: NullPointerException) {
                // dates are not available yet, the label stays empty
            }
        }
        view?.setAmountOfSwapDays(daysAmountString)

        otherCrewName?.let { view?.setOtherName(it) }
        view?.setOtherAdditionalInfo("")

        // With a trade ID an existing request's schedules are fetched by ID; otherwise they are
        // loaded for the date range and staff number.
        if (extras.containsKey("EXTRAS_TRADE_ID")) {
            tradeID = extras.getString("EXTRAS_TRADE_ID")
            tradeID?.let { fetchCrewScheduleForId(it) }
            showUIForSchedulesForID = true
        } else {
            fetchCrewSchedule()
        }
    }

    /**
     * With no arguments the range comes from the loaded schedules; if only one date is passed, the
     * given pair is still used and its null reaches DataUtil.
     */
    private fun getDaysAmount(start: Date? = null, end: Date? = null): Long {
        return if (start == null && end == null) {
            DataUtil.getDaysAmount(
                schedules?.getStartDate(), schedules?.getEndDate()
            )
        } else {
            DataUtil.getDaysAmount(
                start, end
            )
        }
    }

    /**
     * The end date is moved forward with DataUtil.addOneDay before confirming, so the range passed
     * on ends one day after the end date from the extras.
     */
    override fun requestSwapButtonClicked() {
        super.handleConfirmButton(
            startDate,
            DataUtil.addOneDay(endDate),
            staffNumberForSwap
        )
    }

    /**
     * Loads both schedules for the date range when no trade ID was given.
     */
    fun fetchCrewSchedule() {
        view?.showProgress()
        val requestHandler = crewMobileRequestHandler
        val start = startDate?.let { Date(it.time) }
        // The end is 1000 ms before DataUtil.addOneDay(endDate), so the requested range stops one
        // second short of the next day and still includes the whole end day.
        val end = endDate?.let { Date(DataUtil.addOneDay(it).time - 1000) }
        if (start == null || end == null) {
            return
        }

        // In the new mode nothing is fetched: both sides are built from pairings already stored on
        // the application, then handled like a server response, with the status bar hidden.
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val dutySwapSchedules = createOldStyleDutySwapSchedules(start, end)
            dutySwapSchedules.prepareSchedulesForProperAppearance()
            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_REQUEST_SUCCESS.actionName)
            parsingFinished = false
            schedules = dutySwapSchedules
            initiatorSchedule = dutySwapSchedules.initiatingStaffActivitiesByStartDateDescription
            acceptorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription
            // Each day's list is sorted in place by its natural order, which requires
            // ActivitySummaryInfo to be Comparable.
            val initKeys = initiatorSchedule?.keys
            initKeys?.let {
                for (i in 0 until initKeys.size) {
                    val dayActivities = initiatorSchedule?.get(initKeys.elementAt(i))
                    dayActivities?.sort()
                }
            }
            val acceptKeys = acceptorSchedule?.keys
            acceptKeys?.let {
                for (i in 0 until acceptKeys.size) {
                    val dayActivities = acceptorSchedule?.get(acceptKeys.elementAt(i))
                    dayActivities?.sort()
                }
            }
            parsingFinished = true
            showListInfo()
            view?.hideStatusBar()
            view?.hideProgress()
        } else {
            // The old mode requests the roster swap schedule from the request handler;
            // scheduleCallback receives the result and hides the progress.
            requestHandler.fetchRosterSwapRequestsSchedule(
                mContext,
                start,
                end,
                staffNumberForSwap,
                scheduleCallback
            )
        }
    }

    /**
     * Builds a two-entry staff schedule list, with the user as initiator and staffNumberForSwap as
     * acceptor, from pairings and names cached on the application. Missing staff numbers become
     * empty strings and missing pairings become empty lists, but first and last names may stay
     * null.
     */
    private fun createOldStyleDutySwapSchedules(startDate: Date, endDate: Date): DutySwapSchedules {
        val dutySwaprosterSchedules = DutySwapSchedules()

        val initiatorsSchedule = DutySwapSchedule()
        val initiatorsStaffNumber = mApplication?.user?.staffNumber ?: ""
        initiatorsSchedule.staffNumber = initiatorsStaffNumber
        // dutySwapInitiatorPairing is a pair, and only the pairings of its second part are used.
        val initiatorsPairing: ArrayList<DutySwapPairing> =
            mApplication?.dutySwapInitiatorPairing?.second?.pairings ?: ArrayList()
        initiatorsSchedule.pairings = initiatorsPairing

        val acceptorsSchedule = DutySwapSchedule()
        val acceptorsStaffNumber = staffNumberForSwap ?: ""
        acceptorsSchedule.staffNumber = acceptorsStaffNumber
        val acceptorsPairings: ArrayList<DutySwapPairing> =
            mApplication?.dutySwapAcceptorsPairings?.acceptorsSchedule ?: ArrayList()
        acceptorsSchedule.pairings = acceptorsPairings

        val staffSchedules = arrayListOf(initiatorsSchedule, acceptorsSchedule)
        dutySwaprosterSchedules.staffSchedules = staffSchedules

        val initiatingStaffNumber = mApplication?.user?.staffNumber ?: ""
        val firstName = mApplication?.profile?.firstName
        val lastName = mApplication?.profile?.lastName

        dutySwaprosterSchedules.initiatingStaff =
            DutySwapCrewInfo(initiatingStaffNumber, firstName, lastName)

        val acceptingStaffNumber = staffNumberForSwap ?: ""
        val acceptorFirstName = mApplication?.dutySwapAcceptorsPairings?.acceptorFirstName
        val acceptorLastName = mApplication?.dutySwapAcceptorsPairings?.acceptorLastName

        dutySwaprosterSchedules.acceptingStaff =
            DutySwapCrewInfo(
                acceptingStaffNumber,
                acceptorFirstName,
                acceptorLastName
            )

        // The dates passed in are already widened by fetchCrewSchedule, so the summary range
        // covers the whole last day.
        dutySwaprosterSchedules.setStartDate(startDate)
        dutySwaprosterSchedules.setEndDate(endDate)

        return dutySwaprosterSchedules
    }

    /**
     * Both modes run the same steps with a different repository: create the GetRequest API, show
     * progress on the main thread, fetch on IO, then pass the JSON and any error to
     * handleResponse.
     */
    private fun fetchCrewScheduleForId(requestId: String) {
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            CoroutineScope(Dispatchers.IO).launch {
                val api = retrofitFactory.builder.create(
                    GetRequest::class.java
                )
                val getSchedulesForRequestIDRepository = GetSchedulesForRequestIDRepository(api)

                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }

                val schedule = getSchedulesForRequestIDRepository.getSchedules(requestId)
                // responseError is read after the call returns; handleResponse looks at it only
                // when the schedule is null.
                val error = getSchedulesForRequestIDRepository.responseError
                handleResponse(schedule, error)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val api = retrofitFactory.builder
                    .create(GetRequest::class.java)
                val getScheduleForRequestIDRepository = GetScheduleForRequestIDRepository(api)

                withContext(Dispatchers.Main) {
                    view?.showProgress()
                }

                val schedule = getScheduleForRequestIDRepository.getSchedule(requestId)
                val error = getScheduleForRequestIDRepository.responseError
                handleResponse(schedule, error)
            }
        }
    }

    /**
     * Called on the IO dispatcher: parsing, orientation and sorting happen there, and only the
     * view calls are switched to the main thread with withContext.
     */
    private suspend fun handleResponse(response: JSONObject?, error: CrewMobileServerError?) {
        // A null response with a null error just hides the progress and shows no message.
        if (response == null) {
            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_FAILED.actionName)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                error?.let {
                    view?.showFloatingError(it)
                }
            }
        } else {
            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_SUCCESS.actionName)
            parsingFinished = false

            if (mApplication?.isCanSeeDutySwapNew() == true) {
                // New format: parsed with the second constructor flag, and id and version come
                // from the parsed object, defaulting to "" and 0.
                schedules = DutySwapSchedules(response!!, true)

                schedules?.prepareSchedulesForProperAppearance()

                id = schedules?.id ?: ""
                version = schedules?.version ?: 0
            } else {
                // Old format: status, id and version are read from the raw JSON. For example, an
                // _id of {"id":42,"version":3} gives id "42" and version 3. status is set only
                // here, so in the new mode showExtendedUI leaves the status icon unchanged.
                schedules = DutySwapSchedules(response!!)

                status = response.optString("status")

                val idJson = response.optJSONObject("_id")
                id = idJson.optInt("id").toString()

                version = idJson.optInt("version")
            }

            // Orients the maps to the signed-in user: when the user is not the initiator, the
            // acceptor's activities become initiatorSchedule and the initiator's become
            // acceptorSchedule.
            if (schedules?.initiatingStaff?.staffNumber == mApplication?.user?.staffNumber) {
                initiatorSchedule = schedules?.initiatingStaffActivitiesByStartDateDescription
                acceptorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription
            } else {
                initiatorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription
                acceptorSchedule = schedules?.initiatingStaffActivitiesByStartDateDescription
            }

            val initKeys = initiatorSchedule?.keys
            initKeys?.let {
                for (i in 0 until initKeys.size) {
                    val dayActivities = initiatorSchedule?.get(initKeys.elementAt(i))
                    dayActivities?.sort()
                }
            }
            val acceptKeys = acceptorSchedule?.keys
            acceptKeys?.let {
                for (i in 0 until acceptKeys.size) {
                    val dayActivities = acceptorSchedule?.get(acceptKeys.elementAt(i))
                    dayActivities?.sort()
                }
            }

            parsingFinished = true

            var otherName: String? = null

            // The other name belongs to whichever party is not the user, found by comparing with
            // profile.staffNumber rather than user.staffNumber.
            if (schedules?.acceptingStaff?.staffNumber.equals(mApplication?.profile?.staffNumber)) {
                otherName = schedules?.initiatingStaff?.fullName
            } else {
                otherName = schedules?.acceptingStaff?.fullName
            }

            // The name from the response replaces the one set from the extras or the role label.
            withContext(Dispatchers.Main) {
                otherName?.let { view?.setOtherName(it) }
                showListInfo()
                if (showUIForSchedulesForID) {
                    showExtendedUI()
                }
            }
        }
    }

    /**
     * The getter creates a new callback object on every read; it writes directly into this
     * presenter's fields when the request completes.
     */
    private val scheduleCallback: CrewMobileRequestCallback
        private get() = object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_REQUEST_SUCCESS.actionName)
                parsingFinished = false
                // Old-format parse, without orienting the maps to the user, unlike handleResponse.
                schedules = DutySwapSchedules(response!!)
                initiatorSchedule = schedules?.initiatingStaffActivitiesByStartDateDescription
                acceptorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription
                val initKeys = initiatorSchedule?.keys
                initKeys?.let {
                    for (i in 0 until initKeys.size) {
                        val dayActivities = initiatorSchedule?.get(initKeys.elementAt(i))
                        dayActivities?.sort()
                    }
                }
                val acceptKeys = acceptorSchedule?.keys
                acceptKeys?.let {
                    for (i in 0 until acceptKeys.size) {
                        val dayActivities = acceptorSchedule?.get(acceptKeys.elementAt(i))
                        dayActivities?.sort()
                    }
                }
                parsingFinished = true
                showListInfo()
                view?.hideStatusBar()
                view?.hideProgress()
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_REQUEST_FAILED.actionName)
                view?.hideProgress()
                view?.showServerErrorFailed(error!!)
            }
        }

    /**
     * Used only for trade-ID views. It sets the status icon, label and colour from the lower-cased
     * status, then the description, then the action buttons.
     */
    fun showExtendedUI() {
        view?.showStatusBar()
        status?.let { currentStatus ->
            val status = currentStatus.toLowerCase(Locale.getDefault())
            view?.setStatusIcon(status)
            view?.setStatusLabelText(mContext.getString(DutySwapUtils.getStatusLabel(status)))
            view?.setStatusLabelColor(DutySwapUtils.getStatusColor(status))
        }
        // Both title and description have to be non-null to be shown. An empty description still
        // shows with its title, while an empty title hides the whole block.
        if (!titleDescription.isNullOrEmpty()) {
            titleDescription?.let { title ->
                description?.let { desc ->
                    view?.setDescriptionText(title, desc)
                }
            }
        } else {
            view?.hideDescription()
        }
        checkIfAdditionalButtonsShouldBeVisible()
    }

    /**
     * The new mode follows the server's allowedActions: ACCEPT together with REJECT gives accept
     * and reject buttons, otherwise CANCEL gives cancel and back, and anything else hides them.
     * The old mode derives the same choice from whose staff number the swap carries and whether
     * its status is pending. The confirm button is hidden in both modes.
     */
    private fun checkIfAdditionalButtonsShouldBeVisible() {
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val actions = schedules?.allowedActions
            if (actions != null && actions.contains("ACCEPT") && actions.contains("REJECT")) {
                view?.showRejectAndAcceptButtons()
            } else if (actions != null && actions.contains("CANCEL")) {
                view?.showCancelAndBackButtons()
            } else {
                view?.hideRejectAndAcceptButtons()
            }
            view?.hideConfirmButton()
        } else {
            if (staffNumberForSwap == mApplication?.user?.staffNumber && status?.toLowerCase(
                    Locale.getDefault()
                ) == "pending"
            ) { // for the acceptor side
                view?.showRejectAndAcceptButtons()
            } else if (staffNumberForSwap != mApplication?.user?.staffNumber && status?.toLowerCase(
                    Locale.getDefault()
                ) == "pending"
            ) {
                view?.showCancelAndBackButtons()
            } else {
                view?.hideRejectAndAcceptButtons()
            }
            view?.hideConfirmButton()
        }
    }

    /**
     * Does nothing until parsingFinished is set. Then, through ThreadUtils.runOnUiThread, it
     * rebuilds the summary adapter, replaces the days label with the count from the loaded
     * schedules, restores the additional info and shows the confirm button.
     */
    internal fun showListInfo() {
        if (parsingFinished) {
            ThreadUtils.runOnUiThread {
                view?.createAdapterForSummary()
                view?.hideProgress()
                view?.setAmountOfSwapDays(
                    String.format(
                        mContext
                            .getString(R.string.duty_swap_amount_of_days_swap_label),
                        getDaysAmount().toString(),
                        UiUtil.correctEnding(
                            getDaysAmount()
                        )
                    )
                )
                view?.setMyAdditionalInfo(recreateAdditionalInfo())
                view?.showConfirmButton()
            }
        }
    }

    /**
     * For example "A|B|C" gives "A | B"; a third part is dropped, and text without a pipe is
     * returned unchanged.
     */
    protected fun recreateAdditionalInfo(): String {
        val additionalInfoArray = additionalInfo.split(Regex("\\|"))
        if (additionalInfoArray.size > 1) {
            return additionalInfoArray[0] + " | " + additionalInfoArray[1]
        }
        return additionalInfo
    }

    /**
     * Copies the matching swap flight into a new ActivityFly, stores it as the application's
     * selectedEvent and asks the view to navigate. With no match, findNeededActivity returns an
     * empty DutySwapFlyActivity, so the event is built from its defaults.
     */
    override fun getFlightScheduleForDetails(isAcceptor: Boolean, activityId: String?) {
        val flightInfo = findNeededActivity(isAcceptor, activityId)

        val activityFly = ActivityFly()
        activityFly.scheduledEndDateTime = flightInfo.getScheduledArrivalTimeUtc()
        activityFly.scheduledStartDateTime = flightInfo.getScheduledDepartureTimeUtc()
        activityFly.scheduledEndDateTimeLocal = flightInfo.getScheduledArrivalLocal()
        activityFly.scheduledStartDateTimeLocal = flightInfo.getScheduledDepartureLocal()
        activityFly.aircraftCode = flightInfo.aircraftType
        activityFly.flightKey.airlineCode = flightInfo.companyCode
        activityFly.endAirportCode = flightInfo.arrivalAirportCode
        activityFly.startAirportCode = flightInfo.departureAirportCode
        activityFly.flightKey.flightDate = flightInfo.getScheduledDepartureTimeUtc()
        activityFly.flightKey.flightNumber = flightInfo.flightNumber
        activityFly.activityType = ActivityType.FLY
        activityFly.activityTypeCode = flightInfo.flyingActivityType
        activityFly.flightKey.arrivalAirportCode = flightInfo.arrivalAirportCode
        activityFly.flightKey.departureAirportCode = flightInfo.departureAirportCode
        activityFly.startTimeLocal = flightInfo.getScheduledDepartureLocal()
        activityFly.endTimeLocal = flightInfo.getScheduledArrivalLocal()
        activityId?.let { id ->
            activityFly.id = id
        }
        // ActivitySubType.valueOf throws IllegalArgumentException when the upper-cased type names
        // no constant.
        flightInfo.flyingActivityType?.let { type ->
            activityFly.activitySubType = ActivitySubType.valueOf(
                type.toUpperCase(Locale.getDefault())
            )
        }

        // Flight time is set only when both UTC times exist, and is measured in minutes.
        if (flightInfo.getScheduledDepartureTimeUtc() != null && flightInfo.getScheduledArrivalTimeUtc() != null) {
            activityFly.flightTime =
                calculateFlightTime(flightInfo.getScheduledDepartureTimeUtc(), flightInfo.getScheduledArrivalTimeUtc())
        }

        mApplication?.selectedEvent = activityFly
        view?.navigateToDetails()
    }

    /**
     * Whole minutes between the dates as a float, truncated, so 90 min 59 s gives 90.0. A null
     * date gives 0, and an end before the start gives a negative value.
     */
    protected fun calculateFlightTime(start: Date?, end: Date?): Float {
        end?.let {
            var minutes: Float? = null
            start?.let {
                val differenceMillis: Long = end.time - start.time
                minutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis).toFloat()
            }
            if (minutes != null) {
                return minutes!!
            }
            return 0f
        }
        return 0f
    }

    /**
     * Walks every staff schedule, pairing, duty and flying activity in list order and returns the
     * first match; if nothing matches it returns a new empty DutySwapFlyActivity.
     */
    protected fun findNeededActivity(isAcceptor: Boolean, activityId: String?): DutySwapFlyActivity {
        schedules?.staffSchedules?.let {
            for (schedule in it) {
                if (isAcceptor && schedule.staffNumber != staffNumberForSwap) {
                    for (pairings in schedule.pairings) {
                        for (pairings1 in schedule.pairings) {
                            for (duties in pairings1.duties) {
                                for (flyingActivities in duties.flyingActivities) {
                                    val flyActivity: DutySwapFlyActivity? = getCorrectActivityFromSchedule(flyingActivities, activityId)
                                    if (flyActivity != null) return flyActivity
                                }
                            }
                        }
                    }
                } else {
                    for (pairings in schedule.pairings) {
                        for (pairings1 in schedule.pairings) {
                            for (duties in pairings1.duties) {
                                for (flyingActivities in duties.flyingActivities) {
                                    val flyActivity: DutySwapFlyActivity? = getCorrectActivityFromSchedule(flyingActivities, activityId)
                                    if (flyActivity != null) return flyActivity
                                }
                            }
                        }
                    }
                }
            }
        }
        return DutySwapFlyActivity()
    }

    /**
     * The new mode matches on flightLegId and the old mode on flyingActivityId; a null activityId
     * matches an activity whose compared id is also null.
     */
    private fun getCorrectActivityFromSchedule(flyingActivities: DutySwapFlyActivity, activityId: String?) =
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            if (flyingActivities.flightLegId == activityId) {
                flyingActivities
            } else {
                null
            }
        } else {
            if (flyingActivities.flyingActivityId == activityId) {
                flyingActivities
            } else {
                null
            }
        }

    /**
     * Both summary getters return an empty map until the matching schedule has been loaded.
     */
    override fun getInitiatingSummaryForComparison(): Map<String, ArrayList<ActivitySummaryInfo>> {
        initiatorSchedule?.let { scheduleFormed -> return createSummaryMap(scheduleFormed) }

        return HashMap()
    }

    override fun getAcceptingSummaryForComparison(): Map<String, ArrayList<ActivitySummaryInfo>> {
        acceptorSchedule?.let { scheduleFormed -> return createSummaryMap(scheduleFormed) }

        return HashMap()
    }

    /**
     * The new mode posts id and version through PostModifyDutySwapRepository on IO and handles the
     * result on the main thread. The old mode calls the request handler with tradeID and the
     * current version, then increments version.
     */
    override fun handleAcceptRejectSwapRequest(action: DutySwapUtils.Action) {
        view?.showDutySwapProgress()
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            CoroutineScope(Dispatchers.IO).launch {
                val api = retrofitFactory.builder
                    .create(PostRequest::class.java)
                val postModifyDutySwapRepository = PostModifyDutySwapRepository(api)
                val dutySwapTradeID = postModifyDutySwapRepository.modifyDutySwap(id, version, action)
                val error = postModifyDutySwapRepository.responseError
                withContext(Dispatchers.Main) { handleModifyResponse(dutySwapTradeID, error, action) }
            }
        } else {
            crewMobileRequestHandler.modifyRosterSwapRequest(
                mContext,
                action,
                "",
                tradeID,
                version++.toString(),
                getModifyCallback(action)
            )
        }
    }

    private fun handleModifyResponse(
        id: DutySwapTradeID?,
        error: CrewMobileServerError?,
        action: DutySwapUtils.Action
    ) {
        // Only two cases react: an id with no error, or an error with no id. Any other combination
        // does nothing.
        if (id != null && error == null) {
            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_MODIFY_REQUEST_SUCCESS.actionName)
            getDutySwaps(action, true)
        } else if (id == null && error != null) {
            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_MODIFY_REQUEST_FAILED.actionName)
            // getDutySwaps is also called on failure, with false, before the error is shown.
            getDutySwaps(action, false)
            view?.showServerErrorFailed(error)
        }
    }

    private fun getModifyCallback(action: DutySwapUtils.Action): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_MODIFY_REQUEST_SUCCESS.actionName)
                getDutySwaps(action, true)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_MODIFY_REQUEST_FAILED.actionName)
                getDutySwaps(action, false)
                view?.showServerErrorFailed(error!!)
            }
        }
    }

    private fun getMessageForAction(action: DutySwapUtils.Action): String =
        when (action) {
            DutySwapUtils.Action.Cancel -> mContext.getString(R.string.duty_swap_cancelled_message)
            // Decline and Reject share the rejected message.
            DutySwapUtils.Action.Reject, DutySwapUtils.Action.Decline -> mContext.getString(R.string.duty_swap_rejected_message)
            DutySwapUtils.Action.Accept -> mContext.getString(R.string.duty_swap_accepted_message)
            DutySwapUtils.Action.Submit -> mContext.getString(R.string.duty_swap_created_message)
        }

    override fun handleFailureDutySwapsFetch(error: CrewMobileServerError) {
        view?.showServerErrorFailed(error)
    }

    /**
     * If the swap is not found in the refreshed lists, a sticky SwapInitiatedEvent is posted (only
     * when a trade ID exists) and the screen closes after 1 s. If it is found,
     * setCurrentSwapStatus shows the new status and schedules its own close after 1.5 s. In both
     * cases the buttons are hidden and the success message is shown.
     */
    override fun handleSuccessDutySwapsFetch(action: DutySwapUtils.Action) {
        if (!setCurrentSwapStatus()) {
            tradeID?.let { mApplication?.eventBus?.postSticky(SwapInitiatedEvent()) }
            Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1000L)
        }
        view?.hideRejectAndAcceptButtons()
        view?.hideConfirmButton()
        view?.showDutySwapProgressSuccess(getMessageForAction(action))
    }

    /**
     * Returns true when the swap was found and its status shown. In the new mode the sent and
     * received lists are joined, and both have to be non-null because of the !! operators.
     */
    private fun setCurrentSwapStatus(): Boolean {
        var tradeRequestsReceivedAndSent: Iterable<DutySwapTradeRequest>? = null

        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val sentRequests = mApplication?.dutySwapRequests?.sentRequests
            val receivedRequests = mApplication?.dutySwapRequests?.receivedRequests
            tradeRequestsReceivedAndSent = sentRequests!! + receivedRequests!!
        } else {
            tradeRequestsReceivedAndSent = mApplication?.dutySwapRequests?.tradeRequests
        }

        tradeRequestsReceivedAndSent?.let {
            for (request in it) {
                // Compares against the string id kept from handleResponse, so an old-format
                // numeric id has to be converted the same way to match.
                if (request.id.id == id) {
                    val status = request.status.toLowerCase(Locale.getDefault())
                    view?.setStatusIcon(status)
                    view?.setStatusLabelText(mContext.getString(DutySwapUtils.getStatusLabel(status)))
                    view?.setStatusLabelColor(DutySwapUtils.getStatusColor(status))
                    Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1500L)
                    return true
                }
            }
        }

        return false
    }

    /**
     * Builds one entry per day in the schedules' date range, using the given day list or a new
     * empty list, so every day appears and keys outside the range are dropped. For a three-day
     * range with activities only on the middle day, the result has three keys, two of them with
     * empty lists. It is returned sorted by the date string produced by DataUtil.
     */
    protected fun createSummaryMap(activitiesMap: Map<String, ArrayList<ActivitySummaryInfo>>): Map<String, ArrayList<ActivitySummaryInfo>> {
        val sortedMap = HashMap<String, ArrayList<ActivitySummaryInfo>>()

        for (currentDate in DataUtil.getDatesForRange(schedules?.getStartDate(), schedules?.getEndDate())) {
            var planes = activitiesMap[DataUtil.getStringDateFromDate(currentDate)]
            if (planes == null) {
                planes = ArrayList()
                sortedMap[DataUtil.getStringDateFromDate(currentDate)] = planes
            } else {
                sortedMap[DataUtil.getStringDateFromDate(currentDate)] = planes
            }
        }

        return sortedMap.toSortedMap()
    }
}
