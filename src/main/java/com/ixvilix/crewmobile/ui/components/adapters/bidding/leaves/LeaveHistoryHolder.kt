/*
 * Finds the views of one leave-history row once, so binding code can set dates, days, points,
 * leave source, action and status without repeated lookups.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class LeaveHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val transparentButtonLeaveEvent = itemView.findViewById<View>(R.id.transparentButtonLeaveRequest)
    val dateRange = itemView.findViewById<SparkFontTextView>(R.id.dateRange)
    val daysValue = itemView.findViewById<SparkFontTextView>(R.id.daysValue)
    val pointsValue = itemView.findViewById<SparkFontTextView>(R.id.pointsValue)
    val sourceOfLeaveValue = itemView.findViewById<SparkFontTextView>(R.id.sourceOfLeaveValue)
    val sourceOfLeaveIcon = itemView.findViewById<SparkFontTextView>(R.id.sourceOfLeaveIcon)
    val actionLabel = itemView.findViewById<SparkFontTextView>(R.id.actionLabel)
    val statusIcon = itemView.findViewById<SparkFontTextView>(R.id.statusIcon)
    val statusLabel = itemView.findViewById<SparkFontTextView>(R.id.statusLabel)
    /**
     * Every history row is created with this header hidden, and since the field is private,
     * nothing outside this holder can show it again.
     */
    private  val exchangeHeader = itemView.findViewById<SparkFontTextView>(R.id.exchangeHeader).apply {
        visibility= View.GONE
    }

}
