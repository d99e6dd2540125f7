/*
 * Names the notifications list view and presenter pair; both nested interfaces only extend the
 * imported interfaces.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.INotificationsPresenter
import com.ixvilix.crewmobile.contracts.views.INotificationsView

interface NotificationsFragmentContract {

    interface View : INotificationsView

    interface Presenter : INotificationsPresenter
}
