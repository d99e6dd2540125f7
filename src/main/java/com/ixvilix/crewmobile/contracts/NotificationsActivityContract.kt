/*
 * Groups the notifications screen's view and presenter types, each an empty sub-interface of an
 * interface from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.INotificationsActivityPresenter
import com.ixvilix.crewmobile.contracts.views.INotificationsActivityView

interface NotificationsActivityContract {

    interface View : INotificationsActivityView

    interface Presenter : INotificationsActivityPresenter
}
