/*
 * Finds the text views of one crew-on-leave search-result row once, when the row is inflated, so
 * that each bind can set them directly. The root layout is also found, but it is private and
 * nothing outside can reach it.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class LeaveCrewOnLeaveSearchResultsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val cellRoot = itemView.findViewById<ConstraintLayout>(R.id.cellRoot)
    val name = itemView.findViewById<SparkFontTextView>(R.id.firstLastName)
    val staffId = itemView.findViewById<SparkFontTextView>(R.id.staffId)
    val dateRange = itemView.findViewById<SparkFontTextView>(R.id.dateRange)
    val timeToLeave = itemView.findViewById<SparkFontTextView>(R.id.timeToLeave)

}
