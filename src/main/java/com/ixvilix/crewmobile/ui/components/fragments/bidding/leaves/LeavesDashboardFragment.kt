/*
 * Shows a leave dashboard with two parts: a list of leave events and a three-page pager of leave
 * balances for the previous, current and next period. A presenter, made once the activity exists,
 * holds the data. While resumed, the fragment listens on the application event bus. It reacts to
 * sticky dashboard-info and balances events by reading lists and counts back from the presenter,
 * then removes those sticky events through the host activity. The balance pager is built once,
 * when the presenter calls showBalancesPager, and three dots under it follow the selected page.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.BaseActivity
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesDashboardFragmentContract
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBalancesRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveDashboardInfoRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.RequestIsNotAllowedEvent
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveDashboardFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeavesEventsDashboardAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view side of the leaves dashboard contract and as the listener for the accept,
 * reject and cancel dialog. Of those dialog callbacks, only dismiss, accept and remove do anything
 * here.
 */
class LeavesDashboardFragment : Fragment(), LeavesDashboardFragmentContract.View,
    RejectAcceptDialogListener {

    /**
     * Replaced in initPointers, then destroyed and cleared in onDetach. Every use goes through a
     * safe call, so after detach the dashboard handler finds no events and shows the empty view.
     */
    private var presenter: LeavesDashboardFragmentContract.Presenter? = null
    private var itemPos = -1
    private var eventsList: RecyclerView? = null
    private var emptyView: SparkFontTextView? = null
    private var eventsLabel: SparkFontTextView? = null
    /**
     * Created by the first dashboard event that arrives while an activity is attached. Until then,
     * the spinner and chevron helpers below do nothing.
     */
    private var eventsAdapter: LeavesEventsDashboardAdapter? = null
    /**
     * Page indicator dots, looked up in initDots and recoloured by the pager's page listener.
     * Other classes can read them, but only this class sets them.
     */
    var currDot: TextView? = null
        private set
    var nextDot: TextView? = null
        private set
    var prevDot: TextView? = null
        private set
    /**
     * Root view inflated in onCreateView. Every lookup in initPointers and initDots searches from
     * it, so those must run after onCreateView.
     */
    private var view: View? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var errorLayout: RelativeLayout? = null
    /**
     * The three balance pages are built together in showBalancesPager and passed to the pager
     * adapter in setupViewPager, which dereferences them with !!.
     */
    private var currentBalanceFragment: LeaveBalanceFragment? = null
    private var nextBalanceFragment: LeaveBalanceFragment? = null
    private var previousBalanceFragment: LeaveBalanceFragment? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null
    private var balancesPager: HomeActivityViewPager? = null
    private var balancesEmptyLayout: ConstraintLayout? = null
    private var balancesEmptyTextView: SparkFontTextView? = null


    /**
     * View lookups happen here rather than in onCreateView because at this point the view has been
     * inflated and the activity is available for the presenter and the dialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_leave_dashboard, container, false)
        return view
    }

    /**
     * The presenter is ended when the fragment leaves its activity, not in onDestroyView. Nulling
     * it turns later safe calls into no-ops.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.onDestroyPresenter()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initPointers() {
        // Any previous presenter is removed from the lifecycle and destroyed before a new one is
        // made, so a repeated onActivityCreated leaves one presenter observing this fragment.
        activity?.let {
            (presenter as? LeaveDashboardFragmentPresenter)?.let { old -> lifecycle.removeObserver(old) }
            presenter?.onDestroyPresenter()
            // The presenter receives the application context, not the activity, together with this
            // fragment as its view.
            presenter = LeaveDashboardFragmentPresenter(it.applicationContext, this)
            lifecycle.addObserver(presenter as LeaveDashboardFragmentPresenter)
            biddingProgressDialog = BiddingProgressDialog(it)
            biddingProgressDialog?.initDialog()

        }

        //list related
        emptyView = view?.findViewById(R.id.lmEmptyView)
        emptyView?.text = getString(R.string.leaves_no_open_events_message)
        eventsList = view?.findViewById(R.id.eventsRecyclerView)
        // The list stays hidden until a dashboard event delivers events, while the label is shown
        // either way.
        eventsList?.visibility = View.GONE
        eventsLabel = view?.findViewById(R.id.eventsLabel)
        eventsLabel?.visibility = View.VISIBLE

        errorLayout = view?.findViewById(R.id.error_message_layout)
        errMessage = view?.findViewById(R.id.error)


        errCancel = view?.findViewById(R.id.cancel)
        // The cancel control only hides the error layout and leaves the message text in place.
        errCancel?.let {
            it.setOnClickListener(
                SingleClickListener(
                    object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            errorLayout?.visibility = View.GONE
                        }
                    }
                )
            )
        }

        //balances related
        balancesPager = view?.findViewById(R.id.leaveBalancesViewPager)
        val balancesLabel = view?.findViewById<SparkFontTextView>(R.id.leaveBalanceLabel)
        balancesLabel?.let {
            // A custom balances label is used when the parser has one; otherwise the bundled
            // string is used.
            it.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.balances) ?: getString(R.string.leaves_balance)
        }

        balancesEmptyLayout = view?.findViewById(R.id.balances_empty_view)
        balancesEmptyTextView = balancesEmptyLayout?.findViewById(R.id.emptyView)
        balancesEmptyTextView?.text = getString(R.string.leave_manager_no_balances_available_for_displaying)
    }

    /**
     * Hides the event list and shows the no-open-events text, leaving the events label as it is.
     */
    fun showEmptyView() {
        eventsList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    override fun showBalancesPager() {
        // Because of the adapter check, the period pages are built from presenter data only once.
        // Data the presenter holds later does not reach the existing pages.
        if (balancesPager?.adapter == null) {
            previousBalanceFragment = LeaveBalanceFragment()
            // All three bundles use the same five keys. The period number 0, 1 or 2 matches the
            // position the page gets in setupViewPager. A null from the presenter is stored as a
            // null value.
            val previousPeriodBundle = Bundle().apply {
                putParcelableArrayList(
                    "EXTRAS_CURRENT_DAYS_BALANCE", presenter?.getPreviousDaysBalance()
                )
                putParcelable(
                    "EXTRAS_CURRENT_POINTS_BALANCE", presenter?.getPreviousPointsBalance()
                )
                putInt(
                    "EXTRAS_LEAVE_PERIOD", 0
                )
                putString(
                    "EXTRAS_PERIOD_YEAR_LABEL", presenter?.getPreviousYearLabel()
                )
                putStringArrayList(
                    "EXTRAS_PERIOD_BANKS", presenter?.getPreviousLeaveBanks()
                )
            }
            previousBalanceFragment?.arguments = previousPeriodBundle

            currentBalanceFragment = LeaveBalanceFragment()
            val currentPeriodBundle = Bundle().apply {
                putParcelableArrayList(
                    "EXTRAS_CURRENT_DAYS_BALANCE", presenter?.getCurrentDaysBalance()
                )
                putParcelable(
                    "EXTRAS_CURRENT_POINTS_BALANCE", presenter?.getCurrentPointsBalance()
                )
                putInt(
                    "EXTRAS_LEAVE_PERIOD", 1
                )
                putString(
                    "EXTRAS_PERIOD_YEAR_LABEL", presenter?.getCurrentYearLabel()
                )
                putStringArrayList(
                    "EXTRAS_PERIOD_BANKS", presenter?.getCurrentLeaveBanks()
                )
            }
            currentBalanceFragment?.arguments = currentPeriodBundle

            nextBalanceFragment = LeaveBalanceFragment()
            val nextPeriodBundle = Bundle().apply {
                putParcelableArrayList(
                    "EXTRAS_CURRENT_DAYS_BALANCE", presenter?.getNextDaysBalance()
                )
                putParcelable(
                    "EXTRAS_CURRENT_POINTS_BALANCE", presenter?.getNextPointsBalance()
                )
                putInt(
                    "EXTRAS_LEAVE_PERIOD", 2
                )
                putString(
                    "EXTRAS_PERIOD_YEAR_LABEL", presenter?.getNextYearLabel()
                )
                putStringArrayList(
                    "EXTRAS_PERIOD_BANKS", presenter?.getNextLeaveBanks()
                )
            }
            nextBalanceFragment?.arguments = nextPeriodBundle

            // The dots are looked up and coloured before the pager is attached, so the page
            // listener added in setupViewPager finds them already set up.
            initDots()
            setupViewPager()
            balancesPager?.visibility = View.VISIBLE
            balancesEmptyLayout?.visibility = View.GONE
        }
    }

    /**
     * Swaps the pager for the "no balances" view. Once the pager has an adapter, showing the
     * pager again does not reset this.
     */
    override fun hideBalancesPager() {
        balancesPager?.visibility = View.GONE
        balancesEmptyLayout?.visibility = View.VISIBLE
    }

    override fun cancelClick() {

    }
    override fun rejectAllClick() {

    }

    override fun rejectClick() {

    }

    /**
     * Redraws the event card at itemPos and hides the confirmation dialog; acceptClick does the
     * same.
     */
    override fun dismissClick() {
        eventsAdapter?.notifyItemChanged(itemPos)
        confirmActionDialog?.hide()
    }

    override fun acceptClick() {
        eventsAdapter?.notifyItemChanged(itemPos)
        confirmActionDialog?.hide()
    }

    override fun removeClick() {
        confirmActionDialog?.hide()
    }

    private var confirmActionDialog: RejectAcceptCancelSwapDialog? = null


    /**
     * This event is not sticky, so the snackbar appears only if the event is posted while this
     * fragment is registered, between onResume and onPause.
     */
    @Subscribe
    fun onEvent(event: RequestIsNotAllowedEvent) {
        view?.let {
            UiUtil.showSnackbarMessageWithoutActionButton(
                it.findViewById(R.id.nestedScrollViewInnerContainer),
                getString(R.string.leaves_you_can_not_request_new_leave)

            )
        }
    }

    private fun setupViewPager() {
        // The adapter is attached inside a UI-thread block, while the page listener below is added
        // directly on the calling thread.
        ThreadUtils.runOnUiThread {

            val adapter =
                TopPagerAdapter(childFragmentManager)
            // Pages are added in previous, current, next order, so positions 0, 1 and 2 match the
            // period numbers in their argument bundles.
            adapter.addFragment(previousBalanceFragment!!, getString(R.string.leave_manager_previous))
            adapter.addFragment(currentBalanceFragment!!, getString(R.string.leave_manager_current))
            adapter.addFragment(nextBalanceFragment!!, getString(R.string.leave_manager_next))
            balancesPager?.adapter = adapter

            balancesPager?.let {
                // A limit of 3 is more than the two neighbours any page has, so all three balance
                // pages stay alive while swiping.
                it.offscreenPageLimit = 3
            }
            balancesPager?.let {
                // Opening on position 1 shows the current period first, which matches the initial
                // dot colours set in initDots.
                it.currentItem = 1
            }
        }
        balancesPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // The selected page's dot gets subHeadlines and the others get cardHighlights. For
                // example, selecting position 2 falls to the last branch and marks nextDot.
                if (position == 1) {
                    prevDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )
                    currDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.subHeadlines)
                    )
                    nextDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )

                } else if (position == 0){
                    prevDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.subHeadlines)
                    )
                    currDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )
                    nextDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )
                } else {
                    prevDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )
                    currDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.cardHighlights)
                    )
                    nextDot?.setTextColor(
                        ContextCompat.getColor(activity as Context, R.color.subHeadlines)
                    )
                }
            }
        })

    }

    private fun initDots() {
        prevDot = view?.findViewById<LinearLayout>(R.id.layoutDots)?.findViewById<TextView>(R.id.prevDot)
        // Html.fromHtml resolves the character entity into the dot's text, which is drawn at 30
        // sp.
        prevDot?.text = Html.fromHtml(" &#8226; ")
        prevDot?.textSize = 30f
        prevDot?.setTextColor(
            ContextCompat.getColor(activity as Context, R.color.cardHighlights)
        )

        currDot = view?.findViewById<LinearLayout>(R.id.layoutDots)?.findViewById<TextView>(R.id.currDot)
        currDot?.text = Html.fromHtml(" &#8226; ")
        currDot?.textSize = 30f
        // The current dot starts highlighted because setupViewPager opens the pager on position 1.
        currDot?.setTextColor(
            ContextCompat.getColor(activity as Context, R.color.subHeadlines)
        )

        nextDot = view?.findViewById<LinearLayout>(R.id.layoutDots)?.findViewById<TextView>(R.id.nextDot)
        nextDot?.text = Html.fromHtml(" &#8226; ")
        nextDot?.textSize = 30f
        nextDot?.setTextColor(
            ContextCompat.getColor(activity as Context, R.color.cardHighlights)
        )
    }

    /**
     * Unregistering on pause stops bus events from reaching the fragment while it is not in the
     * foreground.
     */
    override fun onPause() {
        (activity?.application as CrewMobileApplication).eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception. Registering also delivers any sticky events the bus still holds.
        if ((activity?.application as CrewMobileApplication).eventBus.isRegistered(this).not())
            (activity?.application as CrewMobileApplication).eventBus.register(this)
        super.onResume()
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered in onResume.
     * It is removed below once handled, so it is not replayed on the next resume.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveDashboardInfoRecievedEvent) {
        ThreadUtils.runOnUiThread {
            try {
                val eventsForDashboard =
                    presenter?.getEventsForDashboard()
                if (eventsForDashboard != null) {
                    // Ad hoc events are kept only while their status is OPENED, and events with
                    // other domain codes are all kept. For example, an AD_HOC event with status
                    // CLOSED is dropped before display.
                    eventsForDashboard.removeIf { eve ->
                        eve.leaveDomainCode == "AD_HOC" && (eve.status != "OPENED")
                    }
                }
                if (eventsForDashboard != null && !eventsForDashboard.isEmpty()) {
                    // On the first event, the adapter is created here and filled further down. On
                    // later events it already exists, so it is filled in this branch and again
                    // below.
                    if (activity != null && eventsAdapter != null) {
                        val count = presenter?.getRequestsCountForEvent()
                        if (count != null) {
                            eventsAdapter?.setData(
                                eventsForDashboard,
                                count
                            )
                        }
                        eventsList?.visibility = View.VISIBLE
                    } else if (activity != null) {
                        eventsAdapter = LeavesEventsDashboardAdapter(activity as Activity)
                    }
                    eventsList?.adapter = eventsAdapter
                    // A new LinearLayoutManager is set on every delivery that has events.
                    eventsList?.layoutManager = LinearLayoutManager(activity)

                    val count = presenter?.getRequestsCountForEvent()
                    if (count != null) {
                        eventsAdapter?.setData(
                            eventsForDashboard,
                            count
                        )
                    }
                    eventsList?.visibility = View.VISIBLE
                    eventsLabel?.visibility = View.VISIBLE
                } else {
                    // Reached when there is no presenter, no events, or every event was filtered
                    // out.
                    showEmptyView()
                    eventsLabel?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while building the list leaves the user with the empty view.
                showEmptyView()
            }
            // Removal runs whether or not the list was built, but only when the host is a
            // LeaveManagerActivity; under another host nothing is removed here.
            val leaveActivity: BaseActivity? = activity as? LeaveManagerActivity
            leaveActivity?.removeStickyEvent(LeaveDashboardInfoRecievedEvent::class.java)
        }
    }

    @Subscribe(sticky = true)
    fun onEvent(event: LeaveBalancesRecievedEvent) {
        ThreadUtils.runOnUiThread {
            try {
                // Balance work is handed to the presenter with argument 0. Any exception it throws
                // is swallowed, and the sticky event is removed regardless.
                presenter?.populateBalance(0)
            } catch (e: Exception) {

            }
            val leaveActivity: BaseActivity? = activity as? LeaveManagerActivity
            leaveActivity?.removeStickyEvent(LeaveBalancesRecievedEvent::class.java)
        }
    }

    /**
     * These four delegates do nothing until the first dashboard event has created the adapter.
     */
    fun showSpinnerOnAdHocLeaveCard() {
        eventsAdapter?.showSpinnerOnAdHocLeaveCard()
    }


    fun showSpinnerOnAnnualLeaveCard() {
        eventsAdapter?.showSpinnerOnAnnualLeaveCard()
    }

    fun showChevronOnAnnualLeaveCard() {
        eventsAdapter?.showChevronOnAnnualLeaveCard()
    }

    fun showChevronOnAdHocLeaveCard() {
        eventsAdapter?.showChevronOnAdHocLeaveCard()
    }

    override fun showChatPopup(text: String) {

    }

    override fun updateChatBadge() {

    }


}
