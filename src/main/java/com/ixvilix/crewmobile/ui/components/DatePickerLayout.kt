/*
 * Turns a layout and its text view into a date field that opens a themed date picker dialog. The
 * layout id decides the role: fromDateField and toDateField report as a from/to pair through
 * dateFieldClicked and dateSelected, and any other id reports through the single-date callbacks.
 * Taps always reach the listener first. The dialog opens only when isEnabled is true, with its
 * bounds taken from blockFutureDates, minDate and maxDate. Choosing a date, or calling setDate or
 * clear, updates myCalendar, notifies the listener and rewrites the text.
 */
package com.ixvilix.crewmobile.ui.components

import android.app.Activity
import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds

class DatePickerLayout(
    private val mContext: Activity,
    private val root: ConstraintLayout,
    private val tv: SparkFontTextView,
    private val clickListener: DateFieldClickedListener
) : SingleClickListener.OnSingleClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Source of the dialog's initial date; setDate(Calendar) can replace it with the caller's own
     * instance.
     */
    private var myCalendar = Calendar.getInstance()
    /**
     * Epoch milliseconds passed straight to the DatePicker bounds.
     */
    var maxDate: Long? = null
    var minDate: Long? = null
    var isEnabled = true
    /**
     * While false, the dialog's earliest selectable date is set to today, unless minDate replaces
     * it.
     */
    var blockFutureDates = false

    init {
        root.setOnClickListener(SingleClickListener(this))
    }

    override fun onSingleClick(view: View?) {
        // When disabled, the tap is still reported with editable set to false, and no dialog
        // opens.
        if (!isEnabled) {
            if (root.id == R.id.fromDateField || root.id == R.id.toDateField) {
                clickListener.dateFieldClicked(
                    root.id == R.id.fromDateField,
                    false
                )
            } else {
                clickListener.singleDateFieldClicked()
            }
            return
        }

        if (root.id == R.id.fromDateField || root.id == R.id.toDateField) {
            clickListener.dateFieldClicked(
                root.id == R.id.fromDateField,
                true
            )
        } else {
            clickListener.singleDateFieldClicked()
        }

        val dpd = DatePickerDialog(mContext, R.style.Theme_CrewAccessAppTheme_DayNight_DatePicker,
            this,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // Sets the lower bound to one second before today's midnight, so today stays selectable.
        // For example, a midnight of 1,000,000 ms gives a bound of 999,000.
        if (!this.blockFutureDates) {
            dpd.datePicker.minDate =
                DataUtil.getDateWithoutTimePortion(Date(System.currentTimeMillis())).time - 1000
        }

        if (minDate != null) {
            // Runs after the today bound, so a set minDate overrides it.
            dpd.datePicker.minDate = minDate!!
        }

        // maxDate applies only when it is later than minDate, or when minDate is not set.
        if (maxDate != null && (minDate == null || maxDate!!.milliseconds > minDate!!.milliseconds)) {
            // For example, with minDate 5000 and maxDate 3000 this line is skipped and the picker
            // has no upper bound.
            dpd.datePicker.maxDate = maxDate!!
        }


        dpd.show()

        // Buttons are only available once the dialog is shown.
        dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(mContext, R.color.mainBodyText))
        dpd.getButton(DatePickerDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(mContext, R.color.mainBodyText))
    }

    /**
     * i is the year, i1 the zero-based month and i2 the day of month. The time of day in
     * myCalendar is kept.
     */
    override fun onDateSet(datePicker: DatePicker, i: Int, i1: Int, i2: Int) {
        myCalendar[Calendar.YEAR] = i
        myCalendar[Calendar.MONTH] = i1
        myCalendar[Calendar.DAY_OF_MONTH] = i2
        updateLabel()
    }

    /**
     * Keeps a reference to the given Calendar, so later picks change the caller's object too. The
     * listener is notified right away.
     */
    fun setDate(calendar: Calendar) {
        myCalendar = calendar
        updateLabel()
    }

    /**
     * Changes the existing Calendar in place instead of replacing it, then notifies the listener
     * and updates the label.
     */
    fun setDate(time: Long) {
        myCalendar.time = Date(time)
        updateLabel()
    }

    /**
     * The calendar is not reset. updateLabel still reports the current date to the listener, and
     * then the text is overwritten with the placeholder string.
     */
    fun clear() {
        updateLabel()
        tv.text =
            mContext.getString(R.string.calendar_export_yyyy_mm_dd_template)

    }

    /**
     * Sends the date to the pair or single callback based on the layout id, then shows it in the
     * text view as a formatted date.
     */
    private fun updateLabel() {
        val fromDate = root.id == R.id.fromDateField

        if (root.id == R.id.fromDateField || root.id == R.id.toDateField) {
            clickListener.dateSelected(
                myCalendar.time,
                fromDate
            )
        } else {
            clickListener.singleDateSelected(
                myCalendar.time
            )
        }
        tv.text = DataUtil.getDateStringWithDateMonthYear(myCalendar.time)
    }
}
