/*
 * Binds one open-time search result card to its holder and forwards user gestures back to it.
 * Setting the holder raises dirty bit 0x1 and requests a rebind. executeBindings then snapshots
 * the flags, reads fourteen values from the holder once and applies them as texts and
 * visibilities. Listeners are installed only when bit 0x2 is set, which invalidateAll does from
 * the constructor, so they are attached on the first pass and kept afterwards. The click and
 * long-click entry points take a source id and re-read mViewWrapper at event time, so they act on
 * whichever holder is bound then.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemOpenTimeSearchResultBindingImpl extends ItemOpenTimeSearchResultBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener, com.ixvilix.crewmobile.generated.callback.OnLongClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 17 to 27 are views found by id: containers, the divider, the bid-position pair, the
   * layovers icon and the violations views, none of which get values here; slots 0 to 16 cover the
   * root and the views the bindings touch.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardLayout, 17);
    sViewsWithIds.put(R.id.topLayout, 18);
    sViewsWithIds.put(R.id.secondLayout, 19);
    sViewsWithIds.put(R.id.dividerLine, 20);
    sViewsWithIds.put(R.id.middleLayout, 21);
    sViewsWithIds.put(R.id.bidPosLabel, 22);
    sViewsWithIds.put(R.id.bidPosValue, 23);
    sViewsWithIds.put(R.id.layoversIcon, 24);
    sViewsWithIds.put(R.id.blockCreditLayout, 25);
    sViewsWithIds.put(R.id.violationsLayout, 26);
    sViewsWithIds.put(R.id.violationsIcon, 27);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Check-box click listener, built with source id 3.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback52;
  /**
   * Card click listener, built with source id 1.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback50;
  /**
   * Card long-click listener, built with source id 2.
   */
  @Nullable
  private final android.view.View.OnLongClickListener mCallback51;

  public ItemOpenTimeSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 28 slots, one for each index 0 to 27 used in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  private ItemOpenTimeSearchResultBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index must match that view's slot: arrivalLabel is slot 8 and checkBox slot 16,
    // while id-mapped views such as bidPosLabel come from slot 22 and up.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (com.google.android.material.checkbox.MaterialCheckBox) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[20]
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (androidx.cardview.widget.CardView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[27]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
        );
    // Only views taken from slots 0 to 16 have their tags cleared; the id-mapped ones are left
    // alone.
    this.arrivalLabel.setTag(null);
    this.arrivalValue.setTag(null);
    this.blockLabel.setTag(null);
    this.blockValue.setTag(null);
    this.bottomLayout.setTag(null);
    this.checkBox.setTag(null);
    this.creditLabel.setTag(null);
    this.creditValue.setTag(null);
    this.daysRangeValue.setTag(null);
    this.layoversValue.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.pairingLabel.setTag(null);
    this.pairingValue.setTag(null);
    this.rangeValue.setTag(null);
    this.reportLabel.setTag(null);
    this.reportValue.setTag(null);
    this.searchResultCard.setTag(null);
    setRootTag(root);
    // listeners
    mCallback52 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
    mCallback50 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
    mCallback51 = new com.ixvilix.crewmobile.generated.callback.OnLongClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags with 0x2, which passes both the 0x3 and the 0x2 tests, so one pass
        // rebinds values and installs listeners.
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
    // 8 matches the id setViewWrapper passes to notifyPropertyChanged; other ids are rejected with
    // false.
    if (8 == variableId) {
      setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewWrapper(@Nullable OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder ViewWrapper) {
    // Only bit 0x1 is raised, so listener setup is skipped; the existing callbacks read
    // mViewWrapper when an event fires, so they already use the new holder.
    this.mViewWrapper = ViewWrapper;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock; a setter call during this pass sets a new bit and requests
    // another pass rather than being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      // Read once, so every getter below comes from the same holder even if setViewWrapper runs
      // meanwhile.
      com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder viewWrapper = mViewWrapper;
    if ((dirtyFlags & 0x3L) != 0) {
        // Visibility locals default to 0, which equals View.VISIBLE, so with a null holder every
        // bound view is shown, with null text.
        int viewWrapperBlockTimeVisibility = 0;
        int viewWrapperReleaseLabelVisibility = 0;
        java.lang.String viewWrapperDurationDays = null;
        int viewWrapperCreditTimeVisibility = 0;
        int viewWrapperPatternLabelVisibility = 0;
        java.lang.String viewWrapperBlockTimeValue = null;
        java.lang.String viewWrapperPatternLabel = null;
        java.lang.String viewWrapperReleaseLabelText = null;
        java.lang.String viewWrapperPairingDatesRange = null;
        int viewWrapperReportLabelVisibility = 0;
        java.lang.String viewWrapperReportLabelText = null;
        java.lang.String viewWrapperCreditTimeValue = null;
        int viewWrapperLayoversVisibility = 0;
        java.lang.String viewWrapperLayoversText = null;

        if (viewWrapper != null) {
          // read viewWrapper.blockTimeVisibility
          viewWrapperBlockTimeVisibility = viewWrapper.getBlockTimeVisibility();
            // read viewWrapper.releaseLabelVisibility
            viewWrapperReleaseLabelVisibility = viewWrapper.getReleaseLabelVisibility();
            // read viewWrapper.durationDays
            viewWrapperDurationDays = viewWrapper.getDurationDays();
            // read viewWrapper.creditTimeVisibility
            viewWrapperCreditTimeVisibility = viewWrapper.getCreditTimeVisibility();
            // read viewWrapper.patternLabelVisibility
            viewWrapperPatternLabelVisibility = viewWrapper.getPatternLabelVisibility();
            // read viewWrapper.blockTimeValue
            viewWrapperBlockTimeValue = viewWrapper.getBlockTimeValue();
            // read viewWrapper.patternLabel
            viewWrapperPatternLabel = viewWrapper.getPatternLabel();
            // read viewWrapper.releaseLabelText
            viewWrapperReleaseLabelText = viewWrapper.getReleaseLabelText();
            // read viewWrapper.pairingDatesRange
            viewWrapperPairingDatesRange = viewWrapper.getPairingDatesRange();
            // read viewWrapper.reportLabelVisibility
            viewWrapperReportLabelVisibility = viewWrapper.getReportLabelVisibility();
            // read viewWrapper.reportLabelText
            viewWrapperReportLabelText = viewWrapper.getReportLabelText();
            // read viewWrapper.creditTimeValue
            viewWrapperCreditTimeValue = viewWrapper.getCreditTimeValue();
            // read viewWrapper.layoversVisibility
            viewWrapperLayoversVisibility = viewWrapper.getLayoversVisibility();
            // read viewWrapper.layoversText
            viewWrapperLayoversText = viewWrapper.getLayoversText();
        }

          // Each label and its value share one visibility: arrivalLabel and arrivalValue both
          // follow releaseLabelVisibility, and bottomLayout follows layoversVisibility while
          // layoversValue gets only text.
          this.arrivalLabel.setVisibility(viewWrapperReleaseLabelVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrivalValue, viewWrapperReleaseLabelText);
          this.arrivalValue.setVisibility(viewWrapperReleaseLabelVisibility);
          this.blockLabel.setVisibility(viewWrapperBlockTimeVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blockValue, viewWrapperBlockTimeValue);
          this.blockValue.setVisibility(viewWrapperBlockTimeVisibility);
          this.bottomLayout.setVisibility(viewWrapperLayoversVisibility);
          this.creditLabel.setVisibility(viewWrapperCreditTimeVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditValue, viewWrapperCreditTimeValue);
          this.creditValue.setVisibility(viewWrapperCreditTimeVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.daysRangeValue, viewWrapperDurationDays);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.layoversValue, viewWrapperLayoversText);
          this.pairingLabel.setVisibility(viewWrapperPatternLabelVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingValue, viewWrapperPatternLabel);
          this.pairingValue.setVisibility(viewWrapperPatternLabelVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rangeValue, viewWrapperPairingDatesRange);
          this.reportLabel.setVisibility(viewWrapperReportLabelVisibility);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportValue, viewWrapperReportLabelText);
          this.reportValue.setVisibility(viewWrapperReportLabelVisibility);
    }
    // After setViewWrapper alone the flags are 0x1, so the values block runs but 0x1 & 0x2 is 0
    // and this block is skipped; after invalidateAll the flags are 0x2 and both blocks run.
    if ((dirtyFlags & 0x2L) != 0) {
        // The check-box and card clicks are set through
        // InstrumentationCallbacks.setOnClickListenerCalled, while the long click is set directly
        // on the card.
        InstrumentationCallbacks.setOnClickListenerCalled(this.checkBox, mCallback52);
        InstrumentationCallbacks.setOnClickListenerCalled(this.searchResultCard, mCallback50);
        this.searchResultCard.setOnLongClickListener(mCallback51);
    }
  }
  // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // Cases match the ids given to mCallback52 (3) and mCallback50 (1); any other id matches
        // no case and does nothing.
        switch(sourceId) {
            case 3: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                // A click that arrives while no holder is bound is ignored.
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.checkBoxClicked();
                }
                break;
            }
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.itemClicked();
                }
                break;
            }
        }
    }
    /**
     * Serves mCallback51, the only long-click listener, so sourceId is not checked.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;
        // viewWrapper.itemLongClicked()
        boolean viewWrapperItemLongClickedResult = false;


        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        // Without a holder, false is returned and the long press counts as not consumed; otherwise
        // the holder's itemLongClicked result decides.
        if (viewWrapperJavaLangObjectNull) {

            viewWrapperItemLongClickedResult = viewWrapper.itemLongClicked();
        }
        return viewWrapperItemLongClickedResult;
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
