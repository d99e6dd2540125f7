/*
 * Shows the user's own trade board posts in a swipeable list, where a right swipe asks to pause or
 * resume a post and a left swipe asks to remove it, each after a confirmation dialog. onCreateView
 * inflates the layout, then onActivityCreated calls initPointers, which binds the views, creates
 * the presenter as a lifecycle observer and starts the first fetch. The presenter reports back
 * through the View contract methods, which switch between the progress dialog, the error banner,
 * the empty state and the list. While resumed, the fragment is registered on the application event
 * bus, and a sticky TradeBoardMyPostsReceived event triggers refreshList. itemPos carries the
 * swiped position from onSwiped to the dialog callbacks.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardPostsResponsesFragmentContract
import com.ixvilix.crewmobile.events.TradeBoardMyPostsReceived
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardMyPostsResponsesFragmentPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.TradeBoardItemTouchHelper
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardPostsResponsesAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

class TradeBoardMyPostsFragment : Fragment(), TradeBoardPostsResponsesFragmentContract.View, TradeBoardItemTouchHelper.RecyclerItemTouchHelperListener, RejectAcceptDialogListener {

    /**
     * Recreated on every refreshList call, so it only ever holds the most recently drawn posts.
     */
    private var postAdapter: TradeBoardPostsResponsesAdapter? = null
    private var itemTouchHelperCallback: TradeBoardItemTouchHelper? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Root view saved in onCreateView; initPointers finds every child view through it, which works
     * because onCreateView runs before onActivityCreated.
     */
    private var view: View? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var confirmActionDialog: RejectAcceptCancelSwapDialog? = null
    private var emptyLayout: ConstraintLayout? = null
    private var emptyView: SparkFontTextView? = null

    private var presenter: TradeBoardPostsResponsesFragmentContract.Presenter? = null
    private var postsList: RecyclerView? = null
    private var errorLayout: RelativeLayout? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null
    /**
     * Position of the last swiped row, or -1 before any swipe; acceptClick, dismissClick and
     * removeClick all act on it.
     */
    private var itemPos = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(
            R.layout.fragment_duty_swap_received, container, false
        )
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is torn down and dropped on detach, and initPointers builds a new one when
        // the fragment is attached again.
        presenter?.onDestroyPresenter()
        itemTouchHelperCallback = null
        presenter = null
    }

    private fun initPointers() {
        (presenter as? TradeBoardMyPostsResponsesFragmentPresenter)?.let { lifecycle.removeObserver(it) }
        presenter = TradeBoardMyPostsResponsesFragmentPresenter(requireContext().applicationContext, this)
        lifecycle.addObserver(presenter as TradeBoardMyPostsResponsesFragmentPresenter)

        biddingProgressDialog = BiddingProgressDialog(requireContext())
        // Created only here, yet several methods use !! on it, so they rely on initPointers having
        // run first.
        biddingProgressDialog!!.initDialog()
        emptyLayout = view?.findViewById(R.id.emptyRoot)
        emptyView = view?.findViewById(R.id.emptyView)
        emptyView?.text = getString(R.string.trade_board_posts_empty_view)

        postsList = view?.findViewById(R.id.dutySwapsRecyclerView)
        // The list stays hidden until refreshList has data to show.
        postsList?.visibility = View.GONE
        errorLayout = view?.findViewById(R.id.error_message_layout)
        errMessage = view?.findViewById(R.id.error)
        errCancel = view?.findViewById(R.id.cancel)
        errCancel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                errorLayout?.visibility = View.GONE
            }
        }))
        // The first fetch starts only after every view is bound, so presenter callbacks such as
        // showEmptyView find non-null views.
        presenter?.getTradeBoardPosts(true)
    }

    override fun showServerErrorFailed(crewMobileServerError: CrewMobileServerError) {
        // A failure reuses the same progress dialog and changes its content instead of opening a
        // second dialog.
        biddingProgressDialog!!.changeDialogOnRequestFailed(crewMobileServerError)
        biddingProgressDialog!!.show()
    }

    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    override fun showDutySwapProgressSuccess(message: String?) {
        // The hide is scheduled before the success content is shown, so the message stays on
        // screen for about 1500 ms and then closes.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            biddingProgressDialog?.hide()
        }, 1500)

        biddingProgressDialog!!.changeDialogOnRequestSuccess(message)
        biddingProgressDialog!!.show()
    }

    override fun showEmptyView() {
        postsList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    override fun showFloatingError(error: CrewMobileServerError) {
        // Error banner shown inline; the errCancel click set in initPointers hides it again.
        errorLayout?.visibility = View.VISIBLE
        errMessage?.text = error.errorMessage
    }

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    // The tab has no confirm button of its own.
    override fun hideConfirmButton() {}

    override fun closeActivity() {
        activity?.finish()
    }

    /**
     * refreshList needs the context on the UI thread, so nothing is refreshed while detached.
     */
    fun redrawFragment(){
        // activity is null once the fragment is detached, so a redraw requested then is skipped.
        if(activity != null){
            refreshList()
        }
    }

    override fun onPause() {
        (requireActivity().application as CrewMobileApplication).eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // The isRegistered check prevents a second registration, which greenrobot EventBus rejects
        // with an exception. Because the subscriber is sticky, an event posted while paused is
        // delivered as soon as the fragment registers.
        if (!(requireActivity().application as CrewMobileApplication).eventBus.isRegistered(
                this
            )
        ) (requireActivity().application as CrewMobileApplication).eventBus.register(this)
        super.onResume()
    }

    override fun refreshList() {
        // This starts a new fetch, but the code below draws whatever tradeBoardMyPostsList holds
        // right now; if that list is null, nothing is redrawn.
        presenter?.getTradeBoardPosts(true)
        presenter?.tradeBoardMyPostsList?.let { myPostsList ->
            ThreadUtils.runOnUiThread(Runnable {
                // The fragment may have detached before the runnable runs, in which case it
                // returns without touching any views.
                val ctx = context ?: return@Runnable
                if(activity != null){
                    // Each refresh builds a fresh adapter that is given the child fragment
                    // manager.
                    postAdapter = TradeBoardPostsResponsesAdapter(activity!!)
                    postAdapter!!.frManager = childFragmentManager
                }
                postsList?.adapter = postAdapter
                if(postsList != null){
                    postsList?.layoutManager =
                        LinearLayoutManager(activity)
                }

                postAdapter?.setPostsData(myPostsList)
                postsList?.visibility = View.VISIBLE
                // The callback is rebuilt on each refresh with the LEFT and RIGHT flags and this
                // fragment as its listener, so swipes arrive at onSwiped.
                itemTouchHelperCallback = TradeBoardItemTouchHelper(
                    ctx,
                    0,
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    this
                )
                // The old helper is detached before the new one attaches, so two helpers never
                // handle swipes on the same list.
                itemTouchHelper?.attachToRecyclerView(null)
                itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback!!)
                itemTouchHelper!!.attachToRecyclerView(postsList)
                emptyLayout?.visibility = View.GONE
                emptyView?.visibility = View.GONE
            })
        }
    }

    private fun showConfirmationDialog(
        title: String,
        mainText: String,
        expandedText: String,
        actionOnSwap: ActionOnSwap
    ) {
        // The previous dialog's data is released before it is replaced, so only one confirmation
        // dialog is held at a time.
        confirmActionDialog?.releaseData()
        // This fragment is passed as the listener, so the dialog's buttons call back into
        // acceptClick, removeClick or dismissClick.
        confirmActionDialog = RejectAcceptCancelSwapDialog(
            activity as AppCompatActivity,
            this@TradeBoardMyPostsFragment,
            title,
            mainText,
            expandedText,
            actionOnSwap
        )
        confirmActionDialog?.show()
    }

    override fun cancelClick() {
    }

    override fun onDismissed(position: Int) {
        // -1 stands for no row, so only a real position is redrawn, which snaps a swiped row back
        // into place.
        if(position > -1){
            postAdapter?.notifyItemChanged(position)
        }
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int,
        position: Int
    ) {

        // When offline, the swipe is undone by redrawing the row and the error is shown through
        // the host activity. That cast needs the host to be a TradeBoardPostsActivity.
        if (!NetworkUtils.isConnectingToInternet(requireActivity())) {
            (activity as TradeBoardPostsActivity).showFloatingError(getString(R.string.network_error_no_network_message))
            postAdapter!!.notifyItemChanged(position)
            return
        }

        // Recorded before any dialog opens, so the later dialog callbacks act on this row.
        itemPos = position

        // A direction other than RIGHT or LEFT shows no dialog, although itemPos has already been
        // updated.
        when (direction) {
            ItemTouchHelper.RIGHT -> {
                val analyticsComponent = CrewMobileApplication.application.analytics
                // Analytics may be absent, and the event is tagged only when it exists.
                if (analyticsComponent != null) {
                    analyticsComponent.tagEvent(
                        UXActionName.TRADE_BOARD_MYPOSTS_SWIPE_pause_resume.actionName
                    )
                }
                // The status is compared with the paused label ignoring case, so "PAUSED" matches
                // "Paused" and opens the resume dialog. Any other status, or null from a missing
                // presenter, opens the pause dialog.
                if (presenter?.getStatusForPost(position).equals(getString(R.string.trade_board_status_paused), true)) {
                    val title = getString(R.string.action_label_resume).uppercase(
                        Locale.getDefault()
                    )
                    val mainText = getString(R.string.trade_board_resume_post).uppercase(
                        Locale.getDefault()
                    )
                    val expandedText =
                        getString(R.string.trade_board_resume_post_expanded_message)
                    showConfirmationDialog(
                        title,
                        mainText,
                        expandedText,
                        ActionOnSwap.RESUME
                    )
                } else {
                    val title = getString(R.string.action_label_pause).uppercase(
                        Locale.getDefault()
                    )
                    val mainText = getString(R.string.trade_board_pause_post)
                    val expandedText =
                        getString(R.string.trade_board_pause_post_expanded_message)
                    showConfirmationDialog(
                        title,
                        mainText,
                        expandedText,
                        ActionOnSwap.PAUSE
                    )
                }
            }
            // A left swipe always asks for removal, whatever the post's status.
            ItemTouchHelper.LEFT -> {
                val analyticsComponent = CrewMobileApplication.application.analytics
                if (analyticsComponent != null) {
                    analyticsComponent.tagEvent(
                        UXActionName.TRADE_BOARD_MYPOSTS_SWIPE_DELETE.actionName
                    )
                }
                val title = getString(R.string.action_label_remove).uppercase(Locale.getDefault())
                val mainText = getString(R.string.trade_board_remove_post)
                val expandedText =
                    getString(R.string.trade_board_remove_post_expanded_message)
                showConfirmationDialog(
                    title,
                    mainText,
                    expandedText,
                    ActionOnSwap.REMOVE
                )
            }
        }

    }

    override fun getStatus(position: Int): String {
        // Reads the status straight from the presenter for the same position that onSwiped uses.
        return presenter!!.getStatusForPost(position)
    }

    override fun rejectClick() {
    }

    /**
     * Redraws the swiped row so it snaps back, closes the dialog, then passes itemPos to
     * presenter.pauseResumePost.
     */
    override fun acceptClick() {
        postAdapter!!.notifyItemChanged(itemPos)
        confirmActionDialog?.hide()
        presenter!!.pauseResumePost(itemPos)
    }

    override fun updateChatBadge() {
    }

    override fun dismissClick() {
        // Dismissing only restores the row and closes the dialog, so the post is not changed.
        postAdapter!!.notifyItemChanged(itemPos)
        confirmActionDialog?.hide()
    }

    override fun rejectAllClick() {
    }

    override fun showChatPopup(string: String) {
    }

    override fun removeClick() {
        // Passes itemPos to presenter.deletePost and closes the dialog; unlike acceptClick, it
        // does not redraw the row here.
        presenter!!.deletePost(itemPos)
        confirmActionDialog?.hide()
    }

    /**
     * Sticky delivery lets a post list that arrives before registration still reach the fragment.
     * After the refresh, the activity removes the sticky copy so a later registration does not
     * replay it.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: TradeBoardMyPostsReceived) {
        // Any exception from refreshList or from the removal is caught and dropped; if refreshList
        // throws, the sticky copy is not removed.
        try {
            refreshList()
            (activity as TradeBoardPostsActivity?)?.removeStickyEvent(TradeBoardMyPostsReceived::class.java)
        } catch (ex: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
