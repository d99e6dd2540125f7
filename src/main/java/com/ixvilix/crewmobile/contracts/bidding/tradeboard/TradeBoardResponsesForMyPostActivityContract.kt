/*
 * Pairs the view and presenter of the screen listing responses to the user's own trade board post;
 * neither nested interface adds members to what it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.tradeboard

import com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard.ITradeBoardResponsesForMyPostActivityPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.tradeboard.ITradeBoardResponsesForMyPostActivityView

class TradeBoardResponsesForMyPostActivityContract {
    interface View : ITradeBoardResponsesForMyPostActivityView
    interface Presenter : ITradeBoardResponsesForMyPostActivityPresenter
}
