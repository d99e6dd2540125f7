/*
 * Names the inbox view and presenter pair; both nested interfaces only extend the imported
 * interfaces.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IInboxPresenter
import com.ixvilix.crewmobile.contracts.views.IInboxView

interface InboxFragmentContract {

    interface View : IInboxView

    interface Presenter : IInboxPresenter
}
