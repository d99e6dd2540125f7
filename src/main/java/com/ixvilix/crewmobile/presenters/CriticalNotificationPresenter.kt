/*
 * Runs the critical-notification screen: it shows the pending pairing deltas or an empty view,
 * sends an acknowledgement for the current notification, and after a successful acknowledgement
 * refreshes the schedule around the notified dates. Acknowledgement starts in
 * acknowledgeButtonClicked, reached directly or through an AcknowledgeClickedEvent on the event
 * bus. On a true successInd its callback calls fetchScheduleForNotificationsRange, which finds the
 * earliest start and latest end among the deltas, removes stored activities for that span widened
 * by one day, then fetches the span widened by two days on an IO coroutine. Notifications,
 * schedule and the screen-visibility flag are shared through mApplication.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.CriticalNotificationContract
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.events.AcknowledgeClickedEvent
import com.ixvilix.crewmobile.events.FetchScheduleAfterNotificationEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.GetScheduleByDatesRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class CriticalNotificationPresenter(
    context: Context,
    view: CriticalNotificationContract.View,
    private var isNotificationsFromHistory: Boolean
    ) : BasePresenterImplementation<CriticalNotificationContract.View?>(context), CriticalNotificationContract.Presenter {


    /**
     * Hands the constructor's view to the base presenter's view property, which every view call
     * below uses.
     */
    init {
        this.view = view
    }

    /**
     * The getter builds a new callback object on each access. On success the progress indicator
     * stays visible until fetchSchedule hides it.
     */
    protected val acknowledgeRequestCallBack: CrewMobileRequestCallback
        get() = object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                try {
                    // A missing or non-boolean "successInd" raises JSONException, which is handled
                    // below the same way as a false value.
                    val successInd = response!!.getBoolean("successInd")
                    if (successInd) {

                        // This runs before the flags below change, and it reads the deltas
                        // synchronously before its coroutine is launched.
                        fetchScheduleForNotificationsRange()

                        mApplication?.notifications?.isRequireAcknowledge = false
                        mApplication?.notifications?.isAlreadyAcknowledged = true
                        mAnalytics
                            ?.tagEvent(UXActionName.ACKNOWLEDGE_NOTIF_REQUEST_SUCCESS.actionName)
                    } else {
                        mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_NOTIF_REQUEST_FAILED.actionName)
                        view?.showFailedAcknowledgeDialog()
                        view?.hideProgress()
                    }
                } catch (ex: JSONException) {
                    mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_NOTIF_REQUEST_FAILED.actionName)
                    ex.printStackTrace()
                    view?.showFailedAcknowledgeDialog()
                    view?.hideProgress()
                }
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_NOTIF_REQUEST_FAILED.actionName)
                view?.showFailedAcknowledgeDialog()
                view?.hideProgress()
            }
        }

    override fun resume() {
        super.resume()

        // The flag stays true only between resume and pause of this screen.
        mApplication?.isCriticalNotificationScreenVisible = true
    }

    override fun pause() {
        super.pause()
        mApplication?.isCriticalNotificationScreenVisible = false
    }

    override fun checkIfNotificationsEmpty() {
        // A null or empty deltas map both lead to the empty view.
        if (!mApplication?.notifications?.pairingsDeltas.isNullOrEmpty()) {
            view?.populateNotificationsList()
            checkIfNotificationWasAcknowledged()
        } else
            view?.showEmptyView()
    }

    fun acknowledgeButtonClicked() {
        // Progress is shown before the request. With no notification id, no request is sent and
        // progress is hidden straight away.
        view?.showProgress()
        val crewMobileRequestHandler = crewMobileRequestHandler
        if(!mApplication.notifications?.id.isNullOrEmpty()){
            val acknowledgeRequestCallBack = acknowledgeRequestCallBack
            crewMobileRequestHandler
                .acknowledgeNotificationNewAPI(acknowledgeRequestCallBack, mApplication?.notifications?.id)
        } else {
            view?.hideProgress()
        }
    }

    override fun checkIfBroadcastsShouldBeAcknowledged() {
        // Tabs are enabled only when the parser reports no broadcasts still waiting for
        // acknowledgement.
        if (!broadcastsParser.isBroadcastsToAcknowledgePresent)
            view?.enableTabs()
    }

    protected fun checkIfNotificationWasAcknowledged() {
        if (mApplication?.notifications?.isAlreadyAcknowledged == true)
            view?.notificationAcknowledged()
    }

    /**
     * From the notification timeframe two dates are taken and this will be a params for GetSchedule request dateStart/dateEnd
     * dateStart - 2 days
     * dateEnd = + 2 days
     */
    private fun fetchScheduleForNotificationsRange() {

        // Example: deltas spanning the 10th to the 12th of a month clear stored activities for the
        // 9th through the 13th, then request the 8th through the 14th. If either date is null,
        // nothing is cut or fetched.
        val startDate = getDeltasStartDate()
        val endDate = getDeltasEndDate()
        if (startDate != null && endDate != null) {
            // The stored activities for these days are cleared first, so the schedule added after
            // the fetch does not sit beside them.
            cutStoredActivitiesFromNotificationsTimeframe(startDate, endDate)
            val startDateCalendar = Calendar.getInstance()
            startDateCalendar.time = startDate
            startDateCalendar.add(Calendar.DATE, -2)
            val endDateCalendar = Calendar.getInstance()
            endDateCalendar.time = endDate
            endDateCalendar.add(Calendar.DATE, 2)
            fetchSchedule(startDateCalendar.time, endDateCalendar.time)
        }
    }

    private fun fetchSchedule(startDate: Date?, endDate: Date?) {

        // A fresh scope is created on each call. Network work stays on IO, and each view call
        // switches to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val getRequest = retrofitFactory.getBuilderWithSecurityToken().create(
                (GetRequest::class.java))
            val request = GetScheduleByDatesRepository(getRequest, true)
            if(startDate == null || endDate == null){
                return@launch
            }
            val jsonResponse = request.getScheduleFor(startDate, endDate, mApplication?.profile?.staffNumber)
            jsonResponse?.let {
                // The repository's error is checked even when a body came back. The view is still
                // marked acknowledged, because the acknowledgement itself succeeded.
                if (request.responseError != null) {
                    mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_FAILED.actionName)
                    withContext(Dispatchers.Main) {
                        view?.notificationAcknowledged()
                        view?.hideProgress()
                    }
                } else {
                    mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_SUCCESS.actionName)
                    val updatedNotification = Notifications(jsonResponse)
                    // Stored notifications are replaced only when the response carries at least
                    // one pairing delta. Otherwise the existing ones are kept.
                    if (updatedNotification.pairingsDeltas.size > 0) {
                        mApplication?.notifications = Notifications(jsonResponse)
                    }

                    // Broadcasts are parsed only when the array is present and non-empty.
                    if (jsonResponse.has("broadcasts") && jsonResponse
                            .getJSONArray("broadcasts").length() > 0) {
                        broadcastsParser.getBroadcastsFromBatch(jsonResponse)
                    }

                    val bean = Schedule(jsonResponse)
                    bean.parseHotelsActivitiesByEndDate()
                    bean.createLeavesMap()
                    // The parsed schedule is merged into the stored one, filling the days cleared
                    // earlier.
                    mApplication?.schedule?.add(bean)
                    // When no next activity is found, an empty ActivityBase is stored instead of
                    // null.
                    mApplication?.nextAvailableActivity = mApplication?.schedule?.findNextAvailableActivity() ?: ActivityBase()

                    withContext(Dispatchers.Main) {
                        view?.notificationAcknowledged()
                        view?.hideProgress()
                    }

                    // Posting it as sticky lets subscribers that register later still receive it.
                    // It is posted from the IO thread after the view update.
                    mApplication?.eventBus?.postSticky(FetchScheduleAfterNotificationEvent())
                }
            }
            // Runs on a missing response, and also when the branch above yields null
            ?: run {
                mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_FAILED.actionName)
                withContext(Dispatchers.Main) {
                    view?.notificationAcknowledged()
                    view?.hideProgress()
                }
            }
        }

    }

    /**
     * This function cut all the activities from notification start/end date minus/plus one day
     */
    private fun cutStoredActivitiesFromNotificationsTimeframe(
        start: Date,
        end: Date) {
        // Works in two passes. It collects activity ids from each day key in the widened range
        // while dropping those day keys, then removes the ids from the activities map. If DataUtil
        // returns no dates, nothing is removed.
        var currentDate: Date?

        val startDate = Calendar.getInstance()
        startDate.time = start
        startDate.add(Calendar.DATE, -1)
        val endDate = Calendar.getInstance()
        endDate.time = end
        endDate.add(Calendar.DATE, 1)

        val datesForRange = DataUtil.getDatesForRange(startDate.time, endDate.time)
        val activityIdsToCut = ArrayList<String>()

        if(datesForRange == null){
            return
        }
        for (d in datesForRange) {
            currentDate = d
            val activitiesStartDateKeyValue = DataUtil
                .createDateKey(currentDate, false)
            // The map is looked up again for each day, so a missing schedule simply skips every
            // day.
            val activitiesByStartDate = mApplication?.schedule?.activitiesByStartDate
            if (activitiesByStartDate?.containsKey(activitiesStartDateKeyValue) == true) {
                val activitiesList = activitiesByStartDate[activitiesStartDateKeyValue]
                if (activitiesList != null) {
                    activityIdsToCut.addAll(activitiesList)
                    activitiesByStartDate.remove(activitiesStartDateKeyValue)
                }
            }
        }

        // Only ids that are still present are removed, so an id listed under two day keys is
        // handled once.
        for (activityId in activityIdsToCut) {
            if (mApplication?.schedule?.activities?.containsKey(activityId) == true) {
                mApplication?.schedule?.activities?.remove(activityId)
            }
        }

    }

    fun getDeltasStartDate(): Date? {
        // Keeps the earliest getStartDateTimeLoc across all deltas: compareTo above zero means the
        // kept date is later than the candidate. For example, starts of the 12th, 10th and 11th
        // give the 10th. A null or empty map returns null.
        var startDate : Date? = null
        if(mApplication?.notifications?.pairingsDeltas != null) {
            for (i in mApplication?.notifications?.pairingsDeltas!!.values) {
                val date = startDate
                if (date == null) {
                    startDate = i.getStartDateTimeLoc()
                } else {
                    if (date.compareTo(i.getStartDateTimeLoc()) > 0) {
                        startDate = i.getStartDateTimeLoc()
                    }
                }
            }
        }
        if(startDate == null){
            return null
        }
        else
            return startDate!!
    }

    fun getDeltasEndDate(): Date? {
        // Mirrors getDeltasStartDate but keeps the latest getEndDateTimeLoc, replacing the kept
        // date when compareTo is below zero. For example, ends of the 11th, 13th and 12th give the
        // 13th.
        var endDate : Date? = null
        if(mApplication?.notifications?.pairingsDeltas != null) {
            for (i in mApplication?.notifications?.pairingsDeltas!!.values) {
                val date = endDate
                if (date == null) {
                    endDate = i.getEndDateTimeLoc()
                } else {
                    if (date.compareTo(i.getEndDateTimeLoc()) < 0) {
                        endDate = i.getEndDateTimeLoc()
                    }
                }
            }
        }
        if(endDate == null){
            return null
        }
        else
            return endDate!!
    }

    /**
     * An EventBus subscriber: it tags the click for analytics, then follows the same path as a
     * direct button press.
     */
    @Subscribe
    fun onEvent(event: AcknowledgeClickedEvent) {
        mAnalytics?.tagEvent(UXActionName.NOTIFICATION_CRITICAL_ACKNOWLEDGE_CLICK.actionName)
        acknowledgeButtonClicked()
    }
}
