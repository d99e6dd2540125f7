/*
 * Drives the trade board search filter section by wiring two date pickers into the given view,
 * starting with the TradeBoardUglySearch strategy and switching to TradeBoardPrettySearch when
 * moveFilterOptionsToTop is called. A date selection goes to the listener and also enables the
 * extra filter labels and layovers switch, which are disabled until then. An add-more-filters
 * popup menu reveals the activity type, destination and layovers groups. After each constraint
 * transition, the add-more button is scaled in or out depending on whether the pretty strategy
 * reports all fields visible.
 */
package com.ixvilix.crewmobile.ui.components.controllers

import android.app.Activity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Switch

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.ixvilix.crewmobile.strategies.tradeboardsearch.BaseTradeBoardSearchStrategy
import com.ixvilix.crewmobile.strategies.tradeboardsearch.TradeBoardPrettySearch
import com.ixvilix.crewmobile.strategies.tradeboardsearch.TradeBoardUglySearch
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardFilterSectionEventsListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class TradeBoardFilterSectionController(
    private val activity: Activity,
    private val view: View,
    private val listener: TradeBoardFilterSectionEventsListener
) : DateFieldClickedListener {

    /**
     * Created in addMoreFiltersMenu during init, and only when the addMoreFilters label exists;
     * otherwise it stays null.
     */
    private var menu: PopupMenu? = null

    // Filters Views
    private var activityTypeGroup: ConstraintLayout? = null
    private var layoversGroup: ConstraintLayout? = null
    private var destinationGroup: ConstraintLayout? = null
    private var addDestinationLbl: SparkFontTextView? = null
    private var addActivityTypeLbl: SparkFontTextView? = null
    private var activityTypeChip: CrewAccessChip? = null
    private var destinationChip: CrewAccessChip? = null
    private var layoversChip: CrewAccessChip? = null
    private var addMoreFilters : SparkFontTextView? = null

    /**
     * Holds the TradeBoardUglySearch set during init until moveFilterOptionsToTop replaces it with
     * a new TradeBoardPrettySearch; handleShowingAddFiltersButton behaves differently depending on
     * which one is current.
     */
    private var searchControlsStrategy : BaseTradeBoardSearchStrategy? = null

    private var fromDateField: ConstraintLayout? = null
    private var fromDateLbl: SparkFontTextView? = null
    private var fromEditText: DatePickerLayout? = null

    private  var toDateField: ConstraintLayout? = null
    private var toDateLbl: SparkFontTextView? = null
    private var toEditText: DatePickerLayout? = null

    private val anim = CAAnimationUtils()

    /**
     * Kept so that a strategy created later receives activities passed earlier to
     * setEnabledActivities; the caller's list is stored without copying.
     */
    private var allowedActivities = ArrayList<String>()

    init {
        initViews()
    }

    private fun initViews() {

        // Precondition: the view must contain fromDateField as a ConstraintLayout, otherwise this
        // non-null cast throws.
        val fromField = view.findViewById<View>(R.id.fromDateField) as ConstraintLayout
        fromDateField = fromField
        fromDateLbl = view.findViewById(R.id.fromDate)
        // The picker is built only when the label exists; otherwise fromEditText stays null and
        // the date-range and populate methods skip it.
        fromDateLbl?.let {
            fromEditText = DatePickerLayout(
                mContext = activity,
                root = fromField,
                tv = it,
                clickListener = this
            )
        }

        val toField = view.findViewById<View>(R.id.toDateField) as ConstraintLayout
        toDateField = toField
        toDateLbl = view.findViewById(R.id.toDate)
        toDateLbl?.let {
            toEditText = DatePickerLayout(
                mContext = activity,
                root = toField,
                tv = it,
                clickListener = this
            )
        }

        this.setInitialStateOfSearchFilters()

        // Filters views
        activityTypeGroup = view.findViewById(R.id.activityTypeGroup)
        destinationGroup = view.findViewById(R.id.destinationGroup)
        layoversGroup = view.findViewById(R.id.includeLayoversGroup)

        activityTypeChip = view.findViewById(R.id.actTypeChip)
        destinationChip = view.findViewById(R.id.destinationChip)
        layoversChip = view.findViewById(R.id.includeLayoversChip)

        addDestinationLbl = view.findViewById(R.id.addDestinationLabel)
        addActivityTypeLbl = view.findViewById(R.id.addActTypeLabel)

        // The extra filters start disabled and grey; dateSelected is the only place in this class
        // that enables them, and nothing here disables them again.
        changeAdditionalFiltersAvailability(false)

        addMoreFilters = view.findViewById(R.id.addMoreFilters)
        addMoreFilters?.let { addMoreFiltersMenu(it) }
        addMoreFilters?.setOnClickListener(
            SingleClickListener(
                object : SingleClickListener.OnSingleClickListener {
                    // Runs the back-button callback and hides the strategy's activity-type bottom
                    // sheet before the menu is shown.
                    override fun onSingleClick(v: View?) {
                        listener.getBackButtonCLickedListener().backButtonPressed()
                        searchControlsStrategy?.hideActTypeBottomSheet()
                        menu?.show() // show menu on addMoreButton click
                    }
                }
            )
        )
    }

    /**
     * Toggles the two add labels and the layovers switch together. When enabled, the add labels
     * use primaryActionBlue and the layovers label uses senderChatBubble; when disabled, all of
     * them use cardHighlights. The layovers views are looked up inside layoversGroup, so nothing
     * happens to them if that group is missing.
     */
    private fun changeAdditionalFiltersAvailability(isEnabled: Boolean) {

        addDestinationLbl?.isEnabled = isEnabled
        addDestinationLbl?.setTextColor(
            if (isEnabled) ContextCompat.getColor(activity,R.color.primaryActionBlue) else ContextCompat.getColor(activity,R.color.cardHighlights)
        )

        addActivityTypeLbl?.isEnabled = isEnabled
        addActivityTypeLbl?.setTextColor(
            if (isEnabled) ContextCompat.getColor(activity,R.color.primaryActionBlue) else ContextCompat.getColor(activity,R.color.cardHighlights)
        )

        layoversGroup?.findViewById<SparkFontTextView>(R.id.includeLayoversLbl)?.setTextColor(
            if (isEnabled) ContextCompat.getColor(activity,R.color.senderChatBubble) else ContextCompat.getColor(activity,R.color.cardHighlights)
        )
        layoversGroup?.findViewById<Switch>(R.id.includeLayoversSwitch)?.isEnabled = isEnabled
    }

    // Move filter options to the top
    fun moveFilterOptionsToTop() {

        // Hides the add labels and swaps in a fresh pretty strategy, then animates to the
        // collapsed layout, whose transition end calls handleShowingAddFiltersButton.
        addActivityTypeLbl?.visibility = View.GONE
        addDestinationLbl?.visibility = View.GONE

        this.searchControlsStrategy = TradeBoardPrettySearch(
            activity = activity,
            view = view,
            listener = listener
        )

        // The new instance gets the stored list here, since setEnabledActivities may have been
        // called before it existed.
        this.searchControlsStrategy?.setEnabledActivities(allowedActivities)

        this.updateConstraints()
    }

    fun handleShowingAddFiltersButton() {

        // Yields null for the ugly strategy or a null strategy, which sends control to the else
        // branch and hides the button at once.
        val niceSearch = this.searchControlsStrategy as? TradeBoardPrettySearch
        if (niceSearch != null) {
            addMoreFilters?.let {
                // With the pretty strategy, the button scales in from 0 while some fields are
                // hidden and scales out when all of them are visible; the visibility checks skip
                // animating a button that is already in its target state.
                if (!niceSearch.allFieldsVisible()) {
                    if (it.visibility != View.VISIBLE) {
                        it.visibility = View.VISIBLE
                        CAAnimationUtils.runScaleAnimation(
                            view = it,
                            fromScale = 0f,
                            toScale = 1f
                        )
                    }
                } else {
                    // GONE is set only in the end callback, so the button stays VISIBLE while it
                    // shrinks.
                    if (it.visibility != View.GONE) {
                        CAAnimationUtils.runScaleAnimation(
                            view = it,
                            fromScale = 1f,
                            toScale = 0f,
                            callback = object: CAAnimationUtils.AnimationCallback {
                                override fun onAnimationEnded() {
                                    addMoreFilters?.visibility = View.GONE
                                }
                            }
                        )
                    }
                }
            }
        } else {
            addMoreFilters?.visibility = View.GONE
        }
    }

    // Update constraints
    fun updateConstraints(state: Int = R.layout.trade_board_search_collapsed) {
        // Defaults to the collapsed search layout; the constraints of whatever layout id is passed
        // are cloned onto filterOptions.
        val filterSection = view.findViewById<ConstraintLayout>(R.id.filterOptions)
        val constraintSet = ConstraintSet()

        // Apply the constraints of the given layout
        constraintSet.clone(activity, state)
        constraintSet.applyTo(filterSection)

        // Add an OvershootInterpolator to create the bouncing effect
        val changeBounds = ChangeBounds().apply {
            interpolator = OvershootInterpolator()
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // Transition started
                }

                // Only the end callback does any work, so a cancelled transition leaves the
                // add-more button unchanged.
                override fun onTransitionEnd(transition: Transition) {
                    handleShowingAddFiltersButton()
                }

                override fun onTransitionCancel(transition: Transition) {
                    // Transition cancelled
                }

                override fun onTransitionPause(transition: Transition) {
                    // Transition paused
                }

                override fun onTransitionResume(transition: Transition) {
                    // Transition resumed
                }
            })
        }

        // Begin the delayed transition with the custom transition
        if (filterSection != null) {
            // Skipped when filterOptions is not present in the view.
            TransitionManager.beginDelayedTransition(filterSection, changeBounds)
        }
    }

    private fun setInitialStateOfSearchFilters() {
        // No activity list is passed here; activities reach this strategy only through a later
        // setEnabledActivities call.
        this.searchControlsStrategy = TradeBoardUglySearch(
            activity = activity,
            view = view,
            listener = listener
        )
    }

    private fun addMoreFiltersMenu(v: View) {
        menu = PopupMenu(activity, v)
        // Activity type shows only its group, while destination and layovers also show their
        // chips. Layovers turns the filter on through the listener instead of through the
        // strategy. The lambda returns true for every item, including unmatched ids.
        menu?.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.item_activity_type -> {
                    activityTypeGroup?.visibility = View.VISIBLE
                    searchControlsStrategy?.onActivityTypeChipClicked()
                }
                R.id.item_destination -> {
                    destinationGroup?.visibility = View.VISIBLE
                    destinationChip?.visibility = View.VISIBLE
                    searchControlsStrategy?.onDestinationChipClicked()
                }
                R.id.item_include_layovers -> {
                    layoversGroup?.visibility = View.VISIBLE
                    layoversChip?.visibility = View.VISIBLE
                    listener.setIncludeLayovers(true)
                }
            }
            true
        }
        menu?.inflate(R.menu.addmorefiltersmenu)
    }

    /**
     * Tapping either date field closes the keyboard if the listener reports it showing; the two
     * flags are not used.
     */
    override fun dateFieldClicked(isFromField: Boolean, isToField: Boolean) {
        handleClosingOfKeyboard()
    }

    /**
     * A null date is passed to the listener as is, and a selection in either field enables the
     * extra filters.
     */
    override fun dateSelected(date: Date?, isFromField: Boolean) {
        if (isFromField) {
            listener.setFromDate(date)
        } else {
            listener.setToDate(date)
        }
        changeAdditionalFiltersAvailability(true)
    }

    override fun singleDateFieldClicked() {
    }

    override fun singleDateSelected(date: Date?) {
    }

    /**
     * Both pickers get the same range as epoch milliseconds from Date.time; a picker that was
     * never created is skipped.
     */
    fun setDatePickersMinAnMaxDates(mindDateLocal: Date, maxDateLocal: Date) {
        fromEditText?.minDate = mindDateLocal.time
        fromEditText?.maxDate = maxDateLocal.time

        toEditText?.minDate = mindDateLocal.time
        toEditText?.maxDate = maxDateLocal.time
    }

    fun setEnabledActivities(activities: ArrayList<String> ) {
        // Stored for strategies created later and forwarded to the current one.
        this.allowedActivities = activities
        searchControlsStrategy?.setEnabledActivities(activities)
    }

    /**
     * Delegates to the strategy only when the listener reports the keyboard as shown.
     */
    fun handleClosingOfKeyboard() {
        listener.isKeyBoardShow().let { isShow ->
            if(isShow) searchControlsStrategy?.handleClosingOfKeyboard()
        }
    }

    fun indicateWrongFromField() {
        // Animates the whole from-date container rather than just its label.
        anim.runAnimation(fromDateField as View)
    }

    fun indicateWrongToField() {
        anim.runAnimation(toDateField as View)
    }

    fun populateToFieldBasedOnChosenFromDate(date: Calendar) {
        toEditText?.setDate(date)
    }

    fun populateFromFieldBasedOnChosenToDate(date: Calendar) {
        fromEditText?.setDate(date)
    }
}
