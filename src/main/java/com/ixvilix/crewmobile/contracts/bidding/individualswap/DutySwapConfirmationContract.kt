/*
 * Groups the duty swap confirmation view and presenter types for individual swaps, each adding
 * nothing to the imported bidding interface it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.individualswap

import com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap.IDutySwapConfirmationPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.individualswap.IDutySwapConfirmationView

interface DutySwapConfirmationContract {

    interface View : IDutySwapConfirmationView

    interface Presenter : IDutySwapConfirmationPresenter
}
