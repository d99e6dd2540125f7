/*
 * Groups the duty swaps screen's view and presenter types for individual swaps, each adding
 * nothing to the imported bidding interface it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.individualswap

import com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap.IDutySwapsActivityPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.individualswap.IDutySwapsActivityView

interface DutySwapsActivityContract {

    interface View : IDutySwapsActivityView

    interface Presenter : IDutySwapsActivityPresenter
}
