/*
 * Pairs the leaves dashboard fragment's view and presenter under one contract; neither nested
 * interface adds members to what it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveDashboardFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveDashboardFragmentView

class LeavesDashboardFragmentContract {
    interface View : ILeaveDashboardFragmentView
    interface Presenter : ILeaveDashboardFragmentPresenter
}
