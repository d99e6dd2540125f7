/*
 * Shows the rounds of one leave-bidding event as swipeable pages, with a row of dots marking the
 * current page and a panel of remaining days, points and round dates. Data arrives from
 * AnnualRoundViewModel through LiveData observers: rounds build the dots and pick the starting
 * page, bid sheets build one fragment per sheet and fill the balance panel, errors open the error
 * layout, and the group rank enables the event options menu. Rounds and bid sheets may arrive in
 * either order, so the shared fields rounds and activeRoundPosition let whichever comes second
 * redo the page setup. Add-bid events from the event bus are handled only while the screen is
 * resumed.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.GroupRank
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalances
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.BidWithCoupleSettings
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberSplitSettings
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.Round
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.RoundAction
import com.ixvilix.crewmobile.databinding.ActivityLeavesRoundBinding
import com.ixvilix.crewmobile.databinding.BalanceInfoForRoundBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.LeaveEvents.AddBidClickedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.AnnualRoundViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.fragments.FragmentFactoryImpl
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.EventOptionsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeaveAnnualRoundFragment
import com.ixvilix.crewmobile.ui.components.listeners.EventOptionsListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class AnnualRoundActivity() : BaseBottomFeatureBarActivity(), ActivityHeaderInterface,
        NetworkErrorClickable, EventOptionsListener {
    private lateinit var mPager: ViewPager
    /**
     * Latest round list from the view model; setRoundInfo indexes into it by pager position.
     */
    private var rounds : ArrayList<Round> = ArrayList()
    /**
     * One dot view per round, rebuilt by setDots and set to null in onDestroy so selectDot then
     * does nothing.
     */
    private var dots: ArrayList<TextView>? = null
    private var balances: LeaveBalances = LeaveBalances()
    /**
     * Bid sheets keyed by the number that each fragment receives as its round number.
     */
    private var bidSheets: HashMap<Int, BidSheetsForEvent> = hashMapOf<Int, BidSheetsForEvent>()
    private var eventId = -1
    /**
     * Page the user last showed, or -1 until setRoundInfo first runs; a value of -1 makes
     * setViewPager choose the manageable round instead.
     */
    private var activeRoundPosition = -1
    private var eventName = ""
    /**
     * Set when the shown round is closed or the event is paused, and never cleared in this class,
     * so later bid-sheet updates do not show the points view again.
     */
    private var pointsHiddenByRoundRules = false

    private var binding: ActivityLeavesRoundBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var balanceBinding: BalanceInfoForRoundBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    /**
     * Public to read but set only by the group-rank observer; the options dialog receives the
     * value it holds at click time.
     */
    var groupRank: GroupRank? = null
        private set

    val viewModel: AnnualRoundViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that fragments restored from saved state are also created
        // by this factory.
        supportFragmentManager.fragmentFactory = FragmentFactoryImpl()
        super.onCreate(savedInstanceState)
        // A missing extra gives 0 here, not the -1 the field starts with.
        eventId = intent.getIntExtra("EXTRA_LEAVE_EVENT_ID", 0)
        eventName = intent.getStringExtra("EXTRA_LEAVE_EVENT_NAME") ?: ""
        // Runs after eventName is read, because initUI puts it in the header title.
        initUI()

        viewModel?.let { lifecycle.addObserver(it) }
        viewModel?.roundsLiveData?.observe(this) {
            // A null list posted here throws at the non-null assertion.
            rounds = it!!
            setDots(rounds.size)
            setViewPager(rounds)
        }
        viewModel?.bidSheetsLiveData?.observe(this) { bidSheetsForEvent ->
            this.bidSheets = bidSheetsForEvent
            val adapter = PagerAdapter(supportFragmentManager)
            val list = ArrayList<LeaveAnnualRoundFragment>()
            // For each key the shared factory's roundNumber and eventId are overwritten just
            // before instantiate, so each fragment is created while its own key is set.
            for ((key) in bidSheets) {
                (supportFragmentManager.fragmentFactory as FragmentFactoryImpl).roundNumber = key
                (supportFragmentManager.fragmentFactory as FragmentFactoryImpl).eventId = eventId
                list.add(supportFragmentManager.fragmentFactory.instantiate(classLoader,
                        LeaveAnnualRoundFragment::class.java.name
                ) as LeaveAnnualRoundFragment)
            }
            adapter.setList(list)
            // A new adapter is built on every bid-sheet update and replaces the pager's previous
            // one.
            mPager.adapter = adapter
            // Keeps the page the user was on; before any round info has been set, this opens on
            // the first page.
            mPager.currentItem = if (activeRoundPosition < 0) 0 else activeRoundPosition
            if (viewModel?.usePointsForEvent(eventId) == true) {
                // Points and days come from the first sheet in the map, so an empty map throws on
                // first().
                balanceBinding?.pointsToUse?.text =
                        bidSheetsForEvent.values.first().availablePoints.toString()
                if(!pointsHiddenByRoundRules) balanceBinding?.pointsView?.visibility = View.VISIBLE
            } else {
                balanceBinding?.pointsView?.visibility = View.GONE
            }
            balanceBinding?.daysToUse?.text = bidSheetsForEvent.values.first().availableDays.toString()
            // If rounds arrived before the bid sheets, the dots and round info are applied again
            // now that the pager has its pages.
            if (rounds.isNotEmpty()) {
                setDots(rounds.size)
                setViewPager(rounds)
            }
        }

        // A null error is ignored, so posting null does not hide an error already shown.
        viewModel?.serverError?.observe(this) { error ->
            if (error != null) handleError(error.errorMessage, error.isNetworkRelated)
        }

        viewModel?.groupRankLiveData?.observe(this) { rank ->
            groupRank = rank
            // The options click listener is only installed once a rank arrives; each new rank
            // replaces the listener.
            initEventOptions()
        }

        // Called after all observers are attached, so no result posted by the fetch is missed.
        viewModel?.fetchEventData(eventId)

        mAnalytics?.tagEvent(UXActionName.ANNUAL_LEAVE_ROUND_ACTIVITY_OPENED.actionName)
    }

    override fun onResume() {
        super.onResume()
        // Registers only while resumed, so AddBidClickedEvent is not handled while the screen is
        // paused; the check keeps a second onResume from registering twice.
        if (!CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.unregister(this)
        }
    }

    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leaves_round)
        headerBinding = binding?.headerAnnualRound
        headerBinding?.setActivityHeader(this)
        balanceBinding = binding?.balanceInfo
        errorBinding = binding?.errLayout
        binding?.featureBar?.setViewWrapper(this)
        // The pager comes from findViewById rather than the binding; every later pager call relies
        // on this lateinit value.
        mPager = findViewById(R.id.rounds_viewpager)
        headerBinding?.let {
            it.headerTitle.text = eventName
        }
        initBottomSheet(binding?.featureBar)
        // The empty view starts hidden; handleError hides it as well.
        binding?.setEmptyViewVisibility(View.GONE)
    }

    private fun initEventOptions(){
        binding?.let {
            it.eventOptionsDots?.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener{
                override fun onSingleClick(v: View) {
                    // The activity is passed as the listener, so the dialog's split and couple
                    // setting calls arrive at the EventOptionsListener methods below.
                    val newFragment: DialogFragment = EventOptionsDialogFragment(groupRank, this@AnnualRoundActivity)
                    val transaction = supportFragmentManager.beginTransaction()
                    newFragment.show(transaction, EventOptionsDialogFragment.TAG)
                }
            }))
        }
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return eventName ?: "Activity Header"
    }

    override fun handleError(errorMessage: String, isNetworkRelated: Boolean) {
        // The activity handles the error layout's clicks, and cancelNetworkErrorPopup hides only
        // its root.
        errorBinding?.setNetworkErrorClickable(this)
        errorBinding?.errormsg?.text = errorMessage
        errorBinding?.root?.visibility = View.VISIBLE
        errorBinding?.errorMessageLayout?.visibility = View.VISIBLE
        binding?.setEmptyViewVisibility(View.GONE)
    }

    override fun cancelNetworkErrorPopup() {
        errorBinding?.root?.visibility = View.GONE
    }

    /**
     * Clears the view model data when the screen closes for good (a recreated screen keeps the
     * view model and shows its bid sheets again); dots is dropped so the TextViews are no longer
     * referenced.
     */
    override fun onDestroy() {
        if (isFinishing) viewModel?.cleanData()
        dots = null
        super.onDestroy()
    }

    /**
     * Removes all old dots and adds one per round, all in the unselected colour; selectDot later
     * colours the current one. Zero rounds leaves the row empty.
     */
    private fun setDots(totalScreens: Int) {
        dots = ArrayList()
        val layoutDots = binding?.layoutDots
        layoutDots?.removeAllViews()

        for (i in 0 until totalScreens) {
            val dot = TextView(this)
            dot.text = Html.fromHtml("&#8226;")
            dot.textSize = 30f
            dot.setTextColor(ContextCompat.getColor(this, R.color.cardHighlights))
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutDots?.addView(dot, params)
            dots?.add(dot)
        }
    }

    private fun setViewPager(roundList: ArrayList<Round>) {
        // An empty list changes nothing: no dot is selected and no round info is shown.
        if (roundList.isEmpty()) return
        var currentRound: Int = activeRoundPosition
        // With no earlier page, this starts on the manageable round; for actions
        // [VIEW_ROUND_CLOSED, MANAGE, NONE] it starts at position 1.
        if (currentRound < 0) currentRound = findPositionOfManageableRound(roundList)

        selectDot(currentRound, roundList.size)
        setRoundInfo(currentRound)
        mPager.currentItem = currentRound

        // Replaces any listener from an earlier call; the new one captures this call's list for
        // the dot count.
        mPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectDot(position, roundList.size)
                setRoundInfo(position)
            }
        })
    }

    private fun findPositionOfManageableRound(entrySet: ArrayList<Round>): Int{
        var position = 0
        // Scans every round without stopping early, so the last MANAGE round wins; with no MANAGE
        // round the result is 0.
        for (i in entrySet.indices) {
            val round = entrySet[i]
            if(round.allowedAction == RoundAction.MANAGE) position = i
        }
        return position
    }

    private fun setRoundInfo(position: Int) {
        // Reads the rounds field, not the list passed to setViewPager; both callers pass that same
        // list, and a position outside it throws.
        binding?.roundNumberText = getString(R.string.leave_manager_round_number, rounds[position].roundNumber.toString())
        when(rounds[position].allowedAction){
            RoundAction.VIEW_ROUND_NOT_BID_EFFECTED, RoundAction.DELETE -> {
                // Nothing is shown for these actions
            }
            // An open round shows its closing date together with the days and points views.
            RoundAction.MANAGE, RoundAction.VIEW_COUPLE_BIDDING_NOT_REQUESTER -> {
                balanceBinding?.biddingInfoLabel?.visibility = View.VISIBLE
                balanceBinding?.daysView?.visibility = View.VISIBLE
                balanceBinding?.pointsView?.visibility = View.VISIBLE
                balanceBinding?.biddingInfoLabel?.text = getString(R.string.leaves_round_closes)
                balanceBinding?.biddingInfoDate?.text = DataUtil.getDateTime(rounds[position].roundCloses)
            }
            // Closed rounds show a label instead of balances and mark points as hidden for later
            // bid-sheet updates.
            RoundAction.VIEW_ROUND_CLOSED  -> {
                balanceBinding?.biddingInfoLabel?.visibility = View.GONE
                balanceBinding?.daysView?.visibility = View.GONE
                balanceBinding?.pointsView?.visibility = View.GONE
                balanceBinding?.biddingInfoDate?.text = getString(R.string.leaves_round_closed)
                pointsHiddenByRoundRules = true
            }
            RoundAction.VIEW_EVENT_PAUSED  -> {
                balanceBinding?.biddingInfoLabel?.visibility = View.GONE
                balanceBinding?.daysView?.visibility = View.GONE
                balanceBinding?.pointsView?.visibility = View.GONE
                balanceBinding?.biddingInfoDate?.text = getString(R.string.leaves_event_paused)
                pointsHiddenByRoundRules = true
            }
            // A round that has not opened yet shows its opening date instead of its closing date.
            RoundAction.NONE  -> {
                balanceBinding?.biddingInfoLabel?.visibility = View.VISIBLE
                balanceBinding?.daysView?.visibility = View.VISIBLE
                balanceBinding?.pointsView?.visibility = View.VISIBLE
                balanceBinding?.biddingInfoLabel?.text = getString(R.string.leaves_round_opens)
                balanceBinding?.biddingInfoDate?.text = DataUtil.getDateTime(rounds[position].roundOpens)
            }
        }
        // Runs after the when block, so an event that does not use points hides them in every
        // branch.
        if(viewModel?.usePointsForEvent(eventId) == false) balanceBinding?.pointsView?.visibility = View.GONE
        // Recording the position here lets later rebuilds of the pager return to this page.
        activeRoundPosition = position
    }

    private inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private var mFragmentList = ArrayList<LeaveAnnualRoundFragment>()
        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun setList(list: ArrayList<LeaveAnnualRoundFragment>) {
            // Replaces the list without notifying the pager; the caller sets the list before
            // attaching the adapter.
            mFragmentList = list
        }

        override fun getItem(i: Int): Fragment {
            // Returns the prebuilt fragment for that page instead of creating a new one.
            return mFragmentList[i]
        }
    }

    /**
     * Colours the dot at position as selected and all others as unselected; for position 1 of 3,
     * only dot 1 gets subHeadlines. dots must hold at least totalScreens entries, which holds when
     * setDots ran with the same round count.
     */
    fun selectDot(position: Int, totalScreens: Int) {
        dots?.let {
            for (i in 0 until totalScreens) {
                val color = if (i == position)
                    ContextCompat.getColor(this, R.color.subHeadlines)
                else
                    ContextCompat.getColor(this, R.color.cardHighlights)
                it[i].setTextColor(color)
            }

        }
    }

    /**
     * EventBus calls this by reflection, so nothing in the code calls it directly.
     */
    @Suppress("unused")
    @Subscribe
    fun onEvent(eventBusEvent: AddBidClickedEvent) {
        // Reads the event id from the intent again, which gives the same value as the eventId
        // field; the event's position is passed through unchanged.
        viewModel?.fetchSlotsAvailability(intent.getIntExtra("EXTRA_LEAVE_EVENT_ID", 0), eventBusEvent.position)
    }

    //EventOptionsListener
    override fun postSplitSettings(splitBidding: Boolean) {
        // Each settings call is passed to the view model together with this screen's event id.
        viewModel?.postSplitSettings(eventId, splitBidding)
    }

    override fun postCoupleSettings(couplesBidding: Boolean) {
        viewModel?.postCoupleSettings(eventId, couplesBidding)
    }

    override fun getSplitSettings(): CrewMemberSplitSettings? {
        return viewModel?.getSplitSettings(eventId)
    }

    override fun getCoupleSettings(): BidWithCoupleSettings? {
        return viewModel?.bidWithCoupleSettings(eventId)
    }
}
