/*
 * Sets up the notifications fragment's tabs from the application's notifications and the
 * broadcasts parser. It locks the tabs while acknowledgment is required, picks the broadcasts or
 * critical tab, and picks the 2.0 notifications fragment when that mode is on.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.NotificationsFragmentContract
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

class NotificationsFragmentPresenter(context: Context, view: NotificationsFragmentContract.View) : BasePresenterImplementation<NotificationsFragmentContract.View>(context), NotificationsFragmentContract.Presenter {

    init {
        this.view = view
    }

    override fun checkIfTabsShouldBeEnabled() {
        mApplication?.notifications?.apply {
            if (isRequireAcknowledge) {
                view?.disableTabs()
            } else {
                view?.enableTabs()
            }
        } ?: run {
            view?.enableTabs()
        }

    }

    override fun checkWhatFragmentShouldBeLoaded() {
        // When use20 is false, no fragment is set here.
        if (CrewMobileApplication.use20()) {
            view?.setNotifications20Fragment()
        }
    }

    override fun checkWhichTabShouldBeDisplayed() {
        // The broadcasts tab needs a pending or permanent broadcast, an existing notifications
        // object and no acknowledgment requirement.
        if (broadcastsParser.isBroadcastsToAcknowledgePresent || broadcastsParser.isPermanentBroadcastPresent) {
            mApplication?.notifications?.apply {
                if (!isRequireAcknowledge) {
                    view?.showBroadcastsTab()
                    // Returning here keeps the critical tab from replacing the broadcasts tab.
                    return
                }
            }
        }

        view?.showCriticalTab()
    }
}
