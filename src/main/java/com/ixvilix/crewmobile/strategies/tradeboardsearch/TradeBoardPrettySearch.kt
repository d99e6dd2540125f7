/*
 * Handles the trade board filter's destination, activity type and layover controls by swapping a
 * summary chip for an input field or a bottom sheet and back. The constructor looks up every view
 * and sets each group's starting visibility. After that, chip taps open an editor, and done
 * actions or focus loss collapse it back to a chip and push the value to the listener. The views,
 * activity, listener and dialog are fields shared by all the handlers. Chip text also acts as
 * state: when it equals the localized placeholder label, that filter counts as unset and its group
 * is hidden.
 */
package com.ixvilix.crewmobile.strategies.tradeboardsearch

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardFilterSectionEventsListener
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

class TradeBoardPrettySearch : BaseTradeBoardSearchStrategy {
    /**
     * Runs after the base constructor, so the lookups below use the view, activity and listener
     * that the base constructor holds.
     */
    constructor(activity: Activity, view: View, listener: TradeBoardFilterSectionEventsListener) : super(activity, view, listener) {
        initElements()
    }

    private fun initElements() {
        initDestinationGroup()
        initActivityTypeGroup()
        initLayoversGroup()
    }

    private fun initLayoversGroup() {
        // Each lookup may return null. Any field left null turns every later safe call on it into
        // a no-op.
        layoversGroup = view?.findViewById(R.id.includeLayoversGroup)
        layoversLbl = view?.findViewById(R.id.includeLayoversLbl)
        layoversChip = view?.findViewById(R.id.includeLayoversChip)
        layoversSwitch = view?.findViewById(R.id.includeLayoversSwitch)

        // At start the chip is visible only when the switch is checked.
        layoversChip?.visibility = if (layoversSwitch?.isChecked == true) View.VISIBLE else View.GONE

        layoversChip?.isCloseIconVisible = true
        // The chip is forced unchecked here, so the check at the end always hides the layover
        // group whenever the chip was found.
        layoversChip?.isChecked = false
        // A tap only re-marks the chip as checked. It does not reopen the layover group.
        layoversChip?.setOnClickListener {
            layoversChip?.isChecked = true
        }
        layoversChip?.setOnCloseIconClickListener { handleOnLayoversChipClose() }

        if (layoversChip?.isChecked == false) {
            layoversGroup?.visibility = View.GONE
        }

        // The label and switch are always hidden in this layout. Only the chip and its close icon
        // stay in use.
        layoversLbl?.visibility = View.GONE
        layoversSwitch?.visibility = View.GONE
    }

    /**
     * Closing hides both the group and the chip and turns layovers off in the listener. Nothing in
     * this class shows them again.
     */
    fun handleOnLayoversChipClose() {
        layoversGroup?.visibility = View.GONE
        layoversChip?.visibility = View.GONE
        listener?.setIncludeLayovers(false)
    }

    private fun initActivityTypeGroup() {
        activityTypeGroup = view?.findViewById(R.id.activityTypeGroup)
        fNumberContainer = view?.findViewById(R.id.fNumberContainer)
        flightNumberET = view?.findViewById(R.id.flightNumberET)
        activityTypeChip = view?.findViewById(R.id.actTypeChip)
        // The sheet is built once and reused by the chip tap and by the empty flight number path.
        bottomSheetDialog = createDialogBottomSheet()

        fNumberContainer?.visibility = View.GONE
        addActTypeLbl?.visibility = View.GONE

        activityTypeChip?.setOnClickListener { onActivityTypeChipClicked() }

        // Losing focus commits the typed flight number the same way as pressing done, using the
        // default fromBack value.
        flightNumberET?.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        onFlightNumberActionDoneClicked(flightNumberET?.text)
                    }
                }

        // Close resets the chip to the placeholder label and clears both the activity type and the
        // flight number in the listener.
        activityTypeChip?.setOnCloseIconClickListener {
            activityTypeChip?.isCloseIconVisible = false
            activityTypeChip?.text = activity?.getString(R.string.general_label_activity_type)
            activityTypeGroup?.visibility = View.GONE
            activityTypeChip?.visibility = View.GONE
            listener?.setActivityType(null)
            listener?.setFlightNumber(null)
        }

        // set state of Activity Type's chip/ group
        val activityTypeChipText = activityTypeChip?.text?.toString()
        // The text comparison decides the starting state: a placeholder label means nothing is
        // chosen, so the group and chip are hidden. Any other text is shown with its icon and a
        // close icon.
        if (activityTypeChipText == activity?.getString(R.string.general_label_activity_type)) {
            activityTypeGroup?.visibility = View.GONE
            activityTypeChip?.visibility = View.GONE
            activityTypeChip?.isChipIconVisible = false
        } else {
            activityTypeChip?.isChipIconVisible = true
            activityTypeChip?.visibility = View.VISIBLE
            activityTypeChip?.isCloseIconVisible = true
        }

    }

    private fun initDestinationGroup() {
        destinationGroup = view?.findViewById(R.id.destinationGroup)
        destinationChip = view?.findViewById(R.id.destinationChip)
        destinationTextInputLayout = view?.findViewById(R.id.textContainer)
        destinationEditText = view?.findViewById(R.id.etValue)

        destinationEditText?.showSoftInputOnFocus = true
        // Leaving the field commits its text, just like the IME done action below.
        destinationEditText?.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        onDestinationActionDoneClicked(destinationEditText?.text)
                    }
                }
        /// in case we have a value we have to add the back button handler
        listener?.let { destinationEditText?.setListener(it.getBackButtonCLickedListener()) }

        // Returning true consumes the done action. Any other action returns false so the default
        // handling runs.
        destinationEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDestinationActionDoneClicked(v.text)
                true
            } else {
                false
            }
        }
        destinationChip?.isCloseIconVisible = false
        destinationChip?.visibility = View.VISIBLE
        destinationChip?.isClickable = false
        destinationChip?.isCheckable = false
        // Setting a click listener on a View makes it clickable again, so taps still reach
        // onDestinationChipClicked despite the line above.
        destinationChip?.setOnClickListener { onDestinationChipClicked() }
        destinationChip?.setOnCloseIconClickListener { onDestinationChipCloseClicked() }

        destinationTextInputLayout?.visibility = View.GONE
        addDestinationLbl?.visibility = View.GONE

        // set state of Destination's chip/ group
        val destinationChipText = destinationChip?.text?.toString()
        if (destinationChipText == (activity?.getString(R.string.general_label_destination))) {
            destinationGroup?.visibility = View.GONE
            destinationChip?.visibility = View.GONE
            destinationChip?.isChipIconVisible = false
        } else {
            destinationChip?.isChipIconVisible = true
            destinationChip?.visibility = View.VISIBLE
            destinationChip?.isCloseIconVisible = true
        }
        // The non-null assertion throws if activity is null.
        destinationChip?.setIconFont(activity!!.getString(R.string.location))
    }


    override fun onDestinationChipClicked() {
        destinationChip?.visibility = View.GONE

        // Opens the editor in place of the chip, prefilled with a real chosen value, then focuses
        // it and asks the listener to show the keyboard.
        val destinationText = destinationChip?.text.toString()
        // Only real text is copied into the field. Empty text or the Destination label opens an
        // empty field instead.
        if (destinationText.isNotEmpty() && destinationText != activity?.getString(R.string.general_label_destination)) {
            destinationEditText?.setText(destinationChip?.text)
        } else {
            destinationEditText?.setText("")
        }
        destinationTextInputLayout?.visibility = View.VISIBLE
        destinationTextInputLayout?.requestFocus()
        destinationChip?.isChipIconVisible = true
        listener?.showKeyboard()
    }

    fun onDestinationChipCloseClicked() {
        destinationChip?.isCloseIconVisible = false
        destinationChip?.text =
                (activity?.getString(R.string.general_label_destination))
        destinationGroup?.visibility = View.GONE
        destinationChip?.visibility = View.GONE
        listener?.setDestination(null)
    }

    /**
     * The field is always hidden and cleared first, and the chip is shown again. The keyboard is
     * hidden here only when the commit came from the back button.
     */
    override fun onDestinationActionDoneClicked(text: CharSequence?, fromBack: Boolean) {
        destinationTextInputLayout?.visibility = View.GONE
        destinationEditText?.setText("")
        destinationChip?.visibility = View.VISIBLE
        destinationChip?.setIconFont(activity!!.getString(R.string.location))
        if (fromBack) {
            listener?.hideKeyboard()
        }
        addDestinationLbl?.visibility = View.GONE
        destinationChip?.isChipIconVisible = true
        // Empty input resets the chip to the placeholder, hides the chip and group, and clears the
        // destination in the listener.
        if (text == null || text.isEmpty()) {
            destinationChip?.isChipIconVisible = true
            destinationChip?.text =
                    (activity?.getString(R.string.general_label_destination))
            destinationChip?.isCloseIconVisible = false
            destinationChip?.visibility = View.GONE
            destinationGroup?.visibility = View.GONE
            listener?.setDestination(null)
        } else {
            // Uses Locale.ROOT so the case change does not depend on the device language, for
            // example "lhr" becomes "LHR" on both the chip and in the listener.
            val destinationText = text.toString().uppercase(Locale.ROOT)
            destinationChip?.text = destinationText
            destinationChip?.isCloseIconVisible = true
            listener?.setDestination(destinationText)
        }
    }

    override fun onActivityTypeChipClicked() {
        bottomSheetDialog?.show()
    }

    override fun onFlightNumberActionDoneClicked(text: CharSequence?, fromBack: Boolean) {
        // An empty flight number puts the placeholder back and reopens the sheet so another type
        // can be picked. The listener is not updated on this path.
        if (text == null || text.isEmpty()) {
            listener?.hideKeyboard()
            fNumberContainer?.visibility = View.GONE
            activityTypeChip?.text =
                    (activity?.getString(R.string.general_label_activity_type))
            bottomSheetDialog?.show()
        } else {
            flightNumberET?.setText("")
            fNumberContainer?.visibility = View.GONE
            if (activityTypeChip != null) {
                // The chip shows the number uppercased with the default locale, but the listener
                // receives the raw text from the last line. For example, "ab12" shows as "AB12"
                // while setFlightNumber gets "ab12".
                val flightNumber = text.toString().uppercase(Locale.getDefault())
                activityTypeChip?.text = flightNumber
            }
            activityTypeChip?.let {
                // The fixed type "Flight" chooses the icon, because a flight number has no type
                // text of its own.
                UiUtil.setCorrespondingActTypeIcon(
                        "Flight", activity!!,
                        it
                )
            }
            activityTypeChip?.isCloseIconVisible = true
            activityTypeChip?.visibility = View.VISIBLE
            // hide() keeps the dialog instance, so the same sheet can be shown again later.
            bottomSheetDialog?.hide()

            listener?.hideKeyboard()
            listener?.setFlightNumber(text.toString())
        }
    }

    /**
     * Returns the activity type filter to its unset state: placeholder text, no icons, and the
     * chip, flight number container and group all hidden.
     */
    public override fun setInitialStateOfActivityTypeGroup() {
        activityTypeChip?.isCloseIconVisible = false
        activityTypeChip?.text = (activity?.getString(R.string.general_label_activity_type))
        activityTypeChip?.visibility = View.GONE
        fNumberContainer?.visibility = View.GONE
        activityTypeGroup?.visibility = View.GONE
        activityTypeChip?.isChipIconVisible = false
    }

    /**
     * Shows a chosen activity type on the chip. The icon is picked from that same text, and any
     * pending flight number input is cleared and hidden.
     */
    public override fun setChosenStateOfActivityTypeGroup(text: String) {
        flightNumberET?.setText("")
        fNumberContainer?.visibility = View.GONE
        activityTypeChip?.text = text
        activityTypeChip?.isChipIconVisible = true
        activityTypeChip?.let { UiUtil.setCorrespondingActTypeIcon(text, activity!!, it) }
        activityTypeChip?.isCloseIconVisible = true
        activityTypeChip?.visibility = View.VISIBLE
    }
}
