/*
 * Pairs the trade board posts screen's view and presenter under one contract; neither nested
 * interface adds any members to what it extends.
 */
package com.ixvilix.crewmobile.contracts.bidding.tradeboard

import com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard.ITradeBoardPostsActivityPresenter
import com.ixvilix.crewmobile.contracts.views.bidding.tradeboard.ITradeBoardPostsActivityView

class TradeBoardPostsActivityContract {
    interface View : ITradeBoardPostsActivityView
    interface Presenter : ITradeBoardPostsActivityPresenter
}
