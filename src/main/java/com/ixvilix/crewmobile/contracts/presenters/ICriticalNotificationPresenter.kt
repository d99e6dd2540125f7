/*
 * Presenter for critical notifications, attachable to a lifecycle, offering an acknowledgement
 * check and an emptiness check.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface ICriticalNotificationPresenter: BasePresenter, LifecycleObserver {
    fun checkIfBroadcastsShouldBeAcknowledged()
    fun checkIfNotificationsEmpty()
}
