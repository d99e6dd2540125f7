/*
 * Holds the four views of one leave swap search result row, looked up once when the holder is
 * built so each bind only sets their text and the row's click listener.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class LeaveSwapsSearchResultsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val cellRoot: ConstraintLayout = itemView.findViewById(R.id.cellRoot)
    val dateRange: SparkFontTextView = itemView.findViewById(R.id.dateRange)
    val daysValue: SparkFontTextView = itemView.findViewById(R.id.days)
    val pointsValue: SparkFontTextView = itemView.findViewById(R.id.points)
}
