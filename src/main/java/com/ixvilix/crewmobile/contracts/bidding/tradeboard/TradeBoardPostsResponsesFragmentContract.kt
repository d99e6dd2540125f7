/*
 * Pairs the view and presenter of the fragment showing responses to trade board posts under one
 * contract; each nested interface only extends its counterpart.
 */
package com.ixvilix.crewmobile.contracts.bidding.tradeboard

import com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard.ITradeBoardPostsResponsesFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.tradeboard.ITradeBoardPostsResponsesFragmentView

class TradeBoardPostsResponsesFragmentContract {
    interface View : ITradeBoardPostsResponsesFragmentView
    interface Presenter : ITradeBoardPostsResponsesFragmentPresenter
}
