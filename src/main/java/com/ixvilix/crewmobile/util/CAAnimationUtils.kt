/*
 * Runs view animations: rotate, scale, fade, a two-step pulse, and height changes that expand or
 * collapse a view. The companion helpers each build one Animation, attach a listener that calls
 * the optional AnimationCallback when it ends, and start it on the view. The instance methods
 * change layoutParams.height on every frame and call requestLayout, so the view's real bounds
 * change along with the layout. The class keeps no state of its own, so each call uses only its
 * arguments and the view's current size. collapseToInvisible returns the starting height, which
 * can later be passed to expandFromInvisible as its target.
 */
package com.ixvilix.crewmobile.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.TextView

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlin.math.roundToLong

class CAAnimationUtils {

    /**
     * Helpers that need no instance; the methods below the callback interface need an instance of
     * CAAnimationUtils.
     */
    companion object {
        fun runRotateAnimation(
            view: View,
            fromDegree: Float,
            toDegree: Float,
            duration: Long,
            callback: AnimationCallback? = null
        ) {
            // Both pivots are 0.5 of the view's own size, so the view turns about its centre.
            val rotationDegrees = RotateAnimation(
                fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            rotationDegrees.duration = duration
            rotationDegrees.interpolator = LinearInterpolator()
            // fillAfter keeps the final angle after the animation ends; without it the view would
            // snap back to fromDegree.
            rotationDegrees.fillAfter = true

            rotationDegrees.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onAnimationEnded()
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            view.startAnimation(rotationDegrees)
        }

        fun runScaleAnimation(
            view: View,
            fromScale: Float,
            toScale: Float,
            callback: AnimationCallback? = null
        ) {
            // The same factor scales X and Y about the centre; no fillAfter is set, so the view
            // returns to its normal size once the 150 ms run ends.
            val scaleAnimation = ScaleAnimation(
                fromScale, toScale,
                fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            scaleAnimation.duration = 150
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()

            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onAnimationEnded()
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            view.startAnimation(scaleAnimation)
        }

        fun runScaleAnimationLeftBottomCorner(
            view: View,
            fromScale: Float,
            toScale: Float,
            cornerValue: Float,
            callback: AnimationCallback
        ) {
            // The one fraction sets both pivots: 0 pivots on the top-left corner, 0.5 on the
            // centre and 1 on the bottom-right.
            val scaleAnimation = ScaleAnimation(
                fromScale, toScale,
                fromScale, toScale,
                Animation.RELATIVE_TO_SELF, cornerValue,
                Animation.RELATIVE_TO_SELF, cornerValue
            )

            scaleAnimation.duration = 200
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()

            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback.onAnimationEnded()
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            view.startAnimation(scaleAnimation)
        }

        fun runScaleAnimationRightTopCorner(
            view: View,
            fromScale: Float,
            toScale: Float,
            cornerValueX: Float,
            cornerValueY: Float,
            callback: AnimationCallback
        ) {
            // Pivot X and Y are separate fractions of the view's own size; for example, (1, 0)
            // scales about the top-right corner.
            val scaleAnimation = ScaleAnimation(
                fromScale, toScale,
                fromScale, toScale,
                Animation.RELATIVE_TO_SELF, cornerValueX,
                Animation.RELATIVE_TO_SELF, cornerValueY
            )

            scaleAnimation.duration = 200
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()

            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback.onAnimationEnded()
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            view.startAnimation(scaleAnimation)
        }

        /**
         * Duration and interpolator come from the XML animation resource, which is loaded through
         * the application context.
         */
        fun runFadeAnimation(view: View, fadeIn: Boolean, callback: AnimationCallback? = null) {
            val fadeAnim: Animation
            if (fadeIn) {
                fadeAnim = AnimationUtils.loadAnimation(
                    CrewMobileApplication.context, R.anim.fade_in_animation
                )
            } else {
                fadeAnim = AnimationUtils.loadAnimation(
                    CrewMobileApplication.context, R.anim.fade_out_animation
                )
            }

            fadeAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onAnimationEnded()
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
            view.startAnimation(fadeAnim)
        }
    }

    /**
     * Called from each listener's onAnimationEnd; the last two corner-scale methods require one,
     * the others accept null.
     */
    interface AnimationCallback {
        fun onAnimationEnded()
    }

    /**
     * Plays two scale animations in a row, 400 ms each. With clearText false, scale is 1, so the
     * view goes 1 to 1.15 and back to 1. With clearText true, the view goes 0.1 to 1.15 and back
     * to 0.1, and then its text is emptied; the view must then be a TextView.
     */
    fun runAnimation(view: View?, clearText: Boolean = false) {
        if (view == null) {
            return
        }

        val scale = if (clearText) 0.1f else 1f

        val growScale = ScaleAnimation(
            1.15f, scale, 1.15f, scale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        growScale.interpolator = AccelerateDecelerateInterpolator()
        growScale.duration = 400
        growScale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // Runs after the second step; the view then drops back to normal scale, showing empty
            // text.
            override fun onAnimationEnd(animation: Animation) {
                if (clearText) {
                    (view as TextView).text = ""
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        val shrinkScale = ScaleAnimation(
            scale, 1.15f, scale, 1.15f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        shrinkScale.duration = 400
        shrinkScale.interpolator = AccelerateDecelerateInterpolator()
        shrinkScale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // Chains the second step, so the two steps can't overlap.
            override fun onAnimationEnd(animation: Animation) {
                view.startAnimation(growScale)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // Set before the first step so the placeholder text is what gets scaled.
        if (clearText) {
            (view as TextView).text = "    ???    "
        }
        view.startAnimation(shrinkScale)
    }

    fun expand(v: View) {
        val CARD_SPACER_PX = 88
        // Starts from the current height plus 88 px; the unconstrained measure below gives the
        // content's full height.
        val viewHeight = v.height + CARD_SPACER_PX
        v.measure(
            View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Example: height 112 and measuredHeight 400 give viewHeight 200 and expectedHeight 200.
        // The height then runs from 200 to 400 over 200 / 1.5 = 133 ms. expectedHeight must not be
        // negative, because setDuration rejects a negative duration.
        val expectedHeight = (v.measuredHeight - viewHeight).coerceAtLeast(0)

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Height grows linearly from viewHeight to viewHeight + expectedHeight as
                // interpolatedTime goes 0 to 1.
                v.layoutParams.height = (viewHeight + (expectedHeight * interpolatedTime)).toInt()
                v.requestLayout()
            }

            // True tells the framework that this animation changes the view's bounds.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = (expectedHeight/1.5).roundToLong()
        v.startAnimation(a)
    }

    fun expandFromInvisible(v: View, expectedHeight: Int, expectedDuration: Long? = null) {
        v.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val targetHeight = expectedHeight

        // Starts collapsed at 0 px so the first frame begins from nothing.
        v.layoutParams.height = 0
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // Only the final frame switches to WRAP_CONTENT, so the end size follows the
                // content rather than a fixed pixel value.
                v.layoutParams.height =
                    if (interpolatedTime == 1f)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        if (expectedDuration != null) {
            a.duration = expectedDuration
        } else {
            // Without expectedDuration, the time comes from the height in dp: 300 px at density 2
            // gives 150 ms.
            a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        }
        v.startAnimation(a)
    }

    fun collapse(v: View, collapseRatio: Double = 2.0) {
        val CARD_SPACER_PX = 88
        val initialHeight = v.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Example: initialHeight 600 and ratio 2 start at 600 - 0 - 88 = 512 and end at
                // 600 - 300 - 88 = 212.
                v.layoutParams.height = ((initialHeight - ((initialHeight * interpolatedTime) / collapseRatio)) - CARD_SPACER_PX).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // 600 px at density 3 runs 200 ms.
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    fun collapseToInvisible(v: View, expectedDuration: Long? = null): Int {
        val initialHeight = v.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The last frame sets the height to 1 px, not 0.
                if (interpolatedTime == 1f) {
                    v.layoutParams.height = 1
                    v.requestLayout()
                } else {
                    // Linear shrink; 400 px at interpolatedTime 0.5 gives 200.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        if (expectedDuration != null) {
            a.duration = expectedDuration
        } else {
            a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        }
        v.startAnimation(a)
        // The height measured before the collapse starts.
        return initialHeight
    }
}
