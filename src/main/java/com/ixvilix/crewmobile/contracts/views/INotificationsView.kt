/*
 * View contract that enables or disables tabs and shows critical or broadcast tabs.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView

interface INotificationsView : BaseView {
    fun enableTabs()
    fun disableTabs()
    fun setNotifications20Fragment()
    fun showCriticalTab()
    fun showBroadcastsTab()
}
