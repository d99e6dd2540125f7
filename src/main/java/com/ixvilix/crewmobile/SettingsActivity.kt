/*
 * Runs the settings screen: it links to the display, calendar and dashboard sub-screens, manages
 * the fingerprint login switch through a presenter, and manages the RosterBuster connection switch
 * through an injected view model. Presenter calls come back through the contract's View methods,
 * which show or hide the fingerprint section, open the enable and disable dialogs, and move the
 * switch. RosterBuster state comes in as LiveData and is mapped onto the switch and labels. When
 * the state asks for web authentication, a separate authorization activity is launched, and its
 * result is fed back to the view model. onCreate must bind the layout and create the presenter
 * before initUI wires the listeners and observers.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil

import com.ixvilix.crewmobile.contracts.SettingsActivityContract
import com.ixvilix.crewmobile.databinding.ActivitySettingsBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.presenters.SettingsActivityPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterIntegrationState
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.view.RosterBusterAuthorizationActivity
import com.ixvilix.crewmobile.v2.settings.SettingsViewModel
import com.ixvilix.uilib.components.SparkEditText
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.koin.android.ext.android.inject

class SettingsActivity : BaseBottomFeatureBarActivity(),
        SettingsActivityContract.View,
        ActivityHeaderInterface {

    /**
     * Injected lazily through Koin, so it is first resolved when onCreate assigns it to the
     * binding.
     */
    private val settingsViewModel: SettingsViewModel by inject()

    private lateinit var viewDataBinding: ActivitySettingsBinding
    /**
     * Built once in showTouchIdSection and kept here, so the show methods only need to call show()
     * and onDestroy can dismiss it.
     */
    private var mEnableTouchIDDialog: Dialog? = null
    private var mDisableTouchIDDialog: Dialog? = null
    /**
     * Holds the password typed into the enable dialog until the presenter asks for it. An empty or
     * null value counts as no password for getInputPassword.
     */
    private var mPassword: String? = null
    private var presenter: SettingsActivityContract.Presenter? = null
    private var touchId: Switch? = null
    private var mTouchIdLayout: RelativeLayout? = null
    /**
     * When true, showSnackbar shows nothing.
     */
    private var isFromScheduleDialog = false
    private var displaySettingsSection: RelativeLayout? = null
    private var calendarSettingsSection: RelativeLayout? = null
    private var dashboardMakerSection: RelativeLayout? = null


    private var staffNumber = CrewMobileApplication.getApplication().user!!.staffNumber!!

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. The RESULT_OK branch forwards the returned intent to the view
     * model. Any other code reports an error, which also resets the switch to the disconnected
     * state.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                settingsViewModel.onWebAuthenticationResult(result.data!!)
            }
            Activity.RESULT_CANCELED -> {
                onRBError("Authentication cancelled")
            }
            else -> {
                onRBError("Authentication error")
            }
        }

    }

    /**
     * Builds a new dialog on each call. With a null message, the title and body use their default
     * strings. With a message such as "Wrong password", both the title and the body show that same
     * text. The OK button only cancels the dialog.
     */
    protected fun getInvalidPasswordDialog(pMessage: String?): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
        val title = dialog.findViewById<View>(R.id.dialogTitle) as TextView
        title.text = getString(R.string.network_error_invalid_password_label)
        if (pMessage != null) {
            title.text = pMessage
        }
        val body = dialog.findViewById<View>(R.id.dialogBody) as TextView
        body.text = getString(R.string.settings_invalid_password_body)
        if (pMessage != null) {
            body.text = pMessage
        }
        val dialogButton = dialog.findViewById<View>(R.id.dialogActionButton) as TextView
        dialogButton.text = getString(R.string.general_label_ok)
        dialogButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dialog.cancel()
            }
        }))
        return dialog
    }

    protected fun setMPassword(mPassword: String?) {
        this.mPassword = mPassword
    }

    protected fun getPresenter(): SettingsActivityContract.Presenter? {
        return presenter
    }

    /**
     * Each read builds a new dialog. "Yes" asks the presenter to turn fingerprint login off. "No"
     * asks the presenter to put the switch back to its stored position, because the user already
     * flipped it to reach this dialog.
     */
    protected val disableFingerprintDialog: Dialog
        get() {
            val disableActivatingFingerprintDialog = Dialog(this)
            disableActivatingFingerprintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            disableActivatingFingerprintDialog.setContentView(R.layout.hockeyapp_feedback_dialog)

            val activateButton: TextView = disableActivatingFingerprintDialog.findViewById<View>(R.id.dialogyes) as SparkFontTextView
            val cancelButton: TextView = disableActivatingFingerprintDialog.findViewById<View>(R.id.dialogno) as SparkFontTextView
            val title = disableActivatingFingerprintDialog.findViewById<View>(R.id.dialogtitle) as SparkFontTextView
            title.setText(R.string.biometrics_disable_fingerprint_title)

            activateButton.setText(R.string.general_label_button_yes)
            cancelButton.setText(R.string.general_label_button_no)

            activateButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    if (getPresenter() != null) {
                        getPresenter()!!.handleDisableTouchID()
                    }
                    disableActivatingFingerprintDialog.cancel()
                }
            }))

            cancelButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    if (getPresenter() != null) {
                        getPresenter()!!.setProperTouchIDSwitchPosition()
                    }
                    disableActivatingFingerprintDialog.cancel()
                }
            }))
            return disableActivatingFingerprintDialog
        }

    /**
     * Each read builds a new, non-cancelable dialog, so only its two buttons can close it.
     */
    protected val enableTouchIdDialog: Dialog
        get() {
            val activatingFingerprintDialog = Dialog(this)
            activatingFingerprintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activatingFingerprintDialog.setContentView(R.layout.dialog_settings_activating_fingerprint)
            activatingFingerprintDialog.setCancelable(false)
            val activateButton: TextView = activatingFingerprintDialog.findViewById<View>(R.id.activateFingerprintSettingsYes) as SparkFontTextView
            val cancelButton: TextView = activatingFingerprintDialog.findViewById<View>(R.id.activateFingerprintSettingsCancel) as SparkFontTextView
            val password: EditText = activatingFingerprintDialog.findViewById<View>(R.id.fingerprint_password) as SparkEditText

            activateButton.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
            cancelButton.setText(R.string.action_label_cancel)

            activateButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // With an empty field, the dialog stays open and the default invalid-password
                    // dialog is shown on top.
                    if (password.text.isNotEmpty()) {
                        mAnalytics?.tagEvent(UXActionName.SETTINGS_BIOMETRICS_ON.actionName)
                        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(password.windowToken, 0)
                        // The password is stored before the biometric check is started, so
                        // getInputPassword can already return it while that check runs.
                        setMPassword(password.text.toString())
                        getPresenter()?.checkBiometricsAuthentication()
                        activatingFingerprintDialog.cancel()
                    } else {
                        showInvalidPasswordDialog(null)
                    }
                }
            }))

            // Cancel hides the keyboard and restores the switch, because the dialog only opens
            // after the user has flipped the switch on.
            cancelButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(password.windowToken, 0)
                    if (getPresenter() != null) {
                        getPresenter()!!.setProperTouchIDSwitchPosition()
                    }
                    activatingFingerprintDialog.cancel()
                }
            }))
            return activatingFingerprintDialog
        }

    /**
     * Each read builds a new dialog, so every disconnect prompt gets fresh listeners.
     */
    private val endSessionDialog: Dialog
        get() {
            val endSessionDialog = Dialog(this)
            endSessionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            endSessionDialog.setContentView(R.layout.dialog_with_title_body_two_buttons)


            val title: TextView = endSessionDialog.findViewById<View>(R.id.twoButtonsDialogTitle) as SparkFontTextView
            val activateButton: TextView = endSessionDialog.findViewById<View>(R.id.twoButtonsDialogYes) as SparkFontTextView
            val cancelButton: TextView = endSessionDialog.findViewById<View>(R.id.twoButtonsDialogNo) as SparkFontTextView

            title.visibility = View.GONE
            (endSessionDialog.findViewById<View>(R.id.twoButtonsDialogBody) as SparkFontTextView)
                    .text = getString(R.string.disable_rb_auth_info)

            activateButton.text = "TURN OFF"
            activateButton.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
            cancelButton.text = "Cancel"


            activateButton.setOnClickListener (SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    endSessionDialog.cancel()
                    settingsViewModel.disableRosterBusterIntegration()
                }
                }))


            cancelButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // The user flipped the switch off to reach this prompt, so cancelling flips it
                    // back on before telling the view model.
                    viewDataBinding.rosterBusterConnectSwitch.isChecked = true
                    endSessionDialog.cancel()
                    settingsViewModel.cancelDisablingRosterBusterIntegration()
                }
                }))


            return endSessionDialog
        }

    /**
     * Binding is created before initUI, because the RosterBuster callbacks that initUI's observers
     * trigger write to viewDataBinding. The presenter is also added as a lifecycle observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        viewDataBinding.viewModel = settingsViewModel
        viewDataBinding.headerSettings.setActivityHeader(this)
        presenter = SettingsActivityPresenter(applicationContext, this)
        lifecycle.addObserver(presenter as SettingsActivityPresenter)
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        initUI()
        mAnalytics?.tagEvent(UXActionName.SETTINGS_SCREEN_OPENED.actionName)

    }

    /**
     * Shows a plain Snackbar for the RosterBuster messages. The contract's showSnackBar below goes
     * through UiUtil instead.
     */
    fun showSnackbar(message: String) {
        if (!isFromScheduleDialog)
            Snackbar.make(findViewById(R.id.root_settings_view), message,
                    Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Each section is null-checked, so a layout without one of them simply gets no link for it.
     */
    protected fun initUI() {

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
        mTouchIdLayout = findViewById<View>(R.id.touchID) as RelativeLayout

        runBackArrowAnimation()

        displaySettingsSection = findViewById(R.id.displaySettingsSection)
        if (displaySettingsSection != null) {
            displaySettingsSection!!.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    mAnalytics?.tagEvent(UXActionName.SETTINGS_DISPLAY_SETTINGS_CLICK.actionName)
                    NavigationUtils.navigateToDisplaySettingsActivity(this@SettingsActivity)
                }
            }))
        }


        calendarSettingsSection = findViewById(R.id.calendarSettingsSection)
        if (calendarSettingsSection != null) {
            calendarSettingsSection!!.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    mAnalytics?.tagEvent(UXActionName.SETTINGS_CALENDAR_SETTINGS_CLICK.actionName)
                    NavigationUtils.navigateToCalendarSettingsActivity(this@SettingsActivity);
                }
            }))
        }


        dashboardMakerSection = findViewById(R.id.dashboardMakerSection)
        if (dashboardMakerSection != null) {
            dashboardMakerSection!!.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    mAnalytics?.tagEvent(UXActionName.SETTINGS_DASHBOARD_MAKER_CLICK.actionName)
                    NavigationUtils.navigateToDashboardMakerActivity(this@SettingsActivity)
                }
            }))
        }


        // Observers are attached last, after the views they update have been found.
        initBottomSheet()
        observeViewModel()
    }

    /**
     * A true value from isDisconnectPopupVisible opens a freshly built disconnect dialog. False
     * does nothing, because the dialog closes itself. RosterBuster state is only observed when the
     * integration is available.
     */
    private fun observeViewModel() {
        settingsViewModel.isDisconnectPopupVisible.observe(this) {
            if(it) {
                endSessionDialog.show()
                }
            }
        if (settingsViewModel.isRosterBusterIntegrationAvailable()) {
            observeRosterBusterViewModel()
        }
    }

    /**
     * Maps each integration state to one UI update. For example, Loading disables the switch, and
     * ProfileLoaded enables, checks and labels it.
     */
    private fun observeRosterBusterViewModel() {
        settingsViewModel.rosterBusterIntegrationState.observe(this, { state ->
            when (state) {
                is RosterBusterIntegrationState.Available -> {
                    onRBAvailable()
                }
                is RosterBusterIntegrationState.ProfileLoaded -> {
                    onRBConnected(state.profile, state.showAuthenticationSucceeded)
                }
                is RosterBusterIntegrationState.AwaitingWebAuthentication -> {
                    onRBAwaitingAuthentication(state.request)
                }
                is RosterBusterIntegrationState.Loading -> {
                    onRBLoading()
                }
                is RosterBusterIntegrationState.Error -> {
                    onRBError(state.message)
                    state.throwable?.printStackTrace()
                }
            }
        })
        // Called after the observer is attached, so the state this check produces reaches the
        // screen.
        settingsViewModel.checkRosterBusterStatus()
    }

    /**
     * Just closes the screen, unlike backArrowClicked, which first checks whether the display mode
     * changed.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Detaches the switch listener, releases the presenter and dismisses cached dialogs, so that
     * no callbacks or dialog windows outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (touchId != null)
            touchId!!.setOnCheckedChangeListener(null)

        if (presenter != null) {
            presenter!!.onDestroyPresenter()
        }
        presenter = null
        mEnableTouchIDDialog?.dismiss()
        mDisableTouchIDDialog?.dismiss()
        mEnableTouchIDDialog = null; mDisableTouchIDDialog = mEnableTouchIDDialog
    }

    /**
     * The switch position is set before the listener is attached, so restoring the stored state
     * does not itself count as the user toggling it. The two fingerprint dialogs are built here
     * and cached for later show calls.
     */
    override fun showTouchIdSection() {
        if (mTouchIdLayout != null) {
            mTouchIdLayout!!.visibility = View.VISIBLE
        }
        touchId = findViewById<View>(R.id.touchIdSwitch) as Switch

        if (presenter != null) {
            presenter!!.setProperTouchIDSwitchPosition()
        }

        // Passes the switch's current checked state to the presenter, which decides which dialog
        // to open.
        touchId?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (presenter != null) {
                presenter!!.touchIdSwitched((touchId?.isChecked == true))
            }
        }

        mEnableTouchIDDialog = enableTouchIdDialog
        mDisableTouchIDDialog = disableFingerprintDialog
    }

    override fun hideTouchIdSection() {
        if (mTouchIdLayout != null) {
            mTouchIdLayout!!.visibility = View.GONE
        }
    }

    /**
     * Shows nothing if showTouchIdSection has not yet built the dialog.
     */
    override fun showDisableTouchIDDialog() {
        mDisableTouchIDDialog?.show()
    }

    override fun showEnableTouchIDDialog() {
        if (mEnableTouchIDDialog != null) {
            mEnableTouchIDDialog!!.show()
            // Focusing the password field and showing the keyboard is best effort
            try {
                val password = mEnableTouchIDDialog!!.findViewById<EditText>(R.id.fingerprint_password)
                password!!.requestFocus()
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } catch (ignore: NullPointerException) {
            } catch (ex: TypeCastException) {
            }
        }
    }

    override fun showInvalidPasswordDialog(pMessage: String?) {
        getInvalidPasswordDialog(pMessage).show()
    }

    override fun showSnackBar(text: String) {
        UiUtil.showSnackbarMessage(findViewById<View>(R.id.root_settings_view), text)
    }

    /**
     * Setting isChecked to a different value also fires the listener attached in
     * showTouchIdSection, which reports the change to the presenter.
     */
    override fun setTouchIDSwitch(isChecked: Boolean) {
        if (touchId != null) {
            touchId!!.isChecked = isChecked
        }
    }

    /**
     * Leaves an empty string, which getInputPassword then reports as null.
     */
    override fun clearPasswordProperty() {
        mPassword = ""
    }

    /**
     * Runs on the UI thread so callers on other threads can use it. Any progress fragment under
     * the same tag is removed first, so repeated calls leave one dialog.
     */
    override fun showProgress() {
        runOnUiThread {
            val fm = supportFragmentManager
            var ft = fm.beginTransaction()
            val prevProgress = fm.findFragmentByTag("progress" +
                    SettingsActivity::class.java.simpleName)
            if (prevProgress != null) {
                ft!!.remove(prevProgress)
            }
            ft!!.addToBackStack(null)

            mProgress = ProgressDialog()
            (mProgress as ProgressDialog).show(ft, "progress" +
                    SettingsActivity::class.java.simpleName)
        }
    }

    /**
     * Only dismisses a progress dialog that exists and is not already hidden, so extra calls are
     * harmless.
     */
    override fun hideProgress() {
        if (mProgress != null && !mProgress!!.isHidden()) {
            mProgress!!.dismiss()
        }
    }

    /**
     * Returns null for both null and "" via TextUtils.isEmpty. Otherwise it returns the stored
     * password.
     */
    override fun getInputPassword(): String? {
        return if (!TextUtils.isEmpty(mPassword)) {
            mPassword
        } else null
    }

    /**
     * If the display mode changed while in settings, the user is sent home and the flag is reset
     * before the screen finishes.
     */
    override fun backArrowClicked() {
        if (mApplication?.displayModeWasChanged==true){
            NavigationUtils.navigateToHomeActivity(this)
            mApplication?.displayModeWasChanged = false
        }
        finish()
    }

    override val header: String get() {
        return getString(R.string.settings_label)
    }

    /**
     * Hides the progress shown while waiting for authentication, shows the message, then resets
     * the switch so the user can try again.
     */
    private fun onRBError(message: String) {
        hideProgress()
        showSnackbar(message)
        onRBAvailable()
    }


    /**
     * Puts the switch back to enabled and unchecked, with the "not connected" texts.
     */
    private fun onRBAvailable() {
        viewDataBinding.rosterBusterConnectSwitch.isEnabled = true
        viewDataBinding.rosterBusterConnectSwitch.isChecked = false
        viewDataBinding.rosterBusterConnectLabelAuth.text = getString(R.string.roster_buster_no_connected)
        viewDataBinding.rosterBusterConnectLabel.text = getString(R.string.roster_buster_no_connected_title)

    }

    /**
     * Ends any authentication progress. The success snackbar only appears when the state says
     * authentication just completed. The label is formatted with the profile's full name.
     */
    private fun onRBConnected(profile: RosterBusterUserProfile, showAuthenticationSucceeded: Boolean) {
        hideProgress()
        if (showAuthenticationSucceeded) {
            showSnackbar("Authentication succeeded")
        }
        viewDataBinding.rosterBusterConnectSwitch.isEnabled = true
        viewDataBinding.rosterBusterConnectSwitch.isChecked = true
        viewDataBinding.rosterBusterConnectLabelAuth.text = getString(R.string.roster_buster_connected_title)
        viewDataBinding.rosterBusterConnectLabel.text = getString(R.string.roster_buster_connected, profile.fullName)
    }

    /**
     * Disables and unchecks the switch so it cannot be toggled while a request is running.
     */
    private fun onRBLoading() {
        viewDataBinding.rosterBusterConnectSwitch.isEnabled = false
        viewDataBinding.rosterBusterConnectSwitch.isChecked = false
    }

    /**
     * The progress dialog stays up until the result callback leads to onRBConnected or onRBError,
     * and both of them hide it.
     */
    private fun onRBAwaitingAuthentication(request: RosterBusterAuthorizationRequest) {
        viewDataBinding.rosterBusterConnectSwitch.isEnabled = false
        showProgress()
        val intent = prepareAuthorizationRequestIntent(this, request)
        startForResult.launch(intent)
    }

    /**
     * The request travels under the "authRequest" extra, which the authorization activity must
     * read under the same key.
     */
    private fun prepareAuthorizationRequestIntent(context: Context, request: RosterBusterAuthorizationRequest): Intent {
        val myIntent = Intent(context, RosterBusterAuthorizationActivity::class.java)
        myIntent.putExtra("authRequest", request)
        return myIntent
    }

    override fun getViewActivity(): Activity {
        return this
    }


}
