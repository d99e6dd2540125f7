/*
 * Declares the statistics row binding: three view references and a bindable StatisticsHolder.
 * ItemForStatisticsBindingImpl reads the holder in its bind pass to fill the label and value texts
 * and to set one visibility on all three views.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileStatisticsAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ItemForStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView label;

  @NonNull
  public final View statSeparator;

  @NonNull
  public final SparkFontTextView value;

  @Bindable
  protected ProfileStatisticsAdapter.StatisticsHolder mViewWrapper;

  protected ItemForStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView label, View statSeparator, SparkFontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.statSeparator = statSeparator;
    this.value = value;
  }

  /**
   * The implementation stores the holder, marks it dirty and requests a rebind. The getter returns
   * whatever was last set, null included.
   */
  public abstract void setViewWrapper(@Nullable ProfileStatisticsAdapter.StatisticsHolder viewWrapper);

  @Nullable
  public ProfileStatisticsAdapter.StatisticsHolder getViewWrapper() {
    return mViewWrapper;
  }
}
