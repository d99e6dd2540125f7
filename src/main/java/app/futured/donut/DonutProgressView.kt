// Stand-in for the donut chart library's view (not served by the registry): only the members this app
// calls, beside the DonutSection the first commit holds.
package app.futured.donut

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring drawn over a faint full circle. Starting at the top and going clockwise, each section
 * takes amount / cap of the ring in its own color, in the order given. When the amounts add up to
 * more than the cap, they share the whole ring instead.
 */
class DonutProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = 12 * resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@DonutProgressView.strokeWidth
        color = 0x1F000000
    }
    private val sectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@DonutProgressView.strokeWidth
    }
    private val bounds = RectF()

    private var cap = 1f
    private var sections: List<DonutSection> = emptyList()

    fun setCap(cap: Int) {
        this.cap = cap.toFloat()
        invalidate()
    }

    fun submitData(sections: List<DonutSection>) {
        this.sections = sections.toList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset)
        canvas.drawOval(bounds, backgroundPaint)

        val total = maxOf(cap, sections.sumOf { it.amount.toDouble() }.toFloat())
        if (total <= 0f) return
        var startAngle = -90f
        for (section in sections) {
            val sweep = 360f * section.amount / total
            if (sweep > 0f) {
                sectionPaint.color = section.color
                canvas.drawArc(bounds, startAngle, sweep, false, sectionPaint)
                startAngle += sweep
            }
        }
    }
}
