/*
 * Manages the duty-swap selection views on the schedule screen: the date labels, the staff-number
 * autocomplete field and the confirm action. The text of the startDate and endDate views is the
 * only selection state; whether each is empty decides which branch every method takes. Calendar
 * callbacks go to the presenter, and the setFirstDateOfDutySwap and setSecondDateOfDutySwap
 * methods write the dates back into the views. When a required field is empty, CAAnimationUtils
 * animations are played on that field. Once a crew member is chosen, showInfoAboutChosenCrew packs
 * the selection into a Bundle and opens the confirmation screen.
 */
package com.ixvilix.crewmobile.ui.components.controllers.schedule

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.ui.components.AutopopulateTextViewResizable
import com.ixvilix.crewmobile.ui.components.adapters.StaffNumbersAdapter
import com.ixvilix.crewmobile.ui.components.fragments.schedule.IScheduleFragment
import com.ixvilix.crewmobile.ui.components.fragments.schedule.ScheduleNewFragment
import com.ixvilix.crewmobile.ui.components.fragments.schedule.ScheduleNewFragment.ClickableView
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Keeps no selection data of its own; it reads and writes the injected views and forwards user
 * actions to the presenter.
 */
class DSViewsController(
    private val staffIdEditText: AutopopulateTextViewResizable,
    private val changeStartDateLabel: SparkFontTextView,
    private val selectedDateIndicator: SparkFontTextView,
    private val scheduleFragment: IScheduleFragment,
    private val schedulePresenter: ScheduleFragmentContract.Presenter,
    private val startDate: SparkFontTextView,
    private val endDate: SparkFontTextView
) {
    /**
     * A single helper is shared by every animation call in this class.
     */
    private var animUtils =
        CAAnimationUtils()

    /**
     * Sends the typed staff number to the presenter only when the staff field and both dates are
     * non-empty. Otherwise the BUTTON cases choose which fields to animate.
     */
    fun confirmIndividualSwap() {
        //only if staffNumber, startDate and end date have a value; if not run animation on missing field; if at least one is missing button click won't be allowed.
        if (staffIdEditText.text.isNotEmpty() && startDate.text.isNotEmpty() && endDate.text.isNotEmpty()) {
            // The keyboard is hidden before the presenter starts the swap request.
            scheduleFragment.hideKeyBoard()
            schedulePresenter.handleConfirmIndividualSwap(staffIdEditText.text.toString())

        } else {
            runNeededAnimation(ScheduleNewFragment.ClickableView.BUTTON)
            // This animates the staff field whichever BUTTON case matched. For example, with a
            // start date, no end date and staff "1234", BUTTON animates endDate and this line then
            // animates the staff field.
            animUtils.runAnimation(staffIdEditText)
        }

    }

    /**
     * Adjusts the footer for the keyboard only when a full date range exists; otherwise it points
     * the user at the missing dates.
     */
    fun adjustViewBeforeShowingKeyBoard() {
        //if start date and end date have a value; if not run animation on missing field.
        if (startDate.text.isNotEmpty() && endDate.text.isNotEmpty()) {
            scheduleFragment.adjustFooterMarginWhenKeyboardIsOpen()
        } else {
            runNeededAnimation(ScheduleNewFragment.ClickableView.EDIT_TEXT)
        }
    }

    /**
     * Each branch sends CELL, and runNeededAnimation checks the same conditions again on the UI
     * thread. The only unhandled case is an empty start with a filled end, which does nothing.
     */
    fun clickOnInvalidDate() {
        if (startDate.text.isNotEmpty() && endDate.text.isEmpty()) {
            runNeededAnimation(ScheduleNewFragment.ClickableView.CELL)
        } else if (startDate.text.isEmpty() && endDate.text.isEmpty()) {
            runNeededAnimation(ScheduleNewFragment.ClickableView.CELL)
        } else if (startDate.text.isNotEmpty() && endDate.text.isNotEmpty()) { //when both were already selected
            runNeededAnimation(ScheduleNewFragment.ClickableView.CELL)
        }
    }

    /**
     * Emptying both date texts makes every later check treat the range as unselected. Turning off
     * showSoftInputOnFocus stops the staff field from opening the keyboard until a range is chosen
     * again.
     */
    fun clearSelections() {
        ThreadUtils.runOnUiThread {
            changeStartDateLabel.visibility = View.INVISIBLE
            startDate.text = ""
            endDate.text = ""
            scheduleFragment.hideKeyBoard()
            staffIdEditText.showSoftInputOnFocus = false
        }
    }

    /**
     * The presenter gets the pair on the calling thread before the posted UI update, which
     * re-enables the keyboard for the staff field.
     */
    fun onDaysSelected(selectedDays: Pair<Day, Day>) {
        schedulePresenter.handleDaysSettingForDutySwap(selectedDays)
        ThreadUtils.runOnUiThread {
            changeStartDateLabel.visibility = View.VISIBLE
            staffIdEditText.showSoftInputOnFocus = true
        }
    }

    /**
     * Unlike onDaysSelected, these view changes run on the calling thread. The keyboard stays off
     * because only one day is chosen.
     */
    fun onDaySelected(day: Day) {
        changeStartDateLabel.visibility = View.VISIBLE
        schedulePresenter.onDaySelected(day)
        staffIdEditText.showSoftInputOnFocus = false
    }

    fun onLongClick(day: Day) {
        schedulePresenter.onLongClick(day)
    }
    /**
     * Clearing endDate first means that choosing a new start discards any earlier range.
     */
    fun setFirstDateOfDutySwap(day: Day, context: Context) {

        ThreadUtils.runOnUiThread {
            endDate.text = ""
            startDate.text =
                DataUtil.getDateStringWithDateMonthYear(day.getCalendar().time)
            // The summary resets to zero by filling the format with "0", "" and "0".
            scheduleFragment.setAdditionalInfoText(
                java.lang.String.format(
                    context.getString(R.string.duty_swap_amount_swap_days_and_layovers),
                    "0",
                    "",
                    "0"
                )
            )
            scheduleFragment.setDSStartDate(day.getCalendar().time)
        }
    }

    /**
     * The end date label and the fragment's end date are set in one posted block; additional info
     * is then requested from the presenter.
     */
    fun setSecondDateOfDutySwap(day: Day) {
        ThreadUtils.runOnUiThread {
            endDate.text =
                DataUtil.getDateStringWithDateMonthYear(day.getCalendar().time)
            scheduleFragment.setDSEndDate(day.getCalendar().time)
        }
        schedulePresenter.getAdditionalInfo()
    }

    /**
     * Resets the staff field, its autocomplete selection and the banner, but leaves the date
     * labels unchanged.
     */
    fun clearSelectedDate(context: Context) {
        staffIdEditText.text?.clear()
        staffIdEditText.clearListSelection()
        scheduleFragment.setTextForFLightDetailsBanner(context.getString(R.string.duty_swap_choose_date_from_calendar))
        selectedDateIndicator.isEnabled = false
    }

    fun initiateStaffNumbersForAutopopulate() {
        // The !! below throws if the presenter returns null.
        val staffNumbersForAutopopulate = schedulePresenter.getStaffNumbersForAutopopulate()
        staffIdEditText.setAdapter(
            StaffNumbersAdapter(
                scheduleFragment.getViewActivity(),
                android.R.layout.simple_list_item_1,
                staffNumbersForAutopopulate!!
            )
        )
        // Suggestions appear only after at least two characters are typed.
        staffIdEditText.threshold = 2
        staffIdEditText.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, _, position, _ ->
                val staffNumber = adapterView.getItemAtPosition(position)
                // The raw adapter item is passed on without a cast.
                scheduleFragment.handleStaffNumberSelected(staffNumber)
            }
        staffIdEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

                // Reads the view's current text rather than charSequence: the permanent hint is
                // shown while the field has any text and removed (GONE) when it is empty.
                if (staffIdEditText.text.toString().isNotEmpty())
                    scheduleFragment.setPermanentHintVisibility(View.VISIBLE)
                else
                    scheduleFragment.setPermanentHintVisibility(View.GONE)

            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Progress and keyboard are hidden at once; the bundle is built and navigation starts 500 ms
     * later on the main looper.
     */
    fun showInfoAboutChosenCrew(
        dutySwapCrewInfo: DutySwapCrewInfo,
        dutySwapLegalDisclaimer: String?
    ) {
        scheduleFragment.hideDutySwapProgress()
        scheduleFragment.hideKeyBoard()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val bundle = Bundle()
                bundle.putParcelable("CREW_INFO", dutySwapCrewInfo)
                // Dates are stored as epoch milliseconds, and each key is left out when the
                // fragment has no date.
                scheduleFragment.startDutySwapDate()?.let {
                    bundle.putLong("START_DATE", it.time)
                }

                scheduleFragment.endDutySwapDate()?.let {
                    bundle.putLong("END_DATE", it.time)
                }
                bundle.putString(
                    "EXTRAS_ADDITIONAL_INFO",
                    scheduleFragment.getDSSummary()
                )
                // The disclaimer key is added only when a disclaimer was given, so the receiver
                // can tell absence from an empty value.
                if (dutySwapLegalDisclaimer != null) {
                    bundle.putString(
                        "EXTRAS_LEGAL_DISCLAIMER",
                        dutySwapLegalDisclaimer
                    )
                }
                NavigationUtils.navigateToDutySwapConfirmationActivity(
                    scheduleFragment.getViewActivity(), bundle
                )
            }, 500)
    }

    /**
     * All checks run inside the posted block, so they see the text as it is when the block
     * executes, not when the call was made.
     */
    private fun runNeededAnimation(clickedView: ClickableView) {
        ThreadUtils.runOnUiThread {
            when (clickedView) {
                // Calendar tap: animate the missing dates. With both dates set, animate the staff
                // field and the change-start label to point at the next step.
                ClickableView.CELL -> {
                    if (startDate.text.isNotEmpty() && endDate.text.isEmpty()) {
                        animUtils.runAnimation(endDate, true)
                    } else if (startDate.text.isEmpty() && endDate.text.isEmpty()) {
                        animUtils.runAnimation(startDate, true)
                        animUtils.runAnimation(endDate, true)
                    } else if (startDate.text.isNotEmpty() && endDate.text.isNotEmpty()) { //when both were already selected
                        animUtils.runAnimation(staffIdEditText)
                        animUtils.runAnimation(changeStartDateLabel)
                    }
                }
                // Staff-field tap: only missing dates are animated; with both set, nothing
                // happens.
                ClickableView.EDIT_TEXT -> {
                    if (startDate.text.isNotEmpty() && endDate.text.isEmpty()) {
                        animUtils.runAnimation(endDate, true)
                    } else if (startDate.text.isEmpty() && endDate.text.isEmpty()) {
                        animUtils.runAnimation(startDate, true)
                        animUtils.runAnimation(endDate, true)
                    }
                }
                // Confirm tap, traced: start set, end empty, staff empty animates endDate and the
                // staff field. Start set, end set, staff empty animates the staff field and the
                // label. Start set, end empty, staff filled animates endDate only. Start empty
                // with end set matches no case.
                ClickableView.BUTTON -> {
                    if (startDate.text.isNotEmpty() && endDate.text.isEmpty() && staffIdEditText.text != null && staffIdEditText.text.isEmpty()) {
                        animUtils.runAnimation(endDate, true)
                        animUtils.runAnimation(staffIdEditText)

                    } else if (startDate.text.isEmpty() && endDate.text.isEmpty()) {
                        animUtils.runAnimation(startDate, true)
                        animUtils.runAnimation(endDate, true)
                        animUtils.runAnimation(staffIdEditText)

                    } else if (startDate.text.isNotEmpty() && endDate.text.isNotEmpty() && staffIdEditText.text != null && staffIdEditText.text.isEmpty()) {
                        animUtils.runAnimation(staffIdEditText)
                        animUtils.runAnimation(changeStartDateLabel)

                    } else if (startDate.text.isNotEmpty() && endDate.text.isEmpty() && staffIdEditText.text != null && staffIdEditText.text.isNotEmpty()) {
                        animUtils.runAnimation(endDate, true)

                    }
                }
            }
        }
    }

}
