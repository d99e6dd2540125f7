package com.ixvilix.crewmobile.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import crewstub.server.StubServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Paths

/**
 * Drives the app as a user would under Robolectric: starts it from the manifest's launcher, follows
 * the activities it starts, types, taps and reads the screen. The stand-in backend runs once per
 * test JVM on the port the bundled config names.
 */
object AppDriver {

    val server: StubServer by lazy {
        StubServer(StubServer.DEFAULT_PORT, Paths.get("stubs/server/data")).start()
    }

    /** The activity in front: the last one started and not finished. */
    var current: Activity? = null
        private set

    /** Starts the app from its launcher activity (or [intent]) and follows it to the screen it reaches. */
    fun launch(intent: Intent? = null): Activity {
        server
        val context = RuntimeEnvironment.getApplication()
        val start = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return open(start)
    }

    /** Opens the activity an intent names, then follows the activities it starts. */
    fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        current = Robolectric.buildActivity(cls, intent).setup().get()
        return follow()
    }

    /** Lets background work finish, then moves on to any activity the current one started. */
    fun follow(timeoutMs: Long = 5000): Activity {
        idle()
        var activity = current!!
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(
                RuntimeEnvironment.getApplication()
            ).nextStartedActivity
            if (next == null || next.component == null) break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            current = activity
            idle()
        }
        return activity
    }

    /** Runs the main looper until [condition] holds (background threads and the server get time). */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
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
            if (v is EditText && !v.text.isNullOrEmpty()) out += v.text.toString()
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

    fun tap(id: Int) {
        view<View>(id).performClick()
        idle()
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

    /** Ends the app between tests: Koin is started by each new Application. */
    fun reset() {
        current = null
        stopKoin()
    }
}
