/*
 * Groups the swap details view and presenter types, each an empty sub-interface of the matching
 * interface from the bidding packages.
 */
package com.ixvilix.crewmobile.contracts.bidding.individualswap

import com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap.ISwapDetailsPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.individualswap.ISwapDetailsView

interface SwapDetailsContract {

    interface View: ISwapDetailsView

    interface Presenter: ISwapDetailsPresenter
}
