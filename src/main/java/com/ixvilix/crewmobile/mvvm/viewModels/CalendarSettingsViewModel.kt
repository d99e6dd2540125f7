/*
 * Keeps the calendar's chosen week start day in step with local storage. The init block fills the
 * weekday titles and loads startDayWeek. Every assignment to startDayWeek, including the one in
 * init, runs writeChangeToPreference through the observable delegate.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.util.LocalStorage

import kotlin.properties.Delegates

open class CalendarSettingsViewModel(private val mPrefs: LocalStorage) : ViewModel() {

    var days: Array<String> = arrayOf()
        private set
    /**
     * The observer runs on every assignment, even when the value does not change.
     */
    var startDayWeek: String by Delegates.observable("") { _, _, _ ->
        writeChangeToPreference()
    }

    init {
        initiateDaysArray()
    }

    private fun initiateDaysArray() {
        days = CalendarUtils.createWeekDayFullTitles().toTypedArray()
        // Prefers the user's saved day, then the default day key, then "Sunday".
        startDayWeek = if (mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET").isNullOrEmpty()) {
            mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY") ?: "Sunday"
        } else {
            mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET") ?: "Sunday"
        }
    }

    // only a day differing from the default start day is stored as the user's choice
    private fun writeChangeToPreference() {
        // If no default day is stored, any value differs from it and is saved.
        if (startDayWeek != mPrefs.retrieveString("SHARED_PREFS_START_WEEK_DAY")) {
            mPrefs.store("SHARED_PREFS_START_WEEK_DAY_SET",
                    startDayWeek)
        } else {
            mPrefs.clearString("SHARED_PREFS_START_WEEK_DAY_SET")
        }
    }
}
