/*
 * Declares the view fields and variable accessor for a bottom sheet that shows an icon with its
 * name, description and title, driven by a CrewMemberListActivity set as the viewWrapper variable.
 * The subclass constructor fills the view references once. How the variable is stored and how it
 * triggers a rebind is left to the implementation of setViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.CrewMemberListActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class IconBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final SparkFontTextView descriptionLabel;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final SparkFontTextView iconClose;

  @NonNull
  public final SparkFontTextView iconOnBottomSheet;

  @NonNull
  public final SparkFontTextView nameLabel;

  @NonNull
  public final TextView nameValue;

  @NonNull
  public final SparkFontTextView titleBottomSheet;

  /**
   * The current viewWrapper value that the binding logic reads; it stays null until setViewWrapper
   * is called, and getViewWrapper returns it unchanged.
   */
  @Bindable
  protected CrewMemberListActivity mViewWrapper;

  protected IconBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheet, ConstraintLayout constraintLayout1,
      ConstraintLayout constraintLayout2, SparkFontTextView descriptionLabel,
      TextView descriptionValue, SparkFontTextView iconClose, SparkFontTextView iconOnBottomSheet,
      SparkFontTextView nameLabel, TextView nameValue, SparkFontTextView titleBottomSheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.descriptionLabel = descriptionLabel;
    this.descriptionValue = descriptionValue;
    this.iconClose = iconClose;
    this.iconOnBottomSheet = iconOnBottomSheet;
    this.nameLabel = nameLabel;
    this.nameValue = nameValue;
    this.titleBottomSheet = titleBottomSheet;
  }

  /**
   * Abstract so the concrete binding can mark the variable as changed and schedule a rebind in the
   * same call, not just store it.
   */
  public abstract void setViewWrapper(@Nullable CrewMemberListActivity viewWrapper);

  @Nullable
  public CrewMemberListActivity getViewWrapper() {
    return mViewWrapper;
  }
}
