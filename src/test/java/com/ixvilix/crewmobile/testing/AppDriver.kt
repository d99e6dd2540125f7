package com.ixvilix.crewmobile.testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import crewstub.server.StubServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.HybridScheduleListUtils
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.context.GlobalContext
import org.greenrobot.eventbus.EventBus
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.nio.file.Paths

/**
 * Drives the app as a user would under Robolectric: starts it from the manifest's launcher, follows
 * the activities it starts, types, taps and reads the screen. The stand-in backend runs once per
 * test JVM on the port the bundled config names.
 */
object AppDriver {

    /**
     * Tests run in sandbox class loaders (one per graphics mode, shared by the classes that use it),
     * each with its own AppDriver: the one that holds the port (kept in the system properties) is
     * this sandbox's server, else that one is stopped and a new one, with fresh data, takes the port.
     */
    val server: StubServer
        get() {
            val key = "crewstub.server"
            System.getProperties()[key]?.let { if (it === own) return own!! else it.javaClass.getMethod("stop").invoke(it) }
            return StubServer(StubServer.DEFAULT_PORT, Paths.get("stubs/server/data")).start()
                .also { System.getProperties()[key] = it; own = it }
        }
    private var own: StubServer? = null

    /** The activity in front: the last one started and not finished. */
    var current: Activity? = null
        private set

    /** Starts the app from its launcher activity (or [intent]) and follows it to the screen it reaches. */
    fun launch(intent: Intent? = null): Activity {
        server
        val context = RuntimeEnvironment.getApplication()
        // the system creates the app's content providers as it starts (Robolectric only when asked)
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { context.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        // the app's objects that keep what they looked up once (a process lives as long as its app)
        // see this test's app, as a new process would
        ScheduleManager.instance.resetScheduleManager()
        rebind(HybridScheduleListUtils::class.java, "app", context)
        rebind(GlobalSettingsUtil::class.java, "prefs", GlobalContext.get().get<LocalStorage>())
        val start = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return open(start)
    }

    /** Sets an object's already resolved `by inject()` property to [value]. */
    private fun rebind(owner: Class<*>, property: String, value: Any) {
        val lazy = owner.getDeclaredField("$property\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (lazy.isInitialized()) lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }

    /** Opens the activity an intent names, then follows the activities it starts. */
    fun open(intent: Intent): Activity {
        start(intent)
        return follow()
    }

    /** Controllers of the activities started and not yet destroyed, oldest first. */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The intent each was started with and the screen that was in front when it was. */
    private val started = mutableMapOf<ActivityController<out Activity>, Pair<Intent, Activity?>>()

    /** Those resumed (in front) and those stopped (behind). */
    private val resumed = mutableSetOf<ActivityController<out Activity>>()
    private val stopped = mutableSetOf<ActivityController<out Activity>>()

    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // CLEAR_TOP brings back the screen of that class already open: those above it finish
        val open = controllers.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
        if (open != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            controllers.dropWhile { it !== open }.drop(1).forEach { it.get().finish() }
            if (open in resumed) { open.pause(); resumed -= open }
            open.newIntent(intent)
            destroyFinished()
            current = open.get()
            return current!!
        }
        val controller = Robolectric.buildActivity(cls, intent)
        started[controller] = intent to controllers.lastOrNull { !it.get().isFinishing }?.get()
        // the screen in front is paused before the new one shows, and stopped once it does
        val behind = resumed.toList()
        behind.forEach { it.pause() }
        resumed.clear()
        controllers += controller
        // An activity that finishes in onCreate (the splash) is never shown, as on a device
        if (!controller.create().get().isFinishing) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true)
            resumed += controller
            behind.filter { !it.get().isFinishing }.forEach { it.stop(); stopped += it }
        }
        current = controller.get()
        return current!!
    }

    /**
     * Destroys the activities that finished, as the system would: a result set for the screen that
     * started one for a result reaches it, and the screen below comes to the front again.
     */
    private fun destroyFinished() {
        controllers.filter { it.get().isFinishing }.forEach {
            controllers -= it
            val finished = it.get()
            if (it in resumed) it.pause()
            started.remove(it)?.let { (intent, caller) ->
                if (caller != null && !caller.isFinishing) runCatching {
                    shadowOf(caller).receiveResult(intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
                }
            }
            if (it !in stopped) it.stop()
            it.destroy()
            resumed -= it
            stopped -= it
        }
        controllers.lastOrNull()?.takeIf { it !in resumed }?.let {
            if (stopped.remove(it)) it.restart()
            it.resume().topActivityResumed(true)
            resumed += it
        }
    }

    /**
     * Lets background work finish, then moves on to any activity started meanwhile (and ends those
     * that finished, handing their results back) until the screen in front stays.
     */
    fun follow(): Activity {
        while (true) {
            idle()
            // what a finishing screen started opens before the one below comes back, as on a device
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null && next.component != null) start(next)
            else if (controllers.any { it.get().isFinishing }) destroyFinished()
            else break
        }
        // a recreated screen (e.g. after a theme change) is a new instance in its controller
        controllers.lastOrNull()?.let { current = it.get() }
        return current!!
    }

    /** Runs the main looper until [condition] holds (background threads and the server get time). */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
            // the app's clock moves on too, so its delayed posts (e.g. "home in 400 ms") run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        idle()
        return condition()
    }

    fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts a user can see on the activity's screen, top to bottom. */
    fun texts(activity: Activity = current!!): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is EditText) out += if (v.text.isNullOrEmpty()) "[${v.hint ?: ""}]" else v.text.toString()
            else if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun <T : View> view(id: Int, activity: Activity = current!!): T = activity.findViewById(id)

    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        idle()
    }

    fun tap(id: Int) = tap(view<View>(id))

    /** Pulls a SwipeRefreshLayout down as a finger would, until it refreshes. */
    fun pullToRefresh(id: Int) {
        val layout = view<SwipeRefreshLayout>(id)
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        for (i in 1..20) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10f + i * 60, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 1210f, 0))
        check(layout.isRefreshing) { "the pull did not start a refresh" }
        // the refresh is announced when the spinner's settle animation ends, which Robolectric
        // does not play: announce it as that end would
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Taps a view (e.g. a dialog's button) a moment after the last tap, as a user would. */
    fun tap(view: View) {
        // the app's SingleClickListener ignores taps within 400 ms of the last (and of clock start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
        idle()
    }

    /**
     * Logs in as a user would: starts from the launcher, types the credentials, taps login, answers
     * "Not now" if the app offers biometric login (it does on a first login) and returns the home
     * activity once it shows.
     */
    fun login(user: String = "hx1001", password: String = "crew1001"): Activity {
        launch()
        type(R.id.username, user)
        type(R.id.password, password)
        tap(R.id.login)
        val offer = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        waitUntil(30000) { offer() != null || follow() is HomeActivity }
        offer()?.let { tap(it.findViewById<View>(R.id.twoButtonsDialogNo)) }
        check(waitUntil(30000) { follow() is HomeActivity }) { "home did not show; screen: " + current + " " + texts() }
        return current!!
    }

    /** Draws the activity's window into a PNG file and returns its path. */
    fun screenshot(file: File, activity: Activity = current!!): File {
        val root = activity.window.decorView
        val width = if (root.width > 0) root.width else 480
        val height = if (root.height > 0) root.height else 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Ends the app between tests: Koin is started by each new Application; the app's statics that
     * outlive it (the event bus, the chat client, the key store) are dropped; the server's data is
     * read afresh.
     */
    fun reset() {
        // the app's timers run out first: its tap guard (a static that outlives the test) clears
        // itself 400 ms after a tap, else the next test's taps are ignored
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // the screens still open end with the app (a theme change would recreate them otherwise)
        controllers.reversed().forEach {
            runCatching { if (it in resumed) it.pause(); if (it !in stopped) it.stop(); it.destroy() }
        }
        controllers.clear()
        started.clear()
        resumed.clear()
        stopped.clear()
        current = null
        stopKoin()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        PubNubUtils::class.java.getDeclaredField("mPubNubUtils").apply { isAccessible = true }.set(null, null)
        // the key store the next app opens may be another test's (SoftwareAndroidKeyStore)
        KeyStoreUtils::class.java.getDeclaredField("keyStoreUtilsInstance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots of the first app's files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.store().reload()
    }
}
