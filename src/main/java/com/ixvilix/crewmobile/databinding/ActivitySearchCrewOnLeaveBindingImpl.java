/*
 * Binds the crew-on-leave search screen's layout to a LeaveSearchCrewOnLeaveActivity set as its
 * viewWrapper variable. The constructor maps the inflated views into an 18-slot array and hands
 * most slots to the superclass fields. It keeps the root, the nested bottom-sheet and header
 * bindings and an optional chat popup itself. setViewWrapper or invalidateAll mark bits in
 * mDirtyFlags and request a rebind, then executeBindings copies the wrapper's button-enabled and
 * loading-visibility values onto the views. Clicks flow back the other way: three listeners with
 * source ids 1 to 3 route through _internalCallbackOnClick to the wrapper's minus, plus and search
 * handlers.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivitySearchCrewOnLeaveBindingImpl extends ActivitySearchCrewOnLeaveBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the CoordinatorLayout root) includes the bottom-sheet layout into slot 10, and
        // slot 1 (the ConstraintLayout) includes the header layout into slot 9, so mapBindings
        // fills those two slots with nested bindings instead of plain views.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {10},
            new int[] {R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {9},
            new int[] {R.layout.header_layout});
        // Maps view ids to array slots; mapBindings puts each view it finds at its slot, so these
        // numbers must match the indexes cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.datePickersLayout, 6);
        sViewsWithIds.put(R.id.emptyLayout, 7);
        sViewsWithIds.put(R.id.error_message_layout, 11);
        sViewsWithIds.put(R.id.error, 12);
        sViewsWithIds.put(R.id.cancel, 13);
        sViewsWithIds.put(R.id.flexDays, 14);
        sViewsWithIds.put(R.id.flexDaysLabel, 15);
        sViewsWithIds.put(R.id.searchProgressBar, 16);
        sViewsWithIds.put(R.id.resultsRecyclerView, 17);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final FeatureBarBottomSheetBinding mboundView01;
    @NonNull
    private final ConstraintLayout mboundView1;
    @Nullable
    private final ChatPopupLayoutBinding mboundView2;
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback18;
    @Nullable
    private final View.OnClickListener mCallback19;
    /**
     * Bit 0x2 marks a new viewWrapper and bit 0x4 a full invalidation; the all-bits start value is
     * replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchCrewOnLeaveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySearchCrewOnLeaveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 7 may be absent from the inflated layout, so they are wrapped with bind()
        // only when present and otherwise stay null.
        super(bindingComponent, root, 1
            , (SparkFontTextView) bindings[13]
            , bindings[6] != null ? FromToDatepickersLayoutBinding.bind((View) bindings[6]) : null
            , bindings[7] != null ? NotificationsEmptyBoxBinding.bind((View) bindings[7]) : null
            , (SparkFontTextView) bindings[12]
            , (RelativeLayout) bindings[11]
            , (SparkFontTextView) bindings[14]
            , (SparkFontTextView) bindings[15]
            , (HeaderLayoutBinding) bindings[9]
            , (SparkFontTextView) bindings[3]
            , (SparkFontTextView) bindings[4]
            , (RecyclerView) bindings[17]
            , (SparkFontTextView) bindings[5]
            , (SparkFontTextView) bindings[2]
            , (ProgressBar) bindings[16]
            );
        setContainedBinding(this.headerLeaveSearchCrewOnLeave);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (FeatureBarBottomSheetBinding) bindings[10];
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = bindings[8] != null ? ChatPopupLayoutBinding.bind((View) bindings[8]) : null;
        this.minusButton.setTag(null);
        this.plusButton.setTag(null);
        this.searchBtn.setTag(null);
        this.searchDetailsLoadingLabel.setTag(null);
        setRootTag(root);
        // Source ids 1, 2 and 3 select the minus, plus and search branches in
        // _internalCallbackOnClick, which is not the order of the field names.
        mCallback20 = new OnClickListener(this, 3);
        mCallback18 = new OnClickListener(this, 1);
        mCallback19 = new OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x4, so the next pass applies both the wrapper values and the
     * click listeners; both nested bindings are invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        headerLeaveSearchCrewOnLeave.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLeaveSearchCrewOnLeave.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 8 and returns false for any other id, telling the caller that the
     * variable doesn't belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the binding id of the viewWrapper variable
        if (8 == variableId) {
            setViewWrapper((LeaveSearchCrewOnLeaveActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The wrapper is stored before bit 0x2 is set, so the next executeBindings reads the new
     * value. A null wrapper is allowed: it disables both buttons and leaves the loading label
     * visible, because the defaults are false and 0, which is View.VISIBLE.
     */
    @Override
    public void setViewWrapper(@Nullable LeaveSearchCrewOnLeaveActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, so a change that arrives during the pass
     * schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewWrapperSearchDetailsLoadingVisibility = 0;
        boolean viewWrapperMinusButtonEnabled = false;
        LeaveSearchCrewOnLeaveActivity viewWrapper = mViewWrapper;
        boolean viewWrapperPlusButtonEnabled = false;

        // Mask 0x6 covers both a new wrapper and a full invalidation. Example: after construction
        // plus setViewWrapper the flags are 0x6, so the values and the listeners are both applied.
        // A later setViewWrapper alone gives 0x2, which reapplies the three values but leaves the
        // listeners as they are.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.minusButtonEnabled
                    viewWrapperMinusButtonEnabled = viewWrapper.getMinusButtonEnabled();
                    // read viewWrapper.searchDetailsLoadingVisibility
                    viewWrapperSearchDetailsLoadingVisibility = viewWrapper.getSearchDetailsLoadingVisibility();
                    // read viewWrapper.plusButtonEnabled
                    viewWrapperPlusButtonEnabled = viewWrapper.getPlusButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.minusButton.setEnabled(viewWrapperMinusButtonEnabled);
            this.plusButton.setEnabled(viewWrapperPlusButtonEnabled);
            this.searchDetailsLoadingLabel.setVisibility(viewWrapperSearchDetailsLoadingVisibility);
        }
        // Listeners are attached only on a full invalidation, normally once after construction,
        // through an instrumentation helper that sets the click listener.
        if ((dirtyFlags & 0x4L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.minusButton, mCallback18);
            InstrumentationCallbacks.setOnClickListenerCalled(this.plusButton, mCallback19);
            InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, mCallback20);
        }
        // Nested bindings run after this binding's own views, so their pending changes are flushed
        // in the same pass.
        executeBindingsOn(headerLeaveSearchCrewOnLeave);
        executeBindingsOn(mboundView01);
    }

    /**
     * Reads mViewWrapper at click time, so a wrapper set or cleared after the listeners were
     * attached takes effect. When it is null the click is ignored, and an unknown source id does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        LeaveSearchCrewOnLeaveActivity viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {




                    viewWrapper.minusOnClick();
                }
                break;
            }
            case 2: {
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {




                    viewWrapper.plusOnClick();
                }
                break;
            }
            case 3: {
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {




                    viewWrapper.searchOnClick();
                }
                break;
            }
        }
    }
}
