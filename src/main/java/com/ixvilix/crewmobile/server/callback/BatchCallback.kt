/*
 * Handles the batch reply that loads the crew member's data. The JSON is parsed into the profile,
 * last published day, custom messages, schedule, notifications, broadcasts, toast notifications
 * and non-flight activity types held on the application object, and is then forwarded to the
 * request callback. Stored JSON can go through the same parsing by calling
 * handleOfflineSuccessFlow directly. For live replies that contain a schedule, the raw schedule is
 * also saved to shared preferences and passed to the roster sync use case on a background
 * coroutine.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.Notifications20.ToastNotifications
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.data.parsers.CrewMemberParser
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.data.parsers.NonFlightActivityTypesParser
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.v2.rosterbuster.domain.SyncWithRosterBusterUseCase
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.util.Calendar
import java.util.Date

class BatchCallback(val syncWithRosterBusterUseCase: SyncWithRosterBusterUseCase) : BaseCallback() {

    /**
     * While null, broadcasts in the batch are skipped. It must be set before the reply arrives.
     */
    private var mBroadcastsParser: BroadcastsParser? = null
    private var schedule: Schedule? = null
    /**
     * Set on each parse. getTimeStamp returns an empty string before the first parse.
     */
    private var timeStamp: String? = null

    fun setBroadcastsParser(broadcastsParser: BroadcastsParser) { this.mBroadcastsParser = broadcastsParser }

    fun getTimeStamp(): String { return timeStamp ?: "" }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val responseBody = response.body()

        val jsonObject = responseBody?.jsonObject

        if (responseBody != null && jsonObject != null) {
            // Runs synchronously, so the callback is notified before the background storage and
            // sync start.
            handleOfflineSuccessFlow(jsonObject)
            if (jsonObject.has("schedule")) {
                storeAndUploadScheduleToRb(jsonObject)
            }

        } else {
            callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_no_records_found_message), false) )
        }
    }

    private fun storeAndUploadScheduleToRb(json: JSONObject) {
        // This is a new scope that nothing cancels, so the work can outlive this callback.
        // Exceptions thrown inside it are not caught by onResponse.
        CoroutineScope(Dispatchers.IO).launch {
            val staffNumber =
                CrewMobileApplication.getApplication().user?.staffNumber.orEmpty()
            // The key is the staff number plus a fixed suffix, so staff 1234 gives
            // 1234currentSchedule. With no user, the key is the suffix alone.
            CrewMobileApplication.getApplication().sharedPreferences
                .store(
                    staffNumber + "currentSchedule",
                    json.getJSONObject("schedule").toString()
                )
            syncWithRosterBusterUseCase(staffNumber, json.getJSONObject("schedule").toString())
        }
    }


    public override fun handleOfflineSuccessFlow(response: JSONObject) {
        // This cast requires the context's application to be a CrewMobileApplication.
        val application = (getMContext()?.applicationContext as CrewMobileApplication)

        // The profile is parsed only once, and later batches keep the existing one.
        if (application.profile == null) {
            application.profile = CrewMemberParser.instance.getProfile(response)
        }

        // From API 2.9 the date comes from the crew member parser. Older APIs read it from the
        // schedule object, and keep the previous value when there is no schedule.
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.9")) {
            application.lastPublishedDayUTC = CrewMemberParser.instance.getLastPublishedDayUTC(response)
        } else if (response.has("schedule")) {
            application.lastPublishedDayUTC = getLastPublishedDayUTC(response.getJSONObject("schedule"))
        }

        // getJSONObject throws when messages is missing, which stops parsing before the schedule
        // is built and reaches onResponse's catch.
        val messagesJsonObject = response.getJSONObject("messages")
        CustomMessagesParser.populateMessagesMap(messagesJsonObject)

        schedule = Schedule(response)
        schedule?.parseHotelsActivitiesByEndDate()
        schedule?.createLeavesMap()

        application.notifications = Notifications(response)

        mBroadcastsParser?.getBroadcastsFromBatch(response)

        application.toastNotifications = ToastNotifications(response
            .optJSONArray("toastNotifications")
        )

        timeStamp = DataUtil.getTime(Date())

        application.nonFlightActivityTypes = NonFlightActivityTypesParser.getNonFlightActivityTypes(response)

        // The first parsed schedule becomes the application schedule, and later ones are merged
        // into it with add.
        schedule?.let {
            if (application.schedule == null) {
                application.schedule = schedule
            } else {
                application.schedule?.add(it)
            }
        }

        // Called last, so the callback fires only after all application state is updated.
        super.handleOfflineSuccessFlow(response)
    }

    /**
     * Parses lastPublishedDayUTC from the given object. A missing, empty or unparseable value
     * gives a date one year from now.
     */
    fun getLastPublishedDayUTC(jsonObject: JSONObject?): Date {
        var lastPublishedDayUTC: Date? = null

        try {
            val rawDate = jsonObject?.optString("lastPublishedDayUTC")

            lastPublishedDayUTC = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(rawDate))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)

        if (lastPublishedDayUTC == null) {
            lastPublishedDayUTC = calendar.time
        }

        return lastPublishedDayUTC!!
    }
}
