/*
 * Backs an off-day request form: it loads the selectable start dates when built, loads end dates
 * once a start date is picked, and sends the finished request with any attachments. Each server
 * call runs on a background coroutine and reports through LiveData, while sDates and eDates hold
 * the same lists for synchronous reads. Attachment content is encoded with getContentString and
 * stored by file name through addPairToAttachmentsMap, so submitRequest can look it up by the
 * names in its list. destroyViewModel cancels pending work.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.events.RefreshOffDayRequestsEvent
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.OffDayEndDatesRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.OffDayRequestRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.OffDayStartDatesRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class OffDayRequestFormViewModel(private val app: CrewMobileApplication, retrofitFactory: RetrofitFactory) :
    ViewModel() {

    /**
     * Declared before scope because the context getter reads parentJob when scope is built;
     * cancelling the scope cancels this job and every coroutine launched on it.
     */
    private val parentJob = Job()
    /**
     * Work runs on Dispatchers.Default, off the main thread, which is why results are delivered
     * with postValue rather than setValue.
     */
    private val scope = CoroutineScope(coroutineContext)
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    val startDates = MutableLiveData<ArrayList<String>>()
    /**
     * Holds the same list instance that is posted to startDates, not a copy.
     */
    var sDates: ArrayList<String> = ArrayList()
    val endDates = MutableLiveData<ArrayList<String>>()
    var eDates: ArrayList<String> = ArrayList()
    val serverError: MutableLiveData<CrewMobileServerError> = MutableLiveData()
    val submittedSuccesfully: MutableLiveData<String> = MutableLiveData()
    val submitError: MutableLiveData<CrewMobileServerError> = MutableLiveData()

    /**
     * Maps a file name to its data-URL string; it must be filled before submitRequest, which reads
     * it by the names in its list.
     */
    private val attachmentMap: HashMap<String, String> = HashMap()

    private var startDaysRepository: OffDayStartDatesRepository?
    private var endDaysRepository: OffDayEndDatesRepository?
    private var offDaySubmitRepository: OffDayRequestRepository?

    init {

        val api: PostRequest = retrofitFactory.builder
            .create(PostRequest::class.java)

        startDaysRepository = OffDayStartDatesRepository(api)
        endDaysRepository = OffDayEndDatesRepository(api)
        offDaySubmitRepository = OffDayRequestRepository(api)

        // Start dates are requested as soon as the view model is built, so observers of startDates
        // need no call of their own.
        getStartDates()
    }

    fun getStartDates(){
        scope.launch{
            val startDatesData = startDaysRepository?.getStartDates(BiddingUtils.calculateOffset())
            if(startDatesData!=null){
                // Only days without violations can be chosen
                val filteredData = startDatesData.days.filter {
                    it.violations.isEmpty()
                }
                // Each kept day contributes only its date string, in the order the server returned
                // it.
                val arrayList:ArrayList<String> = ArrayList()
                filteredData.forEach{
                    arrayList.add(it.date)
                }
                startDates.postValue(arrayList)
                sDates = arrayList
                // A response can carry data and an error together; in that case both the dates and
                // the error are posted.
                if(startDaysRepository?.responseError!=null){
                    serverError.postValue(startDaysRepository?.responseError)
                }
            } else {
                serverError.postValue(startDaysRepository?.responseError)
            }
        }
    }

    /**
     * Meant to be called after a start date is chosen; each call replaces eDates and the endDates
     * value with the new result.
     */
    fun getEndDatesForChosenStartDates(startDate:String){
        scope.launch{
            val endDatesData = endDaysRepository?.getEndDates(BiddingUtils.calculateOffset(), startDate)
            if(endDatesData!=null){
                // Only days without violations can be chosen
                val filteredData = endDatesData.days.filter {
                    it.violations.isEmpty()
                }
                val arrayList:ArrayList<String> = ArrayList()
                filteredData.forEach{
                    arrayList.add(it.date)
                }
                endDates.postValue(arrayList)
                eDates = arrayList
                if(endDaysRepository?.responseError!=null){
                    serverError.postValue(endDaysRepository?.responseError)
                }
            } else {
                serverError.postValue(endDaysRepository?.responseError)
            }
        }
    }

    fun submitRequest(
        sDate: Date,
        eDate: Date,
        selectedReason: String,
        comment: String,
        list: ArrayList<String>?
    ){
        val body = JSONObject()
        val sInISO = DataUtil.getDateStringInISO(sDate)
        body.put("startDateTime", sInISO)
        val eInISO = DataUtil.getDateStringInISO(eDate)
        body.put("endDateTime", eInISO)
        body.put("comment", comment)
        // The reason is sent lower-cased using the device locale.
        body.put("absenceReason", selectedReason.lowercase(Locale.getDefault()))
        body.put("offset", BiddingUtils.calculateOffset())
        val attachmentsArray = JSONArray()
        list?.forEach {
            val attachmentObj = JSONObject()
            attachmentObj.put("name", it)
            // When no content was stored for this name, the lookup gives null and org.json leaves
            // the "content" key out of this object.
            attachmentObj.put("content", attachmentMap[it])
            attachmentsArray.put(attachmentObj)
        }
        body.put("attachments", attachmentsArray)
        scope.launch{
            val submitResponseJson = offDaySubmitRepository?.submitOffDayRequest(body)
            if(submitResponseJson!=null){
                // Success is signalled only when the reply has both "id" and "version", but the
                // refresh event below is posted for any non-null reply.
                if(submitResponseJson.has("id") && submitResponseJson.has("version")) {
                    submittedSuccesfully.postValue("Success")
                }
                // Posted as a sticky event so a subscriber that registers later still receives it.
                app.eventBus.postSticky(RefreshOffDayRequestsEvent())
                if(offDaySubmitRepository?.responseError!=null){
                    submitError.postValue(offDaySubmitRepository?.responseError)
                }
            } else {
                submitError.postValue(offDaySubmitRepository?.responseError)
            }
        }
    }

    fun destroyViewModel(){
        // Cancelling also cancels parentJob, so later calls to the fetch or submit methods run
        // nothing.
        if(scope.isActive){
            scope.cancel()
        }
    }

    fun getStartDaysList(): ArrayList<String> {
        return sDates
    }

    fun getEndDaysList(): ArrayList<String> {
        return eDates
    }

    /**
     * Clears the list in place; since that instance was posted to endDates, the LiveData's current
     * value is emptied too.
     */
    fun clearEndDates(){
        eDates.clear()
    }

    /**
     * For example, mimeType "image/png" gives "data:image/png;base64," followed by the encoded
     * bytes, with NO_WRAP keeping the result on one line.
     */
    fun getContentString(mimeType: String?, bytes: ByteArray?): String {
        return "data:$mimeType;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun addPairToAttachmentsMap(fName: String, contentString: String) {
        attachmentMap[fName] = contentString
    }
}
