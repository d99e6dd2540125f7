/*
 * Presents a duty swap for confirmation: the dates and an optional legal disclaimer come straight
 * from the launching intent, while the crew and additional-info extras go to the presenter, which
 * reaches the screen through the View callbacks. The confirm button is re-enabled on each resume
 * until hideConfirmButton runs, after which the confirmButtonHidden flag keeps it disabled.
 * Pressing confirm opens an accept dialog, and accepting asks the presenter to handle the
 * confirmation. One BiddingProgressDialog is reused for the progress, success and failure states,
 * and closeActivity returns RESULT_OK to the caller.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapConfirmationContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.presenters.bidding.individualswap.DutySwapConfirmationPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date
import java.util.Locale

class DutySwapConfirmationActivity : BaseActivity(), DutySwapConfirmationContract.View, RejectAcceptDialogListener {

	private var presenter: DutySwapConfirmationContract.Presenter? = null
	private var biddingProgressDialog : BiddingProgressDialog ? = null
	private var btnConfirm : SparkFontTextView ? = null
	private var btnShowDetails : SparkFontTextView? = null
	private var rejectAcceptCancelSwapDialog: RejectAcceptCancelSwapDialog? = null
	/**
	 * Set only by hideConfirmButton and checked in onResume, so returning to the screen does not
	 * re-enable a disabled confirm button.
	 */
	private var confirmButtonHidden = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setTheme()
		setContentView(R.layout.duty_swap_confirmation_activity_layout)
		chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
		biddingProgressDialog  = BiddingProgressDialog(this).apply {
			initDialog()
		}

		presenter = DutySwapConfirmationPresenter(this,this)
		// Bundle.getLong returns 0 for a missing key, so these lets skip only when extras are
		// null; a missing date becomes Date(0), the epoch.
		this.intent?.extras?.getLong("START_DATE")?.let { startDateMills->
			this.intent?.extras?.getLong("END_DATE")?.let {endDateMills->
				setDatesRange(UiUtil.getDatesRangeInCorrectForm(this,
					Date(startDateMills),
					Date(endDateMills)))

			}
		}
		presenter?.getDutySwapAdditionalInfoFromBundle(this.intent?.extras?.getString("EXTRAS_ADDITIONAL_INFO"))
		// The safe cast hands the presenter null when the extra is absent or of another type.
		presenter?.getCrewInfoFromBundle(this.intent?.extras?.getParcelable<DutySwapCrewInfo>("CREW_INFO") as? DutySwapCrewInfo)
		// Without this key the info view keeps the text set in the layout.
		if (this.intent?.extras?.containsKey("EXTRAS_LEGAL_DISCLAIMER") == true) {
			(findViewById<View>(R.id.info) as SparkFontTextView).text =
				this.intent?.extras?.getString("EXTRAS_LEGAL_DISCLAIMER")
		}
		findViewById<View>(R.id.backArrow).setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
			override fun onSingleClick(v: View?) {
				finish()
			}
		}))
		runBackArrowAnimation()
		(findViewById<View>(R.id.headerTitle) as SparkFontTextView).text = getString(R.string.duty_swap_request_swap)
		btnConfirm = findViewById(R.id.btnConfirm)
		btnShowDetails =findViewById(R.id.btnShowDetails)
		btnShowDetails?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
			override fun onSingleClick(v: View?) {
				mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_CONFIRMATION_SHOW_DETAILS.actionName)
				handleShowDetailsClick()
			}
		}))
	}

	/**
	 * This runs on every resume until hideConfirmButton disables the button.
	 */
	private fun handleButtonConfirm() {
		// Every call sets the active background and attaches a new click listener; a click tags
		// analytics before opening the accept dialog.
		btnConfirm?.isEnabled = true
		btnConfirm?.background = ContextCompat.getDrawable(this, R.drawable.activebuttonbg)
		btnConfirm?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
			override fun onSingleClick(v: View?) {
				mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_CONFIRMATION_CONFIRM.actionName)
				handleConfirmClick()
			}
		}))
	}

	protected fun handleConfirmClick() {
			showAcceptDialog()
	}

	private fun showAcceptDialog() {
		// Any earlier dialog has its data released before a new one replaces it, so each confirm
		// click shows a fresh ACCEPT dialog whose confirm label is uppercased for the default
		// locale.
		if (rejectAcceptCancelSwapDialog != null) {
			rejectAcceptCancelSwapDialog!!.releaseData()
			rejectAcceptCancelSwapDialog =
				RejectAcceptCancelSwapDialog(
					this,
					this,
					getString(R.string.action_label_confirm)
						.uppercase(Locale.getDefault()),
					getString(R.string.duty_swap_create_swap_title),
					getString(R.string.duty_swap_create_swap_body),
					ActionOnSwap.ACCEPT
				)
		} else {
			rejectAcceptCancelSwapDialog =
				RejectAcceptCancelSwapDialog(
					this,
					this,
					getString(R.string.action_label_confirm)
						.uppercase(Locale.getDefault()),
					getString(R.string.duty_swap_create_swap_title),
					getString(R.string.duty_swap_create_swap_body),
					ActionOnSwap.ACCEPT
				)
		}
		rejectAcceptCancelSwapDialog?.show()
	}

	protected fun handleShowDetailsClick() {
		presenter?.handleShowDetailsButton()
	}

	override fun onResume() {
		super.onResume()
		if (!confirmButtonHidden) {
			handleButtonConfirm()
		}
	}

	/**
	 * Finishes without setting a result, so the caller gets RESULT_CANCELED, unlike closeActivity.
	 */
	override fun onBackPressed() {
		finish()
	}

	override fun setCrewFullName(fullName: String) {
		(findViewById<View>(R.id.crewMemberFullName) as SparkFontTextView).text = fullName
	}

	override fun setCrewID(staffNumber: String) {
		(findViewById<View>(R.id.crewMemberStaffId) as SparkFontTextView).text = staffNumber
	}

	fun setDatesRange(datesRange: String?) {
		findViewById<SparkFontTextView?>(R.id.datesRange)?.text = datesRange
	}

	/**
	 * Falls back to 0 when the intent has no extras; with extras, a missing key also reads as 0.
	 */
	override val startDate: Long
		get() = this.intent?.extras?.getLong("START_DATE") ?: 0

	override val endDate: Long
		get() = this.intent?.extras?.getLong("END_DATE") ?: 0


	override fun showDutySwapProgress() {
		// The same dialog instance also shows the success and failure states below, so it is
		// refreshed before progress is shown.
		biddingProgressDialog?.refreshDialogView()
		biddingProgressDialog?.show()
	}

	override fun hideDutySwapProgress() {
		biddingProgressDialog?.hide()
	}

	override fun showDutySwapProgressSuccess(dutySwapMessage: String?) {
		biddingProgressDialog?.changeDialogOnRequestSuccess(dutySwapMessage)
		biddingProgressDialog?.show()
	}

	override fun showServerErrorFailed(error: CrewMobileServerError) {
		biddingProgressDialog?.changeDialogOnRequestFailed(error)
		biddingProgressDialog?.show()
	}

	override fun hideConfirmButton() {
		// The flag is set first so a later onResume skips handleButtonConfirm and the button stays
		// gray and disabled.
		confirmButtonHidden = true
		btnConfirm?.isEnabled = false
  	btnConfirm?.background = ContextCompat.getDrawable(this, R.drawable.gray_buttonbg)
	}

	override fun closeActivity() {
		this.setResult(RESULT_OK)
		this.finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			// An OK result for request code 1234 closes this screen too and passes RESULT_OK
			// further back; any other result for that code is ignored.
			1234 -> if (resultCode == RESULT_OK) {
				closeActivity()
			}
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun getViewActivity(): Activity {
		return this
	}

	override fun acceptClick() {
		// The presenter is told to handle the confirmation before the dialog is dismissed.
		presenter?.handleConfirmButton()
		rejectAcceptCancelSwapDialog?.dismiss()
	}

	override fun rejectClick() {
		// not used

	}

	override fun rejectAllClick() {
		// not used
	}

	override fun dismissClick() {
		rejectAcceptCancelSwapDialog?.dismiss()

	}

	override fun removeClick() {}
	override fun cancelClick() {}
	override fun showFloatingError(error: CrewMobileServerError) {}

}
