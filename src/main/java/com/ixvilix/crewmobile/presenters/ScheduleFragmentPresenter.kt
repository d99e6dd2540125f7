/*
 * Runs a schedule calendar screen: it keeps the selected date, picks a date-selection strategy
 * from the application's calendar selection manager, and hands day clicks, long clicks, back-arrow
 * presses and confirm actions to that strategy. Day contents come from the application-wide
 * schedule (activity ids keyed by date key, plus pairings) and are pushed into the view, with
 * empty and unpublished states settled against the last published day. Open-time drop and swap
 * choices are matched against mApplication.possibleOpenTimes and answered either by an event-bus
 * post or by navigating the view. Network work goes through the inner NetworkRequests class, which
 * checks connectivity, starts IO coroutines that call back into the outer presenter, and switches
 * to the main thread for view updates. onDestroyPresenter nulls networkRequests, so each later
 * `networkRequests?.` call does nothing.
 */
package com.ixvilix.crewmobile.presenters

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapETB
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapAcceptorsSchedule
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.events.ConnectivityAppearsEvent
import com.ixvilix.crewmobile.events.OpenTimeDropPairingEvent
import com.ixvilix.crewmobile.events.OpenTimeSwapPairingEvent
import com.ixvilix.crewmobile.events.PairingForSwapSelectedFromList
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewSubmitPostRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.strategies.DateSelectionStrategy
import com.ixvilix.crewmobile.strategies.IndividualSwapSelectionStrategy
import com.ixvilix.crewmobile.strategies.SinglePairingSelectionStrategy
import com.ixvilix.crewmobile.strategies.SingleSelectionStrategy
import com.ixvilix.crewmobile.strategies.TradeSelectionStrategy
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.fragments.schedule.ScheduleNewFragment
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import com.ixvilix.crewmobile.util.FileUtils
import com.ixvilix.crewmobile.util.HybridScheduleListUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.inject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet

/**
 * The view is assigned in init before a strategy is built, because updateDateSelectionStrategy
 * does nothing while view is null; ordinary calls here assume dateSelectionStrategy is already
 * set.
 */
open class ScheduleFragmentPresenter(context: Context, view: ScheduleFragmentContract.View) : BasePresenterImplementation<ScheduleFragmentContract.View>(context), ScheduleFragmentContract.Presenter {

    /**
     * Stays null until setSelectedDate is called and is cleared again on destroy. getSelectedDate
     * falls back to CalendarUtils.currentDate, but the open-time helpers read this field directly
     * and can therefore receive null.
     */
    private var selectedDate: Date? = null
    /**
     * Used only to turn the count of stored duty-swap end dates into a calendar week-row index in
     * handleChangeStartDateClick.
     */
    private val DAYS_IN_WEEK = 7
    /**
     * Cache of allowed duty-swap start dates. It is copied from DutySwapTempDaysStorage when that
     * holds a list, or rebuilt from the application's valid dates otherwise.
     */
    private var validDates: Collection<Date>? = null

    /**
     * Set once in init and replaced each time updateDateSelectionStrategy runs with a non-null
     * view. confirmClicked decides what to do by checking this field's runtime type.
     */
    lateinit var dateSelectionStrategy: DateSelectionStrategy

    /**
     * Written only when dropPairingChosen or swapPairingChosen finds an open-time pairing with
     * both local start and end times. dropPairingToOpenTime reads it, so calling that first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pairingPatternToDrop: String

    val prefs: LocalStorage by inject()

    /**
     * Nulled in onDestroyPresenter; every caller goes through a safe call, so requests made after
     * destroy are dropped silently.
     */
    private var networkRequests: NetworkRequests? = NetworkRequests()

    init {
        this.view = view
        // Passing null makes the strategy follow whatever selection manager the application
        // currently holds.
        updateDateSelectionStrategy(null)
    }

    override fun resume() {
        // A pending start-of-week value (the _SET key) that differs from the committed one is
        // copied over and then cleared, so the reload is triggered only once per change.
        if (checkIfStartDayWeekHasChanged()) {
            prefs.store("SHARED_PREFS_START_WEEK_DAY", prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET"))
            prefs.clearString("SHARED_PREFS_START_WEEK_DAY_SET")
            // The full fragment reload is posted to the main looper 100 ms later rather than run
            // inline, and it happens before super.resume() returns.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                view?.reloadFragmentTotally()
            }, 100)
        }
        super.resume()
    }

    override fun handleExportButtonClicked() {
        mAnalytics?.tagEvent(UXActionName.SCHEDULE_EXPORT_CLICKED.actionName)
        networkRequests?.handleExportButtonClicked()
    }

    override fun exportCalendar(startDate: String, endDate: String, generateEventsAs: String, useFlightTimes: Boolean, hideActualTimes: Boolean) {
        networkRequests?.exportCalendar(startDate, endDate, generateEventsAs, useFlightTimes, hideActualTimes)
    }

    override fun handleConfirmIndividualSwap(enteredText: String) {
        networkRequests?.handleConfirmIndividualSwap(enteredText)
    }

    override fun handleConfirmTradeSwap(sDate: Date, eDate: Date, comment: String) {
        networkRequests?.handleConfirmTradeSwap(sDate,eDate,comment)
    }

    /**
     * Works only while the application's selection manager is a RangeSelectionManager; for any
     * other manager the info text is left as it was.
     */
    override fun getAdditionalInfo() {
        if (mApplication.calendarSelectionManager is RangeSelectionManager) {
            val layans = (mApplication.calendarSelectionManager as RangeSelectionManager).getDaysAmount();
            var counter: Int = 0
            if (layans > 0) {
                // Visits offsets 0 to layans-2 from the first selected day. For example, layans =
                // 3 inspects the first day and the day after it, and layans = 1 runs no
                // iterations, leaving the layover count at 0.
                for (i in 0 until layans - 1) {
                    val calendar: Calendar? = if (layans > 1) {
                        (mApplication.calendarSelectionManager as RangeSelectionManager).days?.first?.calendar
                    } else {
                        (mApplication.calendarSelectionManager as RangeSelectionManager).tempDay?.calendar
                    }
                    calendar?.add(Calendar.DAY_OF_MONTH, i.toInt())
                    val date = calendar?.time;
                    val list = getActivities(date)
                    // Counts each ActivityHotel on the day, so two hotel entries on one date add 2
                    // layovers.
                    list.forEach { base ->
                        if (base is ActivityHotel) {
                            counter++
                        }
                    }
                    calendar?.add(Calendar.DAY_OF_MONTH, -i.toInt())

                }
                val layovers = counter.toString()
                // The format arguments are the day count, the word ending UiUtil picks for that
                // count, and the layover count, all passed as strings.
                val string = String.format(mContext.getString(R.string.duty_swap_amount_swap_days_and_layovers), layans.toString(),
                        UiUtil.correctEnding(layans), layovers)
                view?.setAdditionalInfoText(string)
            } else {
                // A range with no days yet is shown as "0" days, an empty ending and "0" layovers,
                // using the same format string.
                view?.let {
                    val string = String.format(mContext.getString(R.string.duty_swap_amount_swap_days_and_layovers), "0", "", "0")
                    it.setAdditionalInfoText(string)
                }
            }
        }
    }

    /**
     * An explicit strategy maps directly: SINGLE, HYBRID, RANGE and TRADE each get their own
     * class. A null strategy falls back to the manager-based choice below.
     */
    override fun updateDateSelectionStrategy(strategy: SelectionStrategy?) {
        val view = view
        if (view != null) {
            val newStrategy = when (strategy) {
                SelectionStrategy.SINGLE -> SingleSelectionStrategy(view, this)
                SelectionStrategy.HYBRID -> SinglePairingSelectionStrategy(view, this)
                SelectionStrategy.RANGE -> IndividualSwapSelectionStrategy(view, this)
                SelectionStrategy.TRADE -> TradeSelectionStrategy(view, this)
                else -> {
                    // A SingleSelectionManager or SinglePairingSelectionManager gets its matching
                    // strategy. Any other manager, including a null one, gets
                    // IndividualSwapSelectionStrategy.
                    when (val selectionManager: BaseSelectionManager? = mApplication.calendarSelectionManager) {
                        is SingleSelectionManager -> SingleSelectionStrategy(view, this)
                        is SinglePairingSelectionManager -> SinglePairingSelectionStrategy(view, this)
                        else -> IndividualSwapSelectionStrategy(view, this)
                    }
                }
            }
            dateSelectionStrategy = newStrategy
        }
    }

    override fun handleChangeStartDateClick() {
        // Runs only when a list of temporary end dates is stored; with null, the click does
        // nothing.
        val days = DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate

        if (days != null) {
            // The row is computed before days.clear(), because clearing sets the size to 0. For
            // example, 10 stored end dates give 10 / 7 = 1, plus 3, so row 4 is passed to the
            // redraw.
            val weekCellIndex = days.size / DAYS_IN_WEEK + 3
            view?.let {
                val string = String.format(mContext.getString(R.string.duty_swap_amount_swap_days_and_layovers), "0", "", "0")
                it.setAdditionalInfoText(string)
            }
            days.clear()

            view?.redrawCalendarCellsWithEndDates(weekCellIndex)
            view?.clearDutySwapSelections()
        }
    }

    override fun onDaySelected(day: Day) {
        dateSelectionStrategy.handleDaySelected(day)
    }

    override fun onLongClick(day: Day) {
        dateSelectionStrategy.longClickOnDay(day)
    }

    /**
     * Month fetches use the same request path as the refetch that runs when connectivity comes
     * back.
     */
    override fun fetchScheduleMonth(startDate: Date, endDate: Date) {
        networkRequests?.fetchDataAfterConnectivityAppears(startDate, endDate)
    }

    override fun handleDaysSettingForDutySwap(selectedDays: Pair<Day?, Day?>) {
        val firstDateOfSelectionDateString = DataUtil.getDateStringWithDateMonthYear(selectedDays.first?.calendar?.time)
        // If the view already shows this first date, only the second date is updated (when
        // present). Otherwise both dates are set, but only when both ends of the pair are
        // non-null.
        if (firstDateOfSelectionDateString == view?.getFirstDayDutySwapText()) {
            if (selectedDays.second != null) {
                view?.setSecondDateOfDutySwap(selectedDays.second!!)
            }
        } else if (selectedDays.second != null && selectedDays.first != null) {
            view?.setFirstDateOfDutySwap(selectedDays.first!!)
            view?.setSecondDateOfDutySwap(selectedDays.second!!)
        }

    }

    /**
     * The selected date is stored before the data lookup, so getSelectedDate reflects it even when
     * the schedule is missing. ScheduleNewFragment gets the combined pairing-and-activity list;
     * other fragments get the flat activity list.
     */
    override fun setSelectedDate(date: Date) {
        selectedDate = date
        if (view?.getFragmentType() is ScheduleNewFragment) {
            getDataForHybridView(date)
        } else {
            getActivitiesListForDate(date)
        }


    }

    override fun getSelectedDate(): Date = selectedDate ?: CalendarUtils.currentDate

    override fun getSelectedDateWeekCellIndex(): Int = dateSelectionStrategy.getSelectedWeekIndex()


    /**
     * On the new duty-swap path, the trade-board end dates are cached per date string. A cache
     * miss asks the server with needToProceed = true and scheduleBackend = false; a hit
     * prepopulates with the trade-board flag (false) and proceeds at once.
     */
    override fun postToTradeBoardChosen() {
        if (mApplication.isCanSeeDutySwapNew()) {
            val selectionManager = mApplication.calendarSelectionManager
            val day = selectionManager?.day
            val selectedDate = day?.calendar?.time
            if (selectedDate != null) {
                val tbEndDates = mApplication.tradeBoardValidDates?.endDatesNewDS
                if(tbEndDates == null || !tbEndDates.containsKey(DataUtil.getDateString(selectedDate))) {
                    networkRequests?.fetchEndDatesForSelectedDate(selectedDate, true, false)
                } else {
                    dateSelectionStrategy.prePopulateDatesForDutySwap(false);
                    dateSelectionStrategy.postToTradeBoardClicked()
                }

                // Initiator pairings are cached together with a month key. For a selected date of
                // the 17th, the key is the date string of the 1st of that month, and a new fetch
                // starts only when it differs from the cached pair's first value.
                val dateKey = DataUtil.getDateString(DataUtil.getFirstDayOfMonth(selectedDate))
                val initiatedPairing = mApplication.dutySwapInitiatorPairing
                if(dateKey != initiatedPairing?.first) {
                    networkRequests?.fetchInitiatorsPairings(selectedDate)
                }
            }
        } else {
            // Without the new duty-swap feature, the strategy handles posting directly, with no
            // end-date lookup and no pairing fetch.
            dateSelectionStrategy.postToTradeBoardClicked()
        }

    }


    /**
     * Mirrors postToTradeBoardChosen, but reads mApplication.validDates, uses the default
     * scheduleBackend = true, and prepopulates with the duty-swap flag true.
     */
    override fun requestIndividualSwapChosen() {
        if (mApplication.isCanSeeDutySwapNew()) {
            val selectionManager = mApplication.calendarSelectionManager
            val day = selectionManager?.day
            val selectedDate = day?.calendar?.time
            if (selectedDate != null) {
                val endDates = mApplication.validDates?.endDatesNewDS
                if(endDates == null || !endDates.containsKey(DataUtil.getDateString(selectedDate))) {
                    networkRequests?.fetchEndDatesForSelectedDate(selectedDate, true)
                } else {
                    dateSelectionStrategy.prePopulateDatesForDutySwap(true);
                    dateSelectionStrategy.requestSwapClicked()
                }
                val dateKey = DataUtil.getDateString(DataUtil.getFirstDayOfMonth(selectedDate))
                val initiatedPairing = mApplication.dutySwapInitiatorPairing
                if(dateKey != initiatedPairing?.first) {
                    networkRequests?.fetchInitiatorsPairings(selectedDate)
                }

            }
        } else {
            // The older flow still needs a selected day on the selection manager before it
            // prepopulates and proceeds; with none, the choice is ignored.
            val selectionManager = mApplication.calendarSelectionManager
            val day = selectionManager?.day
            val selectedDate = day?.calendar?.time
            if (selectedDate != null) {
                dateSelectionStrategy.prePopulateDatesForDutySwap(true);
                dateSelectionStrategy.requestSwapClicked()
            }
        }

    }

    override fun addPairingChosen() {
        val date = selectedDate
        if(date != null) {
            // The same date is passed as both the start and the end of the open-time search.
            view?.goToOpenTimeSearchFor(date, date)
        }
    }

    override fun dropPairingChosen(pairing: Pairing?) {
        val possibleOpenTimes = mApplication.possibleOpenTimes
        // Keeps open-time pairings that start on the selected date or whose local start-to-end
        // range contains it. With a null possibleOpenTimes the count below becomes 0.
        var potentialOtmPairings = possibleOpenTimes?.filter {
            DataUtil.isSameDate(it.startDateTimeLocal, selectedDate) || DataUtil.isDateInRange(
                selectedDate,
                it.startDateTimeLocal,
                it.endDateTimeLocal
            )
        }
        val potentialPairingsCount = potentialOtmPairings?.size ?: 0
        // No candidate posts an event with all nulls. Several candidates are narrowed by the
        // chosen pairing's id, and exactly one candidate is used directly.
        if(potentialPairingsCount == 0) {
            mEventBus?.post(OpenTimeDropPairingEvent(null, null, null))
        } else if (potentialPairingsCount > 1) {
            val selectedPairing = possibleOpenTimes?.firstOrNull {
                it.pairingId == pairing?.id
            }
            if(selectedPairing != null && selectedPairing.startDateTimeLocal != null && selectedPairing.endDateTimeLocal != null) {
                pairingPatternToDrop = selectedPairing.patternLabel
                mEventBus?.post(
                    OpenTimeDropPairingEvent(
                        selectedPairing.startDateTimeLocal,
                        selectedPairing.endDateTimeLocal,
                        selectedPairing
                    )
                )
            } else {
                // Used when no candidate has the chosen pairing's id or its times are missing; the
                // event then spans only the selected date and carries no pairing.
                mEventBus?.post(OpenTimeDropPairingEvent(selectedDate, selectedDate, null))
            }
        } else {
            // With exactly one candidate whose start or end time is null, nothing is posted and
            // pairingPatternToDrop stays unchanged.
            potentialOtmPairings?.get(0)?.let {
                if(it.startDateTimeLocal != null && it.endDateTimeLocal != null) {
                    pairingPatternToDrop = it.patternLabel
                    mEventBus?.post(OpenTimeDropPairingEvent(it.startDateTimeLocal, it.endDateTimeLocal, it))
                }
            }
        }
    }

    override fun dropPairingToOpenTime() {
        // Relies on pairingPatternToDrop having been set by an earlier drop or swap choice.
        networkRequests?.dropPairingToOpenTime(pairingPatternToDrop)
    }

    override fun swapPairingChosen(pairing: Pairing?) {
        // Yields the number of open-time pairings covering selectedDate and the last one found;
        // that pairing is only used when the count is exactly 1.
        val info = getPairingsForSelectedDate()
        val count = info.first
        val selectedPairing = info.second
        if(count == 0) {
            mEventBus?.post(OpenTimeSwapPairingEvent(null, null, null))
        } else if (count > 1) {
            val possibleOpenTimes = mApplication.possibleOpenTimes
            val selectedPairing = possibleOpenTimes?.find {
                it.pairingId == pairing?.id
            }
            val startDate = selectedPairing?.startDateTimeLocal
            val endDate = selectedPairing?.endDateTimeLocal
            // falls back to the selected date when nothing was opened for the chosen pairing
            var handled = false
            if(selectedPairing != null && startDate != null && endDate != null) {
                pairingPatternToDrop = selectedPairing.patternLabel
                // A pairing with no swap violations goes straight to the open-time search, by the
                // pairing itself when one was given, or else by its dates, pattern and id. A
                // pairing with violations is reported through an event instead.
                if(selectedPairing.swapViolations.isNullOrEmpty()) {
                    val currentView = view
                    if(pairing != null && currentView != null) {
                        currentView.goToOpenTimeSearchFor(pairing)
                        handled = true
                    } else if (currentView != null) {
                        currentView.goToOpenTimeSearchFor(startDate, endDate, pairingPatternToDrop, selectedPairing.pairingId)
                        handled = true
                    }
                } else  {
                    mEventBus?.post(OpenTimeSwapPairingEvent(startDate, endDate, selectedPairing))
                    handled = true
                }
            }
            if (!handled) {
                mEventBus?.post(OpenTimeSwapPairingEvent(selectedDate, selectedDate, null))
            }
        } else {
            // With a count of 1 this is the only match. Missing start or end times end the call
            // with no navigation and no event.
            selectedPairing?.let {
                val startDate = it.startDateTimeLocal
                val endDate = it.endDateTimeLocal
                if(startDate != null && endDate != null) {
                    pairingPatternToDrop = it.patternLabel
                    if(it.swapViolations.isNullOrEmpty()) {
                        if(pairing != null && view != null) {
                            view?.goToOpenTimeSearchFor(pairing)
                        } else if (view != null) {
                            view?.goToOpenTimeSearchFor(startDate, endDate, pairingPatternToDrop, it.pairingId)
                        }
                    } else  {
                        mEventBus?.post(OpenTimeSwapPairingEvent(startDate, endDate, it))
                    }
                }
            }
        }
    }

    /**
     * Applies the same date filter as dropPairingChosen. For example, matches A and then B return
     * (2, B); no match returns (0, null).
     */
    fun getPairingsForSelectedDate(): Pair<Int, CrewPairingDetails?> {
        var potentialCounter = 0
        var potentialPairing : CrewPairingDetails? = null
        val possibleOpenTimes = mApplication.possibleOpenTimes
        possibleOpenTimes?.forEach {
            if (DataUtil.isSameDate(it.startDateTimeLocal, selectedDate) || DataUtil.isDateInRange(
                    selectedDate,
                    it.startDateTimeLocal,
                    it.endDateTimeLocal
                )
            ) {
                potentialCounter++
                potentialPairing = it
            }
        }
        return Pair(potentialCounter, potentialPairing)
    }

    /**
     * Fetches end dates without moving on to the next step (needToProceed = false) when the date
     * has no cached entry; otherwise it only prepopulates the duty-swap dates.
     */
    fun checkIfDSEndDatesForDateAreAvailable(selectedDate: Date) {
        val endDates = mApplication.validDates?.endDatesNewDS
        if (endDates == null || !endDates.containsKey(DataUtil.getDateString(selectedDate))) {
            networkRequests?.fetchEndDatesForSelectedDate(selectedDate, false)
        } else {
            dateSelectionStrategy.prePopulateDatesForDutySwap(true)
        }
    }

    /**
     * Trade-board version of the check above: it fetches with scheduleBackend = false, or
     * prepopulates with the trade-board flag.
     */
    fun checkIfTBEndDatesForDateAreAvailable(selectedDate: Date) {
        val endDates = mApplication.tradeBoardValidDates?.endDatesNewDS
        if (endDates == null || !endDates.containsKey(DataUtil.getDateString(selectedDate))) {
            networkRequests?.fetchEndDatesForSelectedDate(selectedDate, false, false)
        } else {
            dateSelectionStrategy.prePopulateDatesForDutySwap(false)
        }
    }

    override fun handleBackArrowClick(dutySwapStateEnabled: Boolean) {
        dateSelectionStrategy.handleBackArrowClick(dutySwapStateEnabled)
    }

    open fun checkIfDayIsAllowedForDutySwap(day: Day): Boolean {
        // Storage takes precedence over rebuilding. When storage is null,
        // createDisabledDaysByStartDateFromValidDates refills both this field and the storage, and
        // leaves both as they were if mApplication.validDates is null.
        val daysInStorage = DutySwapTempDaysStorage.dutySwapStartDates
        if (daysInStorage != null) {
            validDates = daysInStorage
        } else {
            createDisabledDaysByStartDateFromValidDates()
        }
        validDates?.forEach {
            // Date equality compares exact instants, and the rebuilt set holds dates with the time
            // portion removed. A day therefore matches only when its calendar time equals one of
            // those instants.
            if (day.getCalendar().time == it) {
                return true
            }
        }
        return false
    }

    open fun checkIfDayIsAllowedToOpenTime(day: Day): Boolean {
        val validDates = mApplication?.possibleOpenTimes
        validDates?.forEach {
            // Compares calendar dates with the time removed, so any open-time pairing starting
            // that day counts. It needs an empty or null swap list or an empty or null drop list,
            // not both.
            if (DataUtil.getDateWithoutTimePortion(it.startDateTimeLocal) == DataUtil.getDateWithoutTimePortion(day.getCalendar().time)) {
                if (it.swapViolations.isNullOrEmpty() || it.dropViolations.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    override fun isDayAvailableForOpenTime(date: String?): Boolean {
        val validDates = mApplication?.possibleOpenTimes
        validDates?.forEach {
            // The incoming string is reformatted by DataUtil, parsed to a Date and stripped of its
            // time before the same test as checkIfDayIsAllowedToOpenTime.
            if (DataUtil.getDateWithoutTimePortion(it.startDateTimeLocal) == DataUtil.getDateWithoutTimePortion(DataUtil.getDateFromString(DataUtil.changeFormatOfDateFromStringToYYYY_MM_DD(date)))) {
                if (it.swapViolations.isNullOrEmpty() || it.dropViolations.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }


    override fun isDayAvailableForDS(date: String?): Boolean {
        // Parses the string into a Date and reuses the duty-swap start-date check.
        val dateSelected: Date = DataUtil.getDateFromString(DataUtil.changeFormatOfDateFromStringToYYYY_MM_DD(date))
        return checkIfDayIsAllowedForDutySwap(Day(dateSelected))
    }

    override fun getStaffNumbersForAutopopulate(): ArrayList<String>? {
        val staffNumbers = arrayListOf<String>()
        val numbersJson = getStaffNumbersFromJson()
        // length() counts the keys of the stored object, so the empty object that
        // getStaffNumbersFromJson returns for a missing or unreadable file yields an empty list.
        if (numbersJson != null && numbersJson.length() > 0) {
            val staffJSON = numbersJson.getJSONArray("staffNumbers")
            for (i in 0 until staffJSON.length()) {
                staffNumbers.add(staffJSON.getString(i))
            }
        }
        return staffNumbers
    }

    override fun confirmClicked() {
        // Only the individual-swap and trade strategies confirm; with any other strategy, the
        // click logs nothing and shows nothing.
        if (dateSelectionStrategy is IndividualSwapSelectionStrategy) {
            mAnalytics?.tagEvent(UXActionName.SCHEDULE_DIRECT_SWAP_CONFIRM.actionName)
            view?.confirmIndividualSwap()
        } else if (dateSelectionStrategy is TradeSelectionStrategy) {
            mAnalytics?.tagEvent(UXActionName.SCHEDULE_TRADE_BOARD_CONFIRM.actionName)
            view?.confirmTradeBoard()
        }
    }

    private fun checkIfStartDayWeekHasChanged(): Boolean {
        val prefs = prefs
        // Reports a change only when a pending value exists and differs from the committed one; an
        // empty or missing pending value gives false.
        return if (!prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET").isNullOrEmpty()) {
            // CHECK IF SHARED PREFS CONTENT WAS CHANGED
            !prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET").equals(prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY"))
        } else false
    }

    private fun getStaffNumbersFromJson(): JSONObject? {
        // A JSONException while reading is swallowed, so a malformed file looks the same as no
        // file: an empty JSONObject.
        try {
            if (FileUtils.isFileExists(view?.getViewActivity() as Context, "staffNumbers")) {
                return FileUtils.retrieveFile(view?.getViewActivity() as Context, "staffNumbers")
            }
        } catch (e: JSONException) {
        }
        return JSONObject()
    }

    /**
     * Builds the union of valid start dates from both the duty-swap and the trade-board date sets,
     * with the time removed. The HashSet keeps a date present in both sets once, and the same set
     * goes into the field and into DutySwapTempDaysStorage.
     */
    protected fun createDisabledDaysByStartDateFromValidDates() {
        val daysSet: MutableCollection<Date> = HashSet()
        // When mApplication.validDates is null, trade-board dates are not used either, and the
        // field and the storage keep their previous contents.
        if (mApplication.validDates == null) {
            return
        }
        val validDates = mApplication.validDates
        val tbValidDates = mApplication.tradeBoardValidDates

        validDates?.let {
            for (startDate in it.getPossibleStartDates()) {
                if (startDate.valid) {
                    daysSet.add(DataUtil.getDateWithoutTimePortion(startDate.date))
                }
            }
        }
        tbValidDates?.let {
            for (startDate in it.getPossibleStartDates()) {
                if (startDate.valid) {
                    daysSet.add(DataUtil.getDateWithoutTimePortion(startDate.date))
                }
            }
        }
        this.validDates = daysSet
        DutySwapTempDaysStorage.dutySwapStartDates = daysSet.toList()
    }

    private fun getDataForHybridView(date: Date) {
        // The banner date is set first, even when there is no schedule and nothing else changes.
        view?.setTextForFLightDetailsBanner(DataUtil.getDayDateWithYear(date))
        mApplication.schedule?.let {
            val pairingAndActivitiesListForDate = HybridScheduleListUtils.getPairingAndActivitiesListForDate(it, date)
            val pairings = pairingAndActivitiesListForDate.first as MutableList<Pairing>?
            val activityList = pairingAndActivitiesListForDate.second as MutableList<ActivityBase>

            // CHECK IF DAY HAS ACTIVITIES AND PAIRINGS
            if (activityList.isNotEmpty() && pairings != null) {
                // The single-pairing header is shown only when the day has activities and exactly
                // one pairing; with more pairings it is hidden, and with no activities it is left
                // untouched.
                if (pairings.size == 1) {
                    view?.setPairingView(pairings[0])
                } else {
                    view?.hidePairingView()
                }
            }

            // Pairings are sorted by start time before the combined list is built, so the list
            // order follows those start times.
            pairings?.sortWith(PairingStartDateTimeComparator())

            // WHOLE ACTIVITY LIST WITH CORRECT ORDER OF ACTIVITIES
            val hybridList = HybridScheduleListUtils.createHybridListFromActivitiesAndPairing(activityList, pairings, false, CrewMobileApplication.application.schedule!!.isDayInPairing(Day(date).getCalendar().time) != null)

            if (hybridList.size > 0) {
                view?.populateHybridList(hybridList, date)

                // One unpublished activity is enough to mark the header, so the loop stops at the
                // first one it finds.
                var hasUnpublishedActivities = false

                for (activity in activityList) {
                    if (activity.isUnpublished) {
                        hasUnpublishedActivities = true
                        break
                    }
                }
                view?.setUnpublishedForPairingView(hasUnpublishedActivities)
                view?.hideFloatingErrorLayout()
                view?.hidePermanentErrorLayout()
            } else {
                val publishedOperatingLastDate = mApplication.lastPublishedDayUTC

                // An empty day after the last published day is shown as unpublished and one on or
                // before it as published. With no known last published day, the flag is not set.
                if (publishedOperatingLastDate != null) {
                    if (date.after(publishedOperatingLastDate)) {
                        view?.setUnpublishedForEmptyView(true)
                    } else {
                        view?.setUnpublishedForEmptyView(false)
                    }
                }

                val key = DataUtil.createDateKey(date, false)
                showEmptyActivitiesView(key, date)
            }
        }
    }

    /**
     * Flat-list version of getDataForHybridView, built from getActivities without pairings.
     */
    private fun getActivitiesListForDate(date: Date) {
        val dataList = getActivities(date)

        val key = DataUtil.createDateKey(DataUtil.getDateString(date))
        if (dataList.size > 0) {
            view?.populateActivitiesList(dataList)

            var hasUnpublishedActivities = false
            if (dataList.isNotEmpty()) {
                for (activity in dataList) {
                    if (activity.isUnpublished) {
                        hasUnpublishedActivities = true
                        break
                    }
                }
            }
            view?.setUnpublishedForPairingView(hasUnpublishedActivities)
            view?.hideFloatingErrorLayout()
            view?.hidePermanentErrorLayout()
        } else {
            showEmptyActivitiesView(key, date)
            val publishedOperatingLastDate = mApplication.lastPublishedDayUTC

            if (publishedOperatingLastDate != null) {
                if (date.after(publishedOperatingLastDate)) {
                    view?.setUnpublishedForEmptyView(true)
                } else {
                    view?.setUnpublishedForEmptyView(false)
                }
            }


            if (dataList.size < 1) showEmptyActivitiesView(key, date)
        }
    }

    /**
     * Gathers the ids of activities starting on the date, then appends the day's leave entry, and
     * resolves both through schedule.activities. Ids with no entry in that map are skipped, so the
     * result can be shorter than the id list.
     */
    private fun getActivities(date: Date?): ArrayList<ActivityBase> {
        var fixedActivities = ArrayList<ActivityBase>()
        val key = DataUtil.createDateKey(DataUtil.getDateString(date))
        var activityIds = arrayListOf<String>()

        mApplication.schedule?.let {
            val dayActivitiesIDsFetched = it.activitiesByStartDate[key] ?: listOf()
            activityIds.addAll(dayActivitiesIDsFetched)

            val dayLeavesFetched = it.leavesActivitiesSplitted.get(key) ?: ""
            activityIds.add(dayLeavesFetched)
            // Side effect: every lookup, including the per-day loop in getAdditionalInfo, rewrites
            // the banner with this date.
            view?.setTextForFLightDetailsBanner(DataUtil.getDayDateWithYear(DataUtil.getDateFromDateKey(key)))

            if (activityIds.size > 0) {
                fixedActivities = arrayListOf<ActivityBase>()
                for (id: String in activityIds) {
                    val activityData = it.activities[id]
                    if (activityData != null) {
                        fixedActivities.add(activityData)
                    }
                }
            }
        }

        return fixedActivities
    }

    private fun showEmptyActivitiesView(key: String, date: Date) {
        // The list is hidden first, then the banner and the empty view get the day and month
        // derived from the date key.
        view?.hideActivitiesList()
        view?.setTextForFLightDetailsBanner(DataUtil.getDayDateWithYear(DataUtil.getDateFromDateKey(key)))
        view?.showEmptyView(DataUtil.getDateMonthOnly(DataUtil.getDateFromDateKey(key)), date)
    }

    private fun addStaffNumberToJson(staffNumber: String?) {
        // Null or empty numbers are not stored, and a number already in the array returns early,
        // so each number is saved only once.
        if (staffNumber.isNullOrEmpty()) return
        val numbersJson = getStaffNumbersFromJson()
        var numbersArray = JSONArray()
        if(numbersJson != null) {
            if(numbersJson.length() > 0) {
                numbersArray = numbersJson.getJSONArray("staffNumbers")
                for (i in 0..numbersArray.length() - 1) {
                    if(numbersArray.getString(i).equals(staffNumber)) {
                        return
                    }
                }
            }
        }

        numbersArray.put(staffNumber)
        val willSendJson = JSONObject()
        willSendJson.put("staffNumbers", numbersArray)
        // The whole file is rewritten with an object whose only key is "staffNumbers", holding the
        // previous numbers plus the new one at the end.
        FileUtils.storeFile(view?.getViewActivity() as Activity, "staffNumbers", willSendJson)
    }

    override fun isCommentEnabled(): Boolean {
        // The older duty-swap flow always allows comments; the new flow follows the minimal config
        // flag and treats a missing config as false.
        return if(!mApplication.isCanSeeDutySwapNew()) {
            true
        } else mApplication.minimalConfig?.tradeBoardCommentsEnabled ?: false
    }

    override fun checkForOpenTimeDropViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? {
        return checkForViolationsFor(pairing, false)
    }

    override fun checkForOpenTimeSwapViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? {
        return checkForViolationsFor(pairing, true)
    }

    /**
     * When the pairing id is found among the open times, its swap or drop violations are returned
     * as they stand, possibly null or empty. When it is not found, a one-item list holding the
     * NULL marker is returned, so callers can tell that case apart from an empty list.
     */
    private fun checkForViolationsFor(pairing: Pairing, swapOrDrop: Boolean):  ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? {
        val possibleOpenTimes = mApplication.possibleOpenTimes
        val swapPairing = possibleOpenTimes?.find {
            it.pairingId == pairing.id
        }

        return if(swapPairing != null) {
            if(swapOrDrop) swapPairing.swapViolations else swapPairing.dropViolations
        } else {
            arrayListOf(ReviewOpenTimeCrewResult.OpenTimeViolations.NULL)
        }
    }

    override fun onDestroyPresenter() {
        // The base cleanup runs first. Nulling networkRequests means subscribed events and
        // requests after this point no longer start network work.
        super.onDestroyPresenter()
        selectedDate = null
        validDates = null
        networkRequests = null
        Log.d("TAG_SCHEDULE", "ondestroy " + this)

    }

    /**
     * Inner class so that each request can reach the presenter's view, application and handlers.
     * It passes itself to the outer helpers, which report back through handleETBResponse and
     * handlePostToTradeBoard.
     */
    inner class NetworkRequests {
        /**
         * needToProceed tells the fetch whether to continue the duty-swap flow once dates arrive.
         * scheduleBackend defaults to true for duty swaps, and the trade-board callers pass false.
         */
        fun fetchEndDatesForSelectedDate(selectedDate: Date, needToProceed: Boolean, scheduleBackend: Boolean = true) {
            if (!NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showFloatingErrorLayout(mContext.getString(R.string.network_error_no_network_message))
            } else {
                // Each call builds its own CoroutineScope, not one tied to the presenter, so
                // onDestroyPresenter does not cancel work that has already started.
                CoroutineScope(Dispatchers.IO).launch {
                    FetchEndDatesForSelectedDate(outerPresenter(), selectedDate, scheduleBackend, needToProceed)()
                }
            }
        }

        fun handleConfirmIndividualSwap(enteredText: String) {
            if (!NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showFloatingErrorLayout(mContext.getString(R.string.network_error_no_network_message))
            } else {
                // With a connection but empty text, nothing happens and no error is shown.
                if (enteredText.length > 0) {
                    checkEnteredStaffId(enteredText)
                }
            }
        }

        fun checkEnteredStaffId(enteredText: String) {
            if (mApplication.isCanSeeDutySwapNew()) {
                // The new flow needs the view's selected dates; if the view returns null, no
                // request is started.
                view?.getSelectedDates()?.let { selectedDates ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // The acceptor's schedule is checked for the selected dates, and the
                        // acceptor's names from it are placed in the ETB object.
                        CheckAcceptorScheduleAction(outerPresenter(), selectedDates, enteredText, this@NetworkRequests)()
                    }
                }
            } else {
                // The older flow fetches the ETB object for the entered number.
                CoroutineScope(Dispatchers.IO).launch {
                    GetRosterSwapsEtbAction(outerPresenter(), enteredText, this@NetworkRequests)()
                }

            }
        }

        /**
         * Builds an ETB marked eligible, holding one crew entry with the entered staff number and
         * the acceptor's names when a schedule is present. The entry is added only if the ETB's
         * list is non-null.
         */
        fun createDutySwapETBObject(acceptorSchedule: DutySwapAcceptorsSchedule?, staffNumber: String): DutySwapETB {
            val etb: DutySwapETB = DutySwapETB()
            etb.isCrewEligibility = true
            val crewInfo: DutySwapCrewInfo = DutySwapCrewInfo(staffNumber,
                acceptorSchedule?.acceptorFirstName,
                acceptorSchedule?.acceptorLastName)
            etb.crewInfoList?.add(crewInfo)
            return etb;
        }

        suspend fun handleETBResponse(responseValue: DutySwapETB?, error: CrewMobileServerError?, enteredText: String? = null) {
            if (responseValue != null) {
                // An ineligible answer is shown as an incorrect-crew error on the main thread and
                // stops here, without the request-failed analytics.
                if (!responseValue.isCrewEligibility) {
                    mAnalytics?.tagEvent(UXActionName.SCHEDULE_DUTY_SWAP_INCORRECT_STAFF_ID.actionName)
                    val incorrectCrewError = CrewMobileServerError(mContext.getString(R.string.duty_swap_incorrect_crew_message), false)
                    withContext(Dispatchers.Main) {
                        showEtbResponseError(incorrectCrewError, outerPresenter())
                    }
                    return
                }
                val crewInfoList = responseValue.crewInfoList
                if (crewInfoList != null) {
                    // the first crew member that is not the logged in user
                    val staffNumberInfo = crewInfoList.find { it.staffNumber != mApplication.user?.staffNumber }
                    if(staffNumberInfo != null) {
                        withContext(Dispatchers.Main) {
                            outerPresenter().showChosenCrewInfo(staffNumberInfo, enteredText);
                        }
                        // The number is stored for autocomplete only after the chosen crew info
                        // has been shown on the main thread.
                        addStaffNumberToJson(staffNumberInfo.staffNumber)
                    }
                    return
                }
            }
            // Reached when the response is null or its crew list is null; both analytics tags are
            // sent, and then the server error, which may be null, is shown.
            mAnalytics?.tagEvent(UXActionName.ETB_REQUEST_FAILED.actionName)
            mAnalytics?.tagEvent(UXActionName.SCHEDULE_DUTY_SWAP_INCORRECT_STAFF_ID.actionName)
            withContext(Dispatchers.Main) {
                showEtbResponseError(error, outerPresenter())
            }
        }


        fun handleConfirmTradeSwap(sDate: Date, eDate: Date, comment: String) {
            if (!NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showFloatingErrorLayout(mContext.getString(R.string.network_error_no_network_message))
            } else {
                // The new flow posts through a repository built on a fresh PostRequest Retrofit
                // service; the older flow uses createTradeBoardPost.
                if (mApplication.isCanSeeDutySwapNew()) {
                    val postRequest = retrofitFactory.builder.create(PostRequest::class.java)

                    var createNewTradeBoardPostRepository = PostTradeBoardNewSubmitPostRepository(postRequest)

                    CoroutineScope(Dispatchers.IO).launch {
                        outerPresenter().handleConfirmTradeSwap(sDate, eDate, createNewTradeBoardPostRepository, comment, this@NetworkRequests)
                    }
                } else {
                    createTradeBoardPost(sDate, eDate, comment)
                }
            }
        }

        private fun createTradeBoardPost(sDate: Date, eDate: Date, comment: String) {
            CoroutineScope(Dispatchers.IO).launch {
                outerPresenter().createTradeBoardPost(sDate, eDate, comment, this@NetworkRequests)
            }
        }

        suspend fun handlePostToTradeBoard(successValue: Boolean?, tradeBoardPostFailedException: CrewMobileServerError?) {
            // A null success value counts as failure, the same as false.
            if (successValue == true) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_CREATE_REQUEST_SUCCESS.actionName)
                withContext(Dispatchers.Main) {
                    showTradeBoardPosted(outerPresenter())
                }
            } else {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_CREATE_REQUEST_FAILED.actionName)
                withContext(Dispatchers.Main) {
                    showTradeBoardError(tradeBoardPostFailedException, outerPresenter())
                }
            }
        }

        fun fetchDataAfterConnectivityAppears(startDate: Date, endDate: Date) {
            // The month key comes from the fetched-month date for startDate, and the callback uses
            // it to update only that month's cells.
            val startMonth = DataUtil.getMonthYear(DataUtil.getDateString(DataUtil.fetchedMonthDate(startDate)))


            try {
                mApplication?.let {
                    crewMobileRequestHandler.fetchPageDataByDates(mContext, startDate,
                        endDate,
                        false,
                        getCallBack(startMonth))
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        private fun getCallBack(startMonth: String): CrewMobileRequestCallback {
            return ScheduleMonthRequestCallback(outerPresenter(), this, startMonth)
        }

        fun handleResponse(monthKey: String, response: JSONObject) {
            onScheduleDataCompleted(monthKey, response)
        }


        fun onScheduleDataFailed(errorMessage: String, errorProcessed: Boolean) {
            handleError(errorMessage, errorProcessed)
        }

        /**
         * Both error layouts are hidden first, so only one is visible afterwards: a processed
         * error gets the floating layout, any other error the permanent one.
         */
        fun handleError(msgStr: String, errorProcessed: Boolean) {
            view?.hideFloatingErrorLayout()
            view?.hidePermanentErrorLayout()
            if (errorProcessed) {
                view?.showFloatingErrorLayout(msgStr)
            } else {
                view?.showPermanentErrorLayout(msgStr)
            }
        }


        fun onScheduleDataCompleted(monthKey: String, response: JSONObject) {
            // The response is parsed and merged into the application schedule; if no schedule
            // exists yet, the parsed data is dropped.
            val schedule  = Schedule(response)
            mApplication?.schedule?.add(schedule)

            // View updates are sent to the UI thread through ThreadUtils.runOnUiThread.
            ThreadUtils.runOnUiThread() {
                view?.updateCalendarAdapterCells(monthKey)
                view?.hidePermanentErrorLayout()
                view?.hideFloatingErrorLayout()
            }


        }

        fun handleExportButtonClicked() {
            if (NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showExportCalendarDialog(getSelectedDate())
            } else {
                // This message is a hard-coded string, unlike the string resource used for the
                // other offline errors.
                view?.showFloatingErrorLayout("No Internet Connection")
            }
        }

        fun exportCalendar(startDate: String, endDate: String, generateEventsAs: String, useFlightTimes: Boolean, hideActualTimes: Boolean) {
            // The dialog is closed before anything else. Without a profile staff number, no
            // progress indicator is shown and no request is sent.
            view?.hideExportDialog()

            if (mApplication != null) {
                val staffNumber = mApplication.profile?.staffNumber
                if (staffNumber != null) {
                    view?.showProgress()
                    crewMobileRequestHandler.getExportedCalendar(mContext, staffNumber, startDate, endDate, generateEventsAs, useFlightTimes, hideActualTimes, getExportCallBack())
                }
            }

        }

        private fun getExportCallBack(): CrewMobileRequestCallback {
            return ScheduleExportRequestCallback(outerPresenter(), this)
        }

        /**
         * Loads the initiator's pairings for the selected date on an IO coroutine; the caller has
         * already checked the cached month key.
         */
        fun fetchInitiatorsPairings(selectedDate: Date) {
            if (!NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showFloatingErrorLayout(mContext.getString(R.string.network_error_no_network_message))
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    outerPresenter().fetchInitiatorsPairings(selectedDate)
                }
            }
        }

        fun dropPairingToOpenTime(pairingPatternToDrop: String) {
            if (!NetworkUtils.isConnectingToInternet(view?.getViewActivity() as Context)) {
                view?.showFloatingErrorLayout(mContext.getString(R.string.network_error_no_network_message))
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    outerPresenter().dropPairingToOpenTime(pairingPatternToDrop)
                }
            }
        }

        /**
         * Gives the lambdas and the coroutine blocks in this class an explicit reference to the
         * enclosing presenter.
         */
        private fun outerPresenter(): ScheduleFragmentPresenter {
            return this@ScheduleFragmentPresenter
        }
    }

    /**
     * The sticky event is handled as a swap choice and then removed, so it is not delivered again
     * the next time the presenter registers.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: PairingForSwapSelectedFromList) {
        swapPairingChosen(event.pairing)
        removeStickyEvent(PairingForSwapSelectedFromList::class.java)
    }

    @Subscribe
    fun onEvent(event: ConnectivityAppearsEvent) {
        // The refetch covers the fetch window around the month the view currently has in focus.
        val dateFrom = DataUtil.getStartDateForFetchingData(view?.getFocusedMonth())
        val dateTo = DataUtil.getEndDateForFetchingData(view?.getFocusedMonth())
        networkRequests?.fetchDataAfterConnectivityAppears(dateFrom, dateTo)
    }
}
