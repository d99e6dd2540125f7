/*
 * Lets the user edit the dashboard layout. Each list emitted by the view model is sorted by
 * position and shown in a RecyclerView where rows can be reordered by long-press drag, except the
 * first three. The add-cell control opens a bottom sheet with a flowing list of cell types.
 * Tapping a left, middle or right slot of a configurable bar opens a second bottom sheet with a
 * three-column grid of feature items. The edit, reset and save paths end in
 * checkIfSaveIsAvailable, which enables the check arrow only while the view model reports changes.
 * Back navigation with pending changes goes through a confirmation dialog.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCellType
import com.ixvilix.crewmobile.databinding.ActivityDashboardMakerBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardMakerViewModel
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerFeatureBarBottomSheetAdapter
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerRootAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ConfirmationDialog
import com.ixvilix.crewmobile.ui.components.listeners.ConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker.DashboardMakerCellChosenListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker.DashboardMakerRootCellClickListener
import com.ixvilix.crewmobile.util.GridSpacingItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureManager
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own header provider, as the click listener for the root cells and as the confirm
 * handler for the exit dialog.
 */
class DashboardMakerActivity : BaseBottomFeatureBarActivity(),
    ActivityHeaderInterface, DashboardMakerRootCellClickListener,
    ConfirmationDialogListener {

    private var binding : ActivityDashboardMakerBinding? = null
    private val viewModel : DashboardMakerViewModel by viewModel()
    private var mainRv: RecyclerView? = null
    private var adapter: DashboardMakerRootAdapter? = null
    /**
     * Slot index in the configurable bar that the feature sheet will overwrite. It is set by the
     * three configurableBar handlers before the sheet opens and read in changeConfigurableCell.
     */
    private var currentChangeableIconInConfigurableCell: Int? = null
    /**
     * Add-cell sheet, built once in initUI and reused by hiding rather than dismissing.
     */
    protected var bottomSheetDialog: BottomSheetDialog? = null
        private set
    /**
     * Feature sheet, built on the first slot tap and rebuilt whenever its current adapter was
     * created with isForConfigurableCell false.
     */
    protected var bottomSheetDialogForFeatures: BottomSheetDialog? = null
        private set

    /**
     * Both adapters are assigned as a side effect of createDialogBottomSheet, so each build
     * replaces the matching field.
     */
    private var bottomSheetAdapter: DashboardMakerBottomSheetAdapter? = null
    private var bottomSheetAdapterForFeatures: DashboardMakerFeatureBarBottomSheetAdapter? = null

    /**
     * Created on first use and reused afterwards.
     */
    private var confirmationDialog: ConfirmationDialog? = null

    /**
     * The observer is registered before initUI, and every emission rebuilds the list, so the
     * adapter and gesture setup can be created more than once during a session.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_maker)

        // Each emission creates a fresh adapter and then recomputes whether saving is possible
        // against that new data.
        viewModel.cellsLiveDataList.observe(this, Observer {
            populateDashboardMakerWithData(it)
            checkIfSaveIsAvailable()
        })


        binding?.viewWrapper = this

        // Inherited error views are bound here for the base class to use.
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        initUI()
    }

    /**
     * Sorts ascending by position, so cells at positions 2, 0, 1 are shown in the order 0, 1, 2.
     */
    private fun populateDashboardMakerWithData(it: ArrayList<DashboardDesignCell>?) {
        initDashboardView(it?.sortedBy { it.position }?.toMutableList() as ArrayList<DashboardDesignCell>)
    }

    private fun initUI() {
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        runBackArrowAnimation()

        binding?.headerSettings?.setActivityHeader(this)

        // Save starts disabled and shown in the chevron colour until a change is detected.
        binding?.checkArrow?.setTextColor(ContextCompat.getColor(this, R.color.chevronColor))
        binding?.checkArrow?.isEnabled = false

        // Reset only calls the view model. Any list it then publishes comes back through the
        // cellsLiveDataList observer.
        binding?.reset?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                viewModel.restoreDefaultSettings()
            }
        }))

        // Default arguments select the flow-layout add-cell variant.
        bottomSheetDialog = createDialogBottomSheet()
    }

    /**
     * Replaces the adapter on each call. A null list falls back to a single EMPTY cell at position
     * 0.
     */
    private fun initDashboardView(it: ArrayList<DashboardDesignCell>?) {
        mainRv = findViewById(R.id.mainCellsRecycler)
        mainRv?.setHasFixedSize(true)
        adapter = DashboardMakerRootAdapter(this, this)
        adapter?.setData(it ?: arrayListOf(DashboardDesignCell(DashboardDesignCellType.EMPTY, 0)))
        // Gesture-driven removals and reorders change the adapter directly, so the save state is
        // re-evaluated here.
        adapter?.setDataChangeListener(object : GestureAdapter.OnDataChangeListener<DashboardDesignCell> {
            override fun onItemRemoved(item: DashboardDesignCell, position: Int) {
                checkIfSaveIsAvailable()
            }

            override fun onItemReorder(item: DashboardDesignCell, fromPosition: Int, toPosition: Int) {
                checkIfSaveIsAvailable()
            }
        })

        // Runs after setData so the add-item row reflects the loaded cells.
        adapter?.showAddItemCellIfNeeded()
        mainRv?.layoutManager = LinearLayoutManager(this)
        mainRv?.adapter = adapter

        // The first three cells cannot be dragged
        GestureManager.Builder(mainRv!!)
                .setListOfBlockedItems(arrayListOf(0, 1, 2))
                .setSwipeEnabled(false)
                .setLongPressDragEnabled(true)
                .build()
    }

    /**
     * Does nothing until an adapter exists. Before showing, the sheet's set is rebuilt from the
     * current cells.
     */
    override fun addCellClicked() {
        adapter?.let {
            bottomSheetAdapter?.changeSetWithExclusion(it.getCells())
            bottomSheetDialog?.show()
        }
    }

    override fun featureBarItemChanged() {
        checkIfSaveIsAvailable()
    }

    /**
     * Stores the tapped slot, ensures a configurable-cell feature sheet exists and fills it with
     * the adapter's featuresForFeatureBar. On the first tap the dialog is null, so the run branch
     * builds it with (true, true).
     */
    override fun configurableBarLeftCellClicked(index: Int, cellName: String?) {
        adapter?.let {
            currentChangeableIconInConfigurableCell = index

            bottomSheetDialogForFeatures?.let {
                if (bottomSheetAdapterForFeatures != null && bottomSheetAdapterForFeatures?.isForConfigurableCell == false) {
                    bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
                }
            } ?: run {
                bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
            }

            bottomSheetAdapterForFeatures?.changeSetWithFeatureBarItemsForConfigurableCell(cellName, adapter!!.featuresForFeatureBar)
            bottomSheetDialogForFeatures?.show()
        }
    }

    /**
     * Same flow as the left-slot handler, but for the middle slot.
     */
    override fun configurableBarMiddleCellClicked(index: Int, cellName: String?) {
        adapter?.let {
            currentChangeableIconInConfigurableCell = index

            bottomSheetDialogForFeatures?.let {
                if (bottomSheetAdapterForFeatures != null && bottomSheetAdapterForFeatures?.isForConfigurableCell == false) {
                    bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
                }
            } ?: run {
                bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
            }

            bottomSheetAdapterForFeatures?.changeSetWithFeatureBarItemsForConfigurableCell(cellName, adapter!!.featuresForFeatureBar)
            bottomSheetDialogForFeatures?.show()
        }
    }

    /**
     * Same flow as the left-slot handler, but for the right slot.
     */
    override fun configurableBarRightCellClicked(index: Int, cellName: String?) {
        adapter?.let {
            currentChangeableIconInConfigurableCell = index

            bottomSheetDialogForFeatures?.let {
                if (bottomSheetAdapterForFeatures != null && bottomSheetAdapterForFeatures?.isForConfigurableCell == false) {
                    bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
                }
            } ?: run {
                bottomSheetDialogForFeatures = createDialogBottomSheet(true, true)
            }

            bottomSheetAdapterForFeatures?.changeSetWithFeatureBarItemsForConfigurableCell(cellName, adapter!!.featuresForFeatureBar)
            bottomSheetDialogForFeatures?.show()
        }
    }

    override fun itemRemoved() {
        checkIfSaveIsAvailable()
    }

    /**
     * Builds one of two sheet variants on a shared layout. Feature mode uses a grid and assigns
     * bottomSheetAdapterForFeatures; otherwise it uses a flow layout and assigns
     * bottomSheetAdapter.
     */
    protected fun createDialogBottomSheet(isForFeatureBarCell: Boolean = false, isForConfigurableCell: Boolean = false): BottomSheetDialog {
        val dialog = BottomSheetDialog(this)
        val view = this.layoutInflater.inflate(R.layout.bottom_sheet_dashboard_maker, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.cellTypeList)

        if(isForFeatureBarCell) {
            // Three columns with 50 spacing, with the edge spacing flag set to true.
            val layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 50, true))
            recyclerView.layoutManager = layoutManager
            bottomSheetAdapterForFeatures = DashboardMakerFeatureBarBottomSheetAdapter(this, object : DashboardMakerCellChosenListener {
                override fun onFeatureItemCellClick(cellToBeChanged: String, targetCellType: String, index: Int, isNewCellWithoutReplacing: Boolean) {
                    // A choice hides the sheet, and the bar changes only when
                    // isNewCellWithoutReplacing is true.
                    bottomSheetDialogForFeatures?.hide()

                    if (isNewCellWithoutReplacing) {
                        changeConfigurableCell(cellToBeChanged, targetCellType)
                    }
                }

                override fun onCellTypeClick(cellType: DashboardMakerBottomSheetAdapter.DashboardCellType) {
                }
            }, isForConfigurableCell )

            recyclerView.adapter = bottomSheetAdapterForFeatures

            dialog.setContentView(view)
            dialog.setOnDismissListener {
            }
        } else {
            // Left-aligned flow layout that wraps cell-type items onto new rows.
            val layoutManager = FlowLayoutManager()
            layoutManager.isAutoMeasureEnabled = true
            layoutManager.setAlignment(Alignment.LEFT)
            recyclerView.layoutManager = layoutManager

            bottomSheetAdapter = DashboardMakerBottomSheetAdapter(this, object : DashboardMakerCellChosenListener {
                override fun onFeatureItemCellClick(cellToBeChanged: String, targetCellType: String, index: Int, isNewCellWithoutReplacing: Boolean) {
                }

                override fun onCellTypeClick(cellType: DashboardMakerBottomSheetAdapter.DashboardCellType) {
                    // Dialog.hide does not trigger the dismiss listener, so the sheet's cells are
                    // reset here explicitly after the new cell is added.
                    bottomSheetDialog?.hide()
                    addCellToAdapter(cellType)
                    bottomSheetAdapter?.initCells()
                }
            })

            recyclerView.adapter = bottomSheetAdapter

            dialog.setContentView(view)
            // Also resets the cell set when the user swipes or taps the sheet away.
            dialog.setOnDismissListener {
                bottomSheetAdapter?.initCells()
            }
        }

        return dialog
    }

    /**
     * Compares the adapter's current cells, or null if there is no adapter, with the view model's
     * config and toggles the check arrow's colour and enabled state together.
     */
    private fun checkIfSaveIsAvailable() {
        if(viewModel.thereIsChangesInConfig(adapter?.getCells())) {
            binding?.checkArrow?.setTextColor(ContextCompat.getColor(this, R.color.primaryActionBlue))
            binding?.checkArrow?.isEnabled = true
        } else {
            binding?.checkArrow?.setTextColor(ContextCompat.getColor(this, R.color.chevronColor))
            binding?.checkArrow?.isEnabled = false
        }
    }

    /**
     * If the target already sits in the top bar, the returned value is used as a slot index and
     * that slot receives cellToBeChanged, so the two entries swap. For example, bar [A, B, C] with
     * slot 0 changed to C becomes [C, B, A].
     */
    private fun changeConfigurableCell(cellToBeChanged: String, targetCellType: String) {
        viewModel.checkIfTopBarContainsCell(targetCellType)?.let {
            adapter?.changeIconOnConfigurableCellFor(it.toInt(), cellToBeChanged)
        }
        adapter?.changeIconOnConfigurableCellFor(currentChangeableIconInConfigurableCell, targetCellType)

        checkIfSaveIsAvailable()
    }

    /**
     * After adding, scrolls to the last index, so with 5 cells it scrolls to position 4.
     */
    private fun addCellToAdapter(typeSelected: DashboardMakerBottomSheetAdapter.DashboardCellType) {
        val newCell = viewModel.createCell(typeSelected)
        adapter?.addCell(newCell)

        if(mainRv != null) {
            if (mainRv?.layoutManager != null) {
                mainRv?.layoutManager?.smoothScrollToPosition(mainRv, RecyclerView.State(), adapter?.data?.size!! - 1)
            }
        }

        checkIfSaveIsAvailable()
    }

    /**
     * Closes at once when the view model allows it; otherwise asks the user first.
     */
    override fun backArrowClicked() {
        if(viewModel.checkIfCouldBeClosed(adapter?.getCells())) {
            finish()
        } else {
            showConfirmationDialog()
        }
    }

    override val header: String get() {
        return getString(R.string.settings_dashboard_maker)
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated back presses do not stack
     * it.
     */
    private fun showConfirmationDialog() {
        if (confirmationDialog == null) {
            confirmationDialog = ConfirmationDialog(this, this, getString(R.string.general_label_ok),
                    getString(R.string.action_label_cancel),
                    getString(R.string.dashboard_maker_exit_title),
                    getString(R.string.dashboard_maker_exit_body),
                    false)
        }

        confirmationDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Confirming exits without saving.
     */
    override fun confirmClick() {
        finish()
    }

    /**
     * Dismisses the dialog before destruction so its window does not outlive the activity.
     */
    override fun onDestroy() {
        confirmationDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * System back goes through the same unsaved-changes check as the header arrow.
     */
    override fun onBackPressed() {
        backArrowClicked()
    }

    /**
     * Saves, then re-checks; the arrow turns off only if the view model no longer reports changes.
     */
    fun onSaveClicked() {
        viewModel.saveDashboardLayoutData()
        checkIfSaveIsAvailable()
    }
}
