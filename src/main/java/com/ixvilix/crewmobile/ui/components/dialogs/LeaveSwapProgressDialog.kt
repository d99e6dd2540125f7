/*
 * Moves one dialog window through three looks for a leave swap request: a spinner while it runs, a
 * green check on success, and a red cross with an action button on failure. initDialog must run
 * first, since it sets the layout and caches the overlay and close icon. After that,
 * refreshDialogView shows progress and either result method follows it. Each method looks up the
 * same views in the window and toggles their visibility. The progress state hides the message, the
 * icons and the button that the result states may have shown. Only the failure state passes taps
 * on to the listener, choosing its callback from the server message.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Shows the request states on the base dialog's `dialog` window: progress (refreshDialogView),
 * success and failure. Only the failure state sends taps to failedActionButtonListener.
 */
class LeaveSwapProgressDialog(context: Context, val failedActionButtonListener: FailedRequestListener) : BiddingProgressDialog(context) {
    /**
     * Cached by initDialog. Both result states set its click to hide(), and the progress state
     * clears it so taps behind the spinner do nothing.
     */
    private var overlay:RelativeLayout?  = null
    /**
     * Cached by initDialog and shown only in the two result states.
     */
    private var closeIcon: SparkFontTextView? = null

    /**
     * The message is shown only when the error is not network related and its text is non-empty.
     * Otherwise dialogText keeps its current visibility, which refreshDialogView leaves at GONE.
     */
    fun changeDialogOnRequestFailed(titleStr: String, error:CrewMobileServerError) {
        // Without a dialog window the whole call does nothing, so calling it before initDialog
        // leaves no trace.
        if (dialog?.window != null) {
            // The `!!` calls here throw if the layout lacks one of these views.
            val title = dialog?.window?.findViewById<SparkFontTextView>(R.id.dialogTitle)!!
            val message = dialog?.window?.findViewById<SparkFontTextView>(R.id.dialogText)!!

            title.text = titleStr
            title.visibility = View.VISIBLE

            if (!error.isNetworkRelated && !error.errorMessage.isNullOrEmpty()) {
                message.text = error.errorMessage
                message.visibility = View.VISIBLE
            }
            val layout = dialog?.window?.findViewById<RelativeLayout>(R.id.swapsFinishedLayout)!!
            layout.visibility = View.VISIBLE

            val signImg = dialog?.window?.findViewById<ImageView>(R.id.dialogSign)!!
            val circleImg = dialog?.window?.findViewById<ImageView>(R.id.dialogCircle)!!

            circleImg.visibility = View.VISIBLE
            signImg.visibility = View.VISIBLE

            circleImg.setImageResource(R.mipmap.icon_checkin_oval_red)
            signImg.setImageResource(R.mipmap.icon_checkin_red_cross)

            val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
            actionButton?.visibility = View.VISIBLE

            // This is an exact, case-sensitive text match. That message gives the try-other-option
            // button; any other text, including a null message or a network error, gives try
            // again.
            if (error.errorMessage == "Leaves have been modified") {
                actionButton?.text = mContext?.getString(R.string.leave_swaps_try_other_option)
                actionButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        failedActionButtonListener.tryOtherOption()
                    }
                }))
            } else {
                actionButton?.text = mContext?.getString(R.string.leave_swaps_try_again)
                actionButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        failedActionButtonListener.tryAgain()
                    }
                }))
            }

            // Hides the spinner that refreshDialogView made visible.
            val progressDialog = dialog?.window?.findViewById<View>(R.id.progressDialog)
            progressDialog?.visibility = View.GONE

            // On failure, closing is left to the listener, which is handed this dialog. The
            // success state hides the dialog directly instead.
            closeIcon?.visibility = View.VISIBLE
            closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    failedActionButtonListener.closeDialog(this@LeaveSwapProgressDialog)
                }
            }))

            // A tap outside only hides the dialog and does not tell the listener.
            overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    hide()
                }
            }))
        }
    }

    /**
     * A null or empty title both leave the title visible but blank. Unlike the failure state, this
     * does not touch dialogText, and it hides the action button.
     */
    override fun changeDialogOnRequestSuccess(title: String?) {
        if (dialog?.window != null) {
            val titleTV = dialog?.window?.findViewById<SparkFontTextView>(R.id.dialogTitle)!!
            if (title.isNullOrEmpty()) {
                titleTV.text = ""
            } else {
                titleTV.text = title
            }
            titleTV.visibility = View.VISIBLE

            val layout = dialog?.window?.findViewById<RelativeLayout>(R.id.swapsFinishedLayout)!!
            layout.visibility = View.VISIBLE

            val signImg = dialog?.window?.findViewById<ImageView>(R.id.dialogSign)!!
            val circleImg = dialog?.window?.findViewById<ImageView>(R.id.dialogCircle)!!

            circleImg.visibility = View.VISIBLE
            signImg.visibility = View.VISIBLE

            circleImg.setImageResource(R.mipmap.icon_checkin_oval_green)
            signImg.setImageResource(R.mipmap.icon_checkin_check_mark)

            val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
            // Hidden so that a button left over from an earlier failure cannot be tapped.
            actionButton?.visibility = View.GONE

            val progressDialog = dialog?.window?.findViewById<View>(R.id.progressDialog)
            progressDialog?.visibility = View.GONE

            // In success, both the close icon and the overlay simply hide the dialog.
            closeIcon?.visibility = View.VISIBLE
            closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    hide()
                }
            }))

            overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    hide()
                }
            }))
        }
    }

    /**
     * Must run before the other methods: overlay and closeIcon are cached only here, and until
     * then their `?.` calls are skipped. Throws if `dialog` or its window is still null after
     * super.initDialog().
     */
    fun initDialog(initialText: String) {
        // The base call must come first so that `dialog` exists before setContentView replaces its
        // layout with this one.
        super.initDialog()
        if (dialog != null) {
            dialog?.setContentView(R.layout.leave_swaps_dialog)
        }

        dialog?.window?.findViewById<TextView>(R.id.dialogTitle)!!.text = initialText
        overlay = dialog?.window?.findViewById(R.id.screenOverlay)
        closeIcon = dialog?.window?.findViewById(R.id.closeIcon)
    }

    /**
     * A null title hides the title view, while an empty string keeps it visible and blank. Any
     * exception during the update, including a `!!` on a missing view, is caught and dropped,
     * which can leave the views partly updated.
     */
    override fun refreshDialogView(title: String?) {
        try {
            if (dialog?.window != null) {
                val titleTV = dialog?.window?.findViewById<SparkFontTextView>(R.id.dialogTitle)!!
                if (title == null) {
                    titleTV.visibility = View.GONE
                } else {
                    titleTV.text = title
                    titleTV.visibility = View.VISIBLE
                }

                val mess = dialog?.window?.findViewById<SparkFontTextView>(R.id.dialogText)!!
                mess.visibility = View.GONE

                val signImg = dialog?.window?.findViewById<ImageView>(R.id.dialogSign)!!
                val circleImg = dialog?.window?.findViewById<ImageView>(R.id.dialogCircle)!!

                circleImg.visibility = View.GONE
                signImg.visibility = View.GONE

                val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
                actionButton?.visibility = View.GONE

                val progressDialog = dialog?.window?.findViewById<View>(R.id.progressDialog)
                progressDialog?.visibility = View.VISIBLE

                // Clearing both listeners makes the close icon and the overlay ignore taps while
                // the request is running.
                closeIcon?.visibility = View.GONE
                closeIcon?.setOnClickListener(null)

                overlay?.setOnClickListener(null)
            }
        } catch (ex: Exception) {
        }
    }
}
