/*
 * getItemOffsets reserves DIVIDER_HEIGHT pixels below each row, and onDraw paints a rect into that
 * space from the list's left padding to its right padding. Both skip the same rows through
 * isLastRow. With a null paint there is no offset and nothing is drawn.
 */
package com.ixvilix.crewmobile.managers.linearlayoutmanager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * A one-pixel dividerLine rule under every row of a vertical list except the last one. A null
 * context draws nothing.
 */
class CustomItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val paint: Paint? = context?.let {
        Paint().apply { color = ContextCompat.getColor(it, R.color.dividerLine) }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (paint != null && !isLastRow(view, parent)) {
            outRect.bottom = DIVIDER_HEIGHT
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = paint ?: return
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLastRow(child, parent)) continue
            // The bottom margin is added so the rule lands below the margin, in the inset that
            // getItemOffsets reserved outside it.
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            canvas.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint)
        }
    }

    private fun isLastRow(view: View, parent: RecyclerView): Boolean {
        // A row that has no adapter position is treated as last and gets no rule; with no adapter
        // the count is 0.
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position == RecyclerView.NO_POSITION || position == count - 1
    }

    private companion object {
        /**
         * This is in pixels, not dp, so the rule stays one pixel thick at every screen density.
         */
        const val DIVIDER_HEIGHT = 1
    }
}
