/*
 * Handles the result of a schedule export request. On success it tags analytics, hides progress,
 * and offers the exported calendar file through a share chooser built from a FileProvider content
 * URI. On failure it tags analytics, hides progress and forwards the error message and network
 * flag to the presenter's request handler. The presenter supplies the view, context and analytics
 * used by both paths.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Intent

import androidx.core.content.FileProvider

import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.io.File

import org.json.JSONObject

class ScheduleExportRequestCallback(
    private val scheduleFragmentPresenter: ScheduleFragmentPresenter,
    private val requests: ScheduleFragmentPresenter.NetworkRequests
) : CrewMobileRequestCallback {

    override fun onRequestCompleted(response: JSONObject?) {
        scheduleFragmentPresenter.mAnalytics?.tagEvent(UXActionName.EXPORT_REQUEST_SUCCESS.actionName)

        // When the presenter has no view attached, nothing happens beyond the success analytics.
        scheduleFragmentPresenter.view?.let { view: ScheduleFragmentContract.View ->
            scheduleFragmentPresenter.apply {
                view.hideProgress()
                // The path is fixed: the activity's files directory plus
                // exported/schedule_export.ics. The JSON response itself is not read.
                val file = File(
                    view.getViewActivity().filesDir.toString() + "/exported/",
                    "schedule_export.ics"
                )
                // The authority string must match a provider declared for the app, or
                // getUriForFile throws.
                val contentUri = FileProvider.getUriForFile(
                    view.getViewActivity(),
                    "com.sabre.aspd.crewmobile.nextgen.prod.release.provider",
                    file
                )
                // The read and write URI grants let the app picked in the chooser open the shared
                // file.
                val emailIntent = Intent(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .setType("text/calendar")
                    .putExtra(Intent.EXTRA_STREAM, contentUri)
                    .putExtra(
                        Intent.EXTRA_SUBJECT,
                        mContext.getString(R.string.calendar_exported_schedule_email_subject)
                    )
                    .putExtra(
                        Intent.EXTRA_TEXT,
                        mContext.getString(R.string.calendar_exported_schedule_email_body)
                    )

                view?.getViewActivity()?.startActivity(
                    Intent.createChooser(
                        emailIntent,
                        mContext.getString(R.string.general_label_send_email)
                    )
                )

                mAnalytics?.tagEvent(UXActionName.SCHEDULE_EXPORT_COMPLETED.actionName)
            }
        }
    }

    override fun onRequestFailed(error: CrewMobileServerError?) {
        scheduleFragmentPresenter.mAnalytics?.tagEvent(UXActionName.EXPORT_REQUEST_FAILED.actionName)
        scheduleFragmentPresenter.view?.hideProgress()
        requests.handleError(error!!.errorMessage, error.isNetworkRelated)
    }
}
