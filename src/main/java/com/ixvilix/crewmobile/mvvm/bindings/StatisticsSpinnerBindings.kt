/*
 * These adapters wrap the shared bindSpinnerItems, like the other spinner adapters.
 */
package com.ixvilix.crewmobile.mvvm.bindings

import android.widget.Spinner
import androidx.databinding.InverseBindingListener

/**
 * Binding adapters for the statistics screen's period spinner.
 */
fun setPeriods(spinner: Spinner, periods: Array<String>?, selectedPeriod: String?, listener: InverseBindingListener?) =
    bindSpinnerItems(spinner, periods, selectedPeriod, listener)

/**
 * This reads back the user's pick, or null when the spinner has no selection.
 */
fun getSelectedPeriod(spinner: Spinner): String? = spinner.selectedItem as String?
