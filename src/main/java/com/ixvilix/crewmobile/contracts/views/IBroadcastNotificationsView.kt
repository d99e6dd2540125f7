/*
 * View contract a presenter drives for broadcast notifications: progress, tab enabling, listing
 * all broadcasts or those still to acknowledge, an empty state and an acknowledgement-failure
 * dialog.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.Broadcast
import java.util.ArrayList

interface IBroadcastNotificationsView : BaseView {
    fun showProgress()
    fun hideProgress()
    fun enableTabs()
    fun broadcastsAcknowledged(notToAcknowledge: ArrayList<Broadcast>)
    fun showBroadcastsToAcknowledge(broadcasts: ArrayList<Broadcast>)
    fun showBroadcasts(broadcasts: ArrayList<Broadcast>)
    fun showEmptyView()
    fun showFailedAcknowledgeDialog()
}
