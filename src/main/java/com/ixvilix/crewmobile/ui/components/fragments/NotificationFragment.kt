/*
 * Shows notifications as a two-page ViewPager, critical first and broadcasts second, with a tab
 * bar on top. A presenter decides which critical fragment is used, whether the tabs accept touches
 * and which page opens, calling back through the View methods. Setup runs in a fixed order:
 * presenter check, pager, tabs, then the presenter's tab checks. The presenter is released when
 * the view is destroyed.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.contracts.NotificationsFragmentContract
import com.ixvilix.crewmobile.presenters.NotificationsFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class NotificationFragment : Fragment(),
    NotificationsFragmentContract.View {
    private lateinit var rootView: View
    private var mViewPager: ViewPager? = null
    private var mBroadcastsNotifications: NotificationsBroadcastsFragment? = null
    private var mCriticalNotifications: Fragment? = null
    private var mTabLayout: TopBarTabLayout? = null
    private var presenter: NotificationsFragmentContract.Presenter? = null

    private var mAnalytics: Analytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAnalytics = (activity?.application as CrewMobileApplication).getAnalytics()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.content_notification, container, false)
        initPointers()
        return rootView
    }

    /**
     * Page order fixes the indexes used by showCriticalTab (0) and showBroadcastsTab (1).
     * mCriticalNotifications must already be set, which the shown code does only in
     * setNotifications20Fragment; otherwise the !! throws a NullPointerException.
     */
    private fun setupViewPager() {
        val adapter = TopPagerAdapter(childFragmentManager)
        adapter.addFragment(mCriticalNotifications!!, getString(R.string.notifications_button_critical))
        adapter.addFragment(mBroadcastsNotifications!!, getString(R.string.broadcasts_button_broadcasts))

        mViewPager?.adapter = adapter
        // A limit of 2 covers both pages, so each page fragment stays alive when the user switches
        // tabs.
        mViewPager?.offscreenPageLimit = 2
    }

    /**
     * Blocks touches on the tabs when [enabled] is false.
     */
    private fun handleEnablingViewPager(enabled: Boolean) {
        if (mTabLayout != null) {
            // Child 0 of the tab layout is taken to be the strip holding one view per tab.
            val tabStrip = mTabLayout?.getChildAt(0) as LinearLayout
            for (i in 0 until tabStrip.childCount) {
                // The listener returns true when disabled, consuming every touch so the tab cannot
                // be selected; when enabled it returns false and touches pass through normally.
                tabStrip.getChildAt(i).setOnTouchListener { _, _ -> !enabled }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPointers() {
        // This check runs first because setupViewPager below needs the critical fragment that the
        // presenter's callback may create.
        presenter = NotificationsFragmentPresenter(requireActivity().applicationContext, this).also {
            it.checkWhatFragmentShouldBeLoaded()
        }

        mBroadcastsNotifications = NotificationsBroadcastsFragment()

        mViewPager = rootView.findViewById<View>(R.id.notifications_view_pager) as ViewPager
        // Swiping between pages is disabled; only the tabs switch pages
        mViewPager?.setOnTouchListener { _, _ -> true }

        setupViewPager()
        mTabLayout = rootView.findViewById<TopBarTabLayout>(R.id.tabsNotifications).apply {
            this.setupWithViewPager(mViewPager)
        }


        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // ignored
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // ignored
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // ignored
            }
        })

        // These run last because the tab views and the pager adapter must already exist for
        // enableTabs, disableTabs and the show methods to have any effect.
        presenter?.checkIfTabsShouldBeEnabled()
        presenter?.checkWhichTabShouldBeDisplayed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (presenter != null) {
            presenter?.onDestroyPresenter()
        }

        mTabLayout?.clearOnTabSelectedListeners()
        mViewPager?.clearOnPageChangeListeners()

        // With the pager cleared, later calls to showCriticalTab or showBroadcastsTab do nothing,
        // because they go through the null-safe mViewPager.
        mViewPager = null
    }

    override fun enableTabs() {
        handleEnablingViewPager(true)
    }

    override fun disableTabs() {
        handleEnablingViewPager(false)
    }

    override fun setNotifications20Fragment() {
        mCriticalNotifications = NotificationCriticalFragment()
    }

    override fun showCriticalTab() {
        mViewPager?.currentItem = 0
    }

    override fun showBroadcastsTab() {
        mViewPager?.currentItem = 1
        // The broadcasts page's list is refreshed each time the presenter selects this tab.
        mBroadcastsNotifications?.refreshBroadcastsList()
    }

    override fun updateChatBadge() {
        // no-op
    }

    override fun showChatPopup(text: String) {
        //no-op
    }
}
