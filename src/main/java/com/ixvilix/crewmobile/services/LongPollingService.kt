/*
 * Turns each queued job into a high-priority notification. onHandleWork packs the
 * NOTIFICATION_TYPE extra and a fixed message into a JSON object. handleDataMessage maps the type
 * onto PushEventType, posts it as a sticky event and builds the notification;
 * getIntentToRedirectTo picks the screen and page a tap opens from the type and the oneToOne flag.
 * Without a profile on the application, no event is posted and the tap goes to the splash
 * activity. The notification manager is looked up once and kept in a field for later jobs.
 */
package com.ixvilix.crewmobile.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.events.GCMNotificationReceivedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject

class LongPollingService : JobIntentService() {
    private var notifManager: NotificationManager? = null
    companion object {
        private const val JOB_ID = 987
        /**
         * In a vibration pattern the first value is the delay before vibrating and the rest
         * alternate on and off, so this waits 1000 ms, vibrates 1000 ms, then pauses 1000 ms.
         */
        private val vPattern = longArrayOf( 1000, 1000, 1000 )
    }

    override fun onHandleWork(intent: Intent) {
        // TODO: Decide what we want to do with Long Polling
        // This will need to check for a new message HERE
        // Then see if we need to post a notification or not..

        var pushNotificationType = intent.getStringExtra("NOTIFICATION_TYPE")
        val gcmMessage = "New Leave mock message"
        val jsonObject = JSONObject()
        // A missing extra gives null here, which leaves no "type" entry, so handleDataMessage
        // finds no matching constant and the type becomes NONE.
        jsonObject.put("type", pushNotificationType)
        jsonObject.put("message", gcmMessage)

        handleDataMessage(jsonObject)

    }

    fun handleDataMessage(json: JSONObject) {
        val actualApplication = application as CrewMobileApplication
        val intent: Intent
        // Only with a profile is the type parsed, the event posted and a specific screen chosen.
        if (actualApplication.profile != null) {
            val stringType = json.optString("type")
            var pntype = PushEventType.NONE
            try {
                // valueOf needs the exact constant name, case included: "DUTY_SWAP_APPROVED"
                // matches, while "duty_swap_approved" throws and leaves NONE.
                pntype = PushEventType.valueOf(stringType)
            } catch (e: IllegalArgumentException) {
                // Unknown types fall back to NONE
            }
            actualApplication.eventBus.postSticky(GCMNotificationReceivedEvent(pntype))
            intent = getIntentToRedirectTo(json, pntype)
        }
        else {
            intent = Intent(this, CrewMobileSplashActivity::class.java)
        }

        // CLEAR_TOP makes a tap reuse a running copy of the target activity and close the
        // activities above it, rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification rewrites the extras
        // of the earlier pending intent for the same activity. FLAG_ONE_SHOT lets it be sent only
        // once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        // The manager is fetched on first use and reused while this service instance lives.
        if (notifManager == null)
            notifManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        lateinit var builder: NotificationCompat.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // A channel's importance and vibration are fixed once it exists, so it is only created
            // when missing; a changed vPattern still reaches the builder but not an existing
            // channel.
            if (notifManager?.getNotificationChannel("CriticalNotification") == null) {
                val channel = NotificationChannel("CriticalNotification", "CriticalNotification",
                        NotificationManager.IMPORTANCE_HIGH)

                channel.enableVibration(true)
                channel.vibrationPattern = vPattern
                notifManager?.createNotificationChannel(channel)
            }

            NotificationCompat.Builder(this, "CriticalNotification")
                    .setContentTitle(getString(R.string.general_label_product_name_label))
                    .setSmallIcon(R.drawable.ic_push_notification)    // required
                    .setContentText(json.getString("message")) // required
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(vPattern)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        } else {
             // Before Android O there are no channels, so priority, vibration and sound are set on
             // the notification itself.
             NotificationCompat.Builder(this).apply {
                setContentTitle(getString(R.string.general_label_product_name_label))
                setContentText(json.getString("message"))
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(vPattern)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            }
        }

        val notification = builder.build()

        // The fixed id 0 means each new notification replaces the one shown before instead of
        // adding another.
        notifManager?.notify(0, notification)
    }



    /**
     * Get [Intent] to redirect to depending on notification type.
     * @param jsonObject data message
     * @param type GCM notification type
     * @return redirection [Intent]
     */
    private fun getIntentToRedirectTo(jsonObject: JSONObject, type: PushEventType): Intent {
        // Types outside both groups, NONE among them, and open-time types other than approved or
        // denied, keep this HomeActivity target with no page extra.
        var intent = Intent(this, HomeActivity::class.java)
        if (PushEventType.DutySwapAndTradeboard.contains(type)) {
            // A missing oneToOne reads as false, which sends the tap to the trade board.
            val oneToOne = jsonObject.optBoolean("oneToOne")
            when (type) {
                // PAGE_POSITION_EXTRAS picks the tab of the target screen: pending swaps open page
                // 0 of duty swaps or page 2 of the trade board, as do the other swap types in the
                // else branch.
                PushEventType.DUTY_SWAP_PENDING -> {
                    if (oneToOne) {
                        intent = Intent(this, DutySwapsActivity::class.java)
                        intent.putExtra("PAGE_POSITION_EXTRAS", 0)
                    } else {
                        intent = Intent(this, TradeBoardPostsActivity::class.java)
                        intent.putExtra("PAGE_POSITION_EXTRAS", 2)
                    }
                }
                PushEventType.DUTY_SWAP_PROCESSING,
                PushEventType.DUTY_SWAP_APPROVED,
                PushEventType.DUTY_SWAP_DENIED,
                PushEventType.DUTY_SWAP_CANCELLED -> {
                    // Swaps past the pending stage open page 1 on either screen.
                    intent = if (oneToOne) {
                        Intent(this, DutySwapsActivity::class.java)
                    } else {
                        Intent(this, TradeBoardPostsActivity::class.java)
                    }
                    intent.putExtra("PAGE_POSITION_EXTRAS", 1)
                }
                else -> {
                    if (oneToOne) {
                        intent = Intent(this, DutySwapsActivity::class.java)
                        intent.putExtra("PAGE_POSITION_EXTRAS", 0)
                    } else {
                        intent = Intent(this, TradeBoardPostsActivity::class.java)
                        intent.putExtra("PAGE_POSITION_EXTRAS", 2)
                    }
                }
            }
        } else if (PushEventType.OpenTime.contains(type)) {
            when (type) {
                PushEventType.OPEN_TIME_APPROVED,
                PushEventType.OPEN_TIME_DENIED -> {
                    intent = Intent(this, OpenTimeActivity::class.java)
                    intent.putExtra("PAGE_POSITION_EXTRAS", 1)
                }
                else -> {
                }
            }
        }
        return intent
    }
}
