/*
 * Fills a statistics row from a StatisticsHolder. setViewWrapper stores the holder and sets dirty
 * flag 0x1, invalidateAll sets 0x2, and both request a rebind. executeBindings later takes a
 * snapshot of the flags under the object lock, reads the label text, value text and visibility
 * from the holder, and pushes them onto the label, separator and value views. Flag updates and the
 * snapshot share that lock, so a holder set while a pass runs is picked up by the next pass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemForStatisticsBindingImpl extends ItemForStatisticsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id table here. The three bound views are found by their binding tags and
        // fill slots 1 to 3 of the four-slot array (statSeparator 1, label 2, value 3), with the
        // root in slot 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemForStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemForStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (android.view.View) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            );
        // The tags used for the lookup are cleared once the views are stored.
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statSeparator.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask tested by executeBindings, so a first pass runs
                // even before any holder is set. Example: the constructor leaves the flags at 0x2,
                // and 0x2 & 0x3 = 0x2 is nonzero, so the views are set from a null holder.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the generated id of the viewWrapper variable
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.ProfileStatisticsAdapter.StatisticsHolder) variable);
        }
        else {
            // Any other id returns false, so a caller can tell that the variable is not part of
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.ProfileStatisticsAdapter.StatisticsHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the holder is null: both texts are null and the
        // visibility is 0, which is View.VISIBLE. An empty row therefore shows blank but visible
        // views.
        int androidxDatabindingViewDataBindingSafeUnboxViewWrapperViewsVisibility = 0;
        com.ixvilix.crewmobile.ui.components.adapters.ProfileStatisticsAdapter.StatisticsHolder viewWrapper = mViewWrapper;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsLabelText = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsValueText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.viewsVisibility
                    androidxDatabindingViewDataBindingSafeUnboxViewWrapperViewsVisibility = viewWrapper.getViewsVisibility();
                    // read viewWrapper.statisticsLabelText
                    androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsLabelText = viewWrapper.getStatisticsLabelText();
                    // read viewWrapper.statisticsValueText
                    androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsValueText = viewWrapper.getStatisticsValueText();
                }
        }
        // The same mask is tested again, and either flag leads to the same full refresh of all
        // five view properties.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsLabelText);
            // One visibility value drives the label, the separator and the value together, so the
            // three show or hide as a unit.
            this.label.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewWrapperViewsVisibility);
            this.statSeparator.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewWrapperViewsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, androidxDatabindingViewDataBindingSafeUnboxViewWrapperStatisticsValueText);
            this.value.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewWrapperViewsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
