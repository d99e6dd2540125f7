/*
 * Loads the open-time dashboard requests from the server and exposes them, along with search data,
 * server errors, a progress flag and chat notices, as LiveData for the UI. Each fetch runs as an
 * async job on a scope tied to one parent Job on the IO dispatcher, and a second coroutine awaits
 * it and posts the outcome. EventBus subscriptions follow the bound lifecycle: registered on
 * resume and removed on pause, so sticky chat and reload events arrive only while the screen is in
 * front. Calling destroyViewModel cancels every coroutine still running.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeDashboard
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeSearchData
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.events.ReloadOpenTimeHistoryRequestsEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeDashboardRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeSearchDataRepository
import com.ixvilix.crewmobile.mvvm.viewModels.StickyEventRemovable
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenTimeViewModel(private val app: CrewMobileApplication, private val pubNub: PubNubUtils, retrofitFactory: RetrofitFactory) : ViewModel(), LifecycleObserver, StickyEventRemovable {

  /** A Job that keeps the scope alive */
  private val parentJob: CompletableJob = Job()
  /** A coroutine scope that allows to immediately cancel all coroutines */
  private val scope: CoroutineScope = CoroutineScope(coroutineContext)
  /**
   * A getter with no backing field, so scope above can read it during construction; it works only
   * because parentJob is declared before scope.
   */
  private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.IO

  /**
   * Coroutines here run on IO threads, so these are updated with postValue rather than setValue.
   */
  val openTimeRequests: MutableLiveData<List<OpenTimeRequest>> = MutableLiveData()
  val openTimeSearchData: MutableLiveData<OpenTimeSearchData> = MutableLiveData()
  val serverError: MutableLiveData<CrewMobileServerError> = MutableLiveData()
  val showProgress: MutableLiveData<Boolean> = MutableLiveData()
  val chatMsg: MutableLiveData<String> = MutableLiveData()

  /**
   * One Retrofit proxy shared by both repositories.
   */
  private val request = retrofitFactory.builder.create(GetRequest::class.java)

  private val openTimeDashboardRepository: OpenTimeDashboardRepository? = OpenTimeDashboardRepository(request)
  private val openTimeSearchDataRepository: OpenTimeSearchDataRepository? = OpenTimeSearchDataRepository(request)

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun resume() {
    val eventBus = app.eventBus
    // Registering an already registered subscriber would throw, so registration is checked first.
    if (eventBus.isRegistered(this).not()) {
      try {
        eventBus.register(this)
      } catch (e: EventBusException) {
        e.printStackTrace()
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun pause() {
    app.eventBus.unregister(this)
  }

  /**
   * Fetches the dashboard data from the server
   */
  fun fetchData() {
    // The request starts before launch, so fetching begins even before the awaiting coroutine is
    // scheduled.
    val ret = getDashboardAsynchronously()
    scope.launch {
      val result = ret.await()
      if (result != null) {
        openTimeRequests.postValue(result.content)
        // The repository can report an error even when it returns a dashboard, so both are posted.
        if (openTimeDashboardRepository?.responseError != null) {
          serverError.postValue(openTimeDashboardRepository.responseError)
        }
      } else {
        serverError.postValue(openTimeDashboardRepository?.responseError)
      }
    }
  }

  /**
   * Request for dashboard data in coroutine.
   * Applicable for OpenTimeRequests.
   *
   * @return deferred request results.
   */
  private fun getDashboardAsynchronously(pageIndex: Int = 0): Deferred<OpenTimeDashboard?> {
    return scope.async {
      try {
        // After 10000 ms withTimeout throws a TimeoutCancellationException, which is a
        // CancellationException, so a timed-out request posts an error and yields null.
        withTimeout(10000) {
          openTimeDashboardRepository?.getOpenTimeDashboard(pageIndex)
        }
      }
      catch (ex: CancellationException) {
        serverError.postValue(CrewMobileServerError("Request was timeouted", true))
        null
      }
    }
  }

  // Bus Events
  /**
   * The function that handles the message from the pubNubUtils
   *
   * @param messageReceivedEvent
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun onEvent(messageReceivedEvent: ChatMessageReceivedEvent) {
    // Throttles notices through the timestamp stored in pubNub: with a last notice at 1,000,000 ms
    // and now at 1,020,000 ms, 1,030,000 is not below now, so null is posted. The message must
    // also be present and come from someone other than the current profile's full name.
    if (pubNub.showedMessageTimestamp + 30000 < System.currentTimeMillis() && messageReceivedEvent.message != null && messageReceivedEvent.message?.message?.sender != app.profile?.getFullName()) {
      // The timestamp lives on the shared pubNub object, so the 30 s window holds for every user
      // of that object.
      pubNub.showedMessageTimestamp = System.currentTimeMillis()
      chatMsg.postValue(messageReceivedEvent.message?.message?.type)
    } else {
      chatMsg.postValue(null)
    }
  }

  /**
   * Runs on the posting thread, since no thread mode is set.
   */
  @Subscribe(sticky = true)
  fun onEvent(reloadHistoryEvent: ReloadOpenTimeHistoryRequestsEvent) {
    // The sticky event is removed first, or each new registration on resume would deliver it again
    // and trigger another reload.
    removeStickyEvent(ReloadOpenTimeHistoryRequestsEvent::class.java, app.eventBus)
    fetchDashboard()
  }

  /**
   * Fetches the dashboard data and saves them in [openTimeRequests] variable.
   */
  private fun fetchDashboard() {
    // Always reloads the first page, page 0.
    val ret = getDashboardAsynchronously(0)
    showProgress.postValue(true)
    scope.launch {
      val result = ret.await()
      if (result != null) {
        openTimeRequests.postValue(result.content)
        if (openTimeDashboardRepository?.responseError != null) {
          serverError.postValue(openTimeDashboardRepository.responseError)
        }
      } else {
        serverError.postValue(openTimeDashboardRepository?.responseError)
      }
    }
  }

  /**
   * Destroys the view model
   */
  fun destroyViewModel() {

    if (scope.isActive) {
      // Cancelling the scope cancels parentJob and every child, and coroutines launched on it
      // afterwards do not run.
      scope.cancel()
    }
  }
}
