package com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.util.SearchActivityTypes
import java.util.Date

/**
 * [ITradeBoardSearchFragmentPresenter]
 *
 * Contract to define behavior of the trade board search fragment
 */
interface ITradeBoardSearchFragmentPresenter : BasePresenter, LifecycleObserver {

    /**
     * [searchForTradeBoardPosts]
     *
     * method to fetch the trade board post based on the search parameters
     *
     * @param startDate start date for the trade board post
     * @param endDate end date for the trade board post
     * @param activityType
     */
    fun searchForTradeBoardPosts(startDate: Date, endDate: Date, activityType: SearchActivityTypes?, direction: String?, isElastic: Boolean?, operatingBase: String?)


    /**
     * [checkValidityOfDateFields]
     *
     * method to check the validity of the fields. it should be on or after the current system date, start date should be less than or equal to end date
     *
     * @param startDate
     * @param endDate
     */
    fun checkValidityOfDateFields(startDate: Date?, endDate: Date?) : Boolean
}
