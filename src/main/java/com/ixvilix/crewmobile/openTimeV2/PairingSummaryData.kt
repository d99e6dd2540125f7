/*
 * Pairs a schedule pairing with the schedule recycler-view items that describe its activities.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing

data class PairingSummaryData(val pairing: Pairing,
                              val activities : List<HybridScheduleRecyclerViewItemData>)
