package com.ixvilix.crewmobile.mvvm.bindings

import android.widget.Spinner
import androidx.databinding.InverseBindingListener

/**
 * Binding adapters for the off-day request form's reason spinner.
 */
fun setReasons(spinner: Spinner, reasons: Array<String>?, selectedReason: String?, listener: InverseBindingListener?) =
    bindSpinnerItems(spinner, reasons, selectedReason, listener)

fun getSelectedReason(spinner: Spinner): String? = spinner.selectedItem as String?
