/*
 * Defines what a pairing row holder provides to its layout: the display strings, the visibility
 * flag and the drawables the row reads, plus handlers for its menu and its drop, swap and add
 * actions.
 */
package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

import android.graphics.drawable.Drawable

interface IPairingViewHolder {
    fun menuVisibility(): Int
    fun pairingTime(): String
    fun pairingDates(): String
    fun dropAvailability(): Drawable
    fun swapAvailability(): Drawable
    fun backgroundAvailability(): Drawable
    fun onMenuClicked()
    fun onDropClick()
    fun onSwapClick()
    fun onAddClick()
}
