/*
 * Offers two actions for one leave request on a transparent full-screen overlay and passes the
 * chosen action, with that leave, to a LeaveChangeOptionsListener. The leave, the listener and the
 * scheduled flag come in only through the constructor and are not put into the fragment arguments,
 * so onCreate closes a recreated instance that has no listener. onCreateView inflates the two-row
 * layout shared with LeaveOptionsDialogFragment, relabels it as accept and reject swap when
 * isForScheduled is false, and connects the option, close and overlay clicks. onStart then
 * stretches the window to fill the screen.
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
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveChangeOptionsListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * With isForScheduled left at false the rows are shown as accept and reject swap; true keeps the
 * labels, icons and colours the layout defines.
 */
class LeaveChangeDialogFragment(
    val leave: LeaveRequest? = null,
    val optionsListener: LeaveChangeOptionsListener? = null,
    private val isForScheduled: Boolean = false
) : DialogFragment() {
    companion object {
        private var TAG = "FullScreenDialog"
    }

    private var overlay: RelativeLayout? = null
    private var closeIcon: SparkFontTextView? = null
    /**
     * firstOption and secondOptions are the two tappable rows; each contains its own label and
     * icon text views, found by id inside that row.
     */
    private var firstOption: ConstraintLayout? = null
    private var secondOptions: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it runs here and not in
        // onCreateView.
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
        // Inflated with attachToRoot false because DialogFragment places the returned view into
        // the dialog itself.
        val view: View = inflater.inflate(R.layout.dialog_leave_change_choice, container, false)

        overlay = view.findViewById(R.id.screenOverlay)
        closeIcon = view.findViewById(R.id.closeIcon)

        firstOption = view.findViewById(R.id.firstOption)
        secondOptions = view.findViewById(R.id.secondOption)

        // Non-scheduled leaves are swap requests, so the options become accept / reject
        if (!isForScheduled) {
            view?.findViewById<SparkFontTextView>(R.id.eventOptionsHeader)?.setText("Request Actions")
            view.findViewById<SparkFontTextView>(R.id.eventOptionsHeader).setText("Request actions")
            firstOption?.findViewById<SparkFontTextView>(R.id.firstOptionLabel)?.setText("Accept Swap")
            // The icons are text views, so an icon is changed by setting a string resource and
            // recoloured with setTextColor, like the label beside it.
            firstOption?.findViewById<SparkFontTextView>(R.id.firstOptionIcon)
                ?.setText(CrewMobileApplication.context.getString(R.string.check_circle))

            // Accept gets primaryActionBlue on both its label and icon, and reject gets
            // textBrightRed, so each row's label and icon match.
            firstOption?.findViewById<SparkFontTextView>(R.id.firstOptionLabel)
                ?.setTextColor(
                    ContextCompat.getColor(
                        CrewMobileApplication.context, R.color.primaryActionBlue
                    )
                )
            firstOption?.findViewById<SparkFontTextView>(R.id.firstOptionIcon)
                ?.setTextColor(
                    ContextCompat.getColor(
                        CrewMobileApplication.context, R.color.primaryActionBlue
                    )
                )

            secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionLabel)
                ?.setText("Reject Swap")

            secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionIcon)
                ?.setText(CrewMobileApplication.context.getString(R.string.close_circle))

            secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionLabel)
                ?.setTextColor(
                    ContextCompat.getColor(
                        CrewMobileApplication.context, R.color.textBrightRed
                    )
                )
            secondOptions?.findViewById<SparkFontTextView>(R.id.secondOptionIcon)
                ?.setTextColor(
                    ContextCompat.getColor(
                        CrewMobileApplication.context, R.color.textBrightRed
                    )
                )
        }
        // Calls firstOptionClicked with the leave given to the constructor, which may be null, and
        // then closes. With no listener the tap only closes the dialog.
        firstOption?.setOnClickListener (SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                optionsListener?.firstOptionClicked(leave)
                dismiss()
            }
        }))

        // Same flow for the second row, reporting secondOptionClicked with the same leave.
        secondOptions?.setOnClickListener (SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                optionsListener?.secondOptionClicked(leave)
                dismiss()
            }
        }))

        // The close icon and the overlay both close without calling the listener, so the caller is
        // not told about a plain dismissal.
        closeIcon?.setOnClickListener (SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))
        overlay?.setOnClickListener (SingleClickListener (object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))

        return view
    }

    override fun onStart() {
        super.onStart()

        // The size is set in onStart because the dialog window has been created and shown by then.
        // MATCH_PARENT in both directions makes the overlay cover the whole screen, so taps
        // outside the option rows land on it and close the dialog.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
