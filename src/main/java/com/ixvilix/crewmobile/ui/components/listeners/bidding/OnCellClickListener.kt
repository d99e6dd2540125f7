/*
 * Reports a cell tap with a swipe-direction flag and an optional date string.
 */
package com.ixvilix.crewmobile.ui.components.listeners.bidding

interface OnCellClickListener {
    fun onCellClick(isRightSwipe: Boolean, date: String?)
}
