/*
 * Swipe callback for trade-board list rows that moves only each row's foreground card, leaving the
 * background behind it fixed. While a row is dragged sideways, onChildDraw asks the listener for
 * that row's status and shows pause, resume, remove or reject styling on the background. onSwiped
 * then passes the finished swipe to the listener, or asks the listener to dismiss the row. Rows
 * must be TradeBoardResponsesForMyPostAdapterHolder or TradeBoardPostsResponsesHolder; any other
 * holder makes the casts throw ClassCastException.
 */
package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.graphics.Canvas
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardPostsResponsesHolder
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardResponsesForMyPostAdapterHolder
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The drag and swipe directions go straight to SimpleCallback; the listener supplies row status
 * and receives the swipe and dismiss events.
 */
open class TradeBoardItemTouchHelper(
    private val context: Context, dragDirs: Int, swipeDirs: Int,
    private val listener: RecyclerItemTouchHelperListener
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Every move is accepted, and the list is never reordered here.
        return true
    }

    /**
     * A null holder is skipped; only the foreground card goes to the default UI util, so the
     * background stays in place.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder != null) {
            val foregroundView: CardView = if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder) {
                viewHolder.foregroundRoot

            } else {
                (viewHolder as TradeBoardPostsResponsesHolder).foregroundRoot

            }
            getDefaultUIUtil().onSelected(foregroundView)
        }
    }

    /**
     * Uses the same foreground card as onChildDraw so the over-draw pass moves with it.
     */
    override fun onChildDrawOver(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val foregroundView = if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder) {
            viewHolder.foregroundRoot

        } else {
            (viewHolder as TradeBoardPostsResponsesHolder).foregroundRoot

        }
        getDefaultUIUtil().onDrawOver(
            c,
            recyclerView,
            foregroundView,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    /**
     * Resets only the foreground card, because that is the only view the draw passes translated.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val foregroundView = if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder) {
            viewHolder.foregroundRoot

        } else {
            (viewHolder as TradeBoardPostsResponsesHolder).foregroundRoot

        }
        getDefaultUIUtil().clearView(foregroundView)
    }

    /**
     * Sets the background styling for the current swipe direction, then moves the foreground card
     * by dX; the early returns skip that move.
     */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val foregroundView = if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder) {
            viewHolder.foregroundRoot

        } else {
            (viewHolder as TradeBoardPostsResponsesHolder).foregroundRoot

        }
        val backgroundView = if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder) {
            viewHolder.backgroundRoot

        } else {
            (viewHolder as TradeBoardPostsResponsesHolder).backgroundRoot

        }
        // A negative dX means a leftward swipe; for example dX = -40 on a pending response to my
        // post shows the reject styling.
        if (dX < 0) {
            // Status strings are compared with the pending, paused and posted resources, ignoring
            // case.
            if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder && listener.getStatus(viewHolder.adapterPosition)
                    .equals(context.getString(R.string.trade_board_status_pending), true)
            ) {
                setIcons(Action.REJECT, backgroundView)

            } else {
                // A left-swiped post shows the remove styling only when it is pending, paused or
                // posted; any other status dismisses the row without drawing.
                if (viewHolder is TradeBoardPostsResponsesHolder) {
                    if (listener.getStatus(viewHolder.adapterPosition).equals(
                            context.getString(R.string.trade_board_status_pending),
                            true
                        )
                        ||
                        listener.getStatus(viewHolder.adapterPosition).equals(
                            context.getString(R.string.trade_board_status_paused), true
                        ) ||
                        listener.getStatus(viewHolder.adapterPosition).equals(
                            context.getString(R.string.trade_board_status_posted), true
                        )
                    ) {
                        setIcons(Action.REMOVE, backgroundView)

                    } else {
                        listener.onDismissed(viewHolder.adapterPosition)
                        return
                    }
                } else {
                    // A response to my post whose status is not pending is dismissed rather than
                    // drawn.
                    listener.onDismissed(viewHolder.adapterPosition)
                    return
                }
            }
        } else {
            // Rightward swipes and zero offsets land here: a paused row offers resume, every other
            // row offers pause.
            if (listener.getStatus(viewHolder.adapterPosition).equals(
                    context.getString(R.string.trade_board_status_paused),
                    true
                )
            ) {
                setIcons(Action.RESUME, backgroundView)

            } else {
                setIcons(Action.PAUSE, backgroundView)
            }
        }

        // Only the foreground moves by dX and dY, uncovering the background styled above.
        getDefaultUIUtil().onDraw(
            c,
            recyclerView,
            foregroundView,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    /**
     * Each action sets the background drawable and which of the two icon views is shown; green
     * backgrounds go with pause and resume, red with remove and reject.
     */
    private fun setIcons(action: Action, backgroundView: ConstraintLayout) {
        when (action) {
            Action.PAUSE -> {
                backgroundView.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bubble_background_green_trade_board
                    )


                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).visibility =
                    View.VISIBLE

                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).text =
                    context.getString(R.string.video_control_pause)

                backgroundView.findViewById<SparkFontTextView>(R.id.removeIcon).visibility =
                    View.GONE


            }
            Action.RESUME -> {
                backgroundView.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bubble_background_green_trade_board
                    )

                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).visibility =
                    View.VISIBLE

                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).text =
                    context.getString(R.string.video_control_play)

                backgroundView.findViewById<SparkFontTextView>(R.id.removeIcon).visibility =
                    View.GONE


            }
            // Only the remove icon's visibility is set, so it keeps whatever text it last had.
            Action.REMOVE -> {
                backgroundView.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bubble_background_red_trade_board
                    )


                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).visibility =
                    View.GONE


                backgroundView.findViewById<SparkFontTextView>(R.id.removeIcon).visibility =
                    View.VISIBLE


            }
            // Unlike REMOVE, this also replaces the remove icon's text with the close_circle
            // string.
            Action.REJECT -> {
                backgroundView.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bubble_background_red_trade_board
                    )


                backgroundView.findViewById<SparkFontTextView>(R.id.pauseResumeIcon).visibility =
                    View.GONE


                backgroundView.findViewById<SparkFontTextView>(R.id.removeIcon).visibility =
                    View.VISIBLE

                backgroundView.findViewById<SparkFontTextView>(R.id.removeIcon).text =
                    context.getString(R.string.close_circle)

            }
            else -> {}
        }
    }

    /**
     * The second argument is compared with ItemTouchHelper.LEFT; any other value goes straight to
     * listener.onSwiped.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        if (actionState == ItemTouchHelper.LEFT) {
            // Mirrors the left-swipe checks in onChildDraw: a pending response to my post is
            // passed on.
            if (viewHolder is TradeBoardResponsesForMyPostAdapterHolder && listener.getStatus(
                    viewHolder.adapterPosition
                ).equals(context.getString(R.string.trade_board_status_pending), true)
            ) {
                listener.onSwiped(viewHolder, actionState, viewHolder.adapterPosition)

            } else {
                // Posts are passed on whatever their status; other holders are dismissed.
                if (viewHolder is TradeBoardPostsResponsesHolder) {
                    listener.onSwiped(
                        viewHolder,
                        actionState,
                        viewHolder.adapterPosition
                    )

                } else {
                    listener.onDismissed(viewHolder.adapterPosition)

                }
            }
        } else {
            listener.onSwiped(viewHolder, actionState, viewHolder.adapterPosition)

        }
    }

    /**
     * The host list supplies the status text for a position and handles both swipe completion and
     * dismissal.
     */
    interface RecyclerItemTouchHelperListener {
        fun getStatus(position: Int): String
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)
        fun onDismissed(position: Int)
    }

}
