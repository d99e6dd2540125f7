/*
 * Shows the training details of the event currently selected on the application object. It shows a
 * header, the day and date taken from the event's flight key, and a banner when the event is
 * unpublished, and it places a TrainingsFragment in its container. The back arrow goes to the home
 * screen first when the display mode was changed, and always finishes this screen.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.ui.components.fragments.TrainingsFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class FlightTrainingDetailsActivity : BaseBottomFeatureBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_training_details)

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // The flag is reset after navigating home, so only the first back press after a
                // display mode change routes through the home screen.
                if (mApplication?.displayModeWasChanged == true) {
                    NavigationUtils.navigateToHomeActivity(this@FlightTrainingDetailsActivity)
                    mApplication?.displayModeWasChanged = false
                }
                finish()
            }
        }))
        runBackArrowAnimation()
        val heading = findViewById<SparkFontTextView>(R.id.headerTitle)
        heading.text = getString(R.string.activity_details_training_details)
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)

        // This line throws if the application object is missing, and the cast below throws if the
        // selected event is not an ActivityFly, so callers must set a flight event before opening
        // this screen.
        val selectedEvent = mApplication!!.selectedEvent

        // set date label
        val activityDate = findViewById<View>(R.id.activityDate) as SparkFontTextView
        val flyEvent = selectedEvent as ActivityFly
        val date = flyEvent.flightKey.flightDate
        activityDate.text = DataUtil.getDayDateWithYear(date)

        val isPublished = !flyEvent.isUnpublished
        val isUnpublishedLayout = findViewById<ConstraintLayout>(R.id.unpublishedLayout)
        // The banner is visible only for unpublished events.
        isUnpublishedLayout.visibility = if (isPublished) View.GONE else View.VISIBLE

        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the one already tagged "TrainingDetails" and a second add would
        // duplicate it.
        if (savedInstanceState == null) {
            val fragment = getFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.training_fragment_container, fragment, "TrainingDetails")
            transaction.commit()
        }

        initBottomSheet()
    }

    /**
     * Returns a new TrainingsFragment instance on every call.
     */
    internal fun getFragment(): Fragment {
        return TrainingsFragment()
    }


}
