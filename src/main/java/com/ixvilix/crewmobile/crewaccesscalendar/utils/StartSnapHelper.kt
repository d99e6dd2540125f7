/*
 * When a scroll or fling ends, RecyclerView asks findSnapView which row to settle on, then
 * calculateDistanceToFinalSnap how far to move so that row's decorated start meets the list's
 * start after padding. Both use OrientationHelpers cached per axis. A cached helper is rebuilt
 * when a different layout manager is passed in, so one instance can serve a list whose layout
 * manager is swapped.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the calendar's week rows so a row's start lines up with the list's start, instead of
 * centring it as LinearSnapHelper does.
 */
class StartSnapHelper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    /**
     * Only the axes the layout manager scrolls get a distance; the other stays 0. Example: a row
     * whose top is at 40 px in a list with 16 px top padding gives 24, scrolling it up by 24.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        // A layout manager that scrolls horizontally is measured on x, and any other on y.
        val helper = if (layoutManager.canScrollHorizontally()) getHorizontalHelper(layoutManager) else getVerticalHelper(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION means no row is laid out, so there is nothing to snap to.
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null
        }
        // At the end of the list the last row is already fully shown, so nothing snaps.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        // With 100 px rows, a first row whose end sits at 50 px or lower stays the target; at 49
        // px the row after it is chosen.
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        // The first row wins while at least half of it is shown; otherwise the row after it.
        return if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2 &&
                helper.getDecoratedEnd(firstView) > 0) {
            firstView
        } else {
            // This is null when the next row is not laid out, and then nothing snaps.
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    /**
     * The result is positive when the row starts below or to the right of the padded start, so the
     * scroll moves it back by that much.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = verticalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
        }
        return helper
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = horizontalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
        }
        return helper
    }
}
