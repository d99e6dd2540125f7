/*
 * Shows an Android dialog for a check-in request: first a progress state, then a green success
 * state or a red failure state whose title and body depend on the server error. initDialog must
 * run first. Until it does, checkInDialog stays null and every other method does nothing. The
 * change methods hide the progress view and show the final-state circle and icon, and
 * refreshDialogView puts the same dialog back into the progress state so it can be reused for
 * another attempt.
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

import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class CheckInDialog(private var mContext: Context) {

    /**
     * Set only by initDialog. Each method reaches the window through safe calls, so calls made
     * before initDialog do nothing.
     */
    private var checkInDialog: Dialog? = null

    fun hide() {
        // Dialog.hide keeps the dialog alive, so show can bring back the same window and its
        // current state.
        checkInDialog?.hide()
    }

    fun show() {
        checkInDialog?.show()
    }

    fun changeDialogOnRequestFailed(error: CrewMobileServerError) {
        if (checkInDialog?.window != null) {

            val title = checkInDialog?.window!!.findViewById<SparkFontTextView>(R.id.checkInDialogTitle)

            // The order of these checks decides the title. An error whose message equals the
            // expired-check-in text gets the expired title even if it also has violations. Both
            // other branches use the custom message when one is available and fall back to the
            // local failure string.
            when {
                error.errorMessage == mContext.getString(R.string.check_in_expired_message) -> title.text = mContext.getString(R.string.check_in_expired_title)
                error.hasViolations() -> title.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.checkInNotAvailable_illegalities_header) ?: mContext.getString(R.string.check_in_checked_in_failed)
                else -> title.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.checkInNotAvailable_otherReasons) ?: mContext.getString(R.string.check_in_checked_in_failed)
            }

            title.visibility = View.VISIBLE

            val dialogBody = checkInDialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogText)
            dialogBody.visibility = View.VISIBLE

            // The server's text is shown only when the error is not network related, is non-empty
            // and is not the generic network string. An empty or generic message gets the custom
            // or generic fallback. A network-related error with some other non-empty text matches
            // neither branch, so the body keeps whatever text it already had.
            when {
                !error.isNetworkRelated && !TextUtils.isEmpty(error.errorMessage) && error.errorMessage != mContext.getString(R.string.network_error_general_error) -> dialogBody.text = error.errorMessage
                error.errorMessage.isEmpty() || error.errorMessage == mContext.getString(R.string.network_error_general_error) -> dialogBody.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.checkInNotAvailable_otherReasons_message) ?: mContext.getString(R.string.network_error_general_error)
            }

            checkInDialog?.window!!.findViewById<RelativeLayout>(R.id.checkInFinishedLayout).visibility = View.VISIBLE
            val checkInFinalStateCheckMark = checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInSign)
            val checkInFinalStateBackground = checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInCircle)
            checkInFinalStateBackground.visibility = View.VISIBLE
            checkInFinalStateCheckMark.visibility = View.VISIBLE
            // Red circle with a cross marks failure, and the progress view is hidden so only the
            // final state shows.
            checkInFinalStateBackground.setImageResource(R.mipmap.icon_checkin_oval_red)
            checkInFinalStateCheckMark.setImageResource(R.mipmap.icon_checkin_red_cross)
            checkInDialog?.window!!.findViewById<View>(R.id.checkInProgressDialog).visibility = View.GONE
        }
    }

    /**
     * Counterpart of the failure path with a fixed title, a green circle and a check mark, and no
     * body text.
     */
    fun changeDialogOnRequestSuccess() {
        if (checkInDialog?.window != null) {
            val title = checkInDialog?.window!!.findViewById<SparkFontTextView>(R.id.checkInDialogTitle)
            title.setText(R.string.check_in_checked_in)
            title.visibility = View.VISIBLE
            checkInDialog?.window!!.findViewById<RelativeLayout>(R.id.checkInFinishedLayout).visibility = View.VISIBLE
            val checkInFinalStateCheckMark = checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInSign)
            val checkInFinalStateBackground = checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInCircle)
            checkInFinalStateBackground.visibility = View.VISIBLE
            checkInFinalStateCheckMark.visibility = View.VISIBLE
            checkInFinalStateBackground.setImageResource(R.mipmap.icon_checkin_oval_green)
            checkInFinalStateCheckMark.setImageResource(R.mipmap.icon_checkin_check_mark)
            checkInDialog?.window!!.findViewById<View>(R.id.checkInProgressDialog).visibility = View.GONE
        }
    }

    /**
     * Each call builds a new Dialog and replaces the stored reference. requestWindowFeature must
     * come before setContentView, which Android requires. The transparent background lets only the
     * layout's own drawing show.
     */
    fun initDialog() {
        val dialog = Dialog(mContext)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.check_in_dialog)
            val title = dialog.findViewById<TextView>(R.id.checkInDialogTitle)
            title.setText(R.string.check_in_cheking_in)
        }
        checkInDialog = dialog
    }

    /**
     * Restores the progress look by hiding the title, body and final-state icons. The title text
     * itself is not reset.
     */
    fun refreshDialogView() {
        if (checkInDialog?.window != null) {
            checkInDialog?.window!!.findViewById<SparkFontTextView>(R.id.checkInDialogTitle).visibility = View.GONE
            checkInDialog?.window!!.findViewById<SparkFontTextView>(R.id.dialogText).visibility = View.GONE
            val checkInFinalStateCheckMark = checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInSign)
            checkInDialog?.window!!.findViewById<ImageView>(R.id.checkInCircle).visibility = View.GONE
            checkInFinalStateCheckMark.visibility = View.GONE
            checkInDialog?.window!!.findViewById<View>(R.id.checkInProgressDialog).visibility = View.VISIBLE
        }
    }
}
