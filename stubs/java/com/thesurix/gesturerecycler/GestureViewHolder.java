// Stand-in for the gesture-recycler library (not served by the registry): only the members this app
// calls. A view holder that binds one item and says whether it may be dragged or swiped.
package com.thesurix.gesturerecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureViewHolder<T> extends RecyclerView.ViewHolder {

    public GestureViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item in this holder's views. */
    public abstract void bind(T item);

    public abstract boolean canDrag();

    public abstract boolean canSwipe();

    /** The view that moves while the row is swiped. */
    public View getForegroundView() {
        return itemView;
    }

    /** The view left uncovered behind a swiped foreground, or null. */
    public View getBackgroundView() {
        return null;
    }

    /** Called when a drag or swipe of this row starts. */
    public void onItemSelect() {
    }

    /** Called when the drag or swipe of this row is over. */
    public void onItemClear() {
    }
}
