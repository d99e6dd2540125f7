/*
 * Runs the trade board search screen's logic: it checks the chosen date range, runs the search on
 * an IO coroutine and hands the results or errors back to the view on the main thread. Users for
 * whom isCanSeeDutySwapNew is true get the POST search with plain local dates. All others get the
 * GET search with UTC instants, which also needs crew base, fleets and rank from the profile.
 * Filter limits come separately through a sticky EventBus event, which sets the date picker
 * bounds, allowed activity types and disclaimer. The last successful result list is kept in
 * searchResults.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardSearchFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.SearchFilterData
import com.ixvilix.crewmobile.events.TradeBoardSearchFilterDataReceivedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.GetTradeSearchResultsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewSearchRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.ixvilix.crewmobile.uistatistics.UXActionName
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

class TradeBoardSearchPresenter(context: Context, view: TradeBoardSearchFragmentContract.View) : BasePresenterImplementation<TradeBoardSearchFragmentContract.View>(context), TradeBoardSearchFragmentContract.Presenter {
    /**
     * Starts empty and is replaced on the main thread by each successful response, including an
     * empty one.
     */
    var searchResults: ArrayList<TradeBoardPost>? = ArrayList()

    init {
        // The view is assigned before onCreatePresenter is called, so it is already set when that
        // call runs.
        this.view = view
        onCreatePresenter()
    }

    /**
     * Conditions are checked in order and only the first failure is shown. With both dates null,
     * only the from-date error appears. Equal dates pass because before is strict.
     */
    override fun checkValidityOfDateFields(startDate: Date?, endDate: Date?): Boolean {
        var toReturn = true
        if (startDate == null) {
            toReturn = false
            view?.showEmptyFromDateFieldError()
        } else if (endDate == null) {
            toReturn = false
            view?.showEmptyToDateFieldError()
        } else if (endDate.before(startDate)) {
            toReturn = false
            view?.showToBeforeFromDatesError()
        }
        return toReturn
    }

    override fun searchForTradeBoardPosts(sDate: Date, eDate: Date, activityType: SearchActivityTypes?, flightNumber: String?, layover: Boolean?, destination: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no airport for the crew base, the coroutine ends silently: no progress
            // indicator and no error are shown.
            val airport = mApplication?.getAirport(mApplication?.profile?.crewBase) ?: return@launch
            val startDateFinalValue = DataUtil.getDateWithoutTimePortion(sDate)
            val endDateFinalValue = DataUtil.getDateWithoutTimePortion(eDate)

            // Both days start at midnight in the crew base timezone and are converted to UTC.
            val iStartDate = DataUtil.getDateFromIsoString_badFormat(DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(startDateFinalValue, airport?.timezoneName, airport!!.timezone))
            // One day is added to the end so the whole end day is covered. Picking the 3rd to the
            // 5th queries from local midnight on the 3rd to local midnight on the 6th.
            val iEndDate = DataUtil.getDateFromIsoString_badFormat(DataUtil.addOneDay(DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(endDateFinalValue, airport.timezoneName, airport.timezone)))

            val activityTypeCode = getNeededSearchActType(activityType)
            val profile = mApplication?.profile
            val crewBase = profile?.crewBase
            val rank = profile?.rankCode
            val fleets = profile?.getFleets()

            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
            // New trade board search when enabled for the user, legacy search otherwise
            if (mApplication?.isCanSeeDutySwapNew() == true) {
                val service: PostRequest = retrofitFactory.builder.create(PostRequest::class.java)
                val repository = PostTradeBoardNewSearchRepository(service)
                // This search sends local calendar dates, not the UTC instants computed above.
                val newSDate = DataUtil.getDateString(startDateFinalValue)
                val newEDate = DataUtil.getDateString(endDateFinalValue)
                // Only digits are kept, so "AB 123" becomes "123". A null flight number stays
                // null.
                val neededFlightNum = flightNumber?.filter { it.isDigit() }
                val searchResponse = repository.search(newSDate, newEDate, activityTypeCode, neededFlightNum, layover, destination)
                handleResponse(searchResponse, repository.responseError)
            } else {
                val service: GetRequest = retrofitFactory.builder.create(GetRequest::class.java)
                val repository = GetTradeSearchResultsRepository(service)
                // Without crew base, fleets and rank, no request is made and an error is shown.
                if (crewBase != null && fleets != null && rank != null) {
                    // This gives "true" or "false", or "null" when no layover choice was made.
                    val laovern = layover.toString()
                    // A missing flight number is sent as the string "false".
                    val neededFlightNum = flightNumber ?: "false"
                    val searchResponse = repository.getSearchResults(iStartDate, iEndDate, activityTypeCode, crewBase, fleets, neededFlightNum, laovern, rank, destination)
                    handleResponse(searchResponse, repository.responseError)
                } else {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showErrorInFetchingRequests()
                    }
                }
            }
        }
    }

    /**
     * A null list counts as failure. A non-null empty list counts as success but shows the empty
     * view. The analytics event is tagged before switching to the main thread.
     */
    private suspend fun handleResponse(searchResponse: ArrayList<TradeBoardPost>?, responseError: CrewMobileServerError?) {
        searchResponse?.let { results ->
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_SEARCH_REQUEST_SUCCESS.actionName)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                // Stored on the main thread, so it is read back on that thread just below.
                this@TradeBoardSearchPresenter.searchResults = results
                if (!searchResults.isNullOrEmpty())
                    view?.setSearchResultsToAdapter(searchResults ?: ArrayList())
                else view?.showEmptyView()
            }
        } ?: run {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_SEARCH_REQUEST_FAILED.actionName)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showErrorInFetchingRequests()
            }
        }
    }


    /**
     * Maps each activity type to its server code. Both null and NONE give null, which the search
     * then passes on as the activity code.
     */
    private fun getNeededSearchActType(type: SearchActivityTypes?): String? {
        var typeString: String? = null
        if (type != null)
            when (type) {
                SearchActivityTypes.Flight -> typeString = "FLY"
                SearchActivityTypes.Standby -> typeString = "STANDBY"
                SearchActivityTypes.Ground -> typeString = "GROUND"
                SearchActivityTypes.Leave -> typeString = "LEAVE"
                SearchActivityTypes.Travel -> typeString = "TRAVEL"
                SearchActivityTypes.OFF -> typeString = "OFF"
                SearchActivityTypes.Online_Travel -> typeString = "ONLINETRAVEL"
                SearchActivityTypes.NONE -> {
                }
            }
        return typeString
    }

    private fun setFilterRestrictions(filterData: SearchFilterData) {
        // If either bound is missing, nothing is applied, and the activity list and disclaimer are
        // skipped as well.
        val minDateLocal = filterData.minDateLocal ?: return
        val maxDateLocal = filterData.maxDateLocal ?: return
        view?.setDatePickersMaxAndMinDates(minDateLocal, maxDateLocal)
        view?.setAllowedActivitiesList(filterData.enabledActivityTypes)
        view?.setLegalDisclaimer(filterData.minimalConfig?.legalDisclaimer)
    }

    /**
     * Being sticky, this still receives filter data posted before the presenter registered.
     * Removing the sticky event afterwards stops later subscribers from getting the same data
     * again.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: TradeBoardSearchFilterDataReceivedEvent) {
        // Any exception is caught and ignored, including a failed cast when the view's activity is
        // some other type or null. If that happens, the sticky event is not removed.
        try {
            setFilterRestrictions(event.data)
            (view?.getViewActivity() as TradeBoardPostsActivity).removeStickyEvent(TradeBoardSearchFilterDataReceivedEvent::class.java)
        } catch (e: Exception) {
        }
    }
}
