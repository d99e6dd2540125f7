/*
 * Base fragment holding the silent-login and check-in UI logic shared by the app's screens.
 * Between onCreateView and onDestroyView it is registered on the application event bus. Silent
 * login decrypts the stored credentials, starts a LoginManager with this fragment as its callback
 * target, and marks the application-wide isSilentLoginProcess flag. The welcome and
 * request-failure callbacks clear that flag and drop the manager. Subclasses hand in their
 * check-in views through the setters and protected fields and must call createCheckInDialog or
 * showCheckInButton first, or the dialog helpers do nothing.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.ConnectivityAppearsEvent
import com.ixvilix.crewmobile.managers.LoginManager
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.CheckInDialog
import com.ixvilix.crewmobile.ui.components.listeners.ErrorListener
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Implements both listener interfaces so it can be passed to LoginManager as the callback target;
 * several callbacks are empty defaults for subclasses to override.
 */
open class BaseFragment : Fragment(), ErrorListener, RequestCompletedListener {

    /**
     * Set only while a silent login started here is pending, and set back to null by every login
     * callback that ends it.
     */
    private var loginManager: LoginManager? = null

    private var mCheckedInLabelLayout: RelativeLayout? = null
    private var mCheckedInLabel: SparkFontTextView? = null
    protected var mCheckInButtonLayout: LinearLayout? = null
    protected var mCheckInButton: SparkFontTextView? = null

    /**
     * Stays null until createCheckInDialog runs, and hideCheckinButton sets it back to null, so
     * every mDialog?. call below is skipped when there is no dialog.
     */
    var mDialog: CheckInDialog? = null

    private val communityPortal: CommunityPortal by inject()
    private val crewMobileRequestHandler: CrewMobileRequestHandler by inject()
    private val configFileUtils: ConfigFileUtils by inject()

    /**
     * The decrypted value is split at the first colon only (limit 2), so the password may hold
     * colons: "12345:pa:ss" gives employeeId "12345" and password "pa:ss". Returns true only when
     * both parts are non-empty.
     */
    protected fun isCredsForSilentLoginAvailable(): Boolean {
        if (retrieveCreds().isNullOrEmpty()) return false
        val creds = retrieveCreds()?.split(":".toRegex(), 2)?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        var employeeId = ""
        var password = ""
        if (creds != null) {
            employeeId = creds[0]
            password = creds[1]
        }
        return employeeId.isNotEmpty() && password.isNotEmpty()
    }

    protected fun setMCheckedInLabelLayout(checkedInLabelLayout: RelativeLayout?) {
        mCheckedInLabelLayout = checkedInLabelLayout
    }

    protected fun setMCheckedInLabel(mCheckedInLabel: SparkFontTextView?) {
        this.mCheckedInLabel = mCheckedInLabel
    }

    /**
     * Registration here is paired with the unregister in onDestroyView, so the fragment receives
     * bus events only while its view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity?.applicationContext as CrewMobileApplication).eventBus.register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        (activity?.applicationContext as CrewMobileApplication).eventBus.unregister(this)
        super.onDestroyView()
    }

    /**
     * The isSilentLoginProcess flag is shared across the whole application, so a second fragment
     * cannot start another login while one is pending. The flag is set after the login is started
     * and cleared in welcomeCompletedSuccess, welcomeCompletedFailure and scpRequestFailed.
     */
    protected fun doSilentLogin() {
        if (isCredsForSilentLoginAvailable()) {
            if (!(activity?.applicationContext as CrewMobileApplication).isSilentLoginProcess) {
                loginManager = LoginManager(activity as Context, this, communityPortal, crewMobileRequestHandler, configFileUtils)
                loginManager?.loadKeyStoreAndPerformLogin()
                (activity?.applicationContext as CrewMobileApplication).isSilentLoginProcess = true
            }
        }
    }

    /**
     * Reads the encrypted value from the app's shared preferences under a fixed key and decrypts
     * it with the key-store alias. Returns null when getKeyStoreUtils returns null.
     */
    protected fun retrieveCreds(): String? {
        val keyStoreUtils: KeyStoreUtils? = (activity?.applicationContext as CrewMobileApplication).getKeyStoreUtils()
        val encodedAndEncryptedValue: String? =
                (activity?.applicationContext as CrewMobileApplication).getSharedPreferences().retrieveString("245234654sd87dfg8sdfhfasd7")
        return keyStoreUtils?.decryptString("CREW_ACCESS_STORE_ALIAS_CREDS", encodedAndEncryptedValue)
    }

    /**
     * Posting ConnectivityAppearsEvent lets bus subscribers react to the successful login before
     * the flag and the manager are reset.
     */
    override fun welcomeCompletedSuccess(response: JSONObject) {
        CrewMobileApplication.application.eventBus.post(ConnectivityAppearsEvent())
        CrewMobileApplication.application.isSilentLoginProcess = false
        loginManager?.releaseData()
        loginManager = null
    }

    override fun welcomeCompletedFailure(error: CrewMobileServerError) {
        CrewMobileApplication.application.isSilentLoginProcess = false
        loginManager?.releaseData()
        loginManager = null
    }

    /**
     * No-op defaults for subclasses to override.
     */
    override fun handleError(errorMessage: String, isCritical: Boolean) {}
    override fun doLogin() {}
    override fun scpRequestFailed(error: CrewMobileServerError) {
        CrewMobileApplication.application.isSilentLoginProcess = false
        loginManager?.releaseData()
        loginManager = null
    }

    override fun hideErrorLayout() {}

    /**
     * Uses the hosting activity as the Context, so it needs the fragment to be attached.
     */
    protected fun createCheckInDialog() {
        mDialog = CheckInDialog(activity as Context)
        mDialog!!.initDialog()
    }

    /**
     * Every call creates a new dialog, replacing any earlier one held in mDialog.
     */
    protected fun showCheckInButton() {
        mCheckInButtonLayout?.visibility = View.VISIBLE
        mCheckInButton?.visibility = View.VISIBLE
        createCheckInDialog()
    }

    open fun hideCheckinButton() {
        mCheckInButtonLayout?.visibility = View.GONE
        mCheckInButton?.visibility = View.GONE
        mDialog = null
    }

    open fun populateCheckedInLayout(checkedInTime: String) {
        mCheckedInLabelLayout?.visibility = View.VISIBLE
        mCheckedInLabel?.visibility = View.VISIBLE
        mCheckedInLabel?.text = checkedInTime
    }

    /**
     * Hides only the button layout, not mCheckInButton itself, then shows the label with the given
     * time text.
     */
    open fun showSuccessCheckedIn(checkedInTime: String) {
        try {
            mDialog?.changeDialogOnRequestSuccess()
        } catch (ex: NullPointerException) {
            // ignored: the checked-in state is still shown below
        }
        mCheckInButtonLayout?.visibility = View.GONE
        mCheckedInLabelLayout?.visibility = View.VISIBLE
        mCheckedInLabel?.visibility = View.VISIBLE
        mCheckedInLabel?.text = checkedInTime
    }

    /**
     * If the error has violations and a custom illegalities message is configured, that text
     * replaces the server message before the dialog shows the failure. Otherwise the original
     * message is kept.
     */
    open fun showFailedCheckedIn(error: CrewMobileServerError) {
        if (error.hasViolations()) {
            val illegalitiesMessage = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.checkInNotAvailable_illegalities_message)
            if (illegalitiesMessage != null) {
                error.errorMessage = illegalitiesMessage
            }
        }
        mDialog?.changeDialogOnRequestFailed(error)
    }

    fun hideCheckinDialog() {
        mDialog?.hide()
    }

    fun showCheckInDialog() {
        mDialog?.show()
    }

    fun refreshCheckinDialog() {
        mDialog?.refreshDialogView()
    }

    /**
     * Wraps the local string in a CrewMobileServerError so the dialog's failure view can show it,
     * then opens the dialog.
     */
    fun showCheckinNotEligibleAtTime() {
        val msg = getString(R.string.check_in_expired_message)
        val error = CrewMobileServerError(msg, false)
        mDialog?.changeDialogOnRequestFailed(error)
        mDialog?.show()
    }

    // Shows the geofence "check-in not available" message in the dialog
    fun showCheckinNotAvailableDueToGeofence() {
        val msg = getString(R.string.check_in_not_available_geofence)
        val error = CrewMobileServerError(msg, false)
        mDialog?.changeDialogOnRequestFailed(error)
        mDialog?.show()
    }

    /**
     * Changes only the enabled state; visibility is left to showCheckInButton and
     * hideCheckinButton.
     */
    open fun enableCheckinButton(enabled: Boolean) {
        mCheckInButton?.isEnabled = enabled
    }

}
