/*
 * Holds the six views of a profile custom attribute row, plus the
 * ProfileCustomAttributesAdapter.ViewHolder that feeds them. Besides header, label, splitter and
 * value, the row has two date views. The constructor assigns each final view once, and the holder
 * changes only through the subclass's setViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileCustomAttributesAdapter;

public abstract class ItemProfileCustomAttributeBinding extends ViewDataBinding {
  public final com.ixvilix.uilib.components.SparkFontTextView effectiveDate;

  public final com.ixvilix.uilib.components.SparkFontTextView expiryDate;

  public final com.ixvilix.uilib.components.SparkFontTextView header;

  public final com.ixvilix.uilib.components.SparkFontTextView label;

  public final View splitter;

  public final com.ixvilix.uilib.components.SparkFontTextView value;

  /**
   * Null until setViewWrapper runs; getViewWrapper returns it as is, so callers must allow for
   * null.
   */
  protected ProfileCustomAttributesAdapter.ViewHolder mViewWrapper;

  protected ItemProfileCustomAttributeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.ixvilix.uilib.components.SparkFontTextView effectiveDate,
      com.ixvilix.uilib.components.SparkFontTextView expiryDate,
      com.ixvilix.uilib.components.SparkFontTextView header,
      com.ixvilix.uilib.components.SparkFontTextView label, View splitter,
      com.ixvilix.uilib.components.SparkFontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.effectiveDate = effectiveDate;
    this.expiryDate = expiryDate;
    this.header = header;
    this.label = label;
    this.splitter = splitter;
    this.value = value;
  }

  /**
   * Abstract so the implementation can set its dirty bit and schedule a rebind whenever the holder
   * changes.
   */
  public abstract void setViewWrapper(ProfileCustomAttributesAdapter.ViewHolder viewWrapper);

  public ProfileCustomAttributesAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
