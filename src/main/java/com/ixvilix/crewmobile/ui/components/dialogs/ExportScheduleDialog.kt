/*
 * Shows a dialog where the user picks a date range and export options for a schedule, then hands
 * them to an ExportDialogEventListener when the email button is pressed. The dates start from
 * values derived from the given current date. They are reread from the two date fields and checked
 * before sending, while the segmented buttons and the switch update the three option fields. When
 * the roster integration config flag is on, a coroutine on the IO dispatcher checks for a stored
 * refresh token and may fetch the user profile, then switches to the main thread to set the
 * connect button's label and click action. That job is cancelled in onStop and relaunched in
 * onStart only if it was cancelled.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.ixvilix.crewmobile.databinding.DialogExportScheduleOptionsBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.DatePickerEditText
import com.ixvilix.crewmobile.ui.components.fragments.schedule.ScheduleNewFragment
import com.ixvilix.crewmobile.ui.components.listeners.ExportDialogEventListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FetchUserProfileUseCase
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportScheduleDialog(private var mContext: Context, currentDate: Date, private val listener: ExportDialogEventListener, internal val parentFragment: ScheduleNewFragment, private val rosterBusterRepository: RosterBusterRepository, private val fetchUserProfileUseCase: FetchUserProfileUseCase)
    : Dialog(mContext) {

    private lateinit var viewDataBinding: DialogExportScheduleOptionsBinding

    /**
     * Holds the literal "DUTY" until a pairings button is clicked; after that it holds the
     * localized label returned by getPairingsOption.
     */
    private var generateEventsAs: String = "DUTY"
    private var showAsBusy: Boolean = true
    private var includeDetails: Boolean = true

    /**
     * Both dates are strings in the export format produced by DataUtil, and datesAreCorrect
     * overwrites them on every email click.
     */
    private var startDate = getStartDate(currentDate)
    private var endDate = getEndDate(currentDate)

    /**
     * Keeps a factory rather than a single job so that onStart can launch a fresh check after
     * onStop has cancelled the previous one.
     */
    private var rosterBusterCheck: (() -> Job)? = null
    private var rosterBusterJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)


        viewDataBinding = DialogExportScheduleOptionsBinding.inflate(LayoutInflater.from(context))
        setContentView(viewDataBinding.root)


        // The export-format start date is reformatted into the day-month-year form shown in the
        // field.
        viewDataBinding.fromDate.setText(formatDateBeforeSetting(startDate))

        DatePickerEditText(this.mContext, viewDataBinding.fromDate)

        viewDataBinding.toDate.setText(formatDateBeforeSetting(endDate))

        DatePickerEditText(this.mContext, viewDataBinding.toDate)


        viewDataBinding.segmentedButtonGroupPairings.setOnClickedButtonListener { position -> generateEventsAs = getPairingsOption(position) }
        viewDataBinding.segmentedButtonGroupPairings.setPosition(1, 0)

        viewDataBinding.segmentedButtonGroupBusy.setOnClickedButtonListener { position -> showAsBusy = getBusyOption(position) }
        viewDataBinding.segmentedButtonGroupBusy.setPosition(1, 0)


        viewDataBinding.switchDetails.setOnCheckedChangeListener { buttonView, isChecked -> includeDetails = isChecked }


        viewDataBinding.emailButton.setOnClickListener(SingleClickListener(SingleClickListener.OnSingleClickListener { sendEmailButtonCLick() }))

        if (ConfigFileUtils.rosterBusterIntegration) {
            viewDataBinding.rosterBusterConnectButton.visibility = View.VISIBLE

            // Both non-null assertions throw if no user or staff number is set while the
            // integration is enabled.
            val staffNumber = CrewMobileApplication.application.user!!.staffNumber!!

            // Each invocation launches a new job in a scope not tied to the dialog, so the stored
            // Job handle is the only way to cancel it.
            rosterBusterCheck = { CoroutineScope(Dispatchers.IO).launch {
                if (!rosterBusterRepository.isRefreshTokenStored(staffNumber)) {
                    onRosterBusterAvailable()
                } else {
                    val fetchUserProfile = fetchUserProfileUseCase(staffNumber)
                    // A result that is neither Success nor Error leaves the button as it is.
                    if (fetchUserProfile is Result.Success) {
                        onRosterBusterConnected(fetchUserProfile.data)
                    } else if (fetchUserProfile is Result.Error) {
                        onRosterBusterAvailable()
                    }

                }
            } }
            // Runs the first check as soon as the view is built.
            rosterBusterJob = rosterBusterCheck?.invoke()
        } else {
            viewDataBinding.rosterBusterConnectButton.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // A job that completed normally is not cancelled, so it is not rerun and the button keeps
        // its last state.
        if (rosterBusterJob?.isCancelled == true) {
            rosterBusterJob = rosterBusterCheck?.invoke()
        }
    }

    override fun onStop() {
        // Cancelling here stops a pending check before it can reach withContext and update the
        // view while the dialog is stopped.
        rosterBusterJob?.cancel()
        super.onStop()
    }

    /**
     * Shows the not-connected label at 12sp; clicking starts authorization on the parent fragment
     * and then dismisses the dialog through the listener.
     */
    private suspend fun onRosterBusterAvailable() {
        withContext(Dispatchers.Main) {
            viewDataBinding.rosterBusterConnectButton.let {
                it.textSize = 12f
                it.text = mContext.getString(R.string.roster_buster_no_connected_title)

                it.setOnClickListener(SingleClickListener {
                    parentFragment.doRBAuth()
                    dismissExportDialog()
                })
            }
        }
    }

    /**
     * Shows the connected label with the profile's full name at a smaller 8sp size; clicking ends
     * the session and dismisses the dialog.
     */
    private suspend fun onRosterBusterConnected(rosterBusterUserProfile: RosterBusterUserProfile) {
        withContext(Dispatchers.Main) {
            viewDataBinding.rosterBusterConnectButton.let {
                it.textSize = 8f
                it.text = mContext.getString(R.string.roster_buster_connected, rosterBusterUserProfile.fullName)

                it.setOnClickListener(SingleClickListener {
                    parentFragment.endRBSession()
                    dismissExportDialog()
                })
            }
        }
    }

    /**
     * Parses the export-format string into a Date and renders it again in day-month-year form.
     */
    private fun formatDateBeforeSetting(dateString: String): String {
        val date = DataUtil.getDateFromEditTextString(dateString)
        return DataUtil.getDateStringWithDateMonthYear(date)
    }

    /**
     * Position 0 gives the pairing label; position 1 and any other value give the duty label.
     */
    private fun getPairingsOption(position: Int): String {
        val text: String
        when (position) {
            0 -> text = mContext.getString(R.string.calendar_export_pairing_label)
            1 -> text = mContext.getString(R.string.calendar_export_duty_label)
            else -> text = mContext.getString(R.string.calendar_export_duty_label)
        }
        return text
    }

    /**
     * Position 0 gives false (not busy); every other position gives true.
     */
    private fun getBusyOption(position: Int): Boolean {
        return position != 0
    }

    private fun getStartDate(currentDate: Date): String {
        return DataUtil.getFormattedStartDateForExport(currentDate)
    }

    private fun getEndDate(currentDate: Date): String {
        return DataUtil.getFormattedEndDateForExport(currentDate)
    }

    /**
     * When the range is invalid, nothing is sent and the dialog stays open with the error label
     * visible.
     */
    private fun sendEmailButtonCLick() {
        if (datesAreCorrect()) {
            listener.sendClickEvent(startDate, endDate, generateEventsAs, showAsBusy, includeDetails)
        }
    }

    /**
     * Dismissal is delegated to the listener instead of calling dismiss directly.
     */
    internal fun dismissExportDialog() {
        listener.dismissExportDialog(this)
    }

    /**
     * Converts both field texts back to the export format and stores them even when the range
     * turns out invalid.
     */
    private fun datesAreCorrect(): Boolean {
        startDate = DataUtil.changeFormatOfDateFromString(viewDataBinding.fromDate.text.toString())
        endDate = DataUtil.changeFormatOfDateFromString(viewDataBinding.toDate.text.toString())

        val datesAreCorrect: Boolean

        // Only a start strictly after the end fails, so a same-day range such as the 5th to the
        // 5th is accepted.
        if (DataUtil.getDateFromEditTextString(startDate)!!.after(DataUtil.getDateFromEditTextString(endDate))) {
            viewDataBinding.errorLabel.visibility = View.VISIBLE
            datesAreCorrect = false

        } else {
            viewDataBinding.errorLabel.visibility = View.GONE
            datesAreCorrect = true
        }

        return datesAreCorrect
    }

}
