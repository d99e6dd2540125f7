package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

/**
 * Settings presenter observing a lifecycle that checks biometrics, positions the touch ID switch
 * and handles switching or disabling it.
 */
interface ISettingsContractPresenter : BasePresenter, LifecycleObserver {
    fun checkBiometricsAuthentication()
    fun setProperTouchIDSwitchPosition()
    fun touchIdSwitched(isChecked: Boolean)
    fun handleDisableTouchID()
}
