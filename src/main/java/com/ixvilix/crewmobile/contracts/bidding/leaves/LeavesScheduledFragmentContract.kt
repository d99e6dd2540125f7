/*
 * Pairs the scheduled leaves fragment's view and presenter under one contract; neither nested
 * interface adds members to what it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.leaves

import com.ixvilix.crewmobile.contracts.presenters.bidding.leaves.ILeaveScheduledFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.leaves.ILeaveScheduledFragmentView

class LeavesScheduledFragmentContract {
    interface View : ILeaveScheduledFragmentView
    interface Presenter : ILeaveScheduledFragmentPresenter
}
