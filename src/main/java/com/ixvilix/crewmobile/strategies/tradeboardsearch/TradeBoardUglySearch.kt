/*
 * Binds the trade board filter controls for destination, activity type and layovers, found in the
 * inherited view, and passes the user's choices to the inherited listener. Construction binds
 * every widget and sets its starting visibility. For destination, tapping the add label opens a
 * text input; Done or loss of focus puts the entered value on a chip and sends it to the listener,
 * and an empty value clears it. For activity type, the add label opens a bottom sheet; a flight
 * number entry fills the chip, and the chip's close icon clears both values. The layovers switch
 * reports its checked state on every click.
 */
package com.ixvilix.crewmobile.strategies.tradeboardsearch

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardFilterSectionEventsListener
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

class TradeBoardUglySearch(activity: Activity,
                           view: View,
                           listener: TradeBoardFilterSectionEventsListener) : BaseTradeBoardSearchStrategy(activity, view, listener)
{
    init
    {
        // Runs after the base constructor, so the inherited view, activity and listener are read
        // here.
        initElements()
    }

    private fun initElements()
    {
        initDestinationGroup()
        initActivityTypeGroup()
        initLayoversGroup()
    }

    private fun initLayoversGroup()
    {
        layoversGroup = view?.findViewById(R.id.includeLayoversGroup)
        layoversLbl = view?.findViewById(R.id.includeLayoversLbl)
        layoversSwitch = view?.findViewById(R.id.includeLayoversSwitch)
        // The switch starts unchecked, but the listener is not told this; it only hears about the
        // switch on a click.
        layoversSwitch?.visibility = View.VISIBLE
        layoversSwitch?.isChecked = false
        // When this click listener runs, a CompoundButton has already toggled, so
        // handleOnSwitchClick reads the new state.
        layoversSwitch?.setOnClickListener { handleOnSwitchClick() }
    }

    /**
     * activity type chip clicked
     */
    override fun onActivityTypeChipClicked()
    {
        //do nothing
    }

    /**
     * destination chip clicked
     */
    override fun onDestinationChipClicked()
    {
        //do nothing
    }

    private fun initActivityTypeGroup()
    {
        fNumberContainer = view?.findViewById(R.id.fNumberContainer)
        flightNumberET = view?.findViewById(R.id.flightNumberET)
        activityTypeChip = view?.findViewById(R.id.actTypeChip)
        bottomSheetDialog = createDialogBottomSheet()
        activityTypeChip?.setOnClickListener { onActivityTypeChipClicked() }
        activityTypeChip?.setOnCloseIconClickListener { onActivityTypeChipCloseClicked() }
        setInitialStateOfActivityTypeGroup()
        addActTypeLbl = view?.findViewById(R.id.addActTypeLabel)
        addActTypeLbl?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener
        {
            override fun onSingleClick(v: View)
            {
                onAddActivityTypeLabelClicked()
            }
        }))
    }

    private fun initDestinationGroup()
    {
        destinationGroup = view?.findViewById(R.id.destinationGroup)
        destinationChip = view?.findViewById(R.id.destinationChip)
        destinationTextInputLayout = view?.findViewById(R.id.textContainer)
        destinationEditText = view?.findViewById(R.id.etValue)
        destinationEditText?.showSoftInputOnFocus = true

        // Losing focus commits whatever the field holds; an emptied field therefore clears the
        // destination.
        destinationEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
            {
                onDestinationActionDoneClicked(destinationEditText?.text)
            }
        }

        listener?.let { listener ->
            destinationEditText?.setListener(listener.getBackButtonCLickedListener())
        }

        destinationEditText?.setOnEditorActionListener { v, actionId, _ ->
            when (actionId)
            {
                // Done is consumed by returning true; any other IME action returns false so
                // default handling still runs.
                EditorInfo.IME_ACTION_DONE ->
                {
                    onDestinationActionDoneClicked(v.text)
                    true
                }
                else -> false
            }

        }

        destinationChip?.isCloseIconVisible = false
        destinationChip?.visibility = View.VISIBLE
        destinationChip?.isClickable = false
        destinationChip?.isCheckable = false
        destinationChip?.setOnClickListener { onDestinationChipClicked() }

        destinationChip?.setOnCloseIconClickListener { onDestinationChipCloseClicked() }

        // At rest the input is INVISIBLE, so it keeps its layout space, and the chip is GONE,
        // which leaves only the add label showing.
        destinationTextInputLayout?.visibility = View.INVISIBLE
        destinationChip?.visibility = View.GONE
        addDestinationLbl = view?.findViewById(R.id.addDestinationLabel)
        addDestinationLbl?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener
        {
            override fun onSingleClick(v: View)
            {
                onAddDestinationLabelClicked()
            }
        }))
    }

    fun handleOnSwitchClick()
    {
        // This forwards a nullable Boolean, which is null when the switch was not found.
        listener?.setIncludeLayovers(layoversSwitch?.isChecked)
    }

    fun onDestinationChipCloseClicked()
    {
        // A null sequence takes the empty branch, which resets the chip and sends a null
        // destination.
        onDestinationActionDoneClicked(null)
    }

    fun onAddDestinationLabelClicked()
    {
        destinationChip?.visibility = View.GONE
        addDestinationLbl?.visibility = View.GONE

        val data = destinationChip?.text.toString()

        // The input is prefilled only when the chip holds a real value and not the placeholder
        // label (literal or localized); a chip reading "lhr" prefills "lhr", while a placeholder
        // chip leaves the input empty.
        if (!data.isNullOrEmpty() && data != "Destination" && data != activity?.getString(R.string.general_label_destination))
        {
            destinationEditText?.setText(destinationChip?.text)
        }
        else
        {
            destinationEditText?.setText("")
        }

        destinationTextInputLayout?.visibility = View.VISIBLE
        destinationTextInputLayout?.requestFocus()
        // Focus goes to the layout and the keyboard is shown so the user can type right away.
        listener?.showKeyboard()
    }

    override fun onDestinationActionDoneClicked(sequence: CharSequence?, hideKeyboard: Boolean)
    {
        if (sequence != null && sequence.isNotEmpty())
        {
            // Uppercased with the root locale, so "abc" is shown on the chip and passed to the
            // listener as "ABC".
            val value = sequence.toString().uppercase(Locale.ROOT)

            // The chip, the close icon and the listener all get the same uppercased value.
            destinationChip?.text = value
            destinationChip?.isCloseIconVisible = true
            listener?.setDestination(value)
            destinationChip?.visibility = View.VISIBLE
            addDestinationLbl?.text = activity?.getString(R.string.general_label_add_destination)
            destinationChip?.isChipIconVisible = true

        }
        else
        {
            // The placeholder label goes back on the chip, which is the text
            // onAddDestinationLabelClicked checks for.
            destinationChip?.text = activity?.getString(R.string.general_label_destination)
            destinationChip?.isCloseIconVisible = false
            destinationChip?.visibility = View.GONE
            destinationChip?.isChipIconVisible = false
            addDestinationLbl?.text = activity?.getString(R.string.general_label_add_destination)
            listener?.setDestination(null)
        }

        addDestinationLbl?.visibility = View.VISIBLE
        destinationTextInputLayout?.visibility = View.INVISIBLE
        // The input is cleared after every commit, so reopening it depends on the chip text for
        // its prefill.
        destinationEditText?.setText("")

        if (hideKeyboard)
        {
            listener?.hideKeyboard()
        }
    }

    /**
     * Closing the chip resets the group and sends null for both activity type and flight number.
     */
    fun onActivityTypeChipCloseClicked()
    {
        setInitialStateOfActivityTypeGroup()
        listener?.setActivityType(null)
        listener?.setFlightNumber(null)
    }

    fun onAddActivityTypeLabelClicked()
    {
        bottomSheetDialog?.show()
    }

    override fun onFlightNumberActionDoneClicked(sequence: CharSequence?, hideKeyboard: Boolean)
    {
        if (sequence != null && sequence.isNotEmpty())
        {
            // The chosen state is first set with "Flight" so the chip gets the flight icon, and
            // the next line swaps the text for the number.
            setChosenStateOfActivityTypeGroup("Flight")
            // Here the uppercasing uses the default locale, while the destination uses the root
            // locale. For "ab12" the chip shows "AB12".
            activityTypeChip?.text = sequence.toString().uppercase(Locale.getDefault())
            bottomSheetDialog?.hide()
            // The listener gets the raw text, so "ab12" is sent as typed, not uppercased.
            listener?.setFlightNumber(sequence.toString())
        }
        else
        {
            //User did not enter a flight number
            setInitialStateOfActivityTypeGroup()
        }

        if (hideKeyboard)
        {
            listener?.hideKeyboard()
        }
    }

    /**
     * Hides the chip and the flight number container and resets the add label's text, so only the
     * add label is visible.
     */
    override fun setInitialStateOfActivityTypeGroup()
    {
        activityTypeChip?.isCloseIconVisible = false
        activityTypeChip?.text = activity?.getString(R.string.general_label_activity_type)
        activityTypeChip?.visibility = View.GONE
        activityTypeChip?.isChipIconVisible = false
        addActTypeLbl?.text = activity?.getString(R.string.general_label_add_activity_type)
        addActTypeLbl?.visibility = View.VISIBLE
        fNumberContainer?.visibility = View.INVISIBLE
    }

    override fun setChosenStateOfActivityTypeGroup(text: String)
    {
        // Clearing the flight field and hiding its container means a later choice starts with an
        // empty entry.
        flightNumberET?.setText("")
        fNumberContainer?.visibility = View.INVISIBLE
        activityTypeChip?.text = text
        activityTypeChip?.isCloseIconVisible = true
        // The chip icon is chosen by UiUtil from the chip text, such as "Flight".
        activityTypeChip?.let { UiUtil.setCorrespondingActTypeIcon(text, activity as Context, it) }
        activityTypeChip?.isChipIconVisible = true
        activityTypeChip?.visibility = View.VISIBLE
        // When a type is chosen, the label changes from "add" to "change" and stays visible.
        addActTypeLbl?.text = activity?.getString(R.string.general_label_change_activity_type)
        addActTypeLbl?.visibility = View.VISIBLE
    }
}
