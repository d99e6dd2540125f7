/*
 * Shows the leave slots of one leave event and round, read from the intent, as a three-column
 * grid, with the days and points still available above it. onCreate binds the layout, subscribes
 * to the view model's LiveData and then asks it to load data; each emission updates its view.
 * Tapping a slot packs the shown counts, the view model's bid sheets and the slot into a bundle
 * for the leave creation screen. The activity listens on the application EventBus only between
 * onResume and onPause, and closes itself once a sticky bid-added event arrives.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.databinding.ActivityLeavesMonthSelectionBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBidAddedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBidAddedEventForRound
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSlotsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.LeaveSlotsListAdapter
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LMMonthClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeaveSlotsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface,
    NetworkErrorClickable {
    private val viewModel: LeaveSlotsViewModel by viewModel()

    private var binding: ActivityLeavesMonthSelectionBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    /**
     * Filled from the view model's event name LiveData; eventId and roundNumber come from the
     * intent and are passed on in navigation and events.
     */
    private var eventName = ""
    private var roundNumber = 0
    private var eventId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        // A missing extra yields 0, so the -1 initializer never survives onCreate.
        eventId = intent.getIntExtra("EXTRA_LEAVE_EVENT_ID", 0)
        roundNumber = intent.getIntExtra("EXTRA_LEAVE_ROUND_NUMBER", 0)

        viewModel.let {
            // The view model observes this activity's lifecycle, so it gets the same lifecycle
            // callbacks.
            lifecycle.addObserver(it)
            it.eventNameLiveData?.observe(this) { name: String ->
                eventName = name
                binding?.eventName?.text = name
            }
            it.daysLeft?.observe(this, Observer { left: String? ->
                binding?.daysToUse?.text = left
            })
            it.pointsLeft?.observe(this, Observer { left: String? ->
                binding?.pointsToUse?.text = left
            })
            it.slotsLiveData?.observe(this) { slotsList: ArrayList<LeaveSlot>? ->
                createAdapterForRecyclerView(slotsList)
            }
            // Requested after all observers are attached so that every emission from the load
            // reaches the views.
            it.getEventData(eventId, roundNumber)
        }
        // Checked once at creation; points stay hidden for the whole screen when usePoints is
        // false.
        binding?.pointsView?.visibility = if (viewModel.usePoints()) View.VISIBLE else View.GONE
        mAnalytics?.tagEvent(UXActionName.ANNUAL_LEAVE_ROUND_ACTIVITY_OPENED.actionName)
    }



    override fun onResume() {
        super.onResume()
        // The guard avoids a double registration; registering here also delivers sticky events
        // posted while the screen was paused.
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

    private fun createAdapterForRecyclerView(slotsList: ArrayList<LeaveSlot>?) {
        // A null list leaves any existing adapter in place; each non-null list replaces the
        // adapter entirely.
        if (slotsList == null) return
        val adapter = LeaveSlotsListAdapter(this)
        adapter.slotsList = slotsList
        adapter.listener = object : LMMonthClickListener {
            override fun monthClicked(slot: LeaveSlot) {
                goToLeaveCreateActivity(slot)
            }
        }
        binding?.slotsRecyclerView?.layoutManager = GridLayoutManager(this, 3)
        binding?.slotsRecyclerView?.adapter = adapter

    }

    private fun goToLeaveCreateActivity(slot: LeaveSlot) {
        val data = Bundle().apply {

            // Marks the creation as a round-based bid rather than an ad hoc leave.
            putBoolean("EXTRAS_IS_AD_HOC_LEAVE_CREATE", false)
            if (viewModel.usePoints()) {
                // The displayed points text is reused as the value; empty text becomes "0", and
                // the text must parse as a whole number or toLong throws.
                val points = binding?.pointsToUse?.text.let {
                    if (it.toString().isEmpty()) {
                        "0"
                    } else {
                        it.toString()
                    }
                }
                val pointsValue = String.format(
                    getString(R.string.leave_manager_amount_points),
                    points,
                    UiUtil.correctEnding(points.toLong())
                )
                putString(
                    "EXTRA_LEAVE_POINTS_COUNT",
                    pointsValue
                )
            }
            // Same handling as points: empty days text gives "0", which is formatted with the
            // ending UiUtil.correctEnding returns for 0.
            binding?.daysToUse?.text.let {
                val days = if (it.toString().isEmpty()) "0" else it.toString()
                val daysValue = String.format(
                    getString(R.string.leave_manager_amount_days),
                    days,
                    UiUtil.correctEnding(days.toLong())
                )
                putString(
                    "EXTRA_LEAVE_DAYS_COUNT",
                    daysValue
                )
            }
            // The bid sheets held by the view model are forwarded so the next screen works on the
            // same data.
            putParcelableArrayList(
                "EXTRAS_ANNUAL_BIDDING_BID_SHEETS",
                viewModel.bidSheets
            )
            putParcelable("EXTRAS_ANNUAL_BIDDING_SLOT", slot)
            putInt("EXTRA_LEAVE_ROUND_NUMBER", roundNumber)
            putInt("EXTRAS_ANNUAL_LEAVE_ID", eventId)

        }
        NavigationUtils.navigateToLeaveCreationActivity(this, data)
    }

    override val header: String
        get() = getString(R.string.leave_slots_header_label)

    private fun initUI() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_leaves_month_selection
        )
        // The header binding reads its label from this activity's header property through the
        // activityHeader variable.
        headerBinding = binding?.headerMonthSelection
        headerBinding?.activityHeader = this
        errorBinding = binding?.errLayout
    }

    override fun backArrowClicked() {
        // The view model is told to clean up before the activity finishes on a back tap.
        viewModel.onDestroyVieModel()
        finish()
    }

    override fun handleError(errorMessage: String, canRetry: Boolean) {
        // Setting this as the click target lets the error layout call cancelNetworkErrorPopup,
        // which hides the whole error root again.
        errorBinding?.networkErrorClickable = this
        errorBinding?.errormsg?.text = errorMessage
        errorBinding?.root?.visibility = View.VISIBLE
        errorBinding?.errorMessageLayout?.visibility = View.VISIBLE
    }

    override fun cancelNetworkErrorPopup() {
        errorBinding?.root?.visibility = View.GONE
    }

    @Suppress("UnusedPrivateMember")
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveBidAddedEvent) {
        // Reposts the bid as a sticky round-specific event carrying this screen's roundNumber, so
        // a receiver that registers later still gets it.
        mApplication?.eventBus?.postSticky(
            LeaveBidAddedEventForRound(
                event.bidSheet,
                event.bid,
                roundNumber
            )
        )
        // Removed after the repost so the original event is not delivered again on a later
        // registration; the screen then closes.
        removeStickyEvent(LeaveBidAddedEvent::class.java)
        finish()
    }
}
