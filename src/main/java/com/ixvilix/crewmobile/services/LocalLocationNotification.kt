/*
 * A WorkManager worker that posts one local notification. Its title is a string resource formatted
 * with the airport code from the input data. doWork builds the message and the tap target, creates
 * the high-importance channel on Android O and later when missing, and posts the notification
 * under a random ID. The tap target depends on app state, and choosing it may post a sticky
 * check-in event. Any exception makes the work return failure, so no retry is requested.
 */
package com.ixvilix.crewmobile.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.events.GeofenceCheckinAvailableEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlin.random.Random

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocalLocationNotification(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), KoinComponent {
    /**
     * Injected through Koin and read by createPendingIntent for the profile and event bus, while
     * the background check uses the static CrewMobileApplication.application.
     */
    val app: CrewMobileApplication by inject()
    private val CHANNEL_ID = "channel_01"
    private val channelTitle = "Location Update"

    override fun doWork(): Result {
        return try {
            // A missing key yields null, which is still passed to the format string.
            val airportCode = inputData.getString("AIRPORT_CODE_KEY")

            val msg: String = context.getString(R.string.geofence_transition_entered, airportCode)

            //Vibration
            val vibration: LongArray = longArrayOf(1000, 1000, 1000)

            val pendingIntent: PendingIntent? = createPendingIntent()

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Create the notification

            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    val notificationChannel = NotificationChannel(CHANNEL_ID,
                        channelTitle,
                        NotificationManager.IMPORTANCE_HIGH)
                    notificationChannel.enableVibration(true)
                    notificationChannel.vibrationPattern = vibration
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                NotificationCompat.Builder(context, CHANNEL_ID)
            } else {
                // Below O there are no channels, so this builder relies on the priority, sound and
                // vibration set in prepareNotification.
                NotificationCompat.Builder(context)
            }

            prepareNotification(builder, msg, pendingIntent, vibration)

            NotificationManagerCompat.from(context)
                .notify(Random.nextInt(), builder.build())

            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    /**
     * Mutates and returns the same builder; doWork ignores the result and builds from its own
     * reference.
     */
    private fun prepareNotification(
        builder: NotificationCompat.Builder,
        msg: String?,
        pendingIntent: PendingIntent?,
        vibration: LongArray,
    ) = builder.setContentTitle(msg)
        .setSmallIcon(R.drawable.ic_push_notification)
        .setContentText(context.getString(R.string.geofence_transition_notification_text))
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setVibrate(vibration)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

    private fun createPendingIntent(): PendingIntent? {
        var notificationIntent: Intent
        val builder = TaskStackBuilder.create(context)

        val profile = app.profile
        // The splash route is taken when no profile is loaded or the app is in the background.
        // Otherwise the check-in event is posted while the intent is built, before any tap, and
        // HomeActivity is opened in a new or cleared task.
        if (profile == null || CrewMobileApplication.application.isAppInBackground) {
            notificationIntent = Intent(context, CrewMobileSplashActivity::class.java)
            builder.addParentStack(CrewMobileSplashActivity::class.java)
        } else {
            // Post check-in availability event to EventBus
            app.eventBus.postSticky(GeofenceCheckinAvailableEvent())
            notificationIntent = Intent(context, HomeActivity::class.java)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            builder.addParentStack(HomeActivity::class.java)
        }

        // addParentStack places the target's declared parent activities ahead of it, so Back walks
        // through them after the tap.
        builder.addNextIntent(notificationIntent)

        // Request code 0 with FLAG_UPDATE_CURRENT means later runs that target the same activity
        // reuse and update one PendingIntent.
        return builder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    companion object
}
