/*
 * Shows a full-screen dialog that lists the rule violations blocking a pairing add, swap or drop.
 * The constructor values are stored in the arguments bundle and read back by getters on every
 * access, so a recreated fragment shows the same data. onCreateView inflates the layout and picks
 * the header from forSwaps. It also renders the violations text as HTML and sets the close icon
 * and overlay to dismiss. onStart then stretches the window to fill the screen.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The defaults let the fragment be built with no arguments, and a null forSwaps stands for the add
 * case.
 */
class OpenTimeViolationsDialogFragment(violations: String = "", violationsCount: Int = 0, forSwaps: Boolean? = null) : DialogFragment() {

    // The values travel in the arguments, which the system hands back when it recreates the
    // dialog through the no-argument constructor (rotation, process restore).
    init {
        arguments = bundleOf("violations" to violations, "violationsCount" to violationsCount, "forSwaps" to forSwaps)
    }
    /**
     * requireArguments throws if there is no bundle. If the key is absent or null, getString
     * returns "".
     */
    private val violations get() = requireArguments().getString("violations", "")
    /**
     * Returns 0 when the key is absent.
     */
    private val violationsCount get() = requireArguments().getInt("violationsCount")
    /**
     * Read with untyped get and a cast because the stored value can be null. An absent key also
     * gives null, which selects the add header.
     */
    private val forSwaps get() = requireArguments().get("forSwaps") as Boolean?

    private var overlay:RelativeLayout?  = null
    private var closeIcon:SparkFontTextView?  = null
    private var header:SparkFontTextView?  = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title-less style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog attaches the view itself.
        val rootView = inflater.inflate(R.layout.dialog_denial_reasons, container, false)

        overlay = rootView.findViewById(R.id.screenOverlay)
        closeIcon = rootView.findViewById(R.id.closeIcon)
        header = rootView.findViewById(R.id.deniedViolationsHeader)

        // The mapping is null to "Add", true to "Swap" and false to "Drop", each followed by "
        // forbidden".
        if (forSwaps == null) {
            header?.setText("Add Pairing" + " forbidden")
        } else if (forSwaps == true) {
            header?.setText("Swap Pairing" + " forbidden")
        } else {
            header?.setText("Drop Pairing" + " forbidden")
        }

        // The violations string is parsed as HTML in legacy mode, so any tags in it format the
        // text instead of showing as literal text.
        rootView.findViewById<TextView>(R.id.violations)?.setText(fromHtml(violations))
        // The count is shown exactly as passed in and is not derived from the violations text; for
        // example, 3 gives "Violations: 3".
        rootView.findViewById<SparkFontTextView>(R.id.violationsCounter)?.setText("Violations: " + violationsCount)

        closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        }))

        overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        }))

        // Even an empty handler makes the popup clickable, so taps on it are consumed there and
        // never reach the dismissing overlay.
        rootView.findViewById<ConstraintLayout>(R.id.eventOptionsPopup)?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Don't dismiss the layer when clicked on popup
            }
        }))
        return rootView
    }

    private fun fromHtml(html: String): Spanned {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * This runs after super.onStart(), when the dialog window exists. MATCH_PARENT in both
     * directions lets the overlay cover the whole screen. The null check covers a fragment with no
     * dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var TAG = "FullScreenDialog"
    }
}
