/*
 * Handles the login-side work on credentials: it encrypts the username:password pair and the staff
 * number with KeyStoreUtils, and stores the ciphertext in LocalStorage. It wipes the stored data,
 * files and keys of a previous user when a different staff number logs in. It also checks
 * credential input against the build flavor and posts the device's biometric status on the
 * application event bus. All members live in the companion object, so their state is shared across
 * callers. removeAllDataFromPreviousUserIfNeeded compares against the staff number already stored,
 * so it has to run before encryptStaffNumber saves the new one.
 */
package com.ixvilix.crewmobile.util

import android.content.Context

import androidx.biometric.BiometricManager

import com.ixvilix.crewmobile.events.BiometricsAllowedEvent
import com.ixvilix.crewmobile.events.ShowFingerPrintErrorEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

class LoginActivityUtils {
    companion object {

        /**
         * isValidInput results. LoginActivityPresenter matches them by these literal names.
         */
        const val EMPTY_CREDS = "EMPTY_CREDS"
        const val VALID_CREDS = "VALID_CREDS"
        const val WRONG_CREDS = "WRONG_CREDS"

        /**
         * Process-wide flag held in the companion object and written only through setIsJAL; it is
         * not persisted.
         */
        private var isJal = false
        fun isJal(): Boolean = isJal

        fun encryptCreds(
            mPrefs: LocalStorage,
            keyStoreUtils: KeyStoreUtils,
            username: String?,
            password: String?
        ) {
            // If either value is null or empty, nothing is stored and any earlier ciphertext stays
            // as it was.
            if (username.isNullOrEmpty().not() && password.isNullOrEmpty().not()) {
                keyStoreUtils.createNewKey(CREW_ACCESS_STORE_ALIAS_CREDS)
                storeCredsToSharedPrefs(
                    mPrefs,
                    keyStoreUtils.encryptString(
                        CREW_ACCESS_STORE_ALIAS_CREDS,
                        "$username:$password"
                    )
                )
            }
        }

        fun storeCredsToSharedPrefs(mPrefs: LocalStorage, encryptedCreds: String?) {
            // The same literal key is cleared in removeAllDataFromPreviousUserIfNeeded, so both
            // places must change together.
            mPrefs.store("245234654sd87dfg8sdfhfasd7", encryptedCreds)
        }

        fun encryptStaffNumber(
            mPrefs: LocalStorage,
            keyStoreUtils: KeyStoreUtils,
            staffNumber: String
        ) {
            keyStoreUtils.createNewKey(CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER)
            storeStaffNumberToSharedPrefs(
                mPrefs,
                keyStoreUtils.encryptString(CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER, staffNumber)
            )
        }

        fun storeStaffNumberToSharedPrefs(mPrefs: LocalStorage, encryptedStaffNumber: String?) {
            mPrefs.store(SHARED_PREFS_STAFF_NUMBER, encryptedStaffNumber)
        }

        fun removeAllDataFromPreviousUserIfNeeded(
            mPrefs: LocalStorage,
            keyStoreUtils: KeyStoreUtils,
            context: Context?,
            staffNumber: String
        ) {
            // The wipe runs when the stored staff number differs, is absent, or its lookup throws
            // NullPointerException.
            if (!userTheSame(mPrefs, keyStoreUtils, staffNumber)) {
                mPrefs.store(SHARED_PREFS_USE_FINGERPRINT, false)
                mPrefs.store("245234654sd87dfg8sdfhfasd7", "")
                mPrefs.store(SHARED_PREFS_STAFF_NUMBER, "")
                mPrefs.store(SHARED_PREFS_LAST_SUBSCRIBED_CHANNEL, "")
                mPrefs.store(SHARED_PREFS_SWAP_FAB_CLICKED, false)
                mPrefs.store(SHARED_PREFS_START_WEEK_DAY, null)
                FileUtils.clearAllStoredFiles(context)
                // encryptCreds and encryptStaffNumber call createNewKey before encrypting, so
                // deleting these aliases here does not block the next login.
                keyStoreUtils.deleteKey(CREW_ACCESS_STORE_ALIAS_CREDS)
                keyStoreUtils.deleteKey(CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER)
            }
        }

        private fun userTheSame(
            storage: LocalStorage,
            utils: KeyStoreUtils,
            staffNumber: String
        ) = try {
            // A null from retrieveStaffNumber, meaning nothing is stored, compares unequal, so a
            // first login is treated as a different user.
            retrieveStaffNumber(storage, utils) == staffNumber
        } catch (e: NullPointerException) {
            false
        }

        fun retrieveStaffNumber(
            mPrefs: LocalStorage,
            keyStoreUtils: KeyStoreUtils
        ): String? {
            val encryptedStaffNumber = mPrefs.retrieveString(SHARED_PREFS_STAFF_NUMBER)
            // Returns null without decrypting when nothing is stored under the staff number key.
            return encryptedStaffNumber?.let {
                keyStoreUtils.decryptString(
                    CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER,
                    it
                )
            }
        }

        fun isValidInput(username: String?, password: String?, flavor: String): String {
            var result: String = EMPTY_CREDS
            // A null or empty username or password gives EMPTY_CREDS; whitespace-only values count
            // as non-empty.
            if (username != null && password != null &&
                username.lowercase(Locale.getDefault()).isNotEmpty() && password.isNotEmpty()
            ) {
                // This gives WRONG_CREDS only when the flavor is cert (ignoring case), the
                // lowercased username starts with ad, and that name is not in isUserNameInRange.
                // For example, cert with AD990021 gives WRONG_CREDS, while cert with ad990005, or
                // prod with ad123, gives VALID_CREDS.
                result = if (flavor.equals("prod", true) || !flavor.equals(
                        "cert",
                        true
                    ) || !"^ad.*".toRegex().matches(username.lowercase(Locale.getDefault())) ||
                    isUserNameInRange(username.lowercase(Locale.getDefault()))
                ) {
                    VALID_CREDS
                } else {
                    WRONG_CREDS
                }
            }
            return result
        }

        // "ad" user names accepted on the cert flavor
        private fun isUserNameInRange(username: String) = mutableListOf(
            "ad990001",
            "ad990002",
            "ad990003",
            "ad990004",
            "ad990005",
            "ad990006",
            "ad990007",
            "ad990008",
            "ad990009",
            "ad990010",
            "ad990011",
            "ad990012",
            "ad990013",
            "ad990014",
            "ad990015",
            "ad990016",
            "ad990017",
            "ad990018",
            "ad990019",
            "ad990020"
        ).contains(username)

        fun isBiometricsAllowed(context: Context) {
            val biometricManager = BiometricManager.from(context)
            // Only the success code and three error codes post an event; any other result posts
            // nothing, so subscribers get no reply. The cast requires the application context to
            // be a CrewMobileApplication.
            when (biometricManager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> (context.applicationContext as CrewMobileApplication).eventBus.post(
                    BiometricsAllowedEvent()
                )
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> (context.applicationContext as CrewMobileApplication).eventBus.post(
                    ShowFingerPrintErrorEvent(
                        context.getString(R.string.biometrics_no_hardware)
                    )
                )
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> (context.applicationContext as CrewMobileApplication).eventBus.post(
                    ShowFingerPrintErrorEvent(
                        context.getString(R.string.biometrics_initialization_failed)
                    )
                )
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> (context.applicationContext as CrewMobileApplication).eventBus.post(
                    ShowFingerPrintErrorEvent(
                        context.getString(R.string.biometrics_no_fingerprint_registered)
                    )
                )
            }
        }

        /**
         * Sets the shared flag read by isJal for the rest of the process.
         */
        fun setIsJAL(isJal: Boolean) {
            this.isJal = isJal
        }
    }
}
