/*
 * Routes the app launch. While the system splash stays on screen, onCreate picks the mock or
 * certificate auth URL, sets up analytics and the key store, encrypts two stored values in place,
 * moves a stored user id to a new key and records biometric ability on first run. A view intent
 * whose host contains "token" goes to login with token and tenant extras. Otherwise a saved
 * profile opens home when the app was not killed, and every other case opens login. Both login
 * paths finish this activity, but the last preference steps in onCreate still run after navigation
 * starts.
 */
package com.ixvilix.crewmobile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.v2.core.data.model.ScpUrlModel
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject

class CrewMobileSplashActivity : AppCompatActivity() {

    val mApplication: CrewMobileApplication by inject()

    val mPrefs: LocalStorage by inject()

    private val scpUrlModel: ScpUrlModel by inject()

    /**
     * Set in onCreate from the application; while it is null, encryptStoredData does no work.
     */
    private var keyStoreUtils: KeyStoreUtils? = null

    internal val intentForNextActivity: Intent
        get() = Intent(this, LoginActivity::class.java)

    /**
     * Any base URL containing "mock" picks the mock URL and, as a side effect, sets the global
     * mock flag to true; this getter never sets the flag back to false.
     */
    private val authUrl: String
        get() = if (scpUrlModel.getBaseUrl().contains("mock")) {
            Constants.IS_MOCK_ENVIRONMENT = true
            Constants.MOCK_AUTHENTICATION
        } else {
            Constants.CERT_AUTHENTICATION
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash library needs installSplashScreen before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition is always true, so the splash stays visible for as long as this activity
        // is shown.
        splashScreen.setKeepOnScreenCondition { true }
        Constants.AUTH_URL = authUrl
        mApplication.isLoginScreenVisible = true
        mApplication.setAnalytics(resources.getString(R.string.target_name), applicationContext)

        // The key store must be ready before migrateToSecureStoring, which reads keyStoreUtils.
        mApplication.setKeyStoreUtils()
        keyStoreUtils = mApplication.getKeyStoreUtils()

        migrateToSecureStoring()
        changeUserStorage()
        val analytics = (application as CrewMobileApplication).getAnalytics()
        instrumentAppDynamics()
        analytics?.tagEvent(UXActionName.APP_LAUNCH.actionName)

        // Check if the device can use biometrics
        if (TextUtils.isEmpty(mPrefs.retrieveString("FINGERPRINT_ABILITY"))) {
            // Runs only while no ability is stored, so normally once per install;
            // checkBiometricsAuthentication then overwrites this default.
            mPrefs.store("FINGERPRINT_ABILITY", "FINGERPRINT_ALLOWED")
            checkBiometricsAuthentication()
        }

        val action: String? = intent.action
        val data: Uri? = intent.data

        if (Intent.ACTION_VIEW == action) {
            /**
             * The intent may carry the authorization token in its host at this point
             *
             *
             * Note : regular expressions are used to compare strings
             */
            if (data?.host?.matches(Regex(".*token.*")) == true) {
                // Token value starts after the 7-character prefix and ends before "&"
                val tokenExtra = data.host?.substring(7)?.substringBefore("&")
                // Example: a host ending in "&tenant=ab" gives tenant "ab", and a host without
                // "tenant" falls back to "hx"; a host with "tenant" but no "=" yields the whole
                // host.
                val tenantExtra = if (data.host?.matches(Regex(".*tenant.*")) == true){
                    data.host?.substringAfterLast("=") ?: "hx"
                }

                else {
                    "hx" // Default value is hx in case the tenant is not initialized
                }
                navigateToLogin(tokenExtra, tenantExtra)
            } else {
                navigateToLogin()
            }
        } else {
            // Home is chosen only when a profile exists and appWasKilled is false; appWasKilled is
            // cleared at the end of onCreate, after this check.
            if (CrewMobileApplication.application.profile != null &&
                !CrewMobileApplication.application.appWasKilled)
            /* User has been logged in before */
                NavigationUtils.navigateToHomeActivity(this)
            else
                navigateToLogin()
        }
        // finish() does not end onCreate, so these steps run after the next activity has already
        // been started.
        checkIfFabButtonWasClicked()
        setStartWeekDayIfNeeded()
        mApplication.appWasKilled = false
    }

    private fun setStartWeekDayIfNeeded()
    {
        // Applies a pending start week day: with SET "B" and current "A", "B" becomes current and
        // SET is cleared; when they are equal, SET is left in place.
        if (!mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET").isNullOrEmpty()
            && (mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET") !=
                      mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY")))
        {
            mPrefs.store("SHARED_PREFS_START_WEEK_DAY",
                         mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET"))
            mPrefs.clearString("SHARED_PREFS_START_WEEK_DAY_SET")
        }
    }

    private fun checkIfFabButtonWasClicked() {
        mApplication.swapFabClicked = mPrefs.retrieveBoolean("SHARED_PREFS_SWAP_FAB_CLICKED",
                                                               false)
        mApplication.leaveFabClicked = mPrefs.retrieveBoolean("SHARED_PREFS_SWAP_FAB_CLICKED",
                                                                                        false)
        mApplication.setLeaveCreationProcess(false)
    }

    private fun changeUserStorage() {
        // Moves the id stored under "userId" to the other key and clears the old one; an empty
        // value leaves both untouched.
        if (!TextUtils.isEmpty(mPrefs.retrieveString("userId"))) {
            mPrefs.store(
                "245234654sd87dfg8sdfhfasd7",
                mPrefs.retrieveString("userId")
            )
            mPrefs.clearString("userId")
        }
    }

    private fun instrumentAppDynamics() {
        val instrumentation = mApplication.instrumentation
        instrumentation.startInstrumentation(this.applicationContext)
    }


    internal fun navigateToLogin() {
        startActivity(intentForNextActivity)
        finish()
    }

    /**
     * Each extra is added only when non-null, so LoginActivity finds a missing extra rather than a
     * null one.
     */
    internal fun navigateToLogin(tokenExtra: String?, tenantId: String?) {
        intentForNextActivity.apply {
            if (tokenExtra != null) {
                putExtra("EXTRA_CWP_TOKEN", tokenExtra)
            }
            if (tenantId != null) {
                putExtra("EXTRA_CWP_TENANT", tenantId)
            }
        }.also { intent ->
            startActivity(intent)
            finish()
        }
    }

    private fun checkBiometricsAuthentication() {
        val biometricManager = BiometricManager.from(this)
        // Only missing hardware stores NO_FINGERPRINT; success and every other status count as
        // allowed.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                mPrefs.store(
                    "FINGERPRINT_ABILITY",
                    "FINGERPRINT_ALLOWED"
                )

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                mPrefs.store(
                    "FINGERPRINT_ABILITY",
                    "NO_FINGERPRINT"
                )

            else ->
                mPrefs.store(
                    "FINGERPRINT_ABILITY",
                    "FINGERPRINT_ALLOWED"
                )
        }
    }

    override fun onStop() {
        super.onStop()
        mApplication.isLoginScreenVisible = false
    }

    private fun migrateToSecureStoring() {
        encryptStoredData("245234654sd87dfg8sdfhfasd7", "CREW_ACCESS_STORE_ALIAS_CREDS")
        encryptStoredData("USER_LOGGED_KEY", "CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER")
    }

    private fun encryptStoredData(
        fieldName: String,
        keyAlias: String,
    ) {
        // Encrypts a plaintext value once. It acts only when the field has a value and the alias
        // does not exist yet. It creates the key and overwrites the field with ciphertext, so
        // later launches find the alias and skip this step.
        keyStoreUtils?.let { ks ->
            if (!TextUtils.isEmpty(mPrefs.retrieveString(fieldName)) &&
                !ks.containsAlias(keyAlias)
            ) {
                ks.createNewKey(keyAlias)
                val encryptedData =
                    ks.encryptString(keyAlias, mPrefs.retrieveString(fieldName))
                mPrefs.store(fieldName, encryptedData)
            }
        }
    }
}
