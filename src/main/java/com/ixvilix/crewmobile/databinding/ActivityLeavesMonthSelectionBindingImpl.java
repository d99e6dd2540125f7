/*
 * Concrete binding for the month-selection layout, with no variables of its own. The constructor
 * maps 13 slots, stores the handles and registers the header and network-error includes as
 * children. Its dirty bits only record that an invalidation happened; each binding pass clears
 * them and runs both children. invalidateAll, hasPendingBindings and executeBindings all visit the
 * header child before the error child.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityLeavesMonthSelectionBindingImpl extends ActivityLeavesMonthSelectionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Only invalidateAll sets a bit here (4), and no code tests individual bits.
     */
    private long mDirtyFlags;

    public ActivityLeavesMonthSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slot 1 the header include, slot 2 the error include, and slots 3 to
        // 12 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityLeavesMonthSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 forwarded is the count of observed local fields. The casts follow the base
        // constructor's parameter order.
        super(bindingComponent, root, 2, (View)bindings[6], (SparkFontTextView)bindings[9], (SparkFontTextView)bindings[8], (ConstraintLayout)bindings[7], (NetworkErrorLayoutBinding)bindings[2], (SparkFontTextView)bindings[3], (HeaderLayoutBinding)bindings[1], (View)bindings[4], (SparkFontTextView)bindings[11], (SparkFontTextView)bindings[12], (ConstraintLayout)bindings[10], (RecyclerView)bindings[5]);
        this.mDirtyFlags = -1L;
        this.setContainedBinding(this.headerMonthSelection);
        this.setContainedBinding(this.errLayout);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        // Schedules the first pass, which binds the two children.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.headerMonthSelection.invalidateAll();
        this.errLayout.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work if this binding or either child has any. The children are asked only
     * after the lock is released.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.headerMonthSelection.hasPendingBindings()) {
            return true;
        } else if (this.errLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No views of its own are written, so clearing the flags and running the children is the whole
     * pass.
     */
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        ViewDataBinding.executeBindingsOn(this.headerMonthSelection);
        ViewDataBinding.executeBindingsOn(this.errLayout);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Both includes hang off the root and land in slots 1 and 2, matching the casts in the
        // constructor.
        sIncludes.setIncludes(0, new String[]{"header_layout", "network_error_layout"}, new int[]{1, 2}, new int[]{R.layout.header_layout, R.layout.network_error_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eventName, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.slotsRecyclerView, 5);
        sViewsWithIds.put(R.id.bottomLine, 6);
        sViewsWithIds.put(R.id.daysView, 7);
        sViewsWithIds.put(R.id.daysToUseLabel, 8);
        sViewsWithIds.put(R.id.daysToUse, 9);
        sViewsWithIds.put(R.id.pointsView, 10);
        sViewsWithIds.put(R.id.pointsLabel, 11);
        sViewsWithIds.put(R.id.pointsToUse, 12);
    }
}
