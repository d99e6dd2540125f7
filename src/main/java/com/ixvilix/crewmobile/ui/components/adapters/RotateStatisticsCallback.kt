/*
 * At the end of a statistics row's chevron animation, re-enables the chevron and then tells the
 * adapter's listener that the statistics cell expanded.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.os.Handler
import android.os.Looper
import com.ixvilix.crewmobile.util.CAAnimationUtils

class RotateStatisticsCallback(private val holder: DashboardDynamicRecyclerViewAdapter.DashboardRowViewHolder, private val adapter: DashboardDynamicRecyclerViewAdapter) :
    CAAnimationUtils.AnimationCallback {
    override fun onAnimationEnded() {
        holder.chevronExpander.isEnabled = true
        holder.chevronExpander.isFocusable = true
        // Posting to the main looper runs the callback on the UI thread 100 ms later; the listener
        // is read at that moment, and nothing happens if it is null.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            adapter.listener?.statisticsCellExpanded()
        }, 100)
    }
}
