/*
 * Wraps a GradientDrawable so stroke width and color can be set separately; each setter re-applies
 * the whole stroke using the other remembered value, and both start at 0.
 */
package com.ixvilix.crewmobile.ui.components.circleprogressbutton

import android.graphics.drawable.GradientDrawable

class StrokeGradientDrawable(val gradientDrawable: GradientDrawable) {
    private var strokeColor = 0
    private var strokeWidth = 0
    fun setStrokeWidth(width: Int) {
        this.strokeWidth = width
        gradientDrawable.setStroke(width, strokeColor)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        gradientDrawable.setStroke(strokeWidth, color)
    }
}
