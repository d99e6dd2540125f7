/*
 * Inbox presenter with a single operation for fetching inbox items.
 */
package com.ixvilix.crewmobile.contracts.presenters

import com.ixvilix.crewmobile.base.BasePresenter

interface IInboxPresenter : BasePresenter {
    fun fetchInboxItems()
}
