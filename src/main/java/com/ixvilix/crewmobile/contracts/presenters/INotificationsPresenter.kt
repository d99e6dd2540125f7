/*
 * Notifications presenter deciding tab enabling, the displayed tab and the fragment to load.
 */
package com.ixvilix.crewmobile.contracts.presenters

import com.ixvilix.crewmobile.base.BasePresenter

interface INotificationsPresenter : BasePresenter{
    fun checkIfTabsShouldBeEnabled()
    fun checkWhichTabShouldBeDisplayed()
    fun checkWhatFragmentShouldBeLoaded()
}
