/*
 * Finds the views of the round balance-info layout and hands them to BalanceInfoForRoundBinding.
 * mapBindings fills a ten-slot array from sViewsWithIds, the constructor casts each slot to its
 * view type and clears the root's tag, and a one-bit dirty flag tracks whether a rebind is
 * pending. executeBindings sets no view property, so a rebind only clears that flag.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class BalanceInfoForRoundBindingImpl extends BalanceInfoForRoundBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null here. Slots 1 to 9 come from the
        // id table, and slot 0 holds the root ConstraintLayout.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.biddingInfoView, 1);
        sViewsWithIds.put(R.id.biddingInfoLabel, 2);
        sViewsWithIds.put(R.id.biddingInfoDate, 3);
        sViewsWithIds.put(R.id.daysView, 4);
        sViewsWithIds.put(R.id.daysToUseLabel, 5);
        sViewsWithIds.put(R.id.daysToUse, 6);
        sViewsWithIds.put(R.id.pointsView, 7);
        sViewsWithIds.put(R.id.pointsLabel, 8);
        sViewsWithIds.put(R.id.pointsToUse, 9);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BalanceInfoForRoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BalanceInfoForRoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then the views in superclass parameter order, matching the id
        // table: biddingInfoDate is slot 3, biddingInfoLabel slot 2 and biddingInfoView slot 1.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a pending rebind, and 0x1 is the only bit this class
                // sets.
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
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; hasPendingBindings then reports false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
