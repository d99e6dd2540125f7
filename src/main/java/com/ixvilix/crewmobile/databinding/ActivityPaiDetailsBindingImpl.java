/*
 * Connects the details layout to a PairingInAdvanceDetailsActivity. The constructor maps the view
 * tree into 10 slots, passes the typed views to ActivityPaiDetailsBinding and builds one click
 * listener for requestBtn. Three included bindings (header, network error and feature bar bottom
 * sheet) are invalidated, checked for pending work and bound together with this one. In
 * mDirtyFlags, invalidateAll sets 0x8 and setViewWrapper adds 0x4, and executeBindings attaches
 * the request listener only when 0x8 is set. A click reaches _internalCallbackOnClick, which calls
 * requestClicked on whatever wrapper is current at that moment.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class ActivityPaiDetailsBindingImpl extends ActivityPaiDetailsBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    /**
     * Slot plan: the root at slot 0 includes the feature bar bottom sheet into slot 6, and the
     * view at slot 1 includes the header and network error layouts into slots 4 and 5; there are
     * 10 slots in all.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id go to slots 7 to 9, which the private constructor reads as pairingDate,
     * separator and pairingsRV.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {6},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {4, 5},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout,
                com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.network_error_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.pairingDate, 7);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.separator, 8);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.pairingsRV, 9);
    }
    // views
    @NonNull
    private final com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Set only when slot 3 holds a view; null otherwise.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // variables
    private long mDirtyFlags = -1L;

    public ActivityPaiDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPaiDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed as the root CoordinatorLayout and, through sIncludes, is also the
        // parent of the bottom sheet include at slot 6.
        super(bindingComponent, root, 2
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[5]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[8]
            );
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerPaiDetails);
        // mboundView0 holds the feature bar bottom sheet binding from slot 6 and is registered as
        // contained, like errLayout and headerPaiDetails.
        this.mboundView0 = (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[6];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[3] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[3]) : null;
        // These views are not listed in sViewsWithIds, so mapBindings found them by tag; clearing
        // the tags frees them after mapping.
        this.requestBtn.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Sets 0x8 and requests a bind; mCallback6, built just above with source id 1, is attached
        // to requestBtn during that bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier bits with 0x8, the one bit executeBindings tests.
                mDirtyFlags = 0x8L;
        }
        headerPaiDetails.invalidateAll();
        errLayout.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of its three includes has some, and checks
        // its own flags under the lock first.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerPaiDetails.hasPendingBindings()) {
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
        boolean variableSet = true;
        // Accepts only id 8, and its value is cast to PairingInAdvanceDetailsActivity, so another
        // type throws ClassCastException; any other id returns false.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // executeBindings does not test 0x4, so a wrapper change alone rebinds only the
            // includes; the click path still sees the new wrapper because it reads mViewWrapper at
            // click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so every notification returns false and triggers
        // nothing.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes made during binding set new
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, the first bind after invalidateAll has flags 0x8, so requestBtn gets
        // mCallback6; a pass with only 0x4 gives 0x4 & 0x8 = 0 and leaves the listener as it was.
        if ((dirtyFlags & 0x8L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.requestBtn, mCallback6);
        }
        // Includes are bound in the same order in which they are invalidated and checked.
        executeBindingsOn(headerPaiDetails);
        executeBindingsOn(errLayout);
        executeBindingsOn(mboundView0);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity viewWrapper = mViewWrapper;
        // Reading mViewWrapper once keeps the null test and the call on the same object; with no
        // wrapper set the click does nothing, and sourceId is not examined.
        boolean viewWrapperJavaLangObjectNull = false;

        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {

            viewWrapper.requestClicked();
        }
    }
}
