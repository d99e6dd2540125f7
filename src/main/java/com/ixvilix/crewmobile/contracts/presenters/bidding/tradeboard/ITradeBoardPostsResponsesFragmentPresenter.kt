package com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse

/**
 * [ITradeBoardPostsResponsesFragmentPresenter]
 *
 * Interface for the trade board posts responses fragment
 */
interface ITradeBoardPostsResponsesFragmentPresenter: BasePresenter, LifecycleObserver {

    /**
     * [getTradeBoardPosts]
     *
     * method to fetch the posts (mine or responded) progammatically
     *
     * @param isMine whether these posts were mine or responded
     */
    fun getTradeBoardPosts(isMine: Boolean)


    /**
     * [getTradeBoardMyPostsList]
     *
     * method to get the trade board posts created by the crew. This method fetches the local data
     */
    val tradeBoardMyPostsList : ArrayList<TradeBoardPost>?


    /**
     * [getTradeBoardMyResponsesList]
     *
     * method to get the trade board posts that were responded to by the crew. This method fetches the local data
     */
    val tradeBoardMyResponsesList : ArrayList<TradeBoardResponse>?


    /**
     * [pauseResumePost]
     *
     * method to handle the click of pause/resume post button
     *
     * @param tradeBoardId id of the trade board post that was paused/resumed
     */
    fun pauseResumePost(tradeBoardId: Int)


    /**
     * [deletePost]
     *
     * method to handle the click of the delete post button
     *
     * @param tradeBoardId trade board post that was deleted
     */
    fun deletePost(tradeBoardId: Int)


    /**
     * [cancelResponse]
     *
     * method to handle the click of the cancel response button
     *
     * @param tradeBoardId trade board post whose response was cancelled
     */
    fun cancelResponse(tradeBoardId: Int)


    /**
     * [getStatusForPost]
     *
     * method to get the status of ('resumed', 'paused', 'incomplete') for a post
     *
     * @param position position of the post for which we want to get the status
     */
    fun getStatusForPost(position: Int) : String
}
