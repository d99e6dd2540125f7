/*
 * Defines a RecyclerView whose fling hands the velocities to the base class unchanged, so flings
 * behave as in RecyclerView.
 */
package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SlowdownedRecyclerView : RecyclerView {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(velocityX, velocityY)
    }

    /**
     * Only this constructor exists, for inflating from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
