/*
 * Drives the trade board posts screen by loading the user's trade board responses and posts,
 * storing them on the application object and announcing each with a sticky event bus post so later
 * subscribers still receive it. The isCanSeeDutySwapNew flag picks the path. When it is true, one
 * coroutine fetches both lists and then search filter data through Retrofit-backed repositories,
 * and it hands the lists to handleResponse on the main thread. Otherwise the request handler
 * fetches each list with its own callback. A sticky SwapInitiatedEvent triggers a refetch, and the
 * view is nulled on destroy, so every view call is null-safe.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardPostsActivityContract
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.SearchFilterData
import com.ixvilix.crewmobile.events.SwapInitiatedEvent
import com.ixvilix.crewmobile.events.TradeBoardMyPostsReceived
import com.ixvilix.crewmobile.events.TradeBoardMyResponsesReceived
import com.ixvilix.crewmobile.events.TradeBoardSearchFilterDataReceivedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetSearchFilterDataRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * TradeBoardPostsActivityPresenter
 * An implementation of the presenter contract for the TradeBoardPostsActivity
 * Params: [Context] the activity context, [TradeBoardPostsActivityContract.View] view to be set to member
 */
class TradeBoardPostsActivityPresenter(context: Context, view: TradeBoardPostsActivityContract.View) :
    BasePresenterImplementation<TradeBoardPostsActivityContract.View>(context), TradeBoardPostsActivityContract.Presenter {

    /**
     * Set on the main thread only when the coroutine path gets non-null filter data; it stays null
     * on the callback path or when that fetch returns null.
     */
    var searchFilterData: SearchFilterData? = null

    /**
     * init member
     */
    init{
        // The view is assigned before onCreatePresenter runs, so it is already set during that
        // call.
        this.view = view
        onCreatePresenter()
    }

    /**
     * backButtonClicked
     * Backbutton clicked
     * Params: -
     * Return: -
     */
    override fun backButtonClicked() {
        view?.finishActivity()
    }

    /**
     * TradeboardPosts contract method
     * fetch MyResponses and MyPosts lists
     */
    override fun fetchTradeBoardPosts() {
        // Each call checks the flag itself. When the flag is true, the first call also loads posts
        // and the second does nothing. When it is false, both send separate requests. If
        // mApplication is null, only the responses call proceeds.
        fetchMyTradeBoardResponses()
        fetchMyTradeBoardPosts()

    }

    /**
     * fetchMyTradeBoardResponses
     * fetch MyResponses list
     * Params: -
     * Return: -
     */
    private fun fetchMyTradeBoardResponses() {
        try {
            view?.showProgress()

            if (mApplication?.isCanSeeDutySwapNew() == true) {
                // A new scope is created for each call. Network work runs on IO, and every view or
                // application update is switched to Main through withContext.
                CoroutineScope(Dispatchers.IO).launch {

                    val getRequest = retrofitFactory.builder.create(GetRequest::class.java)

                    val getDutySwapsDashboard = GetDutySwapsDashboard(getRequest)

                    // Responses and posts are fetched one after the other, before the filter
                    // request, and both finish before any UI update.
                    val response = getDutySwapsDashboard.getTradeBoardResponses()
                    val post = getDutySwapsDashboard.getTradeBoardPosts()
                    withContext(Dispatchers.Main) {
                        try {
                            // Passing true keeps the spinner visible, because the filter fetch
                            // still follows and progress is hidden only after it.
                            handleResponse(response, post, getDutySwapsDashboard.responseError, true)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val getSearchFilterData = GetSearchFilterDataRepository(getRequest)
                    val searchFilterData = getSearchFilterData.getSearchFilterDataResults()
                    // Progress is hidden here only when filter data arrived. If the data is null,
                    // or there is no event bus, control falls through to the error block below.
                    if (searchFilterData != null) {
                        val postSearchFilterData = withContext(Dispatchers.Main) {
                            this@TradeBoardPostsActivityPresenter.searchFilterData = searchFilterData
                            view?.hideProgress()
                            if (mEventBus != null) {
                                // Publish searchSearchFilterData event
                                mEventBus!!.postSticky(TradeBoardSearchFilterDataReceivedEvent(searchFilterData))
                                true
                            } else {
                                false
                            }
                        }
                        if (postSearchFilterData) {
                            // Returning skips the error block. Reaching that block means an error
                            // is shown even when both lists were loaded and published.
                            return@launch
                        }
                    }


                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showErrorInFetchingRequests()
                    }


                }
                // Returning keeps the legacy callback request from also running for the same
                // fetch.
                return

            }

            crewMobileRequestHandler.fetchMyTradeBoardResponses(mContext, object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {

                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName)
                    // On the callback path the JSON response is forced non-null and parsed into
                    // the model, after the success is tagged in analytics.
                    mApplication!!.tradeBoardMyResponses =
                        TradeBoardMyResponses(response!!)
                    mEventBus?.postSticky(TradeBoardMyResponsesReceived())
                    view?.hideProgress()


                }

                override fun onRequestFailed(error: CrewMobileServerError?) {

                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_FAILED.actionName)
                    view?.hideProgress()
                    view?.showErrorInFetchingRequests()


                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores and publishes the fetched responses and posts, or shows an error when both are missing
     */
    fun handleResponse(
        response: TradeBoardMyResponses?,
        post: TradeBoardMyPosts?,
        error: CrewMobileServerError?,
        type: Boolean
    ) {

        // A false type means the caller wants the spinner hidden here. The coroutine path passes
        // true and hides it later.
        if (!type) {
            view?.hideProgress()
        }

        // The error shows only when both lists are null and an error is set. For example, null
        // responses, present posts and a set error still store and publish the posts without an
        // error. Two nulls with no error do nothing.
        if (response == null && post == null && error != null ) {

            view?.showErrorInFetchingRequests();

        } else {
            if (response != null ) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName);
                mApplication?.tradeBoardMyResponses = (response);
                mEventBus?.postSticky(TradeBoardMyResponsesReceived());

            }
            if (post != null ) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName);
                mApplication?.tradeBoardMyPosts = post;
                mEventBus?.postSticky(TradeBoardMyPostsReceived());
            }
        }

    }

    /**
     * fetchMyTradeBoardPosts
     * fetch MyPosts list
     * Params: -
     * Return: -
     */
    private fun fetchMyTradeBoardPosts() {
        // The request runs only when the flag is explicitly false. A true flag, or a null
        // mApplication, skips it.
        if (mApplication?.isCanSeeDutySwapNew() == false) {

            try {
                view?.showProgress()

                crewMobileRequestHandler.fetchMyTradeBoardPosts(mContext, object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {

                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                        mApplication!!.tradeBoardMyPosts = (TradeBoardMyPosts(response!!))
                        mEventBus?.postSticky(TradeBoardMyPostsReceived())
                        view?.hideProgress()


                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {

                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                        view?.hideProgress()
                        view?.showErrorInFetchingRequests()


                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * resume method
     */
    public override fun resume() {
        // The posts fragment is redrawn only while the view still returns an activity, and the
        // base resume runs afterwards.
        if (view?.getViewActivity() != null) {
            view?.redrawMyPostsFragment()
        }
        super.resume()

    }

    /**
     * onDestroyPresenter method
     */
    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // The view is cleared after the base teardown, so callbacks that arrive later find a null
        // view and skip UI work.
        view = null
    }

    /**
     * onEvent method
     */
    @Subscribe(sticky = true)
    fun onEvent(event: SwapInitiatedEvent) {

        // Only the responses fetch is started, and on the coroutine path it reloads posts as well.
        // The sticky event is removed after handling, so it is not delivered again to a later
        // subscriber.
        fetchMyTradeBoardResponses()
        removeStickyEvent(SwapInitiatedEvent::class.java)

    }


}
