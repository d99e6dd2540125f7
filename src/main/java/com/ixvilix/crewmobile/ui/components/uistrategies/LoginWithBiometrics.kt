/*
 * Logs in with credentials kept encrypted in shared preferences and unlocked by a biometric
 * prompt. login() decrypts the stored string and splits it into a user name and a password. If
 * both are present, it shows the prompt with a partly masked user name. The BiometricsManager
 * reports back through the FingerPrintManagerCallback methods. proceedWithLogin posts the
 * credentials held in the fields, and showFingerPrintError forwards errors on the application's
 * event bus. The fields must therefore be filled by startBiometricsLogin before authentication
 * succeeds.
 */
package com.ixvilix.crewmobile.ui.components.uistrategies

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.ixvilix.crewmobile.events.PerformLoginWithCredsEvent
import com.ixvilix.crewmobile.events.ShowFingerPrintErrorEvent
import com.ixvilix.crewmobile.managers.BiometricsManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.FingerPrintManagerCallback
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.EventBus

open class LoginWithBiometrics(private val mContext: Activity, private val keyStoreUtils: KeyStoreUtils) : LoginStrategy, FingerPrintManagerCallback {

    /**
     * Set only by startBiometricsLogin and read by proceedWithLogin once authentication succeeds;
     * null until then.
     */
    private var retrievedUserName: String? = null
    private var retrievedPassword: String? = null

    override fun releaseData() {
    }

    protected fun getEncryptedString(): String? {
        val prefs = mContext.getSharedPreferences("com.ixvilix.crewmobile", Context.MODE_PRIVATE)
        return prefs?.getString("245234654sd87dfg8sdfhfasd7", "")
    }

    @SuppressLint("NewApi")
    protected fun startBiometricsLogin() {
        if (!TextUtils.isEmpty(retrieveCreds())) {
            // Splits at the first colon only, so a password containing colons stays whole:
            // "user1:pa:ss" gives "user1" and "pa:ss".
            val credsParts = retrieveCreds()!!.split(":", limit = 2).dropLastWhile { it.isEmpty() }.toTypedArray()
            retrievedUserName = credsParts[0]
            retrievedPassword = credsParts[1]

            if (!TextUtils.isEmpty(retrievedUserName) && !TextUtils.isEmpty(retrievedPassword)) {
                showCancellationBiometricsDialog(hideUserNameWithAsterisk(retrievedUserName!!))
            }
        }
    }


    override fun login() {
        startBiometricsLogin()
    }

    protected fun showCancellationBiometricsDialog(text: String) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(mContext.getString(R.string.biometrics_dialog_fingerprint_cancellation_title))
                .setDescription(String.format(mContext.getString(R.string.biometrics_dialog_fingerprint_cancellation_body), text))
                .setNegativeButtonText(mContext.getString(R.string.action_label_cancel))
                .build()

        // An IllegalStateException from creating the manager or starting authentication is only
        // printed, so no prompt appears and no login event is posted.
        try {
            BiometricsManager(activity = mContext as FragmentActivity, callback = this).biometricPrompt
                    .authenticate(promptInfo)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    fun hideUserNameWithAsterisk(savedUserName: String): String {
        // Keeps the first four characters visible and masks the rest
        val chars = savedUserName.toCharArray()
        // Names of four characters or fewer come back unchanged, while "user1234" becomes
        // "user****".
        for (i in 4 until chars.size) {
            chars[i] = '*'
        }
        return String(chars)
    }

    private fun retrieveCreds(): String? {
        return keyStoreUtils.decryptString("CREW_ACCESS_STORE_ALIAS_CREDS",
                getEncryptedString()!!)
    }


    override fun proceedWithLogin() {
        if (retrievedPassword != null && retrievedUserName != null) {
            EventBus.getDefault().post(PerformLoginWithCredsEvent(retrievedUserName!!,
                    retrievedPassword!!))
        }
    }

    override fun showFingerPrintError(error: String) {
        (mContext.applicationContext as CrewMobileApplication).eventBus.post(ShowFingerPrintErrorEvent(error))
    }
}
