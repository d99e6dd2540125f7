/*
 * Binds a profile contact row to a ProfileDetailsAdapter.ViewHolder. Each pass copies the holder's
 * header, title and value texts onto three text views, and one shared visibility onto the header
 * and the splitter. setViewWrapper sets bit 0x1 and invalidateAll sets bit 0x2 in mDirtyFlags, and
 * either one requests a rebind. executeBindings takes and clears those bits under the lock before
 * writing. No click handling or observable fields are involved.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemProfileContactBindingImpl extends ItemProfileContactBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout is found by its tag, none by id alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // 0x1L: viewWrapper changed, 0x2L: full rebind
    private long mDirtyFlags = -1L;

    public ItemProfileContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots, matching the casts below: 0 is the root, 1 the splitter, 2 the header, 3 the
        // label and 4 the value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemProfileContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (android.view.View) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            );
        // Clears the layout tags mapBindings used to find each view, which leaves those tags free
        // for other use.
        this.header.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.splitter.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial flag value with the full-rebind bit and schedules the first
        // pass. With no holder yet, that pass leaves the texts null and the header and splitter
        // visible.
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
            // Null passes this cast and clears the holder; a value of any other type throws
            // ClassCastException.
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.ProfileDetailsAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(com.ixvilix.crewmobile.ui.components.adapters.ProfileDetailsAdapter.ViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR keeps any pending full-rebind bit, so a single pass serves both.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for variable id 8, the id that setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never cause a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a holder set during this pass sets a new
            // bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperTitleText = null;
        java.lang.String viewWrapperValueText = null;
        com.ixvilix.crewmobile.ui.components.adapters.ProfileDetailsAdapter.ViewHolder viewWrapper = mViewWrapper;
        java.lang.String viewWrapperHeaderText = null;
        int viewWrapperSplitterAndHeaderVisibility = 0;

        // Either bit reads the holder. With no holder, the texts stay null and the shared
        // visibility stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.titleText
                    viewWrapperTitleText = viewWrapper.getTitleText();
                    // read viewWrapper.valueText
                    viewWrapperValueText = viewWrapper.getValueText();
                    // read viewWrapper.headerText
                    viewWrapperHeaderText = viewWrapper.getHeaderText();
                    // read viewWrapper.splitterAndHeaderVisibility
                    viewWrapperSplitterAndHeaderVisibility = viewWrapper.getSplitterAndHeaderVisibility();
                }
        }
        // The same 0x3 test repeats because both halves run for either bit. Header and splitter
        // always take the same visibility, so hiding one hides the other.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewWrapperHeaderText);
            this.header.setVisibility(viewWrapperSplitterAndHeaderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewWrapperTitleText);
            this.splitter.setVisibility(viewWrapperSplitterAndHeaderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, viewWrapperValueText);
        }
    }
}
