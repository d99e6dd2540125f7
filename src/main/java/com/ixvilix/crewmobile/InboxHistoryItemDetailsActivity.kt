/*
 * Shows the details of a notification history item. It sets the header and the back arrow, then
 * hosts a NotificationCriticalFragment that is given a history flag in its arguments. Pressing
 * back clears the application's notifications before the screen finishes.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.ixvilix.crewmobile.ui.components.fragments.NotificationCriticalFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class InboxHistoryItemDetailsActivity : BaseBottomFeatureBarActivity() {

    internal var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_history_inbox_details)

        //set the backArrow event
        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                //reset notifications before leaving
                mApplication?.notifications = null
                finish()
            }
        }))
        runBackArrowAnimation()
        //handle heading title
        val headerTitle = findViewById<SparkFontTextView>(R.id.headerTitle)
        headerTitle.text = getString(R.string.notifications_schedule_change_details_header_label)

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        initBottomSheet()
        // The fragment is added only when there is no saved state, because on recreation the
        // fragment manager restores the tagged fragment itself.
        if (savedInstanceState == null) setAppropriateFragment()
    }


    private fun setAppropriateFragment() {
        val notificationFragment: Fragment = NotificationCriticalFragment()
        //set args for fragment
        val args = Bundle()
        // The argument is set before the transaction, so the fragment has it from its first
        // lifecycle callback.
        args.putBoolean("IS_NOTIFICATIONS_HISTORY", true)
        notificationFragment.setArguments(args)
        supportFragmentManager.beginTransaction().add(
                R.id.notification_fragment_container, notificationFragment, "INBOX_CRITICAL_FRAGMENT")
                .commit()

    }
}
