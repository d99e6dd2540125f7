/*
 * Finds the views of one scheduled-leave row once, for binding. The set matches the history holder
 * apart from its exchange header. The transparent button is public here, so callers can attach a
 * click listener to the whole row.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class LeaveScheduledHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val transparentButtonLeaveEvent = itemView.findViewById<View>(R.id.transparentButtonLeaveRequest)
    val dateRange = itemView.findViewById<SparkFontTextView>(R.id.dateRange)
    val daysValue = itemView.findViewById<SparkFontTextView>(R.id.daysValue)
    val pointsValue = itemView.findViewById<SparkFontTextView>(R.id.pointsValue)
    val sourceOfLeaveValue = itemView.findViewById<SparkFontTextView>(R.id.sourceOfLeaveValue)
    val sourceOfLeaveIcon = itemView.findViewById<SparkFontTextView>(R.id.sourceOfLeaveIcon)
    val actionLabel = itemView.findViewById<SparkFontTextView>(R.id.actionLabel)
    val statusIcon = itemView.findViewById<SparkFontTextView>(R.id.statusIcon)
    val statusLabel = itemView.findViewById<SparkFontTextView>(R.id.statusLabel)
}
