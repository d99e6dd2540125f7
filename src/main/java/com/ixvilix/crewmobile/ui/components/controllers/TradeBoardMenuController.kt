/*
 * Runs a pop-up options menu with pause/resume, reject-all and delete entries over a dimming
 * overlay. A call to showMenu(status) sets the pause/resume label and icon from the status, swaps
 * the menu icon to a close glyph and animates the menu open. A tap on the overlay or on any entry
 * calls hideMenu; entry taps then go to the TradeBoardMenuOptionsListener. The status from the
 * last opening and the reject-all flag are kept between calls. Only the five-argument constructor
 * wires the views; after the bare constructor, showMenu and hideMenu fail on their non-null
 * assertions.
 */
package com.ixvilix.crewmobile.ui.components.controllers

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardMenuListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class TradeBoardMenuController() :
    TradeBoardMenuListener {

    private var mContext: Context? = null
    private var menuLayout: ConstraintLayout? = null
    private var screenOverlay: RelativeLayout? = null
    private var menuIcon: SparkFontTextView? = null
    private var listener: TradeBoardMenuOptionsListener? = null

    private var pauseResumeSection: ConstraintLayout? = null
    private var rejectAllSection: ConstraintLayout? = null
    private var deleteSection: ConstraintLayout? = null
    private var pauseResumeLabel: SparkFontTextView? = null
    private var pauseResumeIcon: SparkFontTextView? = null
    /**
     * Set on each showMenu call with a non-empty status and handed to pauseResumeClicked, so the
     * listener gets the status the menu was opened with.
     */
    private var status = ""
    /**
     * Defaults to true, so the reject-all entry shows unless handleRejectAllAvailability(false)
     * has been called.
     */
    private var rejectAllEnabled = true

    constructor(
        context: Context,
        menuLayout: ConstraintLayout,
        screenOverlay: RelativeLayout,
        menuIcon: SparkFontTextView,
        listener: TradeBoardMenuOptionsListener
    ) : this() {
        this.mContext = context
        this.menuLayout = menuLayout
        this.screenOverlay = screenOverlay
        this.menuIcon = menuIcon
        this.listener = listener
        // Must run after the fields are set, because it looks views up inside menuLayout and
        // attaches to screenOverlay.
        initUI()
    }

    /**
     * Only stores the flag. The entry's visibility changes on the next showMenu call, so a menu
     * that is already open is not updated.
     */
    fun handleRejectAllAvailability(rejectAllEnabled: Boolean) {
        this.rejectAllEnabled = rejectAllEnabled
    }

    private fun initUI() {
        // If an id is missing from menuLayout, the lookup yields null and the ?. call attaches no
        // listener to that entry.
        pauseResumeSection = menuLayout?.findViewById(R.id.pauseResumeSection)
        pauseResumeSection?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                handlePauseResumeClick()
            }
        }))

        rejectAllSection = menuLayout?.findViewById(R.id.rejectAllSection)
        rejectAllSection?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                handleRejectAllClick()
            }
        }))

        deleteSection = menuLayout?.findViewById(R.id.deleteSection)

        deleteSection?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                handleDeleteClick()
            }
        }))

        pauseResumeLabel = menuLayout?.findViewById(R.id.pauseResumeLabel)
        pauseResumeIcon = menuLayout?.findViewById(R.id.pauseResumeIcon)

        // A tap anywhere on the overlay outside the menu closes it.
        screenOverlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                hideMenu()
            }
        }))
    }

    /**
     * The icon starts turning back to the ellipsis first. Overlay and menu stay visible, and the
     * overlay stays clickable, until the scale animation ends.
     */
    override fun hideMenu() {
        changeMenuIcon(false)
        CAAnimationUtils.runScaleAnimationRightTopCorner(
            menuLayout!!,
            1.0f,
            0f,
            1.0f,
            0f,
            object : CAAnimationUtils.AnimationCallback {
                override fun onAnimationEnded() {
                    screenOverlay?.visibility = View.GONE
                    menuLayout?.visibility = View.GONE
                }
            })
    }

    /**
     * An empty status does nothing: no state changes and the menu stays closed. "Posted" or
     * "PAUSED" match without regard to case. Any other non-empty value, such as "expired", is
     * still stored and the menu opens, but the label and icon keep their previous text.
     */
    override fun showMenu(status: String) {
        if (!rejectAllEnabled) {
            rejectAllSection?.visibility = View.GONE
        } else {
            rejectAllSection?.visibility = View.VISIBLE
        }
        if (!status.isEmpty()) {
            this.status = status
            if (status.equals("posted", true)) {
                pauseResumeLabel?.text = mContext!!.getString(R.string.trade_board_pause_post)
                pauseResumeIcon?.text = mContext?.getString(R.string.video_control_pause)
            } else if (status.equals("paused", true)) {
                pauseResumeLabel?.text = mContext!!.getString(R.string.trade_board_resume_post)
                pauseResumeIcon?.text = mContext?.getString(R.string.video_control_play)
            }
            changeMenuIcon(true)
            showMenu()
        }
    }

    // Swaps the menu icon between the ellipsis and the close glyph with a scale-out/scale-in animation
    private fun changeMenuIcon(showCloseIcon: Boolean) {
        // The text and size (30 for the ellipsis, 20 for close) change in the callback, while the
        // icon is scaled to zero. It then scales back to full size.
        if (!showCloseIcon) {
            CAAnimationUtils.runScaleAnimation(
                menuIcon!!,
                1.0f,
                0f,
                object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                        menuIcon?.text = mContext?.getString(R.string.menu_ellipsis_horizontal)
                        menuIcon?.textSize = 30f
                        CAAnimationUtils.runScaleAnimation(menuIcon!!, 0f, 1f)
                    }
                })
        } else {
            CAAnimationUtils.runScaleAnimation(
                menuIcon!!,
                1.0f,
                0f,
                object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                        menuIcon?.text = mContext?.getString(R.string.close)
                        menuIcon?.textSize = 20f
                        CAAnimationUtils.runScaleAnimation(menuIcon!!, 0f, 1f)
                    }
                })
        }
    }

    private fun showMenu() {
        // Made visible before the animation starts, so the opening animation plays on a shown
        // view.
        screenOverlay?.visibility = View.VISIBLE
        menuLayout?.visibility = View.VISIBLE
        CAAnimationUtils.runScaleAnimationRightTopCorner(
            menuLayout!!,
            .1f,
            1.0f,
            1.0f,
            0f,
            object : CAAnimationUtils.AnimationCallback {
                // Nothing needs to happen once the menu has opened.
                override fun onAnimationEnded() {
                }
            })
    }

    /**
     * Closes the menu before telling the listener, and passes the status stored when the menu
     * opened.
     */
    private fun handlePauseResumeClick() {
        hideMenu()
        listener?.pauseResumeClicked(status)
    }

    private fun handleDeleteClick() {
        hideMenu()
        listener?.deleteClicked()
    }

    private fun handleRejectAllClick() {
        hideMenu()
        listener?.rejectAllClicked()
    }
}
