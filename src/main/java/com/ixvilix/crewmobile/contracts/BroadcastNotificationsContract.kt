/*
 * Groups the broadcast notifications view and presenter types, each an empty sub-interface of an
 * interface from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IBroadcastNotificationsPresenter
import com.ixvilix.crewmobile.contracts.views.IBroadcastNotificationsView

interface BroadcastNotificationsContract {

    interface View : IBroadcastNotificationsView

    interface Presenter : IBroadcastNotificationsPresenter
}
