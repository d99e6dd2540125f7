/*
 * Pairs the leave request creation view and presenter under one contract; each nested interface
 * only extends its imported counterpart.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveCreateRequestPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveCreateRequestView

class LeaveCreateRequestContract {
    interface View : ILeaveCreateRequestView
    interface Presenter : ILeaveCreateRequestPresenter
}
