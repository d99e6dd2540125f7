/*
 * Binds the off-day requests list screen, which declares no variables of its own. The constructor
 * maps an 11-slot view array, wraps the header, network error and feature bar bottom sheet layouts
 * as contained bindings, and optionally wraps a chat popup. Invalidation, pending checks and
 * execution are forwarded to the three contained bindings. Changes in the header or error layout
 * set dirty bits through onFieldChange, but executeBindings only clears the flags and runs the
 * nested bindings.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.BR;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityOffdayRequestsBindingImpl extends ActivityOffdayRequestsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots, indices 0 to 10. The feature bar bottom sheet is included directly under
        // the root in slot 0 and lands in slot 7, while the header and network error layouts sit
        // under the view in slot 1 and land in slots 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {7},
            new int[] { R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {5, 6},
            new int[] { R.layout.header_layout,
                            R.layout.network_error_layout});
        // Views with ids only are placed at fixed slots 3, 8, 9 and 10, which the constructor
        // reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyView, 3);
        sViewsWithIds.put(R.id.plusButton, 8);
        sViewsWithIds.put(R.id.swipeToRefreshLayout, 9);
        sViewsWithIds.put(R.id.offdayRequestsRV, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView1;
    @Nullable
    private final ChatPopupLayoutBinding mboundView11;
    @NonNull
    private final ConstraintLayout mboundView2;
    @NonNull
    private final FeatureBarBottomSheetBinding mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityOffdayRequestsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOffdayRequestsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The empty box binding is created from slot 3 only when that slot holds a view; otherwise
        // null is passed for emptyView.
        super(bindingComponent, root, 2
            , (bindings[3] != null) ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View) bindings[3]) : null
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[6]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            );
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerOffDayRequests);
        this.mboundView0 = (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[7];
        setContainedBinding(this.mboundView0);;
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 4 can be empty, and in that case mboundView11 stays null.
        this.mboundView11 = (bindings[4] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first pass once all fields and contained bindings are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single 0x8 bit is enough to make hasPendingBindings report true until the next
                // pass clears it.
                mDirtyFlags = 0x8L;
        }
        headerOffDayRequests.invalidateAll();
        errLayout.invalidateAll();
        // All three contained bindings are invalidated so that each of them rebinds in the next
        // pass.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding has any bit set, or if the header, error layout or bottom
        // sheet binding still has pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerOffDayRequests.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header binding and 1 is the error layout binding; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderOffDayRequests((com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeErrLayout((com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderOffDayRequests(HeaderLayoutBinding HeaderOffDayRequests, int fieldId) {
        switch (fieldId) {
            // Any change in the header sets 0x1 and returns true, so a rebind is requested.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeErrLayout(NetworkErrorLayoutBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            // In the error layout, a change to any property sets 0x2 and a change to selectedDate
            // sets 0x4.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.selectedDate: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because all binding work happens inside the
        // nested bindings that follow.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerOffDayRequests);
        executeBindingsOn(errLayout);
        executeBindingsOn(mboundView0);
    }
}
