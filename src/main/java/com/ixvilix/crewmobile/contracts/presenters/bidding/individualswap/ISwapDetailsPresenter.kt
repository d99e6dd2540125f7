package com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.util.DutySwapUtils

/**
 * Contract for the swap details screen. The initiating and accepting summaries come back as maps
 * of the same shape, so the view can compare them and highlight the differences. Accept and reject
 * share one handler that takes a DutySwapUtils.Action, and the flight schedule is fetched for a
 * date given as a string.
 */
interface ISwapDetailsPresenter : BasePresenter, LifecycleObserver {

    /**
     * [getInfoFromBundle]
     *
     * method to extract all the info passed to this screen from the bundle
     *
     * @param bundle
     */
    fun getInfoFromBundle(bundle: Bundle)



    /**
     * [getInitiatingSummaryForComparison]
     *
     * method to get the initiating side activity summary for comparison and diff highlighting
     */
    fun getInitiatingSummaryForComparison() : Map<String, ArrayList<ActivitySummaryInfo>>



    /**
     * [getAcceptingSummaryForComparison]
     *
     * method to get the accepting side activity summary for comparison and diff highlighting
     */
    fun getAcceptingSummaryForComparison() : Map<String, ArrayList<ActivitySummaryInfo>>


    /**
     * [getFlightScheduleForDetails]
     *
     * method to fetch the flight schedule for the date of the initiating crew's activity for which this screen was launched
     *
     * @param isFuture
     * @param date date for which to fetch the flight schedule
     */
    fun getFlightScheduleForDetails(isFuture: Boolean, date: String?)


    /**
     * [requestSwapButtonClicked]
     *
     * method to handle the click of the "request swap" button
     */
    fun requestSwapButtonClicked()


    /**
     * [handleAcceptRejectSwapRequest]
     *
     * method to handle the swap request [action] action type (user taps on accept or reject button for swap request)
     */
    fun handleAcceptRejectSwapRequest(action: DutySwapUtils.Action)
}
