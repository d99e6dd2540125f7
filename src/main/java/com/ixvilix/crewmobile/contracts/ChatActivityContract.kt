/*
 * Groups the chat screen's view and presenter types, each adding nothing to the imported interface
 * it extends.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IChatActivityPresenter
import com.ixvilix.crewmobile.contracts.views.IChatActivityView

interface ChatActivityContract {

    interface View : IChatActivityView

    interface Presenter : IChatActivityPresenter
}
