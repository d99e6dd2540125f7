// Stand-in for the gesture-recycler library (not served by the registry): only the members this app
// calls. An adapter over a list that GestureManager's drags and swipes reorder and shrink.
package com.thesurix.gesturerecycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class GestureAdapter<T, K extends GestureViewHolder<T>> extends RecyclerView.Adapter<K> {

    /** Told after the data has changed. */
    public interface OnDataChangeListener<T> {

        /** A swipe removed item from position. */
        void onItemRemoved(T item, int position);

        /** A drag moved item from fromPosition to toPosition. */
        void onItemReorder(T item, int fromPosition, int toPosition);
    }

    private List<T> data = new ArrayList<>();
    private OnDataChangeListener<T> dataChangeListener;

    // The last change made by a gesture, for undoLast: a move (from, to) or a removal (item at from).
    private T lastItem;
    private int lastFrom = RecyclerView.NO_POSITION;
    private int lastTo = RecyclerView.NO_POSITION;
    private boolean lastWasRemoval;

    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    /** The list is used as it is: the adapter's later changes are made to it. */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setDataChangeListener(OnDataChangeListener<T> listener) {
        dataChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.bind(data.get(position));
    }

    /** Puts back the item that the last drag moved or the last swipe removed. */
    public void undoLast() {
        if (lastFrom == RecyclerView.NO_POSITION) {
            return;
        }
        if (lastWasRemoval) {
            data.add(lastFrom, lastItem);
            notifyItemInserted(lastFrom);
        } else {
            data.add(lastFrom, data.remove(lastTo));
            notifyItemMoved(lastTo, lastFrom);
        }
        lastFrom = RecyclerView.NO_POSITION;
    }

    /** Moves the row at from to to, as a drag would; undoLast puts it back. */
    public boolean move(int from, int to) {
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        lastItem = data.get(from);
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        lastFrom = from;
        lastTo = to;
        lastWasRemoval = false;
        return true;
    }

    /** Removes the row at position, as a swipe would; undoLast puts it back. */
    public T remove(int position) {
        T item = data.remove(position);
        notifyItemRemoved(position);
        lastItem = item;
        lastFrom = position;
        lastWasRemoval = true;
        return item;
    }

    /** One step of a drag: the row at from takes the place of the row at to. */
    boolean onItemMove(int from, int to) {
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = from;
        }
        dragTo = to;
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    /** The drag is over: the listener hears of the whole move once. */
    void onItemMoveEnd() {
        int from = dragFrom;
        int to = dragTo;
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
        if (from == RecyclerView.NO_POSITION || from == to) {
            return;
        }
        T item = data.get(to);
        lastItem = item;
        lastFrom = from;
        lastTo = to;
        lastWasRemoval = false;
        if (dataChangeListener != null) {
            dataChangeListener.onItemReorder(item, from, to);
        }
    }

    /** A swipe took the row at position away. */
    void onItemDismissed(int position) {
        T item = data.remove(position);
        notifyItemRemoved(position);
        lastItem = item;
        lastFrom = position;
        lastWasRemoval = true;
        if (dataChangeListener != null) {
            dataChangeListener.onItemRemoved(item, position);
        }
    }
}
