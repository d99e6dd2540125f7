/*
 * Connects the crew member list layout to its four included bindings. The constructor maps the
 * view tree into nine slots, stores the views and included bindings, and schedules a first bind.
 * Because no variables are bound, executeBindings only clears the dirty flags and runs each
 * included binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityCrewMemberListBindingImpl extends ActivityCrewMemberListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: tagged views use 0 to 2, included layouts 3 to 6, and id-based views 7 and
        // 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Under the root (index 0), the feature bar goes to slot 5 and the icon bottom sheet to
        // slot 6.
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet", "icon_bottom_sheet"},
            new int[] {5, 6},
            new int[] {R.layout.feature_bar_bottom_sheet, R.layout.icon_bottom_sheet});
        // The list content is included inside the RelativeLayout at index 1 and stored in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"content_crew_member_list"},
            new int[] {4},
            new int[] {R.layout.content_crew_member_list});
        // The header is included inside the toolbar at index 2 and stored in slot 3.
        sIncludes.setIncludes(2, 
            new String[] {"header_layout"},
            new int[] {3},
            new int[] {R.layout.header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 7);
        sViewsWithIds.put(R.id.flightDetails, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityCrewMemberListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCrewMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the local field count. The arguments follow the slot numbers above; for example,
        // the toolbar comes from slot 2 and the app bar from slot 7.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[3]
            , (com.ixvilix.crewmobile.databinding.IconBottomSheetBinding) bindings[6]
            , (com.ixvilix.crewmobile.databinding.ContentCrewMemberListBinding) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        setContainedBinding(this.featureBar);
        setContainedBinding(this.headerLt);
        setContainedBinding(this.iconBottomSheet);
        setContainedBinding(this.include);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Called last so the first pass sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is this binding's only flag. It marks the binding dirty so that the
                // included bindings get rebound.
                mDirtyFlags = 0x10L;
        }
        headerLt.invalidateAll();
        include.invalidateAll();
        featureBar.invalidateAll();
        iconBottomSheet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while this binding's flag is set or any of the four included bindings has work,
        // checked in that order.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLt.hasPendingBindings()) {
            return true;
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        if (iconBottomSheet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id without storing anything.
        boolean variableSet = true;
            return variableSet;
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
            // The flags are cleared under the lock. No bit is tested afterwards, since this
            // binding has none of its own views to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerLt);
        executeBindingsOn(include);
        executeBindingsOn(featureBar);
        executeBindingsOn(iconBottomSheet);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 4 (0x10L): null
    flag mapping end*/
}
