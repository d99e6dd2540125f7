/*
 * Runs a schedule screen made of a hybrid calendar, a list for the selected day, and a duty-swap
 * or trade-board flow started from a floating action button. This fragment is the View for
 * ScheduleFragmentPresenter. Taps on days, FAB options, confirm buttons and the editor's Done
 * action go to the presenter, and the presenter calls back through the contract to show or hide
 * headers, footers, progress and errors. The layout is inflated in onAttach, returned from
 * onCreateView and wired up in onActivityCreated, where the presenter must exist before the FAB,
 * the list controller and the swap controller are built. Swap dates that the presenter picks are
 * kept in startDutySwapDate and endDutySwapDate, which the confirm and details actions read. A
 * RosterBuster web authorization is started on a background coroutine, and its activity result is
 * parsed and finished through the injected use cases.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.R
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.CrewAccessCalendarFactory
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.presenters.ScheduleFragmentPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.AutopopulateTextViewResizable
import com.ixvilix.crewmobile.ui.components.CrewAccessEditText
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleAdapter
import com.ixvilix.crewmobile.ui.components.controllers.schedule.DSViewsController
import com.ixvilix.crewmobile.ui.components.controllers.schedule.HybridListController
import com.ixvilix.crewmobile.ui.components.controllers.schedule.ScheduleEmptyViewController
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ConfirmationDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ExportScheduleDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.dutyswapfab.DutySwapFabLayout
import com.ixvilix.crewmobile.ui.components.dutyswapfab.FabOptionsClickListener
import com.ixvilix.crewmobile.ui.components.fragments.BaseFragment
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener
import com.ixvilix.crewmobile.ui.components.listeners.ConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.ErrorListener
import com.ixvilix.crewmobile.ui.components.listeners.OpenTimeConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeCheckings
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.ixvilix.crewmobile.ui.components.receivers.LocalNetworkStateReceiver
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FinishWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.StartWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.view.RosterBusterAuthorizationActivity
import com.ixvilix.uilib.components.SparkFontTextView
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Implements the calendar, dialog, keyboard and swap-dialog listener interfaces, so each of those
 * components calls back into this one object rather than into separate listener classes.
 */
open class ScheduleNewFragment() : BaseFragment(), DaySelectedListenerForOuterActions, CalendarViewListener, ConfirmationDialogListener,
    OpenTimeConfirmationDialogListener, BackButtonOnOpenedKeyboardListener, RejectAcceptDialogListener,
    ScheduleFragmentContract.View, IScheduleFragment {

    /**
     * Only this constructor assigns the lateinit childFragmentScheduleListener. Any method that
     * forwards to it (export dialog, month fetch, month focus, today button) throws
     * UninitializedPropertyAccessException if it runs before that assignment.
     */
    constructor(childFragmentScheduleListener: ChildScheduleFragmentListener) : this() {
        this.childFragmentScheduleListener = childFragmentScheduleListener
    }

    /**
     * Holds the first day of the swap range. It is handed to DSViewsController, its text goes to
     * the FAB click, and it is returned by getFirstDayDutySwapText. Its text must be non-empty for
     * trade-board confirm and details to proceed.
     */
    var startDate: SparkFontTextView? = null
        private set
    private var endDate: SparkFontTextView? = null
    private var dutySwapSummary: SparkFontTextView? = null
    private var comment: CrewAccessEditText? = null
    private var calendar: ICrewAccessCalendar? = null
    private var errorLayout: View? = null
    private var floatingErrorMessage: TextView? = null
    private var msg: SparkFontTextView? = null
    private var backArrow: SparkFontTextView? = null
    private var changeStartDateLabel: SparkFontTextView? = null
    private var btnShowDetails: SparkFontTextView? = null
    private var btnConfirm: SparkFontTextView? = null
    private var requestSwapHeader: RelativeLayout? = null
    private var singleSelectionHeader: RelativeLayout? = null
    private var activitiesSection: RelativeLayout? = null
    private var dutySwapStaffSelectionSection: ConstraintLayout? = null
    private var individual: ConstraintLayout? = null
    private var trade: ConstraintLayout? = null
    /**
     * Built in setUpPresenter and nulled in onDestroyView. The concrete presenter is also cast to
     * LifecycleObserver and to DutySwapFabLayout.DayAvailabilityForOptions, so it has to implement
     * both.
     */
    var schedulePresenter: ScheduleFragmentContract.Presenter? = null
        private set
    private var fabLayout: DutySwapFabLayout? = null
    /**
     * Set true only by adjustFooterMarginWhenKeyboardIsOpen and false only by
     * adjustFooterMarginWhenKeyboardIsClosing. backButtonPressed reads it to choose between
     * closing the keyboard and leaving the flow.
     */
    private var isKeyboardShown = false;

    /**
     * Rebuilt by each showConfirmationDialog call and cleared by dismissClick, so at most one
     * reference is held at a time.
     */
    private var rejectAcceptCancelSwapDialog: RejectAcceptCancelSwapDialog? = null

    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null

    var analytics: Analytics? = null
        private set

    private var emptyViewCard: CardView? = null
    private var pairingView: RecyclerView? = null
    private var selectedDateIndicator: SparkFontTextView? = null
    /**
     * Inflated once in onAttach and returned as-is by onCreateView. Every findViewById lookup in
     * this class goes through it.
     */
    private var fragmentView: View? = null

    private var listAdapter: HybridScheduleAdapter? = null
    private var flightlist: RecyclerView? = null

    /**
     * Captured in onActivityCreated before registerNetworkStateReceiver, which dereferences it
     * with !!.
     */
    private var parent: Activity? = null

    private var localNetworkStateReceiver: LocalNetworkStateReceiver? = null

    private var exportDialog: ExportScheduleDialog? = null
    private var confirmationDialog: ConfirmationDialog? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null

    private var dsViewController: DSViewsController? = null
    private var hybridListController: HybridListController? = null
    private var emptyViewController: ScheduleEmptyViewController? = null
    private var flightListEmptyView: View? = null
    private var activityListContent: RelativeLayout? = null
    private var staffIdEditText: AutopopulateTextViewResizable? = null

    /**
     * The order of calls matters. parent must be set before the receiver is registered.
     * recyclerViewBackground must be assigned before initHybridListController passes it on.
     * setUpPresenter and initViewsForDSView must run before initFabLayout and
     * initDSViewController, which take the presenter, startDate, endDate and changeStartDateLabel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parent = activity
        registerNetworkStateReceiver(this)
        analytics = app.getAnalytics()
        // These are non-null casts, so a missing view or a null fragmentView throws here instead
        // of leaving the field null.
        msg = fragmentView?.findViewById<View>(R.id.msg) as SparkFontTextView
        errorLayout = fragmentView?.findViewById(R.id.errLayout)
        floatingErrorMessage = errorLayout?.findViewById(R.id.errormsg)
        val scheduleContent = fragmentView?.findViewById<View>(R.id.scheduleContent) as RelativeLayout
        flightlist = fragmentView?.findViewById<View>(R.id.flightlist) as RecyclerView
        emptyViewCard = fragmentView?.findViewById<View>(R.id.emptyViewCard) as CardView
        pairingView = fragmentView?.findViewById(R.id.pairingCardView)
        selectedDateIndicator = fragmentView?.findViewById(R.id.flightdt)
        recyclerViewBackground =
            fragmentView?.findViewById<RelativeLayout>(R.id.activitiesSectionLayout) as RelativeLayout
        initCalendarView()
        setUpPresenter()
        initViewsForDSView()
        singleSelectionHeader = fragmentView?.findViewById(R.id.singleSelectionHeader)
        activitiesSection = fragmentView?.findViewById(R.id.activitiesSection)

        scheduleContent.visibility = View.VISIBLE
        // activityListContent is only looked up later, in initHybridListController, so on this
        // first pass it is null and GONE is passed. initHybridListController repeats the call once
        // the view exists.
        calendar?.setActivityListContentVisibility(activityListContent?.visibility ?: View.GONE)
        setUpAnimations()
        initBiddingStyleProgressDialog()
        initFabLayout()
        initHybridListController()
        initDSViewController()
    }

    /**
     * The presenter gets the host activity and this fragment as its view. It observes the
     * fragment's lifecycle, not the activity's. Nothing is created while the fragment is detached.
     */
    private fun setUpPresenter() {
        activity?.apply {
            schedulePresenter = ScheduleFragmentPresenter(this, this@ScheduleNewFragment)
            this@ScheduleNewFragment.lifecycle.addObserver(schedulePresenter as LifecycleObserver)
        }
    }

    /**
     * Created once and reused by showDutySwapProgress, hideDutySwapProgress, showDutySwapSuccess
     * and showDutySwapFailed. The cast throws if the fragment has no activity.
     */
    private fun initBiddingStyleProgressDialog() {
        val dialog = BiddingProgressDialog(activity as Context)
        biddingProgressDialog = dialog
        dialog.initDialog()
    }

    /**
     * Both animations are loaded once, played by animateBottomViewAppearance and
     * animateBottomViewDisappear, and dropped in onDestroyView.
     */
    private fun setUpAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(
            activity?.applicationContext,
            R.anim.slide_up_animation
        )
        slideDownAnimation = AnimationUtils.loadAnimation(
            activity?.applicationContext,
            R.anim.slide_down_animation
        )
    }

    /**
     * Looks up the swap-form views. The change-start-date label starts INVISIBLE and is shown only
     * when handleRequestSwapButton or handlePostToTradeBoard begins a flow.
     */
    private fun initViewsForDSView() {
        changeStartDateLabel =
            fragmentView?.findViewById<SparkFontTextView>(R.id.changeStartDateLabel) as SparkFontTextView
        changeStartDateLabel?.visibility = View.INVISIBLE
        changeStartDateLabel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleChangeStartDateClick()
            }
        }))
        btnShowDetails = fragmentView?.findViewById(R.id.btnShowDetails)
        btnShowDetails?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleShowDetailsClick()
            }
        }))
        startDate = fragmentView?.findViewById(R.id.startDate)
        endDate = fragmentView?.findViewById(R.id.endDate)
        dutySwapSummary = fragmentView?.findViewById(R.id.dutySwapSummary)
        comment = fragmentView?.findViewById(R.id.comment)
        requestSwapHeader = fragmentView?.findViewById(R.id.requestSwapHeader)
        dutySwapStaffSelectionSection =
            fragmentView?.findViewById(R.id.dutySwapStaffSelectionSection)
        individual = fragmentView?.findViewById(R.id.individual)
        trade = fragmentView?.findViewById(R.id.trade)
    }

    /**
     * The factory builds a HYBRID calendar on the calendar view. Registering this fragment as both
     * the day-selection listener and the month-fetch listener routes onDaySelected,
     * onDaysSelected, onLongClick and fetchScheduleMonths here.
     */
    private fun initCalendarView() {
        fragmentView?.apply {
            calendar = CrewAccessCalendarFactory.getCrewAccessCalendar(
                findViewById(R.id.calendar),
                CrewAccessCalendarFactory.CrewAccessCalendarType.HYBRID_CALENDAR
            )
        }
        calendar?.initWithCalendarPrecision()
        calendar?.setDaySelectedListener(this)
        calendar?.setFetchScheduleMonthListener(this)
    }

    /**
     * Connects the staff-number field. A tap lets the controller adjust the layout for the
     * keyboard, and the IME Done action takes the same confirm path as the confirm button.
     * Returning true for Done marks the action as consumed, while any other action falls through
     * to default handling.
     */
    private fun initDSViewController() {
        staffIdEditText = fragmentView?.findViewById(R.id.staffIdEditText)
        staffIdEditText?.setListener(this)

        staffIdEditText?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                adjustViewBeforeShowingKeyBoard()
            }
        }))
        staffIdEditText?.showSoftInputOnFocus = true
        staffIdEditText?.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    handleConfirmClickListener()
                    true
                }
                else -> false
            }
        }
        // The controller is only created once every view it drives is available
        staffIdEditText?.let { editText ->
            changeStartDateLabel?.let { label ->
                selectedDateIndicator?.let { indicator ->
                    schedulePresenter?.let { presenter ->
                        startDate?.let { start ->
                            endDate?.let { end ->
                                dsViewController = DSViewsController(
                                    editText,
                                    label,
                                    indicator,
                                    this@ScheduleNewFragment,
                                    presenter,
                                    start,
                                    end
                                )
                            }
                        }
                    }
                }
            }
        }
        // When any required view or the presenter was missing, the controller is null and the
        // staff numbers for autopopulation are not loaded.
        dsViewController?.initiateStaffNumbersForAutopopulate()
    }

    /**
     * The adapter receives open-time listeners that forward drop, add, swap and violation checks
     * to the presenter.
     */
    private fun initHybridListController() {
        activity?.apply {
            listAdapter = HybridScheduleAdapter(this, getOTEventsListener(), getOTCheckingsListener())
            flightlist?.layoutManager = LinearLayoutManager(this)
            flightlist?.adapter = listAdapter
            flightlist?.isClickable = false
        }

        activityListContent = fragmentView?.findViewById(R.id.activityListContent)
        activityListContent?.visibility = View.GONE
        // A no-op click listener makes the container clickable, so it consumes taps instead of
        // passing them to views beneath it. The next line keeps that consumed tap silent.
        activityListContent?.setOnClickListener {}
        activityListContent?.isSoundEffectsEnabled = false
        calendar?.setActivityListContentVisibility(activityListContent?.visibility ?: View.GONE)
        // The list controller is built only when the indicator, adapter, pairing view and
        // empty-view card all exist. Otherwise it stays null and every call that goes through it
        // is skipped.
        flightlist?.run {
            selectedDateIndicator?.let { indicator ->
                listAdapter?.let { listAdapter ->
                    pairingView?.let {
                        hybridListController = emptyViewCard?.let { card ->
                            HybridListController(
                                this,
                                indicator,
                                listAdapter,
                                it,
                                getOTEventsListener(),
                                getOTCheckingsListener(),
                                recyclerViewBackground,
                                card
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The FAB gets the presenter as its source of day availability. The circle click logs an
     * analytics event and passes the current start-date text to the FAB.
     */
    private fun initFabLayout() {
        fabLayout = fragmentView?.findViewById(R.id.fab)
        fabLayout?.initWithMode(false, schedulePresenter as DutySwapFabLayout.DayAvailabilityForOptions)
        fabLayout?.setScreenOverlay(fragmentView?.findViewById(R.id.screenOverlay))
        fabLayout?.findViewById<ImageView>(R.id.circle)
            ?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    analytics?.tagEvent(UXActionName.SCHEDULE_FAB_CLICK.getActionName())
                    fabLayout?.onFabClick(startDate?.text.toString())
                }
            }))
        fabLayout?.setOptionsClickListener(object : FabOptionsClickListener {
            override fun onIndividualRequestClick() {
                analytics?.tagEvent(UXActionName.SCHEDULE_DIRECT_SWAP_CLICK.getActionName())
                handleRequestSwapButton()
            }

            override fun onTradeBoardRequestClick() {
                analytics?.tagEvent(UXActionName.SCHEDULE_TRADE_BOARD_CLICK.getActionName())
                handlePostToTradeBoard()
            }

            // Drop and swap first hide the FAB in their handlers, then enableRequestSwapButton
            // shows it again with a scale animation.
            override fun onDropPairingClick() {
                handleDropPairingClicked()
                enableRequestSwapButton()
            }

            override fun onSwapPairingClick() {
                handleSwapPairingClick()
                enableRequestSwapButton()
            }
        })
    }

    /**
     * Builds a fresh untitled two-button dialog on each call. The confirm button goes to
     * EndSessionDialogListener with this dialog and fragment, and the cancel button goes to
     * EndSessionCancelListener.
     */
    private fun getEndSessionDialog(): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_with_title_body_two_buttons)
        val title =
            dialog.findViewById<SparkFontTextView>(R.id.twoButtonsDialogTitle)
        val yesButton =
            dialog.findViewById<SparkFontTextView>(R.id.twoButtonsDialogYes)
        val noButton =
            dialog.findViewById<SparkFontTextView>(R.id.twoButtonsDialogNo)
        val body = dialog.findViewById<SparkFontTextView>(R.id.twoButtonsDialogBody)
        title.visibility = View.GONE
        body.text = app.applicationContext.getString(R.string.disable_rb_auth_info)
        yesButton.text = "TURN OFF"
        yesButton.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
        noButton.text = "Cancel"

        yesButton.setOnClickListener(SingleClickListener(EndSessionDialogListener(dialog, this)))
        noButton.setOnClickListener(SingleClickListener(EndSessionCancelListener(dialog))
        )
        return dialog
    }

    /**
     * Pushes the activity list 336dp down and shows the staff selection section in place of the
     * activities. The dp value is converted by hand with +0.5 rounding, so density 2.0 gives 672.5
     * and then 672 px. The layout params cast requires a RelativeLayout parent. The confirm button
     * bound here becomes the one that handleStaffNumberSelected clicks.
     */
    override fun showDutySwapFooter() {
        activity?.apply {
            val r = baseContext.resources
            val pixels = 336 * r.displayMetrics.density + 0.5f
            val params = activityListContent?.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, pixels.toInt(), 0, 0)
            activityListContent?.layoutParams = params
            staffIdEditText?.setListener(this@ScheduleNewFragment)
            staffIdEditText?.requestFocus()
            staffIdEditText?.showSoftInputOnFocus = true
            dutySwapStaffSelectionSection?.visibility = View.VISIBLE
            activitiesSection?.visibility = View.GONE
            btnConfirm = fragmentView?.findViewById(R.id.btnConfirmIndividual)
            btnConfirm?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    handleConfirmClickListener()
                }
            }))
        }
    }

    /**
     * Restores a 376dp offset and the activities section. Density 3.0 gives 1128.5, which becomes
     * 1128 px.
     */
    override fun hideDutySwapFooter() {
        activity?.apply {
            val r = baseContext.resources
            val pixels = 376 * r.displayMetrics.density + 0.5f
            val params = activityListContent?.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, pixels.toInt(), 0, 0)
            activityListContent?.layoutParams = params
            dutySwapStaffSelectionSection?.visibility = View.GONE
            activitiesSection?.visibility = View.VISIBLE
        }
    }

    /**
     * Switches the form to trade-board mode. The staff field stops reporting to this fragment, and
     * the header uses the custom label, falling back to the string resource when the parser
     * returns null. The comment field appears only when the presenter answers true, so a null
     * presenter hides it. The trade confirm button replaces the individual one as btnConfirm.
     */
    override fun showTradeBoardControls() {
        staffIdEditText?.releaseListener()
        individual?.visibility = View.GONE
        trade?.visibility = View.VISIBLE
        val requestSwapLabelTextView =
            requestSwapHeader?.findViewById<TextView>(R.id.requestSwapLabel)
        requestSwapLabelTextView?.apply {
            this.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.newTradeBoardPost) ?:
                    getString(R.string.trade_board_new_trade_board_post)
        }
        if (schedulePresenter?.isCommentEnabled() == true) {
            comment?.visibility = View.VISIBLE
            fragmentView?.findViewById<TextView>(R.id.commentLabel)?.visibility = View.VISIBLE
            comment?.apply {
                setListener(this@ScheduleNewFragment)
                requestFocus()
                showSoftInputOnFocus = true
                setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) {
                        adjustViewBeforeShowingKeyBoard()
                    }
                }))
            }
        } else {
            fragmentView?.findViewById<TextView>(R.id.commentLabel)?.visibility = View.GONE
            comment?.visibility = View.GONE
        }
        btnConfirm = fragmentView?.findViewById(R.id.btnConfirmTrade)
        btnConfirm?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleConfirmClickListener()
            }
        }))
    }

    /**
     * Reverses showTradeBoardControls. The staff field is re-attached and focused, and the header
     * falls back to the direct-swap string when no custom label exists.
     */
    override fun hideTradeBoardControls() {
        individual?.visibility = View.VISIBLE
        requestSwapHeader?.findViewById<TextView>(R.id.requestSwapLabel)?.let {
            it.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.newDirectSwap)
                ?: getString(R.string.duty_swap_request_swap)
        }
        trade?.visibility = View.GONE
        staffIdEditText?.setListener(this)
        staffIdEditText?.requestFocus()
        staffIdEditText?.showSoftInputOnFocus = true
        dutySwapStaffSelectionSection?.visibility = View.VISIBLE
        activitiesSection?.visibility = View.GONE
    }

    /**
     * Passes the start-date text to the FAB on the UI thread. hideFabOptions uses the same entry
     * point with null.
     */
    override fun showOptionsForSwap() {
        ThreadUtils.runOnUiThread { fabLayout?.onFabClick(startDate?.text.toString()) }
    }

    /**
     * False whenever the FAB or its options view is absent.
     */
    override fun optionsFromFABVisible(): Boolean {
        return fabLayout?.fabOptions?.visibility == View.VISIBLE
    }

    override fun hideFabOptions() {
        ThreadUtils.runOnUiThread { fabLayout?.onFabClick(null) }
    }

    /**
     * The permanent message stays until hidePermanentErrorLayout runs. The floating one hides
     * itself 2500 ms after the call through postDelayed on errorLayout.
     */
    override fun showPermanentErrorLayout(msg: String) {
        ThreadUtils.runOnUiThread {
            this.msg?.text = msg
            this.msg?.visibility = View.VISIBLE
        }
    }

    override fun hidePermanentErrorLayout() {
        ThreadUtils.runOnUiThread { msg?.visibility = View.GONE }
    }

    override fun showFloatingErrorLayout(msg: String) {
        errorLayout?.postDelayed({ hideFloatingErrorLayout() }, 2500)
        ThreadUtils.runOnUiThread {
            errorLayout?.visibility = View.VISIBLE
            floatingErrorMessage?.text = msg
        }
    }

    override fun hideFloatingErrorLayout() {
        ThreadUtils.runOnUiThread { errorLayout?.visibility = View.GONE }
    }

    /**
     * Asks the calendar to redraw the week cells of the month that monthKey identifies.
     */
    override fun updateCalendarAdapterCells(monthKey: String) {
        calendar?.updateWeekCellsForMonth(monthKey)
    }

    override fun showExportCalendarDialog(selectedMonth: Date) {
        childFragmentScheduleListener.showExportCalendarDialog(selectedMonth, this)
    }

    /**
     * Builds the authorization request on the IO dispatcher from the user's staff number, or from
     * an empty string when there is no user. It puts the request in the intent under "authRequest"
     * and switches to Main before launching.
     */
    fun doRBAuth() {
        CoroutineScope(Dispatchers.IO).launch {
            val staffNumber = app.user?.staffNumber ?: ""
            val request: RosterBusterAuthorizationRequest = startWebAuthenticationUseCase(staffNumber)
            val intent = Intent(context, RosterBusterAuthorizationActivity::class.java)
            intent.putExtra("authRequest", request)
            withContext(Dispatchers.Main) {
                RbAuthLauncher(this@ScheduleNewFragment, intent)()
            }
        }
    }

    /**
     * Each call builds and shows a new dialog from getEndSessionDialog.
     */
    fun endRBSession() {
        getEndSessionDialog().show()
    }

    /**
     * Requires the host to be HomeActivity, because the hard cast throws otherwise. The dialog is
     * shown with the child fragment manager under "progress" plus the host's simple class name,
     * for example "progressHomeActivity".
     */
    override fun showProgress() {
        ThreadUtils.runOnUiThread {
            val fm = childFragmentManager;
            val activity: HomeActivity = activity as HomeActivity
            activity.createProgressDialog();
            activity.mProgress?.show(fm, "progress" + activity.javaClass.simpleName);
        }
    }

    /**
     * Dismisses only when the host's progress dialog is currently showing.
     */
    override fun hideProgress() {
        ThreadUtils.runOnUiThread {
            val activity: HomeActivity = activity as HomeActivity
            if (activity.mProgress?.dialog?.isShowing == true)
                activity.mProgress?.dismiss()
        }
    }

    override fun hideExportDialog() {
        if (exportDialog?.isShowing == true) {
            exportDialog?.dismiss()
        }
    }

    /**
     * The first call creates the empty-view controller, and later calls hide its empty view. After
     * the list is filled, the container's top margin is set to 248dp through the setMargins
     * extension, which is about 496 px at density 2.0.
     */
    override fun populateHybridList(
        hybridListData: List<HybridScheduleRecyclerViewItemData>,
        selectedDate: Date
    ) {
        if(emptyViewController != null) emptyViewController?.hideEmptyView()
        else createEmptyViewController()
        hybridListController?.populateActivitiesList(hybridListData, selectedDate)
        activityListContent?.setMargins(0, 248, 0, 0)
    }

    /**
     * Returns early and leaves the controller null if either view is missing. The listener
     * forwards drop, add and swap to the presenter, the same way getOTEventsListener does.
     */
    private fun createEmptyViewController() {
        val layout = fragmentView?.findViewById<RelativeLayout>(R.id.activitiesSectionLayout)?: return
        val emptyViewCard = fragmentView?.findViewById<CardView>(R.id.emptyViewCard)?: return
        emptyViewController = ScheduleEmptyViewController(emptyViewCard, layout,
            object : ListenerForOpenTimeEvents {
                override fun onDropClicked(pairing: Pairing?) {
                    schedulePresenter?.dropPairingChosen(pairing)
                }

                override fun onAddClicked() {
                    schedulePresenter?.addPairingChosen()
                }

                override fun onSwapClicked(pairing: Pairing?) {
                    schedulePresenter?.swapPairingChosen(pairing)
                }
            }, app)
    }

    override fun setPairingView(pairing: Pairing) {
        hybridListController?.setPairingView(requireContext(), pairing)
    }

    /**
     * Creates the controller lazily. A null text leaves the empty view unchanged.
     */
    override fun showEmptyView(emptyViewText: String?, selectedDate: Date) {
        if(emptyViewController == null)
            createEmptyViewController()
        emptyViewText?.apply {
            emptyViewController?.showEmptyView(this, selectedDate)
        }
    }

    /**
     * Pairing view and empty view each take their own unpublished flag, so the presenter sets them
     * separately.
     */
    override fun setUnpublishedForPairingView(unpublished: Boolean) {
        hybridListController?.setUnpublished(unpublished)
    }

    override fun setUnpublishedForEmptyView(unpublished: Boolean) {
        emptyViewController?.setUnpublished(unpublished)
    }

    override fun hidePairingView() {
        hybridListController?.hidePairingView()
    }

    /**
     * With the list hidden, the container's top offset becomes 452dp instead of the 248dp used
     * when it is populated.
     */
    override fun hideActivitiesList() {
        hybridListController?.hideActivitiesList()
        activityListContent?.setMargins(0, 452, 0, 0)
    }

    /**
     * Updates the calendar and the presenter together so that both use the same selection
     * strategy.
     */
    override fun setSelectionStrategy(selectionStrategy: SelectionStrategy) {
        calendar?.setSelectionStrategy(selectionStrategy)
        schedulePresenter?.updateDateSelectionStrategy(selectionStrategy)
    }

    /**
     * The view is made visible before the slide-up starts. The disappear path starts the
     * slide-down and then sets GONE.
     */
    override fun animateBottomViewAppearance() {
        activityListContent?.visibility = View.VISIBLE
        activityListContent?.startAnimation(slideUpAnimation)
    }

    override fun animateBottomViewDisappear() {
        activityListContent?.startAnimation(slideDownAnimation)
        activityListContent?.visibility = View.GONE
    }

    override fun showBackArrow() {
        backArrow?.visibility = View.VISIBLE
    }

    override fun getFocusedMonth(): Date? = calendar?.getFocusedMonth()

    /**
     * Requires an attached activity, because activity!! throws otherwise. The second date does not
     * need the activity.
     */
    override fun setFirstDateOfDutySwap(selectedProtoDay: Day) {
        dsViewController?.setFirstDateOfDutySwap(selectedProtoDay, activity!!)
    }

    override fun setSecondDateOfDutySwap(selectedProtoDay: Day) {
        dsViewController?.setSecondDateOfDutySwap(selectedProtoDay)
    }

    override fun getFirstDayDutySwapText(): String = startDate?.text.toString()

    /**
     * Reuses the existing dialog while its title matches. Switching between the trade-board and
     * duty-swap variants changes the title and so builds a new dialog. The final false goes to the
     * ConfirmationDialog constructor.
     */
    override fun showDutySwapExitConfirmationDialog(isForTradeBoard: Boolean) {
        val title =
                getString(if (isForTradeBoard) R.string.trade_board_exit_dialog_title else R.string.duty_swap_exit_dialog_title)
        val body =
            getString(if (isForTradeBoard) R.string.trade_board_exit_dialog_body else R.string.duty_swap_exit_dialog_body)

        if (confirmationDialog == null || confirmationDialog!!.getTitleText() != title) {
            val appCompatActivity = activity as AppCompatActivity
            val btnConfirmText = getString(R.string.general_label_ok)
            val btnCancelText = getString(R.string.action_label_cancel)

            confirmationDialog = ConfirmationDialog(
                appCompatActivity,
                this,
                btnConfirmText,
                btnCancelText,
                title,
                body,
                false
            )
        }
        confirmationDialog?.show()
    }

    /**
     * The presenter's selected week-cell index is the start, and endDateIndex is the end passed to
     * the calendar.
     */
    override fun redrawCalendarCellsWithEndDates(endDateIndex: Int) {
        schedulePresenter?.let {
            calendar?.updateWeekCellsWithEndDatesForDutySwap(it.getSelectedDateWeekCellIndex(), endDateIndex)
        }
    }

    /**
     * Clears the controller's selections through clearSelections, then the calendar's own
     * selection state.
     */
    override fun clearDutySwapSelections() {
        clearSelections()
        calendar?.clearCalendarSelections()
    }

    /**
     * Re-selects the presenter's current date on the calendar. Nothing happens when the presenter
     * has no selected date.
     */
    override fun clearActivitiesList() {
        schedulePresenter?.getSelectedDate()?.let { calendar?.selectDate(it) }
    }

    override fun clearSelectedDate() {
        // Requires an attached activity, because activity!! throws otherwise.
        dsViewController?.clearSelectedDate(activity!!)
    }

    /**
     * Returns early when the FAB is already GONE, so the 1.0-to-0.0 scale animation plays only on
     * a real hide.
     */
    override fun disableRequestSwapButton() = ThreadUtils.runOnUiThread {
        fabLayout?.apply {
            if (this.visibility == View.GONE)
                return@runOnUiThread
            CAAnimationUtils.runScaleAnimation(
                this,
                1.0f,
                0.0f
            )
            this.visibility = View.GONE
        }
    }

    /**
     * Mirrors disableRequestSwapButton. It skips when already visible and otherwise scales from
     * 0.1 to 1.0 after becoming visible.
     */
    override fun enableRequestSwapButton() = ThreadUtils.runOnUiThread {
        fabLayout?.apply {
            if(visibility == View.VISIBLE) return@runOnUiThread
            visibility = View.VISIBLE
            CAAnimationUtils.runScaleAnimation(
                this,
                0.1f,
                1.0f
            )
        }
    }

    /**
     * True only for GONE, so INVISIBLE or a missing view gives false. activitiesListVisible is
     * true only for VISIBLE, which means both can be false at once.
     */
    override fun isActivitiesListInvisible(): Boolean =
        activityListContent?.visibility == View.GONE

    /**
     * Returns the calendar to HYBRID selection, gives the crew info to the controller, hides the
     * list and scrolls to today's week. goToToday also logs its own analytics event.
     */
    override fun showInfoAboutChosenCrew(dutySwapCrewInfo: DutySwapCrewInfo, dutySwapRequestType: String?) {
        setSelectionStrategy(SelectionStrategy.HYBRID)
        dsViewController?.showInfoAboutChosenCrew(dutySwapCrewInfo, dutySwapRequestType)
        analytics?.tagEvent(UXActionName.SCHEDULE_NAVIGATE_DS_CONFIRMATION_SCREEN.getActionName())
        activityListContent?.visibility = View.GONE
        goToToday()
    }

    /**
     * Delegates to doSilentLogin.
     */
    override fun doLogin() {
        doSilentLogin();
    }

    /**
     * The receiver is created lazily with this fragment as its listener and registered against
     * parent. parent must already be set, so this runs only after onActivityCreated assigns it.
     */
    open fun registerNetworkStateReceiver(listener: ErrorListener) {
        getReceiver().register(parent!!, Constants.INTENT_FILTER_NETWORK_STATE_RECEIVER)
    }

    /**
     * Lazily creates the receiver so that repeated registration reuses the same instance.
     */
    private fun getReceiver(): LocalNetworkStateReceiver {
        if (localNetworkStateReceiver == null) {
            localNetworkStateReceiver = LocalNetworkStateReceiver(this)
        }
        return localNetworkStateReceiver!!
    }

    /**
     * Unregisters only when the receiver reports itself registered. It needs a non-null context at
     * that point.
     */
    open fun unregisterNetworkStateReceiver() {
        localNetworkStateReceiver?.apply {
            if (isRegistered())
                unregister(context!!)
        }
    }

    /**
     * Unregisters the receiver before the field is nulled, so the isRegistered check still sees
     * the live instance. The presenter gets onDestroyPresenter before its reference is dropped.
     * The dialogs, adapter, animations and calendar are released so none of them keeps this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterNetworkStateReceiver()
        staffIdEditText?.releaseListener()
        calendar?.destroyCalendar()
        calendar = null
        listAdapter?.setItems(emptyList())
        listAdapter = null
        parent = null
        localNetworkStateReceiver = null
        exportDialog = null
        confirmationDialog?.releaseData()
        confirmationDialog = null
        slideDownAnimation = null
        slideUpAnimation = null
        schedulePresenter?.onDestroyPresenter()
        schedulePresenter = null
        Runtime.getRuntime().gc()
    }

    /**
     * Inflates with a null root, so no parent applies the root element's layout attributes. Each
     * attach produces a new view, which later lookups use.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentView = LayoutInflater.from(context)
            .inflate(R.layout.content_schedule_new, null)
    }

    /**
     * Returns the view inflated in onAttach. The inflater and container are used only for
     * flightListEmptyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        flightListEmptyView = inflater.inflate(
            R.layout.empty_flight_row, container,
            false
        )
        return fragmentView
    }

    /**
     * OK handler of the exit ConfirmationDialog. It logs the event, closes the keyboard, clears
     * the staff field, hides the dialog and asks the presenter to go back with true.
     * closeRangeSelectionMode reuses this sequence.
     */
    override fun confirmClick() {
        app.getAnalytics()?.tagEvent(UXActionName.SCHEDULE_CANCEL_SWAP_DIALOG_OK.getActionName())
        hideKeyBoard()
        staffIdEditText?.text?.clear()
        confirmationDialog?.hide()
        schedulePresenter?.handleBackArrowClick(true)
    }

    /**
     * Elvis to Unit keeps the expression's type as Unit when no dialog exists.
     */
    override fun cancelOTBtnClick() = confirmationDialog?.hide() ?: Unit

    /**
     * Drops the pairing to open time through the presenter, then hides the dialog.
     */
    override fun confirmOTClick() {
        schedulePresenter?.dropPairingToOpenTime()
        confirmationDialog?.hide()
    }

    /**
     * Range selections from the calendar go straight to the controller.
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        dsViewController?.onDaysSelected(selectedDays as Pair<Day, Day>)
    }

    /**
     * Single taps and long presses go to the controller and are logged with different action
     * names.
     */
    override fun onDaySelected(selectedDay: Day) {
        dsViewController?.onDaySelected(selectedDay)
        analytics?.tagEvent(UXActionName.SCHEDULE_CELL_CLICK.getActionName())
    }

    override fun onLongClick(selectedDay: Day) {
        dsViewController?.onLongClick(selectedDay)
        analytics?.tagEvent(UXActionName.SCHEDULE_CELL_LONG_CLICK.getActionName())
    }

    override fun clearSelections() {
        dsViewController?.clearSelections()
    }

    override fun clickOnInvalidDate(dateAsDay: Day?) {
        dsViewController?.clickOnInvalidDate()
    }

    override fun fetchScheduleMonths(scheduleMonth: Date, getFuture: Boolean) {
        // Months more than a year away from today are not fetched
        var isCorrectDate = true
        // The bound is now plus or minus 12 months, including the current time of day. The
        // comparisons are strict, so a month exactly on the bound passes. If the bound for a
        // future fetch is the 10th, a month dated the 11th twelve months ahead is rejected and one
        // dated the 10th or earlier is accepted.
        if (getFuture) {
            val monthYearFromNowCal
                    = Calendar.getInstance().apply { this.add(Calendar.MONTH, 12) }
            isCorrectDate = !scheduleMonth.after(monthYearFromNowCal.time)
        } else {
            val monthYearFromNowCal
                    = Calendar.getInstance().apply { this.add(Calendar.MONTH, -12) }
            isCorrectDate = !scheduleMonth.before(monthYearFromNowCal.time)
        }
        // The list is updated on the UI thread, while the fetch itself runs in
        // FetchScheduleMonthsTask on the IO dispatcher.
        if (isCorrectDate) {
            ThreadUtils.runOnUiThread {
                childFragmentScheduleListener.updateListWithNewMonth(scheduleMonth)
            }
            CoroutineScope(Dispatchers.IO).launch {
                FetchScheduleMonthsTask(scheduleMonth, getFuture, this@ScheduleNewFragment)()
            }
        }
    }


    override fun indicateMonthFocused(month: String) {
        childFragmentScheduleListener.indicateMonthFocused(month)
    }

    override fun setTodayButtonVisibility(visibility: Int) {
        childFragmentScheduleListener.setTodayButtonVisibility(visibility)
    }

    /**
     * The two headers swap visibility, so exactly one of them is shown after either call.
     */
    override fun showDutySwapHeader() {
        singleSelectionHeader?.visibility = View.GONE
        requestSwapHeader?.visibility = View.VISIBLE
    }

    override fun hideDutySwapHeader() {
        singleSelectionHeader?.visibility = View.VISIBLE
        requestSwapHeader?.visibility = View.GONE
    }

    /**
     * With the keyboard open, this closes it, restores the 336dp footer offset and hides the FAB.
     * adjustFooterMarginWhenKeyboardIsClosing is called directly because hideKeyBoard only calls
     * it when the input method is active, and the flag must still be reset. Otherwise the
     * presenter handles back with false, unlike confirmClick's true.
     */
    override fun backButtonPressed() {
        if(isKeyboardShown){
            hideKeyBoard()
            adjustFooterMarginWhenKeyboardIsClosing()
            disableRequestSwapButton()
        } else {
            handleArrowClick()
        }
    }

    /**
     * Requires a HomeActivity host and switches it to pager tab 0.
     */
    override fun navigateToDashboard() {
        (activity as HomeActivity).goToPagerTab(0)
    }

    /**
     * Returns a pair only when the presenter has set both dates. A single date gives null.
     */
    override fun getSelectedDates(): Pair<Date, Date>? {
        return if (startDutySwapDate != null && endDutySwapDate != null) {
            Pair(startDutySwapDate!!, endDutySwapDate!!)
        } else {
            null
        }
    }

    /**
     * Dismisses the dialog, releases it and drops the reference, so the next
     * showConfirmationDialog builds a new one.
     */
    override fun dismissClick() {
        rejectAcceptCancelSwapDialog?.dismiss()
        rejectAcceptCancelSwapDialog?.releaseData()
        rejectAcceptCancelSwapDialog = null
    }

    /**
     * Closes the dialog first, then submits the trade with the current comment, which is cleared
     * afterwards. Nothing is sent if either swap date is still null.
     */
    override fun acceptClick() {
        dismissClick()
        if (startDutySwapDate != null && endDutySwapDate != null) {
            schedulePresenter?.handleConfirmTradeSwap(startDutySwapDate!!, endDutySwapDate!!,
                comment?.text.toString())
            comment?.text?.clear()
        }
    }

    /**
     * These dialog callbacks do nothing in this fragment.
     */
    override fun cancelClick() {}

    override fun rejectClick() {}

    override fun rejectAllClick() {}

    override fun removeClick() {}

    override fun getFragmentType(): BaseFragment? = this

    /**
     * These contract methods are no-ops here.
     */
    override fun populateActivitiesList(activities: ArrayList<ActivityBase>) {}

    override fun showChatPopup(messageType: String) {}

    override fun updateChatBadge() {}

    /**
     * The safe cast means a host other than HomeActivity makes this a no-op.
     */
    override fun reloadFragmentTotally() {
        (activity as? HomeActivity)?.reloadSchedule()
    }

    override fun redirectToOpenTime() {
        NavigationUtils.navigateToOpenTime(requireActivity(), 1)
    }

    override fun goToOpenTimeSearchFor(sDate: Date, eDate: Date, stPort: String?, eaPort: String?) {
        NavigationUtils.navigateToOpenTimeWithBundle(requireActivity(), sDate, eDate, stPort, eaPort)
    }

    override fun goToOpenTimeSearchFor(pairing: Pairing) {
        NavigationUtils.navigateToOpenTimeWithPairingData(requireActivity(), arrayListOf(pairing))
    }

    /**
     * Releases any previous dialog's data before replacing it, then shows the new one with this
     * fragment as its listener.
     */
    private fun showConfirmationDialog(
        confirmText: String, dialogTitleText: String,
        dialogBodyText: String, actionToInvoke: ActionOnSwap
    ) {
        if (rejectAcceptCancelSwapDialog != null) {
            rejectAcceptCancelSwapDialog!!.releaseData()
        }
        rejectAcceptCancelSwapDialog = RejectAcceptCancelSwapDialog(
            activity as AppCompatActivity,
            this, confirmText, dialogTitleText, dialogBodyText, actionToInvoke
        )
        rejectAcceptCancelSwapDialog!!.show()
    }

    private fun handleConfirmClickListener() {
        schedulePresenter?.confirmClicked()
    }

    /**
     * Protected, so subclasses can reach it. It delegates to the presenter.
     */
    protected fun handleChangeStartDateClick() {
        schedulePresenter?.handleChangeStartDateClick()
    }

    private fun handleArrowClick() {
        schedulePresenter?.handleBackArrowClick(false)
    }

    /**
     * Restores the same 336dp offset that showDutySwapFooter uses. The flag resets only when an
     * activity is attached.
     */
    private fun adjustFooterMarginWhenKeyboardIsClosing(){
        activity?.apply {
            val r = baseContext.resources
            val pixels = 336 * r.displayMetrics.density + 0.5f
            val params = activityListContent?.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, pixels.toInt(), 0, 0)
            activityListContent?.layoutParams = params
            isKeyboardShown = false;
        }
    }

    private fun adjustViewBeforeShowingKeyBoard() {
        dsViewController?.adjustViewBeforeShowingKeyBoard()
    }

    /**
     * When offline, this shows the floating error. When online, it proceeds only if both date
     * fields have text, and does nothing otherwise. Dates go into the bundle as millisecond longs
     * and are left out while still null. The summary and comment go in as strings, and the comment
     * field is cleared after navigation.
     */
    private fun handleShowDetailsClick() {
        if (NetworkUtils.isConnectingToInternet(app.applicationContext)) {
            if (startDate?.text?.isNotEmpty() == true && endDate?.text?.isNotEmpty() == true) {
                analytics?.tagEvent(UXActionName.SCHEDULE_TRADE_BOARD_SHOW_DETAILS.getActionName())
                hideKeyBoard()
                val bundle = Bundle().apply {
                    startDutySwapDate?.let { this.putLong("START_DATE", it.time) }
                    endDutySwapDate?.let { this.putLong("END_DATE", it.time) }
                    this.putString("EXTRAS_ADDITIONAL_INFO", dutySwapSummary?.text.toString())
                    this.putString("ETRAS_TRADE_BOARD_COMMENT", comment?.text.toString())
                }
                NavigationUtils.navigateToTradeBoardDetailsActivity(activity!!, bundle)
                comment?.text?.clear()
            }
        } else {
            val noConnectionMessage = getString(R.string.network_error_no_network_message)
            showFloatingErrorLayout(noConnectionMessage)
        }
    }

    /**
     * Both swap entry points hide the FAB, show the change-start-date label and then tell the
     * presenter which flow was chosen.
     */
    private fun handleRequestSwapButton() {
        fabLayout?.visibility = View.GONE
        changeStartDateLabel?.visibility = View.VISIBLE
        schedulePresenter?.requestIndividualSwapChosen()
    }

    private fun handlePostToTradeBoard() {
        fabLayout?.visibility = View.GONE
        changeStartDateLabel?.visibility = View.VISIBLE
        schedulePresenter?.postToTradeBoardChosen()
    }

    /**
     * Drop and swap hide the FAB but leave the change-start-date label untouched. The FAB
     * callbacks then show it again.
     */
    private fun handleDropPairingClicked() {
        fabLayout?.visibility = View.GONE
        schedulePresenter?.dropPairingChosen()
    }

    private fun handleSwapPairingClick() {
        fabLayout?.visibility = View.GONE
        schedulePresenter?.swapPairingChosen()
    }

    override fun confirmIndividualSwap() {
        dsViewController?.confirmIndividualSwap()
    }

    /**
     * Needs both date fields to have text. The dialog reports back through this fragment's
     * RejectAcceptDialogListener callbacks, and acceptClick among them submits the trade.
     */
    override fun confirmTradeBoard() {
        if (startDate?.text?.isNotEmpty() == true && endDate?.text?.isNotEmpty() == true) {
            hideKeyBoard()
            val confirmText = getString(R.string.action_label_publish)
            val dialogTitleText = getString(R.string.trade_board_publish_post_title)
            val dialogBodyText = getString(R.string.trade_board_publish_post_body)
            showConfirmationDialog(confirmText, dialogTitleText,
                dialogBodyText, ActionOnSwap.ACCEPT)
        }
    }

    override fun getFocusedMonthOnCalendar(): Date? = calendar?.getFocusedMonth()

    override fun scrollToDate(dateStr: String) {
        calendar?.scrollToDate(dateStr)
    }

    override fun handleExportCLick() {
        schedulePresenter?.handleExportButtonClicked()
    }

    /**
     * Logs the today action on every call, including the one from showInfoAboutChosenCrew.
     */
    override fun goToToday() {
        analytics?.tagEvent(UXActionName.SCHEDULE_TODAY_CLICKED.getActionName())
        calendar?.goToTodayWeek()
    }

    override fun backButtonClicked() {
        backButtonPressed()
    }

    /**
     * Redraws every calendar cell, then re-applies the presenter's selected date through
     * setSelectedDate.
     */
    override fun refreshCalendar() {
        calendar?.updateAll()
        schedulePresenter?.let {
            it.getSelectedDate()?.let { selectedDate ->
                it.setSelectedDate(selectedDate)
            }
        }
    }

    override fun exportCalendar(startDate: String, endDate: String, generateEventsAs: String, allDayEvent: Boolean, includeNotes: Boolean) {
        schedulePresenter?.exportCalendar(startDate, endDate, generateEventsAs, allDayEvent, includeNotes)
    }

    /**
     * Acts only while the input method is active. It restores the footer offset and then hides the
     * keyboard from the focused window, and with no focused view the token is null. Any exception
     * is swallowed, which leaves the keyboard and layout as they were.
     */
    override fun hideKeyBoard() {
        try {
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm?.isActive == true) {
                    adjustFooterMarginWhenKeyboardIsClosing()
                    imm.hideSoftInputFromWindow(it.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Pulls the list up to 126dp while the keyboard is open. Density 2.625 gives 331.25 + 0.5 =
     * 331.75, which becomes 331 px.
     */
    override fun adjustFooterMarginWhenKeyboardIsOpen(){
        activity?.apply {
            val r = baseContext.resources
            val pixels = 126 * r.displayMetrics.density + 0.5f
            val params = activityListContent?.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, pixels.toInt(), 0, 0)
            activityListContent?.layoutParams = params
            isKeyboardShown = true;
        }
    }

    /**
     * Ignores the selected value. It closes the keyboard and clicks whichever confirm button was
     * bound last, individual or trade, so picking a suggestion submits at once.
     */
    override fun handleStaffNumberSelected(selectedStaffNumber: Any?) {
        hideKeyBoard()
        btnConfirm?.performClick()
    }

    /**
     * requireView throws when the fragment has no view.
     */
    override fun setPermanentHintVisibility(visibility: Int) {
        requireView().findViewById<TextView>(R.id.permanentHint).visibility = visibility
    }

    /**
     * Runs on the UI thread. The text is read back by getDSSummary and put into the details
     * bundle.
     */
    override fun setAdditionalInfoText(additionalInfoText: String) {
        ThreadUtils.runOnUiThread { dutySwapSummary?.text = additionalInfoText }
    }

    override fun setTextForFLightDetailsBanner(infoForFlightDetailsBannerText: String) {
        hybridListController?.setTextForDutySwapDetailsHeader(infoForFlightDetailsBannerText)
    }

    /**
     * Refreshes the dialog's content before showing it, so it opens in its reset state.
     */
    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    override fun showDutySwapSuccess(mode: String?) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(mode)
    }

    override fun showDutySwapFailed(error: CrewMobileServerError) {
        biddingProgressDialog?.changeDialogOnRequestFailed(error)
    }

    override fun setDSStartDate(start: Date) {
        startDutySwapDate = start
    }

    override fun setDSEndDate(end: Date) {
        endDutySwapDate = end
    }

    /**
     * Null until the presenter calls setDSStartDate or setDSEndDate. They are read by
     * getSelectedDates, acceptClick and handleShowDetailsClick.
     */
    private var startDutySwapDate: Date? = null
    private var endDutySwapDate: Date? = null

    override fun startDutySwapDate(): Date? = startDutySwapDate

    override fun endDutySwapDate(): Date? = endDutySwapDate

    override fun getDSSummary(): String = dutySwapSummary?.text.toString()

    /**
     * Throws when the fragment is detached, because of activity!!.
     */
    override fun getViewActivity(): Activity = activity!!

    /**
     * Runs the same exit sequence as the confirmation OK button, then opens the trade board.
     */
    override fun closeRangeSelectionMode() {
        confirmClick()
        NavigationUtils.navigateToTradeBoard(activity!!, 1)
    }

    override fun activitiesListVisible(): Boolean = activityListContent?.visibility == View.VISIBLE

    /**
     * A null argument leaves that side unchanged. Values are in dp and are converted through
     * dpToPx. When the layout params are not MarginLayoutParams, nothing changes and no layout is
     * requested.
     */
    fun View.setMargins(left: Int?, top: Int?,
                        right: Int?, bottom: Int?) {
        if (this.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = this.layoutParams as ViewGroup.MarginLayoutParams
            left?.apply { p.leftMargin = this.dpToPx(context) }
            top?.apply { p.topMargin = this.dpToPx(context) }
            right?.apply { p.rightMargin = this.dpToPx(context) }
            bottom?.apply { p.bottomMargin = this.dpToPx(context) }
            requestLayout()
        }
    }

    /**
     * Truncates instead of rounding, unlike the +0.5 footer conversions. 452dp at density 1.5
     * gives 678 px, and 126dp at 2.625 gives 330.75, which becomes 330.
     */
    fun Int.dpToPx(context: Context): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Each call returns a new object. initHybridListController calls it twice, so the adapter and
     * the list controller hold separate instances that both forward to the presenter.
     */
    private fun getOTEventsListener(): ListenerForOpenTimeEvents =
        object : ListenerForOpenTimeEvents {
            override fun onDropClicked(pairing: Pairing?) {
                schedulePresenter?.dropPairingChosen(pairing)
            }

            override fun onAddClicked() {
                schedulePresenter?.addPairingChosen()
            }

            override fun onSwapClicked(pairing: Pairing?) {
                schedulePresenter?.swapPairingChosen(pairing)
            }
        }

    /**
     * Both checks return null when the presenter is gone.
     */
    private fun getOTCheckingsListener() = object : ListenerForOpenTimeCheckings {
        override fun checkForDropViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? =
                schedulePresenter?.checkForOpenTimeDropViolations(pairing)

        override fun checkForSwapViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>? =
                schedulePresenter?.checkForOpenTimeSwapViolations(pairing)
    }

    /**
     * Koin resolves these lazily on first access, which for the authentication use cases happens
     * on the IO coroutine in doRBAuth and onRBConnected.
     */
    private val startWebAuthenticationUseCase: StartWebAuthenticationUseCase by inject()

    private val finishWebAuthenticationUseCase: FinishWebAuthenticationUseCase by inject()

    internal val rosterBusterRepository: RosterBusterRepository by inject()

    internal val app: CrewMobileApplication by inject()

    /**
     * Assigned only by the secondary constructor.
     */
    private lateinit var childFragmentScheduleListener: ChildScheduleFragmentListener
    /**
     * Assigned in onActivityCreated and passed to HybridListController as its background view.
     */
    lateinit var recyclerViewBackground: RelativeLayout

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed. The Activity Result API requires registration before the fragment is created.
     * RESULT_CANCELED shows the cancel message. RESULT_OK with data goes to onRBConnected. Any
     * other code, or OK without data, shows the generic error.
     */
    internal val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val intent = result.data
        if(result.resultCode == Activity.RESULT_CANCELED){
            val message = requireContext().getString(R.string.roster_buster_authentication_canceled)
            onRBError(message)
        }else{
            if (result.resultCode == Activity.RESULT_OK && intent != null) {
                onRBConnected(intent)
            } else {
                val message = requireContext().getString(R.string.roster_buster_authentication_error)
                onRBError(message)
            }
        }
    }

    internal fun onRBError(message: String) {
        showSnackbar(message)
    }

    /**
     * Parsing and token exchange run on the IO dispatcher. The resulting Result, whether success
     * or error, is handed to RbConnectedResultHandler on Main. A null response from
     * parseIntentForResponse is still passed to the use case.
     */
    private fun onRBConnected(data: Intent) {
        CoroutineScope(Dispatchers.IO).launch {
            val rosterBusterAuthorizationResponse = parseIntentForResponse(data)
            val tokenResult: Result<RosterBusterUserProfile> = finishWebAuthenticationUseCase(rosterBusterAuthorizationResponse)
            withContext(Dispatchers.Main) {
                RbConnectedResultHandler(tokenResult, this@ScheduleNewFragment)()
            }
        }
    }

    /**
     * Anchors the snackbar on the activity list container. requireView throws if the view is
     * already destroyed.
     */
    internal fun showSnackbar(message: String) {
        val view = requireView().findViewById<View>(R.id.activityListContent)
        UiUtil.showSnackbarMessageWithoutActionButton(view, message)
    }

    /**
     * A substring match on the result URI's encoded query short-circuits to null. For example,
     * "code=x&status=FAIL" returns null, and so does "status=FAILED". Otherwise the response is
     * the "authResponse" parcelable extra, which is null when absent.
     */
    private fun parseIntentForResponse(data: Intent): RosterBusterAuthorizationResponse? {
        if (data.data?.encodedQuery?.contains("status=FAIL") == true) {
            return null
        }
        return data.getParcelableExtra("authResponse")
    }

    enum class ClickableView {
        CELL, EDIT_TEXT, BUTTON
    }

}
