package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

abstract class DetailBaseActivity : BaseBottomFeatureBarActivity() {

    protected var sectionHdr: SparkFontTextView? = null
        private set

    protected var contentPanel: RelativeLayout? = null
        private set

    protected var txticon: SparkFontTextView? = null
        private set

    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up::create views, bind data to lists, and
     * so on.  This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured.  Always followed by onStart().
     * @param savedInstanceState Bundle containing data most recently supplied
     * in onSaveInstanceState(Bundle).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_main)

        txticon = findViewById<View>(R.id.backArrow) as SparkFontTextView
        runBackArrowAnimation()

        sectionHdr = findViewById(R.id.headerTitle)
        contentPanel = findViewById<View>(R.id.contentPanel) as RelativeLayout
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        init()
        setHeaderTitle()
        setTabContent()

        txticon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                navigateBackToPreviousScreen()
            }
        }))

        initBottomSheet()
    }


    internal fun navigateBackToPreviousScreen() {
        finish()
    }

    internal abstract fun init()

    internal abstract fun setHeaderTitle()

    internal abstract fun setTabContent()

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }
}
