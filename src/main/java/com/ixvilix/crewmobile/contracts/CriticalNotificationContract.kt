/*
 * Groups the critical notification view and presenter types, each an empty sub-interface of an
 * interface from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.ICriticalNotificationPresenter
import com.ixvilix.crewmobile.contracts.views.ICriticalNotificationView

interface CriticalNotificationContract {

    interface View : ICriticalNotificationView

    interface Presenter : ICriticalNotificationPresenter
}
