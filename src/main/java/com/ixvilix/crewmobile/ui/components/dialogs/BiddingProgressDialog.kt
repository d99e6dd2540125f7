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

/**
 * Holds one dialog that switches between a progress state and a result state. The result is a red
 * cross on failure or a green check on success. Every method does nothing until initDialog has
 * created the dialog.
 */
open class BiddingProgressDialog {
    var bidding: Dialog? = null
        private set

    var mContext: Context? = null
        private set

    /**
     * With this constructor mContext stays null, so initDialog creates no dialog.
     */
    constructor()
    constructor(mContext: Context) {
        this.mContext = mContext
    }

    fun hide() {
        if (bidding != null)
            bidding!!.dismiss()
    }

    /**
     * Showing an already visible dialog is skipped.
     */
    fun show() {
        if (bidding != null)
            if (!bidding!!.isShowing)
                bidding?.show()
    }

    open fun changeDialogOnRequestFailed(error: CrewMobileServerError) {
        if (bidding != null && bidding!!.window != null) {
            // The casts require these check_in_dialog views to be SparkFontTextView; any other
            // type throws ClassCastException.
            val title = bidding?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            val dialogText = bidding?.window?.findViewById<View>(R.id.dialogText) as SparkFontTextView
            title.text = mContext?.getString(R.string.general_label_error)
            title.visibility = View.VISIBLE
            // The server message appears only for non-network errors with non-empty text.
            // Otherwise dialogText keeps its previous visibility.
            if (!error.isNetworkRelated && !TextUtils.isEmpty(error.errorMessage)) {
                dialogText.text = error.errorMessage
                dialogText.visibility = View.VISIBLE
            }

            (bidding?.window?.findViewById<View>(R.id.checkInFinishedLayout) as RelativeLayout).visibility =
                View.VISIBLE
            val check = bidding?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            val circle = bidding?.window?.findViewById<View>(R.id.checkInCircle) as ImageView
            circle.visibility = View.VISIBLE
            check.visibility = View.VISIBLE
            circle.setImageResource(R.mipmap.icon_checkin_oval_red)
            check.setImageResource(R.mipmap.icon_checkin_red_cross)

            val progress = bidding?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.GONE
        }
    }

    open fun changeDialogOnRequestSuccess(text: String?) {
        if (bidding != null && bidding!!.window != null) {
            val title = bidding?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            // Null or empty text leaves the title blank but still visible.
            if (text == null || text.isEmpty())
                title.text = ""
            else
                title.text = text
            title.visibility = View.VISIBLE

            (bidding?.window?.findViewById<View>(R.id.checkInFinishedLayout) as RelativeLayout).visibility =
                View.VISIBLE
            val check = bidding?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            val circle = bidding?.window?.findViewById<View>(R.id.checkInCircle) as ImageView
            circle.visibility = View.VISIBLE
            check.visibility = View.VISIBLE
            circle.setImageResource(R.mipmap.icon_checkin_oval_green)
            check.setImageResource(R.mipmap.icon_checkin_check_mark)

            val progress = bidding?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.GONE
        }
    }

    /**
     * Each call replaces bidding with a new dialog. The previous dialog is not dismissed here.
     */
    open fun initDialog() {
        val context = mContext
        if (context != null) {
            val duty = Dialog(context)
            if (duty != null && duty.window != null) {
                // A transparent window background lets only the layout's own shapes show.
                duty.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestWindowFeature must run before setContentView, or Android throws.
                duty.requestWindowFeature(Window.FEATURE_NO_TITLE)
                duty.setContentView(R.layout.check_in_dialog)

                val view = duty.findViewById<View>(R.id.checkInDialogTitle) as TextView
                view.setText(R.string.duty_swap_progress_checking_availability)
            }

            bidding = duty
        }
    }

    /**
     * Returns the dialog to the progress state. Null text hides the title. The message and result
     * icons are hidden and the spinner is shown.
     */
    open fun refreshDialogView(text: String? = null) {
        // Any exception, such as a failed cast, ends the refresh without reaching the caller.
        try {
            if (bidding == null || bidding!!.window == null) {
               return
            }
            val title = bidding?.window?.findViewById<View>(R.id.checkInDialogTitle) as SparkFontTextView
            if (text == null) {
                title.visibility = View.GONE
            } else {
                title.text = text
                title.visibility = View.VISIBLE
            }

            val dialogText = bidding?.window?.findViewById<View>(R.id.dialogText) as SparkFontTextView
            dialogText.visibility = View.GONE
            val check = bidding?.window?.findViewById<View>(R.id.checkInSign) as ImageView
            (bidding?.window?.findViewById<View>(R.id.checkInCircle) as ImageView).visibility = View.GONE
            check.visibility = View.GONE

            val progress = bidding?.window?.findViewById<View>(R.id.checkInProgressDialog)
            if (progress != null)
                progress.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }
}
