/*
 * Pairs the leave requests fragment's view and presenter under one contract; each nested interface
 * only extends its imported counterpart interface.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveRequestsFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveRequestsFragmentView

class LeavesRequestsFragmentContract {
    interface View : ILeaveRequestsFragmentView
    interface Presenter : ILeaveRequestsFragmentPresenter
}
