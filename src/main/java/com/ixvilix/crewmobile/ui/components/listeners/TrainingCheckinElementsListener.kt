/*
 * Empty interface with no members to implement.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface TrainingCheckinElementsListener {
}
