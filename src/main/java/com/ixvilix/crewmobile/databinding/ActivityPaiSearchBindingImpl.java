/*
 * Binds the pairing-search screen's views and sends two of its clicks to the screen's wrapper
 * object. Two static tables map included layouts and view ids to slots in a 21-entry array that
 * the framework fills from the root view. The private constructor then casts those slots into the
 * base-class fields and keeps the nested bindings. invalidateAll and setViewWrapper set bits in
 * mDirtyFlags and request a rebind, and executeBindings consumes those bits, attaches the click
 * callbacks and rebinds the three nested layouts. Clicks come back through
 * _internalCallbackOnClick, which calls the current wrapper if one is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityPaiSearchBindingImpl extends ActivityPaiSearchBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The count of 21 matches the size passed to mapBindings and covers every slot read below;
        // the highest is 20. Slot 0, the root, includes the bottom-sheet layout into slot 10. Slot
        // 1 includes the header and network-error layouts into slots 8 and 9, which the
        // constructor reads back as HeaderLayoutBinding and NetworkErrorLayoutBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, new java.lang.String[]{"feature_bar_bottom_sheet"}, new int[]{10}, new int[]{R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, new String[]{"header_layout", "network_error_layout"}, new int[]{8, 9}, new int[]{R.layout.header_layout, R.layout.network_error_layout});
        // Views found by id each map to a fixed slot; for example, the progress bar lands in
        // bindings[19] and is passed on as the ProgressBar argument of the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.datePickersLayout, 5);
        sViewsWithIds.put(R.id.emptyLayout, 6);
        sViewsWithIds.put(R.id.searchByLabel, 11);
        sViewsWithIds.put(R.id.segmentedButtonStationFNumber, 12);
        sViewsWithIds.put(R.id.searchTextLayout, 13);
        sViewsWithIds.put(R.id.stationEditTextLayout, 14);
        sViewsWithIds.put(R.id.stationEditText, 15);
        sViewsWithIds.put(R.id.flightNumberEditTextLayout, 16);
        sViewsWithIds.put(R.id.flightNumberEditText, 17);
        sViewsWithIds.put(R.id.barrier, 18);
        sViewsWithIds.put(R.id.progressBar, 19);
        sViewsWithIds.put(R.id.pairingsRV, 20);
    }

    @NonNull
    private final com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    @NonNull
    private final android.view.View.OnClickListener mCallback19;
    @NonNull
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Bit 0x8 means a full rebind and 0x4 means a new wrapper; the constructor's call to
     * invalidateAll replaces this all-ones starting value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityPaiSearchBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityPaiSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. Slots 5 and 6 hold plain
        // views that are wrapped with bind() here, and either nested binding is null when its slot
        // is empty.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Barrier) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , bindings[5] != null ? com.ixvilix.crewmobile.databinding.FromToDatepickersLayoutBinding.bind((android.view.View) bindings[5]) : null
                , bindings[6] != null ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View) bindings[6]) : null
                , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[9]
                , (com.google.android.material.textfield.TextInputEditText) bindings[17]
                , (com.google.android.material.textfield.TextInputLayout) bindings[16]
                , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (android.widget.ProgressBar) bindings[19]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (co.ceryle.segmentedbutton.SegmentedButtonGroup) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[15]
                , (com.google.android.material.textfield.TextInputLayout) bindings[14]
        );
        // Clears the tags the layout used to locate these views during mapping, so those tag
        // values are not left on the views.
        this.collapsableSearchOptions.setTag(null);
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerPaiSearch);
        // The bottom-sheet binding is kept privately but registered as a child, so invalidateAll,
        // hasPendingBindings and executeBindings reach it just like the two public nested
        // bindings.
        this.mboundView0 = (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[10];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[7] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[7]) : null;
        this.root.setTag(null);
        this.searchBtn.setTag(null);
        this.searchOptionLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mCallback20 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x4 is dropped; nothing is lost, because
            // executeBindings reads no values from the wrapper.
            mDirtyFlags = 0x8L;
        }
        headerPaiSearch.invalidateAll();
        errLayout.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads its own flags under the lock, then asks each nested binding in turn; any pending
        // work returns true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerPaiSearch.hasPendingBindings()) {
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
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.PairingInAdvanceSearchActivity ViewWrapper) {
        // The field is written before the dirty bit is set, so a click callback, which reads
        // mViewWrapper at click time, already sees the new wrapper before any rebind runs.
        this.mViewWrapper = ViewWrapper;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter that runs after this point
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the 0x8 bit attaches the listeners, through the instrumentation helper, so they are
        // set once per invalidateAll. A later setViewWrapper (0x4) needs no reattachment because
        // each callback looks up the wrapper when it is clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, mCallback20);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(this.searchOptionLabel, mCallback19);
        }
        executeBindingsOn(headerPaiSearch);
        executeBindingsOn(errLayout);
        executeBindingsOn(mboundView0);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Example: tapping searchBtn fires mCallback20, which was built with id 2, so case 2 runs
        // and calls searchBtnClicked; if no wrapper is set, the tap does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewWrapper
                com.ixvilix.crewmobile.PairingInAdvanceSearchActivity viewWrapper = mViewWrapper;
                // viewWrapper != null
                boolean viewWrapperJavaLangObjectNull = false;


                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {


                    viewWrapper.searchOptionsClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewWrapper
                com.ixvilix.crewmobile.PairingInAdvanceSearchActivity viewWrapper = mViewWrapper;
                // viewWrapper != null
                boolean viewWrapperJavaLangObjectNull = false;


                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {


                    viewWrapper.searchBtnClicked();
                }
                break;
            }
        }
    }
}
