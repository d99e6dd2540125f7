/*
 * Pairs the leave manager screen's view and presenter under one contract; each nested interface
 * only extends its imported counterpart.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveManagerActivityPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveManagerActivityView

class LeaveManagerActivityContract {
    interface View : ILeaveManagerActivityView
    interface Presenter : ILeaveManagerActivityPresenter
}
