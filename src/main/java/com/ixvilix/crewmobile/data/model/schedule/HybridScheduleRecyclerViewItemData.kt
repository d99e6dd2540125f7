/*
 * Defines the closed set of rows a hybrid schedule list can show: day entries, empty days,
 * pairings with or without actions, and single activities, so a when over it needs no else branch.
 */
package com.ixvilix.crewmobile.data.model.schedule

import java.util.Date

/**
 * Item types of the hybrid schedule list
 */
sealed class HybridScheduleRecyclerViewItemData {
    class ViewDay(val dateStr: String, val date: Date): HybridScheduleRecyclerViewItemData() {

    }
    class ViewNoActivities protected constructor() : HybridScheduleRecyclerViewItemData() {
        var dateStr: String? = null
            private set
    }
    class ViewPairing(val pairing: Pairing): HybridScheduleRecyclerViewItemData()
    class ViewPairingWithActions(val pairing: Pairing): HybridScheduleRecyclerViewItemData()
    class ViewActivity(val activity: ActivityBase): HybridScheduleRecyclerViewItemData()
}
