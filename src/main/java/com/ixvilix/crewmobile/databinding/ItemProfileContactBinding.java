/*
 * Holds the four views of a profile contact row and the ProfileDetailsAdapter.ViewHolder that
 * feeds them. The constructor assigns each view once, and the subclass sets the holder and writes
 * its values onto these views.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileDetailsAdapter;

public abstract class ItemProfileContactBinding extends ViewDataBinding {
  public final com.ixvilix.uilib.components.SparkFontTextView header;

  public final com.ixvilix.uilib.components.SparkFontTextView label;

  public final View splitter;

  public final com.ixvilix.uilib.components.SparkFontTextView value;

  /**
   * Null until setViewWrapper runs; getViewWrapper returns it as is, so callers must allow for
   * null.
   */
  protected ProfileDetailsAdapter.ViewHolder mViewWrapper;

  protected ItemProfileContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ixvilix.uilib.components.SparkFontTextView header,
      com.ixvilix.uilib.components.SparkFontTextView label, View splitter,
      com.ixvilix.uilib.components.SparkFontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.label = label;
    this.splitter = splitter;
    this.value = value;
  }

  /**
   * Abstract so the implementing binding can mark itself dirty and schedule a rebind whenever the
   * holder changes.
   */
  public abstract void setViewWrapper(ProfileDetailsAdapter.ViewHolder viewWrapper);

  public ProfileDetailsAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
