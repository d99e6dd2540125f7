package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BaseConfirmSwapPresenter
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardResponsesForMyPostActivityContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPostModify
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.events.SwapInitiatedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetResponsesForPostRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewPauseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewRejectAllRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewRemoveRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewResumeRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Presenter for the responses to one of the user's own trade-board posts. Each request takes one
 * of two paths: when isCanSeeDutySwapNew is true, a Retrofit repository runs on an IO coroutine;
 * otherwise crewMobileRequestHandler is called with a callback.
 */
class TradeBoardResponsesForMyPostActivityPresenter : BaseConfirmSwapPresenter<TradeBoardResponsesForMyPostActivityContract.View>, TradeBoardResponsesForMyPostActivityContract.Presenter {
    /**
     * Cleared before parsing and set after it, so showListInfo never builds the adapter from a
     * half-parsed list.
     */
    var parsingFinished: Boolean = false
    /**
     * Kept so modify callbacks and the sticky event can refetch. While it is null, those refetches
     * are skipped.
     */
    internal var tradeBoardId: String? = null
    internal var responses = TradeBoardMyResponses()
    /**
     * Read only on the new path. It starts false, so the reject-all button stays hidden until this
     * is set.
     */
    internal var rejectedAllAllowed: Boolean? = false

    constructor(context: Context, view: TradeBoardResponsesForMyPostActivityContract.View): super(context) {
        this.view = view
    }

    override fun getStatusForPost(position: Int): String? {
        // Position must be a valid index into myResponses, or this throws.
        return responses.myResponses[position].status
    }

    override fun handleRejectResponseForPosition(position: Int) {
        // Negative positions are ignored, and no progress is shown for them.
        if(position > -1) {
            view?.showDutySwapProgress()
            val action = DutySwapUtils.Action.Decline
            crewMobileRequestHandler.modifyRosterSwapRequest(mContext, action, "", getTradeIdForPosition(position), getVersionForPosition(position), getModifyCallback(action))
        }
    }

    private fun getVersionForPosition(position: Int): String {
        val id = responses.myResponses[position].id
        // A null id gives the text "null" here, because toString is called on a nullable value.
        return id?.version.toString()
    }

    private fun getTradeIdForPosition(position: Int): String? {
        val id = responses.myResponses[position].id
        return id?.id
    }

    private fun getModifyCallback(action: DutySwapUtils.Action) : CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                tradeBoardId?.let { fetchResponsesForTradeBoardId(it) }
            }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                    view?.showServerErrorFailed(error!!)
                }
        }
    }

    override fun rejectAllResponses(tradeBoardId: String, position: Int) {
        view?.showDutySwapProgress()
        // Stored before the request starts so the completion handler can refetch this post.
        this.tradeBoardId = tradeBoardId
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val request = retrofitFactory.builder.create(PostRequest::class.java)
            val repository = PostTradeBoardNewRejectAllRepository(request)
            CoroutineScope(Dispatchers.IO).launch {
                rejectAllResponses(repository, tradeBoardId, position, this@TradeBoardResponsesForMyPostActivityPresenter)
            }
        } else {
            // No action is passed, so success takes the refetch branch in handleModifyResponse.
            crewMobileRequestHandler.rejectAllResponsesForPost(tradeBoardId, getModifyCallback())
        }
    }

    override fun deletePost(version: String, tradeBoardId: String) {
        val action = Action.Remove
        view?.showDutySwapProgress()
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val request = retrofitFactory.builder.create(PostRequest::class.java)
            val repository = PostTradeBoardNewRemoveRepository(request)
            CoroutineScope(Dispatchers.IO).launch {
                runDeletePost(repository, tradeBoardId, version, action)
            }
        } else {
            crewMobileRequestHandler.modifyTradeBoardPostRequest(action, tradeBoardId, version, getModifyCallback(action))
        }
    }

    override fun pauseResumePost(status: String, version: String, tradeBoardId: String) {
        // Only a "posted" status pauses. On the new path, every other status, including unmatched
        // ones, goes to the resume repository.
        val action = when {
            status.equals("posted", true) -> Action.Pause
            status.equals("paused", true) -> Action.Resume
            else -> null
        }
        view?.showDutySwapProgress()
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val request = retrofitFactory.builder.create(PostRequest::class.java)
            if (action == Action.Pause) {
                val repository = PostTradeBoardNewPauseRepository(request)
                CoroutineScope(Dispatchers.IO).launch {
                    pausePost(repository, tradeBoardId, version, this@TradeBoardResponsesForMyPostActivityPresenter, Ref.ObjectRef<Action>().also { it.element = action })
                }
            } else {
                val repository = PostTradeBoardNewResumeRepository(request)
                CoroutineScope(Dispatchers.IO).launch {
                    pauseResumePost(repository, tradeBoardId, version, this@TradeBoardResponsesForMyPostActivityPresenter, Ref.ObjectRef<Action>().also { it.element = action })
                }
            }
        } else {
            crewMobileRequestHandler.modifyTradeBoardPostRequest(action, tradeBoardId, version, getModifyCallback(action))
        }
    }

    /**
     * A non-null id means success. Remove changes no status or version. A null action (reject-all)
     * refetches the response list. Every success then refreshes the cached posts.
     */
    internal fun handleModifyResponse(id: DutySwapTradeID?, error: CrewMobileServerError?, action: Action? = null) {
        var message = ""
        when (action) {
            Action.Resume -> message = mContext.getString(R.string.trade_board_post_resumed_message)
            Action.Pause -> message = mContext.getString(R.string.trade_board_post_paused_message)
            Action.Remove -> message = mContext.getString(R.string.trade_board_post_removed_message)
            Action.Cancel -> message = mContext.getString(R.string.trade_board_response_removed_message)
            null -> message = mContext.getString(R.string.trade_board_response_all_rejected_message)
            else -> {}
        }
        if (id != null) {
            if (action != null && action != Action.Remove) {
                if (action == Action.Pause) {
                    view?.changeStatus("Paused")
                } else if (action == Action.Resume) {
                    view?.changeStatus("Posted")
                }
                // The new version is stored so the next pause, resume or remove sends the current
                // version.
                view?.setVersion(id.version)
            }
            if (action == null) {
                tradeBoardId?.let { fetchResponsesForTradeBoardId(it) }
            }
            fetchMyPostsAfterModifying(message)
        } else {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_FAILED.actionName)
            // Failure is tagged in analytics, but an error is shown only when one was supplied.
            if (error != null) {
                view?.showServerErrorFailed(error)
            }
        }
    }

    /**
     * The message is fixed when the callback is built. A null action, as sent by reject-all, gets
     * the all-rejected text.
     */
    private fun getModifyCallback(action: Action? = null): CrewMobileRequestCallback {
        var message = ""
        when (action) {
            Action.Resume ->  message = mContext.getString(R.string.trade_board_post_resumed_message)
            Action.Pause -> message = mContext.getString(R.string.trade_board_post_paused_message)
            Action.Remove -> message = mContext.getString(R.string.trade_board_post_removed_message)
            else -> message = mContext.getString(R.string.trade_board_response_all_rejected_message)
        }
        return object : CrewMobileRequestCallback{
            override fun onRequestCompleted(response: JSONObject?) {
                val tradeBoardMyPostModify = TradeBoardMyPostModify(response)
                handleModifyResponse(tradeBoardMyPostModify.idOfTradeBoardResponse, null, action)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                // Failure passes no action, because only the error is used on the failure branch.
                handleModifyResponse(null, error)
            }
        }
    }

    override fun fetchResponsesForTradeBoardId(tradeBoardId: String) {
        view?.showDutySwapProgress()
        this.tradeBoardId = tradeBoardId
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val request = retrofitFactory.builder.create(GetRequest::class.java)
            val repository = GetResponsesForPostRepository(request)
            CoroutineScope(Dispatchers.IO).launch {
                fetchResponsesForTradeBoardId(repository, tradeBoardId, this@TradeBoardResponsesForMyPostActivityPresenter)
            }
        } else {
            crewMobileRequestHandler.fetchTradeBoardResponsesForPost(mContext, getResponsesForPostCallback(), tradeBoardId)
        }
    }

    private fun getResponsesForPostCallback(): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESP_FOR_POST_REQUEST_SUCCESS.actionName)
                parsingFinished = false
                responses = TradeBoardMyResponses(response!!)
                parsingFinished = true
                // An empty result shows the empty view and leaves the reject-all button as it was.
                if (responses.myResponses.size > 0) {
                    showListInfo()
                } else {
                    view?.showEmptyView()
                }
                view?.hideDutySwapProgress()
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESP_FOR_POST_REQUEST_FAILED.actionName)
                view?.hideProgress()
                view?.hideDutySwapProgress()
                view?.showServerErrorFailed(error!!)
            }
        }
    }

    internal fun fetchMyPostsAfterModifying(message: String) {
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val request = retrofitFactory.builder.create(GetRequest::class.java)
            val dashboard = GetDutySwapsDashboard(request)
            CoroutineScope(Dispatchers.IO).launch {
                runFetchMyPostsAfterModifying(dashboard, message)
            }
        } else {
            crewMobileRequestHandler.fetchMyTradeBoardPosts(mContext,  object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                    // Replaces the posts list cached on the application.
                    mApplication?.tradeBoardMyPosts = TradeBoardMyPosts(response!!)
                    // The modification has already succeeded at this point, so the success message
                    // is shown even if this refresh fails.
                    view?.showDutySwapProgressSuccess(message)
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                    view?.showDutySwapProgressSuccess(message)
                }
            })
        }
    }

    override fun handleSuccessDutySwapsFetch(action: DutySwapUtils.Action) {
    }

    override fun handleFailureDutySwapsFetch(error: CrewMobileServerError) {
    }

    internal fun showListInfo() {
        if (parsingFinished) {
            // View calls are moved to the UI thread because this runs from network callbacks.
            ThreadUtils.runOnUiThread {
                view?.createAdapterForResponses(responses.myResponses)
                view?.hideProgress()
                // The button is shown first, and the check below may hide it again.
                view?.showRejectAllButton()
                checkIfRejectAllButtonShouldBeVisible()
            }
        }
    }

    /**
     * On the new path, visibility follows rejectedAllAllowed alone. On the other path, the button
     * stays only while some response has not yet reached a final status.
     */
    private fun checkIfRejectAllButtonShouldBeVisible() {
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            if (rejectedAllAllowed == true) {
                view?.showRejectAllButton()
            } else {
                view?.hideRejectAllButton()
            }
        } else {
            // Status checks ignore case. If every response is approved, denied or cancelled, or
            // the list is empty, the loop ends and the button is hidden.
            for (response in responses.myResponses) {
                if(!response.status.equals("approved", true) &&
                        !response.status.equals("denied", true) &&
                        !response.status.equals("cancelled", true)) {
                    view?.showRejectAllButton()
                    return
                }
            }
            view?.hideRejectAllButton()
        }
    }

    // region events
    @Subscribe(sticky = true)
    fun onEvent(event: SwapInitiatedEvent) {
        // The sticky event is removed only when a tradeBoardId is known. An event that arrives
        // earlier stays sticky, so it is delivered again to a later subscriber.
        tradeBoardId?.let { fetchResponsesForTradeBoardId(it); removeStickyEvent(SwapInitiatedEvent::class.java) }
    }
    // endregion events
}
