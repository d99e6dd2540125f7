/*
 * Shows a leave manager menu with one visible action, searching crew leaves, on a transparent
 * full-screen overlay, and reports a tap to a LeaveChangeOptionsListener. It reuses the two-row
 * layout of LeaveChangeDialogFragment. onCreateView sets the header, hides the first row, relabels
 * and recolours the second row and connects the clicks, and onStart widens the window to full
 * screen. Unlike that dialog it holds no leave, so the listener methods are called without one.
 * The listener arrives only through the constructor, which is why onCreate dismisses when it is
 * missing.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveChangeOptionsListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class LeaveOptionsDialogFragment(
    val optionsListener: LeaveChangeOptionsListener? = null
) : DialogFragment() {
    companion object {
        private var TAG = "FullScreenDialog"
    }

    private var overlay: RelativeLayout? = null
    private var closeIcon: SparkFontTextView? = null
    private var firstOption: ConstraintLayout? = null
    private var secondOptions: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, so it is set in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
        // The system recreates a dialog shown before (rotation, process restore) through the
        // no-argument constructor, without its listener: there is nobody to tell, so it closes.
        if (optionsListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Same layout as LeaveChangeDialogFragment, so the view ids below match the ones used
        // there.
        val view: View = inflater.inflate(R.layout.dialog_leave_change_choice, container, false)

        overlay = view.findViewById(R.id.screenOverlay)
        closeIcon = view.findViewById(R.id.closeIcon)
        firstOption = view.findViewById(R.id.firstOption)
        secondOptions = view.findViewById(R.id.secondOption)

        view?.findViewById<SparkFontTextView>(R.id.eventOptionsHeader)
            ?.setText(getString(R.string.leaves_leave_manager_options_header))

        // Only the crew leave search option is offered here
        firstOption?.visibility = View.GONE

        // The label and icon are separate text views inside the row, so each gets its own text and
        // both get the same subHeadlines tint.
        secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionLabel)
            ?.setText(getString(R.string.leaves_search_crew_leaves))
        secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionIcon)
            ?.setText(CrewMobileApplication.context.getString(R.string.user_search))
        secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionLabel)
            ?.setTextColor(
                ContextCompat.getColor(
                    CrewMobileApplication.context, R.color.subHeadlines
                )
            )
        secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionIcon)
            ?.setTextColor(
                ContextCompat.getColor(
                    CrewMobileApplication.context, R.color.subHeadlines
                )
            )

        // Reports firstOptionClicked without a leave and then closes.
        firstOption?.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                optionsListener?.firstOptionClicked()
                dismiss()
            }
        }))

        // A tap on the search row calls secondOptionClicked with no arguments and then closes;
        // with a null listener only the close happens.
        secondOptions?.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                optionsListener?.secondOptionClicked()
                dismiss()
            }
        }))

        // Closing by the icon or by tapping the overlay around the row does not notify the
        // listener.
        closeIcon?.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))

        overlay?.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))

        return view
    }

    override fun onStart() {
        super.onStart()

        // Sized in onStart, once the dialog window exists, so the overlay fills the screen and
        // catches taps around the row.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
