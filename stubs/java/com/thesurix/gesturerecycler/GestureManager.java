// Stand-in for the gesture-recycler library (not served by the registry): only the members this app
// calls. Attaches an ItemTouchHelper that drags rows to reorder and swipes them away, through the
// RecyclerView's GestureAdapter.
package com.thesurix.gesturerecycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GestureManager {

    private final ItemTouchHelper itemTouchHelper;

    private GestureManager(Builder builder) {
        itemTouchHelper = new ItemTouchHelper(new Callback(builder));
        itemTouchHelper.attachToRecyclerView(builder.recyclerView);
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private List<Integer> blockedItems = new ArrayList<>();
        private boolean swipeEnabled;
        private boolean longPressDragEnabled;
        private int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** Positions whose rows are neither dragged nor swiped, and that no drag moves a row onto. */
        public Builder setListOfBlockedItems(List<Integer> positions) {
            blockedItems = positions;
            return this;
        }

        public Builder setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
            return this;
        }

        /** The ItemTouchHelper directions a row may be swiped in. */
        public Builder setSwipeFlags(int flags) {
            swipeFlags = flags;
            return this;
        }

        public Builder setLongPressDragEnabled(boolean enabled) {
            longPressDragEnabled = enabled;
            return this;
        }

        public GestureManager build() {
            return new GestureManager(this);
        }
    }

    private static final class Callback extends ItemTouchHelper.Callback {

        private final Builder config;

        Callback(Builder config) {
            this.config = config;
        }

        private GestureAdapter<?, ?> adapter(RecyclerView recyclerView) {
            return (GestureAdapter<?, ?>) recyclerView.getAdapter();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return config.longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return config.swipeEnabled;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (!(viewHolder instanceof GestureViewHolder)
                    || config.blockedItems.contains(viewHolder.getBindingAdapterPosition())) {
                return 0;
            }
            GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
            int dragFlags = 0;
            if (config.longPressDragEnabled && holder.canDrag()) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
            }
            int swipeFlags = config.swipeEnabled && holder.canSwipe() ? config.swipeFlags : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                                   RecyclerView.ViewHolder target) {
            return !config.blockedItems.contains(target.getBindingAdapterPosition());
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            return adapter(recyclerView).onItemMove(source.getBindingAdapterPosition(),
                    target.getBindingAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
            if (adapter instanceof GestureAdapter) {
                ((GestureAdapter<?, ?>) adapter).onItemDismissed(viewHolder.getBindingAdapterPosition());
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (viewHolder instanceof GestureViewHolder && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ((GestureViewHolder<?>) viewHolder).onItemSelect();
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder instanceof GestureViewHolder) {
                // Only the foreground slides, uncovering the background view behind it.
                getDefaultUIUtil().onDraw(c, recyclerView, ((GestureViewHolder<?>) viewHolder).getForegroundView(),
                        dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof GestureViewHolder) {
                GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
                getDefaultUIUtil().clearView(holder.getForegroundView());
                super.clearView(recyclerView, viewHolder);
                holder.onItemClear();
            } else {
                super.clearView(recyclerView, viewHolder);
            }
            adapter(recyclerView).onItemMoveEnd();
        }
    }
}
