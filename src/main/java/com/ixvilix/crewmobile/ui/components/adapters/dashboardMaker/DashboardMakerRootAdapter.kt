/*
 * Drives the list of a dashboard editor: each DashboardDesignCell in the adapter's data becomes
 * one row whose layout and binding are chosen by the cell's class (top bar, feature bar, up-next,
 * regular or the empty "add" cell). The inner view holder looks up the views for its type once and
 * binds them in populateRow. It reports taps to the optional DashboardMakerRootCellClickListener.
 * The adapter keeps state shared by all holders: the ordered feature bar names in
 * featuresForFeatureBar and the three top bar icon tags. Bind fills these once, and
 * changeIconOnConfigurableCellFor or a feature bar reorder later overwrites them. addCell,
 * removeCell and showAddItemCellIfNeeded keep the list at most CELLS_AMOUNT rows long and re-add
 * the empty cell when room appears.
 */
package com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardRegularCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardUpNextDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.TopbarDesignCell
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker.DashboardMakerRootCellClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureManager
import com.thesurix.gesturerecycler.GestureViewHolder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Extends GestureAdapter so rows can be reordered by drag; being a KoinComponent lets mApplication
 * be injected lazily on first access.
 */
class DashboardMakerRootAdapter : GestureAdapter<DashboardDesignCell, GestureViewHolder<DashboardDesignCell>>, KoinComponent {

    /**
     * Upper bound on the number of rows: addCell trims anything beyond it, and
     * showAddItemCellIfNeeded adds the empty cell only while the count is below it.
     */
    private val CELLS_AMOUNT = 15
    val mApplication: CrewMobileApplication by inject()
    val activity: Activity
    var listener: DashboardMakerRootCellClickListener? = null
        private set
    /**
     * View type ids returned by getItemViewType and switched on in getRowView, the holder's init
     * and populateRow; each type must keep a distinct value.
     */
    private var _confCell                   = 0
    /**
     * Slot ids for the three top bar icons, handed back to the listener on click and accepted by
     * changeIconOnConfigurableCellFor; they reuse the numbers 0 to 2 of the view type ids but form
     * a separate set.
     */
    var _leftConfigurableIcon               = 0
        private set
    val _middleConfigurableIcon             = 1
    val _rightConfigurableIcon              = 2
    private val _featureBar                 = 1
    private val _upNext                     = 2
    private val _regular                    = 3
    private val _empty                      = 4
    /**
     * Feature bar item names currently shown in the top bar slots. populateConfCell fills each one
     * from the cell only while it is null, and after that only changeIconOnConfigurableCellFor
     * changes it, so a picked icon survives rebinds.
     */
    private var leftConfIconTag: String? = null
    private var rightConfIconTag: String? = null
    private var middleConfIconTag: String? = null
    /**
     * One snap helper, created lazily and reattached to whichever feature bar RecyclerView was
     * bound last.
     */
    var snapHelper: StartSnapHelper? = null
    /**
     * Inner adapter of the most recently bound feature bar.
     */
    var featureBarAdapter: FeatureListDashboardMakerAdapter? = null

    constructor(activity: Activity): super() {
        this.activity = activity
    }

    /**
     * Also sets the click listener; with the first constructor the listener stays null and every
     * callback is skipped.
     */
    constructor(activity: Activity, listener: DashboardMakerRootCellClickListener): this(activity) {
        this.listener = listener
    }

    /**
     * Ordered feature bar names shared by every bind of the feature bar row. It is filled once,
     * from the cell's featureMap or from defaults, and then reordered in place by
     * changePositionOfFeatureBarCell.
     */
    var featuresForFeatureBar : ArrayList<String>   = arrayListOf()

    /**
     * Chooses the type from the cell's runtime class; any other DashboardDesignCell, such as the
     * plain one showAddItemCellIfNeeded creates, becomes the empty cell.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is TopbarDesignCell              -> _confCell
            is DashboardRegularCell          -> _regular
            is DashboardUpNextDesignCell     -> _upNext
            is FeatureBarDesignCell          -> _featureBar
            else                             -> _empty
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GestureViewHolder<DashboardDesignCell> {
        val view = getRowView(parent, viewType)
        return DashboardMakerRootViewHolder(view, viewType)
    }

    /**
     * Inflates against the parent without attaching, as RecyclerView requires; the else branch
     * serves the empty cell.
     */
    private fun getRowView(parent: ViewGroup, viewType: Int): View {
        val view: View
        val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = when (viewType) {
            _confCell -> {
                inflater.inflate(R.layout.item_dashboard_maker_configurable_cell, parent, false)
            }
            _regular -> {
                inflater.inflate(R.layout.item_dashboard_maker_regular_cell, parent, false)
            }
            _upNext -> {
                inflater.inflate(R.layout.item_dashboard_maker_up_next, parent, false)
            }
            _featureBar -> {
                inflater.inflate(R.layout.item_dashboard_maker_feature_bar, parent, false)
            }
            else -> {
                inflater.inflate(R.layout.item_dashboard_maker_root_cell, parent, false)
            }
        }
        return view
    }



    /**
     * Holds the views of one row. init sets only the lateinit fields for its own view type, so
     * reading another type's field throws UninitializedPropertyAccessException.
     */
    inner class DashboardMakerRootViewHolder(itemView: View, viewType: Int): GestureViewHolder<DashboardDesignCell>(itemView) {

        lateinit var cellCard                   : CardView
        lateinit var cellCardRegular            : CardView
        lateinit var leftCellCard               : CardView
        lateinit var middleCellCard             : CardView
        lateinit var rightCellCard              : CardView
        lateinit var plusIcon                   : SparkFontTextView
        lateinit var imageView                  : ImageView
        lateinit var removeIcon                 : SparkFontTextView
        lateinit var dayDateText                : SparkFontTextView
        lateinit var leftCellIcon               : SparkFontTextView
        lateinit var rightCellIcon              : SparkFontTextView
        lateinit var middleCellIcon             : SparkFontTextView
        lateinit var featureBarRv               : RecyclerView

        init {
            when (viewType) {
                _empty -> {
                    cellCard         = itemView.findViewById(R.id.placeHolder)
                    plusIcon         = itemView.findViewById(R.id.plusIcon)
                    removeIcon       = itemView.findViewById(R.id.removeIcon)
                }
                _confCell -> {
                    leftCellCard        = itemView.findViewById(R.id.leftIcon)
                    leftCellIcon        = itemView.findViewById(R.id.leftIconPlus)
                    rightCellCard       = itemView.findViewById(R.id.rightIcon)
                    rightCellIcon       = itemView.findViewById(R.id.rightIconPlus)
                    middleCellCard      = itemView.findViewById(R.id.middleIcon)
                    middleCellIcon      = itemView.findViewById(R.id.middleIconPlus)
                    dayDateText         = itemView.findViewById(R.id.dateLabel)
                    removeIcon          = itemView.findViewById(R.id.removeIcon)
                }
                _regular, _upNext -> {
                    cellCardRegular         = itemView.findViewById(R.id.placeHolder)
                    imageView               = itemView.findViewById(R.id.mockOfCard)
                    removeIcon              = itemView.findViewById(R.id.removeIcon)
                }
                _featureBar -> {
                    featureBarRv            = itemView.findViewById(R.id.featueBarRV)
                    removeIcon              = itemView.findViewById(R.id.removeIcon)
                }
            }
        }

        /**
         * The view whose background onItemSelect and onItemClear animate; it is looked up again on
         * each call.
         */
        override fun getForegroundView(): View = itemView.findViewById(R.id.frgrndView)


        // The first three cells and the empty cell keep their place.
        override fun canDrag(): Boolean {
            return (
                    (this@DashboardMakerRootViewHolder.bindingAdapterPosition) != 0 &&
                    (this@DashboardMakerRootViewHolder.bindingAdapterPosition) != 1 &&
                    (this@DashboardMakerRootViewHolder.bindingAdapterPosition) != 2 &&
                    (getItemViewType(this@DashboardMakerRootViewHolder.bindingAdapterPosition)) != _empty
            )
        }

        /**
         * Swiping is off, so rows leave the list only through the remove icon or through addCell's
         * trimming.
         */
        override fun canSwipe(): Boolean = false

        /**
         * The type is read again from the current position, not taken from the constructor
         * argument.
         */
        override fun bind(item: DashboardDesignCell) = populateRow(this@DashboardMakerRootAdapter.getItemViewType(bindingAdapterPosition), item, this)

        private fun populateRow(viewType: Int, designCell: DashboardDesignCell, holder: GestureViewHolder<DashboardDesignCell>) {

            when (viewType) {
                _confCell -> populateConfCell(designCell, holder)
                _regular -> populateRegularCell(designCell, holder)
                _upNext -> populateUpNextCell()
                // The name list is built from the cell only on a bind where featuresForFeatureBar
                // is still empty. Later binds reuse it, so reorders made in the inner list are
                // kept.
                _featureBar -> {
                    if(featuresForFeatureBar.isEmpty()) {
                        if((designCell as FeatureBarDesignCell).featureMap.isNotEmpty()) {
                            // featureMap maps a name to its position, so sorting entries by value
                            // restores the saved order; e.g. {B=1, A=0, C=2} yields keys A, B, C.
                            val sortedListMap = designCell.featureMap.entries.sortedBy { entry -> entry.value }.associate { entry -> entry.key to entry.value }
                            val listOfFeatures = FeatureBarUtils.getInstance().checkIfCWPandRecnciesShouldBeVisible(activity, ArrayList(sortedListMap.keys))
                            // The stored name "PIA" is shown as "PiA"; only the first occurrence
                            // is renamed.
                            val piaIndex = listOfFeatures.indexOf("PIA")
                            if(piaIndex != -1) {
                                listOfFeatures[piaIndex] = "PiA"
                            }
                            // Only the keys of the checked map are kept, in that map's iteration
                            // order.
                            val features = createMapEnableAndDisabledFeature(listOfFeatures)
                            featuresForFeatureBar.addAll(features.keys.toMutableList())
                        }
                    }
                    populateFeatureBar(designCell, holder, featuresForFeatureBar)
                    // Marks the holder non-recyclable, so RecyclerView never reuses it, together
                    // with its inner list and gesture setup, for another row.
                    this.setIsRecyclable(false)
                }
                _empty -> populateEmptyCell(designCell, holder)
            }

            // Only regular rows get a working remove icon. The click reads the position at tap
            // time, so it targets the row's current place even after drags.
            when(viewType) {
                _empty, _confCell, _featureBar, _upNext -> removeIcon.visibility = View.GONE
                else -> {
                    removeIcon.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            removeCell(this@DashboardMakerRootViewHolder.bindingAdapterPosition)
                        }
                    }))
                }
            }

        }

        private fun populateFeatureBar(designCell: DashboardDesignCell, holder: GestureViewHolder<DashboardDesignCell>, features: ArrayList<String>) {
            // Every bind gives the inner list a fresh horizontal layout manager, a new inner
            // adapter and a new gesture manager.
            featureBarRv.layoutManager = LinearLayoutManager(this@DashboardMakerRootAdapter.activity, LinearLayoutManager.HORIZONTAL, false)
            featureBarRv.setHasFixedSize(true)
            // The shared helper is created on first use and then attached to this RecyclerView.
            if(snapHelper != null) {
                snapHelper?.attachToRecyclerView(featureBarRv)
            } else {
                snapHelper = StartSnapHelper()
                snapHelper?.attachToRecyclerView(featureBarRv)
            }
            // With no stored names, the defaults from FeatureBarUtils fill the list passed in.
            // When called from populateRow, that list is featuresForFeatureBar itself.
            if(features.isEmpty()) {
                features.addAll(FeatureBarUtils.getInstance().getFeatures(activity))
                featuresForFeatureBar = features
            }
            val map = createMapEnableAndDisabledFeature(features)
            featureBarAdapter = FeatureListDashboardMakerAdapter(this@DashboardMakerRootAdapter.activity, map).also {
                // A reorder inside the feature bar is written back to the feature bar cell before
                // the listener hears of it; removals are never reported because swiping is
                // disabled below.
                it.setDataChangeListener(object : GestureAdapter.OnDataChangeListener<String> {
                    override fun onItemReorder(item: String, fromPosition: Int, toPosition: Int) {
                        changePositionOfFeatureBarCell(item, fromPosition, toPosition)
                        listener?.featureBarItemChanged()
                    }

                    override fun onItemRemoved(item: String, position: Int) {
                        // Feature bar items cannot be removed.
                    }
                })
            }
            featureBarRv.adapter = featureBarAdapter

            // Collects the indexes of disabled features, in map order, so GestureManager blocks
            // dragging them; e.g. {A=true, B=false, C=true} blocks index 1.
            val nonInteractiveRowPosition = ArrayList<Int>()
            for(item in map.values.withIndex()) {
                if(!item.value) {
                    nonInteractiveRowPosition.add(item.index)
                }
            }
            GestureManager.Builder(featureBarRv)
                .setListOfBlockedItems(nonInteractiveRowPosition)
                .setSwipeEnabled(false)
                .setLongPressDragEnabled(true)
                .build()
        }

        /**
         * Maps each feature name to whether the user may use it by comparing it with the localized
         * label strings. Names matching no label count as enabled, and a repeated name keeps a
         * single entry. The result passes through UiUtil.sort, and a null from it throws.
         */
        fun createMapEnableAndDisabledFeature(ftrs: ArrayList<String>): LinkedHashMap<String, Boolean> {

            val map = LinkedHashMap<String, Boolean>()
            // Permissions are read from the application object on each call, so the map reflects
            // them at bind time.
            val application = this@DashboardMakerRootAdapter.activity.applicationContext as CrewMobileApplication

            for(ftr in ftrs) {
                when(ftr) {
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_trade_board)         -> map[ftr] = application.isCanSeeTradeBoard
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_duty_swap)           -> map[ftr] = application.isCanSeeDutySwap
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_leave)               -> map[ftr] = application.isCanSeeLeaveManager
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_chat)                -> map[ftr] = application.isChatEnabled
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_profile)             -> map[ftr] = application.canSeeProfileBasicInfo()
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_documents)           -> map[ftr] = application.canSeeProfileDocuments()
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_qualifications)      -> map[ftr] = application.canSeeProfileQualifications()
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_statistics)          -> map[ftr] = application.canSeeStatistics()
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_recency)             -> map[ftr] = application.canSeeRecencies()
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_pairing_in_advance)  -> map[ftr] = application.canSeePairingInAdvance
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_off_day_requests)    -> map[ftr] = application.canSeeOffDayRequests
                    this@DashboardMakerRootAdapter.activity.getString(R.string.feature_bar_functionality_open_time)           -> map[ftr] = application.isCanSeeOpenTime
                    else                                                                                                                  -> map[ftr] = true
                }

            }
            return UiUtil.sort(map)!!
        }

        private fun populateUpNextCell() {
            // The dark mode flag stored in shared preferences picks the dark or the light mock
            // image.
            val mockImage = this@DashboardMakerRootAdapter.mApplication.getSharedPreferences().retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE")

            imageView.setImageResource(
                when (mockImage) {
                    true -> R.drawable.dashboard_mock_up_next_dark
                    else -> R.drawable.dashboard_mock_up_next
                }
            )
        }

        /**
         * Shows a static mock image for the cell's subType in the current theme; a subType with no
         * branch throws NotImplementedError during bind.
         */
        private fun populateRegularCell(designCell: DashboardDesignCell, holder: GestureViewHolder<DashboardDesignCell>) {
            val cell = designCell as DashboardRegularCell
            val mockImage = this@DashboardMakerRootAdapter.mApplication.getSharedPreferences().retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE")

            imageView.setImageResource(
                when (cell.subType) {
                    CellType.STATISTICS -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_statistics_cell_dark else -> R.drawable.dashboard_mock_statistics_cell }
                    }
                    CellType.QUALIFICATIONS -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_qualifications_cell_dark else -> R.drawable.dashboard_mock_qualifications_cell }
                    }
                    CellType.DOCUMENTS -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_documents_cell_dark else -> R.drawable.dashboard_mock_documents_cell }
                    }
                    CellType.DUTY_SWAP -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_duty_swap_cell_dark else -> R.drawable.dashboard_mock_duty_swap_cell }
                    }
                    CellType.LEAVE_MANAGER -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_leave_events_cell_dark else -> R.drawable.dashboard_mock_leave_events_cell }
                    }
                    CellType.LEAVE_SWAPS -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_leave_swaps_dark else -> R.drawable.dashboard_mock_leave_swaps }
                    }
                    CellType.CHAT -> {
                        when (mockImage) { true -> R.drawable.dashboard_mock_chat_cell_dark else -> R.drawable.dashboard_mock_chat_cell }
                    }
                    CellType.RECENCIES      ->  { when (mockImage) { true -> R.drawable.dashboard_mock_recencies_cell_dark else -> R.drawable.dashboard_mock_recencies_cell } }
                    CellType.TRADE_BOARD    ->  { when (mockImage) { true -> R.drawable.dashboard_mock_tradeboard_cell_dark else -> R.drawable.dashboard_mock_tradeboard_cell } }
                    CellType.LEAVE_PUBLISHED -> { when (mockImage) { true -> R.drawable.dashboard_mock_leaves_published_cell_dark else -> R.drawable.dashboard_mock_leaves_published_cell } }
                    CellType.PIA -> { when (mockImage) { true -> R.drawable.dashboard_mocks_pia_cell_dark else -> R.drawable.dashboard_mocks_pia_cell } }
                    CellType.OFF_DAY -> { when (mockImage) { true -> R.drawable.dashboard_mocks_offday_cell_dark else -> R.drawable.dashboard_mocks_offday_cell } }
                    else -> throw NotImplementedError()
                }
            )


        }

        /**
         * Binds the three top bar slots the same way. Each adapter tag is filled from the cell's
         * icon only while it is still null, then the slot's icon text and view tag are set. A
         * click reports the slot id together with the view tag, or null if no tag was ever set.
         */
        private fun populateConfCell(designCell: DashboardDesignCell, holder: GestureViewHolder<DashboardDesignCell>) {

            val cell = designCell as TopbarDesignCell
            if(cell.leftIcon?.name?.isNotEmpty() == true) {
                if(leftConfIconTag == null) {
                    leftConfIconTag = mapEnumFromJsonToFeatureBarItemNames(cell.leftIcon, this@DashboardMakerRootAdapter.activity)
                }
            }


            // Shows today's date from the device clock, without the year, on every bind.
            dayDateText.text = DataUtil.getDayDateWithoutYear(Date())

            if(leftConfIconTag != null) {
                leftCellIcon.text = getIcon(leftConfIconTag!!)
                leftCellIcon.tag = leftConfIconTag
            }
            leftCellCard.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@DashboardMakerRootAdapter.listener?.configurableBarLeftCellClicked(this@DashboardMakerRootAdapter._leftConfigurableIcon, leftCellIcon.tag?.toString())
                }
            }))

            if(cell.middleIcon?.name?.isNotEmpty() == true) {
                if(middleConfIconTag == null) {
                    middleConfIconTag = mapEnumFromJsonToFeatureBarItemNames(cell.middleIcon, activity)
                }
            }
            if(middleConfIconTag != null) {
                middleCellIcon.text = getIcon(middleConfIconTag!!)
                middleCellIcon.tag = middleConfIconTag
            }
            middleCellCard.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@DashboardMakerRootAdapter.listener?.configurableBarMiddleCellClicked(this@DashboardMakerRootAdapter._middleConfigurableIcon, middleCellIcon.tag?.toString())
                }
            }))

            if(cell.rightIcon?.name?.isNotEmpty() == true) {
                if(rightConfIconTag == null) {
                    rightConfIconTag = mapEnumFromJsonToFeatureBarItemNames(cell.rightIcon, this@DashboardMakerRootAdapter.activity)
                }
            }
            if(rightConfIconTag != null) {
                rightCellIcon.text = getIcon(rightConfIconTag!!)
                rightCellIcon.tag = rightConfIconTag
            }
            rightCellCard.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@DashboardMakerRootAdapter.listener?.configurableBarRightCellClicked(this@DashboardMakerRootAdapter._rightConfigurableIcon, rightCellIcon.tag?.toString())
                }
            }))

        }

        private fun mapEnumFromJsonToFeatureBarItemNames(cell: FeatureBarCell?, context: Context): String =
            FeatureBarUtils.getInstance().mapEnumFromJsonToFeatureBarItemNames(cell, context)

        /**
         * Tapping the empty cell only asks the listener to add a cell; the adding itself happens
         * in addCell.
         */
        private fun populateEmptyCell(designCell: DashboardDesignCell, holder: GestureViewHolder<DashboardDesignCell>) {
            cellCard.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    listener?.addCellClicked()
                }
            }))
        }

        /**
         * Fades the foreground from the card color to the highlight color over 200 ms when the row
         * is picked up for a drag.
         */
        override fun onItemSelect() {
            val start: Int = ContextCompat.getColor(itemView.context, R.color.cardBackground)
            val end: Int = ContextCompat.getColor(itemView.context, R.color.cardHighlights)
            val animation = ValueAnimator.ofObject(ArgbEvaluator(), start, end)
                .apply {
                    duration = 200
                    addUpdateListener(getBackgroundAnimatorListener(foregroundView, this))
                }
            animation.start()
        }

        /**
         * On release the fade ends at the app background color, not at the card color the select
         * animation started from.
         */
        override fun onItemClear() {
            val start: Int = ContextCompat.getColor(itemView.context, R.color.cardHighlights)
            val end: Int = ContextCompat.getColor(itemView.context, R.color.appBackground)
            val animation = ValueAnimator.ofObject(ArgbEvaluator(), start, end)
                .apply {
                    duration = 200
                    addUpdateListener(getBackgroundAnimatorListener(foregroundView, this))
                }
            animation.start()
        }

        /**
         * On each frame, copies the animator's current ARGB value, an Int produced by
         * ArgbEvaluator, onto the view.
         */
        private fun getBackgroundAnimatorListener(item: View, animator: ValueAnimator): ValueAnimator.AnimatorUpdateListener {
            return ValueAnimator.AnimatorUpdateListener {
                item.setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }


    /**
     * Inserts the new cell just before the current last row; e.g. with 10 rows it goes in at index
     * 9 and the old last row moves to 10. If that makes more than 15 rows, the row at index 15,
     * now the last one, is removed. The list must hold at least one row, or index -1 is out of
     * range. The insert is notified before the list changes.
     */
    fun addCell(cell: DashboardDesignCell) {
        notifyItemInserted(data.size - 1)
        data.add(data.size - 1, cell)
        when {
            data.size > CELLS_AMOUNT -> removeCell(CELLS_AMOUNT)
        }

    }

    /**
     * Appends an empty cell, with the current size as its second argument, only when there are
     * fewer than 15 rows and no empty cell yet, so at most one ever exists.
     */
    fun showAddItemCellIfNeeded() {
        when {
            data.size < CELLS_AMOUNT && !data.any { it.cellType == DashboardDesignCellType.EMPTY }     -> {
                notifyItemInserted(data.size)
                data.add(data.size, DashboardDesignCell(DashboardDesignCellType.EMPTY, data.size))
            }
        }
    }

    /**
     * Removes the row, re-adds the empty cell if room appeared, then tells the listener; a
     * position outside the list throws.
     */
    fun removeCell(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        showAddItemCellIfNeeded()
        this@DashboardMakerRootAdapter.listener?.itemRemoved()
    }


    /**
     * Returns the data list cast, not copied, so edits made through it change the rows without any
     * notification.
     */
    fun getCells() = data as ArrayList<DashboardDesignCell>

    /**
     * Moves a name within featuresForFeatureBar and rewrites the feature bar cell's featureMap as
     * name to new index. E.g. [A, B, C] moved from 0 to 2 gives [B, C, A] and {B=0, C=1, A=2},
     * which populateRow sorts back into that order. Throws if data holds no feature bar cell.
     */
    fun changePositionOfFeatureBarCell(item: String, fromPosition: Int, toPosition: Int) {
        val list    = featuresForFeatureBar
        list.removeAt(fromPosition)
        list.add(toPosition, item)
        this@DashboardMakerRootAdapter.featuresForFeatureBar = list
        val newList = HashMap<String, Int>()
        for(i in featuresForFeatureBar.withIndex()) {
            newList[i.value] = i.index
        }
        (data.find { it.cellType == DashboardDesignCellType.FEATURE_BAR } as FeatureBarDesignCell).featureMap = newList
    }


    /**
     * For slot 0, 1 or 2, stores the chosen name both in the adapter tag, used by the next bind,
     * and as an enum on the top bar cell, then rebinds the top bar row. Any other slot value, or
     * null, only triggers the rebind.
     */
    fun changeIconOnConfigurableCellFor(cell: Int?, icon: String) {
        when(cell) {
            _leftConfigurableIcon -> {
                leftConfIconTag = icon
                (data.find { it.cellType == DashboardDesignCellType.TOP_BAR } as TopbarDesignCell).leftIcon   = FeatureBarUtils.getInstance().mapFeatureBarItemNamesToEnum(icon, activity)
            }
            _middleConfigurableIcon -> {
                middleConfIconTag = icon
                (data.find { it.cellType == DashboardDesignCellType.TOP_BAR } as TopbarDesignCell).middleIcon   = FeatureBarUtils.getInstance().mapFeatureBarItemNamesToEnum(icon, activity)
            }
            _rightConfigurableIcon -> {
                rightConfIconTag = icon
                (data.find { it.cellType == DashboardDesignCellType.TOP_BAR } as TopbarDesignCell).rightIcon   = FeatureBarUtils.getInstance().mapFeatureBarItemNamesToEnum(icon, activity)
            }
        }
        notifyItemChanged(data.indexOf(data.firstOrNull { it.cellType ==  DashboardDesignCellType.TOP_BAR}))
    }

    /**
     * Looks up the icon text for a feature bar item name, used to fill the top bar slots.
     */
    private fun getIcon(key: String) = FeatureBarUtils.getInstance().getIcon(key, activity)

}
