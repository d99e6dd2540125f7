/*
 * Runs the app's notification paths against the server's store. It logs in users whose pending
 * schedule changes or broadcasts open the notifications screen, acknowledges those items and
 * checks what the store records, opens the inbox history, delivers push messages to the messaging
 * service, and drives the background refresh by hand. loginToNotifications and tapText are the
 * entry and tap helpers. push builds the messaging service and returns the one system notification
 * it posted. backgroundRefresh runs the refresh job, stops its timer and hands back the task, so
 * each call is one tick. Tests edit the store between steps to make the app's next request fail or
 * find something new.
 */
package com.ixvilix.crewmobile.notifications

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.InboxHistoryItemDetailsActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.NotificationsActivity
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.services.BatchServices
import com.ixvilix.crewmobile.services.CrewMobileMessagingService
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.util.Timer
import java.util.TimerTask

/**
 * Notifications, broadcasts, inbox, push messages and the background refresh, from the program's
 * start: hx1005 has a schedule change to acknowledge and hx1002 a broadcast (the app opens the
 * notifications screen after their login), hx1001 has an inbox history. What a test changes on the
 * server is read afresh after it.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    /**
     * A getter, so each use asks AppDriver.server again instead of holding one store.
     */
    private val store get() = AppDriver.server.store()

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun scheduleChangesShowAndTheirAcknowledgementReachesTheServer() {
        loginToNotifications("hx1005", "crew1005")
        // Of the two pending changes, the first one shows first.
        assertTrue(AppDriver.texts().containsAll(listOf("Schedule changes", "1 of 2", "Flight 252 HKG - TPE")))
        tapText("Next")
        assertTrue(AppDriver.waitUntil { "2 of 2" in AppDriver.texts() && "Flight 701 HKG - BKK" in AppDriver.texts() })
        tapText("OK, I acknowledge")
        assertTrue(AppDriver.waitUntil { "All schedule changes acknowledged" in AppDriver.texts() })
        assertFalse("OK, I acknowledge" in AppDriver.texts())
        // Once acknowledged, hx1005 has no pending notifications in the store, and the delta is
        // recorded under SC-1005.
        assertFalse(store.`object`("notifications").has("hx1005"))
        assertTrue(store.`object`("notificationDeltas").has("SC-1005"))
    }

    @Test
    fun pendingCriticalChangesKeepTheUserOnTheScreen() {
        val screen = loginToNotifications("hx1005", "crew1005")
        // Back pressed while critical changes are pending must open a dialog instead of leaving
        // the screen.
        screen.onBackPressed()
        AppDriver.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Acknowledgement required", dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        assertEquals("Please acknowledge your schedule changes.", dialog.findViewById<TextView>(R.id.dialogBody).text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aChangeTheServerNoLongerHoldsIsNotAcknowledged() {
        loginToNotifications("hx1005", "crew1005")
        // The change is deleted after the screen has loaded it, so the screen still offers it but
        // the server can't acknowledge it.
        store.`object`("notifications").remove("hx1005")
        tapText("Next")
        AppDriver.waitUntil { "OK, I acknowledge" in AppDriver.texts() }
        tapText("OK, I acknowledge")
        // failedDialog returns only a showing dialog; the safe calls keep the wait going while
        // none is up.
        assertTrue(AppDriver.waitUntil { failedDialog()?.findViewById<TextView>(R.id.dialogBody)?.text == "The change could not be acknowledged. Please try again." })
        assertFalse("All schedule changes acknowledged" in AppDriver.texts())
    }

    @Test
    fun aChangeMissingOneOfItsActivitiesShowsTheOthers() {
        // the second pairing lists three added activities, but the change carries only two of them
        store.`object`("notifications").getAsJsonObject("hx1005").getAsJsonObject("activitiesDeltas").remove("75023")
        loginToNotifications("hx1005", "crew1005")
        tapText("Next")
        assertTrue(AppDriver.waitUntil { "2 of 2" in AppDriver.texts() && "Flight 701 HKG - BKK" in AppDriver.texts() })
        // The change still offers acknowledgement even though one of its activities is missing.
        assertTrue("OK, I acknowledge" in AppDriver.texts())
    }

    @Test
    fun unreadBroadcastsShowAndTheirAcknowledgementReachesTheServer() {
        val screen = loginToNotifications("hx1002", "crew1002")
        assertTrue(AppDriver.texts().containsAll(listOf("Acknowledgement required", "The crew room at Terminal 1 moves to level 6 from next Monday.")))
        tapText("OK, I acknowledge")
        // The store's record is checked first, then the button is awaited to disappear.
        assertTrue(AppDriver.waitUntil { acknowledgedBy(301).contains(JsonPrimitive("hx1002")) })
        assertTrue(AppDriver.waitUntil { "OK, I acknowledge" !in AppDriver.texts() })
        assertTrue(AppDriver.texts().containsAll(listOf("1 of 2", "2 of 2")) && "Acknowledgement required" !in AppDriver.texts())
        // After the acknowledgement, back is no longer held and the screen finishes.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aBroadcastTheServerRefusesIsNotAcknowledged() {
        loginToNotifications("hx1002", "crew1002")
        // Emptying every broadcast's recipients makes the acknowledgement fail, and broadcast
        // 301's acknowledgedBy then stays empty.
        store.array("broadcasts").forEach { (it as JsonObject).add("recipients", JsonArray()) }
        tapText("OK, I acknowledge")
        assertTrue(AppDriver.waitUntil { failedDialog()?.findViewById<TextView>(R.id.dialogBody)?.text == "The broadcast could not be acknowledged. Please try again." })
        assertTrue(acknowledgedBy(301).isEmpty)
    }

    @Test
    fun inboxHistoryListsEarlierItemsAndOpensAScheduleChange() {
        AppDriver.login()
        // hx1001 has nothing pending, so the notifications screen is opened by hand from home's
        // left icon.
        AppDriver.tap(R.id.leftIcon)
        assertTrue(AppDriver.follow() is NotificationsActivity)
        assertTrue(AppDriver.waitUntil {
            AppDriver.texts().containsAll(listOf("Notification history", "1 schedule change", "Crew car park B is closed for resurfacing this weekend."))
        })
        tapText("1 schedule change")
        assertTrue(AppDriver.follow() is InboxHistoryItemDetailsActivity)
        assertTrue(AppDriver.waitUntil { "Flight 252 HKG - TPE" in AppDriver.texts() })
        // A history item shows the change without an acknowledge button.
        assertFalse("OK, I acknowledge" in AppDriver.texts())
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensTheNewChange() {
        AppDriver.login()
        // the planners publish a change for hx1001 that has to be acknowledged
        store.`object`("notifications").add("hx1001", store.`object`("notifications").getAsJsonObject("hx1005").deepCopy().apply { addProperty("id", "SC-1011") })
        val notification = push("SCHEDULE_CHANGE", "Your schedule has changed")
        assertEquals("Your schedule has changed", shadowOf(notification).contentText)
        // The notification's PendingIntent is read back through its shadow and opened as a tap
        // would open it.
        AppDriver.open(shadowOf(notification.contentIntent).savedIntent)
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is NotificationsActivity && "Flight 252 HKG - TPE" in AppDriver.texts() })
    }

    @Test
    fun aPushOpensTheScreenOfItsKindOrTheStartWhenSignedOut() {
        // A function, so each call posts a new push and reads that push's own intent.
        val opens = { type: String -> shadowOf(push(type, "Request approved").contentIntent).savedIntent }
        // Signed out, the push's intent leads to the splash screen.
        assertEquals(CrewMobileSplashActivity::class.java.name, opens("OPEN_TIME_APPROVED").component!!.className)
        AppDriver.login()
        val intent = opens("OPEN_TIME_APPROVED")
        assertEquals(OpenTimeActivity::class.java.name, intent.component!!.className)
        // -1 is the default when the extra is missing, so 1 shows that the page was set.
        assertEquals(1, intent.getIntExtra("PAGE_POSITION_EXTRAS", -1))
    }

    @Test
    fun aSecondPushForTheSameScreenOpensItsOwnPage() {
        AppDriver.login()
        // A first push for the same screen comes before, so the second must still open its own
        // page.
        push("DUTY_SWAP_PENDING", "A response to your post is pending")
        val intent = shadowOf(push("DUTY_SWAP_APPROVED", "Your trade was approved").contentIntent).savedIntent
        assertEquals(TradeBoardPostsActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("PAGE_POSITION_EXTRAS", -1))
    }

    @Test
    fun theBackgroundRefreshBringsANewBroadcastToTheScreen() {
        AppDriver.login()
        // The effective and expiry dates lie far in the past and future, so the broadcast is in
        // force whenever the test runs. It names hx1001 as recipient, and acknowledgedBy starts
        // empty.
        store.array("broadcasts").add(JsonParser.parseString("""{"msgReference": 303, "broadcastType": "OPERATIONS",
            "acknowledgeable": true, "text": "New de-icing procedure from tomorrow.", "effectiveDate": "2000-01-01T00:00:00",
            "expiryDate": "2100-01-01T00:00:00", "recipients": ["hx1001"], "acknowledgedBy": []}"""))
        // backgroundRefresh() sets the job up, and the second () runs one tick of it.
        backgroundRefresh()()
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is NotificationsActivity && "New de-icing procedure from tomorrow." in AppDriver.texts() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBackgroundRefreshThatCannotRenewTheSessionEndsOnLogin() {
        AppDriver.login()
        val tick = backgroundRefresh()
        // the network is gone: neither the session check nor a new login reaches the server, so
        // the refresh stops at its next tick
        val direct = ProxySelector.getDefault()
        // Every connection goes through a proxy at localhost port 1, so requests cannot reach the
        // server.
        ProxySelector.setDefault(ProxySelector.of(InetSocketAddress("localhost", 1)))
        try {
            // The first tick fails to reach the server, and the batch service must stop; a second
            // tick follows while the network is still cut.
            tick()
            assertTrue(AppDriver.waitUntil { !CrewMobileApplication.application.isBatchServiceRunning })
            tick()
        } finally {
            // Runs even when an assertion fails, so the default selector is always put back for
            // the rest of the JVM.
            ProxySelector.setDefault(direct)
        }
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
    }

    /** The system runs the job the home screen enqueued; each call of the answer is a tick of the job's timer. */
    private fun backgroundRefresh(): () -> Unit {
        // onHandleWork isn't public, so it is called by reflection with an empty intent, as the
        // system would run the enqueued work.
        val service = Robolectric.buildService(BatchServices::class.java).create().get()
        BatchServices::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent())
        val field = { name: String -> BatchServices::class.java.getDeclaredField(name).apply { isAccessible = true }.get(service) }
        (field("timer") as Timer).cancel()
        // The task is read from the private field at each call, so whatever task the service holds
        // at that moment is the one run.
        return { (field("updateBatchDataTask") as TimerTask).run() }
    }

    /**
     * first throws NoSuchElementException when no broadcast has that reference.
     */
    private fun acknowledgedBy(reference: Int): JsonArray =
        store.array("broadcasts").map { it as JsonObject }.first { it["msgReference"].asInt == reference }.getAsJsonArray("acknowledgedBy")

    /** Delivers a push message to the app's messaging service; the system notification it shows. */
    private fun push(type: String, message: String): Notification {
        val service = Robolectric.buildService(CrewMobileMessagingService::class.java).create().get()
        // Only the data fields type and message are set, and the service builds the notification
        // from them.
        service.onMessageReceived(RemoteMessage.Builder("crew@fcm.example").addData("type", type).addData("message", message).build())
        // single() fails unless exactly one notification is posted in the service's
        // NotificationManager, read through its shadow.
        return shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    private fun failedDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    companion object {
        /** Logs in as a user whose pending notifications make the app open the notifications screen. */
        fun loginToNotifications(user: String, password: String): Activity {
            AppDriver.launch()
            AppDriver.type(R.id.username, user)
            AppDriver.type(R.id.password, password)
            AppDriver.tap(R.id.login)
            // A function rather than a value, so each call reads the latest dialog again.
            val offer = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            // The fingerprint offer may come first, and either it or the notifications screen ends
            // the wait. The result isn't checked here; the check below is.
            AppDriver.waitUntil(30000) { offer() != null || AppDriver.follow() is NotificationsActivity }
            // Declining the offer lets the login go on to the notifications screen.
            offer()?.let { AppDriver.tap(it.findViewById<View>(R.id.twoButtonsDialogNo)) }
            check(AppDriver.waitUntil(30000) { AppDriver.follow() is NotificationsActivity }) { "screen: " + AppDriver.current + AppDriver.texts() }
            return AppDriver.current!!
        }

        /** Taps the shown text, i.e. the view under it that takes the tap (the text or a cell holding it). */
        fun tapText(text: String) {
            // Views that aren't shown are skipped along with their children, and the first match
            // in depth-first order wins.
            fun find(v: View): View? = when {
                !v.isShown -> null
                v is TextView && v.text.toString() == text -> v
                v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            var view: View = checkNotNull(find(AppDriver.current!!.window.decorView)) { "no '$text' on screen: " + AppDriver.texts() }
            // Climbs to the nearest ancestor with a click listener; when none has one, the tap
            // lands on the topmost view.
            while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
            AppDriver.tap(view)
        }
    }
}
