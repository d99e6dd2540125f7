/*
 * Loads and holds the data for one leave event's annual bidding rounds: its rounds, one bid sheet
 * per round, slot availability and group rank. It also posts couple and split settings to the
 * server. fetchEventData is the entry point. It reads the event from the application's cached
 * dashboard, posts its rounds, and launches one bid-sheet fetch per round plus a group-rank fetch.
 * Sheets collect in the application-wide bidSheets map; once the map holds one sheet per round,
 * slots are requested and the map is posted. Each request group runs on its own scope over
 * Dispatchers.Default and reports failures through serverError from the repository's
 * responseError.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.GroupRank
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.BidWithCoupleSettings
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberSplitSettings
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.Round
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveSlotsReceivedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.BidSheetsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.CoupleSettingsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetGroupRankRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.SlotsSummaryRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.SplitSettingsRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Fetched results are kept on CrewMobileApplication rather than here, so they outlive this view
 * model and are shared with any other reader of those fields.
 */
@Suppress("PrivatePropertyName")
class AnnualRoundViewModel(
    val application: CrewMobileApplication,
    retrofitFactory: RetrofitFactory
) : ViewModel(), LifecycleObserver {

    /**
     * Each request group gets its own plain Job, so an uncaught exception in one group's coroutine
     * cancels only that group's scope. Later launches on a cancelled scope no longer start.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    private val coroutineScope = CoroutineScope(coroutineContext)

    private val bidSheetsJob = Job()
    private val bidSheetsCoroutineContext: CoroutineContext
        get() = bidSheetsJob + Dispatchers.Default
    private val bidSheetsCoroutineScope = CoroutineScope(bidSheetsCoroutineContext)

    private val coupleSettingsJob = Job()

    private val coupleSettingsCoroutineContext: CoroutineContext
        get() = coupleSettingsJob + Dispatchers.Default
    private val coupleSettingsCoroutineScope =
        CoroutineScope(coupleSettingsCoroutineContext)

    private val splitSettingsJob = Job()

    private val splitSettingsCoroutineContext: CoroutineContext
    get() = splitSettingsJob + Dispatchers.Default
    private val splitSettingsCoroutineScope =
        CoroutineScope(splitSettingsCoroutineContext)


    private val slotsJob = Job()
    private val slotsCoroutineContext: CoroutineContext
    get() = slotsJob + Dispatchers.Default
    private val slotsCoroutineScope = CoroutineScope(slotsCoroutineContext)

    private val rankJob = Job()
    private val rankCoroutineContext: CoroutineContext
    get() = rankJob + Dispatchers.Default
    private val rankCoroutineScope = CoroutineScope(rankCoroutineContext)

    /**
     * Written with postValue from background coroutines; null when the event is not in the cached
     * dashboard.
     */
    val roundsLiveData = MutableLiveData<ArrayList<Round>?>()
    /**
     * Receives the application's own map, keyed by round number, not a copy.
     */
    val bidSheetsLiveData = MutableLiveData<HashMap<Int, BidSheetsForEvent>>()
    val serverError = MutableLiveData<CrewMobileServerError>()
    /**
     * Receives null when the rank request returned nothing.
     */
    val groupRankLiveData = MutableLiveData<GroupRank?>()


    private var bidSheetsRepository: BidSheetsRepository? = null
    private var coupleSettingsRepository: CoupleSettingsRepository? = null
    private var splitSettingsRepository: SplitSettingsRepository? = null
    private var groupRankRepository: GetGroupRankRepository? = null
    private var slotsRepository: SlotsSummaryRepository? = null

  init {
      // Bid sheets and group rank share one GET service, and couple and split settings share one
      // POST service.
      val getReqService = retrofitFactory.builder.create(GetRequest::class.java)
      val postReqService = retrofitFactory.builder.create(PostRequest::class.java)
      bidSheetsRepository =
          BidSheetsRepository(getReqService)
      coupleSettingsRepository =
          CoupleSettingsRepository(postReqService)
      splitSettingsRepository =
          SplitSettingsRepository(postReqService)
      groupRankRepository =
          GetGroupRankRepository(getReqService)
      // The slots repository gets its own service instance
      val slotsReqService = retrofitFactory.builder.create(GetRequest::class.java)
      slotsRepository =
          SlotsSummaryRepository(slotsReqService)
  }

    /**
     * With id 0 the event lookup and sheet fetches are skipped, but the group rank is still
     * requested. No event matches, so allowedToFetchRank returns true.
     */
    fun fetchEventData(id: Int) {
        coroutineScope.launch {
            if(id != 0) {
                val event =
                    application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == id }
                // Posts null when no cached event has this id, and no sheets are fetched then.
                roundsLiveData.postValue(event?.rounds)
                event?.let {
                    // The launched fetches are not awaited. Whichever one finds the map complete
                    // triggers the slots request and the post.
                    it.rounds.forEach { round ->
                        fetchBidSheets(it, round.roundNumber)
                    }
                }
            }
           fetchGroupRank(id)
        }
    }

     /**
      * Runs the request only while application.leaveSlots is null or empty, so once slots are
      * stored later calls do nothing. The request carries every cached sheet. position is passed
      * through to LeaveSlotsReceivedEvent and is null when called from fetchBidSheets.
      */
     fun fetchSlotsAvailability(eventId: Int, position: Int? = null) {
       slotsCoroutineScope.launch {
           if (application.leaveSlots.isNullOrEmpty()) {
               val slots = slotsRepository?.getSlotsSummary(eventId.toString(), application.bidSheets.values.toCollection(ArrayList()))
               slots?.let {
                   // A non-null result still counts as a failure when the repository recorded a
                   // responseError.
                   if(slotsRepository?.responseError != null) {
                       serverError.postValue(slotsRepository?.responseError)
                   } else {
                       application.leaveSlots = it
                       application.eventBus.post(LeaveSlotsReceivedEvent(position))
                   }
               } ?: run {
                   serverError.postValue(slotsRepository?.responseError)
               }
           }
       }
    }

    /**
     * Returns the Job so that updateBidSheetsAndRounds can wait for all rounds with joinAll.
     */
    private fun fetchBidSheets(event: CrewMemberEvent, roundNumber: Int): Job {
        return bidSheetsCoroutineScope.launch {
            // A round's sheet is fetched only while the application-wide map lacks it; cleanData
            // empties it so the next call fetches again.
            if (!application.bidSheets.containsKey(roundNumber)) {
                val bidSheets =
                    bidSheetsRepository?.getBidSheets(
                        event.id.toString(),
                        roundNumber.toString()
                    )
                bidSheets?.let {
                    if(bidSheetsRepository?.responseError != null) {
                        serverError.postValue(bidSheetsRepository?.responseError)
                    } else {
                        // Round fetches run in parallel on Dispatchers.Default, so writes to the
                        // shared map are done under its lock.
                        synchronized(application.bidSheets) { application.bidSheets[roundNumber] = it }
                    }
                } ?: run {
                    serverError.postValue(bidSheetsRepository?.responseError)
                }
            }
           // Also checked when the sheet was already cached. For an event with 3 rounds, the
           // coroutine that sees a third entry requests slots and posts the map.
           if(application.bidSheets.size == event.rounds.size) {
               fetchSlotsAvailability(event.id)
               bidSheetsLiveData.postValue(application.bidSheets)
           }
        }
    }

    /**
     * Suspends until every round's fetch has finished; called after a couple setting is saved.
     */
    private suspend fun updateBidSheetsAndRounds(eventId: Int) {
        application.leaveDashboard?.crewMemberEvents?.let { events ->
            events.firstOrNull { it.id == eventId }?.let { event ->
                // The cached sheets are dropped so that every round is fetched again.
                application.bidSheets.clear()
                event.rounds.map {  round ->
                    fetchBidSheets(event, round.roundNumber)
                }.joinAll()
                // Posts the map once the fetches launched above have finished, if each of them
                // brought its round's sheet.
                if (application.bidSheets.size == event.rounds.size) bidSheetsLiveData.postValue(application.bidSheets)
                // Rounds come from the event embedded in the first round's sheet, and nothing is
                // posted if that sheet could not be fetched. An event with no rounds throws here.
                application.bidSheets[event.rounds[0].roundNumber]?.crewMemberEvent?.let {
                    roundsLiveData.postValue(it.rounds)
                }
            }
        }
    }

    /**
     * The launch happens only when allowedToFetchRank permits it. After a request, the rank is
     * posted even on failure, as null in that case, and it is stored on the application only on
     * success.
     */
    private fun fetchGroupRank(eventId: Int) {
        if(allowedToFetchRank(eventId)) {
            rankCoroutineScope.launch {
                val rank = groupRankRepository?.getGroupRank()
                rank?.let {
                    if(groupRankRepository?.responseError != null) {
                        serverError.postValue(groupRankRepository?.responseError)
                    } else {
                        application.setLeaveGroupRank(it)
                    }
                } ?: run {
                    serverError.postValue(groupRankRepository?.responseError)
                }
                groupRankLiveData.postValue(rank)
            }
        }
    }

    /**
     * Returns false only when coupling is allowed, bidWithCouple is set and the member is not the
     * requester. For example, allow=true, bidWithCouple=true, isRequester=false gives false. A
     * missing event or missing settings gives true.
     */
    private fun allowedToFetchRank(eventId: Int): Boolean {
        val settings =
            application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == eventId }?.bidWithCoupleSettings
        return !(settings?.allow == true && settings.bidWithCouple && !settings.isRequester)
    }

    /**
     * On success, the returned value is written into the cached event's split settings through
     * setDoNotSplit. No LiveData is posted apart from serverError.
     */
    fun postSplitSettings(eventId: Int, doNotSplit: Boolean) {
        splitSettingsCoroutineScope.launch {
            val settingsResult = splitSettingsRepository?.postSplitSettings(eventId, doNotSplit)
            settingsResult?.let {
                if(splitSettingsRepository?.responseError != null) {
                    serverError.postValue(splitSettingsRepository?.responseError)
                } else {
                    application.leaveDashboard?.crewMemberEvents?.firstOrNull { it1 -> it1.id == eventId }?.crewMemberSplitSettings?.setDoNotSplit(it)
                }
            } ?: run {
                serverError.postValue(splitSettingsRepository?.responseError)
            }
        }
    }

    /**
     * On success, the cached bidWithCouple flag is updated first. Then every round's sheet and the
     * rounds are fetched again through updateBidSheetsAndRounds, inside this same coroutine.
     */
    fun postCoupleSettings(eventId: Int, bidWithCouple: Boolean) {
        coupleSettingsCoroutineScope.launch {
            val settingsResult =
                coupleSettingsRepository?.postCoupleSettings(eventId, bidWithCouple)
            settingsResult?.let {
                if(coupleSettingsRepository?.responseError != null) {
                    serverError.postValue(coupleSettingsRepository?.responseError)
                } else {
                    application.leaveDashboard?.crewMemberEvents?.find { it1 -> it1.id == eventId }?.bidWithCoupleSettings?.bidWithCouple = it
                    updateBidSheetsAndRounds(eventId)
                }
            } ?: run {
                serverError.postValue(coupleSettingsRepository?.responseError)
            }
        }
    }

    /**
     * Read straight from the cached dashboard; null when the dashboard or the event is missing.
     */
    fun getSplitSettings(eventId: Int): CrewMemberSplitSettings? {
       return application.leaveDashboard?.crewMemberEvents?.firstOrNull { it1 -> it1.id == eventId }?.crewMemberSplitSettings
    }

    fun bidWithCoupleSettings(eventId: Int): BidWithCoupleSettings? {
       return application.leaveDashboard?.crewMemberEvents?.firstOrNull { it1 -> it1.id == eventId }?.bidWithCoupleSettings
    }

    /**
     * leaveSlots is left as it is, so after cleaning fetchSlotsAvailability still skips its
     * request if slots were already stored.
     */
    fun cleanData() {
        application.bidSheets.clear()
        application.bidSheetsReceived = false
    }

    /**
     * Defaults to true when the dashboard or the event is missing.
     */
    fun usePointsForEvent(eventId: Int): Boolean {
      return application.leaveDashboard?.crewMemberEvents?.find { it.id == eventId }?.usePoints ?: true
    }
}
