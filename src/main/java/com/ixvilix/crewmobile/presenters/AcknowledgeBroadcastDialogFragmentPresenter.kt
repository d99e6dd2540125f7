/*
 * Presenter for the acknowledgement dialog that reuses the broadcast presenter's acknowledge
 * request and retry handling. It narrows display to broadcasts that still need acknowledgement.
 * When built, it registers itself on the application's event bus, so an acknowledge-click event
 * starts a request for the acknowledgeable references.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.contracts.AcknowledgeBroadcastDialogFragmentContract
import com.ixvilix.crewmobile.contracts.BroadcastNotificationsContract
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.events.BroadcastAcknowledgeClickedEvent

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe

class AcknowledgeBroadcastDialogFragmentPresenter(context: Context, view: BroadcastNotificationsContract.View) : BroadcastNotificationsPresenter<BroadcastNotificationsContract.View>(context, view), AcknowledgeBroadcastDialogFragmentContract.Presenter {

    /**
     * Registers only when not already registered, since EventBus rejects a second registration of
     * the same subscriber; with no event bus nothing is registered.
     */
    init {
        this.view = view

        mEventBus = mApplication?.eventBus
        if (mEventBus?.isRegistered(this) == false)
            mEventBus?.register(this@AcknowledgeBroadcastDialogFragmentPresenter)
    }

    override fun checkIfBroadcastsShouldBeShown() {
        broadcasts = mApplication?.broadcasts
        allAcknowledgeable = broadcastsParser.broadcastsToAcknowledge
        // Unlike the base version, a null or empty list shows nothing here instead of the empty
        // view.
        val broadcasts = broadcasts ?: return

        if (!broadcasts.isEmpty())
            chooseWhatBroadcastShouldBeShown(broadcasts)
    }

    /**
     * Ignores the passed list: only acknowledgeable broadcasts can be shown here, and
     * wasBroadcastsShown is never set.
     */
    override fun chooseWhatBroadcastShouldBeShown(broadcasts: ArrayList<Broadcast>?) {
        val allAcknowledgeable = allAcknowledgeable ?: return

        if (this.allAcknowledgeable != null && !this.allAcknowledgeable!!.isEmpty()) view?.showBroadcastsToAcknowledge(allAcknowledgeable)
    }

    /**
     * Replaces the base handler without its analytics tag; clearing retryingProcess marks the new
     * attempt as a first attempt.
     */
    @Subscribe
    override fun onEvent(broadcastAcknowledgeClickedEvent: BroadcastAcknowledgeClickedEvent) {
        acknowledgeButtonClicked(null, false)
        retryingProcess = false
    }

    /**
     * Resets both parser lists to new empty lists instead of clearing the existing ones.
     */
    override fun clearBroadcasts() {
        broadcastsParser.broadcasts = ArrayList()
        broadcastsParser.broadcastsToAcknowledge = ArrayList()
    }

}
