/*
 * Runs a background job that refreshes batch profile data on a timer while the application flag
 * isBatchServiceRunning is set. onHandleWork sets the flag and schedules UpdateBatchDataTask; each
 * tick either validates the server session or, once the flag is false, cancels the timer and
 * broadcasts a stopped intent. A valid session, or a successful re-login through LoginManager
 * after an invalid one, leads to fetchBatchData, which broadcasts a data-updated intent and may
 * open the home screen. A failed login or fetch clears the flag, so the job ends on the following
 * tick.
 */
package com.ixvilix.crewmobile.services

import android.content.Intent

import androidx.core.app.JobIntentService

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.LoginManager
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.json.JSONObject
import org.koin.android.ext.android.inject

import java.util.Timer
import java.util.TimerTask

class BatchServices : JobIntentService() {
    /**
     * Both fields are created in onHandleWork and nulled in stopBatchServices; the task runs on
     * the Timer's own background thread, not the main thread.
     */
    private var updateBatchDataTask: TimerTask? = null
    private var timer: Timer? = null

    private val communityPortal: CommunityPortal
               by inject()
    private val crewMobileRequestHandler: CrewMobileRequestHandler
               by inject()
    private val configFileUtils: ConfigFileUtils
               by inject()
    private val broadcastsParser : BroadcastsParser
               by inject()

    /**
     * The cast relies on the manifest application class; the shared running flag and notifications
     * live on that object.
     */
    private val crewMobileApplication: CrewMobileApplication
        get() = application as CrewMobileApplication

    /**
     * Used as the Timer period, so the integer resource is read as milliseconds.
     */
    private fun getDataRefreshInterval(): Int = resources.getInteger(R.integer.refresh_interval)

    private fun getTimerTask(): UpdateBatchDataTask = UpdateBatchDataTask()

    /**
     * A plain intent carrying only an action, delivered by sendBroadcast to any receiver
     * registered for that action string.
     */
    private fun getBatchDataUpdatedBroadcastIntent(): Intent {
        val batchServiceDataUpdatedIntent = Intent()
        batchServiceDataUpdatedIntent.action = "com.ixvilix.crewmobile.services.dataupdated"
        return batchServiceDataUpdatedIntent
    }

    private fun getBatchServiceStoppedBroadcastIntent(): Intent {
        val batchServiceStoppedBroadcastIntent = Intent()
        batchServiceStoppedBroadcastIntent.action = "com.ixvilix.crewmobile.services.batchservicestopped"
        return batchServiceStoppedBroadcastIntent
    }

    /**
     * Returns right after scheduling. The flag must be set before the first tick, because the task
     * stops the timer on any tick that finds it false.
     */
    override fun onHandleWork(intent: Intent) {
        timer = Timer()
        crewMobileApplication.isBatchServiceRunning = true
        updateBatchDataTask = getTimerTask()
        // First refresh runs after 30 minutes, then at the configured interval
        timer?.scheduleAtFixedRate(updateBatchDataTask, 1800000L, getDataRefreshInterval().toLong())
    }

    /**
     * With no stored cookies this tick does nothing and leaves the flag unchanged, so the next
     * tick checks again.
     */
    private fun validateIfSessionIsStillValid() {
        val serverCookies = communityPortal.serverCookies

        if (serverCookies != null) {
            communityPortal.isSessionStillValid(callback = object : CrewMobileRequestCallback {
                override fun onRequestCompleted(jsonResponse: JSONObject?) {
                    fetchBatchData()
                }

                // The session check failed: log in again from the key store and fetch only if the
                // welcome step succeeds; both failure paths clear the flag.
                override fun onRequestFailed(serverError: CrewMobileServerError?) {

                    val requestListener = object: RequestCompletedListener {
                        override fun welcomeCompletedSuccess(jSonResponse : JSONObject) {
                            fetchBatchData()
                        }
                        override fun welcomeCompletedFailure(serverError: CrewMobileServerError) {
                            crewMobileApplication.isBatchServiceRunning = false
                        }
                        override fun scpRequestFailed(serverError : CrewMobileServerError) {
                            crewMobileApplication.isBatchServiceRunning = false
                        }

                    }
                    // with makes this refer to the service, which LoginManager takes as its
                    // context.
                    with(this@BatchServices) {
                        LoginManager(this,
                                requestListener,
                                communityPortal,
                                crewMobileRequestHandler,
                                configFileUtils).loadKeyStoreAndPerformLogin()
                    }
                }
            },
                    cookies = serverCookies, this@BatchServices)
        }

    }

    /**
     * Requests data for the profile key; success tags analytics, broadcasts the update and may
     * navigate home, while failure tags analytics and clears the flag.
     */
    internal fun fetchBatchData() {
        crewMobileRequestHandler.fetchBatchDataByDate(this, "profile",
                                                       callback = object : CrewMobileRequestCallback {
            override fun onRequestCompleted(jsonResponse: JSONObject?) {
                crewMobileApplication.getAnalytics()?.tagEvent(UXActionName.BATCH_REQUEST_SUCCESS.actionName)

                sendBroadcast(getBatchDataUpdatedBroadcastIntent())

                val notifications = crewMobileApplication.notifications
                // Navigates home when stored notifications require acknowledgement or the parser
                // reports broadcasts to acknowledge; the outer parentheses make the
                // screen-visibility check apply to both, so a visible critical notification screen
                // is never opened again.
                if ((notifications != null && notifications.isRequireAcknowledge || broadcastsParser.isBroadcastsToAcknowledgePresent) && !crewMobileApplication.isCriticalNotificationScreenVisible) {
                    NavigationUtils.navigateToHomeActivityWithoutAnimation(this@BatchServices)
                }
            }

            override fun onRequestFailed(serverError: CrewMobileServerError?) {
                crewMobileApplication.getAnalytics()?.tagEvent(UXActionName.BATCH_REQUEST_FAILED.actionName)
                crewMobileApplication.isBatchServiceRunning = false
            }
        })
    }

    /**
     * Cancel discards all future runs; nulling the fields lets a later onHandleWork start fresh.
     * The flag is not touched here, as the task only calls this once it is already false.
     */
    private fun stopBatchServices() {
        timer?.cancel()
        updateBatchDataTask = null
        timer = null

        sendBroadcast(getBatchServiceStoppedBroadcastIntent())
    }

    inner class UpdateBatchDataTask : TimerTask() {
        override fun run() {
            // The flag is read fresh on every tick, so any code that clears it ends the job at the
            // next run.
            if (crewMobileApplication.isBatchServiceRunning) {
                validateIfSessionIsStillValid()
            } else {
                stopBatchServices()
            }
        }

    }
}
