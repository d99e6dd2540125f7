/*
 * Drives a collapsible bottom sheet that holds a horizontal list of dashboard features and handles
 * taps on them. initBottomSheet must run first, because it creates the sheet behavior and the list
 * adapter. Until then handleStatusBarClick and updateChatBadge do nothing, since both go through
 * null-safe calls. The feature list and badges are read once from FeatureBarUtils when the adapter
 * is built, and afterwards only the chat badge is refreshed, through updateChatBadge.
 */
package com.ixvilix.crewmobile.managers

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.FeatureListDashboardAdapter
import com.ixvilix.crewmobile.ui.components.listeners.FeatureClickListener
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class FeatureBottomBarManager(val activity: Activity, val bottomSheet: LinearLayout, private val featRecyclerView: RecyclerView, private val communityPortal: CommunityPortal) {

    private var featureAdapter: FeatureListDashboardAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    fun initBottomSheet() {
        // BottomSheetBehavior.from throws IllegalArgumentException when the sheet's layout params
        // carry no BottomSheetBehavior, as happens when the sheet is not a child of a
        // CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        // Both callbacks are empty, so sheet state changes trigger no extra work here.
        bottomSheetBehavior?.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })

        setFeatureBar()
    }

    /**
     * GONE hides the whole sheet and frees its layout space; enableActions makes it visible again.
     */
    fun disableActions() {
        bottomSheet.visibility = View.GONE
    }

    fun enableActions() {
        bottomSheet.visibility = View.VISIBLE
    }

    /**
     * Toggles the sheet: only a collapsed sheet expands, and any other state, including dragging
     * or settling, collapses it.
     */
    fun handleStatusBarClick() {
        if (bottomSheetBehavior?.getState() == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior?.setState(
            BottomSheetBehavior.STATE_EXPANDED
        ) else bottomSheetBehavior?.setState(
            BottomSheetBehavior.STATE_COLLAPSED
        )
    }

    private fun setFeatureBar() {
        featRecyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        featRecyclerView.setHasFixedSize(true)
        val startSnapHelper = StartSnapHelper()
        startSnapHelper.attachToRecyclerView(featRecyclerView)
        // Features and their badge map are fetched once here, so reflecting a changed feature list
        // needs initBottomSheet to run again, which builds a new adapter.
        var featList = FeatureBarUtils.instance.getFeatures(activity)
        var featureBadges = FeatureBarUtils.instance.getFeatureBadgesMap(activity, featList)
        featureAdapter = FeatureListDashboardAdapter(activity, featList, object :
            FeatureClickListener {
            override fun featureClicked(selectedFeature: String, isEnabled: Boolean) {
                // An enabled feature first collapses the sheet, then hands its key to
                // FeatureBarUtils together with the community portal.
                if (isEnabled) {
                    BottomSheetBehavior.from(bottomSheet).state =
                        BottomSheetBehavior.STATE_COLLAPSED
                    FeatureBarUtils.instance.featureClicked(selectedFeature, activity, communityPortal)
                } else {
                    // LENGTH_INDEFINITE keeps the message on screen until the dismiss action is
                    // tapped or another snackbar replaces it.
                    val snackbar = Snackbar.make(
                        bottomSheet,
                        activity.getString(R.string.feature_bar_functionality_turned_off),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar.setAction(
                        activity.getString(R.string.action_label_dismiss),
                        View.OnClickListener { snackbar.dismiss() })
                    snackbar.setActionTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.white
                        )
                    )
                    snackbar.show()
                }
            }
        }, featureBadges)
        featRecyclerView.adapter = featureAdapter
    }


    /**
     * Shows the number of new chat messages as the chat feature's badge text, for example 3
     * messages give "3", and hides the badge at zero. The badge is matched by the localized chat
     * label. Nothing changes when the messaging utilities or their list are null.
     */
    fun updateChatBadge() {
        val messagesList = (activity.applicationContext as CrewMobileApplication).getPubNubUtils()?.getNewMessagesChatList()
        if (messagesList != null) {
            if (messagesList.size > 0) {
                featureAdapter?.showBadgeWithText(messagesList.size.toString(), activity.getString(R.string.feature_bar_functionality_chat))
            } else{
                featureAdapter?.hideBadge(activity.getString(R.string.feature_bar_functionality_chat))
            }
        }
    }
}
