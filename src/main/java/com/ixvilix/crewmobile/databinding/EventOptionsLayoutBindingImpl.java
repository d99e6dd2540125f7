/*
 * Binds the event options popup layout by mapping eighteen view IDs to slots in a nineteen-element
 * binding array, with slot 0 holding the root ConstraintLayout, and handing the cast views to the
 * superclass constructor. The binding has no variables and observes no fields, so its dirty-flag
 * cycle runs once after construction and then has nothing to apply.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class EventOptionsLayoutBindingImpl extends EventOptionsLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each ID's number is its slot in the bindings array read by the private constructor, e.g.
        // closeIcon goes to slot 2 and coupleBiddingSwitch to slot 13; the numbers run from 1 to
        // 18 without gaps.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.screenOverlay, 1);
        sViewsWithIds.put(R.id.closeIcon, 2);
        sViewsWithIds.put(R.id.eventOptionsPopup, 3);
        sViewsWithIds.put(R.id.eventOptionsHeader, 4);
        sViewsWithIds.put(R.id.eventOptionsSubHeader, 5);
        sViewsWithIds.put(R.id.headerSeparator, 6);
        sViewsWithIds.put(R.id.rank, 7);
        sViewsWithIds.put(R.id.rankLabel, 8);
        sViewsWithIds.put(R.id.rankValue, 9);
        sViewsWithIds.put(R.id.indRequestSeparator, 10);
        sViewsWithIds.put(R.id.coupleBidding, 11);
        sViewsWithIds.put(R.id.coupleBiddingLabel, 12);
        sViewsWithIds.put(R.id.coupleBiddingSwitch, 13);
        sViewsWithIds.put(R.id.coupleBiddingSubheader, 14);
        sViewsWithIds.put(R.id.splitForceAssigned, 15);
        sViewsWithIds.put(R.id.splitForceAssignedLabel, 16);
        sViewsWithIds.put(R.id.splitForceAssignedSwitch, 17);
        sViewsWithIds.put(R.id.splitForceAssignedSubheader, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EventOptionsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: slot 0 for the root plus the 18 mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private EventOptionsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type the layout puts at that slot, e.g. slots 13 and 17
        // must be Switch widgets, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (android.widget.Switch) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (android.widget.Switch) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with only the root flag set and schedules one rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only between invalidateAll and the next executeBindings, since nothing else
            // in this binding sets flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every variable ID is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole rebind, and it is
            // what makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is overwritten by invalidateAll at the end of the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
