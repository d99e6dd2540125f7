/*
 * View contract for the login screen: the presenter reads user name and password from it and shows
 * inline, floating and snackbar messages. It also controls progress, background video and
 * fingerprint login, and can reset the UI or finish the screen.
 */
package com.ixvilix.crewmobile.contracts.views

import android.app.Activity
import android.content.Intent
import com.ixvilix.crewmobile.base.BaseView

interface ILoginActivityView : BaseView {
    fun showSnackBarMessage(message : String)
    fun getUserName(): String
    fun getPassword(): String
    fun showErrorMessage(message: String)
    fun hideErrorMessage()
    fun hideKeyBoard()
    fun showProgress()
    fun hideProgress()
    fun hideFloatingErrorMessage()
    /**
     * shouldHide comes with the message, so each call decides whether the floating message is
     * marked to hide.
     */
    fun showFloatingErrorMessage(message: String, shouldHide : Boolean)
    fun startPlayingVideo()
    fun stopPlayingVideo()
    fun showFingerprintEnableDialog()
    fun getViewActivity(): Activity
    fun getActivityIntent(): Intent
    fun resetUI()
    fun finishActivity()
    fun showFingerprintLoginButton()
    fun isDialogsShowing(): Boolean
    fun hideFingerprintLoginButton()
}
