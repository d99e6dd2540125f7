/*
 * Immutable screen state: optional raw review JSON plus a loading flag.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.google.gson.JsonObject

data class ShowOpenTimePairingDetailsState(
    val reviewResults: JsonObject? = null,
    val isLoading: Boolean = false
)
