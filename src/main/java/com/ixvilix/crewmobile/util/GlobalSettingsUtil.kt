/*
 * Decides whether the screen must be recreated after settings change, and applies the pending
 * changes while it checks. Three checks each consume a one-shot signal: a queued week start day in
 * LocalStorage, a display-mode flag on the application object, and a dashboard-changed flag in
 * LocalStorage. Two separate helpers compare Constants.API_VERSION with a remote version string
 * using semantic versioning.
 */
package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import net.swiftzer.semver.SemVer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object GlobalSettingsUtil : KoinComponent {

    private val prefs: LocalStorage by inject()

    /**
     * Checks run in order and || stops at the first true, so when the calendar check fires, the
     * display and dashboard flags stay set until a later call consumes them.
     */
    fun checkForRecreationAndApplySettingsIfNeeded(fromBackdoor: Boolean): Boolean {
        return checkIfCalendarSettingsShouldBeApplied(fromBackdoor) ||
            checkIfDisplaySettingsShouldBeApplied() ||
            checkIfDashboardConfigurationHasChanged()
    }


    private fun checkIfDisplaySettingsShouldBeApplied(): Boolean = CrewMobileApplication.application
        .run {
            // Anything but true counts as no change; a true flag is reset so that it triggers only
            // once.
            val applyDisplaySettings = if (displayModeShouldBeApplied == true) {
                displayModeShouldBeApplied = false
                true
            } else false

            applyDisplaySettings
        }

    private fun checkIfCalendarSettingsShouldBeApplied(fromBackdoor: Boolean): Boolean {
        var areCalendarDefinitionsChanged = false

        // A non-empty queued value is copied to the active key. It is removed only for backdoor
        // calls, so otherwise every call returns true while the value stays queued.
        if (!prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET").isNullOrEmpty()) {
            prefs.store(
                "SHARED_PREFS_START_WEEK_DAY",
                prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY_SET")
            )
            if (fromBackdoor) {
                prefs.clearString("SHARED_PREFS_START_WEEK_DAY_SET")
            }
            areCalendarDefinitionsChanged = true
        }

        return areCalendarDefinitionsChanged
    }

    private fun checkIfDashboardConfigurationHasChanged(): Boolean {
        val hasDashboardConfigChanged =
            prefs.retrieveBoolean("SHARED_PREFS_DASHBOARD_CONFIG_CHANGED")
        if (hasDashboardConfigChanged) {
            prefs.store("SHARED_PREFS_DASHBOARD_CONFIG_CHANGED", false)
        }

        return hasDashboardConfigChanged
    }

    fun isApiVersionBiggerThanOrEqual(version: String): Boolean {
        return SemVer.parse(Constants.API_VERSION).let { semVerCurrent ->
            var semverRemote = SemVer.parse(version)
            // Adds the local pre-release tag to a plain remote version so that the tag alone does
            // not rank the local version lower: local 2.1.0-beta against remote 2.1.0 compares
            // 2.1.0-beta with 2.1.0-beta, which is equal, so the result is true.
            if (semVerCurrent.preRelease != null && semverRemote.preRelease == null) {
                semverRemote = SemVer.parse("$version-${semVerCurrent.preRelease}")
            }
            semVerCurrent.compareTo(semverRemote) == 1 || semVerCurrent.compareTo(semverRemote) == 0
        }
    }

    fun isApiVersionLessThanOrEqual(version: String): Boolean {
        return SemVer.parse(Constants.API_VERSION).let { semVerCurrent ->
            var semverRemote = SemVer.parse(version)
            if (semVerCurrent.preRelease != null && semverRemote.preRelease == null) {
                semverRemote = SemVer.parse("$version-${semVerCurrent.preRelease}")
            }
            semVerCurrent.compareTo(semverRemote) == -1 || semVerCurrent.compareTo(semverRemote) == 0
        }
    }

}
