/*
 * Drives a drag-to-reorder list of feature names for the dashboard maker, built on the gesture
 * library's GestureAdapter, whose data list holds the row order. The rows start as the keys of the
 * supplied map in insertion order, and each key's Boolean value decides whether that row may be
 * dragged. Each row shows the name and the icon text from FeatureBarUtils. While a row is held it
 * animates to a highlight colour, and it animates back when released; swiping is disabled for
 * every row.
 */
package com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureViewHolder

class FeatureListDashboardMakerAdapter(
    private val mContext: Context,
    mapOfEnabledFeatures: LinkedHashMap<String, Boolean>
) :
    GestureAdapter<String, GestureViewHolder<String>>() {

    private var view: View? = null
    /**
     * Holds the caller's map object itself, not a copy, so later edits to that map change what
     * canDrag allows.
     */
    private var mapEnableAndDisabledFeature: LinkedHashMap<String, Boolean> = LinkedHashMap()


    /**
     * The keys are copied into a new mutable list, so reordering rows leaves the map's own key
     * order unchanged.
     */
    init {
        setData(mapOfEnabledFeatures.keys.toMutableList())
        mapEnableAndDisabledFeature = mapOfEnabledFeatures
    }


    /**
     * Inflates the same row layout as the bottom-sheet adapter; the most recently inflated view is
     * also kept in the view field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_feature_bar,
            parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int =
        if (data.isEmpty()) 0 else data.size

    /**
     * Delegates to FeatureBarUtils, so icon lookup for a feature name lives there rather than in
     * this adapter.
     */
    private fun getIcon(feature: String): CharSequence {
        return FeatureBarUtils.getInstance().getIcon(feature, mContext)
    }

    inner class ViewHolder(itemView: View) : GestureViewHolder<String>(itemView) {

        private val icon = itemView.findViewById<SparkFontTextView>(R.id.featureIcon)
        private val title = itemView.findViewById<SparkFontTextView>(R.id.featureTitle)
        private val background = itemView.findViewById<ImageView>(R.id.featureBackground)
        private val badge = itemView.findViewById<TextView>(R.id.featureBadge)

        override fun getForegroundView(): View {
            return itemView.findViewById(R.id.frgrndView)
        }

        /**
         * The background's content description carries the feature name, and the badge is always
         * hidden.
         */
        override fun bind(item: String) {
            title.text = item
            icon.text = getIcon(item)

            background.contentDescription = item

            badge.visibility = View.GONE


        }

        /**
         * Starts two 200 ms animations together: the background image's tint and the icon's
         * background colour both go from receivedChatBubble to globalPairingIndicator. Each update
         * listener reads the frame colour from its own animator, which is why the animator is
         * passed in along with the view.
         */
        override fun onItemSelect() {
            val startColor = ContextCompat.getColor(itemView.context, R.color.receivedChatBubble)
            val midColor = ContextCompat.getColor(itemView.context, R.color.globalPairingIndicator)

            val startColorTxtAndIcn =
                ContextCompat.getColor(itemView.context, R.color.receivedChatBubble)
            val endColorTxtAndIcn =
                ContextCompat.getColor(itemView.context, R.color.globalPairingIndicator)

            var colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, midColor)
            colorAnimation.duration = 200
            colorAnimation.addUpdateListener(getBackgroundAnimatorListener(background,
                colorAnimation))
            colorAnimation.start()

            colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(),
                startColorTxtAndIcn,
                endColorTxtAndIcn)
            colorAnimation.duration = 200
            colorAnimation.addUpdateListener(getBackgroundAnimatorListenerForIcon(icon,
                colorAnimation))
            colorAnimation.start()

        }

        /**
         * Mirror of onItemSelect: the same two views animate from globalPairingIndicator back to
         * receivedChatBubble over 200 ms.
         */
        override fun onItemClear() {
            val startColor = ContextCompat.getColor(itemView.context, R.color.globalPairingIndicator)
            val midColor = ContextCompat.getColor(itemView.context, R.color.receivedChatBubble)

            val startColorTxtAndIcn =
                ContextCompat.getColor(itemView.context, R.color.globalPairingIndicator)
            val endColorTxtAndIcn =
                ContextCompat.getColor(itemView.context, R.color.receivedChatBubble)


            var colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, midColor)
            colorAnimation.duration = 200
            colorAnimation.addUpdateListener(getBackgroundAnimatorListener(background,
                colorAnimation))
            colorAnimation.start()

            colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(),
                startColorTxtAndIcn,
                endColorTxtAndIcn)
            colorAnimation.duration = 200
            colorAnimation.addUpdateListener(getBackgroundAnimatorListenerForIcon(icon,
                colorAnimation))
            colorAnimation.start()
        }

        /**
         * Applies each frame's colour as a SRC_ATOP tint on the image, using BlendModeColorFilter
         * on API 29 and up and the PorterDuff overload below that. The cast throws if the view is
         * not an ImageView.
         */
        private fun getBackgroundAnimatorListener(
            view: View,
            animator: ValueAnimator,
        ): ValueAnimator.AnimatorUpdateListener {
            return ValueAnimator.AnimatorUpdateListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    (view as ImageView).colorFilter =
                        BlendModeColorFilter(animator.animatedValue as Int, BlendMode.SRC_ATOP)
                } else {
                    (view as ImageView).setColorFilter(animator.animatedValue as Int,
                        PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        /**
         * The icon is coloured by setting its view background each frame, so the glyph text keeps
         * its own colour.
         */
        private fun getBackgroundAnimatorListenerForIcon(
            view: View,
            animator: ValueAnimator,
        ): ValueAnimator.AnimatorUpdateListener {
            return ValueAnimator.AnimatorUpdateListener {
                (view as SparkFontTextView).setBackgroundColor(animator.animatedValue as Int)
            }
        }

        // Only features flagged as enabled in the map may be dragged
        override fun canDrag(): Boolean {
            // The position is looked up in the current row data, so it follows reordering. The
            // lookup throws for a negative position such as NO_POSITION. The !! throws if the key
            // maps to null.
            return mapEnableAndDisabledFeature[data[bindingAdapterPosition]]!!
        }

        /**
         * Only drag gestures are offered; rows can never be swiped away.
         */
        override fun canSwipe(): Boolean = false

    }

    override fun getItemId(position: Int): Long {
        return 0
    }

}
