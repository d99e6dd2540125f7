/*
 * Declares the trade board posts screen contract: progress toggling, finishing, redrawing the
 * my-posts fragment, and a fetch error.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.tradeboard

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView

interface ITradeBoardPostsActivityView : BaseView {

    fun hideProgress()

    fun showProgress()

    fun finishActivity()

    fun redrawMyPostsFragment()

    fun showErrorInFetchingRequests()

    fun getViewActivity(): Activity
}
