/*
 * Declares the leave dashboard contract: a presenter can only show or hide the balances pager.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import com.ixvilix.crewmobile.base.BaseView

interface ILeaveDashboardFragmentView : BaseView {
    fun showBalancesPager()

    fun hideBalancesPager()
}
