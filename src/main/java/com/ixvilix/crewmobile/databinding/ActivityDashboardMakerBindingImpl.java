/*
 * Binds the dashboard editing layout so that tapping checkArrow calls onSaveClicked on the current
 * DashboardMakerActivity. The constructor maps seven view slots, attaches the included header and
 * creates a click listener that points back at this binding. The first executeBindings pass
 * installs that listener. Clicks then reach _internalCallbackOnClick, which looks up the view
 * wrapper at that moment.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Implementing the listener interface lets the click listener route back into this binding.
 */
public class ActivityDashboardMakerBindingImpl extends ActivityDashboardMakerBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 and 1 are tagged layouts, 2 is checkArrow, 3 is an optional chat popup, 4
        // is the header, and 5 and 6 are id-based views.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The header is included inside view 1 and stored in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {4},
            new int[] {R.layout.header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reset, 5);
        sViewsWithIds.put(R.id.mainCellsRecycler, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    // listeners
    private final android.view.View.OnClickListener mCallback63;

    public ActivityDashboardMakerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardMakerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count. The casts follow the slot numbers above.
        super(bindingComponent, root, 1
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        this.checkArrow.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 3 may be empty, in which case no chat popup binding is made.
        this.mboundView11 = (bindings[3] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[3]) : null;
        this.rootDashboardMakerView.setTag(null);
        setContainedBinding(this.headerSettings);
        setRootTag(root);
        // listeners
        mCallback63 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and the only bit that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        headerSettings.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the view wrapper. Other ids return false without changing state.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.DashboardMakerActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.DashboardMakerActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // executeBindings acts only on 0x4, so a pass triggered by this bit alone just reruns
            // the header. The click handler still sees the new value because it reads mViewWrapper
            // directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full refresh, such as the first pass when the flags
        // hold 0x4. A later setViewWrapper gives 0x2 & 0x4 = 0, so the listener is not reattached.
        if ((dirtyFlags & 0x4L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.checkArrow, mCallback63);
        }
        executeBindingsOn(headerSettings);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;
        // viewWrapper
        com.ixvilix.crewmobile.DashboardMakerActivity viewWrapper = mViewWrapper;



        // Every click from mCallback63 lands here. The wrapper is read once, and onSaveClicked
        // runs only if it is set, so a click before setViewWrapper does nothing.
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            viewWrapper.onSaveClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): viewWrapper
        flag 2 (0x4L): null
    flag mapping end*/
}
