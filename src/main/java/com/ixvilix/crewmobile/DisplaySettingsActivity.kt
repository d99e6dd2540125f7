/*
 * Shows two dark-mode switches and passes each toggle to a presenter, which sends switch state
 * back through setEnterDarkModeSwitch and setAutoDarkModeSwitch. The presenter exists from
 * onCreate to onDestroy and is asked to refresh the view on every onResume, so the switch
 * listeners rely on it being non-null in that span. Toggling the manual switch shows a progress
 * bar that stays visible until that switch is set again. Leaving by the back arrow opens the
 * settings screen when the application records a display mode change.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.ixvilix.crewmobile.contracts.DisplaySettingsActivityContract
import com.ixvilix.crewmobile.presenters.DisplaySettingsActivityPresenter
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class DisplaySettingsActivity : BaseBottomFeatureBarActivity(), DisplaySettingsActivityContract.View {
	private var presenter: DisplaySettingsActivityContract.Presenter? = null
	private var enterDarkModeSwitch: SwitchMaterial? = null
	private var automaticDarkModeSwitch: SwitchMaterial? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setTheme()
		setContentView(R.layout.activity_display_settings)
		presenter = DisplaySettingsActivityPresenter(this.applicationContext, this)
		errorMessageLayout = findViewById(R.id.errLayout)
		error = findViewById(R.id.errormsg)
		initUI()
	}

	override fun onResume() {
		super.onResume()
		presenter?.initiateView()
	}

	/**
	 * Initializes the User Interface components.
	 */
	protected fun initUI() {
		chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
		enterDarkModeSwitch = findViewById<View>(R.id.enterDarkModeSwitch) as SwitchMaterial
		enterDarkModeSwitch?.setOnCheckedChangeListener { _, isChecked ->
			findViewById<ProgressBar>(R.id.changesProgressBar).visibility = View.VISIBLE
			// The progress bar made visible just above stays up until setEnterDarkModeSwitch runs.
			presenter!!.enterDarkModeSwitched(isChecked)
		}

		automaticDarkModeSwitch = findViewById(R.id.autoDarkModeSwitch)
		automaticDarkModeSwitch?.setOnCheckedChangeListener { _, _ ->
			presenter!!.autoDarkModeSwitched(automaticDarkModeSwitch!!.isChecked)
		}

		findViewById<ProgressBar>(R.id.changesProgressBar).visibility = View.GONE

		val onBackClickListener = object : SingleClickListener.OnSingleClickListener {
			override fun onSingleClick(v: View?) {
				// Settings is opened before finishing only when the application flags a display
				// mode change; otherwise the screen just closes.
				if (mApplication?.displayModeWasChanged != null && mApplication?.displayModeWasChanged == true) {
					NavigationUtils.navigateToSettings(this@DisplaySettingsActivity)
				}
				finish()
			}
		}

		val backListener = SingleClickListener(onBackClickListener)
		findViewById<View>(R.id.backArrow).setOnClickListener(backListener)
		runBackArrowAnimation()
		findViewById<SparkFontTextView>(R.id.headerTitle).text = getString(R.string.settings_display_settings_label)
		initBottomSheet()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Removed before the presenter is nulled so a later check change on this switch cannot
		// reach the null presenter.
		enterDarkModeSwitch?.setOnCheckedChangeListener(null)
		presenter!!.onDestroyPresenter()
		presenter = null
	}

	override fun setEnterDarkModeSwitch(switchOn: Boolean) {
		enterDarkModeSwitch?.apply {
			// When the value differs, setting isChecked fires the listener from initUI, which
			// shows the bar and notifies the presenter again; the next line hides the bar
			// afterwards.
			isChecked = switchOn
			this@DisplaySettingsActivity.findViewById<ProgressBar>(R.id.changesProgressBar).visibility = View.GONE

		}
	}

	override fun setAutoDarkModeSwitch(switchOn: Boolean) {
		automaticDarkModeSwitch?.apply {
			isChecked = switchOn
		}
	}
}
