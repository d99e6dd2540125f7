package com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * [ITradeBoardPostsActivityPresenter]
 *
 * Contract for the behavior of the trade board posts activity
 */
interface ITradeBoardPostsActivityPresenter : BasePresenter, LifecycleObserver {

    /**
     * [fetchTradeBoardPosts]
     *
     * method to make a network request to fetch the trade board posts.
     */
    fun fetchTradeBoardPosts()


    /**
     * [backButtonClicked]
     *
     * method to handle the click of the back button
     */
    fun backButtonClicked()
}
