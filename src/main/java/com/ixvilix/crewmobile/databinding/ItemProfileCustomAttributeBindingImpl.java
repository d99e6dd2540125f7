/*
 * Binds a profile custom attribute row to a ProfileCustomAttributesAdapter.ViewHolder. Each pass
 * reads the title and value texts from the holder, plus two date texts that each have their own
 * visibility, and one visibility shared by the header and the splitter. setViewWrapper (bit 0x1)
 * and invalidateAll (bit 0x2) mark mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock and then writes every value, since either bit triggers the same
 * work.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemProfileCustomAttributeBindingImpl extends ItemProfileCustomAttributeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null since every view is found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // 0x1L: viewWrapper changed, 0x2L: full rebind
    private long mDirtyFlags = -1L;

    public ItemProfileCustomAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots, matching the casts below: 0 root, 1 splitter, 2 header, 3 label, 4 value, 5
        // effectiveDate and 6 expiryDate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemProfileCustomAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (android.view.View) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            );
        // Clears the tags mapBindings matched on, so each view's tag is free afterwards.
        this.effectiveDate.setTag(null);
        this.expiryDate.setTag(null);
        this.header.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.splitter.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        // Overwrites the -1 initial flags with the full-rebind bit and schedules the first pass.
        // With no holder, that pass leaves every view visible with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the viewWrapper variable
        if (8 == variableId) {
            // Null passes the cast and clears the holder; any other type throws
            // ClassCastException.
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.ProfileCustomAttributesAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(com.ixvilix.crewmobile.ui.components.adapters.ProfileCustomAttributesAdapter.ViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR keeps a pending full-rebind bit, so one pass serves both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a change made during this pass sets a fresh bit
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixvilix.crewmobile.ui.components.adapters.ProfileCustomAttributesAdapter.ViewHolder viewWrapper = mViewWrapper;
        int viewWrapperEffectiveDateVisibility = 0;
        java.lang.String viewWrapperTitleText = null;
        int viewWrapperExpiryDateVisibility = 0;
        java.lang.String viewWrapperValueText = null;
        java.lang.String viewWrapperExpiryDateText = null;
        java.lang.String viewWrapperEffectiveDateText = null;
        int viewWrapperSplitterAndHeaderVisibility = 0;

        // Either bit reads the holder. Without one, the visibilities stay 0 (View.VISIBLE) and the
        // texts stay null, so both date views show empty rather than hide.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.effectiveDateVisibility
                    viewWrapperEffectiveDateVisibility = viewWrapper.getEffectiveDateVisibility();
                    // read viewWrapper.titleText
                    viewWrapperTitleText = viewWrapper.getTitleText();
                    // read viewWrapper.expiryDateVisibility
                    viewWrapperExpiryDateVisibility = viewWrapper.getExpiryDateVisibility();
                    // read viewWrapper.valueText
                    viewWrapperValueText = viewWrapper.getValueText();
                    // read viewWrapper.expiryDateText
                    viewWrapperExpiryDateText = viewWrapper.getExpiryDateText();
                    // read viewWrapper.effectiveDateText
                    viewWrapperEffectiveDateText = viewWrapper.getEffectiveDateText();
                    // read viewWrapper.splitterAndHeaderVisibility
                    viewWrapperSplitterAndHeaderVisibility = viewWrapper.getSplitterAndHeaderVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each date view gets its own visibility, independent of the other. The header gets
            // only the shared visibility here, with no text from the holder, and the splitter
            // shows or hides with it.
            this.effectiveDate.setVisibility(viewWrapperEffectiveDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.effectiveDate, viewWrapperEffectiveDateText);
            this.expiryDate.setVisibility(viewWrapperExpiryDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryDate, viewWrapperExpiryDateText);
            this.header.setVisibility(viewWrapperSplitterAndHeaderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewWrapperTitleText);
            this.splitter.setVisibility(viewWrapperSplitterAndHeaderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, viewWrapperValueText);
        }
    }
}
