// Stand-in for the recyclerviewfastscroller library (not served by the registry). The app only puts it
// in a layout around its RecyclerView: it draws a handle along the right edge that shows where the
// list is and that can be dragged to scroll the list.
package com.qtalk.recyclerviewfastscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library, which draws a styleable track and handle and can show a popup of text for
 * the current item while dragging, this stub reads none of its own XML attributes and draws only a
 * fixed grey bar along the right edge.
 */
public class RecyclerViewFastScroller extends FrameLayout {

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handle = new RectF();
    private final float handleWidth;
    private final float handleMinHeight;
    private final float touchWidth;
    private RecyclerView recyclerView;
    private boolean dragging;

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        handleWidth = 6 * density;
        handleMinHeight = 48 * density;
        touchWidth = 24 * density;
        handlePaint.setColor(0x99888888);
        setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    invalidate();
                }
            });
        }
    }

    private boolean scrollable() {
        return recyclerView != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    /** Sets the handle rectangle from the list's scroll position. */
    private void updateHandle() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        float height = Math.max(handleMinHeight, getHeight() * (float) extent / range);
        float top = (getHeight() - height) * offset / Math.max(1, range - extent);
        handle.set(getWidth() - handleWidth, top, getWidth(), top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollable()) {
            updateHandle();
            canvas.drawRoundRect(handle, handleWidth / 2, handleWidth / 2, handlePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && scrollable() && ev.getX() >= getWidth() - touchWidth) {
            updateHandle();
            if (ev.getY() >= handle.top && ev.getY() <= handle.bottom) {
                dragging = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The handle's centre follows the finger; the list scrolls to the same fraction.
                float fraction = (ev.getY() - handle.height() / 2) / Math.max(1f, getHeight() - handle.height());
                fraction = Math.max(0f, Math.min(1f, fraction));
                int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                recyclerView.scrollBy(0, Math.round(fraction * range) - recyclerView.computeVerticalScrollOffset());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
