/*
 * Binds a leave-month summary list item to a LeaveSlotsListAdapter.ViewHolder. Construction
 * locates the item's views, and each run of executeBindings copies the holder's month, year and
 * days-bidded text, the days-bidded visibility and the overlay visibility onto them. The shared
 * state is mDirtyFlags: invalidateAll sets bit 0x2 and setViewWrapper sets bit 0x1, and both then
 * call requestRebind. executeBindings clears the flags under the lock before it writes to the
 * views. No observable fields are tracked, so only these two calls cause a refresh.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemLeaveMonthSummaryBindingImpl extends ItemLeaveMonthSummaryBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no bound expression are found by their resource id and stored in these slots
        // of the bindings array; the other slots are filled from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.featureCardParent, 5);
        sViewsWithIds.put(R.id.itemCardChild, 6);
        sViewsWithIds.put(R.id.availabilityIndicator, 7);
    }
    // views
    @NonNull
    private final android.view.View mboundView4;

    /**
     * The 8 passed to mapBindings is the size of the bindings array, which covers slot indices 0
     * to 7 as used in the private constructor.
     */
    public ItemLeaveMonthSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the base constructor's parameter order, or the views are wired to the
     * wrong fields. Slot 4, the overlay view, has no field in the base class, so it is kept here
     * as mboundView4.
     */
    private ItemLeaveMonthSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (com.google.android.material.chip.Chip) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.daysBidded.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.month.setTag(null);
        this.monthRootView.setTag(null);
        this.year.setTag(null);
        setRootTag(root);
        // Setting bit 0x2 now means the first executeBindings pushes the holder's values even if
        // setViewWrapper is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced. Nothing is lost,
                // because 0x2 alone still passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted, the same id that setViewWrapper announces. Any other id
        // returns false so the caller knows the value was not taken, and an object of another type
        // fails the cast with ClassCastException.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.LeaveSlotsListAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.LeaveSlotsListAdapter.ViewHolder ViewWrapper) {
        // The field is written before the dirty bit is set, so an executeBindings that sees bit
        // 0x1 also reads the new holder.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no observable fields are registered (the local field count
        // is 0), so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a bit set while the views are being
        // written schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If the holder is null, these defaults are written: null text, and visibility 0, which is
        // View.VISIBLE.
        java.lang.String viewWrapperDaysBiddedText = null;
        int viewWrapperDaysBiddedVisibility = 0;
        java.lang.String viewWrapperYearText = null;
        int viewWrapperOverlayVisibility = 0;
        java.lang.String viewWrapperMonthText = null;
        com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.LeaveSlotsListAdapter.ViewHolder viewWrapper = mViewWrapper;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 0x2 is non-zero, so the
        // holder is read. A later setViewWrapper gives 0x1 & 0x3 = 0x1, which also triggers a
        // read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.overlayVisibility
                    viewWrapperOverlayVisibility = viewWrapper.getOverlayVisibility();
                    // read viewWrapper.daysBiddedText
                    viewWrapperDaysBiddedText = viewWrapper.getDaysBiddedText();
                    // read viewWrapper.daysBiddedVisibility
                    viewWrapperDaysBiddedVisibility = viewWrapper.getDaysBiddedVisibility();
                    // read viewWrapper.yearText
                    viewWrapperYearText = viewWrapper.getYearText();
                    // read viewWrapper.monthText
                    viewWrapperMonthText = viewWrapper.getMonthText();
                }
        }
        // Both bits guard the same five view writes, so any rebind refreshes every value together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.daysBidded, viewWrapperDaysBiddedText);
            this.daysBidded.setVisibility(viewWrapperDaysBiddedVisibility);
            this.mboundView4.setVisibility(viewWrapperOverlayVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.month, viewWrapperMonthText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.year, viewWrapperYearText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
