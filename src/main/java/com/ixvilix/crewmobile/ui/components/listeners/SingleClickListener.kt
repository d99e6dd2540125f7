/*
 * Wraps a click callback so that rapid repeat clicks are dropped. A click within 400 ms of this
 * listener's previous click is ignored, and a flag shared by every instance then blocks clicks on
 * any wrapped view for 400 ms after one is accepted, with a main-thread timer clearing it.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

class SingleClickListener(private val onSingleClickListener: OnSingleClickListener?) :
    View.OnClickListener {
    private var mLastClickTime: Long = 0

    override fun onClick(view: View) {
        try {
            val currentClickTime = SystemClock.uptimeMillis()
            val elapsedTime = currentClickTime - mLastClickTime
            // The timestamp is updated even for rejected clicks, so steady taps never pass: clicks
            // at 1000 and 1300 ms give 300 <= 400, and the second is dropped.
            mLastClickTime = currentClickTime
            if (elapsedTime <= 400L){
                return
            }
            if (isViewClicked) {
                return
            }
            // The flag is set before the callback runs, so a click on another view during the
            // callback or the next 400 ms is refused.
            isViewClicked = true
            startTimer()
            onSingleClickListener?.onSingleClick(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startTimer() {
        // Clears the shared flag on the main thread after 400 ms.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ isViewClicked = false }, 400L)
    }

    fun interface OnSingleClickListener : SingleClickCallback

    companion object {
        // Shared by all instances, so only one view reacts within the interval
        private var isViewClicked = false
    }
}
