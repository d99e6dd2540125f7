package com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo

/**
 * [ITradeBoardDetailsPresenter]
 *
 * Contract to define behavior of the trade board detail screen
 */
interface ITradeBoardDetailsPresenter : BasePresenter, LifecycleObserver  {


    /**
     * [getSummary]
     *
     * method to get the detailed summary of the trade board post to show in the summary pane of the screen
     */
    fun getSummary() : Map<String, ArrayList<ActivitySummaryInfo>>


    /**
     * [getInfoFromBundle]
     *
     * method to extract info from the intent sent to this activity. This information is basic info that was passed
     * to display the summary pane for the activity.
     */
    fun getInfoFromBundle(bundle: Bundle)


    /**
     * [getFlightScheduleForDetails]
     *
     * method to fetch the flight schedule for the date of the activity for which the details are being displayed
     *
     * @param isFuture whether the activity for which we are getting flight schedule is in future or not. This will
     * determine which gate info we would show to the crew (departing or scheduled)
     * @param date date for which to fetch the flight schedule
     */
    fun getFlightScheduleForDetails(isFuture: Boolean, date: String?)


    /**
     * [publishPostButtonClicked]
     *
     * method to handle the click of the "publish post" button
     */
    fun publishPostButtonClicked()

}
