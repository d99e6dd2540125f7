/*
 * An Android screen for building and submitting an off-day request. A calendar offers start days
 * from the view model. Tapping one asks the view model for the allowed end days, and picking a
 * range fills startDate and endDate. Confirming the range collapses the calendar and reveals the
 * reason, comment, attachment and submit controls. Submitting passes the dates, reason, comment
 * and attachment names to the view model, whose LiveData drives the progress, success and failure
 * dialogs. onCreate must read the config before initUI and must register observers after it,
 * because both steps depend on views and fields that the earlier step creates.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.CrewAccessCalendarFactory
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.databinding.ActivityOffdayRequestFormBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.OpenSearchOptionsEvent
import com.ixvilix.crewmobile.events.RefreshPAIRequestsEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.OffDayRequestFormViewModel
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.PAIProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class OffDayRequestFormActivity : BaseActivity(), ActivityHeaderInterface,
    DaySelectedListenerForOuterActions, DataProviderCallback, FailedRequestListener {
    /**
     * Guards showProgressBlocker so only one ProgressDialog is shown at a time.
     * hideProgressBlocker resets it.
     */
    private var progressShown: Boolean = false
    private val viewModel: OffDayRequestFormViewModel by viewModel()
    private val animUtils: CAAnimationUtils = CAAnimationUtils()
    /**
     * Shows submission progress, success and failure. It is created in initUI, so the !! uses in
     * the LiveData observers depend on initUI running first in onCreate.
     */
    private var offDayRequestProgressDialog: PAIProgressDialog? = null
    /**
     * Read from the intent before initUI runs. When it is null, the reasons array stays empty and
     * selectedReason keeps its empty default.
     */
    private var offDayConfig: OffDayConfig? = null
    private var paiConfig: PAIConfig? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var binding: ActivityOffdayRequestFormBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    private var calendar: ICrewAccessCalendar? = null
    private var collapsableScheduleLayout: RelativeLayout? = null
    private var isViewCollapsed = false
    /**
     * Holds the height returned by collapseToInvisible, so expandFromInvisible can restore the
     * schedule area to the same size.
     */
    private var initialHeightOfCollapsableView: Int = 0
    /**
     * Handles a picked file. It reads all of the file's bytes, converts them with its MIME type
     * through getContentString, and reads the display name from a content query. It then stores
     * name to content in the view model and lists the name. The adapter and its layout manager are
     * created only when the first attachment arrives.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    val type = contentResolver.getType(uri)
                    val base64 = viewModel.getContentString(type, bytes)
                    // Stays empty if the query returns no cursor, and that empty name is still
                    // stored and listed.
                    var file = ""
                    contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        file = cursor.getString(nameIndex)
                    }
                    viewModel.addPairToAttachmentsMap(file, base64)
                    if (attachmentsAdapter != null) {
                        // addItem inserts at index 0, so the newest attachment appears at the top.
                        attachmentsAdapter?.addItem(file)
                    } else {
                        val fileListData = ArrayList<String>()
                        fileListData.add(file)
                        attachmentsAdapter = AttachmentsListAdapter(fileListData)
                        binding?.attachmentsList?.layoutManager = LinearLayoutManager(this)
                        binding?.attachmentsList?.adapter = attachmentsAdapter
                    }
                }
            }
        }
    /**
     * Sent with the request. initUI defaults it to the first reason when any reasons exist.
     */
    var selectedReason: String = ""
    var reasons = arrayOf<String>()
        private set
    /**
     * Set by onDaySelected or onDaysSelected and nulled by clearSelections. Both it and endDate
     * must be non-null to submit or to label the range.
     */
    private var startDate: Date? = null
    private var commentLayout: TextInputLayout? = null
    private var endDate: Date? = null
    private var commentEditText: TextInputEditText? = null
    private var attachmentsAdapter: AttachmentsListAdapter? = null
    private var submitBtn: SparkFontTextView? = null

    //initialise UI
    private fun initUI() {
        // The data-binding layout must be set before any other binding access below, since every
        // view reference comes from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offday_request_form)
        headerBinding = binding?.headerOffDayRequestForm
        headerBinding?.setActivityHeader(this)
        // Capitalizes each configured reason with the device locale, so "sick" becomes "Sick".
        reasons = offDayConfig?.reasons?.map { reason ->
            reason.capitalize(
                Locale.getDefault()
            )
        }?.toTypedArray() ?: arrayOf()
        if (reasons.isNotEmpty()) {
            selectedReason = reasons[0]
        }
        binding?.viewWrapper = this

        // Initialize progress dialog
        offDayRequestProgressDialog = PAIProgressDialog(this, this, false)
        offDayRequestProgressDialog!!.initDialog("")

        errorMessageLayout = binding?.errLayout?.root as RelativeLayout
        binding?.errLayout?.cancel?.setOnClickListener { hideErrorLayout() }
        errorBinding?.cancel?.setOnClickListener { hideErrorLayout() }

        // Both date buttons start disabled. onDaySelected and onDaysSelected enable them, and
        // clearSelections disables them again.
        binding?.let {
            disableButton(it.resetDatesBtn)
            disableButton(it.selectDatesBtn)
        }
        commentLayout = binding?.propertyValue
        commentEditText = binding?.propertyValueET
        // Caps the comment at 230 characters.
        commentEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(230))
        // Hides the soft keyboard when the comment field loses focus.
        commentEditText?.setOnFocusChangeListener { v: View, isFocused: Boolean ->
            if (isFocused.not())
                v.hideKeyboard()
        }

        // The request options and submit button stay hidden until selectDatesClicked reveals them.
        binding?.requestOptions?.visibility = View.GONE
        submitBtn = binding?.submitBtn
        submitBtn?.visibility = View.GONE
        submitBtn?.isEnabled = false
        submitBtn?.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)

        //BEGIN collapsable view
        collapsableScheduleLayout = binding?.scheduleContent

        // Blocks the screen until the first startDates value arrives and its observer hides the
        // blocker.
        showProgressBlocker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        // Must come before initUI, which builds the reasons list from this config.
        offDayConfig = intent?.getParcelableExtra("EXTRA_OFFDAY_CONFIG")
        initUI()
        // Runs after initUI because the observers use the binding and the progress dialog created
        // there.
        registerForLiveDataUpdates()
        paiConfig = intent.getParcelableExtra("EXTRA_PAI_CONFIG")
    }


    /**
     * Registers with the event bus while the activity is in the foreground. Sticky events posted
     * earlier are delivered when it registers, and onPause unregisters it.
     */
    override fun onResume() {
        super.onResume()
        if (!CrewMobileApplication.application.eventBus.isRegistered(this))
            CrewMobileApplication.application.eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        if (CrewMobileApplication.application.eventBus.isRegistered(this))
            CrewMobileApplication.application.eventBus.unregister(this)
    }

    private fun registerForLiveDataUpdates() {
        viewModel.serverError.observe(this) { error ->
            handleError(error.errorMessage, error.isNetworkRelated)
        }

        // The start-day list removes the blocker, shows the date buttons and builds the calendar.
        // On later emissions, setCalendar only refreshes the calendar.
        viewModel.startDates.observe(this) {
            hideProgressBlocker()
            binding?.selectDatesBtn?.visibility = View.VISIBLE
            binding?.resetDatesBtn?.visibility = View.VISIBLE
            setCalendar(it)
        }

        // End days arrive after onDaySelected requests them. updateAll redraws the calendar, which
        // pulls the new list through getEndDates.
        viewModel.endDates.observe(this) {
            hideProgressBlocker()
            calendar?.updateAll()
        }
        // On success, the dialog switches to the success message. After 1000 ms, the close icon is
        // clicked programmatically and the activity finishes.
        viewModel.submittedSuccesfully.observe(this) {
            val successMsg = getString(R.string.leave_manager_leave_created_message)
            offDayRequestProgressDialog!!.changeDialogOnRequestSuccess(successMsg)
            offDayRequestProgressDialog!!.show()

            // close dialog and finish activity after 1 second
            Handler(Looper.getMainLooper()).postDelayed({
                offDayRequestProgressDialog?.closeIcon?.performClick()
                finish()
            }, 1000L)
        }
        // On failure, the dialog shows the failure text with the emitted value. tryAgain and
        // tryOtherOption only hide the dialog, leaving the form filled in.
        viewModel.submitError.observe(this) {
            val errorMsg = getString(R.string.offday_request_submit_unsuccessful)
            offDayRequestProgressDialog!!.changeDialogOnRequestFailed(errorMsg, it)
            offDayRequestProgressDialog!!.show()
        }
    }

    /**
     * Builds the calendar once and refreshes it on later calls. Its range runs from the first to
     * the last string in days, so for a list of five days, the first and fifth bound it. The
     * activity is the DataProviderCallback that supplies start and end days.
     */
    private fun setCalendar(days: ArrayList<String>?) {
        runOnUiThread {
            if (calendar != null) {
                calendar?.updateAll()
                return@runOnUiThread
            } else {
                calendar = CrewAccessCalendarFactory.getCrewAccessCalendar(
                    findViewById(R.id.calendar),
                    CrewAccessCalendarFactory.CrewAccessCalendarType.OFFDAY_REQUEST_CALENDAR
                )
                val startDate = DataUtil.getDateFromString(days?.first())
                val endDate = DataUtil.getDateFromString(days?.last())
                calendar?.initWithCalendarPrecision(Pair(startDate, endDate), callback = this)
                calendar?.setDaySelectedListener(this)
                calendar?.setFetchScheduleMonthListener(null)
            }
        }
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.offday_header_label)
    }

    /**
     * Reveals the submit button and enables it, with the active background, only when both dates
     * are set.
     */
    private fun handleSubmitButtonAvailability() {
        submitBtn?.visibility = View.VISIBLE
        if (startDate == null || endDate == null) {
            submitBtn?.isEnabled = false
            submitBtn?.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
        } else {
            submitBtn?.isEnabled = true
            submitBtn?.background = ContextCompat.getDrawable(this, R.drawable.activebuttonbg)
        }
    }

    /**
     * Does nothing until both dates exist. Otherwise it shows the submitting dialog and passes the
     * attachment names. The file contents were already stored in the view model under those names.
     */
    fun searchBtnClicked() {
        if (startDate == null || endDate == null) return
        offDayRequestProgressDialog?.refreshDialogView(getString(R.string.offday_reques_submitting_label))
        offDayRequestProgressDialog?.show()

        val comment = commentEditText?.text.toString()
        viewModel.submitRequest(
            startDate!!,
            endDate!!,
            selectedReason,
            comment,
            attachmentsAdapter?.getAttachmentsData()
        )
    }

    fun searchOptionsClicked() {
        animateTopViewAppearance()
    }

    /**
     * Acts only when the view is collapsed. After 100 ms, it expands to the stored height and
     * clears the flag.
     */
    private fun animateTopViewAppearance() {
        if (isViewCollapsed) {
            Handler(Looper.getMainLooper()).postDelayed({
                animUtils.expandFromInvisible(
                    collapsableScheduleLayout as View,
                    initialHeightOfCollapsableView
                )
                isViewCollapsed = false
            }, 100)
        }
    }

    /**
     * Acts only when the view is expanded. It records the height now, but sets the collapsed flag
     * only after 50 ms, so an expand request during that gap does nothing.
     */
    private fun animateTopViewDisappear() {
        if (isViewCollapsed.not()) {
            initialHeightOfCollapsableView =
                animUtils.collapseToInvisible(collapsableScheduleLayout as View)
            Handler(Looper.getMainLooper()).postDelayed({
                isViewCollapsed = true
            }, 50)
        }
    }

    /**
     * Uses the activity's input method service together with this view's window token. Any
     * exception is printed rather than thrown.
     */
    private fun View.hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reopens the calendar for editing. It hides the edit icon and options and redraws the date
     * label from the current dates.
     */
    fun editDatesClicked() {
        binding?.editIcon?.visibility = View.GONE
        binding?.requestOptions?.visibility = View.GONE
        animateTopViewAppearance()
        showDateLabelWhenSelecting()
    }

    /**
     * Clears the end days in the view model, empties the label, hides the divider and removes the
     * calendar's selections.
     */
    fun resetDatesClicked() {
        clearEndDates()
        binding?.datesLabel?.text = ""
        binding?.dateLabelDivider?.visibility = View.GONE
        calendar?.clearCalendarSelections()
    }

    /**
     * Collapses the calendar, then waits 250 ms so the animation runs before the label, comment,
     * reason and options appear and the submit state is set.
     */
    fun selectDatesClicked() {
        animateTopViewDisappear()
        // create a delay
        Handler(Looper.getMainLooper()).postDelayed({
            setTextToDatesLabel()
            binding?.datesLabel?.visibility = View.VISIBLE
            binding?.editIcon?.visibility = View.VISIBLE
            commentLayout?.visibility = View.VISIBLE
            binding?.reasonsSpinner?.visibility = View.VISIBLE
            binding?.requestOptions?.visibility = View.VISIBLE
            handleSubmitButtonAvailability()
        }, 250)
    }

    fun selectFileClicked() {
        val pickImageIntent = Intent(Intent.ACTION_GET_CONTENT)
        val mimeTypes = arrayOf("image/*", "application/pdf")
        pickImageIntent.type = "*/*"
        pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pickImageIntent.putExtra("return-data", true)
        startForResult.launch(pickImageIntent)
    }

    /**
     * Writes "start - end" through a two-argument resource. It does nothing while either date is
     * missing.
     */
    private fun setTextToDatesLabel() {
        if (startDate == null || endDate == null) return
        binding?.datesLabel?.text = getString(
            R.string.general_label_two_strings_with_dash,
            DataUtil.getDateInLocal(startDate!!), DataUtil.getDateInLocal(endDate!!)
        )
    }

    /**
     * Removes any earlier fragment with this class's progress tag. A new ProgressDialog is shown
     * only when progressShown is false, so repeated calls before hideProgressBlocker do not stack
     * blockers.
     */
    private fun showProgressBlocker() {
        runOnUiThread {
            val ft = supportFragmentManager.beginTransaction()
            val prev =
                supportFragmentManager.findFragmentByTag("progress" + this::class.java.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            if (!progressShown) {
                mProgress = ProgressDialog()
                mProgress?.show(ft, "progress" + this::class.java.simpleName)
                progressShown = true
            }
        }
    }

    /**
     * Dismisses whatever blocker exists and allows the next showProgressBlocker call to create
     * one.
     */
    private fun hideProgressBlocker() {
        runOnUiThread {
            mProgress?.dismiss()
            progressShown = false
        }
    }

    /**
     * Marks a button disabled with the inactive background and appBackground text colour.
     * enableResetButton and enableSelectButton undo this.
     */
    private fun disableButton(button: SparkFontTextView) {
        button.isEnabled = false
        button.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
        button.setTextColor(ContextCompat.getColor(
            this,
            R.color.appBackground
        ))
    }

    private fun enableResetButton() {
        binding?.resetDatesBtn?.isEnabled = true
        binding?.resetDatesBtn?.background = ContextCompat.getDrawable(this, R.drawable.buttonbg)
        binding?.resetDatesBtn?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.primaryActionBlue
            )
        )
    }

    private fun enableSelectButton() {
        binding?.selectDatesBtn?.isEnabled = true
        binding?.selectDatesBtn?.background = ContextCompat.getDrawable(this, R.drawable.activebutton)
    }

    /**
     * Called with a complete range, and both ends are assumed non-null. It stores both dates,
     * updates the label and enables both buttons.
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        startDate = selectedDays.first!!.calendar.time
        endDate = selectedDays.second!!.calendar.time
        showDateLabelWhenSelecting()
        setTextToDatesLabel()
        enableSelectButton()
        enableResetButton()
    }

    override fun onLongClick(day: Day) {

    }

    /**
     * A single tap picks the start day. The blocker stays up until the endDates observer fires for
     * this request, and the label shows the start followed by " ..." while no end is set.
     */
    override fun onDaySelected(day: Day) {
        showProgressBlocker()
        val startDate = DataUtil.getDateString(day.calendar.time)
        viewModel.getEndDatesForChosenStartDates(startDate)
        this.startDate = day.calendar.time
        enableResetButton()
        showDateLabelWhenSelecting()
    }

    /**
     * Shows the start date, then either the end date or " ..." as a placeholder. It returns early
     * when no start is chosen.
     */
    private fun showDateLabelWhenSelecting() {
        if (startDate == null) return
        binding?.datesLabel?.visibility = View.VISIBLE
        binding?.dateLabelDivider?.visibility = View.VISIBLE
        binding?.datesLabel?.text = getString(
            R.string.general_label_two_strings_with_dash,
            DataUtil.getDateInLocal(startDate!!),
            if (endDate == null) {
                " ..."
            } else {
                DataUtil.getDateInLocal(endDate!!)
            },
        )
    }

    override fun clickOnInvalidDate(day: Day?) {

    }

    /**
     * Disables both date buttons and drops both dates. Submitting stays blocked until a new range
     * is chosen.
     */
    override fun clearSelections() {
        binding?.let {
            disableButton(it.selectDatesBtn)
            disableButton(it.resetDatesBtn)
        }
        startDate = null
        endDate = null
    }

    /**
     * The calendar reads its selectable start days from the view model through this call.
     */
    override fun getStartDates(): ArrayList<String> {
        return viewModel.getStartDaysList()
    }

    /**
     * Returns the end days loaded for the chosen start, which updateAll redraws.
     */
    override fun getEndDates(): ArrayList<String> {
        return viewModel.getEndDaysList()
    }

    override fun clearEndDates() {
        viewModel.clearEndDates()
    }

    /**
     * Lists the names of attached files. getAttachmentsData returns the same list, so additions
     * and removals here are what gets submitted.
     */
    class AttachmentsListAdapter(val data: ArrayList<String>) :
        RecyclerView.Adapter<AttachmentsListAdapter.ViewHolder>() {

        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val fileName: SparkFontTextView
            val removeIcon: SparkFontTextView

            init {
                fileName = v.findViewById(R.id.fileLabel)
                removeIcon = v.findViewById(R.id.removeIcon)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            i: Int
        ): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_attachment, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, viewPosition: Int) {
            // Reads the position from the holder rather than from viewPosition.
            val currentItem = data[holder.bindingAdapterPosition]
            holder.fileName.text = currentItem
            holder.removeIcon.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    // Removes the name from the shared list and animates the row out.
                    // SingleClickListener wraps the handler.
                    data.removeAt(holder.bindingAdapterPosition)
                    this@AttachmentsListAdapter.notifyItemRemoved(holder.bindingAdapterPosition)
                }
            }))
        }

        fun addItem(fileName: String) {
            data.add(0, fileName)
            notifyItemInserted(0)
        }

        fun getAttachmentsData(): ArrayList<String> {
            return data
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    override fun onDestroy() {
        // Releases view-model resources before the activity is torn down.
        viewModel.destroyViewModel()
        super.onDestroy()
    }

    @Suppress("UNUSED")
    @Subscribe(sticky = true)
    fun onEvent(event: OpenSearchOptionsEvent) {
        // Expands the schedule area after 200 ms. The sticky event is then removed, so it is not
        // delivered again the next time onResume registers.
        Handler(Looper.getMainLooper()).postDelayed({
            searchOptionsClicked()
        }, 200L)
        removeStickyEvent(OpenSearchOptionsEvent::class.java)
    }

    @Suppress("UNUSED")
    @Subscribe(sticky = true)
    fun onEvent(event: RefreshPAIRequestsEvent) {
        // A sticky refresh event closes this form. It is not removed here.
        finish()
    }

    override fun tryAgain() {
        // Hides the failure dialog so the user can adjust the form and submit again.
        offDayRequestProgressDialog?.hide()
    }

    override fun tryOtherOption() {
        // Hides the dialog the same way as tryAgain, with no other action.
        offDayRequestProgressDialog?.hide()
    }
}
