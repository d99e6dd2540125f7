/*
 * Login screen presenter observing a lifecycle: password, fingerprint and forgot-password clicks,
 * login with a received cookie, and navigation home.
 */
package com.ixvilix.crewmobile.contracts.presenters

import android.app.Activity

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface ILoginActivityPresenter : BasePresenter, LifecycleObserver {
    fun loginClicked()
    fun fingerprintLoginClicked()
    fun forgotPasswordClicked()
    fun goToHomePage()
    fun loginWithRecievedCookie(cookieName: String?, cookieValue: String?)
    /**
     * Unlike its sibling members, this check needs the Activity passed in.
     */
    fun checkBiometricsAuthentication(activity: Activity)
    fun checkIfFingerprintButtonShouldBeShown()
    fun checkIfAllParsedAndFinishActivity()
}
