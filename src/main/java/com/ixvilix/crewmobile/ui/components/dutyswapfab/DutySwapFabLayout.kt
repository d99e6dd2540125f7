/*
 * Shows a floating action button that opens a panel of request options over a screen overlay, in
 * either a leaves mode or a duty-swap mode. Callers must set the mode through initWithMode before
 * init inflates the layout; init then finds the child views, and only in swap mode does it label
 * the swap rows and wire their clicks. onFabClick toggles the panel: opening decides which rows
 * show from application permissions and the DayAvailabilityForOptions answers for the given date,
 * then scales the panel in and turns the icon. Picking a swap option closes the panel, notifies
 * the FabOptionsClickListener and records that the swap button was used, which hides the first-use
 * hint.
 */
package com.ixvilix.crewmobile.ui.components.dutyswapfab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Every child reference stays null until init runs, so each access goes through a safe call.
 */
class DutySwapFabLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Its visibility is the open/closed state: onFabClick treats GONE as closed and anything else,
     * including a null panel, as open.
     */
    var fabOptions: ConstraintLayout? = null
    private var fabIcon: SparkFontTextView? = null
    private var floatingActionButton: FloatingActionButton? = null
    private var listener: FabOptionsClickListener? = null
    /**
     * Supplied by setScreenOverlay rather than the inflated layout; while null, only the panel
     * itself is toggled.
     */
    private var overlay: RelativeLayout? = null
    private var optionsHeader: SparkFontTextView? = null
    private var requestDate: SparkFontTextView? = null
    private var optionTradeRequest: ConstraintLayout? = null
    private var optionIndividualRequest: ConstraintLayout? = null
    private var optionsOpenTimeHeader: SparkFontTextView? = null
    private var optionSwapPairing: ConstraintLayout? = null
    private var optionDropPairing: ConstraintLayout? = null
    private var hint: SparkFontTextView? = null
    private var circle: ImageView? = null
    private var availabilityListener: DayAvailabilityForOptions? = null
    /**
     * Null means no mode has been chosen yet, and init throws in that case; true selects leaves,
     * false selects swap.
     */
    private var isForLeaves: Boolean? = null

    /**
     * Stores the mode and availability callbacks before calling init, which is the order init
     * requires.
     */
    fun initWithMode(forLeaves: Boolean, listener: DayAvailabilityForOptions) {
        this.isForLeaves = forLeaves
        this.availabilityListener = listener
        init()
    }

    fun init() {
        if(isForLeaves == null){
            throw FABException("Leaves/Swap mode should be set first")
        }
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below only work after this line.
        View.inflate(context, R.layout.fab_layout, this)
        fabOptions = findViewById(R.id.optionFab)
        fabIcon = findViewById(R.id.fablabel)
        floatingActionButton = findViewById(R.id.floatingActionButton)
        circle = findViewById(R.id.circle)
        optionsHeader = fabOptions?.findViewById(R.id.fabOptionsHeader)
        requestDate = fabOptions?.findViewById(R.id.fabOptionsSubHeader)
        optionIndividualRequest = fabOptions?.findViewById(R.id.indRequest)
        // Uses the custom message when getMessageIfAvailable returns one, otherwise the bundled
        // string resource; the trade label below follows the same rule.
        fabOptions?.findViewById<SparkFontTextView>(R.id.indRequestLabel)?.apply {
            text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.newDirectSwap)
                ?: context.getString(R.string.floating_action_button_initiate_direct_swap)
        }
        optionTradeRequest = fabOptions?.findViewById(R.id.tradeRequest)
        fabOptions?.findViewById<SparkFontTextView>(R.id.tradeRequestLabel)?.apply {
            text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.newTradeBoardPost)
                ?: context.getString(R.string.floating_action_button_post_to_trade_board)
        }
        optionDropPairing = fabOptions?.findViewById(R.id.openTimeDropPairing)
        optionSwapPairing = fabOptions?.findViewById(R.id.openTimeSwapPairing)
        optionsOpenTimeHeader = fabOptions?.findViewById(R.id.fabOptionsOpenTimeHeader)

        // In leaves mode the swap rows keep the visibility set by the layout file and get no click
        // handlers. In swap mode they are shown here, though onFabClick recomputes their
        // visibility on every open.
        if(isForLeaves == false) {
            optionsHeader?.text = context.getString(R.string.floating_action_button_request_duty_swap)
            optionIndividualRequest?.visibility = View.VISIBLE
            optionTradeRequest?.visibility = View.VISIBLE
            optionDropPairing?.visibility = View.VISIBLE
            optionSwapPairing?.visibility = View.VISIBLE
            optionsOpenTimeHeader?.visibility = View.VISIBLE

            optionIndividualRequest?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleIndividualRequestClicked()
                }
            }))

            optionTradeRequest?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleTradeRequestClicked()
                }
            }))

            optionDropPairing?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleDropPairingClicked()
                }
            }))

            optionSwapPairing?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleSwapPairingClicked()
                }
            }))
        }

        // Looked up after the option rows; the hint is checked once here and again on every
        // setVisibility call.
        hint = findViewById(R.id.hint)
        checkIfHintShouldBeShown()
    }

    /**
     * Picks the flag by mode, leaveFabClicked for leaves and swapFabClicked otherwise, and shows
     * mode-specific hint text until that flag is true. A null mode falls into the swap branch.
     */
    private fun checkIfHintShouldBeShown(){
        if(isForLeaves == true){
            val crewApp = context.applicationContext as CrewMobileApplication
            if(crewApp.leaveFabClicked){
                hint?.visibility = View.GONE
            }else{
                hint?.text = context.getString(R.string.floating_action_button_request_adhoc_or_annual)
                hint?.visibility = View.VISIBLE
            }
        }else{
            val crewApp = context.applicationContext as CrewMobileApplication
            if(crewApp.swapFabClicked){
                hint?.visibility = View.GONE
            }else{
                hint?.text = context.getString(R.string.floating_action_button_request_ind_or_trade)
                hint?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * onFabClick(null) runs the close branch because the panel is open; the overlay and panel are
     * then hidden at once instead of when the close animation ends, before the listener is told.
     */
    private fun handleTradeRequestClicked() {
        onFabClick(null)
        overlay?.visibility = View.GONE
        fabOptions?.visibility = View.GONE
        listener?.onTradeBoardRequestClick()
        (context.applicationContext as CrewMobileApplication).apply {
            // Persists the flag and also sets it in memory, so checkIfHintShouldBeShown sees it
            // without rereading preferences.
            getSharedPreferences().store("SHARED_PREFS_SWAP_FAB_CLICKED", true)
            swapFabClicked = true
        }
    }

    /**
     * Same sequence as handleTradeRequestClicked, but notifies onIndividualRequestClick.
     */
    private fun handleIndividualRequestClicked() {
        onFabClick(null)
        overlay?.visibility = View.GONE
        fabOptions?.visibility = View.GONE
        listener?.onIndividualRequestClick()
        (context.applicationContext as CrewMobileApplication).apply {
            getSharedPreferences().store("SHARED_PREFS_SWAP_FAB_CLICKED", true)
            swapFabClicked = true
        }
    }

    /**
     * Same sequence as handleTradeRequestClicked, but notifies onDropPairingClick.
     */
    private fun handleDropPairingClicked() {
        onFabClick(null)
        overlay?.visibility = View.GONE
        fabOptions?.visibility = View.GONE
        listener?.onDropPairingClick()
        (context.applicationContext as CrewMobileApplication).apply {
            getSharedPreferences().store("SHARED_PREFS_SWAP_FAB_CLICKED", true)
            swapFabClicked = true
        }
    }

    /**
     * Same sequence as handleTradeRequestClicked, but notifies onSwapPairingClick.
     */
    private fun handleSwapPairingClicked() {
        onFabClick(null)
        overlay?.visibility = View.GONE
        fabOptions?.visibility = View.GONE
        listener?.onSwapPairingClick()
        (context.applicationContext as CrewMobileApplication).apply {
            getSharedPreferences().store("SHARED_PREFS_SWAP_FAB_CLICKED", true)
            swapFabClicked = true
        }
    }

    /**
     * The overlay is made visible only when the panel opens, so a tap on it reaches onFabClick
     * while the panel is open and takes the close branch.
     */
    fun setScreenOverlay(overlay: RelativeLayout?) {
        this.overlay = overlay
        overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                onFabClick(null)
            }
        }))
    }

    /**
     * Until this is called, the option handlers still close the panel but notify no one.
     */
    fun setOptionsClickListener(listener: FabOptionsClickListener) {
        this.listener = listener
    }

    /**
     * Opens when the panel is GONE and closes otherwise. startDate is passed to both availability
     * callbacks and formatted into the subheader; the internal callers pass null.
     */
    fun onFabClick(startDate: String?) {
        if (fabOptions?.visibility == View.GONE) {
            overlay?.visibility = View.VISIBLE
            fabOptions?.visibility = View.VISIBLE
            handleVisibilityOfDSOptions(startDate)
            handleVisibilityOfOpenTimeOptions(startDate)
            // This runs after handleVisibilityOfDSOptions, so it decides the final visibility of
            // requestDate. The date line appears only in swap mode with a known date and a visible
            // header.
            if (startDate != null && isForLeaves == false && optionsHeader?.visibility == View.VISIBLE) {
                requestDate?.visibility = View.VISIBLE
                requestDate?.text = String.format(context.getString(R.string.floating_action_button_started_on_date), startDate)
            } else {
                requestDate?.visibility = View.GONE
            }
            changeFabIcon(true)
            fabOptions?.let {
                // Scales the panel up from 0.1 to full size; nothing waits on the end of this
                // animation.
                CAAnimationUtils.runScaleAnimationLeftBottomCorner(it, 0.1f, 1.0f, 1.0f, object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                    }
                })
            }
        } else {
            changeFabIcon(false)
            fabOptions?.let {
                // Shrinks the panel to zero and hides the overlay and panel only when the
                // animation ends. Until then the panel is still visible, so another tap also takes
                // this close branch.
                CAAnimationUtils.runScaleAnimationLeftBottomCorner(it, 1.0f, 0.0f, 0.9f, object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                        overlay?.visibility = View.GONE
                        fabOptions?.visibility = View.GONE
                    }
                })
            }
        }
        // Hides the hint on every toggle without setting the used flags, so
        // checkIfHintShouldBeShown can show it again later.
        hint?.visibility = View.GONE
    }

    /**
     * Shows the three open-time views only when all checks pass. A null possibleOpenTimes passes
     * its check, because null?.isEmpty() != true is true; only a known empty list fails. This runs
     * in both modes.
     */
    private fun handleVisibilityOfOpenTimeOptions(startDate: String?) {
        val application = CrewMobileApplication.application
        if (application.isCanSeeOpenTime && application.possibleOpenTimes?.isEmpty() != true && availabilityListener != null && availabilityListener?.isDayAvailableForOpenTime(startDate) == true) {
            optionDropPairing?.visibility = View.VISIBLE
            optionSwapPairing?.visibility = View.VISIBLE
            optionsOpenTimeHeader?.visibility = View.VISIBLE
        } else {
            optionDropPairing?.visibility = View.GONE
            optionSwapPairing?.visibility = View.GONE
            optionsOpenTimeHeader?.visibility = View.GONE
        }
    }

    /**
     * With neither permission, all duty-swap rows and headers are hidden. Otherwise each row
     * follows its own permission, and then an unavailable day hides everything again. For example,
     * with duty swap allowed, trade board denied and the day available, only the individual row
     * and header stay visible.
     */
    private fun handleVisibilityOfDSOptions(startDate: String?) {
        val application = CrewMobileApplication.application
        if (!application.isCanSeeDutySwap && !application.isCanSeeTradeBoard) {
            optionIndividualRequest?.visibility = View.GONE
            optionTradeRequest?.visibility = View.GONE
            optionsHeader?.visibility = View.GONE
            requestDate?.visibility = View.GONE
        } else {
            if (application.isCanSeeDutySwap) {
                optionIndividualRequest?.visibility = View.VISIBLE
            } else {
                optionIndividualRequest?.visibility = View.GONE
            }
            if (application.isCanSeeTradeBoard) {
                optionTradeRequest?.visibility = View.VISIBLE
            } else {
                optionTradeRequest?.visibility = View.GONE
            }
            // This availability check runs after the permission checks and hides the rows when the
            // day is unavailable.
            if (availabilityListener != null && availabilityListener?.isDayAvailableForDS(startDate) == true) {
                optionsHeader?.visibility = View.VISIBLE
            } else {
                optionIndividualRequest?.visibility = View.GONE
                optionTradeRequest?.visibility = View.GONE
                optionsHeader?.visibility = View.GONE
                requestDate?.visibility = View.GONE
            }
        }
    }

    /**
     * Closing turns the icon from 45 to 0 degrees over 250 and, only when that ends, swaps in the
     * arrows glyph and background color. Opening sets the add glyph at once, turns 0 to 53 over
     * 200, then settles 53 to 45 over 50 with the blue color. The open end angle of 45 matches the
     * close start angle.
     */
    private fun changeFabIcon(opening: Boolean) {
        val icon = fabIcon
        if (icon != null) {
            if (!opening) {
                CAAnimationUtils.runRotateAnimation(icon, 45.0f, 0.0f, 250, object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                        icon.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                        icon.text = context.getString(R.string.arrows_left_right)
                    }
                })
                circle?.let {
                    CAAnimationUtils.runFadeAnimation(it, true)
                }
            } else {
                icon.text = context.getString(R.string.math_add)
                CAAnimationUtils.runRotateAnimation(icon, 0.0f, 53.0f, 200, object : CAAnimationUtils.AnimationCallback {
                    override fun onAnimationEnded() {
                        CAAnimationUtils.runRotateAnimation(icon, 53.0f, 45.0f, 50)
                        icon.setTextColor(ContextCompat.getColor(context, R.color.primaryActionBlue))
                    }
                })
                circle?.let {
                    CAAnimationUtils.runFadeAnimation(it, false)
                }
            }
        }
    }

    /**
     * Re-evaluates the hint on every call, before the new visibility is applied.
     */
    override fun setVisibility(visibility: Int) {
        checkIfHintShouldBeShown()
        if(visibility == View.VISIBLE && this.visibility == View.GONE){
            // Resets the icon when the view becomes visible again while the icon still shows the
            // rotated add glyph.
            if(fabIcon?.text == context.getString(R.string.math_add)){
                // Runs only the icon's close animation; the panel and overlay visibility are left
                // as they are.
                changeFabIcon(false)
            }
        }
        super.setVisibility(visibility)
    }

    /**
     * Thrown only by init when no mode has been set.
     */
    class FABException(message: String) : Exception(message)

    /**
     * Both methods receive the same startDate that was given to onFabClick, which may be null, and
     * they are asked again on every open.
     */
    interface DayAvailabilityForOptions {
        fun isDayAvailableForDS(date: String?): Boolean
        fun isDayAvailableForOpenTime(date: String?): Boolean
    }

}
