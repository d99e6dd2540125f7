/*
 * Moves one dialog between three looks on top of the bidding progress dialog base: a spinner while
 * a request runs, a green check on success, and a red cross with an action button on failure.
 * initDialog must run first, because it inflates the leave swaps layout and stores the overlay and
 * close icon views that the state methods later show, hide and wire. refreshDialogView puts the
 * dialog back into the spinner look and removes the close and overlay click handlers. After a
 * failure, the action button and close icon report to the FailedRequestListener given to the
 * constructor, while the overlay hides the dialog directly.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.content.Context
import android.text.TextUtils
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
 * tryOtherOption decides the failure button: true, the default, labels it with
 * leave_swaps_try_other_option and calls the listener's tryOtherOption(), while false labels it
 * with leave_swaps_try_again and calls tryAgain().
 */
class PAIProgressDialog(context: Context, val failedActionButtonListener: FailedRequestListener, private val tryOtherOption: Boolean = true) : BiddingProgressDialog(context) {
    /**
     * Assigned only by initDialog and null before that, in which case the safe calls below skip
     * wiring taps on the overlay.
     */
    private var overlay: RelativeLayout? = null
    /**
     * Readable from outside but assigned only by initDialog; it is hidden in the spinner look and
     * shown with a click handler after success or failure.
     */
    var closeIcon: SparkFontTextView? = null
        private set

    /**
     * Does nothing when the dialog or its window is null; otherwise it switches to the success
     * look with green icons and hides the action button and spinner.
     */
    override fun changeDialogOnRequestSuccess(message: String?) {
        if (dialog?.window != null) {
            val title = dialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogTitle)
            // A null or empty message blanks the title, which is still made visible below, so the
            // caller gets an empty visible title rather than old text.
            if (message.isNullOrEmpty()) {
                title.text = ""
            } else {
                title.text = message
            }
            title.visibility = View.VISIBLE
            dialog?.window!!.findViewById<RelativeLayout>(R.id.swapsFinishedLayout).visibility = View.VISIBLE
            val checkSign = dialog?.window!!.findViewById<ImageView>(R.id.dialogSign)
            val checkOval = dialog?.window!!.findViewById<ImageView>(R.id.dialogCircle)
            checkOval.visibility = View.VISIBLE
            checkSign.visibility = View.VISIBLE
            checkOval.setImageResource(R.mipmap.icon_checkin_oval_green)
            checkSign.setImageResource(R.mipmap.icon_checkin_check_mark)
            val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
            actionButton?.visibility = View.GONE
            dialog?.window?.findViewById<View>(R.id.progressDialog)?.visibility = View.GONE
            closeIcon?.visibility = View.VISIBLE
            // On success both the close icon and the overlay only hide this dialog; the listener
            // is not told.
            closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@PAIProgressDialog.hide()
                }
            }))
            overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    this@PAIProgressDialog.hide()
                }
            }))
        }
    }

    /**
     * The base initDialog runs before setContentView, and the lookups come after it so the title,
     * overlay and close icon belong to the leave_swaps_dialog layout; the cast to TextView throws
     * if the dialog or window is still null.
     */
    fun initDialog(initialText: String) {
        super.initDialog()
        dialog?.setContentView(R.layout.leave_swaps_dialog)
        val title = dialog?.window?.findViewById<View>(R.id.dialogTitle) as TextView
        title.text = initialText
        overlay = dialog?.window?.findViewById(R.id.screenOverlay)
        closeIcon = dialog?.window?.findViewById(R.id.closeIcon)
    }

    /**
     * Resets to the spinner look for a new request: a null message hides the title, while an empty
     * string shows an empty one. Any exception during the view updates is caught and ignored, so
     * this method does not throw.
     */
    override fun refreshDialogView(message: String?) {
        try {
            if (dialog?.window != null) {
                val title = dialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogTitle)
                if (null == message) title.visibility = View.GONE else {
                    title.text = message
                    title.visibility = View.VISIBLE
                }
                val text = dialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogText)
                text.visibility = View.GONE
                val checkSign = dialog?.window!!.findViewById<ImageView>(R.id.dialogSign)
                val checkOval = dialog?.window!!.findViewById<ImageView>(R.id.dialogCircle)
                checkOval.visibility = View.GONE
                checkSign.visibility = View.GONE
                val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
                actionButton?.visibility = View.GONE
                dialog?.window?.findViewById<View>(R.id.progressDialog)?.visibility = View.VISIBLE
                closeIcon?.visibility = View.GONE
                // Removing both handlers keeps the success or failure actions from an earlier
                // state from firing while the spinner is shown.
                closeIcon?.setOnClickListener(null)
                overlay?.setOnClickListener(null)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing without a window; the title is always set to titleStr, and the error only
     * decides the optional detail text.
     */
    fun changeDialogOnRequestFailed(titleStr: String, error: CrewMobileServerError) {
        if (dialog?.window != null) {
            val title = dialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogTitle)
            val text = dialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogText)
            title.text = titleStr
            title.visibility = View.VISIBLE
            // Detail text is set and shown only for an error that is not network related and has a
            // non-empty message; otherwise dialogText is left as it was. For example, after
            // refreshDialogView hid it, a network error shows just the title and red cross.
            if (!error.isNetworkRelated) {
                if (!TextUtils.isEmpty(error.errorMessage)) {
                    text.text = error.errorMessage
                    text.visibility = View.VISIBLE
                }
            }
            dialog?.window!!.findViewById<RelativeLayout>(R.id.swapsFinishedLayout).visibility = View.VISIBLE
            val checkSign = dialog?.window!!.findViewById<ImageView>(R.id.dialogSign)
            val checkOval = dialog?.window!!.findViewById<ImageView>(R.id.dialogCircle)
            checkOval.visibility = View.VISIBLE
            checkSign.visibility = View.VISIBLE
            checkOval.setImageResource(R.mipmap.icon_checkin_oval_red)
            checkSign.setImageResource(R.mipmap.icon_checkin_red_cross)

            val actionButton = dialog?.window?.findViewById<SparkFontTextView>(R.id.actionButton)
            actionButton?.visibility = View.VISIBLE
            if (tryOtherOption) {
                actionButton?.text = mContext?.getString(R.string.leave_swaps_try_other_option)
                actionButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        failedActionButtonListener.tryOtherOption()
                    }
                }))
            } else {
                actionButton?.text = mContext?.getString(R.string.leave_swaps_try_again)
                actionButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        failedActionButtonListener.tryAgain()
                    }
                }))
            }
            dialog?.window?.findViewById<View>(R.id.progressDialog)?.visibility = View.GONE
            closeIcon?.visibility = View.VISIBLE
            // Unlike the overlay, which hides the dialog itself, the close icon hands this dialog
            // to the listener's closeDialog.
            closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    failedActionButtonListener.closeDialog(this@PAIProgressDialog)
                }
            }))
            overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    this@PAIProgressDialog.hide()
                }
            }))
        }
    }
}
