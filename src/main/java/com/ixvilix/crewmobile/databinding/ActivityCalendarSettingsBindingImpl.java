/*
 * Binds the calendar settings layout to a CalendarSettingsViewModel in both directions. The
 * constructor maps the view tree into eight slots, attaches the included bindings and marks
 * everything dirty. setViewModel flags a change, and executeBindings then pushes the model's days
 * and start day into the spinner. When the user picks a day, the inverse listener reads it back
 * into the model. Dirty flags are shared state, guarded by synchronizing on the binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityCalendarSettingsBindingImpl extends ActivityCalendarSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots, matching the size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The feature bar is included under the root (index 0) and stored in slot 5.
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {5},
            new int[] {R.layout.feature_bar_bottom_sheet});
        // The header is included inside view 1 and stored in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {4},
            new int[] {R.layout.header_layout});
        // Views found by id: startDaySection goes to slot 6 and startWeekLbl to slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.startDaySection, 6);
        sViewsWithIds.put(R.id.startWeekLbl, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener spinnerselectedDayAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the spinner's selection changes. It passes the selected day to setStartDayWeek
        // only if a view model is set. Reading the model once means the null check and the call
        // use the same object.
        @Override
        public void onChange() {
            // Inverse of viewModel.getStartDayWeek()
            //         is viewModel.setStartDayWeek((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.ixvilix.crewmobile.mvvm.bindings.CalendarSpinnerBindingsKt.getSelectedDay(spinner);
            // localize variables for thread safety
            // viewModel
            com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setStartDayWeek(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // End Inverse Binding Event Handlers

    public ActivityCalendarSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the eight-slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCalendarSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count. Each cast relies on the slot numbers set in the static
        // block.
        super(bindingComponent, root, 2
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[5]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.Spinner) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (bindings[3] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[3]) : null;
        this.rootSettingsView.setTag(null);
        this.spinner.setTag(null);
        setContainedBinding(this.featureBar);
        setContainedBinding(this.headerSettings);
        setRootTag(root);
        // Called last, after every field is assigned, because it schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x8 is the full-refresh bit. It replaces any pending bits, and executeBindings treats it
        // like a view model change because both bits fall in mask 0xc.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        headerSettings.invalidateAll();
        featureBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit, or if either included binding still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerSettings.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the view model. Any other id leaves state untouched and returns false.
        if (7 == variableId) {
            setViewModel((com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing the bit keeps a pending full refresh (0x8) from being lost.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during binding
            // sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String[] viewModelGetDays = null;
        java.lang.String viewModelGetStartDayWeek = null;
        com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel viewModel = mViewModel;

        // For example, after only setViewModel the flags are 0x4, and 0x4 & 0xc = 0x4, so the
        // model is re-read. If no bit is set, the spinner is left alone.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null model, both values stay null and are still passed to setDays.
                if (viewModel != null) {
                    // read viewModel.getDays()
                    viewModelGetDays = viewModel.getDays();
                    // read viewModel.getStartDayWeek()
                    viewModelGetStartDayWeek = viewModel.getStartDayWeek();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The inverse listener travels with the values so the spinner can report user choices
            // back.
            com.ixvilix.crewmobile.mvvm.bindings.CalendarSpinnerBindingsKt.setDays(this.spinner, viewModelGetDays, viewModelGetStartDayWeek, (androidx.databinding.InverseBindingListener)spinnerselectedDayAttrChanged);
        }
        executeBindingsOn(headerSettings);
        executeBindingsOn(featureBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
