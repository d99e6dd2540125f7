/*
 * Binds the trade board history screen's layout to a TradeBoardHistoryFragment stored as the view
 * wrapper, and routes four clickable views to that fragment's handlers. The constructor collects
 * 36 views into an array, hands them to the superclass, then creates one click callback per
 * clickable view, each with a source id from 1 to 4. invalidateAll and setViewWrapper set dirty
 * bits and request a rebind. executeBindings attaches the callbacks on a full rebind, and each
 * click returns through _internalCallbackOnClick, which dispatches on the source id to the current
 * wrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentTradeBoardHistoryBindingImpl extends FragmentTradeBoardHistoryBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are registered, so mapBindings treats the emptyLayout include as a plain
     * view at slot 6 and the constructor wraps it itself.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 5 are absent because those
     * views are found by tag instead, and the highest slot, 35, is why mapBindings is asked for 36
     * entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emptyLayout, 6);
        sViewsWithIds.put(R.id.scrollable, 7);
        sViewsWithIds.put(R.id.collapsableMenuControls, 8);
        sViewsWithIds.put(R.id.collapsableFilterOptions, 9);
        sViewsWithIds.put(R.id.creationDateField, 10);
        sViewsWithIds.put(R.id.creationLabel, 11);
        sViewsWithIds.put(R.id.creationDate, 12);
        sViewsWithIds.put(R.id.creationIcon, 13);
        sViewsWithIds.put(R.id.spinnerContainer, 14);
        sViewsWithIds.put(R.id.statusLabel, 15);
        sViewsWithIds.put(R.id.statusSpinner, 16);
        sViewsWithIds.put(R.id.datePickerLayout, 17);
        sViewsWithIds.put(R.id.fromDateField, 18);
        sViewsWithIds.put(R.id.fromLabel, 19);
        sViewsWithIds.put(R.id.fromDate, 20);
        sViewsWithIds.put(R.id.barrierForIcon, 21);
        sViewsWithIds.put(R.id.fromIcon, 22);
        sViewsWithIds.put(R.id.toDateField, 23);
        sViewsWithIds.put(R.id.toLabel, 24);
        sViewsWithIds.put(R.id.toDate, 25);
        sViewsWithIds.put(R.id.toIcon, 26);
        sViewsWithIds.put(R.id.textInputSection, 27);
        sViewsWithIds.put(R.id.destContainer, 28);
        sViewsWithIds.put(R.id.etValue, 29);
        sViewsWithIds.put(R.id.fNumberContainer, 30);
        sViewsWithIds.put(R.id.flightNumberET, 31);
        sViewsWithIds.put(R.id.layoverContainer, 32);
        sViewsWithIds.put(R.id.layoverET, 33);
        sViewsWithIds.put(R.id.progressBar, 34);
        sViewsWithIds.put(R.id.tradeBoardHistoryRecyclerView, 35);
    }
    /**
     * Bit 0x1 records a new view wrapper and bit 0x2 a full invalidation; starting at -1 keeps
     * hasPendingBindings true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Each callback carries the source id that _internalCallbackOnClick switches on: 43 is 1
     * (filter option label), 44 is 2 (up arrow), 45 is 3 (search button) and 46 is 4 (clear all
     * button).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    /**
     * Public entry point: mapBindings walks the root's view hierarchy and fills a 36-slot array
     * from tags and the id table, then the private constructor consumes that array.
     */
    public FragmentTradeBoardHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because no observable fields are tracked, and casts each
     * slot to the view type the superclass expects, in its parameter order. Slot 6 can be null
     * when the include is absent, and then the empty layout binding is passed as null instead of
     * being bound.
     */
    private FragmentTradeBoardHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , bindings[6] != null ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View) bindings[6]) : null
            , (com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText) bindings[31]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[22]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[32]
            , (com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText) bindings[33]
            , (android.widget.ProgressBar) bindings[34]
            , (android.widget.ScrollView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (android.widget.Spinner) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[26]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            );
        // The views found by tag (slots 0 to 5) have their tags reset to null once mapped; views
        // found only by id are left untouched.
        this.clearAllBtn.setTag(null);
        this.filterOptionLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.searchBtn.setTag(null);
        this.upArrow.setTag(null);
        // Associates this binding with the root view so the binding can be retrieved from that
        // view later.
        setRootTag(root);
        // listeners
        mCallback45 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback43 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mCallback46 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 4);
        mCallback44 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        // Called last, after all four callbacks exist, so that the first pass can attach them; it
        // sets bit 0x2, which is the only bit executeBindings acts on.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, though executeBindings does nothing for that bit alone. A new wrapper still
     * takes effect, because each click reads mViewWrapper when it happens. Passing null makes
     * later clicks do nothing.
     */
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation (bit 0x2), which the constructor sets
        // once; a change of wrapper alone leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            // Pairs callback 46 with the clear all button, 43 with the filter option label, 45
            // with the search button and 44 with the up arrow, attaching each through
            // InstrumentationCallbacks.
            InstrumentationCallbacks.setOnClickListenerCalled(this.clearAllBtn, mCallback46);
            InstrumentationCallbacks.setOnClickListenerCalled(this.filterOptionLabel, mCallback43);
            InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, mCallback45);
            InstrumentationCallbacks.setOnClickListenerCalled(this.upArrow, mCallback44);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Switches on the source id each callback received at construction; an id outside 1 to 4
        // matches no case and the click is dropped. Each case copies the wrapper to a local, so
        // the null check and the call see the same reference.
        switch(sourceId) {
        // Source 2 comes from the up arrow.
        case 2: {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            viewWrapper.handleUpArrowClick();
        }
        break;
        }
        // Source 3 comes from the search button, and it calls the fragment's filter button
        // handler.
        case 3: {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            viewWrapper.handleFilterButtonCLick();
        }
        break;
        }
        // Source 1 comes from the filter option label.
        case 1: {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            viewWrapper.handleFilterOptionsClick();
        }
        break;
        }
        // Source 4 comes from the clear all button.
        case 4: {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            viewWrapper.handleClearAllFiltersClick();
        }
        break;
        }
        }
    }
}
