/*
 * Declares a single callback for cancelling a network error popup.
 */
package com.ixvilix.crewmobile.mvvm.callbacks

interface NetworkErrorClickable {
    fun cancelNetworkErrorPopup()
}
