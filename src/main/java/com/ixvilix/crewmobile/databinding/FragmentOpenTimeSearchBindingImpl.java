/*
 * Implements the search-screen binding: it locates all 35 view slots in one pass, stores them in
 * the parent's fields, and wires six UI events to the fragment held in mViewWrapper. The
 * constructor builds the listeners and calls invalidateAll, which sets the 0x2 flag and schedules
 * executeBindings. That pass attaches listeners only when 0x2 is set, so they are attached once
 * per full invalidation. setViewWrapper sets 0x1, which executeBindings does not test, because
 * each callback reads mViewWrapper when it fires and does nothing while it is null. mDirtyFlags is
 * read and written under synchronized (this), so flag updates and the bind pass cannot interleave.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnCheckedChangeListener;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentOpenTimeSearchBindingImpl extends FragmentOpenTimeSearchBinding
implements OnClickListener.Listener, OnCheckedChangeListener.Listener {

    /**
     * No included layouts are registered here, so datePickerLayout and emptyLayout are found by
     * their ids and bound directly rather than tracked as contained bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots in the bindings array; slots 0 to 8 are filled by tagged views, so
     * these id-based slots start at 9.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Root layout in slot 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Container in slot 3 with no public field, held so its tag can be cleared after mapping.
     */
    @NonNull
    private final ConstraintLayout mboundView3;

    /**
     * Each listener carries a source id that the callback methods switch on: 1 is the filter
     * option label, 2 the add activity type label, 3 (mCallback58) the violations switch, 4 the up
     * arrow, 5 the search button and 6 the clear-all button.
     */
    private final View.OnClickListener mCallback59;

    private final View.OnClickListener mCallback57;

    private final View.OnClickListener mCallback60;

    private final CompoundButton.OnCheckedChangeListener mCallback58;

    private final View.OnClickListener mCallback56;

    private final View.OnClickListener mCallback61;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2. Bit
     * 0x1 marks a new viewWrapper and 0x2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.datePickerLayout, 9);
        sViewsWithIds.put(R.id.emptyLayout, 10);
        sViewsWithIds.put(R.id.collapsableMenuControls, 11);
        sViewsWithIds.put(R.id.pairingInfoSection, 12);
        sViewsWithIds.put(R.id.selectedPairingsLabel, 13);
        sViewsWithIds.put(R.id.selectedPairingsToDropInfo, 14);
        sViewsWithIds.put(R.id.singleValueLayout, 15);
        sViewsWithIds.put(R.id.date, 16);
        sViewsWithIds.put(R.id.dividerLine, 17);
        sViewsWithIds.put(R.id.durationValue, 18);
        sViewsWithIds.put(R.id.pairingId, 19);
        sViewsWithIds.put(R.id.scrollable, 20);
        sViewsWithIds.put(R.id.collapsableFilterOptions, 21);
        sViewsWithIds.put(R.id.filterOptions, 22);
        sViewsWithIds.put(R.id.destContainer, 23);
        sViewsWithIds.put(R.id.etValue, 24);
        sViewsWithIds.put(R.id.activityTypeGroup, 25);
        sViewsWithIds.put(R.id.actTypeChip, 26);
        sViewsWithIds.put(R.id.fNumberContainer, 27);
        sViewsWithIds.put(R.id.flightNumberET, 28);
        sViewsWithIds.put(R.id.showWithViolationsLabel, 29);
        sViewsWithIds.put(R.id.openTimeSearchRecyclerView, 30);
        sViewsWithIds.put(R.id.progressBar, 31);
        sViewsWithIds.put(R.id.multiSelectActionsLayout, 32);
        sViewsWithIds.put(R.id.resetSelections, 33);
        sViewsWithIds.put(R.id.addSelected, 34);
    }

    public FragmentOpenTimeSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the root view tree once and fills a 35-slot array: index 0 for the
        // root, 1 to 8 for tagged views, and 9 to 34 from sViewsWithIds. A slot is left null if
        // its view is not found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private FragmentOpenTimeSearchBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Casts each slot to its field type in the parent's positional order. Slots 9 and 10 are
        // included layouts, so they are wrapped with their own bind methods, or left null when the
        // view is missing.
        super(bindingComponent, root, 0, (com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip) bindings[26],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[25],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[4],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[34],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[8],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[21],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[11],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[16],
            bindings[9] != null ? FromToDatepickersLayoutBinding.bind((android.view.View) bindings[9]) : null,
            (com.google.android.material.textfield.TextInputLayout) bindings[23],
            (android.view.View) bindings[17],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[18],
            bindings[10] != null ? NotificationsEmptyBoxBinding.bind((android.view.View) bindings[10]) : null,
            (com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText) bindings[24],
            (com.google.android.material.textfield.TextInputLayout) bindings[27],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[2],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[22],
            (com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText) bindings[28],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[32],
            (androidx.recyclerview.widget.RecyclerView) bindings[30],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[19],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[12],
            (android.widget.ProgressBar) bindings[31],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[33],
            (android.widget.ScrollView) bindings[20],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[7],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[13],
            (androidx.recyclerview.widget.RecyclerView) bindings[14],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[29],
            (androidx.appcompat.widget.SwitchCompat) bindings[5],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[15],
            (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]);
        // Clears the layout tags that located slots 0 to 8, now that those views are held in
        // fields.
        this.addActTypeLabel.setTag(null);
        this.clearAllBtn.setTag(null);
        this.constraintLayout.setTag(null);
        this.filterOptionLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.searchBtn.setTag(null);
        this.showWithViolationsSwitch.setTag(null);
        this.upArrow.setTag(null);
        // Stores this binding on the root view, so a later DataBindingUtil.getBinding call on that
        // root can return it.
        setRootTag(root);

        mCallback59 = new OnClickListener(this, 4);
        mCallback57 = new OnClickListener(this, 2);
        mCallback60 = new OnClickListener(this, 5);
        mCallback58 = new OnCheckedChangeListener(this, 3);
        mCallback56 = new OnClickListener(this, 1);
        mCallback61 = new OnClickListener(this, 6);
        // Schedules the first bind pass, which attaches every listener; until that pass runs, the
        // views have no handlers from this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
                // 0x2 alone drives everything executeBindings does.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings to run later instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a bind pass is still owed; with no observed fields or contained
            // bindings, there is nothing else to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is routed to setViewWrapper; any other id returns false to tell the
        // caller the variable is unknown.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment ViewWrapper) {
        // Only the field and bit 0x1 change. Listeners that are already attached stay in place and
        // see the new fragment on the next event, because they read mViewWrapper when they fire.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 8. The requestRebind that follows schedules a pass, but
        // with only 0x1 set that pass attaches nothing.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no local fields are observed; the constructor passed 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a request arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation; a pass triggered just by
        // setViewWrapper skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
                    // Click listeners are routed through
                    // InstrumentationCallbacks.setOnClickListenerCalled instead of
                    // View.setOnClickListener. clearAllBtn gets mCallback61, which leads to
                    // handleResetClick.
                    InstrumentationCallbacks.setOnClickListenerCalled(this.addActTypeLabel, this.mCallback57);
                    InstrumentationCallbacks.setOnClickListenerCalled(this.clearAllBtn, this.mCallback61);
                    InstrumentationCallbacks.setOnClickListenerCalled(this.filterOptionLabel, this.mCallback56);
                    InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, this.mCallback60);
                // With a null InverseBindingListener, the adapter installs mCallback58 directly as
                // the switch's checked-change listener, so no two-way binding is set up.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.showWithViolationsSwitch, this.mCallback58, (androidx.databinding.InverseBindingListener)null);
                    InstrumentationCallbacks.setOnClickListenerCalled(this.upArrow, this.mCallback59);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId picks the fragment method to call; an id with no case, or a null wrapper, turns
        // the click into a no-op.
        boolean viewWrapperJavaLangObjectNull = false;
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
                // Reading the field once into a local means a concurrent setViewWrapper(null)
                // between the null check and the call cannot cause a NullPointerException.
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.handleUpArrowClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.handleAddActivityTypeClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.searchButtonClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    // Source 6 comes from clearAllBtn, not from the resetSelections view, which
                    // gets no listener in this binding.
                    viewWrapper.handleResetClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.handleFilterOptionsClick();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // sourceId is not checked, because mCallback58 with id 3 is the only checked-change
        // callback.
        boolean viewWrapperJavaLangObjectNull = false;
        // localize variables for thread safety
        com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment viewWrapper = mViewWrapper;
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {
            // callbackArg_1 is the switch's new checked state; for example, it is true right after
            // the user turns the switch on.
            viewWrapper.showWithViolationsSwitchClicked(callbackArg_1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    */

}
