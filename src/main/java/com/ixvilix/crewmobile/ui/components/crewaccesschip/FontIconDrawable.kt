/*
 * Drawable that paints one icon-font glyph string as text, scaled to the height of its bounds and
 * centered in them. A TextPaint built at construction holds the typeface. draw sets the text size
 * and color on each call, while setAlpha and setState change the paint's alpha, halving it when
 * the enabled state is absent.
 */
package com.ixvilix.crewmobile.ui.components.crewaccesschip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint

class FontIconDrawable(private val context: Context,
                       private val icon: String,
                       typeface: Typeface,
                       private val color: Int?
) : Drawable() {
    private val paint: TextPaint
    private var mAlpha = 0xFF
    private var size = -1

    companion object {
        private var ANDROID_ACTIONBAR_ICON_SIZE_DP = 24
        fun isEnabled(stateSet: IntArray): Boolean {
            for (state in stateSet) {
                if (state == android.R.attr.state_enabled) {
                    return true
                }
            }
            return false
        }
    }


    /**
     * size is only ever -1, which Drawable treats as having no intrinsic size, so the host's
     * bounds set the dimensions.
     */
    override fun getIntrinsicHeight(): Int {
        return size
    }

    override fun getIntrinsicWidth(): Int {
        return size
    }

    override fun draw(canvas: Canvas) {
        // Worked example for the baseline: bounds height 48 with glyph bounds top -40 and bottom 4
        // gives glyph height 44 and offset (48-44)/2 + 44 - 4 = 42, which leaves 2 px above and
        // below the glyph. Only the first char is measured, so icon must be non-empty.
        paint.textSize = bounds.height().toFloat()
        val textBounds = Rect()
        paint.getTextBounds(icon, 0, 1, textBounds)
        paint.color = color!!
        val offset = (bounds.height()-textBounds.height())/2f+textBounds.height()-textBounds.bottom
        canvas.drawText(icon, bounds.width() / 2f, offset, paint)
    }

    override fun setState(stateSet: IntArray): Boolean {
        val lAlpha = paint.alpha
        // With integer division, alpha 255 becomes 127 when state_enabled is missing, as it is
        // with an empty state array. The return value tells the caller whether the alpha changed.
        val iAlpha = if (isEnabled(stateSet)) mAlpha else mAlpha / 2
        paint.alpha = iAlpha
        return lAlpha != iAlpha //check if the alpha changed
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun clearColorFilter() {
        paint.colorFilter = null
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun isStateful(): Boolean {
        return true
    }

    /**
     * @param context,   the context used to get app resources
     * @param icon,      the icon char used to form a string representation
     * @param typeface,  the custom font type face
     * @param color,     the color of the icon
     */
    init {
        paint = TextPaint().apply {
            this.typeface = typeface
            style = Paint.Style.FILL_AND_STROKE
            textAlign = Paint.Align.CENTER
            isUnderlineText = false
            this.color = Color.WHITE
            isAntiAlias = true
        }
    }
}
