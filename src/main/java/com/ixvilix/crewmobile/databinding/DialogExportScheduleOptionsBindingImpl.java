/*
 * Builds the export-schedule options binding by locating the layout's views and handing them to
 * the abstract parent. A 14-slot array is filled by mapBindings: slot 0 is the root
 * ConstraintLayout, and slots 1 to 13 come from the view ids registered in sViewsWithIds. The
 * layout declares no variables, so a rebind has nothing to copy into views and only clears the
 * pending flag.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Unlike the crew-row binding, this one implements no click callback interface, so any listeners
 * must be set on the exposed views by the caller.
 */
public class DialogExportScheduleOptionsBindingImpl extends DialogExportScheduleOptionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id here maps to one slot from 1 to 13. Slot 0 is left for the tagged root view, and
        // the highest slot must stay below the 14 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fromDate, 1);
        sViewsWithIds.put(R.id.toDate, 2);
        sViewsWithIds.put(R.id.fromLabel, 3);
        sViewsWithIds.put(R.id.pairingOptionLabel, 4);
        sViewsWithIds.put(R.id.showMeOption, 5);
        sViewsWithIds.put(R.id.detailsOption, 6);
        sViewsWithIds.put(R.id.toLabel, 7);
        sViewsWithIds.put(R.id.segmentedButtonGroupPairings, 8);
        sViewsWithIds.put(R.id.segmentedButtonGroupBusy, 9);
        sViewsWithIds.put(R.id.switchDetails, 10);
        sViewsWithIds.put(R.id.emailButton, 11);
        sViewsWithIds.put(R.id.rosterBusterConnectButton, 12);
        sViewsWithIds.put(R.id.errorLabel, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogExportScheduleOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one root slot plus the 13 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogExportScheduleOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here follows the parent constructor's parameter order, not the slot
        // numbers. For example, detailsOption comes first but sits in slot 6, and toLabel is in
        // slot 7.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (co.ceryle.segmentedbutton.SegmentedButtonGroup) bindings[9]
            , (co.ceryle.segmentedbutton.SegmentedButtonGroup) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (android.widget.Switch) bindings[10]
            , (android.widget.EditText) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's binding tag, then setRootTag, leaves the root marked as owned by
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 has no variable behind it; it only marks that a rebind is
                // pending.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; the result is true whatever the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound values there is nothing to apply, and zeroing the flags makes
            // hasPendingBindings report false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
