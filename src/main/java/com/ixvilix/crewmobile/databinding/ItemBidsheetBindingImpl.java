/*
 * Binds the bid-sheet row layout to typed view references, with no data expressions. The static
 * table tells mapBindings which array slot each view id fills. The constructor hands those slots
 * to the superclass fields and then schedules one rebind. The layout has no variables and no
 * observed fields, so executeBindings only clears the dirty flags.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemBidsheetBindingImpl extends ItemBidsheetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, so the seven ids take slots 1 through 7. A new id must
        // get the next free slot, and the count passed to mapBindings must grow with it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bidSheetLabel, 1);
        sViewsWithIds.put(R.id.maxBids, 2);
        sViewsWithIds.put(R.id.upIcon, 3);
        sViewsWithIds.put(R.id.downIcon, 4);
        sViewsWithIds.put(R.id.removeIcon, 5);
        sViewsWithIds.put(R.id.addIcon, 6);
        sViewsWithIds.put(R.id.addBidProgressBar, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBidsheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array size: the root in slot 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBidsheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order, so bindings[7], the
        // progress bar, comes first. A swapped index would hand a view to the wrong field, or fail
        // the cast at runtime.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view once the root's own tag has been cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout has. Setting it makes hasPendingBindings return
                // true until executeBindings runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // this layout declares no variables
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no values to apply, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
