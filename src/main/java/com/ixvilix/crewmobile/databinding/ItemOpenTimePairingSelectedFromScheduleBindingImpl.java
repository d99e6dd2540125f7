/*
 * Binds one schedule-selection row to its holder. Setting the holder through setViewWrapper or
 * setVariable stores it, raises a dirty bit and requests a rebind. executeBindings later copies
 * the holder's date range, duration and pairing id into three text views. A long of dirty flags,
 * guarded by synchronized(this), records what changed: 0x1 for a new holder and 0x2 for a full
 * invalidation. The constructor ends with invalidateAll, so the first pass runs even before any
 * holder arrives.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedFromScheduleAdapter;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemOpenTimePairingSelectedFromScheduleBindingImpl extends ItemOpenTimePairingSelectedFromScheduleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only dividerLine is found by id, so it lands in slot 4, while slots 0 to 3 are filled for the
   * root and the three bound text views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dividerLine, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemOpenTimePairingSelectedFromScheduleBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, matching indices 0 to 4 used by the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemOpenTimePairingSelectedFromScheduleBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
        , (android.view.View) bindings[4]
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
        , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
        );
    // Only bound views have their tags cleared; dividerLine is referenced but never written by
    // executeBindings.
    this.dateRange.setTag(null);
    this.durationValue.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.pairingInfoValue.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x2 alone passes the 0x3 test in executeBindings; this
        // also replaces the field's all-ones start value when called from the constructor.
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
    // 8 is the same id setViewWrapper reports through notifyPropertyChanged; any other id is
    // refused and false returned.
    if (8 == variableId) {
      setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewWrapper(@Nullable OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder ViewWrapper) {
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
    // Snapshot and reset under the lock, so a setViewWrapper racing with this pass raises a fresh
    // bit and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder viewWrapper = mViewWrapper;
    // 0x3 accepts either bit: after setViewWrapper alone the flags are 0x1, 0x1 & 0x3 is 1, and
    // all three texts are rewritten; with a null holder the strings stay null and the views are
    // cleared.
    if ((dirtyFlags & 0x3L) != 0) {
        java.lang.String viewWrapperPairingDatesRange = null;
        java.lang.String viewWrapperDuration = null;
        java.lang.String viewWrapperPairingId = null;

        if (viewWrapper != null) {
          // read viewWrapper.pairingDatesRange
          viewWrapperPairingDatesRange = viewWrapper.getPairingDatesRange();
            // read viewWrapper.duration
            viewWrapperDuration = viewWrapper.getDuration();
            // read viewWrapper.pairingId
            viewWrapperPairingId = viewWrapper.getPairingId();
        }

          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRange, viewWrapperPairingDatesRange);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationValue, viewWrapperDuration);
          androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingInfoValue, viewWrapperPairingId);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
