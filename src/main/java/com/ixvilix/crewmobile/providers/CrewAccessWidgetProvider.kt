/*
 * Drives a home screen app widget: it builds the widget views with two click targets, turns taps
 * into update broadcasts or a check-in, and schedules two repeating alarms that reach background
 * services through StartJobIntentServiceReceiver. onReceive classifies each broadcast and sets the
 * shared updateNow flag before AppWidgetProvider dispatches onUpdate. onUpdate reads that flag to
 * decide whether to schedule the half-hourly batch alarm, while the refresh alarm is set on every
 * update. Alarm pending intents are cached in instance fields.
 */
package com.ixvilix.crewmobile.providers

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ixvilix.crewmobile.services.BatchWidgetService
import com.ixvilix.crewmobile.services.WidgetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.receivers.StartJobIntentServiceReceiver
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class CrewAccessWidgetProvider : AppWidgetProvider() {
    /**
     * Cached alarm intent for BatchWidgetService; it lives only as long as this provider instance.
     */
    private var batchPendingIntent: PendingIntent? = null
    override fun onReceive(context: Context, intent: Intent) {
        // A tap on the widget body rewrites the same intent into an update for every instance of
        // this widget, so super.onReceive routes it to onUpdate with updateNow already true, and
        // only then is NavigationUtils notified.
        if (WIDGET_ON_CLICK_TAG == intent.action) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget =
                ComponentName(context.packageName, CrewAccessWidgetProvider::class.java.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)

            updateNow = true
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            super.onReceive(context, intent)
            NavigationUtils.widgetClicked(context)
        } else if (BUTTON_ON_CLICK_TAG == intent.action) {
            // super.onReceive runs before the action is rewritten, so it still sees
            // BUTTON_ON_CLICK_TAG and dispatches nothing; updateNow stays true until a later
            // broadcast clears or uses it.
            super.onReceive(context, intent)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget =
                ComponentName(context.packageName, CrewAccessWidgetProvider::class.java.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)

            updateNow = true
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            checkInClicked(context)
        } else {
            // Broadcasts that carry EXTRA_WIDGET_UPDATE count as explicit update requests; any
            // other broadcast clears the flag, so the resulting onUpdate sets the refresh alarm
            // but skips batch scheduling.
            if (intent.hasExtra("EXTRA_WIDGET_UPDATE")) {
                updateNow = true
                super.onReceive(context, intent)
            } else {
                updateNow = false
                super.onReceive(context, intent)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        val thisWidget: ComponentName =
            ComponentName(context, CrewAccessWidgetProvider::class.java)
        // Views are rebuilt for every instance of this widget, not just the ids passed in; the
        // passed ids only go to the refresh alarm.
        val allWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(thisWidget)

        for (widgetId: Int in allWidgetIds) {
            val remoteViews = RemoteViews(
                context.getPackageName(),
                R.layout.widget_layout
            )


            // Register an onClickListener
            remoteViews.setOnClickPendingIntent(
                R.id.superroot,
                getPendingSelfUpdateIntent(context, WIDGET_ON_CLICK_TAG)
            )

            // The first push carries only the body click handler; the same RemoteViews then gains
            // the button handler and is pushed again, so the final widget state has both targets.
            appWidgetManager.updateAppWidget(widgetId, remoteViews)


            remoteViews.setOnClickPendingIntent(
                R.id.widgetCheckInBtn,
                getPendingSelfIntent(context, BUTTON_ON_CLICK_TAG)
            )

            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        }

        // Runs on every onUpdate, whatever updateNow holds.
        setRefreshManager(context, appWidgetIds)

        //Schedule the batch update only when an update was requested and the login screen is not shown
        if (updateNow) {
            //Fulfill batch update
            if (!(context.applicationContext as CrewMobileApplication).isLoginScreenVisible) {
                setBackgroundBatchManager(context)
            }
        }
    }

    /**
     * Both helpers build the same kind of intent with request code 0; the intents differ in
     * action, so PendingIntent treats them as two separate intents rather than reusing one.
     */
    protected fun getPendingSelfIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, CrewAccessWidgetProvider::class.java)
        intent.action = action
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    protected fun getPendingSelfUpdateIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, CrewAccessWidgetProvider::class.java)
        intent.action = action
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun setBackgroundBatchManager(context: Context) {
        val alarmManager: AlarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val widgetIntent = Intent(context, BatchWidgetService::class.java)
        // A fresh provider instance finds null and builds a new PendingIntent; FLAG_CANCEL_CURRENT
        // cancels any matching earlier one, so only the latest stays live for the alarm.
        if (batchPendingIntent == null) {
            batchPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                StartJobIntentServiceReceiver.getIntent(
                    context,
                    widgetIntent,
                    1432
                ),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        // The trigger time of 60000 ms counts from boot, so on a device up longer than a minute it
        // is already past and the first fire comes at once, then every INTERVAL_HALF_HOUR;
        // ELAPSED_REALTIME does not wake a sleeping device.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            60000L,
            AlarmManager.INTERVAL_HALF_HOUR,
            batchPendingIntent
        )
    }

    private fun setRefreshManager(context: Context, appWidgetIds: IntArray) {
        val alarmManager: AlarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The update action and the passed widget ids travel with the intent to WidgetService.
        val widgetIntent = Intent(context, WidgetService::class.java)
        widgetIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)

        // Same caching and cancel-current rule as the batch intent; the alarm below first fires
        // 1000 ms after boot, so at once on a running device, and repeats every 300000 ms, which
        // is 5 × 60000.
        if (refreshPendingIntent == null) {
            refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0,
                StartJobIntentServiceReceiver.getIntent(
                    context,
                    widgetIntent,
                    1989
                ), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        //Refresh the widget every 5 minutes
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            1000L,
            300000L,
            refreshPendingIntent
        )
    }

    /**
     * Counterpart cache for the WidgetService refresh alarm, with the same per-instance lifetime.
     */
    private var refreshPendingIntent: PendingIntent? = null

    private fun checkInClicked(context: Context) {
        CheckInUtils.checkInClicked(context)
    }

    companion object {
        private const val BUTTON_ON_CLICK_TAG = "BUTTON_ON_CLICK_TAG"
        private const val WIDGET_ON_CLICK_TAG = "WIDGET_ON_CLICK_TAG"
        /**
         * Kept in the companion so the value set in onReceive is seen by onUpdate and by later
         * broadcasts in the same process, even across provider instances.
         */
        private var updateNow = false
    }
}
