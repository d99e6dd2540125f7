/*
 * Redraws the home-screen widget from stored preferences. Each job opens the app's private
 * preferences, has WidgetViewPopulationUtils fill the widget layout from them, and pushes the
 * result through AppWidgetManager. The preferences and helper are rebuilt on every job and dropped
 * in onDestroy, so nothing carries over between runs.
 */
package com.ixvilix.crewmobile.services

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import com.ixvilix.crewmobile.providers.CrewAccessWidgetProvider
import com.ixvilix.crewmobile.util.WidgetViewPopulationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class WidgetService : JobIntentService() {

    private var sharedPreferences: SharedPreferences? = null
    private var viewPopulationUtils: WidgetViewPopulationUtils? = null

    override fun onDestroy() {
        sharedPreferences = null
        viewPopulationUtils = null
        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {
        sharedPreferences = getSharedPreferences("com.ixvilix.crewmobile", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            viewPopulationUtils = WidgetViewPopulationUtils(sharedPreferences!!)
            // Build the widget views
            var remoteViews = RemoteViews(applicationContext.packageName, R.layout.widget_layout)
            // If the helper is missing or returns null, the bare layout is pushed unchanged.
            remoteViews = viewPopulationUtils?.chooseViewToDisplay(remoteViews) ?: remoteViews
            //Push update for this widget to the home screen
            val thisWidget = ComponentName(applicationContext, CrewAccessWidgetProvider::class.java)
            val manager = AppWidgetManager.getInstance(this)
            // Updating by ComponentName applies the same views to every placed instance of
            // CrewAccessWidgetProvider.
            manager.updateAppWidget(thisWidget, remoteViews)
        }
    }
}
