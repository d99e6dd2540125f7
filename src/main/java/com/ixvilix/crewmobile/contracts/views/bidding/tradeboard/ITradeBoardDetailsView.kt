/*
 * Declares the trade board post details contract on top of BaseConfirmSwapView. It covers the date
 * range, the comment, the summary adapter, the confirm button and navigation.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.tradeboard

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseConfirmSwapView

interface ITradeBoardDetailsView : BaseConfirmSwapView {

    fun showConfirmButton()

    fun hideProgress()

    fun showProgress()

    fun setDatesRange(range: String)

    fun setComment(comment: String)

    fun createAdapterForSummary()

    fun navigateToDetails()

    fun getViewActivity(): Activity
}
