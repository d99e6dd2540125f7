/*
 * Lets the user pick a sub-range of an existing leave on a calendar so the leave can be split.
 * onCreate builds the views, passes intent extras to LeaveSplitViewModel and observes its
 * LiveData; when daysForInitiatingOfCalendar emits, setCalendar builds the calendar, scrolls it,
 * and restores any previously split dates after short delays. The calendar reports back through
 * DaySelectedListenerForOuterActions. onDaySelected records a start day, and onDaysSelected passes
 * the range to the view model and enables the split button. Pressing that button calls
 * sendDataToExchangeActivity and closes the screen, and onDestroy clears the view model data and
 * the calendar.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ixvilix.crewmobile.crewaccesscalendar.CrewAccessCalendarFactory
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.databinding.ActivitySplitLeaveBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSplitViewModel
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class LeaveSplitActivity: BaseActivity(), ActivityHeaderInterface, NetworkErrorClickable, DaySelectedListenerForOuterActions {

    private var binding: ActivitySplitLeaveBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null

    private val viewModel: LeaveSplitViewModel by viewModel()

    private var calendar: ICrewAccessCalendar? = null
    private var dateStr: String? = null

    /**
     * Overwritten in initUI from EXTRA_LEAVE_USE_POINTS, which also falls back to true, and then
     * passed to the calendar's initialisation.
     */
    private var usePoints: Boolean? = true

    /**
     * Set only when EXTRA_SPLITTED_DAYS is present; setCalendar reselects its first and last
     * entries to restore an earlier range.
     */
    private var splittedDates: ArrayList<Date>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initUI must run before the observers below, because they write into binding; with
        // binding still null, every ?. update would be dropped silently.
        initUI()

        // A missing extra means the split is not for a swap.
        viewModel.setForSwap(intent.getBooleanExtra("EXTRAS_IS_SPLIT_FOR_SWAP", false))
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(viewModel)

        // The dates arrive as strings and are converted to Date values by the view model.
        if (intent.hasExtra("EXTRA_SPLITTED_DAYS"))
            splittedDates = viewModel.reworkToDates(intent.getStringArrayListExtra("EXTRA_SPLITTED_DAYS"))

        viewModel.originalLeaveDates?.observe(this, { datesPair ->
            binding?.subHeader?.text = UiUtil.getDatesRangeInCorrectForm(this, datesPair.first, datesPair.second)
        })
        viewModel.daysTotal?.observe(this, { days ->
            binding?.daysTotal?.text = getString(R.string.general_label_of_placeholder, days)
        })
        viewModel.pointsTotal?.observe(this, { pointsTotal ->
            binding?.pointsTotal?.text = getString(R.string.general_label_of_placeholder, pointsTotal)
        })
        viewModel.daysUsed?.observe(this, { days ->
            binding?.daysUsed?.text = days
        })
        viewModel.pointsUsed?.observe(this, { points ->
            binding?.pointsUsed?.text = points
        })
        viewModel.pointsViewVisibility?.observe(this, { visibility ->
            binding?.pointsTotal?.visibility = visibility
            binding?.pointsUsed?.visibility = visibility
            binding?.pointsUsedLabel?.visibility = visibility
        })
        viewModel.daysForInitiatingOfCalendar?.observe(this, { datesPair ->
            setCalendar(datesPair)
        })
        viewModel.secondDayOfSplitLD?.observe(this, { secondDayOfSplit ->
            binding?.endDate?.text = DataUtil.getDateStringWithDateMonthYear(secondDayOfSplit.calendar.time)
        })

        // The leave request id is set only after every observer is registered; it becomes -1 when
        // the extra is absent.
        viewModel.setLeaveRequestId(intent.getIntExtra("EXTRAS_LEAVE_REQUEST_ID", -1))
    }

    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_split_leave)
        usePoints = intent.getBooleanExtra("EXTRA_LEAVE_USE_POINTS", true)

        headerBinding = binding?.headerSplitLeave
        headerBinding?.activityHeader = this
        headerBinding?.backArrow?.text = getString(R.string.close)

        errorBinding = binding?.errLayout

        headerBinding?.headerTitle?.text = getString(R.string.leaves_split_header_label)
        binding?.changeStartDateLabel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                handleChangeStartDateClick()
            }
        }))

        // The split button starts disabled and gray; only onDaysSelected enables it.
        binding?.splitButton?.setEnabled(false)
        binding?.splitButton?.background = ContextCompat.getDrawable(this, R.drawable.gray_buttonbg)
    }

    /**
     * Returns the screen to the state it has before any range is picked: the split button is
     * disabled again, calendar selections are cleared and both "used" counters show 0.
     */
    private fun handleChangeStartDateClick() {
        runOnUiThread {
            binding?.splitButton?.setEnabled(false)
            binding?.splitButton?.background = ContextCompat.getDrawable(this, R.drawable.gray_buttonbg)
        }
        calendar?.clearCalendarSelections()
        binding?.pointsUsed?.text = "0"
        binding?.daysUsed?.text = "0"
    }

    fun setCalendar(initDates: Pair<Date, Date>) {

        // Key for the first date of the range, used later to scroll the calendar to it.
        dateStr = DataUtil.createDateKey(initDates.first, false)
        val view = findViewById<View>(R.id.calendar)
        calendar = CrewAccessCalendarFactory.getCrewAccessCalendar(view, CrewAccessCalendarFactory.CrewAccessCalendarType.LEAVE_SPLIT_CALENDAR)

        // usePoints is passed through to the calendar.
        calendar?.initWithCalendarPrecision(initDates, usePoints)
        calendar?.setDaySelectedListener(this)
        // This calendar is given no month-fetch listener.
        calendar?.setFetchScheduleMonthListener(null)

        // The scroll and selection run 100 ms later on the main thread rather than inline; if
        // dateStr is null, nothing is scrolled or reset.
        Handler(Looper.getMainLooper()).postDelayed({
            dateStr?.let {
                calendar?.scrollToDate(it)

                // Start and end dates in the view model are reset before any restored selection is
                // applied.
                viewModel.resetStartDates()
                viewModel.resetEndDates()

                if (splittedDates != null) {

                    splittedDates?.let { dates ->
                        calendar?.selectDate(dates[0])
                        // The end date is selected 400 ms after the start date, so the calendar
                        // receives the start and the end as two separate selections in that order.
                        Handler(Looper.getMainLooper()).postDelayed({
                            calendar?.selectDate(dates.last()) }, 400)
                    }

                }

            }
        }, 100)
    }

    override fun backArrowClicked() {
        finish()
    }

    /**
     * Returns the same text that initUI puts in the header title.
     */
    override val header: String get() {
        return getString(R.string.leaves_split_header_label)
    }

    override fun cancelNetworkErrorPopup() {
        errorBinding?.root?.visibility = View.GONE
    }

    /**
     * Each call attaches a new click listener to the split button, replacing the previous one, so
     * only the latest range is sent.
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {

        viewModel.handleDaysSettingForLeave(selectedDays)
        runOnUiThread {
            binding?.splitButton?.setEnabled(true)
            binding?.splitButton?.background = ContextCompat.getDrawable(this, R.drawable.activebuttonbg)
            binding?.splitButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    viewModel.sendDataToExchangeActivity()
                    finish()
                }
            }))
        }
    }

    /**
     * A first day has been chosen: the start text is shown, any old end text is cleared, the
     * change label is revealed and the calendar is redrawn.
     */
    override fun onDaySelected(day: Day) {
        binding?.startDate?.text = DataUtil.getDateStringWithDateMonthYear(day.calendar.time)
        binding?.endDate?.text = ""
        binding?.changeStartDateLabel?.visibility = View.VISIBLE
        viewModel.setFirstDaySelected(day)
        calendar?.updateAll()
    }

    /**
     * Only the end dates are reset in the view model here, while both date texts are emptied and
     * the change label is hidden.
     */
    override fun clearSelections() {
        viewModel.resetEndDates()
        binding?.startDate?.text = ""
        binding?.endDate?.text = ""
        binding?.changeStartDateLabel?.visibility = View.INVISIBLE
        calendar?.updateAll()
    }

    /**
     * The view model chooses the text; a null or empty text shows nothing.
     */
    override fun clickOnInvalidDate(day: Day?) {
        showMessageForInvalidDate(viewModel.getMessageForInvalidDate(day))
    }

    override fun onLongClick(day: Day) {
    }

    private fun showMessageForInvalidDate(messageForInvalidDate: String?) {

        // Both null and empty messages are skipped, so no blank snackbar appears.
        if (messageForInvalidDate != null && messageForInvalidDate.isNotEmpty()) {
            val snackbar = Snackbar.make(findViewById(R.id.leaveCreateRoot), messageForInvalidDate, Snackbar.LENGTH_LONG)
            val view: View = snackbar.view
            val tv = view.findViewById(R.id.snackbar_text) as TextView
            // Allows up to five lines so that longer explanations are not cut off at the
            // snackbar's default line limit.
            tv.maxLines = 5
            snackbar.show()
        }
    }

    /**
     * Shows the error overlay with this activity as its click handler; cancelNetworkErrorPopup
     * hides it again.
     */
    override fun handleError(errorMessage: String, retryable: Boolean) {

        errorBinding?.networkErrorClickable = this
        errorBinding?.errormsg?.text = errorMessage
        errorBinding?.root?.visibility = View.VISIBLE
        errorBinding?.errorMessageLayout?.visibility = View.VISIBLE
    }

    /**
     * View model data and calendar selections are cleared before the calendar reference is
     * dropped, and only then is the base class destroyed.
     */
    override fun onDestroy() {
        viewModel.cleanData()
        calendar?.clearCalendarSelections()
        calendar = null
        super.onDestroy()
    }

}
