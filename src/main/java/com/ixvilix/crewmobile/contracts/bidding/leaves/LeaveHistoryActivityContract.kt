/*
 * Pairs the leave history screen's view and presenter under one contract; neither nested interface
 * adds members to what it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveHistoryActivityPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveHistoryActivityView

class LeaveHistoryActivityContract {
    interface View : ILeaveHistoryActivityView
    interface Presenter : ILeaveHistoryActivityPresenter
}
