/*
 * Binds the off-day request form screen to an OffDayRequestFormActivity, which is held as the
 * viewWrapper variable. The constructor maps the inflated view tree into a 21-slot array and hands
 * the typed views to the base class. It wraps the header and network error layouts as contained
 * bindings, creates six click callbacks with source ids 1 to 6, and then invalidates everything.
 * Setting viewWrapper raises dirty bit 0x4 and requests a rebind. executeBindings then loads the
 * reasons and the selected reason into the spinner, and on a full pass (bit 0x8) it also attaches
 * the click callbacks. Clicks return through _internalCallbackOnClick, spinner picks return
 * through the inverse listener, and both forward to the activity. Dirty flags are only read or
 * written while holding the binding's own lock.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

/**
 * Also acts as the listener behind every click callback, so all six views route their clicks back
 * into _internalCallbackOnClick with their own source id.
 */
public class ActivityOffdayRequestFormBindingImpl extends ActivityOffdayRequestFormBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the 21 slots that mapBindings fills, indices 0 to 20, matching the count
        // passed in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        // Layouts included under the view in slot 1: the header layout binding lands in slot 10
        // and the network error layout binding in slot 11, which is where the constructor reads
        // them.
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {10, 11},
            new int[] { com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout,
                            com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.network_error_layout});
        // Views that have an id but no binding expression get fixed slots 12 to 20, so the
        // constructor can pick them out of the array by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.scheduleContent, 12);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.calendar, 13);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.ll1, 14);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.dateLabelDivider, 15);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.requestOptions, 16);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.propertyValue, 17);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.propertyValueET, 18);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.attachmentsList, 19);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.attachDocumentsLabel, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    // listeners
    private InverseBindingListener reasonsSpinnerselectedReasonAttrChanged = new InverseBindingListener() {
        // Runs when the spinner's selected reason changes. It reads the value through the spinner
        // binding helper and writes it back to the activity, and does nothing while no activity is
        // bound.
        @Override
        public void onChange() {
            // Inverse of viewWrapper.selectedReason
            //         is viewWrapper.setSelectedReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.ixvilix.crewmobile.mvvm.bindings.RequestOffDaySpinnerBindingsKt.getSelectedReason(reasonsSpinner);
            // localize variables for thread safety
            // viewWrapper.setSelectedReason((java.lang.String) callbackArg_0)
            java.lang.String viewWrapperSetSelectedReasonCallbackArg0 = callbackArg_0;
            // viewWrapper != null
            boolean VieweWrapperJavaLangObjectNull = false;
            // viewWrapper
            com.ixvilix.crewmobile.OffDayRequestFormActivity viewWrapper = mViewWrapper;



            // The field is copied into a local and checked once, so a concurrent
            // setViewWrapper(null) cannot cause a null call between the check and the use.
            VieweWrapperJavaLangObjectNull = (viewWrapper) != (null);
            if (VieweWrapperJavaLangObjectNull) {




                viewWrapper.setSelectedReason(((java.lang.String) (viewWrapperSetSelectedReasonCallbackArg0)));
            }
        }
    };
    // OnClick callbacks
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Source ids per callback, as set in the constructor: 7 is 1 (reset dates), 8 is 2 (select
     * dates), 9 is 3 (dates label), 10 is 4 (edit icon), 11 is 5 (choose files), 12 is 6 (submit).
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag: 0x4L viewWrapper, 0x8L everything
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills the 21-slot array, using sIncludes for nested
     * layouts and sViewsWithIds for views that have ids only.
     */
    public ActivityOffdayRequestFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityOffdayRequestFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base class constructor exactly, because each slot
        // index is cast to the type the base expects. For example, slot 6 is the reasons Spinner
        // and slot 0 is the root CoordinatorLayout.
        super(bindingComponent, root, 2
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (com.ixvilix.crewmobile.simplecacalendar.OffDayRequestCrewAccessCalendar) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (android.view.View) bindings[15]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[11]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.Spinner) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            );
        // Clears the lookup tags that mapBindings used to find these views, so the tags no longer
        // hold binding markers.
        this.chooseFilesBtn.setTag(null);
        this.datesLabel.setTag(null);
        this.editIcon.setTag(null);
        // Registers the two included layouts as child bindings of this one; invalidateAll and
        // executeBindings also forward to them explicitly.
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerOffDayRequestForm);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 9 can be empty, and in that case no chat popup binding is created and mboundView11
        // stays null.
        this.mboundView11 = (bindings[9] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[9]) : null;
        this.reasonsSpinner.setTag(null);
        this.resetDatesBtn.setTag(null);
        this.root.setTag(null);
        this.selectDatesBtn.setTag(null);
        this.submitBtn.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback11 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 5);
        mCallback8 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 6);
        mCallback10 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Called last, after every callback exists, so the first full binding pass can attach
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough. executeBindings tests 0xc for the spinner and 0x8
                // for the listeners, so a value of 0x8 runs both branches.
                mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated too, so their views refresh in the same pass.
        headerOffDayRequestForm.invalidateAll();
        errLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit set, or if either included
        // binding still has pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerOffDayRequestForm.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 8 is accepted, and it is routed to setViewWrapper. For any other id it returns false
     * so the caller knows the variable was not set. A value of the wrong type fails the cast with
     * a ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 8 is the viewWrapper variable id
            if (8 == variableId) {
                setViewWrapper((com.ixvilix.crewmobile.OffDayRequestFormActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.OffDayRequestFormActivity ViewWrapper) {
        // The field is stored before the dirty bit is raised, so the pass triggered below reads
        // the new activity.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged(8) tells observers of this binding that viewWrapper changed; the
        // rebind request then schedules executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so field changes never mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means any bit raised while binding runs
            // stays set and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String[] viewWrapperGetReasons = null;
        java.lang.String viewWrapperGetSelectedReason = null;
        com.ixvilix.crewmobile.OffDayRequestFormActivity viewWrapper = mViewWrapper;

        // 0xc is 0x4 | 0x8, so the reasons are reloaded when viewWrapper changes or on a full
        // invalidate. With no activity bound, both values stay null and are passed to the spinner
        // as null.
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.reasons
                    viewWrapperGetReasons = viewWrapper.getReasons();
                    // read viewWrapper.selectedReason
                    viewWrapperGetSelectedReason = viewWrapper.getSelectedReason();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are handed over only on a full pass, because they do not depend on
            // viewWrapper's values. Each callback reads mViewWrapper at the moment of the click.
            InstrumentationCallbacks.setOnClickListenerCalled(this.chooseFilesBtn, this.mCallback11);
            InstrumentationCallbacks.setOnClickListenerCalled(this.datesLabel, this.mCallback9);
            InstrumentationCallbacks.setOnClickListenerCalled(this.editIcon, this.mCallback10);
            InstrumentationCallbacks.setOnClickListenerCalled(this.resetDatesBtn, this.mCallback7);
            InstrumentationCallbacks.setOnClickListenerCalled(this.selectDatesBtn, this.mCallback8);
            InstrumentationCallbacks.setOnClickListenerCalled(this.submitBtn, this.mCallback12);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The inverse listener is passed along with the values so that a selection made in the
            // spinner flows back into the activity.
            com.ixvilix.crewmobile.mvvm.bindings.RequestOffDaySpinnerBindingsKt.setReasons(this.reasonsSpinner, viewWrapperGetReasons, viewWrapperGetSelectedReason, reasonsSpinnerselectedReasonAttrChanged);
        }
        // Included bindings run after this binding's own updates, within the same pass.
        executeBindingsOn(headerOffDayRequestForm);
        executeBindingsOn(errLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.OffDayRequestFormActivity viewWrapper = mViewWrapper;
        // Each case uses the local snapshot of mViewWrapper taken above, and skips the call when
        // no activity is bound.
        boolean viewWrapperJavaLangObjectNull = false;
        boolean viewWrapperJavaLangObjectNull1 = false;
        boolean viewWrapperJavaLangObjectNull3 = false;
        boolean viewWrapperJavaLangObjectNull4 = false;
        boolean viewWrapperJavaLangObjectNull5 = false;
        boolean viewWrapperJavaLangObjectNull6 = false;

        // sourceId is the id given to each callback in the constructor. For example, a tap on
        // resetDatesBtn arrives as 1 and calls resetDatesClicked.
        switch(sourceId) {
            case 1: {
                // viewWrapper.resetDatesClicked()

                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {




                    viewWrapper.resetDatesClicked();
                }
                break;
            }
            case 2: {
                // viewWrapper.selectDatesClicked()

                viewWrapperJavaLangObjectNull1 = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull1) {




                    viewWrapper.selectDatesClicked();
                }
                break;
            }
            // Ids 3 (dates label) and 4 (edit icon) both lead to editDatesClicked.
            case 3: {
                // viewWrapper.editDatesClicked()

                viewWrapperJavaLangObjectNull4 = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull4) {




                    viewWrapper.editDatesClicked();
                }
                break;
            }
            case 4: {
                // viewWrapper.editDatesClicked()

                viewWrapperJavaLangObjectNull5 = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull5) {




                    viewWrapper.editDatesClicked();
                }
                break;
            }
            case 5: {
                // viewWrapper.selectFileClicked()

                viewWrapperJavaLangObjectNull6 = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull6) {




                    viewWrapper.selectFileClicked();
                }
                break;
            }
            // Id 6 comes from submitBtn and calls searchBtnClicked on the activity.
            case 6: {
                // viewWrapper.searchBtnClicked()

                viewWrapperJavaLangObjectNull3 = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull3) {




                    viewWrapper.searchBtnClicked();
                }
                break;
            }
        }
    }
}
