/*
 * Notifications screen presenter observing a lifecycle; of its checks only
 * checkIfCriticalShouldBeAcknowledged returns a result, a Boolean, while the others return
 * nothing.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface INotificationsActivityPresenter: BasePresenter, LifecycleObserver {
    fun backButtonClicked()
    fun checkIfCriticalShouldBeAcknowledged(): Boolean
    fun checkWhatShouldBeAcknowledged()
    fun checkIfCriticalOrHistoryShouldBeLoaded()
}
