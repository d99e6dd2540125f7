package com.ixvilix.crewmobile.contracts.presenters.bidding.tradeboard

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * [ITradeBoardResponsesForMyPostActivityPresenter]
 *
 * Interface for the trade board responses of my post activity
 */
interface ITradeBoardResponsesForMyPostActivityPresenter : BasePresenter, LifecycleObserver {

    /**
     * [fetchResponsesForTradeBoardId]
     *
     * method to fetch the responses for the trade board post whose id is [tradeBoardId] that are created by the crew.
     */
    fun fetchResponsesForTradeBoardId(tradeBoardId : String)


    /**
     * [rejectAllResponses]
     *
     * method to reject all the responses for a trade board post
     *
     * @param tradeBoardId id of the trade board post for which all responses are rejected
     * @param reasonCode code of the reason for which the responses are rejected
     */
    fun rejectAllResponses(tradeBoardId: String, reasonCode: Int)


    /**
     * [pauseResumePost]
     *
     * method to put the post on "pause/resume"
     *
     * @param tradeBoardId id of the trade board post that is being paused/resumed
     * @param uuid trade board uuid
     * @param status status of the trade board post (resume/paused/incomplete are the 3 statuses)
     */
    fun pauseResumePost(tradeBoardId: String, uuid: String, status: String)


    /**
     * [deletePost]
     *
     * method to delete the post
     *
     * @param version version of the trade board post that is being deleted
     * @param tradeBoardId id of the trade board post that is being deleted
     */
    fun deletePost(version: String, tradeBoardId: String)


    /**
     * [getStatusForPost]
     *
     * method to get the status of ('resumed', 'paused', 'incomplete') for a post
     *
     * @param position position of the post for which we want to get the status
     */
    fun getStatusForPost(position: Int) : String?


    /**
     * [handleRejectResponseForPosition]
     *
     * method to handle the business logic when a crew taps on the "reject" button from the responses list
     *
     * @param position position of the response that was rejected
     */
    fun handleRejectResponseForPosition(position: Int)
}
