/*
 * Declares the header layout's binding: the back arrow, the header container, the title view, and
 * the ActivityHeaderInterface the layout reads from. Subclasses must implement setActivityHeader
 * to store the interface and rebind. getActivityHeader returns whatever was last stored, or null
 * before any set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class HeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView backArrow;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final SparkFontTextView headerTitle;

  /**
   * Written by the subclass's setter and read when the subclass binds the title and handles back
   * arrow clicks.
   */
  protected ActivityHeaderInterface mActivityHeader;

  protected HeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView backArrow, ConstraintLayout header, SparkFontTextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.header = header;
    this.headerTitle = headerTitle;
  }

  public abstract void setActivityHeader(@Nullable ActivityHeaderInterface activityHeader);

  @Nullable
  public ActivityHeaderInterface getActivityHeader() {
    return mActivityHeader;
  }
}
