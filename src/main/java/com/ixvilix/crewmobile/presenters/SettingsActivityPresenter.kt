/*
 * Drives the settings screen's biometric login option. A stored ability value decides on each
 * resume whether the section shows, and the switch only reacts when it disagrees with the stored
 * fingerprint flag. A BiometricsAllowedEvent validates the typed password by running a
 * LoginManager login, which reports back through the RequestCompletedListener callbacks. Success
 * encrypts and stores the credentials and sets the flag, failure shows an invalid password dialog,
 * and both paths release and drop the manager. Turning the switch off clears the flag and the
 * stored files.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.SettingsActivityContract
import com.ixvilix.crewmobile.events.BiometricsAllowedEvent
import com.ixvilix.crewmobile.events.ShowFingerPrintErrorEvent
import com.ixvilix.crewmobile.managers.LoginManager
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.FileUtils
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

open class SettingsActivityPresenter(context: Context, view: SettingsActivityContract.View) : BasePresenterImplementation<SettingsActivityContract.View?>(context), SettingsActivityContract.Presenter, RequestCompletedListener {
    private var keyStore: KeyStoreUtils? = null
    private var loginManager: LoginManager? = null
    private var mPrefs: LocalStorage? = null

    /**
     * onCreatePresenter runs from init, so the prefs and keystore are set before any other method
     * is called, and a subclass override of it runs before the subclass's own fields are
     * initialised.
     */
    init {
        this.view = view
        onCreatePresenter()
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        mPrefs = mApplication?.getSharedPreferences()
        keyStore = mApplication?.getKeyStoreUtils()
    }

    override fun resume() {
        super.resume()
        initiateView()
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        view = null
    }

    open fun initiateView() {
        // Only the exact value FINGERPRINT_ALLOWED shows the section; a missing value or missing
        // prefs hides it.
        if (mPrefs?.retrieveString("FINGERPRINT_ABILITY") == "FINGERPRINT_ALLOWED") {
            view?.showTouchIdSection()
        } else {
            view?.hideTouchIdSection()
        }
    }

    override fun touchIdSwitched(isTouchIDSwitchChecked: Boolean) {
        // Acts only when the switch and the stored flag differ, for example checked while the flag
        // is false. Checking it while the flag is already true, or with no prefs, does nothing.
        if (isTouchIDSwitchChecked && mPrefs != null && !mPrefs!!.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT")) {
            mAnalytics?.tagEvent(UXActionName.SETTINGS_BIOMETRICS_ON.getActionName())
            view?.showEnableTouchIDDialog()
        } else if (!isTouchIDSwitchChecked && mPrefs != null && mPrefs!!.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT")) {
            mAnalytics?.tagEvent(UXActionName.SETTINGS_BIOMETRICS_OFF.getActionName())
            view?.showDisableTouchIDDialog()
        }
    }

    override fun checkBiometricsAuthentication() {
        LoginActivityUtils.isBiometricsAllowed(mContext)
    }

    override fun setProperTouchIDSwitchPosition() {
        // Missing prefs report the switch as off.
        view?.setTouchIDSwitch(mPrefs?.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT") ?: false)
    }

    override fun handleDisableTouchID() {
        mPrefs?.store("SHARED_PREFS_USE_FINGERPRINT", false)
        FileUtils.clearAllStoredFiles(view?.getViewActivity())
    }

    // Keeps the credentials encrypted with the keystore so biometric login can reuse them.
    protected fun storeCreds(userName: String, password: String?) {
        // A null password stores nothing.
        if (password != null) {
            // The key is created under the alias before encrypting, and the flag is stored before
            // the switch is redrawn, so the switch reads on.
            keyStore?.createNewKey("CREW_ACCESS_STORE_ALIAS_CREDS")
            // The plain text is the user name and password joined by a colon, for example
            // "user:pw1".
            val encryptedCreds = keyStore?.encryptString("CREW_ACCESS_STORE_ALIAS_CREDS", "$userName:$password")
            mPrefs?.store("245234654sd87dfg8sdfhfasd7", encryptedCreds)
            mPrefs?.store("SHARED_PREFS_USE_FINGERPRINT", true)

            view?.clearPasswordProperty()
            setProperTouchIDSwitchPosition()
            view?.hideProgress()
        }
    }

    protected fun checkIfCredsAreValid(userName: String, password: String?) {
        if (password != null) {
            // A fresh manager is built for each check and reports to this presenter, whose
            // callbacks below release it and clear the field.
            loginManager = LoginManager(
                mContext,
                this,
                communityPortal,
                crewMobileRequestHandler,
                configFileUtils,
                userName,
                password
            )
            loginManager!!.loadKeyStoreAndPerformLogin()
        }
    }

    protected fun handleError(error: CrewMobileServerError) {
        // Network errors get a fixed message; otherwise the server message is shown, or null when
        // it is empty.
        if (error.isNetworkRelated) {
            view?.showInvalidPasswordDialog(mContext.getString(R.string.network_error_no_network_message))
        } else {
            if (error.errorMessage.isEmpty()) {
                view?.showInvalidPasswordDialog(null)
            } else {
                view?.showInvalidPasswordDialog(error.errorMessage)
            }
        }

        // Redraws the switch from the unchanged stored flag, so a failed check puts it back to its
        // previous position.
        setProperTouchIDSwitchPosition()
        view?.hideProgress()
    }

    override fun welcomeCompletedSuccess(response: JSONObject) {
        // The password is read from the view at this moment. If the user or the view is gone,
        // nothing is stored, but progress is still hidden and the manager released.
        val username = mApplication?.user?.userName

        if (username != null) {
            storeCreds(username, view?.getInputPassword())
        }

        view?.hideProgress()
        loginManager?.releaseData()
        loginManager = null
    }

    override fun welcomeCompletedFailure(error: CrewMobileServerError) {
        handleError(error)

        loginManager?.releaseData()
        loginManager = null
    }

    override fun scpRequestFailed(error: CrewMobileServerError) {
        handleError(error)

        loginManager?.releaseData()
        loginManager = null
    }

    @Subscribe
    fun onEvent(event: BiometricsAllowedEvent) {
        // Progress shows first; a missing user name hides it at once, otherwise the login
        // callbacks hide it.
        view?.showProgress()
        val username = mApplication?.user?.userName

        if (username != null) {
            checkIfCredsAreValid(username, view?.getInputPassword())
        } else {
            view?.hideProgress()
        }
    }

    @Subscribe
    fun onEvent(event: ShowFingerPrintErrorEvent) {
        view?.showSnackBar(event.fingerprintError)
    }
}
