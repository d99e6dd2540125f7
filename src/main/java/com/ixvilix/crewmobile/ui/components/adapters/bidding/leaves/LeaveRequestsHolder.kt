/*
 * Finds the views of one leave-request row once: header, source, date ranges, counts, submission
 * details, action, status and menu dots. These properties have inferred platform types, so a
 * missing id shows up as a null only when binding code touches that view.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class LeaveRequestsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * It is private, unlike the same view in the scheduled and history holders, so no listener can
     * be attached to it through this holder.
     */
    private val transparentButtonLeaveEvent = itemView.findViewById<View>(R.id.transparentButtonLeaveRequest)
    val headerLabel = itemView.findViewById<SparkFontTextView>(R.id.headerLabel)
    val leaveSource = itemView.findViewById<SparkFontTextView>(R.id.leaveSource)
    val dateRange = itemView.findViewById<SparkFontTextView>(R.id.dateRange)
    val originalDatesLabel = itemView.findViewById<SparkFontTextView>(R.id.originalDatesLabel)
    val daysValue = itemView.findViewById<SparkFontTextView>(R.id.daysValue)
    val pointsValue = itemView.findViewById<SparkFontTextView>(R.id.pointsValue)
    val submittedReceivedDate = itemView.findViewById<SparkFontTextView>(R.id.submittedReceivedDate)
    val acceptorInitiator = itemView.findViewById<SparkFontTextView>(R.id.acceptorInitiator)
    val actionLabel = itemView.findViewById<SparkFontTextView>(R.id.actionLabel)
    val statusIcon = itemView.findViewById<SparkFontTextView>(R.id.statusIcon)
    val statusLabel = itemView.findViewById<SparkFontTextView>(R.id.statusLabel)
    val menuDots = itemView.findViewById<SparkFontTextView>(R.id.menuDots)
}
