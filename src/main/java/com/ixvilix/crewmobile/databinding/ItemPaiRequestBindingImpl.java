/*
 * Binds one list row's views to a PAIRequestsListAdapter.ViewHolder, which is its only variable.
 * Each pass copies that holder's texts, visibilities and status icon color onto the row's text
 * views, and taps on three views are routed back to the holder. setViewWrapper and invalidateAll
 * set bits in mDirtyFlags and ask the base class for a rebind. executeBindings later takes and
 * clears those bits under the object's lock and writes only what they call for. Click listeners
 * are attached only on a full rebind and look up the current holder at tap time, so swapping the
 * holder never requires reattaching them.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Implements OnClickListener.Listener so the three listener objects built in the constructor can
 * hand each tap back to _internalCallbackOnClick, tagged with an id from 1 to 3.
 */
public class ItemPaiRequestBindingImpl extends ItemPaiRequestBinding implements OnClickListener.Listener {

    /**
     * This layout includes no other layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry an id but no bound expression to their slot in the bindings array.
     * These four take slots 11 to 14, after the tagged views in slots 0 to 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sDateLbl, 11);
        sViewsWithIds.put(R.id.eDateLbl, 12);
        sViewsWithIds.put(R.id.sbmtdOnLbl, 13);
        sViewsWithIds.put(R.id.chevron, 14);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each listener carries the id that _internalCallbackOnClick switches on: mCallback9 (id 1)
     * goes on cardRoot, mCallback10 (id 2) on statusIcon, and mCallback11 (id 3) on statusLabel.
     */
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    // 0x1L: viewWrapper changed, 0x2L: full rebind
    private long mDirtyFlags = -1L;

    public ItemPaiRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Allocates 15 slots, indexes 0 to 14, which covers the highest index used here, the
        // chevron's 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemPaiRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the view type the base constructor expects, in that constructor's
        // parameter order. If the layout puts a different view type in a slot, the cast fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            );
        // mapBindings finds these views through their layout tags, and clearing each tag
        // afterwards leaves the view's tag free for other use. Only the tagged views are cleared,
        // not the four found by id.
        this.cardRoot.setTag(null);
        this.eDate.setTag(null);
        this.fNumber.setTag(null);
        this.fnumberLbl.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sDate.setTag(null);
        this.sbmtdOnValue.setTag(null);
        this.stationLbl.setTag(null);
        this.stationValue.setTag(null);
        this.statusIcon.setTag(null);
        this.statusLabel.setTag(null);
        // Records this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback11 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // This is the last step of construction. It replaces the -1 initial flag value with the
        // full-rebind bit and schedules the first executeBindings, so the listeners are attached
        // on the first pass even if no holder is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning here, rather than OR-ing, drops a pending 0x1 bit. That does no harm
                // because 0x2 alone satisfies every 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; this layout has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the viewWrapper variable
        if (8 == variableId) {
            // Null passes this cast and clears the holder. A value of any other type, even under
            // id 8, throws ClassCastException.
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id, instead
            // of throwing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder ViewWrapper) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR keeps a pending full-rebind bit. For example, a holder set right after
            // construction raises the flags from 0x2 to 0x3, and one pass both attaches the
            // listeners and writes the holder's values.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding for variable id 8, the same id that
        // setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step. A holder set while this pass runs
            // sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperStatusIconText = null;
        com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        java.lang.String viewWrapperEndDateText = null;
        int viewWrapperStationVisibility = 0;
        java.lang.String viewWrapperSubmittedOnText = null;
        java.lang.String viewWrapperStationText = null;
        int viewWrapperFNumberVisibility = 0;
        java.lang.String viewWrapperStartDateText = null;
        java.lang.String viewWrapperStatusLabelText = null;
        int viewWrapperStatusIconColor = 0;
        java.lang.String viewWrapperFNumberText = null;

        // Either bit 0x1 or bit 0x2 triggers the read. With a null holder the defaults remain:
        // texts stay null, visibilities stay 0 (View.VISIBLE) and the icon color stays 0, which is
        // fully transparent. An empty row therefore shows all its labels, blank.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.statusIconText
                    viewWrapperStatusIconText = viewWrapper.getStatusIconText();
                    // read viewWrapper.endDateText
                    viewWrapperEndDateText = viewWrapper.getEndDateText();
                    // read viewWrapper.stationVisibility
                    viewWrapperStationVisibility = viewWrapper.getStationVisibility();
                    // read viewWrapper.submittedOnText
                    viewWrapperSubmittedOnText = viewWrapper.getSubmittedOnText();
                    // read viewWrapper.stationText
                    viewWrapperStationText = viewWrapper.getStationText();
                    // read viewWrapper.FNumberVisibility
                    viewWrapperFNumberVisibility = viewWrapper.getFNumberVisibility();
                    // read viewWrapper.startDateText
                    viewWrapperStartDateText = viewWrapper.getStartDateText();
                    // read viewWrapper.statusLabelText
                    viewWrapperStatusLabelText = viewWrapper.getStatusLabelText();
                    // read viewWrapper.statusIconColor
                    viewWrapperStatusIconColor = viewWrapper.getStatusIconColor();
                    // read viewWrapper.FNumberText
                    viewWrapperFNumberText = viewWrapper.getFNumberText();
                }
        }
        // Only a full rebind attaches listeners. A holder change alone sets 0x1 and skips this
        // block, which still works because the callbacks read mViewWrapper when tapped.
        if ((dirtyFlags & 0x2L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.cardRoot, mCallback9);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusIcon, mCallback10);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusLabel, mCallback11);
        }
        // Every view is written for either bit. fNumber and fnumberLbl share FNumberVisibility,
        // and stationLbl and stationValue share stationVisibility, so each label hides together
        // with its value. TextViewBindingAdapter.setText leaves a view untouched when the new text
        // equals what it already shows.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eDate, viewWrapperEndDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fNumber, viewWrapperFNumberText);
            this.fNumber.setVisibility(viewWrapperFNumberVisibility);
            this.fnumberLbl.setVisibility(viewWrapperFNumberVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sDate, viewWrapperStartDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sbmtdOnValue, viewWrapperSubmittedOnText);
            this.stationLbl.setVisibility(viewWrapperStationVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationValue, viewWrapperStationText);
            this.stationValue.setVisibility(viewWrapperStationVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusIcon, viewWrapperStatusIconText);
            // setTextColor takes a packed ARGB int, not a color resource id.
            this.statusIcon.setTextColor(viewWrapperStatusIconColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, viewWrapperStatusLabelText);
        }
    }
    // callback impls
    private void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
        // The holder is read at tap time, so a tap before any holder is set, or after it is set
        // back to null, does nothing.
        com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {



            // This handles a tap on statusIcon (id 2). A tap on statusLabel (id 3) leads to the
            // same statusClicked call, so the two views act as one target.
            viewWrapper.statusClicked();
        }
    }
    private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {



            // This handles a tap on cardRoot (id 1), the only path to itemClicked.
            viewWrapper.itemClicked();
        }
    }
    private void _internalCallbackOnClick3(int sourceId , android.view.View callbackArg_0) {
        com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {



            // This handles a tap on statusLabel (id 3).
            viewWrapper.statusClicked();
        }
    }
  @Override
  public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg) {
    // Dispatches by the id each listener was built with; any id outside 1 to 3 falls through and
    // is ignored.
    switch (callbackId) {
      case 1: {
        _internalCallbackOnClick1(callbackId, callbackArg);
        break;
      }
      case 2: {
        _internalCallbackOnClick2(callbackId, callbackArg);
        break;
      }
      case 3: {
        _internalCallbackOnClick3(callbackId, callbackArg);
        break;
      }
    }
  }
}
