/*
 * Persists app settings in one private SharedPreferences file behind the LocalStorage interface. A
 * single Editor, created once, serves every write, and each write commits synchronously before
 * returning. store picks the typed putter from the runtime type of the value, and the clear
 * methods write a blank value instead of removing the key. clearUserFields wipes the file at
 * logout, carries selected device settings across the wipe, and then resets the widget state.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import android.content.SharedPreferences

import java.util.Date

/**
 * Preference keys that code refers to by name; each key is its own name, as the places that
 * write the literal expect.
 */
const val SHARED_PREFS_STAFF_NUMBER = "SHARED_PREFS_STAFF_NUMBER"
const val SHARED_PREFS_USE_FINGERPRINT = "SHARED_PREFS_USE_FINGERPRINT"
const val SHARED_PREFS_LAST_SUBSCRIBED_CHANNEL = "SHARED_PREFS_LAST_SUBSCRIBED_CHANNEL"
const val SHARED_PREFS_SWAP_FAB_CLICKED = "SHARED_PREFS_SWAP_FAB_CLICKED"
const val SHARED_PREFS_START_WEEK_DAY = "SHARED_PREFS_START_WEEK_DAY"

class SharedPreferencesUtils(context: Context) : LocalStorage {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("com.ixvilix.crewmobile", Context.MODE_PRIVATE)

    /**
     * Created once and reused; every method that puts also commits, so no change is left pending
     * on it between calls.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * Types other than String, Long and Boolean are stored as their toString text, so an Int 5 is
     * read back as "5" through retrieveString; a null value reaches putString as null, which
     * removes the key.
     */
    override fun store(key: String, value: Any?) {
        if (value is String)
            storeStringObject(key, value)
        else if (value is Long)
            storeLongObject(key, value)
        else if (value is Boolean)
            storeBooleanObject(key, value)
        else storeStringObject(key, value?.toString())
    }

    override fun retrieveString(key: String): String? {
        return retrieveStringObject(key)
    }

    override fun retrieveBoolean(key: String, default: Boolean): Boolean {
        return retrieveBooleanObject(key, default)
    }

    /**
     * Writes an empty string instead of removing the key, so retrieveString returns "" afterwards,
     * not null.
     */
    override fun clearString(key: String) {
        clearStringObject(key)
    }

    /**
     * Writes 0 instead of removing the key, so a later read sees 0 and not the reader's default.
     */
    override fun clearLong(key: String) {
        clearLongObject(key)
    }

    private fun retrieveStringObject(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    private fun storeStringObject(key: String, value: String?) {
        editor.putString(key, value)
        editor.commit()
    }

    private fun storeLongObject(key: String, value: Long) {
        editor.putLong(key, value)
        editor.commit()
    }

    private fun clearLongObject(key: String) {
        editor.putLong(key, 0)
        editor.commit()
    }

    private fun clearStringObject(key: String) {
        editor.putString(key, "")
        editor.commit()
    }

    /**
     * Defaults to false, so a carried-over boolean that was never set is saved back as false.
     */
    private fun retrieveBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    private fun retrieveBooleanObject(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    private fun storeBooleanObject(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    /**
     * Editor.clear is applied before the puts when the editor commits, whatever the call order, so
     * the values put in this chain survive the wipe; a retained string that was absent is put as
     * null and stays absent.
     */
    override fun clearUserFields() {

        // Keep the device-level settings and clear everything else
        editor.putBoolean("FIRST_RUN", retrieveBoolean("FIRST_RUN"))
            .putString(
                "FINGERPRINT_ABILITY",
                retrieveString(
                    "FINGERPRINT_ABILITY"
                )
            )
            .putBoolean(
                "SHARED_PREFS_USE_FINGERPRINT",
                retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT")
            )
            .putString("245234654sd87dfg8sdfhfasd7", retrieveString("245234654sd87dfg8sdfhfasd7"))
            .putString("SHARED_PREFS_STAFF_NUMBER", retrieveString("SHARED_PREFS_STAFF_NUMBER"))
            .putString(
                "SHARED_PREFS_START_WEEK_DAY",
                retrieveStringObject("SHARED_PREFS_START_WEEK_DAY")
            )
            .clear()
            .commit()

        /** Update the shared preferences pertaining to the widgets
         * regarding the user being logged out
         * */

        store("SHARED_PREFS_NEAREST_ACTIVITY_TYPE", "NOT_SET")
        // These widget keys are written in separate commits after the wipe, so they make up the
        // logged-out state that the widgets read.
        storeBooleanObject("SHARED_PREFS_WIDGET_USER_LOGGED_OUT", true)
        // Storing the now time as the last time widgets were updated
        store("SHARED_PREFS_LAST_UPDATED_INFO_FOR_WIDGET", DataUtil.getTime(Date()))
        // Cleared keys end up holding empty strings and zeros rather than being missing, so
        // readers see blank values instead of their defaults.
        clearString("SHARED_PREFS_NEAREST_ACTIVITY_DATETIME")
        clearString("SHARED_ACTIVITY_ID_FOR_CHECKIN")
        clearLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_OPEN_AT")
        clearLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_LATE_AT")
        // Clear the flags of the nearest activity
        store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_TIME", false)
        store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_STATUS", false)
        store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE", false)
        clearString("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME")
    }

}
