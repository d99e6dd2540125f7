/*
 * Wraps a Dialog using the check_in_dialog layout, which moves between a progress state and a
 * result state. A caller builds it with a context, calls initDialog, then show. refreshDialogView
 * puts it in the progress state, and changeDialogOnRequestSuccess or changeDialogOnRequestFailed
 * swap the spinner for a green check or a red cross. Every method does nothing while dialog is
 * null, which always holds after the no-argument constructor: mContext stays null there, so
 * initDialog creates nothing.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

open class BiddingProgressDialog {
    var dialog: Dialog? = null
        private set

    var mContext: Context? = null
        private set

    constructor()
    constructor(mContext: Context) {
        this.mContext = mContext
    }

    fun hide() {
        if (dialog != null)
            dialog!!.dismiss()
    }

    /**
     * Skips show when the dialog is already visible, so repeated calls have no effect.
     */
    fun show() {
        if (dialog != null)
            if (!dialog!!.isShowing)
                dialog?.show()
    }

    /**
     * The non-null casts need every looked-up view except the progress view to exist in the
     * layout, or a cast exception escapes. The server message is shown only when the error is not
     * network related and the message is non-empty. Otherwise dialogText keeps its previous
     * visibility, which refreshDialogView sets to GONE.
     */
    open fun changeDialogOnRequestFailed(error: CrewMobileServerError) {
        if (dialog != null && dialog!!.window != null) {
            val title = dialog?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            val dialogText = dialog?.window?.findViewById<View>(R.id.dialogText) as SparkFontTextView
            title.text = mContext?.getString(R.string.general_label_error)
            title.visibility = View.VISIBLE
            if (!error.isNetworkRelated && !TextUtils.isEmpty(error.errorMessage)) {
                dialogText.text = error.errorMessage
                dialogText.visibility = View.VISIBLE
            }

            (dialog?.window?.findViewById<View>(R.id.checkInFinishedLayout) as RelativeLayout).visibility =
                View.VISIBLE
            val check = dialog?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            val circle = dialog?.window?.findViewById<View>(R.id.checkInCircle) as ImageView
            circle.visibility = View.VISIBLE
            check.visibility = View.VISIBLE
            circle.setImageResource(R.mipmap.icon_checkin_oval_red)
            check.setImageResource(R.mipmap.icon_checkin_red_cross)

            val progress = dialog?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.GONE
        }
    }

    open fun changeDialogOnRequestSuccess(text: String?) {
        if (dialog != null && dialog!!.window != null) {
            val title = dialog?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            // Null text and empty text both give an empty title that stays visible.
            if (text == null || text.isEmpty())
                title.text = ""
            else
                title.text = text
            title.visibility = View.VISIBLE

            (dialog?.window?.findViewById<View>(R.id.checkInFinishedLayout) as RelativeLayout).visibility =
                View.VISIBLE
            val check = dialog?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            val circle = dialog?.window?.findViewById<View>(R.id.checkInCircle) as ImageView
            circle.visibility = View.VISIBLE
            check.visibility = View.VISIBLE
            circle.setImageResource(R.mipmap.icon_checkin_oval_green)
            check.setImageResource(R.mipmap.icon_checkin_check_mark)

            val progress = dialog?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.GONE
        }
    }

    /**
     * Each call replaces dialog with a new one. The previous dialog is not dismissed here.
     */
    open fun initDialog() {
        val context = mContext
        if (context != null) {
            val dialog = Dialog(context)
            // A dialog with no window still replaces the old one but gets no layout. The
            // view-changing methods check the window, so they then make no changes.
            if (dialog != null && dialog.window != null) {
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.check_in_dialog)

                val view = dialog.findViewById<View>(R.id.checkInDialogTitle) as TextView
                view.setText(R.string.duty_swap_progress_checking_availability)
            }

            this.dialog = dialog
        }
    }

    /**
     * Null text hides the title instead of clearing it. The method resets the dialog to the
     * progress state by hiding the message and both result icons and showing the spinner.
     */
    open fun refreshDialogView(text: String? = null) {
        // Any exception, such as a failed cast on a missing view, is caught and dropped, so this
        // method never throws. Steps done before the exception stay applied.
        try {
            if (dialog == null || dialog!!.window == null) {
               return
            }
            val title = dialog?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            if (text == null) {
                title.visibility = View.GONE
            } else {
                title.text = text
                title.visibility = View.VISIBLE
            }

            val dialogText = dialog?.window?.findViewById<View>(R.id.dialogText) as SparkFontTextView
            dialogText.visibility = View.GONE
            val check = dialog?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            (dialog?.window?.findViewById<View>(R.id.checkInCircle) as ImageView).visibility = View.GONE
            check.visibility = View.GONE

            val progress = dialog?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }
}
