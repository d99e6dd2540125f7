/*
 * Display settings presenter observing a lifecycle: receives both dark-mode switch states as
 * booleans and sets up the view.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface IDisplaySettingsContractPresenter : BasePresenter, LifecycleObserver{
    fun autoDarkModeSwitched(isChecked: Boolean)
    fun enterDarkModeSwitched(isChecked: Boolean)
    fun initiateView()
}
