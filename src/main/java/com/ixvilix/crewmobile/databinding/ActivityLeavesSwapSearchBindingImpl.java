/*
 * Fills the leave swap search layout from a LeaveSwapSearchActivity and routes three button clicks
 * back to it. The constructor maps the view tree into 26 slots, hands them to the parent, creates
 * three click listeners carrying ids 1 to 3, and calls invalidateAll. setViewWrapper records the
 * activity and sets a dirty bit. executeBindings reads texts, colors and visibilities from the
 * activity and writes them to views, attaches the listeners only on an invalidate-all pass, then
 * runs the header and error layout bindings. Clicks return through _internalCallbackOnClick, which
 * reads the current activity at click time and does nothing if none is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.BR;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityLeavesSwapSearchBindingImpl extends ActivityLeavesSwapSearchBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 26 is the size of the slot array; the view in slot 1 holds the header and network error
        // layouts in slots 9 and 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {9, 10},
            new int[] {R.layout.header_layout,
                R.layout.network_error_layout});
        // Views found by id get slots 11 to 25; the constructor reads them back by these numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subHeader, 11);
        sViewsWithIds.put(R.id.subHeaderSplittedFrom, 12);
        sViewsWithIds.put(R.id.collapsablePartOfView, 13);
        sViewsWithIds.put(R.id.leaveToSwapLabel, 14);
        sViewsWithIds.put(R.id.findOptions, 15);
        sViewsWithIds.put(R.id.crewIdEditText, 16);
        sViewsWithIds.put(R.id.permanentHint, 17);
        sViewsWithIds.put(R.id.searchProgressBar, 18);
        sViewsWithIds.put(R.id.swapOptionsAmountLabel, 19);
        sViewsWithIds.put(R.id.searchResultsRecyclerView, 20);
        sViewsWithIds.put(R.id.emptyView, 21);
        sViewsWithIds.put(R.id.icon1, 22);
        sViewsWithIds.put(R.id.icon2, 23);
        sViewsWithIds.put(R.id.emptyText, 24);
        sViewsWithIds.put(R.id.emptySubText, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Null when slot 8 is empty after mapping, which the constructor checks before binding it.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    /**
     * Each listener forwards to _internalCallbackOnClick with its own id: 1 for the split button,
     * 2 for the remove-split label and 3 for the search button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public ActivityLeavesSwapSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 26-entry array indexed by the slot numbers from the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityLeavesSwapSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes must follow the parent constructor's parameter order, or a cast fails or
        // the wrong view is bound.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.ixvilix.crewmobile.ui.components.AutopopulateTextViewResizable) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[25]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[22]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[23]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            );
        this.daysPointsUsed.setTag(null);
        this.setContainedBinding(this.errLayout);
        this.setContainedBinding(this.headerLeaveSwapSearch);
        this.leaveDates.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // ChatPopupLayoutBinding.bind is called only when slot 8 holds a view; otherwise the field
        // stays null.
        this.mboundView11 = bindings[8] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[8]) : null;
        this.removeSplitLabel.setTag(null);
        this.searchBtn.setTag(null);
        this.splitLeaveButton.setTag(null);
        this.splittedFromLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        mCallback28 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Sets the bits to 0x8, so the first pass attaches the click listeners; the activity block
        // also runs because 0x8 is part of the 0xc mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; it overwrites any pending bits and is covered by
                // both masks in executeBindings.
                mDirtyFlags = 0x8L;
        }
        headerLeaveSwapSearch.invalidateAll();
        errLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked first, then the header and error bindings, returning at the first
        // one with work pending.
        if (headerLeaveSwapSearch.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewWrapper id is accepted; any other id returns false and the value is
        // ignored.
        if (BR.viewWrapper == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.LeaveSwapSearchActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.LeaveSwapSearchActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // 0x4 marks the activity as changed; observers of this binding are told of the change,
            // then a rebind is scheduled.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock lets a setter that runs during this pass set
        // a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when no activity is set: 0 for the ints and null for the
        // strings. With a null activity, visibility 0 is View.VISIBLE and color 0 is fully
        // transparent.
        int viewWrapperSplitLeaveButtonVisibility = 0;
        int viewWrapperSplitLeaveButtonColor = 0;
        java.lang.String viewWrapperOriginalLeaveDaysText = null;
        int viewWrapperDaysPointsStringVisibility = 0;
        java.lang.String viewWrapperSplitLeaveButtonText = null;
        com.ixvilix.crewmobile.LeaveSwapSearchActivity viewWrapper = mViewWrapper;
        java.lang.String viewWrapperDaysPointsText = null;

        // 0xc covers the activity bit 0x4 and the invalidate-all bit 0x8. Example: bits 0x4 from
        // setViewWrapper give 0x4 & 0xc = 0x4, so every getter is read again and seven view
        // properties are written, while the listener block below is skipped because 0x4 & 0x8 is
        // 0.
        if ((dirtyFlags & 0xcL) != 0) {



                // Every getter is read into a local before any view is touched, so each view is
                // written from a single read of the activity.
                if (viewWrapper != null) {
                    // read viewWrapper.splitLeaveButtonVisibility
                    viewWrapperSplitLeaveButtonVisibility = viewWrapper.getSplitLeaveButtonVisibility();
                    // read viewWrapper.splitLeaveButtonColor
                    viewWrapperSplitLeaveButtonColor = viewWrapper.getSplitLeaveButtonColor();
                    // read viewWrapper.originalLeaveDaysText
                    viewWrapperOriginalLeaveDaysText = viewWrapper.getOriginalLeaveDaysText();
                    // read viewWrapper.daysPointsStringVisibility
                    viewWrapperDaysPointsStringVisibility = viewWrapper.getDaysPointsStringVisibility();
                    // read viewWrapper.splitLeaveButtonText
                    viewWrapperSplitLeaveButtonText = viewWrapper.getSplitLeaveButtonText();
                    // read viewWrapper.daysPointsText
                    viewWrapperDaysPointsText = viewWrapper.getDaysPointsText();
                }

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.daysPointsUsed, viewWrapperDaysPointsText);
            this.daysPointsUsed.setVisibility(viewWrapperDaysPointsStringVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaveDates, viewWrapperOriginalLeaveDaysText);
            this.splitLeaveButton.setTextColor(viewWrapperSplitLeaveButtonColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.splitLeaveButton, viewWrapperSplitLeaveButtonText);
            this.splitLeaveButton.setVisibility(viewWrapperSplitLeaveButtonVisibility);
            // splittedFromLabel shows the same daysPointsText string as daysPointsUsed but has no
            // visibility binding of its own.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.splittedFromLabel, viewWrapperDaysPointsText);
        }
        // Listeners are attached only on an invalidate-all pass. They need no reset when the
        // activity changes, because they look up mViewWrapper at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.removeSplitLabel, mCallback27);
            InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, mCallback28);
            InstrumentationCallbacks.setOnClickListenerCalled(this.splitLeaveButton, mCallback26);
        }
        // Included bindings run after this layout's own views, each applying its own pending
        // changes.
        executeBindingsOn(headerLeaveSwapSearch);
        executeBindingsOn(errLayout);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.LeaveSwapSearchActivity viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // An unknown id matches no case and does nothing; each known case calls the activity only
        // if it is non-null at the moment of the click.
        switch(sourceId) {
            // Id 2 comes from mCallback27 on removeSplitLabel.
            case 2: {

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {



                    viewWrapper.removeSplitFromLeave();
                }
                break;
            }
            // Id 3 comes from mCallback28 on searchBtn.
            case 3: {

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {



                    viewWrapper.getLeavesForSwap();
                }
                break;
            }
            // Id 1 comes from mCallback26 on splitLeaveButton.
            case 1: {

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {



                    viewWrapper.splitMyLeave();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
