/*
 * Pairs the trade board details view and presenter under one contract; each nested interface only
 * extends its imported counterpart.
 */
package com.ixvilix.crewmobile.contracts.bidding.tradeboard

import com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard.ITradeBoardDetailsPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.tradeboard.ITradeBoardDetailsView

class TradeBoardDetailsContract {
    interface View : ITradeBoardDetailsView
    interface Presenter : ITradeBoardDetailsPresenter
}
