/*
 * Callbacks for the up-next dashboard item: tapping its possibly null activity, or tapping
 * check-in.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase

interface DashboardUpNextClickListener {
    fun upNextClicked(activityBase: ActivityBase?)
    fun checkinClicked()
}
