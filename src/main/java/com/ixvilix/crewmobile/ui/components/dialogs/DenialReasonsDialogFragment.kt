/*
 * Shows violation or rejection reasons as HTML in a transparent full-screen DialogFragment. The
 * header and the visibility of the counter depend on forDenied. Constructor values go into the
 * arguments bundle and are read back through getters, so they survive recreation. Tapping the
 * close icon or the surrounding overlay dismisses the fragment, and taps on the popup itself are
 * absorbed.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Defaults on every parameter give the no-argument constructor the system needs when it recreates
 * the fragment.
 */
class DenialReasonsDialogFragment(
    violations: String = "",
    violationsCount: Int = 0,
    forDenied: Boolean = false,
) : DialogFragment() {
    companion object {
        private var TAG: String = "FullScreenDialog"
    }

    // The values travel in the arguments, which the system hands back when it recreates the
    // dialog through the no-argument constructor (rotation, process restore).
    init {
        arguments = bundleOf("violations" to violations, "violationsCount" to violationsCount, "forDenied" to forDenied)
    }
    /**
     * Each access reads the bundle again. requireArguments cannot fail here because init always
     * sets the arguments.
     */
    private val violations get() = requireArguments().getString("violations", "")
    private val violationsCount get() = requireArguments().getInt("violationsCount")
    private val forDenied get() = requireArguments().getBoolean("forDenied")

    private var overlay:  RelativeLayout? = null
    private var header:  SparkFontTextView? = null
    private var closeIcon: SparkFontTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val pageView = inflater.inflate(R.layout.dialog_denial_reasons, container, false)

        overlay = pageView.findViewById(R.id.screenOverlay)
        closeIcon = pageView.findViewById(R.id.closeIcon)
        header = pageView.findViewById(R.id.deniedViolationsHeader)
        // When forDenied is false the counter is hidden. It is still filled in below, but it does
        // not show.
        if (forDenied) {
            header?.text = getString(R.string.leaves_request_denied)
        } else {
            header?.text = getString(R.string.leaves_reject_reason)
            pageView.findViewById<SparkFontTextView>(R.id.violationsCounter).visibility = View.GONE
        }

        pageView.findViewById<TextView>(R.id.violations)?.let {
            it.text = UiUtil.fromHtml(violations)
        }

        pageView.findViewById<SparkFontTextView>(R.id.violationsCounter)?.let {
            // For example, a violationsCount of 3 shows "Violations: 3".
            it.text = "Violations: $violationsCount"
        }

        closeIcon?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@DenialReasonsDialogFragment.dismiss()
                }
            })
        )

        overlay?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@DenialReasonsDialogFragment.dismiss()
                }
            })
        )

        // Swallows taps on the popup so they don't reach the dismissing overlay
        pageView.findViewById<ConstraintLayout>(R.id.eventOptionsPopup)?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {}
            })
        )

        return pageView
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart. Stretching it to MATCH_PARENT both ways lets the overlay
        // cover the whole screen, so a tap outside the popup dismisses.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
