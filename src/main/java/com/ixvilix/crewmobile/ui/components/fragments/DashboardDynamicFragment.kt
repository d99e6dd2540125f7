/*
 * Shows the home dashboard as a RecyclerView of cells plus a feature bar, with each view-model
 * stream wired to one adapter. When the view is created, observers are attached. Each new cell
 * list rebuilds the adapter, and later emissions push partial updates into it: statistics, leave
 * and swap cells, badges, progress spinners and check-in dialogs. The fragment also serves as the
 * adapter's click listener. It tags analytics events and routes to other screens through
 * NavigationUtils; for leave cells it asks the view model to prefetch and navigates only when a
 * progress observer reports completion. The view model's event bus is registered in onResume and
 * unregistered in onPause.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.DashboardBaseCell
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.databinding.FragmentDashboardBinding
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardFragmentViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardFragmentViewModel.SourceOfLMClick
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.DashboardDynamicRecyclerViewAdapter
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.DashboardCellOnClickListener
import com.ixvilix.crewmobile.ui.components.listeners.DashboardUpNextClickListener
import com.ixvilix.crewmobile.ui.components.listeners.FeatureBarClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the cell, feature-bar and up-next listener interfaces, so createList can pass this
 * same instance to the adapter for all three callbacks.
 */
class DashboardDynamicFragment : BaseFragment(),
    DashboardCellOnClickListener,
    FeatureBarClickListener,
    DashboardUpNextClickListener {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDashboardBinding
    /**
     * Filled in onActivityCreated by a hard cast, so the hosting activity must be a HomeActivity
     * or the cast throws.
     */
    private var parent: HomeActivity? = null
    private var dashboardCellList: RecyclerView? = null
    private var snackbar: Snackbar? = null
    /**
     * Stays null until the first cell list reaches createList; every update goes through a safe
     * call, so updates that arrive earlier are silently dropped.
     */
    private var dashboardCellListAdapter: DashboardDynamicRecyclerViewAdapter? = null
    /**
     * Obtained through Koin and held in this fragment's ViewModelStore, which onDetach clears
     * explicitly.
     */
    private val viewModel by viewModel<DashboardFragmentViewModel>()
    /**
     * Shared with the adapter and with FeatureBarUtils, so both work against the same injected
     * instance.
     */
    private val communityPortal: CommunityPortal by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        return binding.root
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Cached so the adapter, error banner and navigation helpers can reach
        // HomeActivity-specific methods.
        parent = activity as HomeActivity
        // Writes false under Constants.ID_DTL_SCREEN into the host's intent each time the activity
        // is created.
        parent?.intent?.putExtra(Constants.ID_DTL_SCREEN, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cached once the view exists; createList and the scroll helpers use this reference. The
        // first observer below rebuilds the whole adapter for every emitted cell list.
        dashboardCellList = binding.dashboardCellsList

        // Observers use the view lifecycle owner, so they follow this fragment's view lifecycle
        // rather than the activity's.
        viewModel?.cellsLiveDataList?.observe(viewLifecycleOwner, { cellsList ->
            createList(cellsList)
        })

        // Replaces only the statistics cell inside the existing adapter rather than rebuilding the
        // list.
        viewModel?.statisticsLoaded?.observe(viewLifecycleOwner, { it ->
            onStatisticsLoaded(it)
        })

        // The stream emits a PushEventType, not a cell; addLeaveSwapCell asks the view model to
        // build the matching cell.
        viewModel?.leaveSwapsReceived?.observe(viewLifecycleOwner, { it ->
            addLeaveSwapCell(it)
        })

        viewModel?.leaveDashboardReceived?.observe(viewLifecycleOwner, { it ->
            addLeaveManagerCell(it)
        })

        // Shows the error's message on the host's error layout, which hides itself again after
        // three seconds.
        viewModel?.lmServerError?.observe(viewLifecycleOwner, { it ->
            showError(it.errorMessage)
        })

        // Progress states are visibility values: VISIBLE shows the progress, GONE means loading finished
        viewModel?.showProgressForLeavesOnCell?.observe(viewLifecycleOwner, { it ->
            if (it.first == View.VISIBLE) {
                dashboardCellListAdapter?.showProgressForLeavesOnCell()
            } else {
                dashboardCellListAdapter?.hideProgressForLeavesOnCell()
                // Each progress pair is (visibility, navigate). For example (GONE, true) hides the
                // spinner and opens Leave Manager, and (GONE, false) only hides it. (INVISIBLE,
                // true) also only hides it, because navigation requires exactly GONE.
                if (it.first == View.GONE && it.second) {
                    NavigationUtils.navigateToLeaveManagerActivity(requireActivity())
                }
            }
        })

        // Same (visibility, navigate) contract as the cell spinner, applied to the leave item on
        // the feature bar.
        viewModel?.showProgressForLeavesOnFeatureBar?.observe(viewLifecycleOwner, { it ->
            if (it.first == View.VISIBLE) {
                dashboardCellListAdapter?.showProgressForLeavesOnFeatureBar()
            } else {
                dashboardCellListAdapter?.hideProgressForLeavesOnFeaturerBar()
                if (it.first == View.GONE && it.second) {
                    dashboardCellListAdapter?.hideProgressForLeavesOnFeaturerBar()
                    NavigationUtils.navigateToLeaveManagerActivity(requireActivity())
                }
            }

        })

        // Same contract for the leave-swaps cell spinner.
        viewModel?.showProgressForLeavesOnSwapsCell?.observe(viewLifecycleOwner, { it ->
            if (it.first == View.VISIBLE) {
                dashboardCellListAdapter?.showProgressForLeavesOnSwapCell()
            } else {
                dashboardCellListAdapter?.hideProgressForLeavesOnSwapsCell()
                if (it.first == View.GONE && it.second) {
                    NavigationUtils.navigateToLeaveManagerActivity(requireActivity())
                }
            }
        })

        // Same contract for the published-leave cell spinner.
        viewModel?.showProgressForLeavesOnPublishedCell?.observe(viewLifecycleOwner, { it ->
            if (it.first == View.VISIBLE) {
                dashboardCellListAdapter?.showProgressForLeavesOnPublishedCell()
            } else {
                dashboardCellListAdapter?.hideProgressForLeavesOnPublishedCell()
                if (it.first == View.GONE && it.second) {
                    NavigationUtils.navigateToLeaveManagerActivity(requireActivity())
                }
            }
        })

        // Unlike the document and qualification badges, this stream carries a bare visibility int.
        // VISIBLE shows the fixed "i" text through showBadgeOnLeaves, and any other value hides
        // the badge.
        viewModel?.showLeavesBadge?.observe(viewLifecycleOwner, { navigationStatus ->
            when (navigationStatus) {
                View.VISIBLE -> showBadgeOnLeaves()
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(getString(R.string.feature_bar_functionality_leave))
            }
        })

        // A first value of VISIBLE shows pair.second on the badge. Any other first value hides the
        // badge.
        viewModel?.showDocumentsBadge?.observe(viewLifecycleOwner, { pair ->
            when (pair.first) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    pair.second, getString(R.string.feature_bar_functionality_documents)
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_documents
                    )
                )
            }
        })

        // Badges are addressed by passing the feature's localized title string. The
        // pairing-in-advance badge always shows the fixed text "i" rather than a count.
        viewModel?.showPiABadge?.observe(viewLifecycleOwner, { navigationStatus ->
            when (navigationStatus) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    "i", getString(
                        R.string.feature_bar_functionality_pairing_in_advance
                    )
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_pairing_in_advance
                    )
                )
            }
        })

        // Off-day requests badge, fixed text "i", shown only for VISIBLE.
        viewModel?.showOffDayBadge?.observe(viewLifecycleOwner, { navigationStatus ->
            when (navigationStatus) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    "i", getString(
                        R.string.feature_bar_functionality_off_day_requests
                    )
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_off_day_requests
                    )
                )
            }
        })

        // Open-time badge, fixed text "i", shown only for VISIBLE.
        viewModel?.showOpenTimeBadge?.observe(viewLifecycleOwner, { navigationStatus ->
            when (navigationStatus) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    "i", getString(R.string.feature_bar_functionality_open_time)
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_open_time
                    )
                )
            }
        })

        // Qualification badge text comes from pair.second, so the view model decides the label,
        // for example a count.
        viewModel?.showQualificationsBadge?.observe(viewLifecycleOwner, { pair ->
            when (pair.first) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    pair.second, getString(
                        R.string.feature_bar_functionality_qualifications
                    )
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_qualifications
                    )
                )
            }
        })

        // Duty-swap badge follows the same (visibility, text) pair contract as documents and
        // qualifications.
        viewModel?.showDutySwapsBadge?.observe(viewLifecycleOwner, { pair ->
            when (pair.first) {
                View.VISIBLE -> dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
                    pair.second, getString(
                        R.string.feature_bar_functionality_duty_swap
                    )
                )
                else -> dashboardCellListAdapter?.hideBadgeOnFeatureBar(
                    getString(
                        R.string.feature_bar_functionality_duty_swap
                    )
                )
            }
        })

        // Refreshes the dialog's state before showing it, so it opens with current content rather
        // than that of an earlier attempt.
        viewModel?.showCheckInDialog?.observe(viewLifecycleOwner, {
            refreshCheckinDialog()
            showCheckInDialog()
        })

        // On a successful check-in, mDialog from BaseFragment switches to its success state, and
        // the returned data replaces the up-next extract.
        viewModel?.showSuccessCheckin?.observe(viewLifecycleOwner, { data ->
            mDialog?.changeDialogOnRequestSuccess()
            dashboardCellListAdapter?.updateScheduleExtract(data)
        })

        viewModel?.hideCheckInDialog?.observe(viewLifecycleOwner, {
            hideCheckinDialog()
        })

        // Passes the view model's availability value straight to the adapter, which toggles the
        // check-in button on the up-next cell.
        viewModel?.updateCheckinButtonAvailability?.observe(viewLifecycleOwner, {
            dashboardCellListAdapter?.updateCheckinButtonAvailability(it)
        })

        // The emitted value is handed to showFailedCheckedIn to describe the failure.
        viewModel?.showCheckinFailed?.observe(viewLifecycleOwner, {
            showFailedCheckedIn(it)
        })

        // The emitted CheckInListener is attached to a fresh acknowledgement dialog, so the
        // dialog's result flows back into the check-in process.
        viewModel?.showCheckinBroadcastDialog?.observe(viewLifecycleOwner, {
            showAcknowledgeBroadcastDialog(it)
        })

        // Shown when check-in is requested outside the time window in which it is allowed.
        viewModel?.showCheckinNotEligibleAtTime?.observe(viewLifecycleOwner, {
            showCheckinNotEligibleAtTime()
        })

        // Shown when check-in is blocked by the location (geofence) condition.
        viewModel?.showCheckinNotAvailableGeofence?.observe(viewLifecycleOwner, {
            showCheckinNotAvailableDueToGeofence()
        })

        // Updates the duty-swap cell and scrolls the list back to the top.
        viewModel?.dutySwapsReceived?.observe(viewLifecycleOwner, {
            addDutySwapsCell(it)
        })
    }

    /**
     * A null statistics cell is passed through unchanged; the adapter decides how to handle it.
     */
    private fun onStatisticsLoaded(it: DashboardBaseCell?) {
        dashboardCellListAdapter?.updateStatisticsCell(it)
    }

    /**
     * The snackbar is LENGTH_INDEFINITE, so it must be dismissed here or it would stay on screen.
     */
    override fun onPause() {
        super.onPause()
        if (snackbar != null) {
            snackbar?.dismiss()
        }

        // Paired with registerEventBus in onResume, so events are delivered only while the
        // fragment is resumed.
        viewModel?.unregisterEventBus()
    }

    override fun onResume() {
        // Registered before super.onResume and before updateDetailsCell runs.
        viewModel?.registerEventBus()
        super.onResume()
        // Refreshes the up-next cell on every resume; it does nothing if the adapter has not been
        // built yet.
        updateDetailsCell()
    }

    /**
     * Builds a new adapter and a new layout manager on every emission, replacing the previous
     * ones, so the scroll position and all cell state start over. Nothing is built while parent is
     * still null.
     */
    private fun createList(cellsList: ArrayList<DashboardBaseCell>) {
        // Uses the non-null viewModel reference, unlike the safe calls elsewhere.
        val profileManager = viewModel.getProfileManager()
        parent?.let {
            dashboardCellListAdapter = DashboardDynamicRecyclerViewAdapter(
                it,
                cellsList,
                this,
                childFragmentManager,
                profileManager,
                this,
                this,
                communityPortal
            )

            // Built from the application context rather than the activity.
            val layoutManager = LinearLayoutManager(it.applicationContext)
            dashboardCellList?.layoutManager = layoutManager
            dashboardCellList?.adapter = dashboardCellListAdapter
        }
    }

    /**
     * The true flag is forwarded to HomeActivity.handleError. The hide is posted on the main
     * looper for 3000 ms later, independent of this fragment's lifecycle.
     */
    private fun showError(error: String) {
        parent?.handleError(error, true)
        Handler(Looper.getMainLooper()).postDelayed({
            parent?.hideErrorLayout()
        }, 3000L)

    }

    /**
     * Public so the host can also ask for a refresh. It pulls the current up-next cell from the
     * view model and hands it to the adapter.
     */
    fun updateDetailsCell() {
        val upNextCell = viewModel?.getUpNextCell()
        dashboardCellListAdapter?.updateScheduleExtract(upNextCell)
    }

    /**
     * Every add/update helper below scrolls smoothly to position 0 after updating, so the list
     * returns to the top.
     */
    private fun addDutySwapsCell(dutyswapCell: DashboardBaseCell?) {
        dashboardCellListAdapter?.updateDutySwapCell(dutyswapCell)
        dashboardCellList?.smoothScrollToPosition(0)
    }

    private fun addLeaveManagerCell(cell: DashboardBaseCell?) {
        dashboardCellListAdapter?.updateLeaveManagerCell(cell)
        dashboardCellList?.smoothScrollToPosition(0)
    }

    /**
     * Public entry point. The event type selects which leave-swap cell the view model builds.
     */
    fun addLeaveSwapCell(eventType: PushEventType) {
        dashboardCellListAdapter?.updateLeaveSwapCell(viewModel?.getLeaveSwapsCell(eventType))
        dashboardCellList?.smoothScrollToPosition(0)
    }

    /**
     * Public entry point. Takes no argument, because the view model supplies the published-leave
     * cell itself.
     */
    fun addLeavePublishedCell() {
        dashboardCellListAdapter?.updateLeavePublishedCell(viewModel?.getLeavePublishedCell())
        dashboardCellList?.smoothScrollToPosition(0)
    }

    /**
     * Duty swap, documents, qualifications and statistics tag an analytics event, then navigate.
     * The three leave cells only start a prefetch tagged with their source; Leave Manager opens
     * later from the matching progress observer. Recencies, pairing in advance, off day and open
     * time navigate directly without tagging.
     */
    override fun onCellClick(cellType: CellType) {
        when (cellType) {
            CellType.DUTY_SWAP -> {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_DUTY_SWAP_CELL.actionName)
                navigateToDutySwaps()
            }
            CellType.DOCUMENTS -> {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_DOCUMENTS_CELL.actionName)
                navigateToDocuments()
            }
            CellType.QUALIFICATIONS -> {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_QUALIFICATIONS_CELL.actionName)
                navigateToQualifications()
            }
            CellType.STATISTICS -> {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_STATISTICS_CELL_CLICK.actionName)
                navigateToStatistics()
            }
            CellType.LEAVE_MANAGER -> {
                viewModel.prefetchLeavesInfoForLeaveManager(SourceOfLMClick.LEAVE_MANAGER_CELL)
            }
            CellType.LEAVE_SWAPS -> {
                viewModel.prefetchLeavesInfoForLeaveManager(SourceOfLMClick.LEAVE_SWAPS_CELL)
            }
            CellType.LEAVE_PUBLISHED -> {
                viewModel.prefetchLeavesInfoForLeaveManager(SourceOfLMClick.LEAVE_PUBLISHED_CELL)
            }
            CellType.RECENCIES -> {
                NavigationUtils.navigateToQualificationsRecency(requireActivity())
            }
            CellType.PIA -> {
                NavigationUtils.navigateToPairingInAdvance(requireActivity())
            }
            CellType.OFF_DAY -> {
                NavigationUtils.navigateToOffDayRequests(requireActivity())
            }
            CellType.OPEN_TIME -> {
                NavigationUtils.navigateToOpenTime(requireActivity())
            }
            else -> {
                //Nothing to handle as of now
            }
        }
    }

    private fun navigateToQualifications() {
        val bundle = Bundle()
        // The key is a literal string, so it must match exactly what the qualifications screen
        // reads.
        bundle.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)
        NavigationUtils.navigateToQualifications(requireActivity(), bundle)
    }

    private fun navigateToDocuments() {
        val bundle = Bundle()
        // Same sort-by-expiring flag and literal key as the qualifications screen.
        bundle.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)
        NavigationUtils.navigateToDocuments(requireActivity(), bundle)
    }

    private fun navigateToStatistics() {
        val bundle = Bundle()
        // Same literal key and flag, passed to the statistics screen.
        bundle.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)
        NavigationUtils.navigateToStatistics(requireActivity(), bundle)
    }

    private fun navigateToDutySwaps() {
        // Read through a safe call; a null reference falls through to tab 0.
        val dutySwapRef = CrewMobileApplication.application?.dutySwapRequests
        // Opens the sent tab (1) when there are pending sent requests, otherwise the first tab (0)
        val selectedTab = if (dutySwapRef != null && dutySwapRef.isPendingInSent) 1 else 0
        // For example, isPendingInSent true yields 1; false or no requests yields 0.
        NavigationUtils.navigateToDutySwaps(requireActivity(), selectedTab)
    }

    /**
     * Switches the host's pager to tab index 1 instead of opening a new screen.
     */
    private fun navigateToSchedule() {
        (activity as HomeActivity).goToPagerTab(1)
    }
    /**
     * With an activity, its id is stored in the view model before navigation, so the details
     * screen can look it up. A null activity sends the user to the schedule tab instead.
     */
    private fun navigateToActivityDetailsScreen(selectedActivity: ActivityBase?) {
        if (selectedActivity != null) {
            viewModel?.setSelectedEvent(selectedActivity.id)
            NavigationUtils.navigateToActivityDetails(requireActivity())
        } else {
            navigateToSchedule()
        }
    }

    /**
     * Targets the last item, for example position 5 when the adapter holds 6 items. It relies on
     * the adapter existing, which holds because the adapter issues this callback.
     */
    override fun statisticsCellExpanded() {
        dashboardCellList?.smoothScrollToPosition((dashboardCellListAdapter?.itemCount)!! - 1)
    }

    fun hideMessageBadge() {
        // Chat badge is hidden by passing the chat feature's title string.
        dashboardCellListAdapter?.hideBadgeOnFeatureBar(getString(R.string.feature_bar_functionality_chat))
    }

    /**
     * The count is shown as plain text, for example 3 becomes "3"; 0 is still shown, since this
     * method never hides the badge.
     */
    fun changeMessageBadgeText(unreadMessagesNo: Int) {
        dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
            unreadMessagesNo.toString(), getString(R.string.feature_bar_functionality_chat)
        )
    }

    /**
     * Shows "i" on the leave feature-bar item; also used by the showLeavesBadge observer.
     */
    fun showBadgeOnLeaves() {
        dashboardCellListAdapter?.showBadgeOnFeatureBarWithText(
            "i", getString(
                R.string.feature_bar_functionality_leave
            )
        )
    }

    /**
     * Called from the adapter's feature bar with its own source value; the progress observers then
     * drive navigation.
     */
    override fun prefetchLeavesInfoForLeaveManager(sourceOfLMClick: SourceOfLMClick) {
        viewModel?.prefetchLeavesInfoForLeaveManager(sourceOfLMClick)
    }

    override fun featureClicked(feature: String) {
        // All feature routing is delegated to the FeatureBarUtils singleton, using the activity
        // and portal passed in.
        FeatureBarUtils.getInstance().featureClicked(feature, requireActivity(), communityPortal)
    }

    /**
     * Tags a locked-feature event, then shows an indefinite snackbar anchored on dashboardRoot.
     * The snackbar is kept in a field so onPause can dismiss it.
     */
    override fun inactiveFeatureClicked() {
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.FEATURE_BAR_LOCKED_FUNCTIONALITY.actionName)
        snackbar = Snackbar.make(binding.root.findViewById(R.id.dashboardRoot),
            getString(R.string.feature_bar_functionality_turned_off),
            Snackbar.LENGTH_INDEFINITE)
        // Dismiss label is taken from the UI library's resources rather than this module's R.
        snackbar?.setAction(getString(com.ixvilix.crewmobile.uilibrary.R.string.action_label_dismiss)) {
            snackbar?.dismiss()
        }
        snackbar?.setActionTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        snackbar?.show()
    }

    /**
     * Exactly one event is tagged, chosen by the first flag that matches in this order, so an
     * activity with several flags gets the earliest. For example, a flight that is also training
     * is tagged as a flight, and null or unmatched activities use the no-activity event.
     * Navigation happens in every case.
     */
    override fun upNextClicked(selectedActivity: ActivityBase?) {
        if (selectedActivity != null) {
            if (selectedActivity.isOat) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_OAT_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isFlight || selectedActivity.isFlightTraining) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_FLIGHT_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isStandBy) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_STANDBY_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isTraining) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_TRAINING_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isGround) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_GROUND_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isOther) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_GROUND_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isTravel) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_TRAVEL_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isLeave || selectedActivity.isDayOff) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_LEAVE_OFF_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isHotel) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_HOTEL_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isTransport) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_TRANSPORT_EXTRACT_CLICK.actionName)
            } else if (selectedActivity.isCheckIn || selectedActivity.isCheckOut) {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_CHECK_ACTIVITY_EXTRACT_CLICK.actionName)
            } else {
                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_NO_ACTIVITY_EXTRACT_CLICK.actionName)
            }
        } else {
            CrewMobileApplication.application.analytics?.tagEvent(UXActionName.DASHBOARD_NO_ACTIVITY_EXTRACT_CLICK.actionName)
        }
        navigateToActivityDetailsScreen(selectedActivity)
    }

    private fun showAcknowledgeBroadcastDialog(checkInListener: CheckInListener) {
        // A new dialog instance is created for each request and given the listener before it is
        // shown.
        val checkInBroadcastFragment = AcknowledgeBroadcastDialogFragment()
        checkInBroadcastFragment.setListener(checkInListener)
        // Shown through the activity's fragment manager, not childFragmentManager, under the tag
        // "AcknowledgeBroadcast".
        val tr = requireActivity().supportFragmentManager.beginTransaction()
        checkInBroadcastFragment.show(tr, "AcknowledgeBroadcast")
    }

    /**
     * Creates the check-in dialog first, then asks the view model to proceed; the observers above
     * then show, update or hide that dialog.
     */
    override fun checkinClicked() {
        createCheckInDialog()
        viewModel?.proceedCheckInClicked()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clears this fragment's ViewModelStore so the view model is cleared on detach. It also
     * removes any click listener on the host's cancel view.
     */
    override fun onDetach() {
        super.onDetach()
        viewModelStore.clear()
        parent?.findViewById<View>(R.id.cancel)?.setOnClickListener(null)
    }

    /**
     * Public passthrough; the view model decides whether location updates run based on the
     * check-in window.
     */
    fun handleRunningLocationUpdatesBasedOnCheckinOpenWindow(){
        viewModel?.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
    }
}
