/*
 * Abstract binding for a crew member icon item, holding one SparkFontTextView and a
 * CrewMemberIconAdapter.ViewHolder variable. The subclass binds that holder's text, color and
 * click handler to the icon view.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.CrewMemberIconAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ItemIconCofBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView iconCof;

  protected CrewMemberIconAdapter.ViewHolder mViewWrapper;

  protected ItemIconCofBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView iconCof) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconCof = iconCof;
  }

  /**
   * Implementations must store the holder in mViewWrapper, which getViewWrapper returns.
   */
  public abstract void setViewWrapper(@Nullable CrewMemberIconAdapter.ViewHolder viewWrapper);

  @Nullable
  public CrewMemberIconAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
