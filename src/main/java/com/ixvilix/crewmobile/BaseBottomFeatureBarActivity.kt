/*
 * Builds a FeatureBottomBarManager over a bottom sheet and its feature RecyclerView, and
 * initializes it. The views come either from a data-binding object or from id lookups. Status bar
 * clicks reach the manager through a listener set in the lookup path, or through onStatusBarClick.
 */
package com.ixvilix.crewmobile

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding
import com.ixvilix.crewmobile.managers.FeatureBottomBarManager
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

open class BaseBottomFeatureBarActivity : BaseActivity() {

    /**
     * Call this after the content view is set, because both paths read views from it. A null
     * binding selects the id lookup.
     */
    protected fun initBottomSheet(binding: FeatureBarBottomSheetBinding? = null) {
        if (binding == null) {
            // Without a binding, look the views up with findViewById
            val bottomSheet: LinearLayout = findViewById(R.id.bottom_sheet)
            val recyclerViewBottom: RecyclerView = findViewById(R.id.recyclerViewFeaturesBottom)
            // Each call creates a new manager, which replaces any earlier instance held in
            // featureBottomBarManager.
            featureBottomBarManager = FeatureBottomBarManager(this, bottomSheet, recyclerViewBottom, communityPortal)
            featureBottomBarManager?.initBottomSheet()

            // Listen for status bar click
            findViewById<View>(R.id.statusBar).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View) {
                    featureBottomBarManager?.handleStatusBarClick()
                }
            }))
        } else {
            // Use the binding provided
            val bottomSheet = binding.bottomSheet
            val recyclerViewBottom = binding.recyclerViewFeaturesBottom
            // This path sets no status bar listener. onStatusBarClick forwards those clicks to the
            // manager instead.
            featureBottomBarManager = FeatureBottomBarManager(this, bottomSheet, recyclerViewBottom, communityPortal)
            featureBottomBarManager?.initBottomSheet()
        }
    }

    /**
     * Forwards a status bar click to the feature bottom bar manager.
     */
    fun onStatusBarClick() {
        featureBottomBarManager?.handleStatusBarClick()
    }
}
