/*
 * Decides, from application notification state and the broadcasts parser, how the notifications
 * screen behaves. This covers blocking back navigation, choosing which acknowledgment dialog to
 * fill and choosing between the critical notifications fragment and the inbox history fragment.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.NotificationsActivityContract

open class NotificationsActivityPresenter(context: Context,view: NotificationsActivityContract.View) : BasePresenterImplementation<NotificationsActivityContract.View>(context), NotificationsActivityContract.Presenter {



    init {
        this.view = view
        onCreatePresenter()
    }

    override fun backButtonClicked() {
        // While critical notifications are present, back shows a dialog instead of closing the
        // screen.
        if (isCriticalNotificationsPresent()) {
            view?.showDialogIfNotShowing()
        } else {
            view?.finishActivity()
        }
    }

    override fun checkWhatShouldBeAcknowledged() {
        // The broadcast dialog is chosen only when broadcasts await acknowledgment and the
        // notifications exist and do not require it. Null notifications make the comparison false,
        // so the notifications dialog is used.
        if (broadcastsParser.isBroadcastsToAcknowledgePresent && mApplication?.notifications?.isRequireAcknowledge == false) {
            view?.populateDialogForBroadcasts()
        } else {
            view?.populateDialogForNotifications()
        }
    }

    override fun checkIfCriticalShouldBeAcknowledged(): Boolean {
        return isCriticalNotificationsPresent()
    }

    private fun isCriticalNotificationsPresent(): Boolean {
        // With no application instance, no critical notifications are assumed.
        return mApplication?.isCriticalPresent() ?: false
    }

    override fun checkIfCriticalOrHistoryShouldBeLoaded() {
        if (isCriticalNotificationsPresent()) {
            view?.setNotificationsFragment()
        } else {
            view?.setInboxHistoryFragment()
        }
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // Cleared after the base teardown so later calls reach no view.
        view = null
    }
}
