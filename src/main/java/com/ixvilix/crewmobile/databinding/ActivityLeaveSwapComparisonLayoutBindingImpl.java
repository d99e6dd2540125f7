/*
 * Binds the leave-swap comparison layout to a LeaveSwapComparisonActivity. It locates the layout's
 * views into a 31-slot array, copies the activity's texts and visibilities onto them, and routes
 * two button clicks back to the activity. Its only shared state is a dirty-bit word guarded by the
 * instance lock. setViewWrapper and invalidateAll set bits and request a rebind; executeBindings
 * takes and clears the bits and writes only the parts they cover. The included header is a child
 * binding that is invalidated, checked and executed alongside this one.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.LeaveSwapComparisonActivity;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Implements the listener interface so the two OnClickListener instances can call back into
 * _internalCallbackOnClick with their source number.
 */
public class ActivityLeaveSwapComparisonLayoutBindingImpl extends ActivityLeaveSwapComparisonLayoutBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final ChatPopupLayoutBinding mboundView01;
    @NonNull
    private final ConstraintLayout mboundView12;
    /**
     * Click callback with source number 1, attached to otherSplitBtn. It is created once in the
     * constructor and reused for every later attach.
     */
    @Nullable
    private final View.OnClickListener mCallback17;
    /**
     * Click callback with source number 2, attached to searchBtn.
     */
    @Nullable
    private final View.OnClickListener mCallback18;
    /**
     * Bit 2 marks a new viewWrapper and bit 4 marks a full invalidation. executeBindings tests
     * mask 6 for the activity-driven views and bit 4 alone for the click listeners.
     */
    private long mDirtyFlags;

    public ActivityLeaveSwapComparisonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 31-entry array. Slot 0 is the root and slots 1 to 14 are the views
        // the bindings write to. Slot 15 is the chat popup include, slot 16 the header include,
        // and slots 17 to 30 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private ActivityLeaveSwapComparisonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unpacks the array into the base-class fields by slot number; the cast order must match
        // the base constructor's parameter list. The 1 passed on is the count of observed local
        // fields.
        super(bindingComponent, root, 1, (Barrier)bindings[28], (SparkFontTextView)bindings[19], (SparkFontTextView)bindings[18], (RelativeLayout)bindings[17], (HeaderLayoutBinding)bindings[16], (View)bindings[21], (SparkFontTextView)bindings[2], (SparkFontTextView)bindings[3], (View)bindings[25], (SparkFontTextView)bindings[24], (ConstraintLayout)bindings[23], (SparkFontTextView)bindings[4], (SparkFontTextView)bindings[5], (SparkFontTextView)bindings[7], (SparkFontTextView)bindings[8], (View)bindings[27], (SparkFontTextView)bindings[6], (ConstraintLayout)bindings[26], (SparkFontTextView)bindings[11], (SparkFontTextView)bindings[9], (SparkFontTextView)bindings[10], (ConstraintLayout)bindings[20], (SparkFontTextView)bindings[13], (SparkFontTextView)bindings[14], (SparkFontTextView)bindings[1], (SparkFontTextView)bindings[30], (SparkFontTextView)bindings[29], (View)bindings[22]);
        // All bits are set for the moment; invalidateAll below replaces this with 4.
        this.mDirtyFlags = -1L;
        // Registers the header include as a child so that its binding lifecycle follows this one.
        this.setContainedBinding(this.headerLeaveSwapSearch);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        // Clears the tag of each located view that the bindings write to, starting with the root.
        this.mboundView0.setTag((Object)null);
        // The chat popup include is optional: it is bound only when slot 15 holds a view,
        // otherwise the field stays null.
        this.mboundView01 = bindings[15] != null ? ChatPopupLayoutBinding.bind((View)bindings[15]) : null;
        this.mboundView12 = (ConstraintLayout)bindings[12];
        this.mboundView12.setTag((Object)null);
        this.myDatesRange.setTag((Object)null);
        this.myDaysPoints.setTag((Object)null);
        this.mySplittedFromLabel.setTag((Object)null);
        this.mySplittedFromValue.setTag((Object)null);
        this.otherDatesRange.setTag((Object)null);
        this.otherDaysPoints.setTag((Object)null);
        this.otherLabel.setTag((Object)null);
        this.otherSplitBtn.setTag((Object)null);
        this.otherSplittedFromLabel.setTag((Object)null);
        this.otherSplittedFromValue.setTag((Object)null);
        this.pointsValue.setTag((Object)null);
        this.searchBtn.setTag((Object)null);
        this.subHeader.setTag((Object)null);
        // Stores this binding on the root view.
        this.setRootTag(root);
        // The numbers 1 and 2 come back as sourceId in _internalCallbackOnClick and decide which
        // activity method runs.
        this.mCallback17 = new OnClickListener(this, 1);
        this.mCallback18 = new OnClickListener(this, 2);
        // Makes the first pass write every view and attach both click listeners.
        this.invalidateAll();
    }

    /**
     * Assigns 4 instead of OR-ing it in. This is enough because bit 4 alone passes both the mask-6
     * test and the listener test in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        // The header child is invalidated as well, so it rebinds fully in the same pass.
        this.headerLeaveSwapSearch.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports true while this binding has dirty bits or the header child has its own pending work.
     * The lock is released before the child is asked.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.headerLeaveSwapSearch.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only variable id 8, the viewWrapper; any other id returns false so the caller can
     * tell the layout does not use it. A value of the wrong type for id 8 fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            this.setViewWrapper((LeaveSwapComparisonActivity)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the value first, then sets bit 2 under the lock, so the next binding pass reads the
     * new activity. notifyPropertyChanged(8) reports the property change before the rebind is
     * requested.
     */
    public void setViewWrapper(@Nullable LeaveSwapComparisonActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Example: after construction and a setViewWrapper call the flags are 4|2 = 6, so both the
     * activity section and the listener section run. A later setViewWrapper alone leaves only 2.
     * Then 2&6 is nonzero and texts and visibilities refresh, while 2&4 is zero and the listeners
     * are not touched.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshots and clears the flags in one locked step. A change made while views are
            // being written then sets a bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LeaveSwapComparisonActivity viewWrapper = this.mViewWrapper;
        // These defaults are written when a bit is set but no activity is stored: visibility 0,
        // which is View.VISIBLE, and null for every text.
        int viewWrapperOtherSplittedFromVisibility = 0;
        int viewWrapperMySplittedFromVisibility = 0;
        String viewWrapperOtherSplittedFromValueText = null;
        String viewWrapperOtherDaysPointsText = null;
        String viewWrapperMySplittedFromValueText = null;
        String viewWrapperOtherPersonName = null;
        int viewWrapperBalanceSwapVisibility = 0;
        String viewWrapperOtherLeaveDaysText = null;
        int viewWrapperOtherSplitBtnVisibility = 0;
        String viewWrapperMyDaysPointsText = null;
        String viewWrapperSwapBalanceText = null;
        String viewWrapperOtherSplitBtnText = null;
        String viewWrapperLeaveDaysText = null;
        // Each getter is called at most once per pass, and only when a covered bit is set and an
        // activity is present.
        if ((dirtyFlags & 6L) != 0L && viewWrapper != null) {
            viewWrapperOtherSplittedFromValueText = viewWrapper.getOtherSplittedFromValueText();
            viewWrapperOtherDaysPointsText = viewWrapper.getOtherDaysPointsText();
            viewWrapperMySplittedFromValueText = viewWrapper.getMySplittedFromValueText();
            viewWrapperOtherPersonName = viewWrapper.getOtherPersonName();
            viewWrapperBalanceSwapVisibility = viewWrapper.getBalanceSwapVisibility();
            viewWrapperMyDaysPointsText = viewWrapper.getMyDaysPointsText();
            viewWrapperOtherSplitBtnText = viewWrapper.getOtherSplitBtnText();
            viewWrapperLeaveDaysText = viewWrapper.getLeaveDaysText();
            viewWrapperOtherLeaveDaysText = viewWrapper.getOtherLeaveDaysText();
            viewWrapperOtherSplitBtnVisibility = viewWrapper.getOtherSplitBtnVisibility();
            viewWrapperMySplittedFromVisibility = viewWrapper.getMySplittedFromVisibility();
            viewWrapperOtherSplittedFromVisibility = viewWrapper.getOtherSplittedFromVisibility();
            viewWrapperSwapBalanceText = viewWrapper.getSwapBalanceText();
        }

        if ((dirtyFlags & 6L) != 0L) {
            // The container in slot 12 has no public field, so its visibility is set through the
            // private handle.
            this.mboundView12.setVisibility(viewWrapperBalanceSwapVisibility);
            // The same leave-days text feeds both myDatesRange and subHeader below.
            TextViewBindingAdapter.setText(this.myDatesRange, viewWrapperLeaveDaysText);
            TextViewBindingAdapter.setText(this.myDaysPoints, viewWrapperMyDaysPointsText);
            // Label and value share one visibility, so they show and hide together; the other
            // side's pair follows the same rule.
            this.mySplittedFromLabel.setVisibility(viewWrapperMySplittedFromVisibility);
            this.mySplittedFromValue.setVisibility(viewWrapperMySplittedFromVisibility);
            TextViewBindingAdapter.setText(this.mySplittedFromValue, viewWrapperMySplittedFromValueText);
            TextViewBindingAdapter.setText(this.otherDatesRange, viewWrapperOtherLeaveDaysText);
            TextViewBindingAdapter.setText(this.otherDaysPoints, viewWrapperOtherDaysPointsText);
            TextViewBindingAdapter.setText(this.otherLabel, viewWrapperOtherPersonName);
            this.otherSplitBtn.setVisibility(viewWrapperOtherSplitBtnVisibility);
            TextViewBindingAdapter.setText(this.otherSplitBtn, viewWrapperOtherSplitBtnText);
            this.otherSplittedFromLabel.setVisibility(viewWrapperOtherSplittedFromVisibility);
            this.otherSplittedFromValue.setVisibility(viewWrapperOtherSplittedFromVisibility);
            TextViewBindingAdapter.setText(this.otherSplittedFromValue, viewWrapperOtherSplittedFromValueText);
            TextViewBindingAdapter.setText(this.pointsValue, viewWrapperSwapBalanceText);
            TextViewBindingAdapter.setText(this.subHeader, viewWrapperLeaveDaysText);
        }

        // Listeners are attached only on a full invalidation. The callbacks read the activity at
        // click time, so they need no replacing when it changes.
        if ((dirtyFlags & 4L) != 0L) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.otherSplitBtn, this.mCallback17);
            InstrumentationCallbacks.setOnClickListenerCalled(this.searchBtn, this.mCallback18);
        }

        // Runs the header child's pending bindings last, so the include updates in the same pass.
        ViewDataBinding.executeBindingsOn(this.headerLeaveSwapSearch);
    }

    /**
     * Dispatches by sourceId: 1 calls modifyOtherSplit and 2 calls requestSwap. With no activity
     * stored the click does nothing, and any other id matches no case.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        LeaveSwapComparisonActivity viewWrapper;
        boolean viewWrapperJavaLangObjectNull;
        switch(sourceId) {
            case 1:
                viewWrapper = this.mViewWrapper;
                viewWrapperJavaLangObjectNull = false;
                if (viewWrapper != null) {
                    viewWrapperJavaLangObjectNull = true;
                }

                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.modifyOtherSplit();
                }
                break;
            case 2:
                viewWrapper = this.mViewWrapper;
                viewWrapperJavaLangObjectNull = false;
                if (viewWrapper != null) {
                    viewWrapperJavaLangObjectNull = true;
                }

                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.requestSwap();
                }
        }

    }

    static {
        // 31 slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // The root in slot 0 includes header_layout, which is bound into slot 16.
        sIncludes.setIncludes(0, new String[]{"header_layout"}, new int[]{16}, new int[]{R.layout.header_layout});
        // Maps views that have ids but no binding expressions to their array slots. A new view of
        // this kind needs both an entry here and a matching read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_message_layout, 17);
        sViewsWithIds.put(R.id.error, 18);
        sViewsWithIds.put(R.id.cancel, 19);
        sViewsWithIds.put(R.id.peopleSwapSection, 20);
        sViewsWithIds.put(R.id.horizontalSplitterBottom, 21);
        sViewsWithIds.put(R.id.verticalSeparator, 22);
        sViewsWithIds.put(R.id.myLabelSection, 23);
        sViewsWithIds.put(R.id.myLabel, 24);
        sViewsWithIds.put(R.id.myDivider, 25);
        sViewsWithIds.put(R.id.otherLabelSection, 26);
        sViewsWithIds.put(R.id.otherDivider, 27);
        sViewsWithIds.put(R.id.barrier, 28);
        sViewsWithIds.put(R.id.swapBalanceLabel, 29);
        sViewsWithIds.put(R.id.swapBalanceDescription, 30);
    }
}
