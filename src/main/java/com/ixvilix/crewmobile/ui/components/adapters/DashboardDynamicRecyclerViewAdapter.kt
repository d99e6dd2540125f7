/*
 * Drives the dashboard's RecyclerView: getItemViewType turns each cell's CellType into a small
 * integer code, getRowView and DashboardRowViewHolder use that code to inflate one of six layouts
 * and look up that layout's views, and populateRow fills the holder from the typed cell plus
 * app-wide data read from CrewMobileApplication, such as the schedule, statistics, profile and
 * duty swap requests. Several flags live on the adapter rather than on holders: the leave-row and
 * schedule spinners, the statistics and recencies expanded states and the check-in button's
 * availability, so each rebind reads their latest values. The feature bar row's child adapter is
 * kept after that row binds, and the top bar clicks, badge relays and leave progress relays all go
 * through it. Outside code changes rows through the update methods, which edit cells and then call
 * the matching notify method. Expandable rows collapse themselves from handlers posted to the main
 * looper after binding.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.DashboardBaseCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardFeatureBarCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardTopBarCell
import com.ixvilix.crewmobile.data.model.dashboard.DashboardUpNextCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarCell
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.statistics.CrewAggregateList
import com.ixvilix.crewmobile.data.model.statistics.StatisticsDisplayType
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.managers.ProfileImageManager
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardFragmentViewModel
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.RecenciesViewPager
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.fragments.DashboardRecencyTabFragment
import com.ixvilix.crewmobile.ui.components.listeners.DashboardCellOnClickListener
import com.ixvilix.crewmobile.ui.components.listeners.DashboardUpNextClickListener
import com.ixvilix.crewmobile.ui.components.listeners.FeatureBarClickListener
import com.ixvilix.crewmobile.ui.components.listeners.FeatureClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.StaticDataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale

/**
 * The activity passed as mContext serves both as the Context for strings, colors and layouts and
 * as parentActivity for FeatureBarUtils calls. The cells argument is copied into a new list in
 * init, so later changes to the caller's list do not reach the adapter. The listeners are invoked
 * from click handlers set during binding, and communityPortal is handed to FeatureBarUtils
 * whenever a top bar feature is opened.
 */
class DashboardDynamicRecyclerViewAdapter(
        mContext: Activity,
        cells: ArrayList<DashboardBaseCell>,
        dashboardCellClickListener: DashboardCellOnClickListener,
        private val supportFragmentManager: FragmentManager,
        private val profileImageManager: ProfileImageManager,
        val featureBarClickListener: FeatureBarClickListener,
        val upNextClickListener: DashboardUpNextClickListener,
        val communityPortal: CommunityPortal
) : RecyclerView.Adapter<DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder>() {

    /**
     * A single flag shared by the leave rows. Any leave manager, leave swap or leave published row
     * bound while it is true shows the spinner instead of the chevron, so the leave manager, leave swap and leave published
     * show/hide calls all set the same value.
     */
    var progressShouldBeVisible = false
    /**
     * View type codes returned by getItemViewType and compared in getRowView and in the holder's
     * init. Each must stay distinct: two equal codes would give two cell types the same layout and
     * the same view lookups. None of them is reassigned anywhere in this class.
     */
    private var _topBar = 0
    private var _upNext = 1
    private var _featureBar = 2
    private var _statistics = 3
    private var _recencies = 4
    private var _qualifications = 5
    private var _documents = 6
    private var _dutySwaps = 7
    private var _leaveManager = 8
    private var _leaveSwaps = 9
    /**
     * _text also serves as the fallback code for any CellType that getItemViewType does not list,
     * for example LEAVE_PUBLISHED.
     */
    private var _text = 10
    private var _openTime = 11
    /**
     * Milliseconds to wait after binding a statistics row with three or more aggregates before it
     * is collapsed by initCollapseView.
     */
    private val delay = 200L
    /**
     * Backing list for every adapter position; getItemCount, binding and the update methods all
     * index into it, so each change to it must be followed by a matching notify call or the
     * RecyclerView's view of positions goes out of step.
     */
    var cells: ArrayList<DashboardBaseCell> = ArrayList()
    internal var mContext: Context
    internal var parentActivity: Activity
    /**
     * Assigned when the feature bar row binds. Top bar clicks read its enabled/disabled feature
     * map, and the leave progress and badge relay methods forward to it; until that row has been
     * bound, these calls do nothing because every access is null-safe.
     */
    private var featureBarAdapter: FeatureListDashboardAdapter? = null
    var listener: DashboardCellOnClickListener? = null
    /**
     * While true, each up-next show method swaps the card's content for the schedule spinner; a
     * completed flight or non-flight extract resets it to false.
     */
    private var progressOnScheduleExtractShouldBeVisible = false


    private val vi: LayoutInflater
    /**
     * One flag for the statistics row, shared by every holder rather than stored per holder.
     * initCollapseView sets it to false and expandOrCollapseView flips it on each chevron click.
     */
    private var statCellExpanded: Boolean = true
    /**
     * The recencies row's counterpart of statCellExpanded, flipped by expandOrCollapseView when
     * called with isStatCell false.
     */
    private var recencyCellExpanded: Boolean = true

    /**
     * Adapter position of the feature bar row as of its most recent bind.
     */
    private var featureBarCellPosition: Int? = 0
    /**
     * Enabled state for the check-in button, shared across binds. A click turns it off, and a
     * rebind reads this value instead of resetting it, so only updateCheckinButtonAvailability can
     * turn the button back on.
     */
    private var checkinButtonAvailable: Boolean = true

    init {
        this.mContext = mContext
        parentActivity = mContext
        this.cells = ArrayList()
        this.cells.addAll(cells)
        listener = dashboardCellClickListener
        // The inflater comes from the activity's system service and is used by getRowView for
        // every row layout.
        vi = mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Maps a cell's type to a view type code. Example: a DUTY_SWAP cell gives 7, while a
     * LEAVE_PUBLISHED cell is not listed, passes the empty else branch and returns 10, the text
     * row code.
     */
    override fun getItemViewType(position: Int): Int {
        when (cells[position].type) {
            CellType.INFO_BAR -> return this._topBar
            CellType.NEXT_ACTIVITY -> return this._upNext
            CellType.FEATURE_BAR -> return this._featureBar
            CellType.QUALIFICATIONS -> return this._qualifications
            CellType.DOCUMENTS -> return this._documents
            CellType.DUTY_SWAP -> return this._dutySwaps
            CellType.LEAVE_MANAGER -> return this._leaveManager
            CellType.LEAVE_SWAPS -> return this._leaveSwaps
            CellType.STATISTICS -> return this._statistics
            CellType.RECENCIES -> return this._recencies
            CellType.OPEN_TIME -> return this._openTime
            else -> {}
        }
        return this._text
    }

    /**
     * Receives the view type code from onCreateViewHolder despite the parameter's name. Only five
     * codes have their own layout; qualifications, documents, duty swaps, leave manager, leave
     * swaps, open time and any unlisted type share item_dashboard_text_info. Inflating with
     * attachToRoot false leaves adding the view to the RecyclerView itself.
     */
    private fun getRowView(parent: ViewGroup, position: Int): View {
        val view: View
        if (position == _topBar) {
            view = vi.inflate(R.layout.item_dashboard_dynamic_top_bar, parent, false)
        } else if (position == _featureBar) {
            view = vi.inflate(R.layout.item_dashboard_dynamic_feature_bar, parent, false)
        } else if (position == _upNext){
            view = vi.inflate(R.layout.item_dashboard_dynamic_schedule_extract, parent, false)
        } else if (position == _statistics){
            view = vi.inflate(R.layout.item_dashboard_statistics, parent, false)
        } else if (position == _recencies){
            view = vi.inflate(R.layout.item_dashboard_recencies, parent, false)
        } else {
            view = vi.inflate(R.layout.item_dashboard_text_info, parent, false)
        }
        return view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardRowViewHolder {
        val rowView = getRowView(parent, viewType)
        // The holder gets the same code so its init knows which view ids its layout contains.
        return DashboardRowViewHolder(rowView, viewType)
    }

    override fun onBindViewHolder(holder: DashboardRowViewHolder, position: Int) {
        // Reads the cell by bindingAdapterPosition rather than the position argument; populateRow
        // reads the same index again to obtain the typed cell it needs.
        val cell = cells[holder.bindingAdapterPosition]
        this.populateRow(cell.type, holder)
    }

    override fun getItemCount(): Int {
        return cells.size
    }

    /**
     * Dispatches on the cell type and casts the list entry to the subclass the branch needs, so an
     * INFO_BAR, NEXT_ACTIVITY or FEATURE_BAR entry of any other class throws ClassCastException.
     * Statistics and text rows work from the base class only.
     */
    private fun populateRow(type: CellType, holder: DashboardRowViewHolder) {
        when (type) {
            CellType.INFO_BAR -> {
                val cell: DashboardTopBarCell = cells[holder.bindingAdapterPosition] as DashboardTopBarCell
                populateTopBarCell(cell, holder)
            }
            CellType.NEXT_ACTIVITY -> {
                val cell: DashboardUpNextCell = cells[holder.bindingAdapterPosition] as DashboardUpNextCell
                populateUpNext(cell, holder)
            }
            CellType.FEATURE_BAR -> {
                val cell: DashboardFeatureBarCell = cells[holder.bindingAdapterPosition] as DashboardFeatureBarCell
                populateFeatureBarCell(cell, holder)
            }
            CellType.STATISTICS -> {
                val cell: DashboardBaseCell = cells[holder.bindingAdapterPosition]
                populateStatisticsRow(cell, holder)
            }
            CellType.RECENCIES -> {
                // Recencies rows are filled only when CrewMobileApplication.use29() returns true;
                // otherwise nothing in the row is set on this bind.
                if (CrewMobileApplication.use29()) populateRecenciesRow(holder)
            }
            else -> {
                val cell: DashboardBaseCell = cells[holder.bindingAdapterPosition]
                populateTextRow(cell, holder)
            }
        }
        // After its own population, each row type gets a root click that reports its CellType to
        // the listener. The listener is replaced on every bind, so the type reported is that of
        // the cell most recently bound to this holder.
        holder.dashboardRootView?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listener?.onCellClick(type)
            }
        }))
    }

    /**
     * Chooses what the up-next card shows. A published next activity whose id is a key in the
     * application's schedule activities is drawn as a flight extract when it is a flight, flight
     * training or OAT, and as a non-flight extract otherwise. An unpublished activity, or a null
     * one, gets the empty state through showNoActivities.
     */
    private fun populateUpNext(cell: DashboardUpNextCell, holder: DashboardRowViewHolder) {
        val nextActivity = cell.nextActivity
        var extractShowed = false
        val application = CrewMobileApplication.application
        if (nextActivity != null &&
                !nextActivity.isUnpublished &&
                application.schedule?.activities != null) {
            if (application.schedule?.activities?.containsKey(nextActivity.id) == true) {
                // Example: an OAT activity takes the flight branch, where showFlightActExtract
                // casts it to ActivityBaseFlight rather than ActivityFly.
                if (nextActivity.isFlight || nextActivity.isFlightTraining || nextActivity.isOat) {
                    showFlightActExtract(cell, holder)
                } else {
                    showNonFlightActExtract(cell, holder)
                }
            }
            extractShowed = true

        } else if (nextActivity != null && nextActivity.isUnpublished){
            showNoActivities(holder)
            extractShowed = true
        }
        if (!extractShowed) {
            showNoActivities(holder)
        }
        // The card click passes along the same nextActivity, which can be null here, so
        // upNextClicked must accept a null activity.
        holder.upNextCard?.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                upNextClickListener.upNextClicked(nextActivity)
            }
        }))

    }

    /**
     * Empty state for the up-next card; while the schedule spinner flag is on, the spinner
     * replaces the header, the extract and the empty text instead.
     */
    private fun showNoActivities(holder: DashboardRowViewHolder) {
        if (progressOnScheduleExtractShouldBeVisible) {
            holder.scheduleProgressBar?.visibility = View.VISIBLE
            holder.upNextCellHeader?.visibility = View.GONE
            holder.scheduleExtractAct?.visibility = View.GONE
            holder.emptyTextView?.visibility = View.GONE

        } else {
            holder.upNextCellHeader?.text = mContext.getString(R.string.dashboard_up_next)
            holder.scheduleExtractAct?.visibility = View.GONE
            holder.emptyTextView?.visibility = View.VISIBLE
            holder.scheduleProgressBar?.visibility = View.GONE
        }
    }


    /**
     * Fills the non-flight half of the extract: flightdtl is hidden and otherdtl shown, with
     * description and location built by UiUtil. The four other* time views are read with !!, so
     * this must only run on an up-next holder, whose init binds them.
     */
    private fun showNonFlightActExtract(cell: DashboardUpNextCell, holder: DashboardRowViewHolder) {
        if (progressOnScheduleExtractShouldBeVisible) {
            holder.scheduleProgressBar?.visibility = View.VISIBLE
            holder.upNextCellHeader?.visibility = View.GONE
            holder.scheduleExtractAct?.visibility = View.GONE
            holder.emptyTextView?.visibility = View.GONE
            return
        } else {
            val nextActivity = cell.nextActivity
            if (nextActivity != null) {
                holder.upNextCellHeader?.text = mContext.getString(R.string.dashboard_up_next)
                holder.emptyTextView?.visibility = View.GONE
                holder.scheduleExtractAct?.visibility = View.VISIBLE
                holder.flightdtl?.visibility = View.GONE
                holder.otherdtl?.visibility = View.VISIBLE
                val actDescription = UiUtil.getDescriptionForNextActivity(mContext, nextActivity)
                holder.description?.text = actDescription
                val actLocation = UiUtil.getLocationForNextActivity(mContext, nextActivity)
                holder.location?.text = actLocation
                setStartAndEndTimesToHolders(nextActivity, holder.otherStartTime!!, holder.otherStartDate!!, holder.otherEndTime!!, holder.otherEndDate!!)
                // Transport and hotel activities skip handleCheckin, so neither the check-in
                // button nor the checked-in label is updated for them on this bind.
                if (!(nextActivity.isTransport || nextActivity.isHotel)) {
                    handleCheckin(cell, holder)
                }
                holder.scheduleProgressBar?.visibility = View.GONE
                progressOnScheduleExtractShouldBeVisible = false
            }
        }
    }

    /**
     * Flight extract: header, flight code, airports, times, an optional deadhead message, an
     * optional training line, then check-in. The cast below treats every non-OAT activity reaching
     * here as an ActivityFly, which covers plain flights and flight training; an activity of
     * another class throws ClassCastException.
     */
    private fun showFlightActExtract(cell: DashboardUpNextCell, holder: DashboardRowViewHolder) {
        if (progressOnScheduleExtractShouldBeVisible) {
            holder.scheduleProgressBar?.visibility = View.VISIBLE
            holder.upNextCellHeader?.visibility = View.GONE
            holder.scheduleExtractAct?.visibility = View.GONE
            holder.emptyTextView?.visibility = View.GONE
        } else {
            var message: String? = null
            val nextActivity = cell.nextActivity
            if (nextActivity != null) {
                holder.upNextCellHeader?.text = mContext.getString(R.string.dashboard_up_next)
                holder.emptyTextView?.visibility = View.GONE
                holder.scheduleExtractAct?.visibility = View.VISIBLE
                holder.flightdtl?.visibility = View.VISIBLE
                holder.otherdtl?.visibility = View.GONE


                val activityBaseFlight: ActivityBaseFlight = if (nextActivity.isOat) {
                    nextActivity as ActivityBaseFlight
                } else {
                    nextActivity as ActivityFly
                }

                // Both branches format with general_label_two_strings_without_space. An OAT flight
                // prefixes its airline code, so an airline code of "ab" becomes the first argument
                // "OAT: AB", uppercased with the default locale; other flights pass the airline
                // code unchanged.
                var flightCode = ""
                if (nextActivity.isOat) {
                    val formatString = mContext.getString(R.string.general_label_two_strings_without_space)
                    val oatLabel = activityBaseFlight.flightKey.airlineCode.uppercase(Locale.getDefault())
                    flightCode = String.format(formatString, "OAT: $oatLabel", activityBaseFlight.flightKey.flightNumber)
                } else {
                    val formatString = mContext.getString(R.string.general_label_two_strings_without_space)
                    flightCode = String.format(formatString, activityBaseFlight.flightKey.airlineCode, activityBaseFlight.flightKey.flightNumber)
                }

                holder.flightInfo?.text = flightCode
                holder.fromAirport?.text = activityBaseFlight.startAirportCode
                holder.toAirport?.text = activityBaseFlight.endAirportCode

                setStartAndEndTimesToHolders(activityBaseFlight, holder.startTime!!, holder.startDate!!, holder.endTime!!, holder.endDate!!)

                // Only DEADHEAD flights get a message. With an empty activity type code the
                // generic deadheading label is used, otherwise StaticDataUtil builds it from the
                // code; the message text is then colored for deadhead travel.
                if (activityBaseFlight.activitySubType == ActivitySubType.DEADHEAD) {

                    message = if (activityBaseFlight.activityTypeCode.isEmpty()) {
                        mContext.getString(R.string.activity_details_flight_deadheading_label)
                    } else {
                        StaticDataUtil.getDeadheadingString(activityBaseFlight.activityTypeCode, activityBaseFlight.activityTypeCode)
                    }
                    holder.messageText?.setTextColor(ContextCompat.getColor(mContext, R.color.deadheadOtheAirlineTravelActivity))
                } else {
                    message = ""
                }

                // The message is shown only when it is longer than one character, so the empty
                // string set for non-deadhead flights hides the view and clears any text a
                // recycled holder still carries.
                if (message.length > 1) {
                    holder.messageText?.visibility = View.VISIBLE
                    holder.messageText?.text = message
                } else {
                    holder.messageText?.visibility = View.GONE
                    holder.messageText?.text = ""
                }

                // Training flights read the first element of trainings, which must not be empty. A
                // null description from StaticDataUtil falls back to a generic training label, and
                // the training code is then added through
                // general_label_two_strings_second_in_brackets.
                if (activityBaseFlight.isFlightTraining) {
                    holder.messageExtra?.visibility = View.VISIBLE
                    message = StaticDataUtil.getActivityTypeCodeDescriptionForNonOp(
                            activityBaseFlight.trainings.get(0).trainingCode,
                            activityBaseFlight.trainings.get(0).trainingDescription
                    )
                    if (message == null) {
                        message = mContext.getString(R.string.activity_details_flight_training_without_placeholder)
                    }
                    message = String.format(mContext.getString(R.string.general_label_two_strings_second_in_brackets),
                            message, activityBaseFlight.trainings.get(0).trainingCode)

                    holder.messageExtra?.text = message
                } else {
                    holder.messageExtra?.visibility = View.GONE
                }
                // Check-in is handled for every flight extract, unlike the non-flight path, which
                // skips transport and hotel activities.
                handleCheckin(cell, holder)
                holder.scheduleProgressBar?.visibility = View.GONE
                progressOnScheduleExtractShouldBeVisible = false
            }
        }
    }

    /**
     * Sets the check-in controls from the cell. The button's enabled state comes from the shared
     * checkinButtonAvailable, so after one click every later bind of the card keeps it disabled.
     * When checkedInData is present, its label is shown and the button is hidden again, even if
     * checkInShouldBeVisible was true.
     */
    private fun handleCheckin(cell: DashboardUpNextCell, holder: DashboardRowViewHolder) {
        if (cell.checkInShouldBeVisible) {
            holder.mCheckInButtonLayout?.visibility = View.VISIBLE
            holder.mCheckInButton?.visibility = View.VISIBLE
            holder.mCheckInButton?.isEnabled = checkinButtonAvailable

            // Disables the button right after notifying the listener, both in this holder and,
            // through the shared flag, in later binds.
            holder.mCheckInButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    upNextClickListener.checkinClicked()
                    checkinButtonAvailable = false
                    holder.mCheckInButton?.isEnabled = checkinButtonAvailable
                }

            }))

        } else {
            holder.mCheckInButtonLayout?.visibility = View.GONE
            holder.mCheckInButton?.visibility = View.GONE
            holder.mCheckInButton?.isEnabled = checkinButtonAvailable
        }

        // Runs after the button logic so that a checked-in state always wins over a visible
        // button.
        if (cell.checkedInData != null) {
            holder.mCheckedInLabelLayout?.visibility = View.VISIBLE
            holder.mCheckedInLabel?.visibility = View.VISIBLE
            holder.mCheckedInLabel?.text = cell.checkedInData
            holder.mCheckInButtonLayout?.visibility = View.GONE
            holder.mCheckInButton?.visibility = View.GONE
        }
    }


    /**
     * Writes local start and end times and dates into the given views. A null start time, or one
     * whose string form is empty, shows the absent-value label in the start time view; the end
     * time has no such check. Both date views are made visible on each call.
     */
    private fun setStartAndEndTimesToHolders(base: ActivityBase, startTimeView: SparkFontTextView,
                                             startDateView: SparkFontTextView,
                                             endTimeView: SparkFontTextView,
                                             endDateView: SparkFontTextView) {
        if (base.startTimeLocal != null && !(TextUtils.isEmpty(base.startTimeLocal.toString()))) {
        startTimeView.text = DataUtil.getTime(base.startTimeLocal)
        } else {
            startTimeView.text = CrewMobileApplication.getContext().getString(R.string.general_label_absent_value)
        }
        endTimeView.text = DataUtil.getTime(base.endTimeLocal)
        endDateView.visibility = View.VISIBLE
        endDateView.text = DataUtil.getDateStringWithDateMonthYear(base.endTimeLocal)
        startDateView.visibility = View.VISIBLE
        startDateView.text = DataUtil.getDateStringWithDateMonthYear(base.startTimeLocal)
    }


    /**
     * Rebuilt on every bind: a new horizontal layout manager, a new snap helper, a feature list
     * read from FeatureBarUtils for the activity, a badge map for that list and a new
     * FeatureListDashboardAdapter that replaces featureBarAdapter.
     */
    private fun populateFeatureBarCell(cell: DashboardFeatureBarCell, holder: DashboardRowViewHolder) {
        val adapter: FeatureListDashboardAdapter

        val recyclerView = holder.recyclerViewFeatures
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        val snapHelper = StartSnapHelper()
        // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, which the helper from an earlier bind of this recycled
        // view would have left; clearing it first lets the new helper attach.
        recyclerView.onFlingListener = null;
        snapHelper.attachToRecyclerView(recyclerView)

        // The features come back as a collection and are copied into an ArrayList, which both the
        // badge map lookup and the child adapter receive.
        val featuresList: ArrayList<String> = ArrayList(FeatureBarUtils.getInstance().getFeatures(parentActivity).toList())

        // Enabled features go to featureBarClickListener, except the leave feature, matched by its
        // display string, which instead prefetches leave info for the leave manager with
        // FEATURE_BAR as the source. Disabled features only report an inactive click.
        val listener = object : FeatureClickListener {

            override fun featureClicked(feature: String, enabledFetaure: Boolean) {
                if (enabledFetaure) {
                    if (feature == mContext.getString(R.string.feature_bar_functionality_leave)) {
                        featureBarClickListener.prefetchLeavesInfoForLeaveManager(DashboardFragmentViewModel.SourceOfLMClick.FEATURE_BAR)
                    } else {
                        featureBarClickListener.featureClicked(feature)
                    }
                } else {
                    featureBarClickListener.inactiveFeatureClicked()
                }
            }
        }

        val featureBadgesMap = FeatureBarUtils.getInstance().getFeatureBadgesMap(parentActivity, featuresList)
        adapter = FeatureListDashboardAdapter(mContext, featuresList, listener, featureBadgesMap)
        recyclerView.adapter = adapter
        // From here on, top bar clicks and the relay methods reach this adapter.
        featureBarAdapter = adapter
        featureBarCellPosition = holder.bindingAdapterPosition

    }



    /**
     * Each of the three slots shows either the profile image, when its value is PROFILE, or a font
     * icon. Either way the icon's tag receives the mapped feature name, which the click handlers
     * later use as the key into the feature bar's enabled map.
     */
    private fun populateTopBarCell(cell: DashboardTopBarCell, holder: DashboardRowViewHolder) {
        if (cell.leftIcon == FeatureBarCell.PROFILE) {
            profileImageManager.populateProfilePlaceholder(holder.leftProfileImage,
                                            holder.leftProfileImageTint,
                                            holder.leftIcon,
                                            mContext)
            holder.leftIcon?.tag = mapEnumFromJsonToFeatureBarItemNames(cell.leftIcon, mContext)
            // The profile click looks up the profile entry in the feature bar adapter's map. If
            // the adapter is null or has no entry, the elvis return ends the click with no action;
            // true opens profile through FeatureBarUtils, and false reports an inactive feature.
            holder.leftProfileImage?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(mContext.getString(R.string.feature_bar_functionality_profile))
                    if (enabledFeature ?: return) {
                        FeatureBarUtils.getInstance().featureClicked(mContext.getString(R.string.feature_bar_functionality_profile), parentActivity, communityPortal)
                    } else {
                        featureBarClickListener.inactiveFeatureClicked()
                    }
                }
            }))
        } else {
            setTopBarIcon(holder.leftProfileImage, holder.leftProfileImageTint, holder.leftIcon, cell.leftIcon)
        }

        // The middle and right slots repeat the left-slot logic with their own views, so a change
        // to one slot's handling has to be made in all three.
        if (cell.middleIcon == FeatureBarCell.PROFILE) {
            profileImageManager.populateProfilePlaceholder(holder.middleProfileImage,
                    holder.middleProfileImageTint,
                    holder.middleIcon,
                    mContext)
            holder.middleIcon?.tag = mapEnumFromJsonToFeatureBarItemNames(cell.middleIcon, mContext)
            holder.middleProfileImage?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(mContext.getString(R.string.feature_bar_functionality_profile))
                    if (enabledFeature ?: return) {
                        FeatureBarUtils.getInstance().featureClicked(mContext.getString(R.string.feature_bar_functionality_profile), parentActivity, communityPortal)
                    } else {
                        featureBarClickListener.inactiveFeatureClicked()
                    }
                }
            }))
        } else {
            setTopBarIcon(holder.middleProfileImage, holder.middleProfileImageTint, holder.middleIcon, cell.middleIcon)
        }

        if (cell.rightIcon == FeatureBarCell.PROFILE) {
            profileImageManager.populateProfilePlaceholder(holder.rightProfileImage,
                    holder.rightProfileImageTint,
                    holder.rightIcon,
                    mContext)
            holder.rightIcon?.tag = mapEnumFromJsonToFeatureBarItemNames(cell.rightIcon, mContext)
            holder.rightProfileImage?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(mContext.getString(R.string.feature_bar_functionality_profile))
                    if (enabledFeature ?: return) {
                        FeatureBarUtils.getInstance().featureClicked(mContext.getString(R.string.feature_bar_functionality_profile), parentActivity, communityPortal)
                    } else {
                        featureBarClickListener.inactiveFeatureClicked()
                    }
                }
            }))
        } else {
            setTopBarIcon(holder.rightProfileImage, holder.rightProfileImageTint, holder.rightIcon, cell.rightIcon)
        }

        // Shows today's date without the year, read at bind time; the label does not change until
        // the row is bound again.
        holder.dateLabel.text = DataUtil.getDayDateWithoutYear(Date())
        // Icon listeners are attached after each slot has set its tag, though they read the tag
        // only when clicked.
        setClickListeners(holder)
    }

    /**
     * For a non-profile slot: hides both image views, switches the text view to the line icon font
     * in the secondary body color, and stores the mapped feature name as its tag and that
     * feature's glyph as its text.
     */
    private fun setTopBarIcon(profileImage: ImageView, profileImageTint: ImageView, icon: SparkFontTextView, cell: FeatureBarCell) {
        profileImage?.visibility = View.GONE
        profileImageTint?.visibility = View.GONE
        icon?.setCustomFont("spark_iconfont_line")
        icon?.setTextColor(ContextCompat.getColor(mContext, R.color.secondaryBodyText))
        val featureBarItemName: String = FeatureBarUtils.getInstance().mapEnumFromJsonToFeatureBarItemNames(cell, mContext)
        icon?.tag = featureBarItemName
        icon?.text = getIcon(featureBarItemName)
    }

    /**
     * Each icon click looks up its tag string in the feature bar map: null, when there is no
     * adapter or no entry, does nothing; true opens the feature via FeatureBarUtils; false reports
     * an inactive feature. In a profile slot the icon's tag is the profile feature name, so the
     * same lookup applies there.
     */
    private fun setClickListeners(holder: DashboardRowViewHolder) {
        holder.leftIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(holder.leftIcon?.tag.toString())
                if (enabledFeature ?: return) {
                    FeatureBarUtils.getInstance().featureClicked(holder.leftIcon?.tag.toString(), parentActivity, communityPortal)
                } else {
                    featureBarClickListener.inactiveFeatureClicked()
                }
            }
        }))
        holder.middleIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(holder.middleIcon?.tag.toString())
                if (enabledFeature ?: return) {
                    FeatureBarUtils.getInstance().featureClicked(holder.middleIcon?.tag.toString(), parentActivity, communityPortal)
                } else {
                    featureBarClickListener.inactiveFeatureClicked()
                }
            }
        }))
        holder.rightIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val enabledFeature: Boolean? = featureBarAdapter?.mapEnableAndDisabledFeature?.get(holder.rightIcon?.tag.toString())
                if (enabledFeature ?: return) {
                    FeatureBarUtils.getInstance().featureClicked(holder.rightIcon?.tag.toString(), parentActivity, communityPortal)
                } else {
                    featureBarClickListener.inactiveFeatureClicked()
                }
            }
        }))
        // The date label opens the schedule feature directly, with no enabled check against the
        // feature bar map.
        holder.dateLabel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                FeatureBarUtils.getInstance().featureClicked(mContext.getString(R.string.feature_bar_functionality_schedule), parentActivity, communityPortal)
            }
        }))
    }

    /**
     * Thin wrapper over the FeatureBarUtils singleton; the same mapping fills the tags for profile
     * and icon slots.
     */
    private fun mapEnumFromJsonToFeatureBarItemNames(cell: FeatureBarCell, context: Context): String {
        return FeatureBarUtils.getInstance().mapEnumFromJsonToFeatureBarItemNames(cell, context)
    }

    /**
     * Returns the glyph text FeatureBarUtils assigns to a feature name, used as the icon view's
     * text.
     */
    private fun getIcon(titleText: String): CharSequence {
        return FeatureBarUtils.getInstance().getIcon(titleText, mContext)
    }

    /**
     * Fills the statistics row from the application's statistics. Rows 2 to 4, the more link and
     * the chevron start hidden and the line invisible on each bind, so a recycled holder does not
     * keep rows from a longer list; the size of the aggregate list then decides how many are shown
     * again.
     */
    private fun populateStatisticsRow( cell: DashboardBaseCell, holder: DashboardRowViewHolder) {
        val statistics = CrewMobileApplication.application.statistics

        if (statistics != null) {
            if (statistics.crewAggregatesForPeriod.size > 0) {
                holder.statLabel2?.visibility = View.GONE
                holder.statValue2?.visibility = View.GONE
                holder.statLabel3?.visibility = View.GONE
                holder.statValue3?.visibility = View.GONE
                holder.statLabel4?.visibility = View.GONE
                holder.statValue4?.visibility = View.GONE
                holder.moreLink?.visibility = View.GONE
                holder.chevronExpander?.visibility = View.GONE
                holder.line?.visibility = View.INVISIBLE

                // Only the first entry of crewAggregatesForPeriod, in the map's iteration order,
                // is displayed. The header joins the custom statistics label, or the default one,
                // with that period's label.
                val entry = statistics.crewAggregatesForPeriod?.entries?.iterator()?.next()
                holder.header?.text = java.lang.String.format(
                    mContext.getString(R.string.general_label_two_strings_with_semicolon),
                    CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.statistics) ?: mContext.getString(R.string.feature_bar_functionality_statistics),
                    entry?.value?.label
                )
                val crewAggregateList: ArrayList<CrewAggregateList>? = entry?.value?.crewAggregateList

                if (crewAggregateList!!.isNotEmpty()) {
                    // Example: 1 or 2 aggregates show that many rows and no chevron; 3 or 4 show
                    // that many rows plus chevron and line; 5 or more show four rows plus the more
                    // link, so entries beyond the fourth are not listed in this row.
                    when (crewAggregateList.size) {
                        1 -> {
                            holder.statLabel1?.text = crewAggregateList[0].label
                            holder.statValue1?.text = getStatsValue(0, crewAggregateList)
                        }

                        2 -> {
                            holder.statLabel1!!.text = crewAggregateList[0].label
                            holder.statValue1!!.text = getStatsValue(0, crewAggregateList)

                            holder.statLabel2!!.visibility = View.VISIBLE
                            holder.statValue2!!.visibility = View.VISIBLE
                            holder.statLabel2!!.text = crewAggregateList[1].label
                            holder.statValue2!!.text = getStatsValue(1, crewAggregateList)
                        }

                        3 -> {
                            holder.statLabel1!!.text = crewAggregateList[0].label
                            holder.statValue1!!.text = getStatsValue(0, crewAggregateList)

                            holder.statLabel2!!.visibility = View.VISIBLE
                            holder.statValue2!!.visibility = View.VISIBLE
                            holder.statLabel2!!.text = crewAggregateList[1].label
                            holder.statValue2!!.text = getStatsValue(1, crewAggregateList)

                            holder.statLabel3!!.visibility = View.VISIBLE
                            holder.statValue3!!.visibility = View.VISIBLE
                            holder.statLabel3!!.text = crewAggregateList[2].label
                            holder.statValue3!!.text = getStatsValue(2, crewAggregateList)

                            holder.chevronExpander!!.visibility = View.VISIBLE
                            holder.line!!.visibility = View.VISIBLE

                            // The collapse is posted to run delay milliseconds later on the main
                            // looper, so the row is first drawn expanded and then collapses.
                            Handler(Looper.getMainLooper()).postDelayed({
                                initCollapseView(holder)
                            }, delay)
                        }

                        4 -> {
                            holder.statLabel1!!.text = crewAggregateList[0].label
                            holder.statValue1!!.text = getStatsValue(0, crewAggregateList)

                            holder.statLabel2!!.visibility = View.VISIBLE
                            holder.statValue2!!.visibility = View.VISIBLE
                            holder.statLabel2!!.text = crewAggregateList[1].label
                            holder.statValue2!!.text = getStatsValue(1, crewAggregateList)

                            holder.statLabel3!!.visibility = View.VISIBLE
                            holder.statValue3!!.visibility = View.VISIBLE
                            holder.statLabel3!!.text = crewAggregateList[2].label
                            holder.statValue3!!.text = getStatsValue(2, crewAggregateList)

                            holder.statLabel4!!.visibility = View.VISIBLE
                            holder.statValue4!!.visibility = View.VISIBLE
                            holder.statLabel4!!.text = crewAggregateList[3].label
                            holder.statValue4!!.text = getStatsValue(3, crewAggregateList)

                            holder.chevronExpander!!.visibility = View.VISIBLE
                            holder.line!!.visibility = View.VISIBLE

                            Handler(Looper.getMainLooper()).postDelayed({
                                initCollapseView(holder)
                            }, delay)
                        }

                        else -> {
                            holder.statLabel1!!.text = crewAggregateList[0].label
                            holder.statValue1!!.text = getStatsValue(0, crewAggregateList)

                            holder.statLabel2!!.visibility = View.VISIBLE
                            holder.statValue2!!.visibility = View.VISIBLE
                            holder.statLabel2!!.text = crewAggregateList[1].label
                            holder.statValue2!!.text = getStatsValue(1, crewAggregateList)

                            holder.statLabel3!!.visibility = View.VISIBLE
                            holder.statValue3!!.visibility = View.VISIBLE
                            holder.statLabel3!!.text = crewAggregateList[2].label
                            holder.statValue3!!.text = getStatsValue(2, crewAggregateList)

                            holder.statLabel4!!.visibility = View.VISIBLE
                            holder.statValue4!!.visibility = View.VISIBLE
                            holder.statLabel4!!.text = crewAggregateList[3].label
                            holder.statValue4!!.text = getStatsValue(3, crewAggregateList)

                            holder.moreLink!!.visibility = View.VISIBLE
                            holder.chevronExpander!!.visibility = View.VISIBLE
                            holder.line!!.visibility = View.VISIBLE

                            Handler(Looper.getMainLooper()).postDelayed({
                                initCollapseView(holder)
                            }, delay)
                        }
                    }
                }
            }

            // The chevron toggles the row with isStatCell true; this listener is set whenever
            // statistics exist, even when the chevron itself stays hidden.
            holder.chevronExpander?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    expandOrCollapseView(holder, true)
                }
            }))
        }
    }

    /**
     * Builds three DashboardRecencyTabFragment pages from the profile's takeoffs, landings and
     * airports, each bundle carrying the list under "EXTRA_RECENCIES" and its kind under
     * "EXTRA_RECENCIES_TYPE". With no profile, the bundles carry null lists.
     */
    private fun populateRecenciesRow(holder: DashboardRowViewHolder) {
        holder.header?.text = mContext.getString(R.string.qualifications_recency_label)

        val argsTakeOffs = Bundle()
        argsTakeOffs.putParcelableArrayList("EXTRA_RECENCIES", CrewMobileApplication.application.profile?.takeoffs)
        argsTakeOffs.putString("EXTRA_RECENCIES_TYPE", "TAKEOFF")
        val takeOffsFragment = DashboardRecencyTabFragment.newInstance(argsTakeOffs)

        val argsLandings = Bundle()
        argsLandings.putParcelableArrayList("EXTRA_RECENCIES", CrewMobileApplication.application.profile?.landings)
        argsLandings.putString("EXTRA_RECENCIES_TYPE", "LANDING")
        val landingsFragment = DashboardRecencyTabFragment.newInstance(argsLandings)

        val argsAirports = Bundle()
        argsAirports.putParcelableArrayList("EXTRA_RECENCIES", CrewMobileApplication.application.profile?.airports)
        argsAirports.putString("EXTRA_RECENCIES_TYPE", "AIRPORT")
        val airportsFragment = DashboardRecencyTabFragment.newInstance(argsAirports)


        // The pager gets a fresh adapter on each bind, and the tab layout is then linked to it so
        // the tabs take the pager's page titles.
        setupViewPager(holder.viewPager!!, takeOffsFragment, landingsFragment, airportsFragment)
        holder.viewPager!!.setOnClickListener {
            listener?.onCellClick(CellType.RECENCIES)
        }
        holder.tabsRecensies?.setupWithViewPager(holder.viewPager)

        // The row offers collapsing only when at least one of the three lists has two or more
        // entries. Example: three takeoffs with null landings and airports go to the else branch;
        // lists of sizes 1, 0 and 1 hide the line and chevron instead.
        if ((CrewMobileApplication.application.profile?.takeoffs == null ||
                    CrewMobileApplication.application.profile?.takeoffs!!.size < 2) &&
            (CrewMobileApplication.application.profile?.landings == null ||
                    CrewMobileApplication.application.profile?.landings!!.size < 2) &&
            (CrewMobileApplication.application.profile?.airports == null ||
                    CrewMobileApplication.application.profile?.airports!!.size < 2)
        ) {
            holder.line?.visibility = View.GONE
            holder.chevronExpander?.visibility = View.GONE
        } else {
            // The flag is set to expanded first, so each bind collapses the row after 800 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                recencyCellExpanded = true
                expandOrCollapseView(holder, false)
            }, 800)

            // The chevron toggles the row with isStatCell false, which uses recencyCellExpanded.
            holder.chevronExpander?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    expandOrCollapseView(holder, false)
                }
            }))
        }
    }



    /**
     * Page titles are fixed English strings, not resources. With three pages, an
     * offscreenPageLimit of 3 keeps all of them attached whichever page is selected, since none is
     * more than two pages away.
     */
    private fun setupViewPager(viewPager: HomeActivityViewPager, takeoffs: Fragment, landings: Fragment, opSectors: Fragment) {
        val adapter = TopPagerAdapter(supportFragmentManager)
        adapter.addFragment(takeoffs, "TAKEOFFS")
        adapter.addFragment(landings, "LANDINGS")
        adapter.addFragment(opSectors, "OP. SECTORS")
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        viewPager.visibility = View.VISIBLE
    }

    /**
     * Used only by the statistics row. It finds the view with id content under the row root and
     * casts it to ConstraintLayout, which throws if the layout differs, tags the statistics
     * collapse event when analytics is available, collapses the content, hides the more link and
     * records the collapsed state. The chevron is not rotated here.
     */
    private fun initCollapseView(holder: DashboardRowViewHolder) {
        val caAnimationUtils = CAAnimationUtils()
        val dashboardRootView = holder.dashboardRootView
        val content = dashboardRootView?.findViewById<View>(R.id.content)

        val analytics: Analytics? = CrewMobileApplication.application.getAnalytics()
        analytics?.tagEvent(UXActionName.DASHBOARD_STATISTICS_CELL_COLLAPSE.actionName)

        caAnimationUtils.collapse(content as ConstraintLayout)
        holder.moreLink?.visibility = View.GONE
        statCellExpanded = false
    }

    /**
     * Toggles a row using the shared flag chosen by isStatCell, then flips that flag. The rotation
     * directions differ: the statistics row turns the chevron 0 to 180 degrees when expanding,
     * while the recencies row does so when collapsing. Only the statistics branch tags analytics
     * events and toggles the more link.
     */
    internal fun expandOrCollapseView(holder: DashboardRowViewHolder, isStatCell: Boolean) {
        val caAnimationUtils = CAAnimationUtils()
        val dashboardRootView = holder.dashboardRootView
        val content = dashboardRootView?.findViewById<View>(R.id.content)
        if (isStatCell) {
            if (statCellExpanded) {
                val analytics: Analytics? = CrewMobileApplication.application.getAnalytics()
                analytics?.tagEvent(UXActionName.DASHBOARD_STATISTICS_CELL_COLLAPSE.actionName)
                caAnimationUtils.collapse(content as ConstraintLayout)
                holder.moreLink?.visibility = View.GONE
                runRotateAnimation(holder, false)
            } else {
                val analytics: Analytics? = CrewMobileApplication.application.getAnalytics()
                analytics?.tagEvent(UXActionName.DASHBOARD_STATISTICS_CELL_EXPAND.actionName)
                caAnimationUtils.expand(content as ConstraintLayout)
                holder.moreLink?.visibility = View.VISIBLE
                runRotateAnimation(holder, true)
            }
            statCellExpanded = !statCellExpanded
        } else {
            if (recencyCellExpanded) {
                caAnimationUtils.collapse(content as ConstraintLayout)
                runRotateAnimation(holder, true)
            } else {
                caAnimationUtils.expand(content as ConstraintLayout)
                runRotateAnimation(holder, false)
            }
            recencyCellExpanded = !recencyCellExpanded
        }

    }

    /**
     * Rotates the chevron over 200 ms, from 0 to 180 degrees when expand is true and from 180 back
     * to 0 when it is false.
     */
    private fun runRotateAnimation(holder: DashboardRowViewHolder, expand: Boolean) {
        // the chevron ignores clicks while it is rotating
        if (expand) {
            holder.chevronExpander.isClickable = false
            CAAnimationUtils.runRotateAnimation(holder.chevronExpander, 0f, 180f, 200, object : CAAnimationUtils.AnimationCallback {
                override fun onAnimationEnded() {
                    holder.chevronExpander.isClickable = true
                }
            })
        } else {
            holder.chevronExpander.isClickable = false
            CAAnimationUtils.runRotateAnimation(holder.chevronExpander, 180f, 0f, 200, object : CAAnimationUtils.AnimationCallback {
                override fun onAnimationEnded() {
                    holder.chevronExpander.isClickable = true
                }
            })
        }
    }


    /**
     * NUMBER aggregates print their raw value; every other display type is formatted as hours and
     * minutes by UiUtil.valueInHoursAndMinutes.
     */
    private fun getStatsValue(i : Int, list: ArrayList<CrewAggregateList>): String {
        return if (list[i].displayType == StatisticsDisplayType.NUMBER) {
            (list[i].getValue()).toString()
        } else {
            if (i < list.size) {
                val value = list[i].getValue()
                UiUtil.valueInHoursAndMinutes(value)
            } else {
                "N/A"
            }
        }
    }

    /**
     * Text rows take header, message and additional text straight from the cell, then show either
     * the spinner or the chevron, then set the badge.
     */
    private fun populateTextRow(cell: DashboardBaseCell, holder: DashboardRowViewHolder) {
        holder.header?.text = cell.header

        holder.message?.text = cell.message
        holder.additional?.text = cell.additional

        // Leave manager and leave published rows are recognised by type, leave swap rows also by
        // header text, so any row carrying the leave swaps header shows the spinner while the
        // shared flag is on.
        if (progressShouldBeVisible && (cell.type == CellType.LEAVE_MANAGER || cell.type == CellType.LEAVE_SWAPS ||
                    cell.type == CellType.LEAVE_PUBLISHED || cell.header == mContext.getString(R.string.leaves_swaps_dashboard_cell_header))){
            holder.cardProgressBar?.visibility = View.VISIBLE
            holder.cardChevron?.visibility = View.GONE
        } else {
            holder.cardProgressBar?.visibility = View.GONE
            holder.cardChevron?.visibility = View.VISIBLE
        }

        // With a null header, setBadgeVisibility is not called and the badge keeps whatever state
        // the holder had from its previous bind.
        cell.header?.let { setBadgeVisibility(holder.badge, it) }
    }

    /**
     * Badges are chosen by comparing header text, so renaming these strings or custom labels
     * changes which rows get a badge. Visibility and the text below both use the custom-message
     * duty-swap and pairing labels when one exists.
     */
    private fun setBadgeVisibility(badge: TextView, header: String) {
        badge?.visibility = if (header == mContext.getString(R.string.feature_bar_functionality_documents) ||
                header == mContext.getString(R.string.feature_bar_functionality_qualifications) ||
                header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap) ?: mContext.getString(R.string.duty_swap_label)) ||
                header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.pairingInAdvance) ?: mContext.getString(R.string.pairing_in_advance_header_label)) ||
                header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.offDay) ?: mContext.getString(R.string.offday_header_label)) ||
                header == mContext.getString(R.string.open_time_label)) View.VISIBLE else View.GONE

        // Documents and qualifications badges show counts read from the profile at bind time.
        if (header == mContext.getString(R.string.feature_bar_functionality_documents)) {
            badge.text = (CrewMobileApplication.application.profile?.expiringDocuments).toString()
        }
        if (header == mContext.getString(R.string.feature_bar_functionality_qualifications)) {
            badge.text = (CrewMobileApplication.application.profile?.criticalQualifications).toString()
        }

        if (header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap) ?: mContext.getString(R.string.duty_swap_label))) {
            val dutySwapRequests = CrewMobileApplication.application.dutySwapRequests

            // The duty swap badge gets the pending request count only when pendingRequest is true;
            // otherwise its text is not set here.
            if (dutySwapRequests?.pendingRequest == true) {
                badge.text = dutySwapRequests.amountOfPendingRequests.toString()
            }
        }

        // Kotlin's elvis operator binds tighter than ==, so this compares the header with the
        // custom pairing label or its fallback, just like the parenthesised form on the next line.
        if (header == CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.pairingInAdvance) ?: mContext.getString(R.string.pairing_in_advance_header_label) ||
            header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.offDay) ?: mContext.getString(R.string.offday_header_label))) {
            badge.text = "i"
        }
        if (header == mContext.getString(R.string.feature_bar_functionality_open_time)) {
            badge.text = "i"
        }


    }

    /**
     * Replaces the first DUTY_SWAP cell in place, or inserts the new cell at the index
     * getPositionToInsertCell finds for its position. A null argument removes the first cell whose
     * header equals the duty swap label, custom or default, rather than matching by type.
     */
    fun updateDutySwapCell(dutySwapCell: DashboardBaseCell?) {
        if (dutySwapCell != null) {
            val cell = cells.firstOrNull{it.type == CellType.DUTY_SWAP}
            if (cell != null) {
                val index = cells.indexOf(cell)
                cells[index] = dutySwapCell
                notifyItemChanged(index)
            } else {
                val positionToInsert = getPositionToInsertCell(dutySwapCell.position)
                cells.add(positionToInsert, dutySwapCell)
                notifyItemInserted(positionToInsert)
            }
        } else {
            for (cell in cells) {
                if (cell.header == (CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap) ?: mContext.getString(R.string.duty_swap_label))) {
                    // Removal inside the for loop is followed at once by break, since continuing
                    // to iterate an ArrayList after remove throws ConcurrentModificationException;
                    // notifyDataSetChanged then rebinds all rows.
                    cells.remove(cell)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Replacement and insertion match by STATISTICS type; removal matches the header against the
     * default statistics string.
     */
    fun updateStatisticsCell(statisticsCell: DashboardBaseCell?) {
        if (statisticsCell != null) {
            val cell = cells.firstOrNull{it.type == CellType.STATISTICS}
            if (cell != null) {
                val index = cells.indexOf(cell)
                cells[index] = statisticsCell
                notifyItemChanged(index)
            } else {
                val positionToInsert = getPositionToInsertCell(statisticsCell.position)
                cells.add(positionToInsert, statisticsCell)
                notifyItemInserted(positionToInsert)
            }
        } else {
            for (cell in cells) {
                if (cell.header == mContext.getString(R.string.feature_bar_functionality_statistics)) {
                    cells.remove(cell)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Leave manager cells are matched by type for replacement, insertion and removal alike.
     */
    fun updateLeaveManagerCell(leaveManagerCell: DashboardBaseCell?) {
        if (leaveManagerCell != null) {
            val cell = cells.firstOrNull{it.type == CellType.LEAVE_MANAGER}
            if (cell != null) {
                val index = cells.indexOf(cell)
                cells[index] = leaveManagerCell
                notifyItemChanged(index)
            } else {
                val positionToInsert = getPositionToInsertCell(leaveManagerCell.position)
                cells.add(positionToInsert, leaveManagerCell)
                notifyItemInserted(positionToInsert)
            }
        } else {
            for (cell in cells) {
                if (cell.type == CellType.LEAVE_MANAGER) {
                    cells.remove(cell)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Replacement and insertion match by LEAVE_SWAPS type, while removal matches the leave swaps
     * header text.
     */
    fun updateLeaveSwapCell(leaveSwapCell: DashboardBaseCell?) {
        if (leaveSwapCell != null) {
            val cell = cells.firstOrNull{it.type == CellType.LEAVE_SWAPS}
            if (cell != null) {
                val index = cells.indexOf(cell)
                cells[index] = leaveSwapCell
                notifyItemChanged(index)
            } else {
                val positionToInsert = getPositionToInsertCell(leaveSwapCell.position)
                cells.add(positionToInsert, leaveSwapCell)
                notifyItemInserted(positionToInsert)
            }
        } else {
            for (cell in cells) {
                if (cell.header == mContext.getString(R.string.leaves_swaps_dashboard_cell_header)) {
                    cells.remove(cell)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Leave published cells are matched by type in every branch; being unlisted in
     * getItemViewType, they are drawn as text rows.
     */
    fun updateLeavePublishedCell(leavePublishedCell: DashboardBaseCell?) {
        if (leavePublishedCell != null) {
            val cell = cells.firstOrNull{it.type == CellType.LEAVE_PUBLISHED}
            if (cell != null) {
                val index = cells.indexOf(cell)
                cells[index] = leavePublishedCell
                notifyItemChanged(index)
            } else {
                val positionToInsert = getPositionToInsertCell(leavePublishedCell.position)
                cells.add(positionToInsert, leavePublishedCell)
                notifyItemInserted(positionToInsert)
            }
        } else {
            for (cell in cells) {
                if (cell.type == CellType.LEAVE_PUBLISHED) {
                    cells.remove(cell)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Relays to the feature bar's child adapter; this has no effect before the feature bar row has
     * been bound.
     */
    fun showProgressForLeavesOnFeatureBar() {
        featureBarAdapter?.showProgressForLeaves()
    }

    fun hideProgressForLeavesOnFeaturerBar() {
        featureBarAdapter?.hideProgressForLeaves()
    }

    /**
     * Sets the shared leave-row spinner flag and rebinds every leave manager cell so the spinner
     * appears.
     */
    fun showProgressForLeavesOnCell() {
        // The shared flag is raised only when a leave manager cell exists; with none, it keeps its
        // previous value and nothing is rebound.
        for((index,cell) in cells.withIndex()) {
            if (cell.type == CellType.LEAVE_MANAGER) {
                progressShouldBeVisible = true
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Clears the shared flag even when no leave manager cell exists, so spinners on leave swap or
     * leave published rows also disappear at their next bind.
     */
    fun hideProgressForLeavesOnCell() {
        progressShouldBeVisible = false
        for ((index,cell) in cells.withIndex()) {
            if (cell.type == CellType.LEAVE_MANAGER) {
                progressShouldBeVisible = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Rows are found by the leave swaps header text, the same way updateLeaveSwapCell removes
     * them.
     */
    fun showProgressForLeavesOnSwapCell() {
        for((index,cell) in cells.withIndex()) {
            if (cell.header == mContext.getString(R.string.leaves_swaps_dashboard_cell_header)) {
                progressShouldBeVisible = true
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Clears the shared flag first, then rebinds each row with the leave swaps header.
     */
    fun hideProgressForLeavesOnSwapsCell() {
        progressShouldBeVisible = false
        for ((index,cell) in cells.withIndex()) {
            if (cell.header == mContext.getString(R.string.leaves_swaps_dashboard_cell_header)) {
                progressShouldBeVisible = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Raises the shared flag only when a LEAVE_PUBLISHED cell exists, and rebinds each such cell.
     */
    fun showProgressForLeavesOnPublishedCell() {
        for((index,cell) in cells.withIndex()) {
            if (cell.type == CellType.LEAVE_PUBLISHED) {
                progressShouldBeVisible = true
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Clears the shared flag first, then rebinds each LEAVE_PUBLISHED cell.
     */
    fun hideProgressForLeavesOnPublishedCell() {
        progressShouldBeVisible = false
        for ((index,cell) in cells.withIndex()) {
            if (cell.type == CellType.LEAVE_PUBLISHED) {
                progressShouldBeVisible = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Relays to the feature bar's child adapter; this has no effect before the feature bar row has
     * been bound.
     */
    fun hideBadgeOnFeatureBar(feature: String) {
        featureBarAdapter?.hideBadge(feature)
    }

    /**
     * Posted 150 ms later on the main looper; featureBarAdapter is read when the block runs, so a
     * feature bar bound within that time still receives the badge.
     */
    fun showBadgeOnFeatureBarWithText(text: String, feature: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            featureBarAdapter?.showBadgeWithText(text, feature)
        }, 150)
    }

    /**
     * Replaces the up-next cell at the index where it actually sits in cells. A null argument
     * leaves the list untouched.
     */
    fun updateScheduleExtract(scheduleExtract: DashboardBaseCell?)  {
        // removeAt followed by add at the same index keeps the list size and every other position
        // unchanged, which is why notifyItemChanged is enough.
        val cell = cells.firstOrNull{it.type == CellType.NEXT_ACTIVITY}
        cell?.let {
            val index = cells.indexOf(it)
            if (scheduleExtract != null) {
                cells.removeAt(index)
                cells.add(index, scheduleExtract)
                notifyItemChanged(index)
            }
        }
    }


    /**
     * Holds the views of one row type; init looks up only the group for the type it was created
     * with. Reading a lateinit field from another group throws
     * UninitializedPropertyAccessException, so bind code must only touch the fields of its own row
     * type.
     */
    inner class DashboardRowViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {

        //top bar cell
        lateinit var leftProfileImage: ImageView
        lateinit var middleProfileImage: ImageView
        lateinit var rightProfileImage: ImageView

        lateinit var leftProfileImageTint: ImageView
        lateinit var middleProfileImageTint: ImageView
        lateinit var rightProfileImageTint: ImageView

        lateinit var leftIcon: SparkFontTextView
        lateinit var middleIcon: SparkFontTextView
        lateinit var rightIcon: SparkFontTextView
        lateinit var dateLabel: SparkFontTextView

        //featurebar
        lateinit var recyclerViewFeatures: RecyclerView
        /**
         * Assigned for every type, without !!, and used for the root click and to find the content
         * view when collapsing.
         */
        lateinit var dashboardRootView: ConstraintLayout

        //upnext
        lateinit var upNextCard: CardView
        lateinit var upNextCellHeader: SparkFontTextView
        lateinit var scheduleExtractAct: ConstraintLayout
        lateinit var scheduleProgressBar: ProgressBar
        lateinit var flightdtl: ConstraintLayout
        lateinit var otherdtl: ConstraintLayout
        lateinit var flightInfo: SparkFontTextView
        lateinit var fromAirport: SparkFontTextView
        lateinit var toAirport: SparkFontTextView
        lateinit var startDate: SparkFontTextView
        lateinit var endDate: SparkFontTextView
        lateinit var startTime: SparkFontTextView
        lateinit var endTime: SparkFontTextView
        lateinit var messageText: SparkFontTextView
        lateinit var messageExtra: SparkFontTextView
        lateinit var description: SparkFontTextView
        lateinit var otherStartTime: SparkFontTextView
        lateinit var otherStartDate: SparkFontTextView
        lateinit var otherEndTime: SparkFontTextView
        lateinit var otherEndDate: SparkFontTextView
        lateinit var location: SparkFontTextView
        lateinit var mCheckedInLabelLayout: RelativeLayout
        lateinit var mCheckedInLabel: SparkFontTextView
        lateinit var mCheckInButtonLayout: LinearLayout
        lateinit var mCheckInButton: SparkFontTextView
        lateinit var emptyTextView: SparkFontTextView

        //text bar
        lateinit var badge: TextView
        lateinit var header: SparkFontTextView
        lateinit var message: SparkFontTextView
        lateinit var additional: SparkFontTextView
        lateinit var cardChevron: SparkFontTextView
        lateinit var cardProgressBar: ProgressBar

        //statistics
        lateinit var statLabel1: SparkFontTextView
        lateinit var statValue1: SparkFontTextView
        lateinit var statLabel2: SparkFontTextView
        lateinit var statValue2: SparkFontTextView
        lateinit var statLabel3: SparkFontTextView
        lateinit var statValue3: SparkFontTextView
        lateinit var statLabel4: SparkFontTextView
        lateinit var statValue4: SparkFontTextView
        lateinit var moreLink: SparkFontTextView

        lateinit var chevronExpander: SparkFontTextView
        lateinit var line: View

        //recencies
        lateinit var tabContainer: RelativeLayout
        lateinit var tabsRecensies: TopBarTabLayout
        lateinit var viewPager: RecenciesViewPager

        /**
         * The type codes here must match those from getItemViewType; a code listed in none of the
         * branches would leave every field uninitialised. The !! on lookups makes a missing id
         * fail when the holder is created rather than later during binding.
         */
        init {
            if (type == _topBar) {
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
                dateLabel = itemView.findViewById(R.id.dateLabel)!!
                leftProfileImageTint = itemView.findViewById(R.id.leftProfileImageTint)!!
                leftProfileImage = itemView.findViewById(R.id.leftImage)!!
                leftIcon = itemView.findViewById(R.id.leftIcon)!!
                middleProfileImageTint = itemView.findViewById(R.id.middleProfileImageTint)!!
                middleProfileImage = itemView.findViewById(R.id.middleImage)!!
                middleIcon = itemView.findViewById(R.id.middleIcon)!!
                rightProfileImageTint = itemView.findViewById(R.id.rightProfileImageTint)!!
                rightProfileImage = itemView.findViewById(R.id.rightImage)!!
                rightIcon = itemView.findViewById(R.id.rightIcon)!!
            } else if (type == _featureBar) {
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
                recyclerViewFeatures = itemView.findViewById(R.id.recyclerViewFeatures)!!
            } else if (type == _upNext) {
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
                upNextCard = itemView.findViewById(R.id.up_next_card)!!
                upNextCellHeader = itemView.findViewById(R.id.up_next_cell_header)!!
                scheduleExtractAct = itemView.findViewById(R.id.scheduleExtractAct)!!
                scheduleProgressBar = itemView.findViewById(R.id.scheduleProgressBar)!!
                flightdtl = itemView.findViewById(R.id.flightdtl)!!
                otherdtl = itemView.findViewById(R.id.otherdtl)!!
                flightInfo = itemView.findViewById(R.id.flightInfo)!!
                fromAirport = itemView.findViewById(R.id.fromAirport)!!
                toAirport = itemView.findViewById(R.id.toAirport)!!
                startDate = itemView.findViewById(R.id.startDate)!!
                endDate = itemView.findViewById(R.id.endDate)!!
                startTime = itemView.findViewById(R.id.startTime)!!
                endTime = itemView.findViewById(R.id.endTime)!!
                messageText = itemView.findViewById(R.id.messageText)!!
                messageExtra = itemView.findViewById(R.id.messageExtra)!!
                description = itemView.findViewById(R.id.description)!!
                otherStartTime = itemView.findViewById(R.id.otherStartTime)!!
                otherStartDate = itemView.findViewById(R.id.otherStartDate)!!
                otherEndTime = itemView.findViewById(R.id.otherLocalEndTime)!!
                otherEndDate = itemView.findViewById(R.id.otherLocalEndDate)!!
                location = itemView.findViewById(R.id.startAirportCode)!!
                mCheckedInLabelLayout = itemView.findViewById(R.id.checkedInLayout)!!
                mCheckedInLabel = itemView.findViewById(R.id.checkInDateTime)!!
                mCheckInButtonLayout = itemView.findViewById(R.id.checkInBtnLayout)!!
                mCheckInButton = itemView.findViewById(R.id.checkInBtn)!!
                emptyTextView = itemView.findViewById(R.id.emptyTextView)!!
            } else if ((type == _text)
                    || (type == _qualifications)
                    || (type == _documents)
                    || (type == _dutySwaps)
                    || (type == _leaveManager)
                    || (type == _leaveSwaps)
                    || (type == _openTime))
            {
                // This group covers exactly the types that getRowView sends to
                // item_dashboard_text_info.
                badge = itemView.findViewById(R.id.badge)!!
                header = itemView.findViewById(R.id.dashboard_cell_header)!!
                message = itemView.findViewById(R.id.dashboard_cell_message)!!
                additional = itemView.findViewById(R.id.dashboard_cell_message_additional)!!
                cardChevron = itemView.findViewById(R.id.cardChevron)!!
                cardProgressBar = itemView.findViewById(R.id.cardProgressBar)!!
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
            } else if (type == _statistics) {
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
                header = itemView.findViewById(R.id.dashboard_cell_header)!!
                statLabel1 = itemView.findViewById(R.id.label1)!!
                statValue1 = itemView.findViewById(R.id.value1)!!
                statLabel2 = itemView.findViewById(R.id.label2)!!
                statValue2 = itemView.findViewById(R.id.value2)!!
                statLabel3 = itemView.findViewById(R.id.label3)!!
                statValue3 = itemView.findViewById(R.id.value3)!!
                statLabel4 = itemView.findViewById(R.id.label4)!!
                statValue4 = itemView.findViewById(R.id.value4)!!
                // Statistics rows use the lineSt and chevronExpanderSt ids and recencies rows use
                // line and chevronExpander, but both fill the same fields, so expandOrCollapseView
                // and runRotateAnimation work on either row.
                line = itemView.findViewById(R.id.lineSt)!!
                moreLink = itemView.findViewById(R.id.moreLink)!!
                chevronExpander = itemView.findViewById(R.id.chevronExpanderSt)!!
            } else if (type == _recencies) {
                dashboardRootView = itemView.findViewById(R.id.dashboardRootView)
                header = itemView.findViewById(R.id.dashboard_cell_header)!!
                tabContainer = itemView.findViewById(R.id.tabcontainer)!!
                tabsRecensies = itemView.findViewById(R.id.tabsRecencies)!!
                viewPager = itemView.findViewById(R.id.recenciesViewPager)!!
                // The pager's fragments are tagged with its id; an id of its own keeps a new pager
                // (a new list, the screen recreated) from taking the fragments of an earlier one.
                viewPager.id = View.generateViewId()
                line = itemView.findViewById(R.id.line)!!
                chevronExpander = itemView.findViewById(R.id.chevronExpander)!!
            }
        }


    }

    /**
     * Returns the first index whose cell's position is at least the requested one. Example:
     * positions [0, 1, 3, 5] and request 4 give index 3, before the 5. When no cell qualifies, the
     * end of the list is used if the request lies past it; positions [0, 0, 0] with request 1
     * instead return 1.
     */
    private fun getPositionToInsertCell(position: Int): Int {
        for (i in 0 until cells.size) {
            if (cells[i].position >= position) {
                return i
            }
        }
        // Example: with four cells and request 7, size 4 is less than 8, so the cell is appended
        // at index 4.
        return if (cells.size < position + 1)  cells.size else position
    }

    /**
     * Stores the new availability, then rebinds the up-next cell at its current index so
     * handleCheckin applies the new enabled state to the button.
     */
    fun updateCheckinButtonAvailability(newAvailability: Boolean) {
        checkinButtonAvailable = newAvailability
        val cell = cells.firstOrNull{it.type == CellType.NEXT_ACTIVITY}
        notifyItemChanged(cells.indexOf(cell))
    }
}
