/*
 * Tracks which RecyclerView item a PagerSnapHelper has snapped to and tells the listener when that
 * position changes. Notification happens on every scroll event, once scrolling settles, or both,
 * depending on the types passed in. The stored position starts as NO_POSITION, and notifyOnInit
 * decides whether the first real position is reported or only recorded.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class SnapPagerScrollListener(
    private val snapHelper: PagerSnapHelper?,
    private val type: Array<Type>,
    private val notifyOnInit: Boolean,
    private val listener: OnChangeListener?
) : RecyclerView.OnScrollListener() {
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Until a first position is recorded, every scroll event is checked, so even a settle-only
        // listener learns the initial position.
        if (type.contains(Type.ON_SCROLL) || !hasItemPosition()) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (type.contains(Type.ON_SETTLED) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        // A missing layout manager, snap helper or snap view all give NO_POSITION.
        val snapView = snapHelper?.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    /**
     * A changed position is reported when one was already held, or for the first one only if
     * notifyOnInit is set; with notifyOnInit false, NO_POSITION to 0 is stored silently and 0 to 1
     * is reported, and a later NO_POSITION is reported too.
     */
    private fun notifyListenerIfNeeded(snapPosition: Int) {
        if (this.snapPosition != snapPosition) {
            if (notifyOnInit && !hasItemPosition()) {
                listener!!.onSnapped(snapPosition)
            } else if (hasItemPosition()) {
                listener!!.onSnapped(snapPosition)
            }
            this.snapPosition = snapPosition
        }
    }

    private fun hasItemPosition(): Boolean {
        return snapPosition != RecyclerView.NO_POSITION
    }

    interface OnChangeListener {
        fun onSnapped(position: Int)
    }

    enum class Type {
        ON_SCROLL, ON_SETTLED
    }
}
