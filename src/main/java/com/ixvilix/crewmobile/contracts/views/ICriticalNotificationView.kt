/*
 * View contract for critical notifications, like the broadcast view but with acknowledgement and
 * list population calls that take no arguments.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView

interface ICriticalNotificationView : BaseView {
    fun showProgress()
    fun hideProgress()
    fun enableTabs()
    fun notificationAcknowledged()
    fun populateNotificationsList()
    fun showEmptyView()
    fun showFailedAcknowledgeDialog()
}
