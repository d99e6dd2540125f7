/*
 * Loads duty swap trade requests for a screen and hands the outcome to its view.
 * fetchDutySwapRequests shows progress and then, on an IO coroutine, builds a GetRequest service
 * and picks one of two repositories based on an application flag. The result and that repository's
 * error are passed to handleResponse on the main thread. On success the requests are stored on the
 * application object, two sticky events are posted, and the view hides progress and redraws its
 * fragments; on error the view shows an error message. The view is set in init and cleared on
 * destroy.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapsActivityContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.events.DutySwapRequestsReceived
import com.ixvilix.crewmobile.events.DutySwapsRequestObjectUpdatedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.GetDutySwapsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DutySwapsActivityPresenter(context: Context, view: DutySwapsActivityContract.View) :
    BasePresenterImplementation<DutySwapsActivityContract.View>(context), DutySwapsActivityContract.Presenter {

        /**
         * The view is stored before onCreatePresenter runs, so it is already set during that call.
         */
        init {
            this.view = view
            onCreatePresenter()
        }

        override fun resume() {

        }

        override fun pause() {

        }

        override fun backButtonClicked() {
            view?.finishActivity()
        }

        override fun fetchDutySwapRequests() {
            view?.showProgress()
            // This scope is not tied to the presenter's lifetime, so a response can arrive after
            // destruction; that is why every view access uses a safe call.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val getReqService = retrofitFactory.builder.create(GetRequest::class.java)
                    // A null application or a false flag both select GetDutySwapsRepository.
                    if (mApplication?.isCanSeeDutySwapNew() == true) {
                        val mRepository = GetDutySwapsDashboard(getReqService)
                        val mTradeRequests = mRepository.getDirectSwapsRequests()
                        // Switching to Main keeps view updates and the application field write on
                        // the main thread. The inner try stops an exception here from reaching the
                        // outer catch, which would call handleResponse a second time with a
                        // generic error.
                        withContext(Dispatchers.Main) {
                            try {
                                handleResponse(mTradeRequests, mRepository.responseError)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        val mRepository = GetDutySwapsRepository(getReqService)
                        val mTradeRequests = mRepository.getDutySwaps()
                        withContext(Dispatchers.Main) {
                            try {
                                handleResponse(mTradeRequests, mRepository.getResponseError())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        // Any failure before a response arrives, such as building the service or the
                        // request, reaches the view as a server error with no data.
                        handleResponse(null, CrewMobileServerError(null, true))
                    }
                }

            }
        }

        private fun handleResponse(
            mTradeRequests: DutySwapTradeRequests?,
            error: CrewMobileServerError?
        ) {
            // For example, null requests with an error show the error, and requests with a null
            // error take the success path. Any other pairing, such as both present, leaves the
            // view unchanged.
            when {
                mTradeRequests == null && error != null -> {
                    mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_SUCCESS.actionName)
                    // The view is read once into a local, so both calls use the same reference.
                    val mView = view
                    mView?.hideProgress()
                    mView?.showErrorInFetchingRequests()
                }
                mTradeRequests != null && error == null -> {
                    // Continue if trade requests object not null and error is null.
                    mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_SUCCESS.actionName)
                    // The requests are stored before the events are posted, so handlers of those
                    // events can read the new value from the application object.
                    mApplication?.dutySwapRequests = mTradeRequests
                    handleSuccessFlow()
                }
                else -> {

                }
            }
        }

        fun handleSuccessFlow() {
            try {
                // Sticky posts stay on the bus, so subscribers that register later still receive
                // the latest instance.
                mEventBus?.postSticky(DutySwapRequestsReceived())
                mEventBus?.postSticky(DutySwapsRequestObjectUpdatedEvent())
            } catch (e: NullPointerException) {
            }
            val mView = view
            mView?.hideProgress()
            mView?.redrawFragments()
        }

        override fun onDestroyPresenter() {
            super.onDestroyPresenter()
            // Once view is null, results arriving after destruction touch no view.
            view = null
        }
    }
