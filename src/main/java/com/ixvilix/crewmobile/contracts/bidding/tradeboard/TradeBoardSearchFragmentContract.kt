/*
 * Pairs the trade board search fragment's view and presenter under one contract; each nested
 * interface only extends its imported counterpart interface.
 */
package com.ixvilix.crewmobile.contracts.bidding.tradeboard

import com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard.ITradeBoardSearchFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.tradeboard.ITradeBoardSearchFragmentView

class TradeBoardSearchFragmentContract {
    interface View : ITradeBoardSearchFragmentView
    interface Presenter : ITradeBoardSearchFragmentPresenter
}
