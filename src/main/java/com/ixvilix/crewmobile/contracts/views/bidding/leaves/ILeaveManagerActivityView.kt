/*
 * Declares the leave manager screen contract. Each of the annual and ad hoc leave cards shows
 * either a chevron or a spinner.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView

interface ILeaveManagerActivityView : BaseView {

    fun showChevronOnAnnualLeaveCard()

    fun showSpinnerForAnnualLeaveCard()

    fun showChevronOnAdHocLeaveCard()

    fun showSpinnerForAdHocLeaveCard()

    fun restartActivity()

    fun showProgress()

    fun hideProgress()

    fun showErrorInFetchingData()

    fun finishActivity()

    fun getViewActivity(): Activity
}
