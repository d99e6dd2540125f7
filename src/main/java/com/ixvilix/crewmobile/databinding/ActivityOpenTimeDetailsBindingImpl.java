/*
 * Binds the open-time details screen layout to an OpenTimeDetailsActivity. The constructor maps
 * the inflated view tree into a 20-slot array, hands the typed views to the base class and builds
 * two click listeners; each listener has this binding as its Listener and a source id that
 * _internalCallbackOnClick switches on. mDirtyFlags is the shared state: invalidateAll sets bit
 * 0x8, setViewWrapper adds 0x4, and executeBindings takes and clears the flags under the instance
 * lock before acting. Because clicks read mViewWrapper at click time, the wrapper can be set
 * before or after the first bind. The two included layouts are invalidated, checked, bound and
 * given the lifecycle owner together with this binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class ActivityOpenTimeDetailsBindingImpl extends ActivityOpenTimeDetailsBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    /**
     * Slot plan for mapBindings: the view at slot 1 includes the network error layout into slot 6,
     * and the view at slot 2 includes the header layout into slot 7; 20 is the total slot count.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places views found by id into slots 8 through 19; the private constructor reads the same
     * indexes, so the two must change together.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"network_error_layout"},
            new int[] {6},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.network_error_layout});
        sIncludes.setIncludes(2, 
            new String[] {"header_layout"},
            new int[] {7},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.historicalDataLayout, 8);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.submittedLabel, 9);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.submittedValue, 10);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.separtorMyActivities, 11);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.yourActivitiesTitle, 12);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.yourSummaryList, 13);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.separtor, 14);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.selectedPairingTitle, 15);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.selectedPairingSummaryList, 16);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.barrier, 17);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.actionButton, 18);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.quotaButton, 19);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Slot 1 holds this ConstraintLayout, and it is kept only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Null when slot 5 holds no view; otherwise it is a ChatPopupLayoutBinding built by binding
     * that view directly.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    /**
     * mCallback66 carries source id 1 for statusIcon, and mCallback67 carries source id 2 for
     * statusLabel.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback66;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 20-element array using sIncludes and sViewsWithIds, and
     * the private constructor then unpacks that array.
     */
    public ActivityOpenTimeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityOpenTimeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slot plan: slots 0 and 1 are read later as container views and
        // slot 5 as the chat popup; onFieldChange reacts to no local field.
        super(bindingComponent, root, 2
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[6]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            );
        // Registers each included binding as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerOpenTimeDetails);
        // Clears the tags that mapBindings used to find these views, which leaves the tags free
        // for other use.
        this.headerSection.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[5] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[5]) : null;
        this.statusIcon.setTag(null);
        this.statusLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback67 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        // The listeners are only built here; executeBindings attaches them on the first bind.
        mCallback66 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty and requests the first bind, which is when the click listeners
        // are attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x8 instead of ORing, so a pending 0x4 from
                // setViewWrapper is dropped; nothing is lost, because executeBindings never tests
                // 0x4.
                mDirtyFlags = 0x8L;
        }
        errLayout.invalidateAll();
        headerOpenTimeDetails.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags under the lock first, then each included binding, and
        // returns at the first one with work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        if (headerOpenTimeDetails.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so observers in both included layouts follow the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        errLayout.setLifecycleOwner(lifecycleOwner);
        headerOpenTimeDetails.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 8, which goes to setViewWrapper with a cast, so a value that is not an
        // OpenTimeDetailsActivity throws ClassCastException; any other id leaves state unchanged
        // and returns false.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.OpenTimeDetailsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.OpenTimeDetailsActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Bit 0x4 marks the wrapper as changed, but executeBindings does not act on it: flags
            // of 0x4 give 0x4 & 0x8 = 0, so only the included bindings run.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers using the same id 8 that setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so every change notification is ignored and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listener wiring runs only after invalidateAll. On the first bind 0x8 & 0x8 != 0, so both
        // callbacks go to InstrumentationCallbacks.setOnClickListenerCalled with their views;
        // passes caused only by setViewWrapper skip this step.
        if ((dirtyFlags & 0x8L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusIcon, mCallback66);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusLabel, mCallback67);
        }
        // Included layouts are bound last, after this binding's own views.
        executeBindingsOn(errLayout);
        executeBindingsOn(headerOpenTimeDetails);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from statusIcon and id 2 from statusLabel; both lead to
        // showViolationsIfExist, and any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.OpenTimeDetailsActivity viewWrapper = mViewWrapper;
                // Reading mViewWrapper once into a local keeps the null check and the call on the
                // same object even if setViewWrapper runs meanwhile; with a null wrapper the click
                // is a no-op.
                boolean viewWrapperJavaLangObjectNull = false;

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.showViolationsIfExist();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.OpenTimeDetailsActivity viewWrapper = mViewWrapper;
                // Uses the same single read and null guard as case 1.
                boolean viewWrapperJavaLangObjectNull = false;

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.showViolationsIfExist();
                }
                break;
            }
        }
    }
}
