package com.ixvilix.crewmobile.sync

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import com.ixvilix.crewmobile.providers.CrewAccessWidgetProvider
import com.ixvilix.crewmobile.schedule.ScheduleScreenTest
import com.ixvilix.crewmobile.services.WidgetService
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager

/** The home-screen widget: placed, it shows the next activity once its refresh runs. */
@Config(shadows = [WidgetTest.WidgetHost::class])
class WidgetTest : ScheduleScreenTest() {

    /** The system's widget service as far as the app uses it: an update by provider reaches each placed widget. */
    @Implements(AppWidgetManager::class)
    class WidgetHost : ShadowAppWidgetManager() {
        @Implementation
        fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
    }

    /** A new process has no job enqueuers (a static map) holding an earlier test's job scheduler. */
    @Before
    fun freshProcess() {
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Places the widget on the home screen, then lets its refresh alarm go off and the system run the
     * job the alarm enqueued; the texts the widget shows before and after.
     */
    private fun placeAndRefresh(): Pair<List<String>, List<String>> {
        val context = RuntimeEnvironment.getApplication()
        val host = Shadow.extract<WidgetHost>(AppWidgetManager.getInstance(context))
        val id = host.createWidget(CrewAccessWidgetProvider::class.java, R.layout.widget_layout)
        val before = texts(host.getViewFor(id))
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(300000L, alarm.interval)
        alarm.operation!!.send()
        AppDriver.idle()
        val job = context.getSystemService(JobScheduler::class.java).getPendingJob(1989)
        assertEquals(WidgetService::class.java.name, job?.service?.className)
        val service = Robolectric.buildService(WidgetService::class.java).create().get()
        WidgetService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        return before to texts(host.getViewFor(id))
    }

    /** The texts of the visible views of a widget (which sits on the home screen, not in this app's window). */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** After login the widget shows the next activity (tomorrow's flight from HKG, or its report) once refreshed. */
    @Test
    fun widgetShowsTheNextActivityAfterARefresh() {
        AppDriver.login()
        val (before, texts) = placeAndRefresh()
        assertFalse(before.toString(), "HKG" in before)
        assertTrue(texts.toString(), texts.containsAll(listOf("Up next", "HKG")))
        assertTrue(texts.toString(), texts.any { it.startsWith("Updated at ") })
    }

    /** Before anyone has logged in, the widget asks the user to log in. */
    @Test
    fun beforeLoginTheWidgetAsksToLogIn() {
        AppDriver.launch()
        assertEquals(listOf("Login to the application to see your next activity"), placeAndRefresh().second)
    }
}
