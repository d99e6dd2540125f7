/*
 * Runs a crew member's check-in for the activity held in checkActivity. proceedWithCheckIn sends
 * the request, and either a success or a failure for a company code starting with chat leads to a
 * broadcasts batch fetch. After that fetch the listener hears of a successful check-in, and only a
 * successful fetch also refreshes the home-screen widgets. mContext is lateinit and is set by
 * proceedWithCheckIn, isCheckInAllowedByGeofencing or setContext, so the callbacks need one of
 * these to have run. The geofencing helpers hand off to the injected GeofenceManager.
 */
package com.ixvilix.crewmobile.managers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.providers.CrewAccessWidgetProvider
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.LocalStorage

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckInManager(listener: CheckInListener, mAnalytics: Analytics?,
                     crewMobileServer: CrewMobileRequestHandler) : KoinComponent {

    /**
     * Set by callers; while it is null, check-in counts as disabled and proceedWithCheckIn sends
     * nothing.
     */
    var checkActivity: ActivityCheck? = null
    protected lateinit var crewMobileServer: CrewMobileRequestHandler
    /**
     * True from the moment a request is sent until either check-in callback has finished handling
     * it.
     */
    var isCheckinRunning = false
    lateinit var mContext: Context
    private val app: CrewMobileApplication by inject()
    val geofenceManager: GeofenceManager by inject()
    protected var listener: CheckInListener? = listener
        private set
    protected var mAnalytics: Analytics? = mAnalytics
        private set


    init {
        this.crewMobileServer = crewMobileServer


    }

    fun isCheckInEnabled(): Boolean {
        return checkActivity?.isCheckinEnabled() ?: false
    }

    protected fun getCheckInCallback(): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.CHECKIN_MEMBER_REQUEST_SUCCESS.actionName)
                handleSuccessCheckIn()
                isCheckinRunning = false
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.CHECKIN_MEMBER_REQUEST_FAILED.actionName)

                // Reading mContext here throws if no context was ever set.
                val user = (mContext.applicationContext as CrewMobileApplication).user
                val companyCode = user?.companyCode
                // A code such as chatABC takes the success path; any other code, a null code or no
                // user takes the failure path.
                if (user != null && companyCode != null && Regex("^chat.*").matches(companyCode)) {
                    handleSuccessCheckIn() //treat the failure as a success
                } else {
                    // The !! throws if the server reports a failure with a null error.
                    handleFailedCheckIn(error!!) //handle as a failure
                }

                isCheckinRunning = false

            }
        }
    }


    fun setContext(context: Context) {
        mContext = context
    }

    fun proceedWithCheckIn(s: String?, context: Context) {
        if (s == null) return
        // Both id and startAirportCode must be non-null; otherwise no request goes out and neither
        // the flag nor the context changes.
        checkActivity?.id?.let { id ->
            checkActivity?.startAirportCode?.let { startAirportCode ->
                crewMobileServer.checkInActivity(getCheckInCallback(), id, s, startAirportCode)
                isCheckinRunning = true
                // This is where the callbacks get the context they later use for the user lookup,
                // the batch fetch and the widget broadcast.
                setContext(context)
            }
        }
    }

    fun isCheckInCalled(sharedPrefs: LocalStorage): Boolean {
        return try {
            // True only when the widget's check-in flag is stored, check-in is enabled and the
            // stored activity id equals the current one; a NullPointerException during the lookups
            // gives false.
            sharedPrefs.retrieveBoolean("SHARED_PREFS_WIDGET_CHECK_IN_BUTTON_CLICKED") && isCheckInEnabled() &&
                    (checkActivity?.id
                            ?: null) == sharedPrefs.retrieveString("SHARED_ACTIVITY_ID_FOR_CHECKIN")
        } catch (e: NullPointerException) {
            false
        }
    }

    protected fun handleSuccessCheckIn() {
        callFetchBatchData()
    }

    protected fun handleFailedCheckIn(error: CrewMobileServerError) {
        listener?.checkInFailed(error)
    }

    protected fun callFetchBatchData() {
        try {
            // Refreshes the broadcasts data after a check-in has been counted as a success; the
            // listener hears checkInSuccess whether this fetch succeeds or fails.
            crewMobileServer.fetchBatchDataByDate(
                mContext,
                "broadcasts",
                object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_SUCCESS.actionName)
                        //batch request returned success, we can show it to the user
                        listener?.checkInSuccess()
                        //update widget data here
                        sendBroadcastToWidgetAboutUpdate()

                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_FAILED.actionName)
                        //check-in itself succeeded, report it to the user
                        listener?.checkInSuccess()
                    }
                })
        } catch (exception: Exception) {
            // failures while starting the batch request are ignored
        }
    }

    private fun sendBroadcastToWidgetAboutUpdate() {
        val intent = Intent(mContext, CrewAccessWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID
        val ids = AppWidgetManager.getInstance(mContext)
                .getAppWidgetIds(ComponentName(mContext!!, CrewAccessWidgetProvider::class.java))
        // Every widget id for the provider goes into one array, so all of its instances are told
        // to update.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        mContext!!.sendBroadcast(intent)
    }

    fun handleRunningLocationUpdatesBasedOnCheckinOpenWindow() {
        val checkActivity: ActivityCheck? = this.checkActivity //the activity that holds the current checkin data

        if (checkActivity != null) {
            // Does nothing when there is no activity; otherwise GeofenceManager gets the enabled
            // flag and the activity, passed in both activity positions.
            geofenceManager.checkIfLocationUpdateShouldBeRunning( isCheckInEnabled(),checkActivity,checkActivity)
        }

    }

    fun isCheckInAllowedByGeofencing(context: Context): Boolean {
        var checkInAllowed = false
        setContext(context)

        checkActivity?.let {

            AirportsParser.getAppropriateAirport(it.startAirportCode, mContext)

            // Stays false when there is no activity; otherwise GeofenceManager decides from the
            // start airport code.
            checkInAllowed = geofenceManager.checkIfAirportIsInRange(it.startAirportCode)
        }

        return checkInAllowed
    }

    fun destroyManager() {
        // Later callbacks still run but report to no listener, and isCheckinRunning is left
        // unchanged.
        checkActivity = null
        listener = null
    }
}
