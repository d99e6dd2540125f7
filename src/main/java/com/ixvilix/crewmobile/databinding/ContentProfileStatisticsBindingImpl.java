/*
 * Binds the profile statistics screen: it finds the views of an inflated layout, fills them from a
 * ProfileStatisticsActivity and a ProfileStatisticsViewModel, and sends spinner selections back to
 * the view model. Setters and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under a lock and refreshes only the view
 * groups whose inputs changed. Bit 0x4 marks the activity, 0x8 the view model and 0x10 a full
 * refresh, which is why the masks 0x14 and 0x18 are tested. The two included layout bindings are
 * invalidated, checked and executed alongside this one.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

public class ContentProfileStatisticsBindingImpl extends ContentProfileStatisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Describes 20 view slots. Slot 0 contains the feature bar include, whose root lands in
        // slot 17, and slot 1 contains the header include, which lands in slot 16, so mapBindings
        // returns their bindings instead of plain views.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {17},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {16},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout});
        // Views that have ids but no bound expression get fixed slots here (14, 18, 19), so the
        // constructor can pick them out of the mapped array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.emptyLayout, 14);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.dutyStatisticsLabel, 18);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.endOfPeriodLabel, 19);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Built from slot 15 only when that view exists; otherwise it is null.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener spinnerselectedPeriodAttrChanged = new InverseBindingListener() {
        // Runs when the spinner reports a new selection. It reads the chosen period through
        // getSelectedPeriod and writes it into the view model, completing the two-way binding that
        // executeBindings sets up. If no view model is set, the selection is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedPeriod
            //         is viewModel.setSelectedPeriod((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.ixvilix.crewmobile.mvvm.bindings.StatisticsSpinnerBindingsKt.getSelectedPeriod(spinner);
            // localize variables for thread safety
            com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSelectedPeriod(((java.lang.String) callbackArg_0));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -0x1L;

    /**
     * mapBindings walks the root and fills a 20-slot array using sIncludes and sViewsWithIds; the
     * private constructor then unpacks that array.
     */
    public ContentProfileStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ContentProfileStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, then hands the mapped slots to the abstract
        // constructor in its positional order. Slot 14 is wrapped with
        // NotificationsEmptyBoxBinding.bind only when it is present, and is null otherwise.
        super(bindingComponent, root, 2
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (bindings[14] != null) ? com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding.bind((android.view.View) bindings[14]) : null
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[17]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.SeekBar) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.Spinner) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, which leaves
        // each view's tag free for other code.
        this.currentDay.setTag(null);
        this.datesRange.setTag(null);
        this.endDay.setTag(null);
        this.endOfPeriod.setTag(null);
        this.endOfPeriodValue.setTag(null);
        // Registers the included bindings as children of this binding.
        setContainedBinding(this.featureBar);
        setContainedBinding(this.headerProfileStatistics);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (bindings[15] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[15]) : null;
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvStatistics.setTag(null);
        this.seekBar.setTag(null);
        this.seekbarContainer.setTag(null);
        this.spinner.setTag(null);
        this.startDay.setTag(null);
        this.subHeader.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Ends with a full invalidation so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x10 instead of OR-ing it in. Because 0x10 lies inside both tested masks, any
        // pending 0x4 or 0x8 bit that it overwrites is still covered.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated too, so they also refresh on the next pass.
        headerProfileStatistics.invalidateAll();
        featureBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding has dirty bits or either included binding does,
        // checked in that order and stopping at the first hit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerProfileStatistics.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes variable id 8 to setViewWrapper and id 7 to setViewModel. Any other id returns
        // false, which tells the caller this layout does not declare it; a value of the wrong type
        // fails the cast.
        boolean variableSet = true;
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ProfileStatisticsActivity) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ProfileStatisticsActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        // Bit 0x4 makes the next executeBindings reread every activity getter. The views change
        // only on such passes, so later changes inside the activity appear only after another
        // setter call or invalidateAll.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 limits the next pass to the spinner block: with dirty bits 0x8, 0x8 & 0x14 =
            // 0, so the activity-driven views are left as they are.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field id is handled, so this always returns false and an observed field never
        // triggers a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a setter that runs during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when a source is null: null texts, 0 for visibilities
        // (View.VISIBLE), 0 for seek bar max and progress, and a bias position of 0.
        int viewWrapperStatisticsListVisibility = 0;
        java.lang.String viewWrapperLeftDaysText = null;
        int viewWrapperMaxSeekBarProgress = 0;
        java.lang.String viewWrapperEndDayText = null;
        java.lang.String viewModelSelectedPeriod = null;
        java.lang.String viewWrapperDatesRangeText = null;
        float viewWrapperCurrentDayPosition = 0;
        int viewWrapperSeekBarProgress = 0;
        int viewWrapperAdditionalControlsVisibility = 0;
        java.lang.String viewWrapperStartDayText = null;
        com.ixvilix.crewmobile.ProfileStatisticsActivity viewWrapper = mViewWrapper;
        com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel viewModel = mViewModel;
        java.lang.String[] viewModelDatesPeriods = null;
        java.lang.String viewWrapperCurrentDayText = null;

        // Reads every activity getter when the activity bit or the full-refresh bit is set; after
        // invalidateAll, 0x10 & 0x14 is nonzero, so this block runs.
        if ((dirtyFlags & 0x14L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.getStatisticsListVisibility()
                    viewWrapperStatisticsListVisibility = viewWrapper.getStatisticsListVisibility();
                    // read viewWrapper.getLeftDaysText()
                    viewWrapperLeftDaysText = viewWrapper.getLeftDaysText();
                    // read viewWrapper.getMaxSeekBarProgress()
                    viewWrapperMaxSeekBarProgress = viewWrapper.getMaxSeekBarProgress();
                    // read viewWrapper.getEndDayText()
                    viewWrapperEndDayText = viewWrapper.getEndDayText();
                    // read viewWrapper.getDatesRangeText()
                    viewWrapperDatesRangeText = viewWrapper.getDatesRangeText();
                    // read viewWrapper.getCurrentDayPosition()
                    viewWrapperCurrentDayPosition = viewWrapper.getCurrentDayPosition();
                    // read viewWrapper.getSeekBarProgress()
                    viewWrapperSeekBarProgress = viewWrapper.getSeekBarProgress();
                    // read viewWrapper.getAdditionalControlsVisibility()
                    viewWrapperAdditionalControlsVisibility = viewWrapper.getAdditionalControlsVisibility();
                    // read viewWrapper.getStartDayText()
                    viewWrapperStartDayText = viewWrapper.getStartDayText();
                    // read viewWrapper.getCurrentDayText()
                    viewWrapperCurrentDayText = viewWrapper.getCurrentDayText();
                }


        }
        if ((dirtyFlags & 0x18L) != 0) {



                // The period list and selected period come from the view model only when it is
                // non-null; otherwise both stay null and are still passed to setPeriods.
                if (viewModel != null) {
                    // read viewModel.getDatesPeriods()
                    viewModelDatesPeriods = viewModel.getDatesPeriods();
                    // read viewModel.selectedPeriod
                    viewModelSelectedPeriod = viewModel.getSelectedPeriod();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentDay, viewWrapperCurrentDayText);
            com.ixvilix.crewmobile.ProfileStatisticsActivity.setLayoutConstraintHorizontalBias(this.currentDay, viewWrapperCurrentDayPosition);
            // One visibility value drives datesRange, rvStatistics and subHeader together, and
            // another drives endOfPeriod and seekbarContainer, so each group shows or hides as a
            // unit.
            this.datesRange.setVisibility(viewWrapperStatisticsListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.datesRange, viewWrapperDatesRangeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endDay, viewWrapperEndDayText);
            this.endOfPeriod.setVisibility(viewWrapperAdditionalControlsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endOfPeriodValue, viewWrapperLeftDaysText);
            this.rvStatistics.setVisibility(viewWrapperStatisticsListVisibility);
            // Max is set before progress because SeekBar clamps progress to its current max. With
            // an old max of 10 and a new max of 60, setting progress 30 first would leave it at
            // 10.
            this.seekBar.setMax(viewWrapperMaxSeekBarProgress);
            SeekBarBindingAdapter.setProgress(this.seekBar, viewWrapperSeekBarProgress);
            this.seekbarContainer.setVisibility(viewWrapperAdditionalControlsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startDay, viewWrapperStartDayText);
            this.subHeader.setVisibility(viewWrapperStatisticsListVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // setPeriods receives the inverse listener along with the values, so selections made
            // in the spinner flow back to the view model through spinnerselectedPeriodAttrChanged.
            com.ixvilix.crewmobile.mvvm.bindings.StatisticsSpinnerBindingsKt.setPeriods(this.spinner, viewModelDatesPeriods, viewModelSelectedPeriod, spinnerselectedPeriodAttrChanged);
        }
        // The included bindings execute after this binding's own views, header first and then
        // feature bar.
        executeBindingsOn(headerProfileStatistics);
        executeBindingsOn(featureBar);
    }
}
