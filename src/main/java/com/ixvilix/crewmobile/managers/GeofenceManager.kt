/*
 * Decides whether the device is within a configured radius of the start airport of the upcoming
 * check activity, and reacts when it crosses that radius. GeofenceManager resolves the airport's
 * coordinates and picks a user location, taken from its own cache, from the application or from
 * the location provider. It measures the distance between the two and compares it with a
 * per-airport radius. Location fixes arrive through updateLocationFromBackgroundService, which
 * enqueues a one-time notification on entry and posts a sticky event on exit.
 * checkIfLocationUpdateShouldBeRunning supplies the activity and the notification-flag holder, and
 * starts or stops the foreground LocationService.
 */
package com.ixvilix.crewmobile.managers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.INotificationSentChangeable
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.events.GeofenceCheckinAvailableEvent
import com.ixvilix.crewmobile.services.LocalLocationNotification
import com.ixvilix.crewmobile.services.LocationService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.Constants
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Coordinates normalised: longitude wrapped into [-180, 180), latitude clamped to [-90, 90]
private class LatLng(lat: Double, lng: Double) {
    /**
     * A longitude outside the range is shifted by whole turns, e.g. 190 gives ((10 % 360) + 360) %
     * 360 - 180 = -170.
     */
    val longitude: Double = if (-180 <= lng && lng < 180) lng else ((lng - 180) % 360 + 360) % 360 - 180
    val latitude: Double = lat.coerceIn(-90.0..90.0)

}

class GeofenceManager(private val mContext: Context) : KoinComponent {

    private val app: CrewMobileApplication by inject()

    private var notifChangeable: INotificationSentChangeable? = null
    private var checkActivity: ActivityCheck? = null

    private fun getAirportModel(airportCode: String): AirportModel? {
        return AirportsParser.getAppropriateAirport(airportCode, mContext)
    }

    /**
     * The check activity is derived only when the application has a next activity with a local
     * start time. Otherwise it stays null, and location updates do nothing until
     * checkIfLocationUpdateShouldBeRunning supplies one.
     */
    init {
        val nextAvailableActivity: ActivityBase? = app.nextAvailableActivity

        if (nextAvailableActivity != null && nextAvailableActivity.startTimeLocal != null) {
            checkActivity = CheckInUtils.getCheckInActivity(
                nextAvailableActivity, schedule = app.schedule
            )
        }
    }

    private var lastKnownLocation: Location? = null


    /**
     * Enqueues a single LocalLocationNotification work request that runs about one second later
     * and receives the airport code under "AIRPORT_CODE_KEY".
     */
    fun scheduleOneTimeNotification(airportCode: String) {
        Log.d("NOTIFY_LOCATION", "Triggered")
        val workData = workDataOf(
            "AIRPORT_CODE_KEY" to airportCode
        )

        val notificationWorkRequest: WorkRequest = OneTimeWorkRequestBuilder<LocalLocationNotification>()
            .setInitialDelay(1000, TimeUnit.MILLISECONDS)
            .setInputData(workData)
            .build()

        WorkManager.getInstance(mContext)
            .enqueue(notificationWorkRequest)

    }

    private fun getAirportLocation(airportModel: AirportModel?): LatLng? {
        return if (airportModel == null) {
            null
        } else {
            LatLng(airportModel.latitude, airportModel.longitude)
        }
    }

    /**
     * Location.distanceBetween writes the distance in meters into results[0]. The result is null
     * when the airport has no coordinates.
     */
    private fun getDistanceInMetersBetween(airportLngLocation: LatLng?, userLngLocation: LatLng): Float? {
        return airportLngLocation?.let {
            val results = FloatArray(1).apply {
                Location.distanceBetween(
                    airportLngLocation.latitude,
                    airportLngLocation.longitude,
                    userLngLocation.latitude,
                    userLngLocation.longitude,
                    this
                )
            }
            results[0]
        }
    }

    @SuppressLint("MissingPermission")
    fun checkIfAirportIsInRange(airportCode: String): Boolean {
        // An airport code that resolves to no model is reported as in range without checking any
        // location.
        val airportModel: AirportModel? = getAirportModel(airportCode) ?: return true
        val airportLngLocation: LatLng? = getAirportLocation(airportModel)

        val locationManager = (mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is preferred, and the network provider is used only when GPS is disabled.
        val locationProvider: String = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }

        // A cached location is reused. It is replaced only through
        // updateLocationFromBackgroundService, not by later calls here.
        if (lastKnownLocation == null) {
            lastKnownLocation = try {
                (mContext.applicationContext as CrewMobileApplication).lastKnownLocation
            } catch (e: NullPointerException) {
                // Reached only if reading the application's stored location throws a
                // NullPointerException.
                locationManager.getLastKnownLocation(locationProvider)
            }
        }

        lastKnownLocation?.let { location ->
            val userLngLocation = LatLng(location.latitude, location.longitude)

            getDistanceInMetersBetween(airportLngLocation, userLngLocation)?.let { distance: Float ->
                return distance < getAirportRadius(airportCode)
            }
        }
        // Reached when no user location is known or the airport has no coordinates.
        return false
    }

    /**
     * Stores the activity and flag holder that updateLocationFromBackgroundService reads, so it
     * should be called before updates are expected to notify.
     */
    fun checkIfLocationUpdateShouldBeRunning(
        prevLocationShouldBeRunning: Boolean,
        checkActivity: ActivityCheck,
        notificationSent: INotificationSentChangeable
    ) {
        this.checkActivity = checkActivity
        this.notifChangeable = notificationSent
        when (prevLocationShouldBeRunning) {
            true -> startLocationUpdates()
            false -> removeLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        if (!LocationService.isServiceStarted) {
            ContextCompat.startForegroundService(
                CrewMobileApplication.context,
                Intent(CrewMobileApplication.context, LocationService::class.java)
            )
        }
    }

    fun removeLocationUpdates() {
        if (LocationService.isServiceStarted) {
            val intent = Intent(CrewMobileApplication.context, LocationService::class.java)
            intent.action = "StopService"
            ContextCompat.startForegroundService(CrewMobileApplication.context, intent)
        }

    }

    /**
     * The lookup order is the airport's own entry, then the "default" entry, then
     * Constants.GEOFENCE_RADIUS_IN_METERS. For example, an unlisted code with "default" set to 500
     * gives 500f. Any exception also falls back to the constant.
     */
    private fun getAirportRadius(airportCode: String): Float {
        return try {
            val airportsRadii = ConfigFileUtils.airportsRadii
            val airportRadius: Float? = if (airportsRadii.containsKey(airportCode)) {
                airportsRadii[airportCode]?.toFloat()
            } else {
                airportsRadii["default"]?.toFloat()
            }

            airportRadius ?: Constants.GEOFENCE_RADIUS_IN_METERS
        } catch (e: Exception) {
            e.printStackTrace()
            Constants.GEOFENCE_RADIUS_IN_METERS
        }
    }

    /**
     * The sent flag is read from checkActivity but written through notifChangeable. An entry
     * therefore notifies once, until an exit clears the flag and posts
     * GeofenceCheckinAvailableEvent. Being in range with the flag already set, or out of range
     * with it unset, does nothing.
     */
    fun updateLocationFromBackgroundService(location: Location) {
        lastKnownLocation = location
        checkActivity?.let { activity ->
            val isInRangeOfAirport = checkIfAirportIsInRange(activity.startAirportCode)
            if (isInRangeOfAirport &&
                checkActivity?.notificationForEnteringTheRadiusWasSent == false) {
                scheduleOneTimeNotification(activity.startAirportCode)
                notifChangeable?.setNotificationWasSent(true)
                return
            }
            if (!checkIfAirportIsInRange((activity.startAirportCode)) &&
                    checkActivity?.notificationForEnteringTheRadiusWasSent == true)
            {
                if (notifChangeable != null) {
                    notifChangeable?.setNotificationWasSent(false)
                }
                app.eventBus.postSticky(GeofenceCheckinAvailableEvent())
            }
        }
    }
}
