/*
 * Finds the views of one leave-event dashboard row once, when the holder is built. Each property
 * has a declared non-null type, so a layout missing any of these ids throws when the holder is
 * constructed, not later when a bind uses it.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class LeaveEventsDashboardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val eventLabel: SparkFontTextView = itemView.findViewById(R.id.eventLabel)
    val dateRange: SparkFontTextView = itemView.findViewById(R.id.dateRange)
    val openClosesLabel: SparkFontTextView = itemView.findViewById(R.id.openClosesLabel)
    val chevron: SparkFontTextView = itemView.findViewById(R.id.eventChevron)
    val progressBar: ProgressBar = itemView.findViewById(R.id.eventProgressBar)
    val pausedLabel: SparkFontTextView = itemView.findViewById(R.id.pausedLabel)
}
