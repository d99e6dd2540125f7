/*
 * Binds a recency dashboard row to a DashboardRecencyListAdapter.ViewHolder. Each pass reads
 * fifteen values from the holder: three qualification texts, three occurrence-card visibilities,
 * and for each occurrence a date text, a fleet text and a fleet visibility. It then writes them
 * onto the matching views. setViewWrapper sets bit 0x1 and invalidateAll sets bit 0x2 in
 * mDirtyFlags; both request a rebind, and executeBindings takes and clears the bits under the lock
 * before writing. No listeners or observable fields are involved.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemRecencyRwDashboardBindingImpl extends ItemRecencyRwDashboardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // 0x1L: viewWrapper changed, 0x2L: full rebind
    private long mDirtyFlags = -1L;

    public ItemRecencyRwDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirteen slots. Slot 0 is the root, and slots 1 to 3 hold the qualification name,
        // description and validity label. For occurrence k from 1 to 3, the card is at slot 3k+1,
        // its date at 3k+2 and its fleet at 3k+3; occurrence 2, for example, uses slots 7, 8 and
        // 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemRecencyRwDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order, so date1 comes from
        // slot 5 and qualificationName from slot 1.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            );
        // Clears the tags mapBindings matched on, leaving each view's tag free.
        this.date1.setTag(null);
        this.date2.setTag(null);
        this.date3.setTag(null);
        this.fleet1.setTag(null);
        this.fleet2.setTag(null);
        this.fleet3.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.occurence1.setTag(null);
        this.occurence2.setTag(null);
        this.occurence3.setTag(null);
        this.qualificationDescription.setTag(null);
        this.qualificationName.setTag(null);
        this.validLabel.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial flags with the full-rebind bit and schedules the first pass.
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
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter.ViewHolder ViewWrapper) {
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
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear together under the lock; a holder set during this pass sets a
            // fresh bit and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperDate3Text = null;
        java.lang.String viewWrapperFleet3Text = null;
        java.lang.String viewWrapperFleet2Text = null;
        int viewWrapperFleet1Visibility = 0;
        int viewWrapperFleet2Visibility = 0;
        int viewWrapperFleet3Visibility = 0;
        java.lang.String viewWrapperQualificationNameText = null;
        int viewWrapperOccurence3Visibility = 0;
        java.lang.String viewWrapperQualificationDescriptionText = null;
        java.lang.String viewWrapperValidityText = null;
        java.lang.String viewWrapperDate2Text = null;
        java.lang.String viewWrapperDate1Text = null;
        int viewWrapperOccurence2Visibility = 0;
        int viewWrapperOccurence1Visibility = 0;
        com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter.ViewHolder viewWrapper = mViewWrapper;
        java.lang.String viewWrapperFleet1Text = null;

        // Either bit reads the holder. With no holder, every visibility stays 0 (View.VISIBLE), so
        // all three cards and all three fleet views show, with null texts.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.date3Text
                    viewWrapperDate3Text = viewWrapper.getDate3Text();
                    // read viewWrapper.fleet3Text
                    viewWrapperFleet3Text = viewWrapper.getFleet3Text();
                    // read viewWrapper.fleet2Text
                    viewWrapperFleet2Text = viewWrapper.getFleet2Text();
                    // read viewWrapper.fleet1Visibility
                    viewWrapperFleet1Visibility = viewWrapper.getFleet1Visibility();
                    // read viewWrapper.fleet2Visibility
                    viewWrapperFleet2Visibility = viewWrapper.getFleet2Visibility();
                    // read viewWrapper.fleet3Visibility
                    viewWrapperFleet3Visibility = viewWrapper.getFleet3Visibility();
                    // read viewWrapper.qualificationNameText
                    viewWrapperQualificationNameText = viewWrapper.getQualificationNameText();
                    // read viewWrapper.occurrence3Visibility
                    viewWrapperOccurence3Visibility = viewWrapper.getOccurrence3Visibility();
                    // read viewWrapper.qualificationDescriptionText
                    viewWrapperQualificationDescriptionText = viewWrapper.getQualificationDescriptionText();
                    // read viewWrapper.validityText
                    viewWrapperValidityText = viewWrapper.getValidityText();
                    // read viewWrapper.date2Text
                    viewWrapperDate2Text = viewWrapper.getDate2Text();
                    // read viewWrapper.date1Text
                    viewWrapperDate1Text = viewWrapper.getDate1Text();
                    // read viewWrapper.occurrence2Visibility
                    viewWrapperOccurence2Visibility = viewWrapper.getOccurrence2Visibility();
                    // read viewWrapper.occurrence1Visibility
                    viewWrapperOccurence1Visibility = viewWrapper.getOccurrence1Visibility();
                    // read viewWrapper.fleet1Text
                    viewWrapperFleet1Text = viewWrapper.getFleet1Text();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Date views take text only; their visibility is never set here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date1, viewWrapperDate1Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date2, viewWrapperDate2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date3, viewWrapperDate3Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fleet1, viewWrapperFleet1Text);
            // Each fleet view has a visibility separate from its card's, so a card can stay shown
            // while its fleet view is hidden.
            this.fleet1.setVisibility(viewWrapperFleet1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fleet2, viewWrapperFleet2Text);
            this.fleet2.setVisibility(viewWrapperFleet2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fleet3, viewWrapperFleet3Text);
            this.fleet3.setVisibility(viewWrapperFleet3Visibility);
            // Card visibility is applied to each CardView itself, from the holder's occurrence1 to
            // occurrence3 visibility getters.
            this.occurence1.setVisibility(viewWrapperOccurence1Visibility);
            this.occurence2.setVisibility(viewWrapperOccurence2Visibility);
            this.occurence3.setVisibility(viewWrapperOccurence3Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qualificationDescription, viewWrapperQualificationDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qualificationName, viewWrapperQualificationNameText);
            // validLabel shows the holder's validityText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.validLabel, viewWrapperValidityText);
        }
    }
}
