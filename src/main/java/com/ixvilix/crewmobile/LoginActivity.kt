/*
 * Runs the login screen. onCreate builds the form, the biometrics dialog and a
 * LoginActivityPresenter that is registered as a lifecycle observer. onStart attaches the click
 * listeners and may start a token login from intent extras. From then on, the presenter makes the
 * login, forgot-password, fingerprint and token decisions and calls back through the View methods
 * to toggle button progress, show errors or the enable dialog, play the background video and
 * finish. Most of those callbacks wrap their work in runOnUiThread so the presenter may call them
 * from other threads. onDestroy detaches the listeners, dismisses the dialog and drops the
 * presenter.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDelegate
import com.ixvilix.crewmobile.contracts.LoginActivityContract
import com.ixvilix.crewmobile.presenters.LoginActivityPresenter
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.TextureVideoView
import com.ixvilix.crewmobile.ui.components.circleprogressbutton.CircularProgressButton
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.uistrategies.LoginStrategy
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.EncryptingUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkEditText
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject

class LoginActivity : BaseActivity(), LoginActivityContract.View {

    /**
     * Both dependencies are resolved lazily through Koin on first access, which here is the
     * presenter construction in onCreate.
     */
    private val retrofitRequestBuilder: RetrofitRequestBuilder by inject()
    private val configFileUtils: ConfigFileUtils by inject()

    private var mTextureVideoView: TextureVideoView? = null
    /**
     * These lateinit views are assigned in onCreate before the presenter exists, so callbacks
     * reaching them later find them set; reading one earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserName: SparkEditText
    lateinit var mPassword: SparkEditText
    lateinit var mFingerprintLoginButton: SparkFontTextView
    lateinit var login: CircularProgressButton
    private var errorMessage: SparkFontTextView? = null
    private var mErrorMessageLayout: RelativeLayout? = null
    private var mError: SparkFontTextView? = null
    private var mLoginStrategy: LoginStrategy?=null
    private var fingerprintEnableDialog: Dialog?=null

    /**
     * Nulled in onDestroy, so any later click handler that uses presenter?. becomes a no-op.
     */
    protected var presenter: LoginActivityContract.Presenter? = null

    override fun doLogin() {}

    override fun getViewActivity(): Activity {
        return this
    }

    override fun getUserName(): String {
        // The predicate strips leading and trailing characters at or below a space, which includes
        // tabs and newlines, so " bob\n" becomes "bob".
        return mUserName.text.toString().trim { it <= ' ' }
    }

    override fun getPassword(): String {
        return mPassword.text.toString().trim { it <= ' ' }
    }

    override fun getActivityIntent(): Intent {
        return intent
    }

    /**
     * Both buttons cancel the dialog and show progress first. Yes then asks the presenter to run
     * biometric authentication. Not now goes to the home page and then calls
     * checkIfAllParsedAndFinishActivity, in that order.
     */
    protected fun getFingerprintDialog(): Dialog{
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_with_title_body_two_buttons)

        val yesButton = dialog.findViewById(R.id.twoButtonsDialogYes) as SparkFontTextView
        val noButton = dialog.findViewById(R.id.twoButtonsDialogNo) as SparkFontTextView
        val title = dialog.findViewById(R.id.twoButtonsDialogTitle) as SparkFontTextView
        val body = dialog.findViewById(R.id.twoButtonsDialogBody) as SparkFontTextView

        title.setText(R.string.biometrics_dialog_title)
        body.setText(R.string.biometrics_dialog_body)

        yesButton.setText(R.string.action_label_enable)
        yesButton.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
        noButton.setText(R.string.general_label_not_now)

        yesButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(view: View?) {
                dialog.cancel()
                showProgress()
                presenter?.checkBiometricsAuthentication(this@LoginActivity)
            }
        }))

        noButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(view: View?) {
                dialog.cancel()
                showProgress()
                presenter?.goToHomePage()
                presenter?.checkIfAllParsedAndFinishActivity()
            }
        }))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme()
        super.onCreate(savedInstanceState)
        mProgress = null
        mApplication?.isLoginScreenVisible = true
        setContentView(R.layout.activity_login)
        mTextureVideoView = findViewById(R.id.textureVideoView) as TextureVideoView
        // The dialog is built once here but shown only when the presenter calls
        // showFingerprintEnableDialog; isDialogsShowing checks this same instance.
        fingerprintEnableDialog = getFingerprintDialog()
        mErrorMessageLayout = findViewById(R.id.error_message_layout) as RelativeLayout
        mError = findViewById(R.id.error) as SparkFontTextView
        login = findViewById(R.id.login) as CircularProgressButton
        errorMessage = findViewById(R.id.error_message) as SparkFontTextView
        val cancel = findViewById(R.id.cancel) as SparkFontTextView
        cancel.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                hideFloatingErrorMessage()
            }
        }))
        mUserName = findViewById(R.id.username) as SparkEditText
        mPassword = findViewById(R.id.password) as SparkEditText
        mUserName.setSingleLine()
        mPassword.apply {
            // The keyboard's done action submits the login form
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing done on the keyboard runs whatever listener is on the login button,
                    // which onStart installs, so it behaves exactly like a tap.
                    login.performClick()
                    true
                } else {
                    false
                }
            }
        }
        mFingerprintLoginButton = findViewById(R.id.fingerprint_login) as SparkFontTextView
        // The activity is passed twice, once as the Activity and once as the contract View, and is
        // observed through its lifecycle so the presenter receives this screen's lifecycle events.
        presenter = LoginActivityPresenter(this,
            this,
            retrofitRequestBuilder,
            baseUrlRepository,
            configFileUtils).apply {
            lifecycle.addObserver(this)
        }
        mAnalytics?.tagEvent(UXActionName.LOGIN_OPEN_SCREEN.actionName)
    }

    override fun onStart() {
        super.onStart()
        // The listeners are set in onStart rather than onCreate, so each return to the foreground
        // replaces them with fresh instances.
        login.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(view: View?) {
                presenter?.loginClicked()
            }
        }))

        val forgotPassword = findViewById(R.id.forgot_password) as SparkFontTextView
        forgotPassword.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(view: View?) {
                presenter?.forgotPasswordClicked()
            }
        }))
        // The check runs on every onStart while the intent keeps its extras. Cookie login starts
        // only when both the token and the tenant are non-null; the token is first passed through
        // EncryptingUtils.valueFrom.
        if (intent.hasExtra("EXTRA_CWP_TOKEN")) {
            val extraToken = intent.getStringExtra("EXTRA_CWP_TOKEN")
            if (extraToken != null) {
                val encryptedCwpToken = EncryptingUtils.getInstance().valueFrom(extraToken)
                val tenant = intent.getStringExtra("EXTRA_CWP_TENANT")
                if (tenant!=null)
                    presenter?.loginWithRecievedCookie(encryptedCwpToken, tenant)
            }
        }
    }

    override fun showFingerprintLoginButton() {
        // Besides showing the button, this installs its click handler, so it stays inert until the
        // presenter decides to reveal it.
        runOnUiThread {
            mFingerprintLoginButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) {
                        presenter?.fingerprintLoginClicked()
                    }
                }))
            }
        }
    }

    override fun hideProgress() {
        // This undoes showProgress: clicks are re-enabled, progress returns to 0 and the presenter
        // decides again whether the fingerprint button may reappear.
        runOnUiThread {
            login.isClickable = true
            login.apply {
                setProgress(0)
                presenter?.checkIfFingerprintButtonShouldBeShown()
            }
        }
    }

    override fun showProgress() {
        runOnUiThread {
            // The fingerprint button is hidden while a request runs; only hideProgress brings the
            // presenter check that may show it again.
            hideFingerprintLoginButton()
            login.apply {
                setIndeterminateProgressMode(true)
                setProgress(50)
            }
        }
    }

    override fun showErrorMessage(message: String) {
        runOnUiThread {
            // The inline error also stops the spinner by setting progress 0, but unlike
            // hideProgress it does not re-check the fingerprint button.
            login.isClickable = true
            errorMessage?.apply {
                visibility = View.VISIBLE
                text = message
            }
            login.setProgress(0)
        }
    }

    override fun hideErrorMessage() {
        errorMessage?.visibility = View.GONE
        mErrorMessageLayout?.visibility = View.GONE
    }

    override fun showFloatingErrorMessage(message: String, isCloseVisible: Boolean) {
        // When isCloseVisible is false the message is dropped and nothing changes on screen.
        if (isCloseVisible) {
            runOnUiThread {
                login.isClickable = true
                mErrorMessageLayout?.visibility = View.VISIBLE
                mError?.apply {
                    text = message
                }
                // runOnUiThread runs at once when already on the UI thread, so the progress reset
                // and fingerprint check happen immediately after the message is shown.
                hideProgress()
            }
        }
    }

    override fun hideFloatingErrorMessage() {
        runOnUiThread {
            mErrorMessageLayout?.visibility = View.GONE
        }
    }

    override fun resetUI() {
        runOnUiThread{
            // Login stays unclickable until hideProgress, showErrorMessage or
            // showFloatingErrorMessage sets it clickable again.
            login.isClickable = false
            mErrorMessageLayout?.visibility = View.GONE
            errorMessage?.visibility = View.GONE
        }
    }

    override fun showFingerprintEnableDialog() {
        fingerprintEnableDialog?.show()
    }

    override fun finishActivity() {
        // finish() does not destroy the activity immediately, so the error layout is still valid
        // when it is hidden afterwards.
        finish()
        hideFloatingErrorMessage()
    }

    override fun showSnackBarMessage(message: String) {
        UiUtil.showSnackbarMessage(findViewById<View>(R.id.root_view_login_layout), message)
    }

    override fun hideKeyBoard() {
        UiUtil.hideKeyBoard(this)
    }

    override fun hideFingerprintLoginButton() {
        runOnUiThread {
            mFingerprintLoginButton.visibility = View.GONE

        }
    }

    override fun startPlayingVideo() {
        runOnUiThread {
            // Stopping first lets a repeated call replace the current source instead of stacking
            // playback. Night mode selects cell_bg and any other mode selects skyline, both
            // looped.
            stopPlayingVideo()
            mTextureVideoView?.setScaleType(TextureVideoView.ScaleType.CENTER_CROP)
            mTextureVideoView?.setDataSource(
                this,
                if (AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES)
                    Uri.parse("android.resource://" + packageName + "/" + R.raw.cell_bg)
                else
                    Uri.parse("android.resource://" + packageName + "/" + R.raw.skyline)
            )
            mTextureVideoView?.setLooping(true)
            mTextureVideoView?.play()
        }
    }

    override fun isDialogsShowing(): Boolean {
        // This gives false both when the dialog is hidden and after onDestroy has cleared it.
        return fingerprintEnableDialog?.isShowing == true
    }

    override fun stopPlayingVideo() {
        mTextureVideoView?.stop()
    }

    override fun onDestroy() {
        mApplication?.isLoginScreenVisible=false
        mLoginStrategy?.releaseData()
        mProgress = null
        // The listeners are cleared so the views stop holding handlers that reference this
        // activity and its presenter.
        mFingerprintLoginButton.setOnClickListener(null)
        findViewById<View>(R.id.login).setOnClickListener(null)
        findViewById<View>(R.id.cancel).setOnClickListener(null)
        findViewById<View>(R.id.forgot_password).setOnClickListener(null)
        // The dialog is dismissed before the activity is torn down, which avoids a leaked dialog
        // window.
        fingerprintEnableDialog?.dismiss()
        fingerprintEnableDialog = null
        mLoginStrategy = null
        // The presenter is told to clean up and is then dropped before super.onDestroy, so later
        // lifecycle work no longer reaches it.
        presenter?.onDestroyPresenter()
        presenter = null
        super.onDestroy()
        // This only requests a collection; the runtime may ignore the hint.
        Runtime.getRuntime().gc()
    }

}
