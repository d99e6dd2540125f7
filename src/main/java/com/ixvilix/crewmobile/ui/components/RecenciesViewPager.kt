/*
 * Makes a swipe-controllable pager wrap its height to its content. onMeasure measures each child
 * with no height limit and fixes the pager to the tallest result. measureHeight supplies the final
 * height when the spec is not exact.
 */
package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View

class RecenciesViewPager(context: Context, attrs: AttributeSet) :
    HomeActivityViewPager(context, attrs) {
    // Sizes the pager to the height of its tallest child
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightMeasureSpec = heightMeasureSpec

        var tallest = 0
        var child: View? = null
        // Each child is measured with the pager's width spec and an unbounded height, so it
        // reports its natural height. For example, children of 200 and 350 give tallest = 350.
        for (i in 0 until childCount) {
            child = getChildAt(i)
            val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(widthMeasureSpec, measureSpec)
            val height = child.measuredHeight
            if (height > tallest) {
                tallest = height
            }
        }
        // With no children, or only zero-height ones, the parent's original height spec is kept.
        if (tallest != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallest, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // child now holds the last child measured, or null if there were none. Once tallest was
        // non-zero the spec is EXACTLY, so the height is simply tallest.
        setMeasuredDimension(measuredWidth, measureHeight(heightMeasureSpec, child))
    }

    private fun measureHeight(
        measureSpecHeight: Int,
        view: View?
    ): Int {
        val specMode = MeasureSpec.getMode(measureSpecHeight)
        var specSize = MeasureSpec.getSize(measureSpecHeight)
        // Only reached when every child measured 0. The last child's height is used, capped by the
        // spec size under AT_MOST. For example, AT_MOST 500 with a child of 620 gives 500.
        if (specMode != MeasureSpec.EXACTLY) {
            var result = 0
            if (view != null) {
                result = view.measuredHeight
            }
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(result, specSize)
            } else {
                specSize = result
            }
        }
        return specSize
    }
}
