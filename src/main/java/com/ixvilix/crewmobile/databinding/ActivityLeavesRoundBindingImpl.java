/*
 * Binds the leaves-round screen: the mapped view tree is split into typed fields, five included
 * layout bindings are attached as children, and the round number text is written to its text view.
 * Changes are kept as bits in mDirtyFlags under the object lock. A setter sets a bit and requests
 * a rebind; executeBindings later takes and clears the bits, writes the text only when a matching
 * bit is set, and then runs each child binding. The constructor calls invalidateAll before any
 * pass, so the first pass always writes the text.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvilix.crewmobile.BR;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

@SuppressWarnings("unchecked")
public class ActivityLeavesRoundBindingImpl extends ActivityLeavesRoundBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the size of the slot array. setIncludes records that the view in slot 0 holds the
        // feature bar and event option layouts in slots 6 and 7, and the view in slot 1 holds the
        // header, balance and network error layouts in slots 3, 4 and 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet", "event_options_layout"},
            new int[] {6, 7},
            new int[] {R.layout.feature_bar_bottom_sheet,
                R.layout.event_options_layout});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout", "balance_info_for_round", "network_error_layout"},
            new int[] {3, 4, 5},
            new int[] {R.layout.header_layout,
                R.layout.balance_info_for_round,
                R.layout.network_error_layout});
        // Views found only by id get fixed slots 8 to 12, so the private constructor can read them
        // back by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eventOptionsDots, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.topGradient, 10);
        sViewsWithIds.put(R.id.layoutDots, 11);
        sViewsWithIds.put(R.id.rounds_viewpager, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityLeavesRoundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns a 13-entry array indexed by the slot numbers
        // fixed in the static block; the private constructor then casts each entry to its type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLeavesRoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes must follow the parent constructor's parameter order; a wrong index either
        // fails the cast or binds the wrong view.
        super(bindingComponent, root, 5
            , (com.ixvilix.crewmobile.databinding.BalanceInfoForRoundBinding) bindings[4]
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[5]
            , (com.ixvilix.crewmobile.databinding.EventOptionsLayoutBinding) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[6]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , (android.view.View) bindings[10]
            );
        // Each included binding is registered as contained in this one; the passes below also call
        // these same five bindings directly.
        this.setContainedBinding(this.balanceInfo);
        this.setContainedBinding(this.errLayout);
        this.setContainedBinding(this.eventOptions);
        this.setContainedBinding(this.featureBar);
        this.setContainedBinding(this.headerAnnualRound);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Tags on the bound views are cleared, and setRootTag links the root view back to this
        // binding.
        this.mboundView1.setTag(null);
        this.roundActivityRoot.setTag(null);
        this.roundNumber.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with exactly 0x200, so the first executeBindings pass
        // sets the round number text even if no setter was called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the invalidate-all bit; it overwrites any pending bits, which is enough
                // because executeBindings treats 0x200 as covering the text as well.
                mDirtyFlags = 0x200L;
        }
        headerAnnualRound.invalidateAll();
        balanceInfo.invalidateAll();
        errLayout.invalidateAll();
        featureBar.invalidateAll();
        eventOptions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked first, then each included binding in turn, returning at the first
        // one with work pending.
        if (headerAnnualRound.hasPendingBindings()) {
            return true;
        }
        if (balanceInfo.hasPendingBindings()) {
            return true;
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        if (eventOptions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR variable id; an id this layout does not declare returns false and
        // the value is ignored.
        if (BR.emptyViewVisibility == variableId) {
            setEmptyViewVisibility((java.lang.Integer) variable);
        }
        else if (BR.roundNumberText == variableId) {
            setRoundNumberText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmptyViewVisibility(@Nullable java.lang.Integer EmptyViewVisibility) {
        this.mEmptyViewVisibility = EmptyViewVisibility;
    }
    public void setRoundNumberText(@Nullable java.lang.String RoundNumberText) {
        this.mRoundNumberText = RoundNumberText;
        synchronized(this) {
            // 0x100 marks the round number text as changed; the OR keeps an invalidate-all bit
            // that is already pending.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step means a setter that runs during this
        // pass sets a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String roundNumberText = mRoundNumberText;
        // 0x300 is the text bit 0x100 plus the invalidate-all bit 0x200. Example: after only
        // setRoundNumberText the bits are 0x100, and 0x100 & 0x300 is 0x100, so the text is
        // written; with bits 0 the view keeps its old text.
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roundNumber, roundNumberText);
        }
        // Child bindings run after this layout's own view, each applying its own pending changes.
        executeBindingsOn(headerAnnualRound);
        executeBindingsOn(balanceInfo);
        executeBindingsOn(errLayout);
        executeBindingsOn(featureBar);
        executeBindingsOn(eventOptions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
