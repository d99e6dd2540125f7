/*
 * Holds the state for comparing the user's leave with another crew member's leave and submits a
 * swap request for them. parseInputs fills the LiveData fields and private ids from the launching
 * Intent, refreshData changes the other leave's chosen range and totals, and initiateLeave turns
 * both ranges into day keys and sends the swap through the repository. Work runs on coroutines
 * tied to parentJob, which onCleared cancels. Values are set with postValue, so they reach
 * `.value` later on the main thread, not at once.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.InitiateLeaveSwapRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Date
import kotlin.coroutines.CoroutineContext

class LeaveSwapComparisonViewModel(retrofitFactory: RetrofitFactory) : ViewModel() {
    private val parentJob: CompletableJob = Job()

    /**
     * The getter builds a new context on each read, but every one contains parentJob, so
     * cancelling parentJob also cancels the scope built from it.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    private val coroutineScope = CoroutineScope(coroutineContext)

    val serverError = MutableLiveData<CrewMobileServerError?>()
    val pointsString: MutableLiveData<String?> = MutableLiveData()
    val daysString: MutableLiveData<String?> = MutableLiveData()
    val startDate: MutableLiveData<Date?> = MutableLiveData()
    val endDate: MutableLiveData<Date?> = MutableLiveData()
    val staffNumber: MutableLiveData<String?> = MutableLiveData()
    var repository: InitiateLeaveSwapRepository?
        private set
    val mySplitted: MutableLiveData<Boolean?> = MutableLiveData()
    val originalStartDate: MutableLiveData<Date?> = MutableLiveData()
    val originalEndDate: MutableLiveData<Date?> = MutableLiveData()
    val otherLeave: MutableLiveData<LeaveSwapSearchResult?> = MutableLiveData()

    private var leaveVersion = 0
    private var myLeaveId: Int? = null
    val successMessage = MutableLiveData<String?>()

    init {
        val repositoryApi = retrofitFactory.builder.create(PostRequest::class.java)
        repository = InitiateLeaveSwapRepository(repositoryApi)
    }

    override fun onCleared() {
        super.onCleared()
        parentJob.cancel()
    }

    /**
     * The user's own range from startDate to endDate becomes the days to deassign, and the other
     * leave's selected range becomes the days to assign; both are mapped to keys by
     * DataUtil.createDateKey.
     */
    fun initiateLeave() {
        val daysArray: ArrayList<String> = DataUtil.getDatesForRange(
            startDate.value,
            endDate.value
        )?.asSequence()?.map {
            DataUtil.createDateKey(it, false)
        }?.toCollection(ArrayList()) ?: ArrayList()

        val assgnDays: ArrayList<String> = DataUtil.getDatesForRange(
            otherLeave.value?.selectedStart,
            otherLeave.value?.selectedEnd
        )?.asSequence()?.map {
            DataUtil.createDateKey(it, false)
        }?.toCollection(ArrayList()) ?: ArrayList()


        // If either range gives no days, the repository's current responseError is posted, and it
        // may be null.
        if (assgnDays.isEmpty() || daysArray.isEmpty()) {
            serverError.postValue(repository?.responseError)
            return
        }

        // A missing other leave or leave id ends the call with nothing posted.
        val otherLeave = otherLeave.value ?: return
        val leaveId = myLeaveId ?: return
        // This runs on Dispatchers.Default, so results have to go through postValue rather than
        // setting the value directly.
        coroutineScope.launch {
            repository?.initiateSwap(
                assignDays = JSONArray(assgnDays),
                crewMemberIdFrom = otherLeave.crewMemberId,
                deassignDays = JSONArray(daysArray),
                swapLeaveIdTo = leaveId,
                swapLeaveVersionTo = leaveVersion
            )?.let {
                // A non-null result can still come with an error, so responseError is checked
                // before success is reported; a null result always goes to the error branch.
                if (repository?.responseError != null) {
                    serverError.postValue(repository?.responseError)
                } else {
                    successMessage.postValue("Request submitted")
                }
            } ?: run {
                serverError.postValue(repository?.responseError)
            }
        }
    }

    fun parseInputs(data: Intent?) {
        // With an Intent present, a missing extra gives 0, not null; only a null Intent leaves
        // myLeaveId null.
        myLeaveId = data?.getIntExtra("EXTRAS_LEAVE_REQUEST_ID", 0)
        pointsString.postValue(data?.getStringExtra("EXTRA_LEAVE_POINTS_COUNT"))
        daysString.postValue(data?.getStringExtra("EXTRA_LEAVE_DAYS_COUNT"))
        staffNumber.postValue(data?.getStringExtra("EXTRAS_STAFF_ID_FOR_SWAP"))
        // A missing timestamp gives 0, which is Date(0), the epoch, rather than null.
        startDate.postValue(Date(data?.getLongExtra("EXTRA_LEAVE_START_DAY", 0) ?: 0))
        endDate.postValue(Date(data?.getLongExtra("EXTRA_LEAVE_END_DAY", 0) ?: 0))

        // The original dates are posted only when the split flag is present; otherwise those
        // fields keep whatever they held before.
        if (data?.hasExtra("EXTRA_LEAVE_SPLITED") == true) {
            mySplitted.postValue(data.getBooleanExtra("EXTRA_LEAVE_SPLITED", false))
            originalStartDate.postValue(Date(data.getLongExtra("EXTRA_LEAVE_ORIGINAL_START_DAY", 0)))
            originalEndDate.postValue(Date(data.getLongExtra("EXTRA_LEAVE_ORIGINAL_END_DAY", 0)))
        }

        otherLeave.postValue(data?.getParcelableExtra("EXTRA_LEAVE_SELECTED_FOR_SWAP"))
        leaveVersion = data?.getIntExtra("EXTRA_LEAVE_VERSION", 0) ?: 0
    }

    fun refreshData(
        startDate: Date?,
        endDate: Date?,
        pointsTotal: Int,
        daysTotal: Int
    ) {
        // The object already in otherLeave is changed in place and then posted again so observers
        // see the change; if it is null, null is posted.
        val otherLeave = otherLeave.value
        otherLeave?.days = daysTotal
        otherLeave?.points = pointsTotal
        otherLeave?.selectedStart = startDate
        otherLeave?.selectedEnd = endDate
        this.otherLeave.postValue(otherLeave)
    }
}
