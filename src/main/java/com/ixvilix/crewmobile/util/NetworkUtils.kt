package com.ixvilix.crewmobile.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True while the active network is connected or connecting. A null context, or a device
     * without a connectivity service, counts as offline.
     */
    @Suppress("DEPRECATION")
    fun isConnectingToInternet(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
