/*
 * Event details presenter observing a lifecycle that loads an event and handles check-in clicks.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter

interface IGenericDetailsFragmentPresenter : BasePresenter, LifecycleObserver {
    fun loadAppropriateEvent()
    fun checkInClicked()
}
