/*
 * Maps the requests screen layout into ActivityPaiRequestsBinding without binding any data of its
 * own. The constructor fills an 11-slot array with mapBindings, binds the empty-state and chat
 * popup views directly when they are present, and registers three included bindings.
 * invalidateAll, hasPendingBindings and executeBindings each pass the work to the header, network
 * error and feature bar bottom sheet bindings, in that order. mDirtyFlags is set to 0x8 on
 * invalidation and cleared on every bind; it only signals pending work through hasPendingBindings,
 * because there is no listener or variable to apply.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPaiRequestsBindingImpl extends ActivityPaiRequestsBinding {

    /**
     * Slot plan: the root at slot 0 includes the feature bar bottom sheet into slot 7, and the
     * view at slot 1 includes the header and network error layouts into slots 5 and 6; there are
     * 11 slots in all.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id: emptyView at slot 3, plusButton at 8, swipeToRefreshLayout at 9 and
     * pairingsRequestsRV at 10.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {7},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {5, 6},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout,
                com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.network_error_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.emptyView, 3);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.plusButton, 8);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.swipeToRefreshLayout, 9);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.pairingsRequestsRV, 10);
    }
    // views
    @NonNull
    private final com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Null unless slot 4 holds a view, in which case the chat popup layout is bound from that
     * view.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    /**
     * Slot 2 ConstraintLayout, kept only so its mapping tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // variables
    private long mDirtyFlags = -1L;

    public ActivityPaiRequestsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPaiRequestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // emptyView is built from slot 3 through NotificationsEmptyBoxBinding.bind instead of as
        // an included binding, so it is not registered as contained and is never invalidated or
        // rebound here.
        super(bindingComponent, root, 2
            , bindings[3] != null ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View) bindings[3]) : null
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[6]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            );
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerPaiRequests);
        // mboundView0 is the feature bar bottom sheet binding from slot 7, registered as contained
        // like the header and error includes.
        this.mboundView0 = (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[7];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[4] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Sets 0x8 and requests the first bind, which only runs the includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        headerPaiRequests.invalidateAll();
        errLayout.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding's own flags or any of the three includes show
        // pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerPaiRequests.hasPendingBindings()) {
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
        // No variable exists here, so the method accepts every id, stores nothing and reports
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags without reading them, because this binding has no view state of its
            // own to update.
            mDirtyFlags = 0;
        }
        // Includes are bound in the same order as in invalidateAll and hasPendingBindings.
        executeBindingsOn(headerPaiRequests);
        executeBindingsOn(errLayout);
        executeBindingsOn(mboundView0);
    }
}
