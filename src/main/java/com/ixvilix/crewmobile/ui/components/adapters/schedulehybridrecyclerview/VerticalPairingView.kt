package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The vertical line beside schedule rows that joins the activities of one pairing. It fills the
 * view; the ends are rounded where the pairing opens or closes (see VerticalPairingViewType).
 */
class VerticalPairingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.globalPairingIndicator)
    }
    private val path = Path()
    private val bounds = RectF()
    private var viewType = VerticalPairingViewType.Ongoing

    fun setViewType(type: VerticalPairingViewType) {
        viewType = type
        invalidate()
    }

    fun setColor(@ColorRes colorRes: Int) {
        paint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    /**
     * Margins in dp, start, top, end and bottom, converted to pixels. Nothing changes while the
     * view has no margin layout params.
     */
    fun setMargins(start: Int, top: Int, end: Int, bottom: Int) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(dpToPx(start), dpToPx(top), dpToPx(end), dpToPx(bottom))
        params.marginStart = dpToPx(start)
        params.marginEnd = dpToPx(end)
        layoutParams = params
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val radius = width / 2f
        val top = if (viewType == VerticalPairingViewType.Opened || viewType == VerticalPairingViewType.Full) radius else 0f
        val bottom = if (viewType == VerticalPairingViewType.Closed || viewType == VerticalPairingViewType.Full) radius else 0f
        path.reset()
        path.addRoundRect(bounds, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
