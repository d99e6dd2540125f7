package com.ixvilix.crewmobile.ui.components.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.NetworkUtils

/**
 * Registered by the application for the system's connectivity changes. Each change is passed on
 * inside the app as a NETWORK_STATE broadcast that says whether a connection is up, which every
 * registered LocalNetworkStateReceiver then hands to its screen.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val networkState = Intent(Constants.INTENT_FILTER_NETWORK_STATE_RECEIVER.getAction(0))
        // Kept inside the app, so receivers registered as not exported get it.
        networkState.setPackage(context.packageName)
        networkState.putExtra(EXTRA_IS_CONNECTED, NetworkUtils.isConnectingToInternet(context))
        context.sendBroadcast(networkState)
    }

    companion object {
        const val EXTRA_IS_CONNECTED = "com.ixvilix.crewmobile.ui.components.receivers.EXTRA_IS_CONNECTED"
    }
}
