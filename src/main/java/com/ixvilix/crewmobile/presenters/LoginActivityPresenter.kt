/*
 * Drives the login screen: it reads stored flags to set up the screen, picks a regular or
 * biometric login strategy, and hands credentials or a portal cookie to LoginManager. After
 * LoginManager reports a successful welcome call, the presenter stores the API version, tries to
 * download a dashboard config file from S3, and then runs a batch data fetch. When that fetch
 * succeeds, it fills in the user and profile and starts background fetches for schedules, open
 * time, statistics, duty swaps, trade board and leave data. Navigation to home happens either
 * through a delayed startHomeActivity or once both extra schedule months have been handled.
 */
package com.ixvilix.crewmobile.presenters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.LoginActivityContract
import com.ixvilix.crewmobile.data.model.User
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.events.BiometricsAllowedEvent
import com.ixvilix.crewmobile.events.DutySwapRequestsReceived
import com.ixvilix.crewmobile.events.PerformLoginWithCredsEvent
import com.ixvilix.crewmobile.events.PerformLoginWithCredsRegularEvent
import com.ixvilix.crewmobile.events.ShowFingerPrintErrorEvent
import com.ixvilix.crewmobile.managers.LoginManager
import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsPossibleStartDates
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimePossiblePairingsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeSearchDataRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetTradeBoardPossibleStartDates
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.ErrorListener
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.ui.components.receivers.LocalNetworkStateReceiver
import com.ixvilix.crewmobile.ui.components.uistrategies.LoginRegularMode
import com.ixvilix.crewmobile.ui.components.uistrategies.LoginStrategy
import com.ixvilix.crewmobile.ui.components.uistrategies.LoginWithBiometrics
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.s3config.data.net.S3ConfigApi
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

import okhttp3.ResponseBody
import okhttp3.internal.format

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides the screen contract, the presenter is the ErrorListener handed to the network state
 * receiver and the request listener handed to LoginManager, which calls back into
 * welcomeCompletedSuccess, welcomeCompletedFailure and scpRequestFailed.
 */
open class LoginActivityPresenter(
    context: Context,
    view: LoginActivityContract.View,
    private val retrofitRequestBuilder: RetrofitRequestBuilder,
    private val baseUrlRepository: BaseUrlRepository,
    configFileUtils: ConfigFileUtils
) : BasePresenterImplementation<LoginActivityContract.View?>(
    context
), LoginActivityContract.Presenter, ErrorListener,
    RequestCompletedListener {

    /**
     * Shared preferences wrapper from the application; every flag read in this class falls back to
     * false, or to the given default, when it is null.
     */
    protected var mPrefs: LocalStorage? = null
        private set
    /**
     * Set by the next-month schedule callback on success or failure;
     * checkIfAllParsedAndFinishActivity needs both this flag and prevParsed.
     */
    private var nextParsed = false
    private var prevParsed = false
    protected var keyStoreUtils: KeyStoreUtils? = null
        private set
    private var loginManager: LoginManager? = null
    private var localNetworkStateReceiver: LocalNetworkStateReceiver? = null
    /**
     * The strategy that the login buttons run; loginClicked, fingerprintLoginClicked and
     * prePopulateUi replace it, and the delayed biometric start compares against it by identity.
     */
    private var loginStrategy: LoginStrategy? = null
    /**
     * Bucket name used as the base URL for the dashboard config download in
     * downloadDashboardConfigFileFromS3.
     */
    val bucketUrl =
        if ("prod".equals("prod", ignoreCase = true)) "prodcrewmobile" else "certcrewmobile"
    /**
     * Job and Default-dispatcher scope used only by startHomeActivity; the other coroutines in
     * this class create their own scopes.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)

    /**
     * The view and the preferences are assigned before onCreatePresenter runs, because
     * prePopulateUi and the trigger setters read them; the order of these statements matters.
     */
    init {
        this.view = view
        mPrefs = mApplication.getSharedPreferences()
        keyStoreUtils = mApplication.getKeyStoreUtils()
        loginManager =
            LoginManager(mContext, this, communityPortal, crewMobileRequestHandler, configFileUtils)
        onCreatePresenter()
    }

    /**
     * Runs the startup steps in order: receiver registration, offline and chat flags from
     * preferences, then the initial login UI, which may schedule an automatic biometric login.
     */
    override fun onCreatePresenter() {
        super.onCreatePresenter()
        registerNetworkStateReceiver(this)
        setOfflineModeTrigger()
        setChatTrigger()
        setDutySwapInChatAssistant()
        checkForNewVersion()
        prePopulateUi()
    }

    private fun setDutySwapInChatAssistant() {
        mApplication.dutySwapInChatAssistantEnabled = false
    }

    /**
     * Marks the login screen as visible in the application and restarts the background video each
     * time the screen returns.
     */
    override fun resume() {
        mApplication.isLoginScreenVisible = true
        view?.startPlayingVideo()
        super.resume()
    }

    /**
     * Does not call super.pause; the base pause runs from stop() at ON_STOP, so the base class's
     * pause work happens only when the screen is fully stopped.
     */
    override fun pause() {
        mApplication.isLoginScreenVisible = false
        view?.stopPlayingVideo()
        view?.hideKeyBoard()
    }

    /**
     * Called through the lifecycle observer at ON_STOP and unregisters the network receiver, which
     * onCreatePresenter registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        super.pause()
        view?.stopPlayingVideo()
        unregisterNetworkStateReceiver()
    }

    /**
     * Lets LoginManager release its data and drops the strategy and receiver references so that a
     * destroyed screen's activity is not held.
     */
    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        loginManager?.releaseData()
        loginManager = null
        loginStrategy = null
        localNetworkStateReceiver = null
    }

    private fun checkForNewVersion() {
    }

    /**
     * The offline-mode flag decides, in the biometric credentials handler, whether a login with no
     * connection goes straight to the welcome step.
     */
    fun setOfflineModeTrigger() {
        mApplication.setOfflineModeEnabled(mPrefs?.retrieveBoolean("SHARED_PREFS_OFFLINE_MODE") ?: false)
    }

    protected fun setChatTrigger() {
        mApplication.setChatEnabled(mPrefs?.retrieveBoolean("SHARED_PREFS_CHAT_ENABLE") ?: false)
    }

    /**
     * Builds a fresh ACTION_VIEW intent on each access, so the portal's forgot-password page opens
     * in whatever app handles web links.
     */
    protected val intentForgotPassword: Intent
        get() = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/community/home#forgot"))

    protected fun prePopulateUi() {
        val fingerPrintEnabled = mPrefs?.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT") ?: false
        if (fingerPrintEnabled) {
            view?.showFingerprintLoginButton()
            val intent = view?.getActivityIntent()
            // Biometric login starts on its own unless a portal token was handed over
            if (intent != null && !intent.hasExtra("EXTRA_CWP_TOKEN")) {
                // Automatic biometric login needs the key store; with no KeyStoreUtils the button
                // is shown but nothing starts by itself.
                keyStoreUtils?.let {
                    val biometrics = LoginWithBiometrics(view?.getViewActivity() as Activity, it)
                    loginStrategy = biometrics
                    // The lambda runs 700 ms later and logs in only if loginStrategy is still this
                    // biometric strategy. A strategy assigned in the meantime, such as
                    // LoginRegularMode from loginClicked, has already logged in on its own.
                    Handler(Looper.getMainLooper()).postDelayed({ if (loginStrategy === biometrics) biometrics.login() }, 700L)
                }
            }
        } else {
            view?.hideFingerprintLoginButton()
        }
    }

    /**
     * Handles credentials that the biometric flow supplies. It sets the analytics tenant from the
     * user name if none is set yet, then checks the input with isValidInput before any network
     * decision.
     */
    @Subscribe
    fun onEvent(event: PerformLoginWithCredsEvent) {
        if (mAnalytics?.isTenantSet() == false) {
            val readFromDisk =
                (mContext.applicationContext as CrewMobileApplication).getAnalytics()
            readFromDisk?.setTenant(event.userName)
        }
        view?.hideFingerprintLoginButton()
        view?.showProgress()
        val result = LoginActivityUtils.isValidInput(
            event.userName,
            event.password,
            "prod"
        )
        // Input that isValidInput rejects as WRONG_CREDS ends the attempt here: an error is shown,
        // the spinner is hidden and the fingerprint button comes back.
        if (result.equals("WRONG_CREDS", ignoreCase = true)) {
            view?.showErrorMessage(mContext.getString(R.string.login_not_eligible_account))
            mAnalytics?.tagEvent(UXActionName.LOGIN_WITH_NOT_ELIGIBLE_AIRLINE.actionName)
            view?.hideProgress()
            view?.showFingerprintLoginButton()
            return
        }
        // With no connection, offline mode lets LoginManager go straight to its welcome step, and
        // the absence of offline mode shows a network error. Only with a connection is the full
        // login sequence run.
        if (!NetworkUtils.isConnectingToInternet(mContext) && mApplication.isOfflineModeEnabled()) {
            loginManager?.proceedToWelcome()
        } else if (!NetworkUtils.isConnectingToInternet(mContext) && !mApplication.isOfflineModeEnabled()) {
            view?.hideProgress()
            view?.showFingerprintLoginButton()
            view?.showFloatingErrorMessage(
                mContext.getString(R.string.network_error_no_network_message), true
            )
        } else {
            mAnalytics?.tagEvent(UXActionName.LOGIN_USING_BIOMETRICS.actionName)
            loginManager?.performLoginSequence(event.userName, event.password)
        }
    }

    /**
     * Handles a regular credential login, with the user name and password read from the view
     * rather than from the event; nothing is sent when the view is null.
     */
    @Subscribe
    fun onEvent(event: PerformLoginWithCredsRegularEvent) {
        view?.showProgress()
        view?.let {
            if (mAnalytics?.isTenantSet() == false) {
                val analytics =
                    (mContext.applicationContext as CrewMobileApplication).getAnalytics()
                analytics?.setTenant(it.getUserName())
            }
            loginManager?.performLoginSequence(it.getUserName(), it.getPassword())
            mAnalytics?.tagEvent(UXActionName.LOGIN_USING_CREDS.actionName)
        }
    }

    @Subscribe
    fun onEvent(event: ShowFingerPrintErrorEvent) {
        if (view != null) {
            view!!.hideProgress()
            view!!.showSnackBarMessage(event.fingerprintError)
        }
    }

    /**
     * Handles the user agreeing to biometric login. Credentials and staff number are encrypted and
     * the fingerprint flag is stored only when the profile already has a staff number. Either way,
     * home is started.
     */
    @Subscribe
    fun onEvent(event: BiometricsAllowedEvent) {
        mPrefs?.let { prefs ->
            keyStoreUtils?.let { keyStore ->
                val staffNumber = mApplication.profile?.staffNumber
                if (staffNumber != null) {
                    LoginActivityUtils.encryptCreds(
                        prefs,
                        keyStore,
                        view?.getUserName(),
                        view?.getPassword()
                    )
                    LoginActivityUtils.encryptStaffNumber(prefs, keyStore, staffNumber)
                    prefs.store("SHARED_PREFS_USE_FINGERPRINT", true)
                }
            }
        }
        startHomeActivity()
    }

    /**
     * Preference work runs off the main thread first, and the home-screen action is executed on
     * Main only after it returns, so home always opens with the first-run and staff number data
     * already written.
     */
    fun startHomeActivity() {
        scope.launch {
            updateStoredPreferences()
            withContext(Dispatchers.Main) {
                LoginActivityPresenterStartHomeActivityAction(this@LoginActivityPresenter).execute()
            }
        }
    }

    /**
     * Runs on the IO dispatcher. Clearing FIRST_RUN here means the fingerprint-enable dialog in
     * onFetchDataCompleted is offered only until the first time home is started.
     */
    private suspend fun updateStoredPreferences() {
        withContext(Dispatchers.IO) {
            // Set that first run was done.
            if (mPrefs?.retrieveBoolean("FIRST_RUN", true) == true) {
                mPrefs?.store("FIRST_RUN", false)
            }

            mPrefs?.store("SHARED_PREFS_WIDGET_USER_LOGGED_OUT", false)

            // All of this is skipped when the user or its staff number is null.
            mApplication.user?.staffNumber?.let { staffNumber ->

                mPrefs?.let { prefs ->
                    keyStoreUtils?.let {
                        // Runs before encryptStaffNumber is called with the new number, so any
                        // cleanup works on the preferences as the previous login left them.
                        LoginActivityUtils.removeAllDataFromPreviousUserIfNeeded(
                            prefs,
                            it,
                            mContext,
                            staffNumber
                        )
                        LoginActivityUtils.encryptStaffNumber(
                            prefs,
                            it,
                            staffNumber
                        )
                    }
                }
            }
        }
    }

    /**
     * Creates the receiver on first use and keeps it, so register and unregister work on the same
     * instance.
     */
    private fun gerReceiver(): LocalNetworkStateReceiver {
        if (localNetworkStateReceiver == null) localNetworkStateReceiver = LocalNetworkStateReceiver(
            this
        )
        return localNetworkStateReceiver as LocalNetworkStateReceiver
    }

    /**
     * Only ever shows the button; hiding it is left to the callers.
     */
    override fun checkIfFingerprintButtonShouldBeShown() {
        val fingerPrintEnabled = mPrefs?.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT") ?: false
        if (fingerPrintEnabled) {
            view?.showFingerprintLoginButton()
        }
    }

    override fun handleError(errorMessage: String, isNetworkRelated: Boolean) {
        view?.showFloatingErrorMessage(errorMessage, isNetworkRelated)
    }

    /**
     * Registers the shared receiver with the app's network-state filter; the listener argument is
     * not used in this body.
     */
    open fun registerNetworkStateReceiver(listener: ErrorListener) {
        gerReceiver().register(mContext, Constants.INTENT_FILTER_NETWORK_STATE_RECEIVER)
    }

    /**
     * Unregisters only a receiver that exists and reports itself registered, so stop() is harmless
     * if registration never happened.
     */
    open fun unregisterNetworkStateReceiver() {
        if (localNetworkStateReceiver != null && localNetworkStateReceiver!!.isRegistered) {
            localNetworkStateReceiver!!.unregister(mContext)
        }
    }

    override fun hideErrorLayout() {
        if (view != null) {
            view!!.hideErrorMessage()
            view!!.hideFloatingErrorMessage()
        }
    }

    override fun doLogin() {
    }

    /**
     * Logs in with a portal access token instead of a password. The app user is replaced by a new
     * User whose name is the given name plus "007", so "abc" becomes "abc007", while a null or
     * empty name gives "hx007".
     */
    override fun loginWithRecievedCookie(accessToken: String?, userName: String?) {
        view?.showProgress()
        mApplication.user = User()
        mApplication.user?.userName = if (userName != null && userName.isNotEmpty()) userName + "007" else "hx007"

        val cookieString = createCookiesSet(accessToken)

        // The stored base URL is cleared before the cookie login, so LoginManager does not reuse a
        // URL from an earlier session.
        baseUrlRepository.clearUrl()

        loginManager?.loginWithCookies(cookieString)

    }

    /**
     * Always returns a one-element set; a null token gives a set holding a single empty string
     * instead of a cookie.
     */
    private fun createCookiesSet(accessToken: String?) : HashSet<String> {
        val cookieString = HashSet<String>()
        cookieString.add(if(accessToken != null) "iPlanetDirectoryPro=$accessToken; domain=.portal.example; path=/" else "")
        return cookieString
    }

    /**
     * The regular strategy is set first, which also stops a pending automatic biometric start from
     * firing. Because && short-circuits, chatUser() is evaluated here only when there is no
     * connection, so chat users can continue offline.
     */
    override fun loginClicked() {
        loginStrategy = LoginRegularMode(mContext)

        if (!NetworkUtils.isConnectingToInternet(mContext) && !chatUser()) {
            handleError("No Internet Connection", true)
            // Lets the receiver hide the no-connection message by itself once it is shown.
            localNetworkStateReceiver?.autoHide()
            view?.hideKeyBoard()
            return
        }

        handleLoginClickEvent()
    }

    /**
     * An existing biometric strategy is reused, and any other strategy is replaced; nothing
     * happens without a key store.
     */
    override fun fingerprintLoginClicked() {
        keyStoreUtils?.let {
            if (loginStrategy !is LoginWithBiometrics) {
                loginStrategy = LoginWithBiometrics(view?.getViewActivity() as Activity, it)
            }
            loginStrategy?.login()
        }
    }

    override fun forgotPasswordClicked() {
        mContext.startActivity(intentForgotPassword)
    }

    /**
     * The result of isBiometricsAllowed is not used here.
     */
    override fun checkBiometricsAuthentication(activity: Activity) {
        LoginActivityUtils.isBiometricsAllowed(activity)
    }

    override fun goToHomePage() {
        this.startHomeActivity()
    }

    /**
     * Chat users bypass input validation and go straight to the mocked login. chatUser() also
     * refreshes the application's chat flags on every click.
     */
    protected fun handleLoginClickEvent() {
        view?.resetUI()
        if (chatUser()) {
            view?.hideKeyBoard()
            view?.showProgress()
            processWithMockedLoginFroChatUser()
            return
        }
        val validInput = LoginActivityUtils.isValidInput(
            view?.getUserName(),
            view?.getPassword(),
            "prod"
        )
        // Any result string other than these three leaves the screen as resetUI left it, with no
        // login and no message.
        when (validInput) {
            "VALID_CREDS" -> {
                // The application flag is true when the user name contains "ga-", for example
                // "ga-1234".
                CrewMobileApplication.getApplication().sede = view!!.getUserName().contains("ga-")
                view?.hideKeyBoard()
                loginStrategy?.login()
            }
            "WRONG_CREDS" -> view?.showErrorMessage(
                mContext.getString(R.string.login_not_eligible_account)
            )
            "EMPTY_CREDS" -> view?.showErrorMessage(
                mContext.getString(R.string.login_empty_creds)
            )
        }
    }

    /**
     * Chat users go through the same LoginManager sequence with the typed name and password; the
     * name only affects the flags set by chatUser().
     */
    private fun processWithMockedLoginFroChatUser() {
        view?.let {
            loginManager?.performLoginSequence(
                it.getUserName(),
                it.getPassword()
            )
        }
    }

    /**
     * Uses a whole-string regex match, so "chatpilot" counts and "mychat" does not. The
     * application's chat flags are set or cleared as a side effect on every call.
     */
    private fun chatUser(): Boolean {
        val isChatCreds = view?.getUserName()?.matches("^chat.*".toRegex()) ?: false
        if (isChatCreds) {
            mApplication.isChatUser = true
            mApplication.chatUserName = view?.getUserName()
        } else {
            mApplication.isChatUser = false
            mApplication.chatUserName = null
        }
        return isChatCreds
    }

    /**
     * When the response has no appVersion key, nothing further happens here: no config download,
     * no batch fetch and no progress change.
     */
    override fun welcomeCompletedSuccess(response: JSONObject) {
        if (response.has("appVersion")) {
            try {
                // The version is kept both in the global constant for later requests and in
                // preferences so it survives a restart.
                Constants.API_VERSION = response.getString("appVersion")
                val preferences = mApplication.getSharedPreferences()
                preferences?.store(
                    "API_VERSION",
                    Constants.API_VERSION
                )
                mApplication.user?.hashId = response.optString("userHashId")
                resolveDashboardConfigURL()
            } catch (e: JSONException) {
                e.printStackTrace()
                // A JSON error skips the config download and goes straight to the batch fetch.
                onWelcomeRequestCompleted(null)
            }
        }
    }

    /**
     * A network-related error goes to the floating message, and other errors go to the inline
     * message; the spinner is hidden in both cases.
     */
    override fun welcomeCompletedFailure(error: CrewMobileServerError) {
        if (error.isNetworkRelated) {
            view?.showFloatingErrorMessage(
                error.errorMessage,
                true
            )
        } else {
            view?.showErrorMessage(error.errorMessage)
        }
        view?.hideProgress()
    }

    override fun scpRequestFailed(error: CrewMobileServerError) {
        view?.showFloatingErrorMessage(
            error.errorMessage,
            true
        )
        view?.hideProgress()
    }

    /**
     * Builds the object key from company code and user hash: company "AB" and hash "x1" give
     * "uploads/dashboardconfig/AB_x1_dc.json". A null value appears as the text "null".
     */
    private fun resolveDashboardConfigURL() {
        //for S3 request
        val job = Job()
        // A new scope is made for each call, separate from the presenter's own scope, and the
        // download runs on the Default dispatcher.
        val scope = CoroutineScope(job + Dispatchers.Default)
        val dashboardConfigUrlPath = format("uploads/dashboardconfig/%s.json",
            "${mApplication.user?.companyCode}_${mApplication.user?.hashId}_dc")
        scope.launch { downloadDashboardConfigFileFromS3(bucketUrl, dashboardConfigUrlPath) }
    }

    /**
     * Writes the file only for a successful response with a body. An IOException is swallowed, so
     * in both cases the flow goes on to the batch fetch, which then runs on this background
     * thread.
     */
    private suspend fun downloadDashboardConfigFileFromS3(baseUrl: String, url: String) {
        try {
            val service =
                retrofitRequestBuilder.getAmazonRetrofitBuilder(baseUrl)
                    .create(S3ConfigApi::class.java)
            val response = service.download(url)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                writeResponseBodyToFile(body)
            }
        } catch (e: IOException) {
            //continue the flow to perform batch call
        }
        onWelcomeRequestCompleted(null)
    }

    /**
     * Reads the whole body into a byte array sized by the content length and writes it to
     * dashboardConfig.json in the app's files directory, replacing any earlier copy. Returns false
     * after printing any exception.
     */
    private fun writeResponseBodyToFile(body: ResponseBody): Boolean {
        return try {
            val context = CrewMobileApplication.getApplication()
                .applicationContext
            val futureStudioIconFile = File(
                context?.filesDir,
                "dashboardConfig.json"
            )
            val fileReader = ByteArray(body.contentLength().toInt())
            DataInputStream(body.byteStream()).use { inputStream -> inputStream.readFully(fileReader) }
            DataOutputStream(
                FileOutputStream(
                    futureStudioIconFile
                )
            ).use { outputStream ->
                outputStream.write(fileReader)
                outputStream.flush()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * May be reached from a background coroutine, so the view work is posted to the UI thread
     * while the batch request is started from the calling thread.
     */
    protected fun onWelcomeRequestCompleted(userName: String?) {
        ThreadUtils.runOnUiThread {
            view?.showProgress()
            hideErrorLayout()
        }
        try {
            crewMobileRequestHandler.fetchBatchDataByDate(
                mContext,
                null,
                object : CrewMobileRequestCallback {
                    // On success the user and profile are reconciled first, so that the follow-up
                    // fetches see a user with a staff number.
                    override fun onRequestCompleted(response: JSONObject?) {
                        mAnalytics?.tagEvent(UXActionName.LOGIN_BATCH_SUCCESS.actionName)
                        mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_SUCCESS.actionName)
                        if (mApplication.user == null) {
                            val user = User()
                            mApplication.user = user
                        }
                        // A profile with a staff number is the source, and it is copied into the
                        // user along with the lowercased user name when one is given.
                        if (mApplication.profile != null && !TextUtils.isEmpty(mApplication.profile?.staffNumber)) {
                            mApplication.user?.staffNumber = mApplication.profile?.staffNumber
                            if (userName != null) {
                                mApplication.user?.userName = userName.lowercase(Locale.getDefault())
                            }
                        } else if (mApplication.profile == null || !TextUtils.isEmpty(mApplication.profile?.staffNumber)) {
                            val profile = Profile()
                            if (!TextUtils.isEmpty(mApplication.user?.staffNumber)) {
                                profile.staffNumber = mApplication.user?.staffNumber
                            }
                            mApplication.profile = profile
                        } else {
                            mApplication.profile?.staffNumber = mApplication.user?.staffNumber
                        }
                        fetchOpenTimeData()
                        // onFetchDataCompleted either shows the fingerprint dialog or schedules
                        // home after 400 ms, while the schedule fetches that follow may finish the
                        // activity once both months are handled.
                        onFetchDataCompleted()
                        getNextAndPreviousMonthsSchedule()
                        getStatistics()
                        // The duty swap and trade board fetches run only for users allowed to see
                        // duty swaps, and leave data only for users allowed to see the leave
                        // manager.
                        if (mApplication.isCanSeeDutySwap) {
                            getRosterSwapValidRequestDates()
                            getDutySwapsRequests()
                            getTradeBoardMyPosts()
                            getTradeBoardMyResponses()
                        }
                        if (mApplication.isCanSeeLeaveManager) {
                            getLeaveManagerDashboard()
                        }
                    }

                    // A failed batch shows the error in both the floating and the inline message
                    // and brings back the fingerprint button; no navigation happens.
                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        handleError(error!!.errorMessage, error.isNetworkRelated)
                        view?.showErrorMessage(error.errorMessage)
                        checkIfFingerprintButtonShouldBeShown()
                        mAnalytics?.tagEvent(UXActionName.LOGIN_BATCH_FAILURE.actionName)
                        mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_FAILED.actionName)
                    }
                })
        } catch (e: Exception) {
            val errorMessage = mContext.getString(R.string.network_error_general_error)
            handleError(errorMessage, false)
        }
    }

    /**
     * Runs only when open time is visible to the user. It fetches the search data for "ADD", turns
     * its local minimum and maximum dates into strings, and requests possible pairings in that
     * range. The result is stored on the application only when it is non-null.
     */
    private fun fetchOpenTimeData() {
        try {
            if (mApplication.isCanSeeOpenTime) {
                CoroutineScope(Dispatchers.IO).launch {
                    val request = retrofitFactory.builder.create<GetRequest>(
                        GetRequest::class.java
                    )
                    val openTimeSearchDataRepository = OpenTimeSearchDataRepository(request)
                    val openTime = openTimeSearchDataRepository.getOpenTimeSearchData("ADD")
                    if (openTime != null) {
                        val possiblePairingsRepository = OpenTimePossiblePairingsRepository(request)
                        val minimumDate = DataUtil.getDateString(openTime.minimumDateLocal)
                        val maximumDate = DataUtil.getDateString(openTime.maximumDateLocal)
                        val otmPairings =
                            possiblePairingsRepository.getPossiblePairings(minimumDate, maximumDate)
                        otmPairings?.let {
                            CrewMobileApplication.getApplication().possibleOpenTimes = it
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Extends the loaded schedule three months past its end date and three months before its start
     * date. Calendar.add keeps the day of month and clamps it to the target month's length, so an
     * end on the 31st can land on the 30th.
     */
    private fun getNextAndPreviousMonthsSchedule() {
        val calendar = Calendar.getInstance()
        calendar.time = ScheduleManager.instance.endDate
        val fromDate = calendar.time
        calendar.add(Calendar.MONTH, 3)
        val endDate = calendar.time
        val calendarBackward = Calendar.getInstance()
        calendarBackward.time = ScheduleManager.instance.startDate
        val fromStartDate = calendarBackward.time
        calendarBackward.add(Calendar.MONTH, -3)
        val endStartDate = calendarBackward.time
        fetchMonth(fromDate, endDate, nextMonthFetchCallback())
        // The backward window runs from three months before the start date up to the start date,
        // so startDate is passed as the end of the range.
        fetchMonth(endStartDate, fromStartDate, prevMonthFetchCallback())
    }

    private fun fetchMonth(
        startDate: Date,
        endDate: Date,
        callback: CrewMobileRequestCallback
    ) {
        crewMobileRequestHandler.fetchPageDataByDates(mContext, startDate, endDate, false, callback)
    }

    /**
     * Both success and failure mark the next month as handled, so a failed fetch still lets the
     * activity finish.
     */
    private fun nextMonthFetchCallback(): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_SUCCESS.actionName)
                val nextMonthSchedule = Schedule(response!!)
                mApplication.schedule?.add(nextMonthSchedule)
                nextParsed = true
                checkIfAllParsedAndFinishActivity()
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_FAILED.actionName)
                nextParsed = true
                checkIfAllParsedAndFinishActivity()
            }
        }
    }

    /**
     * Mirrors the next-month callback for the earlier window, and sets prevParsed on success or
     * failure.
     */
    private fun prevMonthFetchCallback(): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_SUCCESS.actionName)
                val prevMonthSchedule = Schedule(response!!)
                mApplication.schedule?.add(prevMonthSchedule)
                prevParsed = true
                checkIfAllParsedAndFinishActivity()
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_FAILED.actionName)
                prevParsed = true
                checkIfAllParsedAndFinishActivity()
            }
        }
    }

    /**
     * Finishes only after both windows are handled and only if the view has no dialog open; if a
     * dialog is showing, nothing finishes here.
     */
    override fun checkIfAllParsedAndFinishActivity() {
        if (prevParsed && nextParsed) {
            if (view != null && !view!!.isDialogsShowing()) {
                view?.finishActivity()
            }
        }
    }

    /**
     * The statistics response is not stored here; the callbacks only tag analytics. A synchronous
     * exception is reported as a network-related error.
     */
    private fun getStatistics() {
        if (mApplication.canSeeStatistics()) {
            try {
                crewMobileRequestHandler.getStatistics(
                    mContext,
                    object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.STATISTICS_REQUEST_SUCCESS.actionName)
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.STATISTICS_REQUEST_FAILED.actionName)
                        }
                    })
            } catch (e: Exception) {
                val errorMessage = mContext.getString(R.string.network_error_general_error)
                handleError(errorMessage, true)
            }
        }
    }

    /**
     * The newer duty swap API fetches duty swap and trade board start dates in two independent IO
     * coroutines; both tag the same duty swap success event. Otherwise a single request is made
     * through the request handler.
     */
    private fun getRosterSwapValidRequestDates() {
        try {
            if (mApplication.isCanSeeDutySwapNew()) {

                CoroutineScope(Dispatchers.IO).launch {
                    val request = retrofitFactory.builder.create<GetRequest>(
                        GetRequest::class.java
                    )
                    val validStartDatesRepo = GetDutySwapsPossibleStartDates(request)
                    validStartDatesRepo.getStartDates()
                    mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_VALID_DATES_REQUEST_SUCCESS.actionName)
                }

                CoroutineScope(Dispatchers.IO).launch {
                    val request = retrofitFactory.builder.create<GetRequest>(
                        GetRequest::class.java
                    )
                    val validStartDatesRepo = GetTradeBoardPossibleStartDates(request)
                    validStartDatesRepo.getStartDates()
                    mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_VALID_DATES_REQUEST_SUCCESS.actionName)
                }

            } else {
                crewMobileRequestHandler.fetchRosterSwapRequestsValidDates(
                    mContext,
                    object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_VALID_DATES_REQUEST_SUCCESS.actionName)
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_VALID_DATES_REQUEST_FAILED.actionName)
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With the newer API, one dashboard object fetches swap requests, trade board responses and
     * posts in sequence inside one coroutine. Each result is stored on the application as it
     * arrives.
     */
    private fun getDutySwapsRequests() {
        try {
            if (mApplication.isCanSeeDutySwapNew()) {
                //launch your coroutine
                CoroutineScope(Dispatchers.IO).launch {

                    val request = retrofitFactory.builder.create<GetRequest>(
                        GetRequest::class.java
                    )
                    val dashboard = GetDutySwapsDashboard(request)
                    val dutySwaps = dashboard.getDirectSwapsRequests()
                    mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_SUCCESS.actionName)
                    mApplication.dutySwapRequests = dutySwaps
                    // The event is posted as sticky, so a subscriber that registers after this
                    // point still receives it.
                    mEventBus?.postSticky(DutySwapRequestsReceived())

                    val myResponses = dashboard.getTradeBoardResponses()
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName)
                    mApplication.tradeBoardMyResponses = myResponses

                    val myPosts = dashboard.getTradeBoardPosts()
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                    mApplication.tradeBoardMyPosts = myPosts
                }
            } else {
                crewMobileRequestHandler.fetchRosterSwapRequests(
                    mContext,
                    object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_SUCCESS.actionName)
                            // With the older API, the swap requests are built from the raw JSON
                            // response before the same sticky event is posted.
                            mApplication.dutySwapRequests = DutySwapTradeRequests(response!!, null, true)
                            mEventBus?.postSticky(DutySwapRequestsReceived())
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_FAILED.actionName)
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only with the older API, because the newer path already stores trade board responses in
     * getDutySwapsRequests.
     */
    private fun getTradeBoardMyResponses() {
        if (!mApplication.isCanSeeDutySwapNew()) {
            try {
                crewMobileRequestHandler.fetchMyTradeBoardResponses(
                    mContext,
                    object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName)
                            mApplication.tradeBoardMyResponses = TradeBoardMyResponses(response!!)
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_FAILED.actionName)
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Also runs only with the older API, for the same reason as the responses fetch.
     */
    private fun getTradeBoardMyPosts() {
        if (!mApplication.isCanSeeDutySwapNew()) {
            try {
                crewMobileRequestHandler.fetchMyTradeBoardPosts(
                    mContext,
                    object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                            mApplication.tradeBoardMyPosts = TradeBoardMyPosts(response!!)
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The leave dashboard response is not stored here; the callbacks only tag analytics.
     */
    private fun getLeaveManagerDashboard() {
        try {
            crewMobileRequestHandler.fetchLeavesDashboard(
                mContext,
                object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_REQUEST_SUCCESS.actionName)
                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_REQUEST_FAILED.actionName)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers the fingerprint-enable dialog only on a first run (FIRST_RUN missing counts as true),
     * when fingerprint use is allowed, and when a password was typed, so cookie logins skip it.
     * Otherwise home starts after 400 ms.
     */
    protected fun onFetchDataCompleted() {
        ThreadUtils.runOnUiThread {
            view?.hideFloatingErrorMessage()
            if (mPrefs?.retrieveBoolean("FIRST_RUN", true) == true &&
                mPrefs?.retrieveString(
                    "FINGERPRINT_ABILITY"
                ) == "FINGERPRINT_ALLOWED" &&
                view?.getPassword()?.isNotEmpty() == true
            ) {
                view?.hideProgress()
                // The spinner is hidden so the dialog can be used; the BiometricsAllowedEvent
                // handler is one path that later starts home.
                view?.showFingerprintEnableDialog()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    startHomeActivity()
                }, 400L)
            }
        }
    }
}
