/*
 * Binds the open-time screen, which has no variables of its own. The constructor maps a 10-slot
 * view array, registers the header, network error and feature bar bottom sheet bindings as
 * contained, and keeps the root CoordinatorLayout and an inner ConstraintLayout. invalidateAll,
 * hasPendingBindings and executeBindings each forward to those three contained bindings.
 * onFieldChange records changes in the error and header layouts as dirty bits, which
 * executeBindings clears without reading.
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

public class ActivityOpenTimeBindingImpl extends ActivityOpenTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots. The bottom sheet included under the root lands in slot 5, and the header and
        // network error layouts under the view in slot 1 land in slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {5},
            new int[] { R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {3, 4},
            new int[] { R.layout.header_layout,
                            R.layout.network_error_layout});
        // Id-only views take slots 6 to 9: tab container, tabs, splitter and view pager.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabcontainer, 6);
        sViewsWithIds.put(R.id.tabsOpenTime, 7);
        sViewsWithIds.put(R.id.splitter, 8);
        sViewsWithIds.put(R.id.openTimeViewPager, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final FeatureBarBottomSheetBinding mboundView01;
    @NonNull
    private final ConstraintLayout mboundView1;
    @Nullable
    private final ChatPopupLayoutBinding mboundView11;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityOpenTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityOpenTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[4]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[3]
            , (com.ixvilix.crewmobile.ui.components.HomeActivityViewPager) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.ixvilix.crewmobile.ui.components.TopBarTabLayout) bindings[7]
            );
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerOpenTime);
        // Slot 0 is the root CoordinatorLayout; unlike the other screens' base classes, it is kept
        // here as a private field rather than passed to the base class.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[5];
        setContainedBinding(this.mboundView01);;
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 2 can be empty, and in that case mboundView11 stays null.
        this.mboundView11 = (bindings[2] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[2]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x8 keeps hasPendingBindings true until executeBindings clears the
                // flags.
                mDirtyFlags = 0x8L;
        }
        headerOpenTime.invalidateAll();
        errLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True when this binding or any of its three contained bindings has pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerOpenTime.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids here are the reverse of the off-day requests screen: 0 is the error
        // layout and 1 is the header.
        switch (localFieldId) {
            case 0 :
                return onChangeErrLayout((com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) object, fieldId);
            case 1 :
                return onChangeHeaderOpenTime((com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrLayout(NetworkErrorLayoutBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            // Any change in the error layout sets 0x1, and a selectedDate change sets 0x2; both
            // return true so a rebind is requested.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.selectedDate: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHeaderOpenTime(HeaderLayoutBinding HeaderOpenTime, int fieldId) {
        switch (fieldId) {
            // Any change in the header sets 0x4.
            case BR._all: {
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
        // Only clears the flags; the nested bindings then run in header, error and bottom sheet
        // order.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerOpenTime);
        executeBindingsOn(errLayout);
        executeBindingsOn(mboundView01);
    }
}
