/*
 * Concrete binding for the no-activities row. It maps five views from the tree, with the CardView
 * as the root in slot 0, and hands them to the parent in its constructor. With no layout
 * variables, the dirty flags only record that a rebind was requested, and executeBindings writes
 * nothing to the views.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemHybridScheduleNoActivitiesBindingImpl extends ItemHybridScheduleNoActivitiesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 come from these ids and slot 0 is the root, which gives the count of 5
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.foregroundRootEmptyView, 1);
        sViewsWithIds.put(R.id.emptyDateOnCalendar, 2);
        sViewsWithIds.put(R.id.pairingLine, 3);
        sViewsWithIds.put(R.id.noActivitiesLabel, 4);
    }

    public ItemHybridScheduleNoActivitiesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHybridScheduleNoActivitiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: emptyDateOnCalendar is
        // slot 2, emptyViewCard slot 0, foregroundRootEmptyView slot 1 and pairingLine slot 3.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView) bindings[3]
            );
        this.emptyViewCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag this layout uses for variable-free bindings. Any nonzero value
                // keeps hasPendingBindings true until executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
