/*
 * Shared base for trade board search filter strategies. It holds nullable references to the filter
 * section's views, which subclasses assign, and builds the activity-type bottom sheet. When the
 * flight type is picked, it swaps the activity-type chip for a flight-number input. A type picked
 * in the sheet goes through OnTypeChosenListener either to the flight-number editor or to the
 * subclass state setter and the events listener. Every view access is null-safe, so calls made
 * before the views are assigned do nothing.
 */
package com.ixvilix.crewmobile.strategies.tradeboardsearch

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Switch

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.ActivityTypeBottomSheetAdapter
import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip
import com.ixvilix.crewmobile.ui.components.listeners.OnTypeChosenListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardFilterSectionEventsListener
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import java.util.ArrayList

/**
 * Base strategy containing shared behaviour and state variables of the trade board search.
 */
abstract class BaseTradeBoardSearchStrategy(
    protected val activity: Activity,
    protected val view: View,
    protected val listener: TradeBoardFilterSectionEventsListener,
) {
    protected var addDestinationLbl: SparkFontTextView? = null
    protected var addActTypeLbl: SparkFontTextView? = null
    protected var fNumberContainer: TextInputLayout? = null
    protected var destinationChip: CrewAccessChip? = null
    protected var destinationGroup: ConstraintLayout? = null
    protected var destinationTextInputLayout: TextInputLayout? = null
    protected var destinationEditText: CrewAccessTextInputEditText? = null
    protected var activityTypeChip: CrewAccessChip? = null
    protected var activityTypeGroup: ConstraintLayout? = null
    protected var flightNumberET: CrewAccessTextInputEditText? = null
    protected var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Created only inside createDialogBottomSheet, so setEnabledActivities has no effect until
     * that method has run.
     */
    private var adapter: ActivityTypeBottomSheetAdapter? = null
    protected var layoversChip: CrewAccessChip? = null
    protected var layoversGroup: ConstraintLayout? = null
    protected var layoversLbl: SparkFontTextView? = null
    protected var layoversSwitch: Switch? = null

    abstract fun onActivityTypeChipClicked()

    abstract fun onDestinationChipClicked()

    /**
     * triggerFetching defaults to true; handleClosingOfKeyboard passes false, so closing the
     * keyboard commits the text without fetching.
     */
    abstract fun onDestinationActionDoneClicked(
        text: CharSequence?,
        triggerFetching: Boolean = true,
    )

    abstract fun onFlightNumberActionDoneClicked(
        text: CharSequence?,
        triggerFetching: Boolean = true,
    )

    /**
     * Each call builds a new dialog. The type listener hides bottomSheetDialog, not the dialog
     * returned here, so the caller has to store the result in that field.
     */
    protected fun createDialogBottomSheet(): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val layoutInflater = activity?.layoutInflater
        val view = layoutInflater?.inflate(R.layout.bottom_sheet_activity_type, null)
        val actTypesListView = view?.findViewById<RecyclerView>(R.id.actTypeList)
        // Flow layout with left alignment wraps the type cells into rows, and auto-measure lets
        // the list size itself inside the sheet.
        val manager =
            FlowLayoutManager().apply {
                isAutoMeasureEnabled = true
                setAlignment(Alignment.LEFT)
            }
        actTypesListView?.layoutManager = manager

        activity?.let { act ->
            val typeChosenListener =
                object : OnTypeChosenListener {
                    override fun onTypeClick(actType: SearchActivityTypes) {
                        // Flight opens the flight-number editor instead of setting a type. Any
                        // other type is shown with underscores turned into spaces, so a name "A_B"
                        // shows as "A B", and is then passed to the listener.
                        if (actType === SearchActivityTypes.Flight) {
                            handleFlightNumberEnter()
                        } else {
                            setChosenStateOfActivityTypeGroup(actType.name.replace("_", " "))
                            bottomSheetDialog?.hide()
                            listener?.setActivityType(actType)
                        }
                    }
                }
            adapter = ActivityTypeBottomSheetAdapter(act, typeChosenListener)
            actTypesListView?.adapter = adapter
        }

        if (view != null) {
            dialog.setContentView(view)
        }
        // Chip text still starting with "Activity" means no type was chosen, so the group goes
        // back to its initial state. The chosen-type path calls hide() rather than dismiss(), so
        // it does not reach this listener.
        dialog.setOnDismissListener {
            val isDismissingOfSelectedTypeValid =
                activityTypeChip?.text.toString().matches(Regex("^Activity.*"))
            if (isDismissingOfSelectedTypeValid) {
                setInitialStateOfActivityTypeGroup()
            }
        }
        return dialog
    }

    abstract fun setInitialStateOfActivityTypeGroup()

    abstract fun setChosenStateOfActivityTypeGroup(activityType: String)

    protected fun handleFlightNumberEnter() {
        // The chip text prefills the field only when it is non-empty, does not start with
        // "Activity" and contains a digit. A null chip gives "null", which has no digit, so the
        // field is cleared.
        if (activityTypeChip?.text.toString().isNotEmpty() &&
            !activityTypeChip?.text.toString().matches(Regex("^Activity.*")) &&
            activityTypeChip?.text.toString().contains(Regex(".*[0-9].*"))
        ) {
                flightNumberET?.setText(activityTypeChip?.text)
            } else {
                flightNumberET?.setText("")
            }
        // The label and chip are hidden and the flight-number container is shown in their place,
        // which makes allFieldsVisible return false.
        addActTypeLbl?.visibility = View.GONE
        activityTypeChip?.visibility = View.GONE
        fNumberContainer?.apply { visibility = View.VISIBLE }
        flightNumberET?.requestFocus()
        bottomSheetDialog?.hide()
        listener?.showKeyboard()
        flightNumberET?.apply {
            // Done forwards the text with fetching on. Other actions return false, so the default
            // IME handling still runs.
            setOnEditorActionListener { v, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        onFlightNumberActionDoneClicked(v.text)
                        true
                    }
                    else -> false
                }
            }
        }
        // Hands the listener's back-button callback to the edit text so that a back press while
        // editing reaches the filter section.
        listener?.let { flightNumberET?.setListener(it.getBackButtonCLickedListener()) }
    }

    fun setEnabledActivities(enabledActivities: ArrayList<String>) {
        adapter?.refreshCells(enabledActivities)
    }

    fun hideActTypeBottomSheet() {
        bottomSheetDialog?.hide()
    }

    /**
     * Whichever field has focus decides what gets committed. A focused destination field wins;
     * otherwise the flight-number text is committed, even when it is empty.
     */
    fun handleClosingOfKeyboard() {
        if (destinationEditText?.isFocused == true) {
            onDestinationActionDoneClicked(destinationEditText?.text, false)
        } else {
            onFlightNumberActionDoneClicked(flightNumberET?.text, false)
        }
    }

    /**
     * True only when all three chips exist and are visible. Hiding any one of them, as the
     * flight-number editor does with the activity chip, gives false.
     */
    fun allFieldsVisible(): Boolean =
        activityTypeChip !== null &&
            activityTypeChip?.visibility == View.VISIBLE &&
            destinationChip !== null &&
            destinationChip?.visibility == View.VISIBLE &&
            layoversChip !== null &&
            layoversChip?.visibility == View.VISIBLE
}
