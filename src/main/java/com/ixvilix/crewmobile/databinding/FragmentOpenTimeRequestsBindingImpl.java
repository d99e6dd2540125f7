/*
 * Binds the open-time requests layout, which has no bound variables. mapBindings fills a four-slot
 * array: the root is at slot 0, and the slots listed below hold the empty-state include, the list
 * and the progress bar. The empty-state view is wrapped in its own binding before it reaches the
 * superclass. The dirty flag only records whether a rebind is pending.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentOpenTimeRequestsBindingImpl extends FragmentOpenTimeRequestsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the indexes the constructor reads, and the count of 4
        // passed to mapBindings must exceed the highest slot.
        sViewsWithIds.put(R.id.emptyLayout, 1);
        sViewsWithIds.put(R.id.requestsList, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }

    public FragmentOpenTimeRequestsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOpenTimeRequestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is wrapped with NotificationsEmptyBoxBinding.bind only when a view was found
        // there; otherwise null is passed.
        super(bindingComponent, root, 0
            , (com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding) ((bindings[1] != null) ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View)bindings[1]) : null)
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.requestsRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
