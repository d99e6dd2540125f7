/*
 * Declares the leave history view contract: progress toggling, an error message, the request list,
 * and the date bounds used for the query.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

import java.util.ArrayList

interface ILeaveHistoryActivityView : BaseView {
    fun hideProgress()

    fun showProgress()

    fun showErrorInFetchingData(message: String)

    /**
     * The list is nullable, so an implementation must cope with receiving null.
     */
    fun showHistoryList(requests: ArrayList<LeaveRequest>?)

    fun getStartDate(): String?
    fun getEndDate(): String?
}
