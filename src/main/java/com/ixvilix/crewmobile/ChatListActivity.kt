/*
 * ChatListActivity shows the list of chats. Its onCreate sets up the back arrow, header title,
 * error banner with its cancel action and the chat popup layout. It then attaches the list
 * fragment declared in the layout, shows an error if there is no connection, sets up the bottom
 * sheet and records a screen-open analytics event.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ChatListActivity : BaseBottomFeatureBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_chat_list)
        val backArrow = findViewById<SparkFontTextView>(R.id.backArrow)
        InstrumentationCallbacks.setOnClickListenerCalled(backArrow,SingleClickListener(object:SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                finish()
            }

        }))
        runBackArrowAnimation()

        val headerTitle = findViewById<SparkFontTextView>(R.id.headerTitle)
        headerTitle.text = getString(R.string.chat_list_header_label)
        errorMessageLayout = findViewById<View>(R.id.errLayout) as RelativeLayout?
        error = findViewById<View>(R.id.errormsg) as SparkFontTextView?
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById<View>(R.id.cancel) as SparkFontTextView?,SingleClickListener(object:SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                hideErrorLayout()
            }

        }))
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        // The fragment is looked up by its id in the inflated layout. The transaction is committed
        // even when no fragment is found, and in that case it holds no operations.
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentById(R.id.chatListFragment)
        if (fragment != null)
            fragmentTransaction.attach(fragment)
        fragmentTransaction.commit()


        // Connectivity is checked only once, at creation. Any later change is left to the base
        // activity.
        if (!NetworkUtils.isConnectingToInternet(this))
            handleError("No Internet Connection", true)

        initBottomSheet()

        // If mAnalytics is null, no screen-open event is recorded.
        mAnalytics?.tagEvent(UXActionName.CHAT_SCREEN_OPEN.actionName)
    }
}
