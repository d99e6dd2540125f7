package com.ixvilix.crewmobile.managers.linearlayoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout manager for a list shown inside another scrolling list or card. The inner list never
 * scrolls itself in its orientation, so every row is laid out and the outer list does the
 * scrolling.
 */
class CustomLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
