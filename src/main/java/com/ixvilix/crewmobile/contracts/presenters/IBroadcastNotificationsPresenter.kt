/*
 * Presenter for broadcast notifications that, as a LifecycleObserver, can be attached to a
 * lifecycle and exposes two checks.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface IBroadcastNotificationsPresenter : BasePresenter, LifecycleObserver {
    fun checkIfNotificationsShouldBeAcknowledged()
    fun checkIfBroadcastsShouldBeShown()
}
