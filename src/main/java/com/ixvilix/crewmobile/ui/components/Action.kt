/*
 * Lists the four actions a caller can take: reject, remove, pause and resume.
 */
package com.ixvilix.crewmobile.ui.components

enum class Action {
    REJECT, REMOVE, PAUSE, RESUME
}
