/*
 * Declares the leave requests fragment contract for reporting progress, success or a server error.
 * The progress and success messages may be null.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.server.CrewMobileServerError

interface ILeaveRequestsFragmentView : BaseView {
    fun getViewActivity(): Activity

    fun showDutySwapProgress(message: String?)

    fun showSuccess(message: String?)

    fun showServerErrorFailed(error: CrewMobileServerError)
}
