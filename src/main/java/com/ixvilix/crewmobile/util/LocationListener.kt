/*
 * Callback contract through which an implementer receives a Location via onLocationChanged.
 */
package com.ixvilix.crewmobile.util

import android.location.Location

interface LocationListener {
    fun onLocationChanged(location : Location)
}
