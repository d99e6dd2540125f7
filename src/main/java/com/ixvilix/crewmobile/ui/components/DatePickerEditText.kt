/*
 * Attaches a date picker dialog to a plain EditText. A tap, filtered by SingleClickListener, opens
 * the dialog with the last chosen date already set. Confirming the dialog writes the date into a
 * shared Calendar and then formats it into the field.
 */
package com.ixvilix.crewmobile.ui.components

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Calendar

class DatePickerEditText(
    private val mContext: Context,
    private val mEditText: EditText,
) : SingleClickListener.OnSingleClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Holds the chosen date; it starts at the current date and time, and the time of day is never
     * changed.
     */
    private val myCalendar = Calendar.getInstance()

    init {
        mEditText.setOnClickListener(SingleClickListener(this))
    }

    /**
     * The dialog opens on the year, month and day held in myCalendar.
     */
    override fun onSingleClick(view: View?) {
        val dpd = DatePickerDialog(mContext, R.style.Theme_CrewAccessAppTheme_DayNight_DatePicker,
            this,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Dialog buttons only exist after show(), so recolouring them has to come after this call.
        dpd.show()
        dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(mContext, R.color.mainBodyText))
        dpd.getButton(DatePickerDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(mContext, R.color.mainBodyText))
    }

    /**
     * i is the year, i1 the zero-based month and i2 the day. For example, 2024, 0 and 15 is
     * January 15.
     */
    override fun onDateSet(datePicker: DatePicker, i: Int, i1: Int, i2: Int) {
        myCalendar[Calendar.YEAR] = i
        myCalendar[Calendar.MONTH] = i1
        myCalendar[Calendar.DAY_OF_MONTH] = i2
        updateLabel()
    }

    private fun updateLabel() {
        mEditText.setText(DataUtil.getDateStringWithDateMonthYear(myCalendar.time))
    }
}
