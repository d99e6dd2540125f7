/*
 * Names the chat list view and presenter pair; both nested interfaces only extend the imported
 * interfaces.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IChatListPresenter
import com.ixvilix.crewmobile.contracts.views.IChatListView

interface ChatListFragmentContract {

    interface View : IChatListView

    interface Presenter : IChatListPresenter
}
