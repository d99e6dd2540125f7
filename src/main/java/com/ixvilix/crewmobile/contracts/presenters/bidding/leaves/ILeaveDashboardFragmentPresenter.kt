package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.BalanceDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.PointBalance
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent

/**
 * Contract for the leave dashboard fragment. Balances exist for three years: previous, current and
 * next. Each year has its own label, days balances, leave banks and points balance getter.
 * populateBalance takes an index to choose which of these to populate. getRequestsCountForEvent
 * may return null, so callers must handle a missing count separately from zero.
 */
interface ILeaveDashboardFragmentPresenter : BasePresenter, LifecycleObserver {

    /**
     * [populateBalance]
     *
     * method to populate the current, previous and next year balances
     * depending upon the index
     */
    fun populateBalance(index : Int)


    /**
     * [getEventsForDashboard]
     *
     * method to get all the events scheduled by the crew to be displayed on the
     * dashboard
     */
    fun getEventsForDashboard() : ArrayList<CrewMemberEvent>?


    /**
     * [getRequestsCountForEvent]
     *
     * method to get the number of leave requests created by the crew to be displayed
     * on the dashboard
     */
    fun getRequestsCountForEvent() : Int?

    /**
     * [getCurrentYearLabel]
     *
     * method to get the label to be used for the current year
     */
    fun getCurrentYearLabel() : String?



    /**
     * [getPreviousYearLabel]
     *
     * method to get the label to be used for the previous year
     */
    fun getPreviousYearLabel() : String?



    /**
     * [getNextYearLabel]
     *
     * method to get the label to be used for the next year
     */
    fun getNextYearLabel() : String?



    /**
     * [getCurrentDaysBalance]
     *
     * method to get the days balances for the current year to be displayed
     */
    fun getCurrentDaysBalance() : ArrayList<BalanceDays>?



    /**
     * [getPreviousDaysBalance]
     *
     * method to get the days balances for the previous year to be displayed
     */
    fun getPreviousDaysBalance() : ArrayList<BalanceDays>?



    /**
     * [getNextDaysBalance]
     *
     * method to get the days balances for the next year to be displayed
     */
    fun getNextDaysBalance() : ArrayList<BalanceDays>?



    /**
     * [getCurrentLeaveBanks]
     *
     * method to get the days balance for leave banks for the current year to be displayed
     */
    fun getCurrentLeaveBanks() : ArrayList<String>



    /**
     * [getPreviousLeaveBanks]
     *
     * method to get the days balance for leave banks for the previous year to be displayed
     */
    fun getPreviousLeaveBanks() : ArrayList<String>



    /**
     * [getNextLeaveBanks]
     *
     * method to get the days balance for leave banks for the next year to be displayed
     */
    fun getNextLeaveBanks() : ArrayList<String>



    /**
     * [getCurrentPointsBalance]
     *
     * method to get the points balances for the current year to be displayed
     */
    fun getCurrentPointsBalance() : PointBalance?



    /**
     * [getPreviousPointsBalance]
     *
     * method to get the points balances for the previous year to be displayed
     */
    fun getPreviousPointsBalance() : PointBalance?



    /**
     * [getNextPointsBalance]
     *
     * method to get the points balances for the next year to be displayed
     */
    fun getNextPointsBalance() : PointBalance?
}
