/*
 * Runs a background login followed by a batch fetch of broadcasts and notifications. onHandleWork
 * returns at once when a stored preference string is missing or empty. Otherwise it builds a
 * LoginManager and starts the keystore login. The manager reports back through the
 * RequestCompletedListener callbacks. On welcome success the app version from the response is
 * saved to Constants.API_VERSION and the batch fetch is requested, and when that fetch completes
 * releaseManager clears the data. Failures at every stage go to sendMessageToWear.
 */
package com.ixvilix.crewmobile.services

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.core.app.JobIntentService

import com.ixvilix.crewmobile.managers.LoginManager
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

import org.koin.android.ext.android.inject

class BatchWidgetService : JobIntentService(), RequestCompletedListener {

    private val communityPortal: CommunityPortal by inject()
    private val crewMobileRequestHandler: CrewMobileRequestHandler by inject()
    private val configFileUtils: ConfigFileUtils by inject()
    /**
     * Created for each job in onHandleWork and set back to null by releaseManager.
     */
    private var loginManager: LoginManager? = null

    override fun onHandleWork(intent: Intent) {
        if (TextUtils.isEmpty(
                applicationContext.getSharedPreferences("com.ixvilix.crewmobile", Context.MODE_PRIVATE).getString("245234654sd87dfg8sdfhfasd7", ""))) {
            return
        }
        // The service is passed twice; it is both a Context and the RequestCompletedListener whose
        // callbacks are implemented below.
        loginManager = LoginManager(this,
            this,
            communityPortal,
            crewMobileRequestHandler,
            configFileUtils)
        loginManager?.loadKeyStoreAndPerformLogin()
    }

    override fun welcomeCompletedSuccess(response: JSONObject) {
        // getString throws when appVersion is absent, which lands in the catch and skips the batch
        // fetch.
        try {
            Constants.API_VERSION = response.getString("appVersion")
            crewMobileRequestHandler.fetchBatchDataByDate(this,
                "broadcasts,notifications",
                object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        releaseManager()
                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        sendMessageToWear()
                    }
                })
        } catch (e: Exception) {
            sendMessageToWear()
        }
    }

    override fun welcomeCompletedFailure(error: CrewMobileServerError) {
        sendMessageToWear()
    }

    override fun scpRequestFailed(error: CrewMobileServerError) {
        sendMessageToWear()
    }

    /**
     * Clears application-wide data first, then lets the manager release its own data and drops the
     * reference; a second call reaches only clearData, since loginManager is null by then.
     */
    fun releaseManager() {
        (applicationContext as CrewMobileApplication).clearData()
        loginManager?.releaseData()
        loginManager = null
    }

    private fun sendMessageToWear() {
        // Intentionally does nothing.
    }
}
