/*
 * Groups the view and presenter types for the sent and received duty swap lists, each an empty
 * sub-interface of the matching interface from the bidding packages.
 */
package com.ixvilix.crewmobile.contracts.bidding.individualswap

import com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap.IDutySwapSentReceivedFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.individualswap.IDutySwapSentReceivedFragmentView

interface DutySwapSentReceivedFragmentContract {

    interface View : IDutySwapSentReceivedFragmentView

    interface Presenter : IDutySwapSentReceivedFragmentPresenter
}
