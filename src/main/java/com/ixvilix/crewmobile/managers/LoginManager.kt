/*
 * Drives sign-in against the community portal and the follow-up welcome request, then records the
 * resulting user and permissions on the application object. For non-chat users,
 * performLoginSequence fetches a CSRF token and then connects. The credentials come from fields
 * or, when those are null, from a keystore-decrypted "user:password" string kept in shared
 * preferences; chat users skip authentication. Each successful path, including cookie-based
 * session validation in loginWithCookies, loads and parses the configuration on an IO coroutine
 * before calling proceedToWelcome. The welcome response fills in missing user fields, notifies the
 * RequestCompletedListener and stores permission flags. Failures are retried with separate
 * counters and otherwise reported to the listener, which releaseData clears.
 */
package com.ixvilix.crewmobile.managers

import android.content.Context
import android.text.TextUtils
import com.ixvilix.crewmobile.data.model.User
import com.ixvilix.crewmobile.events.PermissionsReceivedEvent
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.RequestCompletedListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.security.KeyStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Manager used to handle SCP token and User specific Data
 */
class LoginManager constructor(
    private var mContext: Context,
    private var requestCompletedListener: RequestCompletedListener?,
    private val communityPortal: CommunityPortal,
    private val crewMobileRequestHandler: CrewMobileRequestHandler,
    val configFileUtils: ConfigFileUtils
) {
    /**
     * When these explicit credentials are null, the pass and uName getters fall back to the
     * stored, decrypted credentials.
     */
    private var password: String? = null
    private var userName: String? = null
    /**
     * Assigned only in loadKeyStoreAndPerformLogin; until then retrieveCreds yields an empty
     * string, so uName and pass return "".
     */
    private var mKeyStoreUtils: KeyStoreUtils? = null
    private var keyStore: KeyStore? = null
    /**
     * Counts consecutive failed connect attempts, while welcomeRecurringCounter counts failed
     * welcome fetches; both restart at zero with each login sequence.
     */
    private var loginRecurringCounter = 0
    private var welcomeRecurringCounter = 0
    /**
     * The application context must be a CrewMobileApplication, or the cast throws during
     * construction.
     */
    private var mApplication: CrewMobileApplication = mContext.applicationContext as CrewMobileApplication

    // == Constructors ==//////////////////

    /**
     * Creates a manager that logs in with the given credentials.
     *
     * @param userName  login user name
     * @param password  login password
     */
    constructor(
        context: Context,
        listener: RequestCompletedListener,
        communityPortal: CommunityPortal,
        crewMobileRequestHandler: CrewMobileRequestHandler,
        configFileUtils: ConfigFileUtils,
        userName: String,
        password: String
    ) : this(context, listener, communityPortal, crewMobileRequestHandler, configFileUtils) {
        this.userName = userName
        this.password = password
    }

    /**
     * Returns the explicit password when set, otherwise the second token of the stored
     * credentials, or "" when nothing is stored.
     */
    private val pass: String
        //===GETTERS===//////////////////////////////////////////////////////////////////////////////
        get() {
            if (password == null) {
                if (!TextUtils.isEmpty(retrieveCreds())) {
                    // Stored credentials are split at the first ':' with trailing empty tokens dropped, e.g.
                    // "ab1234:secret" gives ["ab1234", "secret"]; the password is the second
                    // token.
                    val tokens = retrieveCreds()!!.split(":".toRegex(), 2).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    return tokens[1]
                }

                // With no stored credentials the empty string is passed on to connect as is.
                return ""
            }

            return password!!
        }

    /**
     * Returns the explicit user name when set, otherwise the first token of the stored
     * credentials. Each read in the fallback case also sets the application's sede flag.
     */
    private val uName: String
        get() {
            if (userName == null) {
                if (!TextUtils.isEmpty(retrieveCreds())) {
                    // This split is on every ':' rather than limited to two tokens; only token 0
                    // is used, e.g. "ab1234:secret" gives "ab1234".
                    val tokens = retrieveCreds()!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    CrewMobileApplication.application.sede =
                        tokens[0].contains("ga-")
                    return tokens[0]
                }

                return ""
            }

            return userName!!
        }

    /**
     * Reads the encrypted credentials from the private preferences file; a missing key gives an
     * empty string.
     */
    private val encryptedString: String?
        get() {
            val prefs =
                mContext.applicationContext.getSharedPreferences("com.ixvilix.crewmobile", Context.MODE_PRIVATE)
            return prefs.getString("245234654sd87dfg8sdfhfasd7", "")
        }

    //============================
    /**
     * Loads the key store utilities and starts the login sequence.
     */
    fun loadKeyStoreAndPerformLogin() {
        // setKeyStoreUtils must run before getKeyStoreUtils so that retrieveCreds has a decryptor;
        // only then does the login start.
        mApplication.setKeyStoreUtils()
        mKeyStoreUtils = (mContext.applicationContext as CrewMobileApplication).getKeyStoreUtils()
        performLoginSequence()
    }

    //============================
    /**
     * Stores the given credentials and performs the login sequence.
     * @param userName is the login user name
     * @param password is the login password
     */
    fun performLoginSequence(userName: String, password: String) {
        // These values win over the stored credentials for this and later attempts until
        // releaseData clears them.
        this.userName = userName
        this.password = password
        performLoginSequence()
    }

    //============================
    /**
     * Validates the session with the given cookies and, if it is still valid, continues to the welcome request.
     * @param cookies is the set of session cookies.
     */
    fun loginWithCookies(cookies: HashSet<String>) {
        communityPortal.isSessionStillValid(object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mApplication.getAnalytics()?.tagEvent(UXActionName.VALIDATE_TOKEN_REQUEST_SUCCESS.actionName)
                mApplication.getAnalytics()?.tagEvent(UXActionName.LOGIN_USING_SESSION_COOKIE.actionName)
                // The cookies are kept on the portal only after the session check succeeds.
                communityPortal.serverCookies = cookies
                CoroutineScope(Dispatchers.IO).launch {
                    // If retrieveConfig returns null, no welcome request is made and the listener
                    // receives no callback.
                    configFileUtils.retrieveConfig(mContext)?.let {
                        configFileUtils.parseConfigJSON(it)
                        proceedToWelcome()
                    }
                }

            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mApplication.getAnalytics()?.tagEvent(UXActionName.VALIDATE_TOKEN_REQUEST_FAILED.actionName)
                // handleError(false, error) forwards to scpRequestFailed only when the error is
                // non-null.
                handleError(false, error)
            }

        }, cookies, mContext)
    }

    //============================
    /**
     * Performs the login sequence: fetches a CSRF token and logs in, or for chat users only loads the configuration.
     */
    private fun performLoginSequence() {
        val application = mContext.applicationContext as CrewMobileApplication

        // Resetting here gives every new sequence a full retry budget for both the connect and the
        // welcome steps.
        loginRecurringCounter = 0
        welcomeRecurringCounter = 0

        // Chat users go straight to configuration and the welcome request without a CSRF token or
        // a connect call.
        if (!application.isChatUser) {
            try {
                communityPortal.fetchCSRFToken(object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        application.getAnalytics()?.tagEvent(UXActionName.CSRF_TOKEN_REQUEST_SUCCESS.actionName)
                        onCsrfTokenRequestCompleted()
                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        application.getAnalytics()?.tagEvent(UXActionName.CSRF_TOKEN_REQUEST_FAILED.actionName)
                        handleError(false, error)
                    }
                }, mContext)
            } catch (e: Exception) {
                // A thrown exception reports a null error, which handleError does not pass on to
                // the listener.
                handleError(false, null)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                configFileUtils.retrieveConfig(mContext)?.let {
                    configFileUtils.parseConfigJSON(it)
                    proceedToWelcome()
                }
            }
        }
    }

    //============================
    internal fun onCsrfTokenRequestCompleted() {
        try {
            // The getters are evaluated here, so this may decrypt the stored credentials.
            communityPortal.connect(uName, pass, object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    // uName is read again, so the application user is built from the same name
                    // that was sent to connect.
                    setUserName(uName)
                    mApplication.getAnalytics()?.tagEvent(UXActionName.AUTH_REQUEST_SUCCESS.actionName)
                    CoroutineScope(Dispatchers.IO).launch {
                        configFileUtils.retrieveConfig(mContext)?.let {
                            configFileUtils.parseConfigJSON(it)
                            proceedToWelcome()
                            // Reset only after proceedToWelcome has been called inside the
                            // coroutine, and only when a configuration was found.
                            loginRecurringCounter = 0
                        }
                    }
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    // Incremented before the check: failures leave it at 1, 2 and then 3, so
                    // connect runs at most three times before the error is reported.
                    loginRecurringCounter++
                    mApplication.getAnalytics()?.tagEvent(UXActionName.AUTH_REQUEST_FAILED.actionName)

                    // Retry up to three times unless the failure is network related or the credentials are invalid
                    if (!error!!.isNetworkRelated && error.errorMessage != CrewMobileApplication.context
                            .getString(R.string.login_account_invalid_credentials_message) && loginRecurringCounter < 3
                    ) {

                        // The retry reuses the existing CSRF token; no new token is fetched.
                        onCsrfTokenRequestCompleted()

                    } else {
                        if (error.errorMessage == CrewMobileApplication.context
                                .getString(R.string.login_account_invalid_credentials_message)
                        ) {
                            // For invalid credentials, if the keystore utilities are loaded and a
                            // staff number is stored, removeAllDataFromPreviousUserIfNeeded is
                            // called with it before reporting.
                            mKeyStoreUtils?.let {
                                val mStaffNumber =
                                    LoginActivityUtils.retrieveStaffNumber(
                                        CrewMobileApplication.application.sharedPreferences,
                                        it
                                    )
                                mStaffNumber?.let { staffNum ->
                                    LoginActivityUtils.removeAllDataFromPreviousUserIfNeeded(
                                        CrewMobileApplication.application.sharedPreferences, it, mContext, staffNum
                                    )
                                }
                            }
                            handleError(false, error)
                        } else
                        {
                            handleError(false, error)
                        }
                    }
                }
            }, mContext)
        } catch (e: Exception) {
            handleError(false, null)
        }

    }

    //============================
    protected fun setUserName(uName: String) {
        // Empty names leave the application user unchanged. For "AB1234", userName becomes
        // "ab1234", companyCode "AB" (case kept) and staffNumber "1234".
        if (!TextUtils.isEmpty(uName)) {
            val user = User()
            user.userName = uName.lowercase(Locale.getDefault())
            user.companyCode = uName.replace("[^A-Za-z]".toRegex(), "")
            user.staffNumber = uName.replace("[A-Za-z]".toRegex(), "")
            (mContext.applicationContext as CrewMobileApplication).user = user
            (mContext.applicationContext as CrewMobileApplication).getAnalytics()?.setTenant(uName)
        }
    }

    //============================
    fun executeWelcomeRequest(response: JSONObject) {
        // Without a listener, for example after releaseData, the whole response is ignored,
        // including permissions.
        if (requestCompletedListener != null) {
            // optBoolean yields false when the key is absent.
            CrewMobileApplication.application.useAvatar = response.optBoolean("useAvatar")
            var user: User? = (mContext.applicationContext as CrewMobileApplication).user
            if (user == null) {
                user = User()
            }

            // A user named "hx007" is replaced by a fresh User, so the checks below fill its
            // fields from the response.
            if (user.userName != null && user.userName!!.length > 0 && user.userName == "hx007") {
                user = User()
            }

            if (user.companyCode == null || user.companyCode!!.length == 0) {
                // Fields are filled from the response only when empty, and optString gives "" if a
                // key is absent. With companyCode "XY" and staffNumber "42", companyCode becomes
                // "xy" while userName becomes "XY42", not lowercased.
                user.companyCode = response.optString("companyCode").lowercase(Locale.getDefault())
            }

            if (user.userName == null || user!!.userName!!.length == 0) {
                user.userName = response.optString("companyCode") + response.optString("staffNumber")
            }

            (mContext.applicationContext as CrewMobileApplication).user = user
            // The listener is notified before parsePermissions runs, so permissions and stored
            // flags are not yet set while welcomeCompletedSuccess executes.
            requestCompletedListener?.welcomeCompletedSuccess(response)
            parsePermissions(response)
        }
    }

    //============================
    fun proceedToWelcome() {
        try {
            crewMobileRequestHandler.fetchWelcomeData(mContext, object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mApplication.getAnalytics()?.tagEvent(UXActionName.WELCOME_REQUEST_SUCCESS.actionName)
                    executeWelcomeRequest(response!!)
                    // The counter resets only after executeWelcomeRequest returns.
                    welcomeRecurringCounter = 0
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mApplication.getAnalytics()?.tagEvent(UXActionName.WELCOME_REQUEST_FAILED.actionName)
                    // Trace: a timeout or a non-network error is retried until the third failure
                    // makes the counter 3 and it is reported. Any other network error is reported
                    // on the first failure.
                    welcomeRecurringCounter++
                    // Give up on network errors other than timeouts or after three attempts
                    if ((error!!.isNetworkRelated && error.errorMessage != CrewMobileApplication.context
                            .getString(R.string.network_error_timeout)) || welcomeRecurringCounter >= 3
                    ) {
                        // This single-argument overload reports through welcomeCompletedFailure
                        // rather than scpRequestFailed.
                        handleError(error)
                    } else {
                        proceedToWelcome()
                    }
                }
            })
        } catch (e: Exception) {
            handleError(false, null)
        }

    }

    //============================
    private fun parsePermissions(response: JSONObject) {
        // With the key absent the list stays empty. A JSONException on an element stops the loop
        // but keeps the elements already added.
        val permissions = ArrayList<String>()

        if (response.has("permissions")) {
            try {
                val permissionsJSONArray = response.getJSONArray("permissions")
                for (i in 0 until permissionsJSONArray.length()) {
                    permissions.add(permissionsJSONArray.getString(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        val mApplication = mContext.applicationContext as CrewMobileApplication
        // Besides the permissions, three flags read back from the application are persisted
        // through its shared-preferences utility.
        mApplication.setPermissions(permissions)
        val sharedPreferencesUtils = mApplication.getSharedPreferences()
        sharedPreferencesUtils.store(
            "SHARED_PREFS_OFFLINE_MODE",
            mApplication.isOfflineModeEnabled()
        )
        sharedPreferencesUtils.store("SHARED_PREFS_CHAT_ENABLE", mApplication.isChatEnabled)
        sharedPreferencesUtils.store(
            "SHARED_PREFS_GEOFENCED_CHECKIN",
            mApplication.isGeofenceCheckinEnabled()
        )
        // The event is posted only when at least one permission was parsed.
        if (permissions.isNotEmpty())
            mApplication.eventBus.post(PermissionsReceivedEvent())


    }

    //============================
    internal fun handleError(silent: Boolean, e: CrewMobileServerError? = null) {
        // Errors reach scpRequestFailed only when non-null, so null from caught exceptions
        // produces no callback.
        if (e != null) {
            requestCompletedListener?.scpRequestFailed(e)
        }
    }

    //============================
    private fun handleError(e: CrewMobileServerError?) {
        // Welcome failures are reported through welcomeCompletedFailure.
        if (requestCompletedListener != null)
            requestCompletedListener?.welcomeCompletedFailure(e!!)
    }

    //============================
    /**
     * This method is used to retrieve the stored login credentials, which are 'user:password'
     * @return - Stored credentials in String, or an empty string if they are not available.
     */
    private fun retrieveCreds(): String? {
        // Both missing keystore utilities and a null decryption result give an empty string.
        return mKeyStoreUtils?.decryptString(
            "CREW_ACCESS_STORE_ALIAS_CREDS",
            encryptedString
        ) ?: ""
    }

    fun releaseData() {
        // Callbacks still in flight afterwards find no listener and report nothing, and the
        // getters fall back to "" because retrieveCreds has no decryptor.
        mKeyStoreUtils = null
        keyStore = null
        userName = null
        password = null
        requestCompletedListener = null
    }
}
