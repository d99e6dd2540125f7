/*
 * Reports a cancel tap with the item's index and an item count.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface RequestActionsListener {
    fun cancelClick(index: Int, itemCount: Int)
}
