/*
 * Shows a list of inbox history items, with a progress bar while loading and an empty-state
 * message when there is nothing to show or loading fails. onCreateView inflates the layout, and
 * initPointers looks up the child views, creates the presenter and asks it to fetch the items. The
 * presenter answers through the contract callbacks. populateList hands an ordered map of inbox
 * items and their notifications to the adapter, while showEmptyView and
 * showErrorInFetchingNotifications reveal the empty-state layout. The presenter is notified in
 * onDestroyView.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.contracts.InboxFragmentContract
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.inbox.InboxItem
import com.ixvilix.crewmobile.presenters.InboxFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.InboxHistoryItemsAdapter
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Fragment which displays a scrollable list of inbox history items.
 */
class InboxFragment : Fragment(), InboxFragmentContract.View {

    /**
     * Holds the layout inflated in onCreateView, and every child lookup in initPointers goes
     * through it, so it must be set before initPointers runs.
     */
    private var view: View? = null

    private var presenter : InboxFragmentContract.Presenter? = null

    private var historyList : RecyclerView? = null
    private var historyItemsAdapter : InboxHistoryItemsAdapter? = null
    private var historyProgressBar : ProgressBar? = null

    private var emptyView : SparkFontTextView? = null
    private var emptyLayout : ConstraintLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_inbox_history, container, false)

        initPointers()

        CrewMobileApplication.application.analytics?.tagEvent(
            UXActionName.NOTIFICATION_HISTORY_UI_LOADED.actionName)

        return view
    }

    private fun initPointers() {
        // activity!! throws if the fragment is not attached, and the presenter receives the
        // application context rather than the activity itself.
        presenter = InboxFragmentPresenter(activity!!.applicationContext, this)

        // The fragment's own view is not attached yet, so look up children in the inflated layout
        historyList = view!!.findViewById(R.id.recyclerviewInboxHistoryList)
        historyProgressBar = view!!.findViewById(R.id.inboxHistoryProgressBar)
        emptyLayout = view!!.findViewById(R.id.emptyRoot)
        emptyView = view!!.findViewById(R.id.emptyView)

        emptyView?.text = getString(R.string.notifications_schedule_change_empty_view)
        // The empty state starts hidden and appears only when showEmptyView or
        // showErrorInFetchingNotifications is called.
        setVisibilityForEmptyView(View.GONE)

        presenter!!.fetchInboxItems()

        if (activity != null) {
            historyItemsAdapter = InboxHistoryItemsAdapter(activity!!)
        }
        historyList?.adapter = historyItemsAdapter

        if (historyList != null) {
            historyList?.layoutManager = LinearLayoutManager(activity)
        }
    }

    /**
     * The root container and the text view are always toggled together.
     */
    private fun setVisibilityForEmptyView(visibility: Int) {
        emptyLayout?.visibility = visibility
        emptyView?.visibility = visibility
    }

    override fun updateChatBadge() {
    }

    override fun showChatPopup(text: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is notified only after the superclass has torn the view down.
        presenter?.onDestroyPresenter()
    }

    /**
     * A LinkedHashMap keeps insertion order, so the adapter receives the items in the order the
     * presenter put them in.
     */
    override fun populateList(inboxItemScheduleChangeDetailsByRefID: LinkedHashMap<InboxItem, Notifications>) {
        setVisibilityForEmptyView(View.GONE)
        historyItemsAdapter?.setData(inboxItemScheduleChangeDetailsByRefID)
        hideProgress()

        historyList?.visibility = View.VISIBLE
    }

    /**
     * An error reuses the same empty-state layout and message as an empty inbox, and it hides both
     * the list and the progress bar.
     */
    override fun showErrorInFetchingNotifications() {
        setVisibilityForEmptyView(View.VISIBLE)
        historyList?.visibility = View.GONE
        historyProgressBar?.visibility = View.GONE
    }

    /**
     * The change is posted through ThreadUtils.runOnUiThread, so the presenter may call this from
     * a background thread.
     */
    override fun showProgress() {
        ThreadUtils.runOnUiThread { historyProgressBar?.visibility = View.VISIBLE }
    }

    override fun hideProgress() {
        ThreadUtils.runOnUiThread { historyProgressBar?.visibility = View.GONE }
    }

    /**
     * This only reveals the empty state, and the list and progress bar keep whatever visibility
     * they already had.
     */
    override fun showEmptyView() {
        setVisibilityForEmptyView(View.VISIBLE)
    }
}
