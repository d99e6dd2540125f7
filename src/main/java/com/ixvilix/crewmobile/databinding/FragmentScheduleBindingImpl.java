/*
 * Binds the schedule layout by filling 17 view slots and attaching the included network error
 * layout as a child binding. It forwards invalidation, pending-state checks and rebinding to that
 * child. mDirtyFlags, guarded by synchronized(this), marks this binding's own work: 0x1 when
 * errLayout reports a change and 0x2 after invalidateAll. No view here receives a value or a
 * listener, so executeBindings only clears the flags and runs the child's bindings. The
 * constructor ends with invalidateAll, so both this binding and errLayout start out pending.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentScheduleBindingImpl extends FragmentScheduleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include entry says that, inside slot 0 (the root), the network_error_layout include
        // is bound into slot 1. The ids below fill slots 2 to 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"network_error_layout"},
            new int[] {1},
            new int[] {R.layout.network_error_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_content, 2);
        sViewsWithIds.put(R.id.backArrow, 3);
        sViewsWithIds.put(R.id.singleSelectionHeader, 4);
        sViewsWithIds.put(R.id.carousel, 5);
        sViewsWithIds.put(R.id.monthChevronLeft, 6);
        sViewsWithIds.put(R.id.monthNameLabelTV, 7);
        sViewsWithIds.put(R.id.monthChevronRight, 8);
        sViewsWithIds.put(R.id.fastscroller, 9);
        sViewsWithIds.put(R.id.monthNameLabel, 10);
        sViewsWithIds.put(R.id.export, 11);
        sViewsWithIds.put(R.id.today, 12);
        sViewsWithIds.put(R.id.requestSwapHeader, 13);
        sViewsWithIds.put(R.id.requestSwapLabel, 14);
        sViewsWithIds.put(R.id.monthNameLabelDutySwap, 15);
        sViewsWithIds.put(R.id.root_frame, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, since errLayout is the single observed field, local field 0,
        // as onFieldChange checks.
        super(bindingComponent, root, 1
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            );
        // Registers errLayout as a child so that its changes call onFieldChange and it rebinds
        // together with this binding.
        setContainedBinding(this.errLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Cascades the reset so that the included layout is rebuilt on the next pass as well.
        errLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts too, so a caller waiting on this binding also waits for
        // the error layout.
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // local field 0 is errLayout; field id 0 means all of its properties changed
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because the only work, binding errLayout,
            // happens on every pass.
            mDirtyFlags = 0;
        }
        // Lets errLayout run its own pending bindings as part of this pass.
        executeBindingsOn(errLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): errLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
