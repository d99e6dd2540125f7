/*
 * Receives Firebase Cloud Messaging traffic and turns data messages into one high-priority
 * notification. A new token is posted as a sticky event on the application's event bus. For a data
 * message the payload map is wrapped in a JSONObject. If a profile is loaded, the type field is
 * mapped to a PushEventType, posted as a sticky event and used to pick the destination activity
 * and page; otherwise a tap opens the splash screen. The notification is always shown under ID 0
 * on the CriticalNotification channel, which is created on Android O and later when absent.
 */
package com.ixvilix.crewmobile.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.events.GCMNotificationReceivedEvent
import com.ixvilix.crewmobile.events.GCMTokenRefreshedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.json.JSONObject

class CrewMobileMessagingService : FirebaseMessagingService() {

    /**
     * Shared by every notification and by the channel; Android reads it as a delay, then
     * alternating on and off durations in milliseconds, so this waits 1 s, vibrates 1 s, then
     * stays off 1 s.
     */
    private val vibrationPattern = longArrayOf(1000, 1000, 1000)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(CrewMobileMessagingService::class.java.simpleName, "onNewToken: $token")

        handleRefreshedToken(token)
    }

    /**
     * Handle the refreshed GCM token.
     */
    private fun handleRefreshedToken(token: String) {
        // Send new GCM token to EventBus
        (application as CrewMobileApplication).eventBus.postSticky(GCMTokenRefreshedEvent(token))
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(CrewMobileMessagingService::class.java.simpleName, "Data Payload: ${remoteMessage.data}")
            // Any exception from parsing or handling, including a missing message key, is only
            // logged, and the message is dropped without a notification.
            try {
                handleDataMessage(JSONObject(remoteMessage.data))
            } catch (e: Exception) {
                Log.e(CrewMobileMessagingService::class.java.simpleName, "Exception: ${e.message}")
            }
        }
    }

    /**
     * Handle the data message.
     *
     * @param messageData JSONObject with all the message data.
     */
    private fun handleDataMessage(messageData: JSONObject) {
        val application = application as CrewMobileApplication
        val profile = application.profile

        val notificationIntent: Intent = if (profile != null) {
            // optString gives an empty string when type is absent, and valueOf rejects it with
            // IllegalArgumentException, so a missing or unrecognised type becomes NONE.
            val pushEventTypeStr = messageData.optString("type")
            val eventType: PushEventType = try {
                PushEventType.valueOf(pushEventTypeStr)
            } catch (e: IllegalArgumentException) {
                PushEventType.NONE
            }

            // Send push notification event to EventBus
            application.eventBus.postSticky(GCMNotificationReceivedEvent(eventType))

            // The event is posted at receipt, before the intent is chosen, so subscribers learn of
            // the push whether or not the notification is ever tapped.
            getIntentToRedirectTo(messageData, eventType)
        } else {
            // Without a loaded profile no event is posted and the type is ignored.
            Intent(this, CrewMobileSplashActivity::class.java)
        }

        // If the target activity is already in the task, the activities above it are finished and
        // the existing instance receives the intent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // getString throws when message is missing; by then the sticky event has already gone out,
        // so the event is delivered but no notification appears.
        val message = messageData.getString("message")

        sendNotification(message, notificationIntent)
    }

    private fun sendNotification(messageBody: String, intent: Intent) {
        val notification = prepareNotification(messageBody, intent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O, and there a notification needs its channel to exist
        // before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            prepareNotificationChannel(notificationManager)
        }

        // The fixed ID 0 makes each new push replace the previous notification instead of stacking
        // beside it.
        notificationManager.notify(0, notification)
    }

    private fun prepareNotification(messageBody: String, intent: Intent): Notification {
        // Request code 0 means pushes that target the same activity share one PendingIntent, since
        // extras do not count when intents are matched. FLAG_UPDATE_CURRENT swaps in the newest
        // extras, FLAG_ONE_SHOT allows a single use and FLAG_IMMUTABLE stops the receiver from
        // changing it.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel ID must match the one created in prepareNotificationChannel; below O the
        // priority, sound and vibration set here apply directly.
        return NotificationCompat.Builder(this, "CriticalNotification")
            .setContentTitle(getString(R.string.general_label_product_name_label))
            .setContentText(messageBody)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setSound(soundUri)
            .setVibrate(vibrationPattern)
            .setContentIntent(pendingIntent)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun prepareNotificationChannel(notificationManager: NotificationManager) {
        // The channel is created only once; later calls find it and leave its importance and
        // vibration as they are.
        if (notificationManager.getNotificationChannel("CriticalNotification") == null) {
            val channel = NotificationChannel("CriticalNotification",
                "Important notification",
                NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            channel.vibrationPattern = vibrationPattern
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Starts from HomeActivity and replaces it only for duty swap/tradeboard and open-time types;
     * any other type, NONE included, opens HomeActivity without a page extra.
     */
    private fun getIntentToRedirectTo(messageData: JSONObject, eventType: PushEventType): Intent {
        var notificationIntent = Intent(this, HomeActivity::class.java)
        when {
            PushEventType.DutySwapAndTradeboard.contains(eventType) -> {
                // optBoolean gives false when oneToOne is missing, which routes to
                // TradeBoardPostsActivity.
                val oneToOne = messageData.optBoolean("oneToOne")
                when (eventType) {
                    // Outcome events open page 1 of the chosen screen; for example,
                    // DUTY_SWAP_APPROVED with oneToOne true opens DutySwapsActivity at page 1.
                    PushEventType.DUTY_SWAP_PROCESSING,
                    PushEventType.DUTY_SWAP_APPROVED,
                    PushEventType.DUTY_SWAP_DENIED,
                    PushEventType.DUTY_SWAP_CANCELLED -> {
                        notificationIntent = if (oneToOne) {
                            Intent(this, DutySwapsActivity::class.java)
                        } else {
                            Intent(this, TradeBoardPostsActivity::class.java)
                        }
                        notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                            1)
                    }
                    // Pending and every other type in this group take the same route: page 0 of
                    // DutySwapsActivity for one-to-one swaps, otherwise page 2 of
                    // TradeBoardPostsActivity.
                    PushEventType.DUTY_SWAP_PENDING -> {
                        if (oneToOne) {
                            notificationIntent = Intent(this, DutySwapsActivity::class.java)
                            notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                                0)
                        } else {
                            notificationIntent = Intent(this, TradeBoardPostsActivity::class.java)
                            notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                                2)
                        }
                    }
                    else -> {
                        if (oneToOne) {
                            notificationIntent = Intent(this, DutySwapsActivity::class.java)
                            notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                                0)
                        } else {
                            notificationIntent = Intent(this, TradeBoardPostsActivity::class.java)
                            notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                                2)
                        }
                    }
                }
            }
            // Only denied and approved open-time events open OpenTimeActivity at page 1; other
            // open-time types keep HomeActivity.
            PushEventType.OpenTime.contains(eventType) -> {
                when (eventType) {
                    PushEventType.OPEN_TIME_DENIED,
                    PushEventType.OPEN_TIME_APPROVED -> {
                        notificationIntent = Intent(this, OpenTimeActivity::class.java)
                        notificationIntent.putExtra("PAGE_POSITION_EXTRAS",
                            1)
                    }
                    else -> {}
                }
            }
        }

        return notificationIntent
    }
}
