/*
 * A TabLayout that wraps each added tab's text in a custom view inflated from top_bar_tab and
 * picks fixed or scrollable mode from how many tabs have been added so far.
 */
package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class TopBarTabLayout(context: Context, attributeSet: AttributeSet) :
    TabLayout(context, attributeSet) {

    /**
     * Incremented once per addTab call and passed to setCustomTabMode, so the mode reflects the
     * running total of added tabs.
     */
    internal var mTabsCount: Int = 0
    /**
     * Holds the most recently inflated tab view, which populateTab writes into before it becomes
     * the tab's custom view.
     */
    lateinit var mTopBarTabView: View

    override fun addTab(tab: Tab, setSelected: Boolean) {
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.mainBodyText))
        mTabsCount++
        mTopBarTabView = View.inflate(context, R.layout.top_bar_tab, null)

        populateTab(tab.text)
        tab.customView = mTopBarTabView

        super.addTab(tab, setSelected)
        // Runs after the tab is added, so the fourth tab is the first that switches the strip to
        // centred scrollable mode.
        setCustomTabMode(mTabsCount)
    }

    internal fun populateTab(title: CharSequence?) {
        title?.let {
            // One-character titles are skipped, leaving the layout's own text in the view.
            if (title.length > 1) {
                val textView = mTopBarTabView.findViewById<TextView>(R.id.topBarTabText)
                textView.text = title
            }
        }
    }

    private fun setCustomTabMode(tabsCount: Int) {
        if (tabsCount > 3) {
            tabGravity = GRAVITY_CENTER
            tabMode = MODE_SCROLLABLE
        } else {
            tabMode = MODE_FIXED
        }
    }
}
