package com.ixvilix.crewmobile.ui.components.circleprogressbutton

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that turns into a circular spinner while work is in progress. Progress 0 is the idle
 * button with its text; 1 to 99 shrinks it into a circle with a spinner, which turns without end
 * in indeterminate mode and otherwise draws an arc of that percentage; 100 (complete) and -1
 * (error) bring the button and its text back. The change of shape is animated, and a progress set
 * while it runs is applied when it ends (see StateManager).
 */
class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var mProgress = 0
    private var indeterminateProgressMode = false
    private val idleText: CharSequence? = text
    private val density = resources.displayMetrics.density
    private val cornerRadius = 4 * density
    private val shape: StrokeGradientDrawable
    private val stateManager: StateManager

    /** 0 is the full button, 1 the circle. */
    private var morphFraction = 0f
    private var morphAnimator: ValueAnimator? = null

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcBounds = RectF()
    private var spinAngle = 0f

    init {
        // The layout's background colour fills the shape; the shape is drawn in onDraw so it can
        // change size.
        val color = (getBackground() as? ColorDrawable)?.color ?: Color.GRAY
        shape = StrokeGradientDrawable(GradientDrawable().apply { setColor(color) })
        shape.setStrokeColor(color)
        shape.setStrokeWidth((STROKE_WIDTH_DP * density).toInt())
        setBackground(null)
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = STROKE_WIDTH_DP * density
        stateManager = StateManager(this)
    }

    fun getProgress(): Int = mProgress

    fun setProgress(progress: Int) {
        mProgress = progress
        // A change that arrives mid-animation is picked up by checkState when it ends.
        if (morphAnimator != null) return
        stateManager.saveProgress(this)
        val target = if (isInProgress()) 1f else 0f
        if (target == morphFraction) {
            invalidate()
            return
        }
        morphTo(target)
    }

    fun setIndeterminateProgressMode(indeterminateProgressMode: Boolean) {
        this.indeterminateProgressMode = indeterminateProgressMode
        invalidate()
    }

    private fun isInProgress() = mProgress in 1..99

    private fun morphTo(target: Float) {
        if (target > 0f) text = ""
        if (width == 0 || height == 0) {
            morphFraction = target
            onMorphEnd()
            return
        }
        morphAnimator = ValueAnimator.ofFloat(morphFraction, target).apply {
            duration = MORPH_DURATION_MS
            addUpdateListener {
                morphFraction = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    morphAnimator = null
                    onMorphEnd()
                }
            })
            start()
        }
    }

    private fun onMorphEnd() {
        if (morphFraction == 0f) text = idleText
        invalidate()
        stateManager.checkState(this)
    }

    override fun onDraw(canvas: Canvas) {
        val inset = ((width - height).coerceAtLeast(0) / 2f * morphFraction).toInt()
        shape.gradientDrawable.cornerRadius = cornerRadius + (height / 2f - cornerRadius) * morphFraction
        shape.gradientDrawable.setBounds(inset, 0, width - inset, height)
        shape.gradientDrawable.draw(canvas)
        super.onDraw(canvas)
        if (isInProgress() && morphFraction == 1f) drawSpinner(canvas)
    }

    private fun drawSpinner(canvas: Canvas) {
        val radius = height / 2f - arcPaint.strokeWidth * 2
        arcBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        arcPaint.color = currentTextColor
        if (indeterminateProgressMode) {
            canvas.drawArc(arcBounds, spinAngle, INDETERMINATE_SWEEP, false, arcPaint)
            spinAngle = (spinAngle + SPIN_STEP) % 360f
            postInvalidateOnAnimation()
        } else {
            canvas.drawArc(arcBounds, -90f, 360f * mProgress / 100, false, arcPaint)
        }
    }

    private companion object {
        const val MORPH_DURATION_MS = 300L
        const val STROKE_WIDTH_DP = 2f
        const val INDETERMINATE_SWEEP = 270f
        const val SPIN_STEP = 6f
    }
}
