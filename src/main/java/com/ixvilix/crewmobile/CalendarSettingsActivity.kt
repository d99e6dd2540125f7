/*
 * Shows the calendar settings screen. It inflates a data-bound layout, attaches a Koin-provided
 * view model, and wires up the header and error views. It then builds the shared bottom feature
 * bar from the binding. Both the back arrow and a destroy that is not a configuration change end
 * in finish().
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.ixvilix.crewmobile.databinding.ActivityCalendarSettingsBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarSettingsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    private var binding: ActivityCalendarSettingsBinding? = null
    /**
     * Koin's lazy delegate resolves the view model on first access, which happens after
     * super.onCreate.
     */
    private val viewModel by viewModel<CalendarSettingsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar_settings)
        binding?.viewModel = viewModel
        binding?.headerSettings?.setActivityHeader(this)
        errorMessageLayout = findViewById<RelativeLayout>(R.id.errLayout);
        error = findViewById<SparkFontTextView>(R.id.errormsg);

        initUI()
    }

    private fun initUI() {
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout) as RelativeLayout
        runBackArrowAnimation()
        findViewById<SparkFontTextView>(R.id.headerTitle).text = getString(R.string.settings_calendar_settings)
        // The activity is handed to the feature bar binding before initBottomSheet builds the
        // manager from that binding.
        binding?.featureBar?.viewWrapper = this
        initBottomSheet(binding?.featureBar)
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.settings_calendar_settings)
    }

    override fun onDestroy() {
        // This is skipped on rotation and other configuration changes, so the recreated activity
        // is not finished.
        if (!isChangingConfigurations) backArrowClicked()
        super.onDestroy()
    }
}
