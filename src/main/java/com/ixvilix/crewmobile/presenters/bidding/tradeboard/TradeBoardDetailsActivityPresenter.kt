/*
 * Drives the trade-board post details screen. getInfoFromBundle must run first: it reads the date
 * range and comment, shows them, and starts fetchCrewSchedule. That method returns early when
 * there is no start date. When the application's new duty-swap flag is on, the schedule is built
 * in memory from pairings the application already holds. Otherwise it is fetched from the server
 * through scheduleCallback. Either way the initiator's activities are sorted per day,
 * parsingFinished is set, and showListInfo asks the view to build its summary from getSummary.
 * Publishing checks the network, then posts on an IO coroutine through one of two repositories,
 * chosen by the same flag. It reports the result back on the main thread.
 * getFlightScheduleForDetails turns a chosen flight into an ActivityFly on the application before
 * the view navigates to its details.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context
import android.os.Bundle

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BaseConfirmSwapPresenter
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardDetailsContract
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapSchedules
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapFlyActivity
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapSchedule
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.TradeBoardPostCreateRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewSubmitPostRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

open class TradeBoardDetailsActivityPresenter(context: Context, view: TradeBoardDetailsContract.View) : BaseConfirmSwapPresenter<TradeBoardDetailsContract.View>(context), TradeBoardDetailsContract.Presenter {

    /**
     * The view is assigned here so that the base presenter's view is set before getInfoFromBundle
     * or any callback uses it.
     */
    init {
        this.view = view
    }

    /**
     * startDate, endDate and comment are filled only by getInfoFromBundle; fetchCrewSchedule and
     * publishPostButtonClicked read them afterwards.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var comment: String = ""

    /**
     * This flag gates showListInfo; the server callback clears it while it parses, and both
     * loading paths set it once the maps are ready.
     */
    private var parsingFinished: Boolean = false

    /**
     * schedules supplies the day range for createSummaryMap and the pairings searched by
     * findNeededActivity.
     */
    var schedules: DutySwapSchedules? = null

    /**
     * The initiator map is keyed by day strings; createSummaryMap looks keys up with
     * DataUtil.getStringDateFromDate, so both must use the same format.
     */
    var initiatorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null

    private var acceptorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null

    /**
     * This val is always null, so the acceptor side built in createOldStyleDutySwapSchedules gets
     * an empty staff number.
     */
    private val staffNumberForSwap: String? = null

    /**
     * A missing date key makes Bundle.getLong return 0, which gives a Date at the epoch. A missing
     * or null comment becomes an empty string.
     */
    override fun getInfoFromBundle(extras: Bundle) {
        startDate = Date(extras.getLong("START_DATE"))
        endDate = Date(extras.getLong("END_DATE"))
        comment = if (extras.containsKey("ETRAS_TRADE_BOARD_COMMENT")) extras.getString("ETRAS_TRADE_BOARD_COMMENT") ?: "" else ""
        view?.setDatesRange(UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate))
        view?.setComment(comment)
        fetchCrewSchedule()
    }

    /**
     * The schedule's own range is used only when both arguments are null; if just one is null, it
     * is passed to DataUtil as it is.
     */
    private fun getDaysAmount(start: Date?, end: Date?): Long {
        return if (start == null && end == null) DataUtil.getDaysAmount(schedules?.getStartDate(), schedules?.getEndDate()) else DataUtil.getDaysAmount(start, end)
    }

    /**
     * Does nothing if the view is gone; without a connection it shows a no-network error and never
     * starts the request.
     */
    override fun publishPostButtonClicked() {
        val view = view ?: return
        if (!NetworkUtils.isConnectingToInternet(view.getViewActivity())) {
            view.showFloatingError(CrewMobileServerError(mContext.getString(R.string.network_error_no_network_message), true))
            return
        }

        createTradeBoardPost(startDate, endDate, comment)
    }

    private fun createTradeBoardPost(sDate: Date?, eDate: Date?, comment: String) {
        // Repository calls run on the IO dispatcher; every view call inside is switched to Main
        // first.
        CoroutineScope(Dispatchers.IO).launch {
            val request = retrofitFactory.builder.create(PostRequest::class.java)

            withContext(Dispatchers.Main) {
                view?.showDutySwapProgress()
            }

            // This is the older endpoint path, used when there is no application or the new
            // duty-swap flag is off. The local dates are converted to UTC using the crew base
            // airport's timezone. The end date is then moved one day later by DataUtil.addOneDay.
            if (mApplication == null || !mApplication?.isCanSeeDutySwapNew()!!) {
                val repository = TradeBoardPostCreateRepository(request)
                val crewMobileApplication = CrewMobileApplication.getContext().applicationContext as CrewMobileApplication
                val profile = crewMobileApplication.profile
                val base = crewMobileApplication.getAirport(profile?.crewBase)
                val utcStartDate = DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(sDate, base.timezoneName, base.timezone)
                val utcEndDate = DataUtil.addOneDay(DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(eDate, base.timezoneName, base.timezone))
                val postCreated = repository.postToTradeBoard(comment, utcStartDate, utcEndDate)
                handlePostToTradeBoard(postCreated, repository.responseError)
            } else {
                // The new endpoint takes plain date strings and returns a duty swap id; a null id
                // counts as failure.
                val repository = PostTradeBoardNewSubmitPostRepository(request)
                val startDateString = DataUtil.getDateString(sDate)
                val endDateString = DataUtil.getDateString(eDate)
                val dutySwapId = repository.postToTradeBoard(startDateString, endDateString, comment)
                if (dutySwapId == null) {
                    handlePostToTradeBoard(false, repository.responseError)
                } else {
                    handlePostToTradeBoard(true, repository.responseError)
                }
            }
        }
        ThreadUtils.runOnUiThread { view?.showDutySwapProgress() }
    }

    /**
     * A null postCreated is treated as failure. On failure the view is told only when
     * responseError is non-null; the analytics event is tagged either way.
     */
    private suspend fun handlePostToTradeBoard(postCreated: Boolean?, responseError: CrewMobileServerError?) {
        if (postCreated == true) {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_CREATE_REQUEST_SUCCESS.actionName) // Trade Board Post Create Request - success
            withContext(Dispatchers.Main) {
                val message = mContext.getString(R.string.trade_board_post_published_message)
                // Under the new flag, success is shown at once. Otherwise the user's posts are
                // reloaded first, and success is shown when that call returns.
                if (mApplication != null && mApplication?.isCanSeeDutySwapNew()!!) {
                    view?.showDutySwapProgressSuccess(message)
                } else {
                    fetchMyPostsAfterCreating(message)
                }
            }
        } else {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_CREATE_REQUEST_FAILED.actionName) // Trade Board Post Create Request - failed

            withContext(Dispatchers.Main) {
                if (responseError != null) {
                    view?.showServerErrorFailed(responseError)
                }
            }
        }
    }

    /**
     * Success is shown whether or not the reload works, since the post itself was already created;
     * only the cached posts on the application differ.
     */
    private fun fetchMyPostsAfterCreating(message:String) {
        crewMobileRequestHandler.fetchMyTradeBoardPosts(mContext, object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                // response!! throws if the handler completes with a null body.
                mApplication.tradeBoardMyPosts = TradeBoardMyPosts(response!!)
                view?.showDutySwapProgressSuccess(message)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                view?.showDutySwapProgressSuccess(message)
            }
        })
    }

    /**
     * Returns before anything else when startDate is null, though showProgress has already been
     * called. lastEndDate is 1000 ms before DataUtil.addOneDay(endDate), so the range closes one
     * second before that moment.
     */
    open fun fetchCrewSchedule() {
        view?.showProgress()

        val staffNumber = mApplication?.profile?.staffNumber
        val crewMobileRequestHandler = crewMobileRequestHandler
        val startDate = startDate ?: return
        var eDate: Date? = Date(startDate.time)
        var lastEndDate: Date? = Date(DataUtil.addOneDay(endDate).time - 1000)

        // This branch makes no network call: the schedule is built and shown synchronously from
        // pairings cached on the application.
        if (mApplication != null && mApplication?.isCanSeeDutySwapNew()!!) {
            schedules = createOldStyleDutySwapSchedules(eDate, lastEndDate)

            // prepareSchedulesForProperAppearance runs before the per-day maps are read from
            // schedules.
            schedules?.prepareSchedulesForProperAppearance()

            initiatorSchedule = schedules?.initiatingStaffActivitiesByStartDateDescription
            acceptorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription ?: null

            // Each day's list is sorted in place, so the lists in schedules are reordered as well.
            // Only the initiator's lists are sorted; acceptorSchedule is stored unsorted.
            if (initiatorSchedule != null) {
                for (i in 0 until initiatorSchedule!!.keys.size) {
                    val key = initiatorSchedule!!.keys.elementAt(i)
                    val eventsArray = initiatorSchedule!![key]
                    if (eventsArray != null) {
                        eventsArray.sort()
                    }
                }
            }

            parsingFinished = true
            showListInfo()
            view?.hideProgress()
        } else {
            // The !! operators cannot fail here, because both dates were just constructed above.
            crewMobileRequestHandler.fetchRosterSwapRequestsSchedule(mContext, eDate!!, lastEndDate!!, staffNumber, scheduleCallback)
        }
    }

    /**
     * Builds two staff schedules in a fixed order: the initiator first, from the logged-in user
     * and the initiator pairing, and the acceptor second, from the cached acceptor pairings.
     * Missing names stay null, missing staff numbers become "" and missing pairings become empty
     * lists.
     */
    private fun createOldStyleDutySwapSchedules(eDate : Date?, lastEndDate: Date?): DutySwapSchedules {
        val dutySwapSchedules = DutySwapSchedules()
        val scheduleLeft = DutySwapSchedule()

        scheduleLeft.staffNumber = mApplication?.user?.staffNumber ?: ""
        scheduleLeft.pairings = mApplication?.dutySwapInitiatorPairing?.second?.pairings ?: ArrayList()

        val scheduleRight = DutySwapSchedule()
        scheduleRight.staffNumber = staffNumberForSwap ?: ""
        scheduleRight.pairings = mApplication?.dutySwapAcceptorsPairings?.acceptorsSchedule ?: ArrayList()

        dutySwapSchedules.staffSchedules = arrayListOf(scheduleLeft, scheduleRight)
        dutySwapSchedules.initiatingStaff = DutySwapCrewInfo(mApplication?.user?.staffNumber ?: "", mApplication?.profile?.firstName, mApplication?.profile?.lastName)
        dutySwapSchedules.acceptingStaff = DutySwapCrewInfo(staffNumberForSwap ?: "",
                mApplication?.dutySwapAcceptorsPairings?.acceptorFirstName, mApplication?.dutySwapAcceptorsPairings?.acceptorLastName)
        // Both dates must be non-null or !! throws; fetchCrewSchedule always passes fresh Date
        // objects.
        dutySwapSchedules.setStartDate(eDate!!)
        dutySwapSchedules.setEndDate(lastEndDate!!)

        return dutySwapSchedules
    }

    /**
     * The getter creates a new callback object on each access, so no state is held between
     * requests.
     */
    private val scheduleCallback: CrewMobileRequestCallback
        get() = object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                // Cleared first so that a showListInfo call during parsing does not build the
                // adapter from half-filled maps.
                parsingFinished = false
                schedules = DutySwapSchedules(response!!)

                initiatorSchedule = schedules?.initiatingStaffActivitiesByStartDateDescription
                acceptorSchedule = schedules?.acceptingStaffActivitiesByStartDateDescription

                if (initiatorSchedule != null) {
                    for (i in 0 until initiatorSchedule!!.keys.size) {
                        val key = initiatorSchedule!!.keys.elementAt(i)
                        val eventsArray = initiatorSchedule!![key]
                        if (eventsArray != null) {
                            eventsArray.sort()
                        }
                    }
                }

                parsingFinished = true
                showListInfo()
                view?.hideProgress()
            }

            // error!! throws if the handler reports failure with a null error.
            override fun onRequestFailed(error: CrewMobileServerError?) {
                view?.hideProgress()
                view?.showServerErrorFailed(error!!)
            }
        }

    /**
     * Does nothing until parsingFinished is set. The view updates go through
     * ThreadUtils.runOnUiThread, so this can be called from either loading path.
     */
    protected fun showListInfo() {
        if (parsingFinished) {
            ThreadUtils.runOnUiThread {
                view?.createAdapterForSummary()
                view?.hideProgress()
                view?.showConfirmButton()
            }
        }
    }

    /**
     * Copies the found flight's times, airports, flight number and aircraft into a new
     * ActivityFly, which is stored as the application's selectedEvent before navigation. When no
     * flight matches, the fields come from an empty DutySwapFlyActivity.
     */
    override fun getFlightScheduleForDetails(isOverlapping: Boolean, eventId: String?) {
        val neededFlightSchedule = findNeededActivity(isOverlapping, eventId)
        val selectedEvent = ActivityFly()

        selectedEvent.scheduledEndDateTime = neededFlightSchedule.getScheduledArrivalTimeUtc()
        selectedEvent.scheduledStartDateTime = neededFlightSchedule.getScheduledDepartureTimeUtc()
        selectedEvent.aircraftCode = neededFlightSchedule.aircraftType
        selectedEvent.flightKey.airlineCode = neededFlightSchedule.companyCode
        selectedEvent.endAirportCode = neededFlightSchedule.arrivalAirportCode
        selectedEvent.startAirportCode = neededFlightSchedule.departureAirportCode
        selectedEvent.flightKey.flightDate = neededFlightSchedule.getScheduledDepartureTimeUtc()
        selectedEvent.flightKey.flightNumber = neededFlightSchedule.flightNumber
        selectedEvent.flightKey.departureAirportCode = neededFlightSchedule.departureAirportCode
        selectedEvent.flightKey.arrivalAirportCode = neededFlightSchedule.arrivalAirportCode

        selectedEvent.activityType = ActivityType.FLY
        selectedEvent.startTimeLocal = neededFlightSchedule.getScheduledDepartureLocal()
        selectedEvent.endTimeLocal = neededFlightSchedule.getScheduledArrivalLocal()

        if (eventId != null) {
            selectedEvent.id = eventId
        }

        // ActivitySubType.valueOf throws IllegalArgumentException when the upper-cased flying
        // activity type names no enum constant.
        selectedEvent.activitySubType = ActivitySubType.valueOf(neededFlightSchedule.flyingActivityType.toUpperCase(Locale.getDefault()))

        if (neededFlightSchedule.getScheduledDepartureTimeUtc() != null && neededFlightSchedule.getScheduledArrivalTimeUtc() != null) {
            selectedEvent.flightTime = calculateFlightTime(neededFlightSchedule.getScheduledDepartureTimeUtc(), neededFlightSchedule.getScheduledArrivalTimeUtc())
        }

        mApplication?.selectedEvent = selectedEvent
        view?.navigateToDetails()
    }

    /**
     * Returns whole minutes as a Float, with partial minutes dropped: 09:00 to 11:30 gives 150.0.
     * A null date gives 0.
     */
    protected fun calculateFlightTime(startDate: Date?, endDate: Date?): Float {
        if (startDate == null || endDate == null) {
            return 0F
        }

        val diff = endDate.time - startDate.time
        return TimeUnit.MILLISECONDS.toMinutes(diff).toFloat()
    }

    /**
     * Walks staff schedules in list order, then their pairings, duties and flying activities, and
     * returns the first activity whose flyingActivityId equals eventId. A null eventId matches an
     * activity whose id is null. When nothing matches, a new empty DutySwapFlyActivity is
     * returned, never null.
     */
    protected fun findNeededActivity(isOverlapping: Boolean, eventId: String?): DutySwapFlyActivity {
        if (schedules != null && schedules!!.staffSchedules != null) {
            for (schedule in schedules!!.staffSchedules!!) {
                if (isOverlapping && schedule.staffNumber != staffNumberForSwap) {

                    for (sch in schedule.pairings) {
                        for (swapPairing in schedule.pairings) {
                            for (swapDuty in swapPairing.duties) {
                                for (activity in swapDuty.flyingActivities) {
                                    if (activity.flyingActivityId == eventId) {
                                        return activity
                                    }
                                }
                            }
                        }
                    }
                    continue
                }

                for (sch in schedule.pairings) {
                    for (swapPairing in schedule.pairings) {
                        for (swapDuty in swapPairing.duties) {
                            for (activity in swapDuty.flyingActivities) {
                                if (activity.flyingActivityId == eventId) {
                                    return activity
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
     * Returns an empty HashMap until an initiator schedule has been loaded.
     */
    override fun getSummary(): MutableMap<String, ArrayList<ActivitySummaryInfo>> {
        return if (initiatorSchedule != null) createSummaryMap(initiatorSchedule!!) ?: HashMap() else HashMap()
    }

    override fun handleFailureDutySwapsFetch(error: CrewMobileServerError) {
        view?.showServerErrorFailed(error)
    }

    /**
     * Empty on purpose in this presenter: a successful duty-swaps fetch triggers no action here.
     */
    override fun handleSuccessDutySwapsFetch(action : DutySwapUtils.Action) {}

    /**
     * Produces one entry per day in the schedule's range, in date order, and gives days with no
     * activities an empty list. For example, a start of 1 March with daysAmount 3 yields keys for
     * 1, 2 and 3 March. Days in activitiesMap that fall outside the range are left out.
     */
    protected fun createSummaryMap(activitiesMap: Map<String, ArrayList<ActivitySummaryInfo>>): MutableMap<String, ArrayList<ActivitySummaryInfo>> {
        val sortedActivitiesMap = LinkedHashMap<String, ArrayList<ActivitySummaryInfo>>()
        val daysOfTimeFrame = ArrayList<Date>()
        val daysAmount = getDaysAmount(schedules?.getStartDate(), schedules?.getEndDate()).toInt()

        for (i in 0 until daysAmount) {
            val calendar = Calendar.getInstance()
            // The time portion is removed before days are added, so every generated date sits at
            // the start of its day.
            calendar.time = DataUtil.getDateWithoutTimePortion(schedules?.getStartDate())
            calendar.add(Calendar.DATE, i)
            daysOfTimeFrame.add(calendar.time)
            calendar.clear()
        }

        for (date in daysOfTimeFrame) {
            val needKey = DataUtil.getStringDateFromDate(date)
            var eventsArray: ArrayList<ActivitySummaryInfo>? = activitiesMap[DataUtil.getStringDateFromDate(date)]
            if (eventsArray == null) {
                eventsArray = ArrayList()
            }
            // LinkedHashMap keeps insertion order, and that is the day order built above.
            sortedActivitiesMap[needKey] = eventsArray
        }

        sortedActivitiesMap.toSortedMap()

        return sortedActivitiesMap
    }
}
