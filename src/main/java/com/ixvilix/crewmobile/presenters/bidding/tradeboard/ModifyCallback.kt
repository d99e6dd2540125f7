/*
 * Handles the server reply to a modify or reject-all request on a trade board post, where a null
 * action means reject-all. On success it tags analytics and, for actions other than Remove,
 * refreshes the view's status and version from the returned post. It reloads responses after
 * reject-all and then refetches the user's posts with the message. On failure it tags analytics
 * and shows the error.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action
import com.ixvilix.crewmobile.uistatistics.UXActionName

import org.json.JSONObject

class ModifyCallback(
    private val action: Action?,
    private val presenter: TradeBoardResponsesForMyPostActivityPresenter,
    private val message: String
) : CrewMobileRequestCallback {
    override fun onRequestCompleted(response: JSONObject?) {
        if (action != null)
            presenter.mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_SUCCESS.actionName)
        else presenter.mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_REJECT_ALL_REQUEST_SUCCESS.actionName)
        // Remove replies are not parsed, and the non-null assertion throws if any other action
        // gets a null response.
        if (action != null && action != Action.Remove) {
            val tradeBoardPost = TradeBoardPost(response!!.optJSONObject("tradeBoardPost"))
            presenter.view?.changeStatus(
                tradeBoardPost.status ?: ""
            )
            presenter.view?.setVersion(tradeBoardPost.id?.version)
        }
        // Only reject-all reloads the response list, and only when a trade board id is set.
        if (action == null) {
            presenter.tradeBoardId?.let { tradeBoardId: String ->
                presenter.fetchResponsesForTradeBoardId(
                    tradeBoardId
                )
            }
        }
        // Runs for every successful reply, after any status update.
        presenter.fetchMyPostsAfterModifying(message)
    }

    override fun onRequestFailed(error: CrewMobileServerError?) {
        if (action != null)
            presenter.mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_FAILED.actionName)
        else presenter.mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_REJECT_ALL_REQUEST_FAILED.actionName)
        presenter.view?.showServerErrorFailed(error!!)
    }
}
