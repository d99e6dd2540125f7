/*
 * View contract for the inbox list, with progress, empty and fetch-error states.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.inbox.InboxItem
import java.util.LinkedHashMap

interface IInboxView : BaseView {
    fun showProgress()
    fun hideProgress()
    /**
     * Each InboxItem key maps to its Notifications, and LinkedHashMap keeps the caller's insertion
     * order.
     */
    fun populateList(items: LinkedHashMap<InboxItem, Notifications>)
    fun showEmptyView()
    fun showErrorInFetchingNotifications()
}
