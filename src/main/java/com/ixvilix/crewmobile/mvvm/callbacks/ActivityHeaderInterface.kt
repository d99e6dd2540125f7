/*
 * Exposes a nullable header text and a back-arrow click handler.
 */
package com.ixvilix.crewmobile.mvvm.callbacks

interface ActivityHeaderInterface {
    val header: String?
    fun backArrowClicked()
}
