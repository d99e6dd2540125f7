/*
 * Submits a duty swap request and then reloads the stored list of swap requests, taking one of two
 * network paths depending on mApplication.isCanSeeDutySwapNew(). On the coroutine path, each call
 * builds its Retrofit service on an IO-dispatched scope and switches to the main thread before
 * touching events or handlers. The other path goes through crewMobileRequestHandler callbacks.
 * Both paths store the result in mApplication.dutySwapRequests, post two sticky events and then
 * call the subclass's handleSuccessDutySwapsFetch or handleFailureDutySwapsFetch. A successful
 * submit always leads to getDutySwaps with Action.Submit and isAfterSuccess true.
 */
package com.ixvilix.crewmobile.base

import android.content.Context
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.events.DutySwapRequestsReceived
import com.ixvilix.crewmobile.events.DutySwapsRequestObjectUpdatedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.PostSubmitDutySwapRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

abstract class BaseConfirmSwapPresenter<T : BaseConfirmSwapView?>(
  context: Context
) : BasePresenterImplementation<T>(context) {

  /////////////
  // BUTTONS //
  /////////////


  protected fun handleConfirmButton(startDate: Date?,
                                    endDate: Date?,
                                    staffId: String?) {
    // Progress is shown before the path is chosen, so it appears on both paths; no code in this
    // class hides it.
    view?.showDutySwapProgress()
    val app = mApplication
    // The same flag check in getDutySwaps picks the refresh path, so a submit and its refresh
    // always use the same backend style.
    if (app != null && app.isCanSeeDutySwapNew()) {
      CoroutineScope(Dispatchers.IO).launch {
        val retrofit = retrofitFactory.builder
        val service = retrofit.create(PostRequest::class.java)
        val submitDutySwapRepo = PostSubmitDutySwapRepository(service)
        // If staffId is null the coroutine returns here, with no request sent and no handler
        // called.
        val dataResponse = submitDutySwapRepo.submitDutySwap(staffId
            ?: return@launch, DataUtil.getDateString(startDate), DataUtil.getDateString(endDate))
        // A null response with a null responseError calls nothing further.
        if (dataResponse != null) {
          // The success handler runs only after the reload completes, so the subclass sees the
          // updated request list.
          getDutySwaps(DutySwapUtils.Action.Submit, true)
        } else submitDutySwapRepo.responseError?.let { error ->
          // Switch to the main thread for UI updates
          withContext(Dispatchers.Main) { handleFailureDutySwapsFetch(error) }
        }
      }
    } else
      startDate?.let { it -> endDate?.let { it1 -> staffId?.let { it2 -> crewMobileRequestHandler.addRosterSwapRequest(mContext, it, it1, it2, getAddDutySwapCallback()) } } }
  }



  ///////////
  // LOGIC //
  ///////////



  private fun getAddDutySwapCallback(): CrewMobileRequestCallback {
    // Built fresh for each legacy submit; success chains into the legacy refresh through
    // getDutySwaps.
    return object : CrewMobileRequestCallback {
      override fun onRequestCompleted(response: JSONObject?) {
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_CREATE_REQUEST_SUCCESS.actionName)
        getDutySwaps(DutySwapUtils.Action.Submit, true)
      }

      override fun onRequestFailed(error: CrewMobileServerError?) {
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_CREATE_REQUEST_FAILED.actionName)
        // A failed legacy submit goes straight to the view and does not call
        // handleFailureDutySwapsFetch.
        view?.showServerErrorFailed(error!!)
      }
    }
  }

  /**
   * Passing isAfterSuccess as false only refreshes the stored list and events without calling the
   * success handler.
   */
  protected open fun getDutySwaps(action: DutySwapUtils.Action,
                                  isAfterSuccess: Boolean) {
    val app = mApplication
    if (app != null && app.isCanSeeDutySwapNew()) {
      CoroutineScope(Dispatchers.IO).launch {
        val retrofit = retrofitFactory.builder
        val service = retrofit.create(GetRequest::class.java)
        val getDutySwaps = GetDutySwapsDashboard(service)
        val response = getDutySwaps.getDirectSwapsRequests()
        if (response != null) {
          // The list is stored from the IO thread before the switch, so it is already set when the
          // events fire.
          mApplication?.dutySwapRequests= response
          // Switch to the main thread for UI updates
          withContext(Dispatchers.Main) {
            // Exceptions from posting events or from the subclass handler are only printed and do
            // not reach the caller.
            try {
              // Sticky posting keeps the latest event for subscribers that register later.
              mEventBus?.postSticky(DutySwapsRequestObjectUpdatedEvent())
              mEventBus?.postSticky(DutySwapRequestsReceived())
              if (isAfterSuccess) handleSuccessDutySwapsFetch(action)
            } catch (error: Exception) {
              error.printStackTrace()
            }
          }
        } else getDutySwaps.responseError?.let { error ->
          withContext(Dispatchers.Main) { handleFailureDutySwapsFetch(error) }
        }
      }
    } else crewMobileRequestHandler.fetchRosterSwapRequests(mContext, object : CrewMobileRequestCallback {
      override fun onRequestCompleted(response: JSONObject?) {
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_SUCCESS.actionName)
        // Legacy JSON is read as the crewTradeRequests list.
        val requests = DutySwapTradeRequests(response!!, isCrewList = true)

        // Writes the same store as the coroutine path, so readers need not know which backend
        // answered.
        mApplication!!.dutySwapRequests = requests
        mEventBus?.postSticky(DutySwapsRequestObjectUpdatedEvent())
        mEventBus?.postSticky(DutySwapRequestsReceived())
        if (isAfterSuccess)
          handleSuccessDutySwapsFetch(action)
      }

      override fun onRequestFailed(error: CrewMobileServerError?) {
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_FAILED.actionName)
        // Unlike a failed legacy submit, a failed refresh goes to the subclass handler.
        handleFailureDutySwapsFetch(error!!)
      }
    })
  }

  /**
   * Called on the main thread on the coroutine path; subclasses choose how errors are shown.
   */
  protected abstract fun handleFailureDutySwapsFetch(error: CrewMobileServerError)
  protected abstract fun handleSuccessDutySwapsFetch(action: DutySwapUtils.Action)
}
