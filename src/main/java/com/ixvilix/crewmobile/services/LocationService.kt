package com.ixvilix.crewmobile.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import com.ixvilix.crewmobile.managers.GeofenceManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.LocationHelper
import com.ixvilix.crewmobile.util.LocationListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class LocationService : Service(), KoinComponent {

    private val TAG: String = LocationService::class.java.simpleName
    /**
     * The same string is used as both the channel id and the channel name the user sees. The
     * builder below and the channel created for Oreo and above must share this id.
     */
    private val NOTIFICATION_CHANNEL_ID: String = "Location is being used"

    val app: CrewMobileApplication by inject()
    val geofenceManager: GeofenceManager by inject()

    override fun onCreate() {
        super.onCreate()
        // This is set when the service is created and cleared when it is destroyed; the private
        // setter keeps other classes from changing it.
        isServiceStarted = true

        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(false)
                // TODO: Determine which icon we should be using here
                .setSmallIcon(R.drawable.ic_push_notification)

        // Below API 26 no channel is created and startForeground is never called, so the service
        // runs as an ordinary started service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // TODO: Determine if this is the final notification
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            notificationChannel.description = "CAE Crew Access is using your location"
            // Passing null makes the channel silent, so location updates never play a sound.
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
            // Oreo and above need this notification to run in the foreground
            startForeground(1, notificationBuilder.build())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(intent != null) {
            // TODO: Do we need a broadcast receiver for this?
            if (intent.action == "StopService") {
                LocationHelper().stopListeningUserLocation()
                stopForeground(true)
                stopSelfResult(startId)
                return Service.START_NOT_STICKY
            }

            val locationHelper = LocationHelper()
            // Every start command with a non-null intent, other than a stop, registers a listener
            // through a new LocationHelper, which removes the one registered before.
            locationHelper.startListeningUserLocation(this, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // The location is stored in the companion object, so other code can read it
                    // without a service reference.
                    mLocation = location
                    mLocation?.let {
                        geofenceManager.updateLocationFromBackgroundService(it)
                        app.lastKnownLocation = it
                    }
                }
            })
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only on the next explicit start.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        // However the service was stopped, its listener goes with it, and the next start runs again.
        LocationHelper().stopListeningUserLocation()
        isServiceStarted = false
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopForeground(true)
        stopSelf()
        Process.killProcess(Process.myPid())
        System.exit(1)
        onDestroy()
    }

    /**
     * This is a started-only service, so returning null refuses every bind request.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        var mLocation: Location? = null
        var isServiceStarted = false
            private set
    }
}
