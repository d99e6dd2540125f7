/*
 * Loads leave-bidding data for one event and exposes it to the screen through LiveData.
 * Construction builds a repository from a Retrofit service and starts a background fetch of annual
 * leave start dates, which is stored on the application object. getEventData reads the event, bid
 * sheets and leave slots already cached on the application, marks slots as clickable, and posts
 * the results. All work runs on Dispatchers.Default under one parent Job, which is why values are
 * sent with postValue; onDestroyVieModel cancels that job.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheet
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.StartDatesRepository
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext

class LeaveSlotsViewModel(internal val application: CrewMobileApplication, retrofitFactory: RetrofitFactory) : ViewModel(), LifecycleObserver {
    /**
     * Every coroutine launched here is a child of this Job, so cancelling the scope stops all
     * outstanding work together.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Default
    private val coroutineScope = CoroutineScope(coroutineContext)

    var repository: StartDatesRepository? = null
        private set
    val eventNameLiveData: MutableLiveData<String> = MutableLiveData()
    val slotsLiveData: MutableLiveData<ArrayList<LeaveSlot>> = MutableLiveData()
    val pointsLeft: MutableLiveData<String> = MutableLiveData()
    val daysLeft: MutableLiveData<String> = MutableLiveData()

    init {
        val service = retrofitFactory.builder
                .create(PostRequest::class.java)

        repository = StartDatesRepository(service)

        // Called from init, so the fetch runs once per instance.
        fetchStartDates()
    }

    private fun fetchStartDates() {
        coroutineScope.launch {
            // If the repository or its result is null, startLeaveDates keeps its previous value.
            repository?.getStartDates("ANNUAL", JSONArray())?.let {
                application.startLeaveDates = it
            }
        }
    }

    var eventId: Int = -1
        private set
    var bidSheets = ArrayList<BidSheet>()

    fun getEventData(eventId: Int, round: Int) {
        // The id is stored before the coroutine starts, so usePoints sees it right away, even when
        // the id is 0 and the coroutine exits early.
        this.eventId = eventId
        coroutineScope.launch {
            if (eventId == 0) return@launch

            // If no event matches, the event name is posted as an empty string and no points or
            // days are posted.
            val event = application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == this@LeaveSlotsViewModel.eventId }
            val bidSheets = application.bidSheets[round]
            // A round with no bid sheets gives an empty list rather than null.
            this@LeaveSlotsViewModel.bidSheets = bidSheets?.bidSheets ?: arrayListOf()
            eventNameLiveData.postValue(event?.name ?: "")
            val leaveSlots = application.leaveSlots

            // Without an event, the current date is used. For example, a period ending on the 10th
            // of a 30-day month gives the 30th of that month.
            val endDate = Calendar.getInstance().apply {
                time = event?.periodEndDateLocal ?: Date()
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time

            // Slots whose month ends no later than the event period's month become selectable
            leaveSlots?.forEach { leaveSlot ->
                val slotDate = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.YEAR, leaveSlot.year)
                    set(Calendar.MONTH, leaveSlot.month - 1)
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.time

                // Slot month is 1-based while Calendar's is 0-based, so month 3 becomes index 2.
                // Slots are only ever switched on here, never back to false.
                if (slotDate <= endDate)
                    leaveSlot.isClickable = true
            }

            Calendar.getInstance().apply {
                time = Date()
            }

            slotsLiveData.postValue(leaveSlots)

            val availableRounds = event?.rounds
            // Points and days are posted only when the cached bid-sheet count equals the event's
            // round count. They are read from the first value of that map.
            val areRoundsEqual = (event != null && availableRounds != null && application.bidSheets.size == availableRounds.size)

            if (areRoundsEqual && application.bidSheets.isNotEmpty()) {
                pointsLeft.postValue(application.bidSheets.values.first().availablePoints.toString())
                daysLeft.postValue(application.bidSheets.values.first().availableDays.toString())
            }
        }
    }

    /**
     * A cancelled scope cannot run new work, so later getEventData calls post nothing.
     */
    fun onDestroyVieModel() {
        if (coroutineScope.isActive)
            coroutineScope.cancel()

        application.leaveSlots = null
    }

    /**
     * Falls back to true when the dashboard, the matching event or its flag is missing.
     */
    fun usePoints(): Boolean =
            application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == eventId }?.usePoints
                    ?: true
}
