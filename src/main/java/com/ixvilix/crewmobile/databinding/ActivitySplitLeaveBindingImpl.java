/*
 * Binds the split-leave screen's layout. The static tables tell mapBindings which of 23 array
 * slots each view lands in. The constructor passes those slots to the superclass and registers the
 * header and network-error layouts as children. invalidateAll, hasPendingBindings and
 * executeBindings share the mDirtyFlags pending-work flag and touch it only under this object's
 * lock. A rebind sets no property on this screen's own views: it clears the flag and runs the
 * pending bindings of the two included layouts.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivitySplitLeaveBindingImpl extends ActivitySplitLeaveBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the view kept as splitLeaveLayout, includes two layouts. setIncludes puts the
        // header_layout binding in slot 2 and the network_error_layout binding in slot 3, which is
        // why the constructor casts bindings[2] to HeaderLayoutBinding and bindings[3] to
        // NetworkErrorLayoutBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "network_error_layout"},
            new int[] {2, 3},
            new int[] {R.layout.header_layout,
                R.layout.network_error_layout});
        // Maps each view id to a slot from 4 to 22, after the root, the include container and the
        // two includes. For example R.id.calendar goes to slot 6, which the constructor casts to
        // LeaveSplitCrewAccessCalendar. A new entry needs the 23 raised in both places and its
        // slot passed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subHeader, 4);
        sViewsWithIds.put(R.id.scheduleContent, 5);
        sViewsWithIds.put(R.id.calendar, 6);
        sViewsWithIds.put(R.id.splitBottomLayout, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.splitDetailsSection, 9);
        sViewsWithIds.put(R.id.exchangeAfterSplitLabel, 10);
        sViewsWithIds.put(R.id.separator, 11);
        sViewsWithIds.put(R.id.startDate, 12);
        sViewsWithIds.put(R.id.endDate, 13);
        sViewsWithIds.put(R.id.changeStartDateLabel, 14);
        sViewsWithIds.put(R.id.splitAdditionalInfo, 15);
        sViewsWithIds.put(R.id.daysUsedLabel, 16);
        sViewsWithIds.put(R.id.daysUsed, 17);
        sViewsWithIds.put(R.id.daysTotal, 18);
        sViewsWithIds.put(R.id.pointsUsedLabel, 19);
        sViewsWithIds.put(R.id.pointsUsed, 20);
        sViewsWithIds.put(R.id.pointsTotal, 21);
        sViewsWithIds.put(R.id.splitButton, 22);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout splitLeaveLayout;

    public ActivitySplitLeaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 23-entry array, using sIncludes and
        // sViewsWithIds to choose the slot for each view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivitySplitLeaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and many share the SparkFontTextView type, so a slot passed in
        // the wrong place still compiles but binds the wrong view. The order has to follow the
        // superclass constructor's parameter list.
        super(bindingComponent, root, 2
            , (com.ixvilix.crewmobile.simplecacalendar.LeaveSplitCrewAccessCalendar) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[17]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[16]
            , (android.view.View) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[21]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            );
        // Registers both included bindings as children of this one. invalidateAll,
        // hasPendingBindings and executeBindings below also forward to errLayout and
        // headerSplitLeave.
        setContainedBinding(this.errLayout);
        setContainedBinding(this.headerSplitLeave);
        // Clears the tags left on the root and on slot 1 after mapping; setRootTag then tags the
        // root with this binding.
        this.leaveCreateRoot.setTag(null);
        this.splitLeaveLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.splitLeaveLayout.setTag(null);
        setRootTag(root);
        // Leaves a full rebind pending, so the first pass also reaches the included layouts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones starting value becomes the single 0x4
                // bit. The children are invalidated after the lock is released, and requestRebind
                // then schedules the pass.
                mDirtyFlags = 0x4L;
        }
        headerSplitLeave.invalidateAll();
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
        // The screen counts as pending if its own flag or either included layout still has work,
        // checked in that order.
        if (headerSplitLeave.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag before running the child bindings, so a flag set during the pass
            // stays non-zero for the next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerSplitLeave);
        executeBindingsOn(errLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
