/*
 * Shows a placeholder card for a day with no flights or activities. Its foreground panel can slide
 * left to reveal add, drop and swap actions. The slide position is kept in
 * `isViewSlidedToTheLeft`, and every slide goes through `animateSliding`. `setUnpublished` stores
 * a flag that `showEmptyView` reads on its next call, so the roster state should be set before the
 * card is shown. Each action handler toggles the slide and then forwards the tap to the open time
 * events listener.
 */
package com.ixvilix.crewmobile.ui.components.controllers.schedule

import android.animation.ObjectAnimator
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date

class ScheduleEmptyViewController
/***
 * Manages showing and hiding of the empty schedule view for a day without data.
 *
 */(
        private val emptyView: CardView,
        private val emptyRelativeLayout: RelativeLayout,
        private val listenerForOTEvents: ListenerForOpenTimeEvents,
        private val app: CrewMobileApplication
) {

    // True while the foreground panel is shifted left; only `animateSliding` flips it.
    private var isViewSlidedToTheLeft = false
    // Written by `setUnpublished` and read by `showEmptyView` to block sliding on an unpublished
    // roster.
    private var unpublishedRoster = false

    private var foregroundView: ConstraintLayout? = null
    private var relativeBackground: RelativeLayout? = null

    // Views are looked up once; if an id is not found the field stays null and later slide and
    // background calls are skipped by the safe calls.
    init {
        foregroundView = emptyView.findViewById(R.id.foregroundRootEmptyView)
        relativeBackground = emptyRelativeLayout.findViewById(R.id.activitiesSectionLayout)
    }

    /***
     * Method shows empty view if there are no any data (flights or activities) for the day.
     * @param dateStr description about selected day, which will be displayed on empty view
     */
    fun showEmptyView(dateStr: String, date: Date) {
        emptyView.visibility = View.VISIBLE
        emptyView.findViewById<SparkFontTextView>(R.id.emptyDateOnCalendar)?.text = dateStr
        val isInPast = DataUtil.isInPast(date)
        // Sliding is offered only for today or future dates, on a published roster, when the app
        // allows open time.
        if (!isInPast && !unpublishedRoster && app.isCanSeeOpenTime) {
            emptyView.findViewById<SparkFontTextView>(R.id.moreIcon).visibility = View.VISIBLE
            foregroundView?.let { layout ->
                layout.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        animateSliding(layout)
                    }
                }))
            }
        } else {
            // Removes the slide listener a previous call may have set, so a past or unpublished
            // day cannot be slid open.
            foregroundView?.setOnClickListener(null)
            emptyView.findViewById<SparkFontTextView>(R.id.moreIcon).visibility = View.GONE
        }
        // A panel left open from the previous day is toggled back to zero, so each newly shown day
        // starts closed.
        if (isViewSlidedToTheLeft)
            foregroundView?.let { animateSliding(it) }
        // These listeners are set again on every call; each new one replaces the old.
        emptyView.findViewById<ConstraintLayout>(R.id.addPairing).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                onAddClick()
            }
        }))
        emptyView.findViewById<ConstraintLayout>(R.id.dropPairing).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                onDropClick()
            }
        }))
        emptyView.findViewById<ConstraintLayout>(R.id.swapPairing).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                onSwapClick()
            }
        }))
    }

    private fun animateSliding(foregroundView: ConstraintLayout) {
        // The slide distance scales with the panel width, for example a 900 px panel moves 900 /
        // 1.8 = 500 px left.
        val slideOffset = foregroundView.width.toFloat() / 1.8f

        // Each call toggles between the shifted and resting positions over 250 ms.
        if (!isViewSlidedToTheLeft) {
            val objectAnimator = ObjectAnimator.ofFloat(foregroundView, "translationX", -slideOffset)
            objectAnimator.duration = 250
            objectAnimator.start()
            isViewSlidedToTheLeft = true
        } else {
            val objectAnimator = ObjectAnimator.ofFloat(foregroundView, "translationX", 0f)
            objectAnimator.duration = 250
            objectAnimator.start()
            isViewSlidedToTheLeft = false
        }
    }

    /***
     * Method hides EmptyView
     */
    fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    // Toggles the panel (closing it when open) before notifying the listener; if the foreground
    // view was not found, the listener is not called either.
    fun onAddClick() {
        foregroundView?.let {
            animateSliding(it)
            listenerForOTEvents.onAddClicked()
        }
    }


    fun onDropClick() {
        foregroundView?.let {
            animateSliding(it)
            listenerForOTEvents.onDropClicked()
        }
    }


    fun onSwapClick() {
        foregroundView?.let {
            animateSliding(it)
            listenerForOTEvents.onSwapClicked()
        }
    }

    // Besides storing the flag, this shows the unpublished banner and swaps both backgrounds
    // between the white card colour and the app background colour.
    fun setUnpublished(unpublished: Boolean) {
        unpublishedRoster = unpublished
        val unpublishedRosterView = emptyView.findViewById<ConstraintLayout>(R.id.unpublishedLayout)
        if (unpublished) {
            unpublishedRosterView.visibility = View.VISIBLE
            foregroundView?.setBackgroundResource(R.color.whiteCardBackground)
            relativeBackground?.setBackgroundResource(R.color.whiteCardBackground)

        } else {
            unpublishedRosterView.visibility = View.GONE
            foregroundView?.setBackgroundResource(R.color.appBackground)
            relativeBackground?.setBackgroundResource(R.color.appBackground)
        }
    }
}
