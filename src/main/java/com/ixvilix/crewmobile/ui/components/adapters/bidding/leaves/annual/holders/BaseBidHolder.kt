/*
 * Serves as the base holder for gesture-enabled list rows that show UIBid items. Subclasses supply
 * the foreground, background and order views by overriding the open properties. The gesture
 * library uses the foreground and background views. onItemSelect and onItemClear run two parallel
 * 200 ms colour animations: one on the order text colour and one on the foreground's background
 * colour. onItemClear runs them in reverse. Subclasses also get a helper that turns a list of date
 * keys into a display range.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.holders

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureViewHolder

abstract class BaseBidHolder(rootView: View) : GestureViewHolder<UIBid>(rootView) {

    /**
     * These default to null. A subclass must override foreground and order with non-null views
     * before the gesture callbacks run, or the !! checks throw NullPointerException.
     */
    protected open val background: View? = null
    protected open val foreground: View? = null
    protected open val order: SparkFontTextView? = null

    override fun getForegroundView(): View {
        return foreground!!
    }

    override fun getBackgroundView(): View? {
        return background
    }

    /**
     * ArgbEvaluator interpolates each colour channel separately. The text fades from
     * idleTabNameAndIcon to appBackground, and the card fades from cardBackground to
     * cardHighlights.
     */
    override fun onItemSelect() {
        val idleTabIconAndTabColor =
            ContextCompat.getColor(itemView.context, R.color.idleTabNameAndIcon)
        val appBackground = ContextCompat.getColor(itemView.context, R.color.appBackground)
        val textBackgroundAnimation: ValueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            idleTabIconAndTabColor,
            appBackground
        )
        textBackgroundAnimation.setDuration(200)
        textBackgroundAnimation.addUpdateListener(getTextAnimatorListener(order!!, textBackgroundAnimation))
        textBackgroundAnimation.start()

        val cardBackground = ContextCompat.getColor(itemView.context, R.color.cardBackground)
        val cardHighlights = ContextCompat.getColor(itemView.context, R.color.cardHighlights)
        val viewBackgroundAnimation: ValueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            cardBackground,
            cardHighlights
        )
        viewBackgroundAnimation.setDuration(200)
        viewBackgroundAnimation.addUpdateListener(getBackgroundAnimatorListener(foreground!!, viewBackgroundAnimation))
        viewBackgroundAnimation.start()
    }

    /**
     * This mirrors onItemSelect with the endpoints swapped, whatever the local names suggest. The
     * text goes from appBackground to idleTabNameAndIcon and the card from cardHighlights to
     * cardBackground, which returns the row to its idle colours.
     */
    override fun onItemClear() {
        val idleTabIconAndTabColor =
            ContextCompat.getColor(itemView.context, R.color.appBackground)
        val appBackground = ContextCompat.getColor(itemView.context, R.color.idleTabNameAndIcon)
        val textBackgroundAnimation: ValueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            idleTabIconAndTabColor,
            appBackground
        )
        textBackgroundAnimation.setDuration(200)
        textBackgroundAnimation.addUpdateListener(getTextAnimatorListener(order!!, textBackgroundAnimation))
        textBackgroundAnimation.start()

        val cardBackground = ContextCompat.getColor(itemView.context, R.color.cardHighlights)
        val cardHighlights = ContextCompat.getColor(itemView.context, R.color.cardBackground)
        val viewBackgroundAnimation: ValueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            cardBackground,
            cardHighlights
        )
        viewBackgroundAnimation.setDuration(200)
        viewBackgroundAnimation.addUpdateListener(getBackgroundAnimatorListener(foreground!!, viewBackgroundAnimation))
        viewBackgroundAnimation.start()
    }

    private fun getBackgroundAnimatorListener(
        foreground: View,
        viewBackgroundAnimation: ValueAnimator
    ): ValueAnimator.AnimatorUpdateListener {
        // This reads animatedValue on every frame. The cast to Int holds because ofObject was
        // given colour ints from ContextCompat.getColor.
        return ValueAnimator.AnimatorUpdateListener {
            foreground.setBackgroundColor(
                viewBackgroundAnimation.animatedValue as Int
            )
        }
    }

    private fun getTextAnimatorListener(
        view: SparkFontTextView,
        textBackgroundAnimation: ValueAnimator
    ): ValueAnimator.AnimatorUpdateListener {
        return ValueAnimator.AnimatorUpdateListener {
            view.setTextColor(
                textBackgroundAnimation.animatedValue as Int
            )
        }
    }

    /**
     * Only the first and last keys are used, so the list is expected in date order. For example,
     * ["k1", "k2", "k3"] formats the range from k1 to k3, and a single key passes the same date
     * twice. An empty list skips both converters and returns the initial empty string.
     */
    protected fun createDateRangeFromArray(days: ArrayList<String>): String {
        var date = ""
        if (days.size > 0) {
            date = UiUtil.getDatesRangeInCorrectForm(
                CrewMobileApplication.context,
                DataUtil.getDateFromDateKey(
                    days[0]
                ),
                DataUtil.getDateFromDateKey(
                    days[days.size - 1]
                )
            )
        }
        return date
    }
}
