package com.ixvilix.crewmobile.ui.components.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

/**
 * Lets an alarm's PendingIntent start a JobIntentService: the broadcast built by getIntent carries
 * the service intent and its job id, and onReceive enqueues that work.
 */
class StartJobIntentServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val work = intent.getParcelableExtra<Intent>(EXTRA_SERVICE_INTENT) ?: return
        val component = work.component ?: return
        if (!intent.hasExtra(EXTRA_JOB_ID)) return
        JobIntentService.enqueueWork(context, component, intent.getIntExtra(EXTRA_JOB_ID, 0), work)
    }

    companion object {
        private const val EXTRA_SERVICE_INTENT = "com.ixvilix.crewmobile.ui.components.receivers.EXTRA_SERVICE_INTENT"
        private const val EXTRA_JOB_ID = "com.ixvilix.crewmobile.ui.components.receivers.EXTRA_JOB_ID"

        /**
         * The broadcast that enqueues serviceIntent, which must name its JobIntentService class,
         * under jobId.
         */
        @JvmStatic
        fun getIntent(context: Context, serviceIntent: Intent, jobId: Int): Intent =
            Intent(context, StartJobIntentServiceReceiver::class.java)
                .putExtra(EXTRA_SERVICE_INTENT, serviceIntent)
                .putExtra(EXTRA_JOB_ID, jobId)
    }
}
