/*
 * View contract for the notifications screen that fills dialogs for broadcasts or notifications
 * and swaps between notification and inbox-history fragments.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView

interface INotificationsActivityView : BaseView {
    fun populateDialogForBroadcasts()
    fun populateDialogForNotifications()
    fun setNotificationsFragment()
    fun setInboxHistoryFragment()
    fun showDialogIfNotShowing()
    fun finishActivity()
}
