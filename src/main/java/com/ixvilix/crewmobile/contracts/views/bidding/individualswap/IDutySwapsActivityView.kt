/*
 * Declares the duty swaps screen contract: show or hide progress, redraw its fragments, finish, or
 * report a failed request fetch.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.individualswap

import com.ixvilix.crewmobile.base.BaseView

interface IDutySwapsActivityView : BaseView {

    fun hideProgress()

    fun showProgress()

    fun finishActivity()

    fun redrawFragments()

    fun showErrorInFetchingRequests()

}
