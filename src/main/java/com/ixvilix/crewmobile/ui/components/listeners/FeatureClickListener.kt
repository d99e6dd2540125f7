/*
 * Reports a tapped feature by name together with whether it is active.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface FeatureClickListener {
    fun featureClicked(feature: String, isActive: Boolean)
}
