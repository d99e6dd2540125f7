/*
 * Callbacks for showing an error message, starting login, and hiding the error layout.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface ErrorListener {
    fun handleError(error: String, isAttendanceHistory: Boolean)
    fun doLogin()
    fun hideErrorLayout()
}
