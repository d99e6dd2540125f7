/*
 * Chat popup and badge callbacks that every screen view must provide.
 */
package com.ixvilix.crewmobile.base

interface BaseView {
    fun showChatPopup(message: String)
    fun updateChatBadge()
}
