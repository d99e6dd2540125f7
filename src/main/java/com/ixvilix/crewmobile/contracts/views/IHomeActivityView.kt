/*
 * View contract for the home screen that switches between schedule and dashboard and refreshes
 * them. It exposes its Activity and FragmentManager, asks for location and push permissions, and
 * shows chat popups and unread-message indicators. It also adds leave-related cells and updates
 * the leave badge.
 */
package com.ixvilix.crewmobile.contracts.views

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import java.util.Date

interface IHomeActivityView : BaseView {

    fun getViewActivity(): Activity

    fun showProgress()
    fun hideProgress()

    fun navigateToSchedule()
    fun navigateToDashboard()

    fun updateDashboard()  //Refresh dashboard in home activity
    fun refreshSchedule()  //Refresh schedule
    fun removeFragments()
    fun getCAFragmentManager(): FragmentManager

    fun requestLocationPermissions()
    fun handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
    fun requestPushPermissions()

    fun showPushRationalePopup()

    fun showChatPopupLayout(title: String, event: ChatMessageReceivedEvent)
    /**
     * Takes the count to show, while hideMessageIndicator is the separate call that removes the
     * indicator.
     */
    fun changeMessageIndicatorText(indicatorCount: Int)
    fun hideMessageIndicator()

    fun addLeaveSwapCell(pushEventType: PushEventType)
    fun addLeavePublishedCell()

    fun updateLeaveBadge()
    /**
     * startDate and endDate bound the range, isDrop chooses drop over swap, and preText may be
     * null.
     */
    fun showFragmentForDropOrSwapPairings(startDate: Date, endDate: Date, isDrop: Boolean, preText: CrewPairingDetails?)
}
