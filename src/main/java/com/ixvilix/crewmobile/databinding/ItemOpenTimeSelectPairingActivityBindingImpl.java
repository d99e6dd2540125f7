/*
 * Binds the item layout whose root ConstraintLayout holds seventeen further views, found by
 * resource id through sViewsWithIds, and exposes them through the fields of
 * ItemOpenTimeSelectPairingActivityBinding. The public constructor maps the view tree into an
 * 18-slot array, and the private constructor casts each slot to its field type. No binding
 * expression reads the holder, so the dirty-flag cycle here only tracks whether a rebind is
 * pending. invalidateAll sets a bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedPairingActivitiesRecyclerViewHolder;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemOpenTimeSelectPairingActivityBindingImpl extends ItemOpenTimeSelectPairingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Each resource id maps to its slot in the bindings array; slot 0 is left for the root, so
        // the ids take slots 1 to 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pairingLine, 1);
        sViewsWithIds.put(R.id.rectypeicon, 2);
        sViewsWithIds.put(R.id.additionalInfo, 3);
        sViewsWithIds.put(R.id.flightContainer, 4);
        sViewsWithIds.put(R.id.enddtl, 5);
        sViewsWithIds.put(R.id.endLocationTime, 6);
        sViewsWithIds.put(R.id.overnightContainer, 7);
        sViewsWithIds.put(R.id.overnightIcon, 8);
        sViewsWithIds.put(R.id.overnightLabel, 9);
        sViewsWithIds.put(R.id.startdtl, 10);
        sViewsWithIds.put(R.id.startLocationTime, 11);
        sViewsWithIds.put(R.id.seperator, 12);
        sViewsWithIds.put(R.id.messageText, 13);
        sViewsWithIds.put(R.id.messageExtra, 14);
        sViewsWithIds.put(R.id.nonFlightContainer, 15);
        sViewsWithIds.put(R.id.nfStartDtls, 16);
        sViewsWithIds.put(R.id.nfStartLocationTime, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemOpenTimeSelectPairingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count: the root at index 0 plus the 17 views from sViewsWithIds, so the
        // array from mapBindings has indexes 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemOpenTimeSelectPairingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, then each view cast from its slot in the parent
        // constructor's parameter order, so bindings[3] (additionalInfo) comes first and
        // bindings[1] (pairingLine) comes late.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        // setRootTag links the root view back to this binding so the binding can be found from the
        // view.
        setRootTag(root);
        // Marks the binding dirty before first use, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-bits starting value is dropped and only bit
                // 0x2 remains.
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings is the only method here that brings
            // the flags back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewWrapper(@Nullable OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder viewWrapper) {
        // Only stores the holder: it sets no flag and requests no rebind, and executeBindings
        // never reads it.
        this.mViewWrapper = viewWrapper;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in this layout is bound to data, so a rebind just resets the flags under the
            // same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
