/*
 * Fixed set of actions on a swap, with a NOT_SET value.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

enum class ActionOnSwap {
    REJECT,
    REJECT_ALL,
    ACCEPT,
    CANCEL,
    RESUME,
    PAUSE,
    REMOVE,
    NOT_SET
}
