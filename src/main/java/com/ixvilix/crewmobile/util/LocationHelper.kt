package com.ixvilix.crewmobile.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

class LocationHelper {

    /**
     * Registers for location updates from GPS, or from the network provider when GPS is off, and
     * passes each fix to listener on the main thread. Without the location permission nothing is
     * registered. The listener registered by an earlier call is removed first.
     */
    @SuppressLint("MissingPermission")
    fun startListeningUserLocation(context: Context, listener: LocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
        stopListeningUserLocation()
        try {
            val platformListener = object : android.location.LocationListener {
                override fun onLocationChanged(location: Location) {
                    listener.onLocationChanged(location)
                }
            }
            locationManager.requestLocationUpdates(
                provider,
                MIN_TIME_BETWEEN_UPDATES_MS,
                MIN_DISTANCE_BETWEEN_UPDATES_M,
                platformListener,
                Looper.getMainLooper()
            )
            registeredManager = locationManager
            registeredListener = platformListener
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            // The provider does not exist on this device.
            e.printStackTrace()
        }
    }

    /**
     * Removes the listener registered by the last start, if any.
     */
    fun stopListeningUserLocation() {
        registeredListener?.let { registeredManager?.removeUpdates(it) }
        registeredListener = null
        registeredManager = null
    }

    private companion object {
        const val MIN_TIME_BETWEEN_UPDATES_MS = 60_000L
        const val MIN_DISTANCE_BETWEEN_UPDATES_M = 50f

        // Shared by all instances: each start command makes a new LocationHelper, and the
        // listener it registered before must still be removed.
        var registeredManager: LocationManager? = null
        var registeredListener: android.location.LocationListener? = null
    }
}
