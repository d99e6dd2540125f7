/*
 * Declares the view references and the bindable holder for a row that shows a pairing's date
 * range, duration and pairing id; the Impl subclass fills the three text views from the holder and
 * leaves dividerLine untouched.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedFromScheduleAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ItemOpenTimePairingSelectedFromScheduleBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView dateRange;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final SparkFontTextView durationValue;

  @NonNull
  public final SparkFontTextView pairingInfoValue;

  /**
   * Holder whose getters supply the row's three strings; it stays null until setViewWrapper runs,
   * and a null holder leaves the texts cleared on the next bind.
   */
  @Bindable
  protected OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder mViewWrapper;

  protected ItemOpenTimePairingSelectedFromScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView dateRange, View dividerLine,
      SparkFontTextView durationValue, SparkFontTextView pairingInfoValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateRange = dateRange;
    this.dividerLine = dividerLine;
    this.durationValue = durationValue;
    this.pairingInfoValue = pairingInfoValue;
  }

  /**
   * The Impl stores the holder, marks the binding dirty and requests a rebind so the views catch
   * up.
   */
  public abstract void setViewWrapper(
      @Nullable OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder viewWrapper);

  @Nullable
  public OpenTimeSelectedFromScheduleAdapter.OpenTimeSelectedFromScheduleViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
