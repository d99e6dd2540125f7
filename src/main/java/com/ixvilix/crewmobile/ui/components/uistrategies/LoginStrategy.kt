/*
 * Common contract through which a screen triggers a login and frees held data.
 */
package com.ixvilix.crewmobile.ui.components.uistrategies

interface LoginStrategy {

    fun releaseData()

    fun login()
}
