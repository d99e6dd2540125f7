package com.ixvilix.crewmobile.mvvm.bindings

import android.R
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.databinding.InverseBindingListener

/**
 * Binding adapters for the calendar settings' start-day spinner: the view model's days fill the
 * spinner, its start day is selected, and a user's choice flows back through the listener.
 */
fun setDays(spinner: Spinner, days: Array<String>?, selectedDay: String?, listener: InverseBindingListener?) =
    bindSpinnerItems(spinner, days, selectedDay, listener)

fun getSelectedDay(spinner: Spinner): String? = spinner.selectedItem as String?

/**
 * Fills the spinner (only when the items changed, so a selection isn't reset on every rebind),
 * selects [selected], and calls [listener] when the user picks another item.
 */
internal fun bindSpinnerItems(spinner: Spinner, items: Array<String>?, selected: String?, listener: InverseBindingListener?) {
    val current = (0 until (spinner.adapter?.count ?: 0)).map { spinner.adapter.getItem(it) }
    if (items != null && current != items.toList()) {
        spinner.adapter = ArrayAdapter(spinner.context, R.layout.simple_spinner_dropdown_item, items)
    }
    val position = items?.indexOf(selected) ?: -1
    if (position >= 0 && position != spinner.selectedItemPosition) {
        spinner.setSelection(position)
    }
    spinner.onItemSelectedListener = if (listener == null) null else object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = listener.onChange()
        override fun onNothingSelected(parent: AdapterView<*>?) = listener.onChange()
    }
}
