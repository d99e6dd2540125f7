/*
 * Presenter for the trade board screen that lists the user's own posts or the user's responses to
 * other posts. It lets the user pause, resume or remove a post, or cancel a response.
 * getTradeBoardPosts copies a cached list from the application object into this presenter, and the
 * list getters and position-based actions then read it, so it must run first. Each action reaches
 * the server either through coroutine repositories (when isCanSeeDutySwapNew is true) or through
 * crewMobileRequestHandler callbacks. Both paths end by refetching the affected list into the
 * application cache, showing a success message and refreshing the view. All coroutines run under
 * presenterJob, which onDestroyPresenter cancels.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardPostsResponsesFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewPauseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewRemoveRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewResumeRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * This represents the presenter class used for the MyPostsResponses Fragment.
 * It provides data and functionality to the views.
 */
class TradeBoardMyPostsResponsesFragmentPresenter(context: Context, view: TradeBoardPostsResponsesFragmentContract.View) : BasePresenterImplementation<TradeBoardPostsResponsesFragmentContract.View?>(
    context
), TradeBoardPostsResponsesFragmentContract.Presenter {
    /**
     * Snapshots of the application-level cache. Only getTradeBoardPosts and onDestroyPresenter
     * assign them; the refetch methods write to mApplication, not to these fields.
     */
    private var myPosts: TradeBoardMyPosts? = null
    private var myResponses: TradeBoardMyResponses? = null
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others. Once it is
     * cancelled, any scope built on it later starts its coroutines already cancelled.
     */
    private val presenterJob = SupervisorJob()
    /**
     * Sets only the field that matches the flag. The other field keeps whatever it held before,
     * which getStatusForPost depends on when it decides which list to read.
     */
    override fun getTradeBoardPosts(myPosts: Boolean) {
        if (myPosts) {
            this.myPosts = mApplication?.tradeBoardMyPosts
        } else {
            myResponses = mApplication?.tradeBoardMyResponses
        }
    }

    /**
     * A missing list and an empty list are handled the same way: the view is told to show its
     * empty state and null is returned. Every read of this property repeats that side effect.
     */
    override val tradeBoardMyPostsList: ArrayList<TradeBoardPost>?
        get() {
            if (myPosts == null || myPosts!!.myPostRequests == null || myPosts!!.myPostRequests.isEmpty()) {
                view?.showEmptyView()
                return null
            }
            return myPosts!!.myPostRequests
        }

    /**
     * Same contract as tradeBoardMyPostsList, applied to the responses snapshot.
     */
    override val tradeBoardMyResponsesList: ArrayList<TradeBoardResponse>?
        get() {
            if (myResponses == null || myResponses!!.myResponses == null || myResponses!!.myResponses.isEmpty()) {
                view?.showEmptyView()
                return null
            }
            return myResponses!!.myResponses
        }

    /**
     * Posts take priority over responses. For example, if myPosts is set but the post at position
     * 2 has a null status, the method falls through to myResponses[2]. If myResponses is also
     * null, it returns an empty string.
     */
    override fun getStatusForPost(position: Int): String {
        if (myPosts != null && myPosts!!.myPostRequests[position].status != null) {
            return myPosts!!.myPostRequests[position].status!!
        }
        return myResponses?.let { it.myResponses[position].status } ?: ""
    }

    override fun deletePost(position: Int) {
        // Without a posts snapshot there is nothing to remove, so the method returns before any
        // progress indicator appears.
        val posts = myPosts ?: return
        val post: TradeBoardPost = posts.myPostRequests[position]
        val action = Action.Remove
        view?.showDutySwapProgress()
        // Chooses between the repository path and the request-handler path. Both report through
        // the same Remove message and list refresh.
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val service = retrofitFactory.builder.create(
                PostRequest::class.java
            )
            val postTradeBoardNewRemoveRepository = PostTradeBoardNewRemoveRepository(service)
            // The network call runs on the IO dispatcher. The result is handled on Main because
            // handleModifyResponse touches the view.
            CoroutineScope(Dispatchers.IO + presenterJob).launch {
                val result =
                    postTradeBoardNewRemoveRepository.remove(post.id?.id.toString(), post.id?.version!!)
                withContext(Dispatchers.Main) {
                    handleModifyResponse(
                        result,
                        postTradeBoardNewRemoveRepository.responseError,
                        action
                    )
                }
            }
        } else {
            // Here the version is sent as text. If the id or version is null, toString produces
            // the string "null".
            crewMobileRequestHandler.modifyTradeBoardPostRequest(
                action,
                post.id?.id.toString(),
                post.id?.version.toString(),
                getModifyCallback(action)
            )
        }
    }

    /**
     * Always uses the request-handler path, whatever isCanSeeDutySwapNew returns. The request is
     * sent with the duty swap Cancel action. The callback is built with the trade board Cancel, so
     * success refreshes the responses list rather than the posts list.
     */
    override fun cancelResponse(position: Int) {
        view?.showDutySwapProgress()
        crewMobileRequestHandler.modifyRosterSwapRequest(
            mContext,
            DutySwapUtils.Action.Cancel,
            "",
            getTradeIdForPosition(position), getVersionForPosition(position),
            getModifyCallback(
                Action.Cancel
            )
        )
    }

    /**
     * Toggles a post's state. The comparison ignores case, so "Posted" leads to Pause and "PAUSED"
     * leads to Resume. Any other status, including null, returns before the progress indicator is
     * shown.
     */
    override fun pauseResumePost(position: Int) {
        val posts = myPosts ?: return
        val post: TradeBoardPost = posts.myPostRequests[position]
        var action: Action? = null
        if (post.status.equals("posted", ignoreCase = true)) {
            action = Action.Pause
        } else if (post.status.equals("paused", ignoreCase = true)) {
            action = Action.Resume
        } else {
            return
        }
        view?.showDutySwapProgress()
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val service = retrofitFactory.builder.create(
                PostRequest::class.java
            )
            // Pause and Resume use separate repositories. Both branches hand their outcome to
            // handleModifyResponse with the chosen action.
            if (action === Action.Pause) {
                val postTradeBoardNewPauseRepository = PostTradeBoardNewPauseRepository(service)
                CoroutineScope(Dispatchers.IO + presenterJob).launch {
                    val result = postTradeBoardNewPauseRepository.pause(post.id?.id.toString(), post.id?.version!!)
                    withContext(Dispatchers.Main) {
                        handleModifyResponse(
                            result,
                            postTradeBoardNewPauseRepository.responseError,
                            action
                        )
                    }
                }
            } else {
                val postTradeBoardNewResumeRepository = PostTradeBoardNewResumeRepository(service)
                CoroutineScope(Dispatchers.IO + presenterJob).launch {
                    val result = postTradeBoardNewResumeRepository.resume(post.id?.id.toString(), post.id?.version!!)
                    withContext(Dispatchers.Main) {
                        handleModifyResponse(
                            result,
                            postTradeBoardNewResumeRepository.responseError,
                            action
                        )
                    }
                }
            }
        } else {
            crewMobileRequestHandler.modifyTradeBoardPostRequest(
                action,
                post.id?.id.toString(),
                post.id?.version.toString(),
                getModifyCallback(action)
            )
        }
    }

    /**
     * Returns null only when there is no responses snapshot. When the entry's id or version is
     * null, toString gives the text "null" instead.
     */
    private fun getVersionForPosition(position: Int): String? {
        return when {
            myResponses != null -> {
                myResponses!!.myResponses[position].id?.version.toString()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Follows the same rules as getVersionForPosition, applied to the trade id.
     */
    private fun getTradeIdForPosition(position: Int): String? {
        return when {
            myResponses != null -> {
                myResponses!!.myResponses[position].id?.id.toString()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Handles the outcome for the repository path. A non-null response means success and triggers
     * a refetch. A null response tags the failure event, and the server error is shown only if one
     * was supplied. Unlike the callback path, no success event is tagged here.
     */
    internal fun handleModifyResponse(
        response: DutySwapTradeID?,
        error: CrewMobileServerError?,
        action: Action?
    ) {
        // The message is resolved before the outcome is known, because the refetch shows it after
        // reloading. A null action yields an empty message.
        val message = when (action) {
            Action.Pause -> {
                mContext.getString(R.string.trade_board_post_paused_message)
            }
            Action.Resume -> {
                mContext.getString(R.string.trade_board_post_resumed_message)
            }
            Action.Remove -> {
                mContext.getString(R.string.trade_board_post_removed_message)
            }
            Action.Cancel -> {
                mContext.getString(R.string.trade_board_response_removed_message)
            }
            else -> ""
        }

        when {
            response != null -> {
                // A cancelled response changes the responses list, any other action the posts.
                if (action == Action.Cancel) fetchMyResponsesAfterModifying(message) else fetchMyPostsAfterModifying(message)
            }
            else -> {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_FAILED.actionName)
                if (error != null) {
                    view?.showServerErrorFailed(error)
                }
            }
        }
    }

    /**
     * Builds the callback for the request-handler path. The message is resolved once here and
     * captured by both callback methods.
     */
    private fun getModifyCallback(action: Action?): CrewMobileRequestCallback {
        val message = when (action) {
            Action.Pause -> {
                mContext.getString(R.string.trade_board_post_paused_message)
            }
            Action.Resume -> {
                mContext.getString(R.string.trade_board_post_resumed_message)
            }
            Action.Remove -> {
                mContext.getString(R.string.trade_board_post_removed_message)
            }
            Action.Cancel -> {
                mContext.getString(R.string.trade_board_response_removed_message)
            }
            else -> ""
        }
        return object : CrewMobileRequestCallback {
            /**
             * The response body is not read. Success only triggers a refetch of the affected list.
             */
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_SUCCESS.actionName)
                // A cancelled response changes the responses list, any other action the posts.
                if (action == Action.Cancel) fetchMyResponsesAfterModifying(message) else fetchMyPostsAfterModifying(message)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_FAILED.actionName)
                view?.showServerErrorFailed(error!!)
            }
        }
    }

    /**
     * This method is called after a successful action is completed.
     * This will update the data and then also show the success dialog and refresh the view
     */
    private fun fetchMyPostsAfterModifying(message: String) {
        // The refetch result is stored on the application object while still on the IO thread. The
        // code then switches to Main for the analytics event and view updates.
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val service = retrofitFactory.builder.create(GetRequest::class.java)
            val newService = GetDutySwapsDashboard(service)
            CoroutineScope(Dispatchers.IO + presenterJob).launch {
                val result = newService.getTradeBoardPosts()
                result?.let {
                    mApplication?.tradeBoardMyPosts = it
                    withContext(Dispatchers.Main) {
                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                        view?.showDutySwapProgressSuccess(message)
                        view?.refreshList()
                    }
                } ?: withContext(Dispatchers.Main) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                    view?.showDutySwapProgressSuccess(message)
                }
            }
        } else {
            val callback = object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
                    // On this path the raw JSON response is parsed into a TradeBoardMyPosts object
                    // before it replaces the cache.
                    mApplication?.tradeBoardMyPosts = TradeBoardMyPosts(response!!)
                    view?.showDutySwapProgressSuccess(message)
                    view?.refreshList()
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
                    // Mirrors the repository path: the success message is shown, but the list is
                    // not refreshed.
                    view?.showDutySwapProgressSuccess(message)
                }
            }
            crewMobileRequestHandler.fetchMyTradeBoardPosts(mContext, callback)
        }
    }

    /**
     * Same as fetchMyPostsAfterModifying, for the responses list after a response was cancelled.
     */
    private fun fetchMyResponsesAfterModifying(message: String) {
        // Same flow as fetchMyPostsAfterModifying. It writes to tradeBoardMyResponses and tags the
        // responses analytics events instead.
        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val service = retrofitFactory.builder.create(GetRequest::class.java)
            val newService = GetDutySwapsDashboard(service)
            CoroutineScope(Dispatchers.IO + presenterJob).launch {
                val result = newService.getTradeBoardResponses()
                result?.let {
                    mApplication?.tradeBoardMyResponses = it
                    withContext(Dispatchers.Main) {
                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName)
                        view?.showDutySwapProgressSuccess(message)
                        view?.refreshList()
                    }
                } ?: withContext(Dispatchers.Main) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_FAILED.actionName)
                    view?.showDutySwapProgressSuccess(message)
                }
            }
        } else {
            val callback = object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS.actionName)
                    // Parses the JSON response into TradeBoardMyResponses before it replaces the
                    // cached responses.
                    mApplication?.tradeBoardMyResponses = TradeBoardMyResponses(response!!)
                    view?.showDutySwapProgressSuccess(message)
                    view?.refreshList()
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_FAILED.actionName)
                    view?.showDutySwapProgressSuccess(message)
                }
            }
            crewMobileRequestHandler.fetchMyTradeBoardResponses(mContext, callback)
        }
    }

    /**
     * Cancelling presenterJob stops pending coroutines, so their withContext(Main) blocks do not
     * reach the view afterwards. It also means later coroutine-based actions on this presenter
     * will not run.
     */
    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        presenterJob.cancel()
        // Clearing the snapshots makes the list getters report empty and the position-based
        // actions return early.
        myPosts = null
        myResponses = null
    }

    /**
     * These lifecycle hooks exist only to satisfy the contract and have nothing to do.
     */
    override fun pause() {}
    override fun resume() {}

    /**
     * Stores the view in the base class's nullable field. This is why every view call in the
     * presenter uses a safe call.
     */
    init {
        this.view = view
    }
}
