/*
 * Declares the trade board search contract. It covers validation errors for the from and to date
 * fields, date picker bounds, search results, the allowed activities and a legal disclaimer.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.tradeboard

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost

import java.util.ArrayList
import java.util.Date

interface ITradeBoardSearchFragmentView : BaseView {

    fun showEmptyView()

    fun showEmptyFromDateFieldError()

    fun showEmptyToDateFieldError()

    fun showToBeforeFromDatesError()

    fun hideProgress()

    fun showProgress()

    /**
     * The message defaults to null, so callers may omit it and leave the wording to the
     * implementation.
     */
    fun showErrorInFetchingRequests(message: String? = null)

    /**
     * Both bounds are non-null Dates; nothing in this interface checks that min comes before max.
     */
    fun setDatePickersMaxAndMinDates(min: Date, max: Date)

    fun setSearchResultsToAdapter(requests: ArrayList<TradeBoardPost>)

    fun setAllowedActivitiesList(activities: ArrayList<String>)

    fun setLegalDisclaimer(legalDisclaimer: String?)

    fun getViewActivity(): Activity
}
