/*
 * Profile screen presenter observing a lifecycle: sign-out split into a click and a proceed step,
 * profile image handling, permission and expiry checks, and profile data that may be null.
 */
package com.ixvilix.crewmobile.contracts.presenters

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.profile.Profile

interface IProfilePresenter : BasePresenter, LifecycleObserver {
    fun signOutClicked()
    fun profileImageClicked(checkCameraPermission: Boolean, activity: Activity, fragment: Fragment?)
    fun proceedWithSignOut()
    fun getProfileData(): Profile?
    fun checkRecenciesPermissions()
    fun checkStatisticsPermissions()
    fun checkExpiring()
    /**
     * These two signatures match the Activity and Fragment callbacks of the same names, so the
     * host forwards those results here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
