/*
 * Extends the broadcast notifications presenter with one extra operation for clearing broadcasts.
 */
package com.ixvilix.crewmobile.contracts

interface AcknowledgeBroadcastDialogFragmentContract {

    interface Presenter : BroadcastNotificationsContract.Presenter {
        fun clearBroadcasts()
    }
}
