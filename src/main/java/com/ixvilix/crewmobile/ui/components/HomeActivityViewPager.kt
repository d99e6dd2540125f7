/*
 * Lets a ViewPager ignore touch input through one public flag, so pages can then only change
 * through code.
 */
package com.ixvilix.crewmobile.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

// ViewPager whose swiping can be switched off
open class HomeActivityViewPager : ViewPager {
    /**
     * Checked on every touch event, so changing it takes effect on the next gesture.
     */
    var isSwipeEnabled = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning false never takes the gesture away from the children, so taps inside a page still
     * work while swiping is off.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isSwipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isSwipeEnabled) {
            super.onTouchEvent(event)
        } else false
    }
}
