/*
 * Shows broadcast messages, makes the crew member acknowledge the ones that need it, and retries
 * the acknowledgement once for references the server marks retryable. Data comes from the
 * application and the shared broadcastsParser. checkIfBroadcastsShouldBeShown fills the two lists,
 * acknowledgeButtonClicked sends references, and the request callback parses the per-reference
 * result. retryingProcess links the first response to its retry, so a first response that launches
 * a retry does not show the failure dialog.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.BroadcastNotificationsContract
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.events.BroadcastAcknowledgeClickedEvent
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

open class BroadcastNotificationsPresenter<T : BroadcastNotificationsContract.View>(context: Context, view: BroadcastNotificationsContract.View) : BasePresenterImplementation<BroadcastNotificationsContract.View>(context), BroadcastNotificationsContract.Presenter {


    /**
     * Snapshot of the application's broadcasts, refreshed on each checkIfBroadcastsShouldBeShown
     * call.
     */
    protected var broadcasts: ArrayList<Broadcast>? = null
    /**
     * Broadcasts that still need acknowledgement, taken from the parser; source of the default
     * reference list.
     */
    protected var allAcknowledgeable: ArrayList<Broadcast>? = null
    /**
     * Set to true once parseJsonResponse sends a retry; while true, a failed first response does
     * not show the failure dialog.
     */
    protected var retryingProcess: Boolean = false

    init {
        this.view = view
    }

    override fun checkIfBroadcastsShouldBeShown() {
        broadcasts = mApplication?.broadcasts
        allAcknowledgeable = broadcastsParser.broadcastsToAcknowledge

            // Null or empty broadcasts show the empty view; otherwise the choice passes to
            // chooseWhatBroadcastShouldBeShown.
            if (broadcasts != null && !broadcasts!!.isEmpty()) {
                chooseWhatBroadcastShouldBeShown(broadcasts)
            } else {
                view?.showEmptyView()
            }

    }

    override fun checkIfNotificationsShouldBeAcknowledged() {
        // Tabs are enabled only when notifications exist and do not require acknowledgement;
        // missing notifications leave the tabs as they are.
        val shouldAcknowledge = mApplication?.notifications?.let {
            !it.isRequireAcknowledge // if there's no notification here, this will be null and shouldAcknowledge will be false
        } ?: false

        if (shouldAcknowledge) {
            view?.enableTabs()
        }
    }

    /**
     * Acknowledgeable broadcasts take precedence. Plain broadcasts are shown, and flagged as shown
     * in the parser, only when the acknowledgeable list exists and is empty. A null
     * acknowledgeable list shows nothing.
     */
    protected open fun chooseWhatBroadcastShouldBeShown(broadcasts: ArrayList<Broadcast>?) {
        if (allAcknowledgeable != null) {
            if (!allAcknowledgeable!!.isEmpty()) {
                view?.showBroadcastsToAcknowledge(allAcknowledgeable!!)
            } else {
                if (broadcasts != null) {
                    view?.showBroadcasts(broadcasts)
                    broadcastsParser.wasBroadcastsShown = true
                }
            }
        }
    }

    /**
     * A null list means acknowledge every acknowledgeable reference, while a retry passes just the
     * retryable subset. The progress shown here is hidden by the response handling.
     */
    fun acknowledgeButtonClicked(listOfReferencesToExcludeFromPayload: ArrayList<Int>?, isRetrying: Boolean) {
        view?.showProgress()
        crewMobileRequestHandler.acknowledgeBroadcasts(getAcknowledgeRequestCallBack(isRetrying), listOfReferencesToExcludeFromPayload ?: createListOfReferences())
    }

    /**
     * Collects the msgReference of each acknowledgeable broadcast; empty when that list is null.
     */
    protected fun createListOfReferences(): ArrayList<Int> {
        val references = ArrayList<Int>()
        if (allAcknowledgeable != null) {
            for (broadcast in allAcknowledgeable!!) {
                references.add(broadcast.msgReference)
            }
        }
        return references
    }

    /**
     * Both outcomes are tagged in analytics. A failed request goes straight to the failure dialog,
     * while a completed one is checked entry by entry, since it can still report failures.
     */
    protected fun getAcknowledgeRequestCallBack(isRetry: Boolean): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_BR_REQUEST_SUCCESS.actionName)
                handleResponseCompletion(response!!, isRetry)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_BR_REQUEST_FAILED.actionName)
                handleFailedAcknowledgemnt()
            }
        }
    }

    /**
     * Success clears the parser's acknowledgement state, passes the full broadcast list to the
     * view and hides progress. On failure the dialog is skipped while retryingProcess is true, so
     * progress stays visible until the retry's own response arrives.
     */
    protected fun handleResponseCompletion(response: JSONObject, isRetry: Boolean) {
        val success = parseJsonResponse(response, isRetry)

        if (success) {
            broadcastsParser.isBroadcastsToAcknowledgePresent = false
            broadcastsParser.broadcastsToAcknowledge.clear()

            if (broadcasts != null) {
                // Marks broadcasts as shown only when the parser reports a permanent broadcast.
                if (broadcastsParser.isPermanentBroadcastPresent && !broadcastsParser.wasBroadcastsShown) {
                    broadcastsParser.wasBroadcastsShown = true
                }
                view?.broadcastsAcknowledged(broadcasts!!)
            }

            view?.hideProgress()
        } else {
            if (!retryingProcess) {
                handleFailedAcknowledgemnt()
            }
        }
    }

    protected fun handleFailedAcknowledgemnt() {
        view?.showFailedAcknowledgeDialog()
        view?.hideProgress()
    }

    /**
     * Returns true only when every entry is a boolean. Example: a response mapping 12 to true, 15
     * to an object with retryAvailable true and 17 to one with retryAvailable false collects 15
     * and 17 as failed. It sends a retry for 15 only, sets retryingProcess and returns false.
     */
    protected fun parseJsonResponse(response: JSONObject, isRetry: Boolean): Boolean {
        // every entry that isn't a plain boolean is an error object for one message reference
        val failedToAcknowledged = HashMap<String, JSONObject>()
        val keys = response.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                val value = response.get(key)
                if (value !is Boolean) {
                    failedToAcknowledged[key] = value as JSONObject
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Retries happen only on a first attempt; if nothing is retryable the result is still
        // false and retryingProcess keeps its current value.
        if (failedToAcknowledged.size > 0 && !isRetry) {
            val listOfMsgReferencesToRetry = getListOfMsgReferencesIfRetryAvailable(failedToAcknowledged)
            if (listOfMsgReferencesToRetry.size > 0) {
                //retry
                acknowledgeButtonClicked(listOfMsgReferencesToRetry, true)
                retryingProcess = true
            }

            return false
        } else {
            // A retry response, or a first response with no failures, clears retryingProcess.
            retryingProcess = false
        }

        // On a retry response, any remaining failure gives false, and with retryingProcess now
        // cleared the caller shows the failure dialog.
        return failedToAcknowledged.size <= 0
    }

    /**
     * Keeps the keys whose error object has retryAvailable set to true, parsed as integer message
     * references; entries without that flag are dropped.
     */
    protected fun getListOfMsgReferencesIfRetryAvailable(failedToAcknowledged: HashMap<String, JSONObject>): ArrayList<Int> {
        val listOfMsgReferencesToRetry = ArrayList<Int>()

        for ((key, value1) in failedToAcknowledged) {
            try {
                if (value1.has("retryAvailable") && value1.getBoolean("retryAvailable")) {
                    listOfMsgReferencesToRetry.add(Integer.parseInt(key))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return listOfMsgReferencesToRetry
    }


    /**
     * Starts a fresh acknowledgement of all acknowledgeable references and resets retryingProcess
     * for it.
     */
    @Subscribe
    open fun onEvent(broadcastAcknowledgeClickedEvent: BroadcastAcknowledgeClickedEvent) {
        acknowledgeButtonClicked(null, false)
        mAnalytics?.tagEvent(UXActionName.NOTIFICATION_BROADCAST_ACKNOWLEDGE_CLICK.actionName)
        retryingProcess = false
    }
}
