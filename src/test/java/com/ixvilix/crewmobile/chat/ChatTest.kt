/*
 * Drives the chat screens end to end under Robolectric: it signs in as hx1002 through AppDriver,
 * moves between screens by visible text and view ids, and checks messages against the test
 * server's PubNub service, which a test can publish into, read channel history from, or set to
 * refuse publishes. Channels are always compared in the Base64 form that wire() gives. The helpers
 * build on each other: openChat goes through openChatList and loginAsSam, and the crew-list path
 * adds schedule steps. A Phone is a second PubNub client subscribed to one channel, to see what
 * the app really sends.
 */
package com.ixvilix.crewmobile.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.ChatActivity
import com.ixvilix.crewmobile.ChatListActivity
import com.ixvilix.crewmobile.CrewMemberListActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.NotificationsActivity
import com.ixvilix.crewmobile.ProfileActivity
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMessage
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.profile.ProfileSteps
import com.ixvilix.crewmobile.schedule.ScheduleSteps
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.util.PubNubUtils
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sam Lee (hx1002) chats: with Robin Chan, whose phone is a second client of the stand-in PubNub
 * service, in the crew chat of a past flight, and with Alex Wong, found on the crew of Sam's HX779.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatTest {

    /**
     * Built once per test instance, in wire form: the direct chat whose history and unread count
     * the tests expect.
     */
    private val robinChat = wire("hx_u1002_u1005")

    /**
     * The helper singleton is reached by reflection through its static mPubNubUtils field; a null
     * there means no test in this run created it, and then there is nothing to destroy.
     */
    @After
    fun tearDown() {
        // the app's PubNub helper is a process singleton: end it and its client with the app, as Koin is
        val helper = PubNubUtils::class.java.getDeclaredField("mPubNubUtils").apply { isAccessible = true }
        (helper.get(null) as PubNubUtils?)?.let { (field(it, "mPubNub") as PubNub?)?.forceDestroy() }
        // Both resets follow the client's destruction, so the next test starts on an empty PubNub
        // service and a fresh app.
        AppDriver.server.pubnub().reset()
        AppDriver.reset()
    }

    /**
     * Reads a private field by reflection; used only to reach the mPubNub client inside the
     * PubNubUtils singleton.
     */
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun newMessagesOnHomeLeadToTheChatListWithTheirCount() {
        loginAsSam()
        // A predicate that is never true makes waitUntil simply let the app run for 2000 ms; the
        // false it returns is ignored.
        AppDriver.waitUntil(2000) { false }
        // Two messages from another client on the direct chat; the popup must announce them and
        // the chat list must later count both as unread.
        AppDriver.server.pubnub().publish(robinChat, "robin-phone", message("Robin Chan", "Are you there?"))
        AppDriver.server.pubnub().publish(robinChat, "robin-phone", message("Robin Chan", "Call me"))
        assertTrue(AppDriver.waitUntil { "New message from" in AppDriver.texts() })
        AppDriver.waitUntil(2000) { false }
        AppDriver.tap(AppDriver.view<View>(R.id.chat_popup_message_layout))

        // follow() moves AppDriver onto the screen now on top; the group chat's text confirms the
        // list has loaded before the rows are checked.
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatListActivity && "Alex Wong, Sam Lee, Robin Chan" in AppDriver.texts() })
        assertTrue("Robin Chan, Sam Lee" in AppDriver.texts() && "2 active chats" in AppDriver.texts())
        // Polled because the badge can update after the rows show; unreadCount gives null while
        // the row or badge is hidden, so "2" means both messages were counted.
        assertTrue(AppDriver.waitUntil { unreadCount("Robin Chan, Sam Lee") == "2" })
    }

    @Test
    fun conversationShowsHistorySendsAndReceives() {
        openChat("Robin Chan, Sam Lee")
        assertTrue(AppDriver.waitUntil { "Great, see you at the briefing." in AppDriver.texts() })
        // Made only after the history shows; its constructor blocks until subscribed, and finally
        // destroys it even when an assertion fails.
        val robin = Phone("robin-phone", robinChat)
        try {

            AppDriver.type(R.id.msg_edit_text, "Boarding at gate 12")
            AppDriver.tap(R.id.send_button)
            assertTrue(AppDriver.waitUntil { "Boarding at gate 12" in AppDriver.texts() })
            // The last entry on the server's channel is what the app published, so its sender
            // field shows the name the app stamps on outgoing messages.
            val kept = AppDriver.server.pubnub().channel(robinChat).last().payload.asJsonObject
            assertEquals("Sam Lee", kept["sender"].asString)
            assertTrue(AppDriver.waitUntil { "Boarding at gate 12" in robin.received })

            // a message of another chat stays out of this one
            AppDriver.server.pubnub().publish(wire("hx_HKG_NRT_500_15_01_2025"), "alex-phone", message("Alex Wong", "Bus is late"))
            // Sent through the second client, so it reaches the app by the normal subscribe path;
            // the other chat's message is checked absent only after this one shows, giving the app
            // time to handle both.
            robin.pubnub.publish().channel(robinChat).message(message("Robin Chan", "See you there")).sync()
            assertTrue(AppDriver.waitUntil { "See you there" in AppDriver.texts() })
            assertTrue("Bus is late" !in AppDriver.texts())
        } finally {
            robin.pubnub.forceDestroy()
        }
    }

    @Test
    fun aChatStartedFromTheCrewListJoinsTheChatList() {
        messageAlexFromTheCrewList()
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatActivity })

        AppDriver.type(R.id.msg_edit_text, "Hi Alex, see you on HX779")
        AppDriver.tap(R.id.send_button)
        assertTrue(AppDriver.waitUntil { "Hi Alex, see you on HX779" in AppDriver.texts() })
        // Starting a chat announces it on the other member's own channel, wire("hx_u1001"); the
        // payload's message field carries the new chat's wire channel, the same form the new_chat
        // invitation uses below.
        val announced = AppDriver.server.pubnub().channel(wire("hx_u1001")).last().payload.asJsonObject
        assertEquals(wire("hx_u1001_u1002"), announced["message"].asString)

        AppDriver.tap(R.id.backArrow)
        AppDriver.follow()
        openFeature("Chat")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatListActivity && "Alex Wong, Sam Lee" in AppDriver.texts() })
        // The list showed two chats before, so the new one makes three.
        assertTrue("3 active chats" in AppDriver.texts())
    }

    @Test
    fun messagesSentToANewChatWhileAwayShowOnReturn() {
        messageAlexFromTheCrewList()
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatActivity })
        // the chat has no history yet; Sam looks at his profile while Alex writes
        assertTrue(ProfileSteps.openFeature("Profile") is ProfileActivity)
        // Published while ChatActivity sits under ProfileActivity and has no history, so the text
        // can appear after backArrow only if the chat picks up messages sent while it was covered.
        AppDriver.server.pubnub().publish(wire("hx_u1001_u1002"), "alex-phone", message("Alex Wong", "Hi Sam"))
        AppDriver.server.pubnub().publish(wire("hx_u1001_u1002"), "alex-phone", message("Alex Wong", "Yes, I am on HX779"))
        AppDriver.waitUntil(2000) { false }
        AppDriver.tap(R.id.backArrow)
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatActivity && "Hi Sam" in AppDriver.texts() })
    }

    @Test
    fun aCrewMemberWithoutAChatIdCannotBeMessaged() {
        // Edits the profile the server will serve for hx1001; the !! fails the test early if that
        // profile is missing.
        AppDriver.server.store().forUser("profiles", "hx1001")!!.asJsonObject.remove("userHashId")
        messageAlexFromTheCrewList()
        // Checked at once without waiting: with no userHashId, tapping Message must leave the crew
        // list on top instead of opening ChatActivity.
        assertTrue(AppDriver.follow() is CrewMemberListActivity)
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        openChat("Robin Chan, Sam Lee")
        // Channel size before the tap; after 1500 ms of running, an unchanged size means nothing
        // was published.
        val before = AppDriver.server.pubnub().channel(robinChat).size
        AppDriver.tap(R.id.send_button)
        AppDriver.waitUntil(1500) { false }
        assertEquals(before, AppDriver.server.pubnub().channel(robinChat).size)
    }

    @Test
    fun aMessageTheServiceDoesNotTakeIsReportedNotSent() {
        openChat("Robin Chan, Sam Lee")
        assertTrue(AppDriver.waitUntil { "Great, see you at the briefing." in AppDriver.texts() })
        // From here the service refuses publishes, so the send fails and the app must show its
        // no-connection text.
        AppDriver.server.pubnub().publishUnavailable(true)
        AppDriver.type(R.id.msg_edit_text, "Boarding at gate 12")
        AppDriver.tap(R.id.send_button)
        assertTrue(AppDriver.waitUntil { "No Internet Connection" in AppDriver.texts() })
    }

    @Test
    fun aChatInvitationOpensItsChat() {
        loginAsSam()
        // Robin's invitation as it came in on Sam's own channel: its text is the chat's channel
        val invitation = PubNubMessageObject("robin-phone", CrewMobileChatMessage().apply {
            // A new_chat message whose text is the chat's channel; the wrapper records the channel
            // it came on, wire("hx_u1002"), and the current time.
            type = "new_chat"; sender = "Robin Chan"; message = robinChat
        }, System.currentTimeMillis(), wire("hx_u1002"))
        // Opened directly with the EXTRA_NEW_CHAT extra; not finishing, plus the loaded history,
        // shows the activity took the invitation instead of closing.
        val chat = AppDriver.open(Intent(AppDriver.current, ChatActivity::class.java).putExtra("EXTRA_NEW_CHAT", invitation))
        assertTrue(chat is ChatActivity && !chat.isFinishing)
        assertTrue(AppDriver.waitUntil { "Great, see you at the briefing." in AppDriver.texts() })
    }

    /** Sam's login: answers "Not now" to the biometric offer and acknowledges his broadcast when the app asks. */
    private fun loginAsSam() {
        AppDriver.launch()
        AppDriver.type(R.id.username, "hx1002")
        AppDriver.type(R.id.password, "crew1002")
        AppDriver.tap(R.id.login)
        // A lambda rather than a value, so each call looks at the newest dialog and only while it
        // is still showing.
        val offer = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Waits up to 30 s for any of three outcomes, since after sign-in the app can show the
        // biometric offer, go home, or open notifications first.
        AppDriver.waitUntil(30000) { offer() != null || AppDriver.follow() is HomeActivity || AppDriver.current is NotificationsActivity }
        offer()?.findViewById<View>(R.id.twoButtonsDialogNo)?.let { AppDriver.tap(it) }
        // The notifications screen is handled only if it shows within 5 s; after the
        // acknowledgement tap, back leads on toward home.
        if (AppDriver.waitUntil(5000) { AppDriver.follow() is NotificationsActivity }) {
            findText(AppDriver.current!!.window.decorView, "OK, I acknowledge")?.let { AppDriver.tap(it) }
            AppDriver.tap(R.id.backArrow)
        }
        // check throws IllegalStateException with the visible texts, so a failed sign-in shows
        // which screen was reached.
        check(AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity }) { "home did not show: " + AppDriver.texts() }
    }

    /** Sam taps "Message" on Alex Wong's row of the HX779 crew list. */
    private fun messageAlexFromTheCrewList() {
        loginAsSam()
        // Page 1 of the home ViewPager, where the schedule steps below then run.
        AppDriver.view<ViewPager>(R.id.view_pager).currentItem = 1
        // The flight HX779 is looked for on the day six days from today.
        ScheduleSteps.tapDay(LocalDate.now().plusDays(6))
        ScheduleSteps.tapActivity("HX779")
        AppDriver.tap(R.id.viewCrewListButton)
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is CrewMemberListActivity && "Alex Wong" in AppDriver.texts() })
        // Climbs from the name's TextView to the view whose parent is the RecyclerView, so the
        // "Message" found next is in that member's row; first throws NoSuchElementException if no
        // such ancestor exists.
        val row = generateSequence(findText(AppDriver.current!!.window.decorView, "Alex Wong")) { it.parent as? View }
            .first { it.parent is RecyclerView }
        AppDriver.tap(findText(row, "Message")!!)
    }

    private fun openChatList() {
        loginAsSam()
        openFeature("Chat")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatListActivity })
    }

    /** Taps a feature on the screen's feature bar, swiping the bar along to it. */
    private fun openFeature(name: String) {
        // The feature bar is the first RecyclerView above the "Duty Swaps" label, so that label
        // must be visible on the current screen.
        val bar = generateSequence(findText(AppDriver.current!!.window.decorView, "Duty Swaps")) { it.parent as? View }
            .filterIsInstance<RecyclerView>().first()
        // Scrolls one position at a time until the name shows or every position has been tried;
        // idle lets layout run so findText sees the newly bound views.
        var position = 0
        while (findText(bar, name) == null && position < bar.adapter!!.itemCount) {
            bar.scrollToPosition(position++)
            AppDriver.idle()
        }
        // The label may not be clickable itself; clickable() climbs to the nearest ancestor that
        // is.
        AppDriver.tap(clickable(findText(bar, name)!!))
    }

    private fun openChat(name: String) {
        openChatList()
        assertTrue(AppDriver.waitUntil { name in AppDriver.texts() })
        AppDriver.tap(findText(AppDriver.current!!.window.decorView, name)!!)
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is ChatActivity })
    }

    /**
     * Looks only at rows now laid out and matches by chat name; null for a row that isn't there or
     * a badge that isn't shown.
     */
    private fun unreadCount(name: String): String? {
        val list = AppDriver.view<RecyclerView>(R.id.recyclerview_chat_list)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val count = row.findViewById<TextView>(R.id.messages_count_indicator)
            if (row.findViewById<TextView>(R.id.text_chat_name).text == name) return count.text.toString().takeIf { count.isShown }
        }
        return null
    }

    /**
     * Depth-first search for a shown TextView with exactly this text; the first match in child
     * order wins, and null means none.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Climbs parents until one is clickable; the cast throws ClassCastException if it reaches a
     * parent that isn't a View.
     */
    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    /** Another user's phone: the served PubNub client on the stand-in, subscribed to one chat. */
    private class Phone(uuid: String, channel: String) {
        // Thread-safe because PubNub calls the listener on its own threads while the test polls
        // from the main thread.
        val received = CopyOnWriteArrayList<String>()
        @Volatile var connected = false
        // Points the client at the local service's port over plain HTTP with local keys, under the
        // given uuid.
        val pubnub = PubNub(PNConfiguration().apply {
            subscribeKey = "sub-local"; publishKey = "pub-local"; this.uuid = uuid
            origin = "localhost:" + AppDriver.server.pubnub().port(); isSecure = false
        })

        init {
            pubnub.addListener(object : SubscribeCallback() {
                // Keeps only each payload's message field, the text the app shows.
                override fun message(p: PubNub, m: PNMessageResult) { received += m.message.asJsonObject["message"].asString }
                // Becomes true at the first status without an error and then stays true.
                override fun status(p: PubNub, s: PNStatus) { connected = connected || !s.isError }
                override fun presence(p: PubNub, r: PNPresenceEventResult) {}
                override fun signal(p: PubNub, r: PNSignalResult) {}
                override fun uuid(p: PubNub, r: PNUUIDMetadataResult) {}
                override fun channel(p: PubNub, r: PNChannelMetadataResult) {}
                override fun membership(p: PubNub, r: PNMembershipResult) {}
                override fun messageAction(p: PubNub, r: PNMessageActionResult) {}
                override fun file(p: PubNub, r: PNFileEventResult) {}
            })
            pubnub.subscribe().channels(listOf(channel)).execute()
            // Constructing a Phone waits until the subscription reports success, and fails through
            // check otherwise.
            check(AppDriver.waitUntil { connected })
        }
    }

    companion object {
        /** A channel as the app names it on the wire (its Base64 form). */
        fun wire(channel: String): String = Base64.getEncoder().encodeToString(channel.toByteArray())

        /**
         * The JSON fields a chat message carries: type regular_message, sender name, text and a
         * millisecond timestamp.
         */
        fun message(sender: String, text: String) = JsonObject().apply {
            addProperty("type", "regular_message"); addProperty("sender", sender)
            addProperty("message", text); addProperty("timestamp", System.currentTimeMillis())
        }
    }
}
