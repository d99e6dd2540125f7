/*
 * Declares the view references for a bid list item layout, with foreground and background
 * containers inside the wholeBackground root, and offers static inflate methods that build the
 * item from R.layout.item_bid. The subclass constructor sets each field once, and the class
 * declares no binding variables.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemBidBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView awardedLabel;

  @NonNull
  public final ConstraintLayout backgroundRoot;

  @NonNull
  public final SparkFontTextView bidOrderNumber;

  @NonNull
  public final SparkFontTextView daysNumber;

  @NonNull
  public final ConstraintLayout foregroundRoot;

  @NonNull
  public final SparkFontTextView leaveDates;

  @NonNull
  public final SparkFontTextView moreIcon;

  @NonNull
  public final SparkFontTextView pointsNumber;

  @NonNull
  public final SparkFontTextView removeIcon;

  /**
   * The root container of the item; the concrete binding fills it from slot 0 of its bindings
   * array.
   */
  @NonNull
  public final ConstraintLayout wholeBackground;

  protected ItemBidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView awardedLabel, ConstraintLayout backgroundRoot,
      SparkFontTextView bidOrderNumber, SparkFontTextView daysNumber,
      ConstraintLayout foregroundRoot, SparkFontTextView leaveDates, SparkFontTextView moreIcon,
      SparkFontTextView pointsNumber, SparkFontTextView removeIcon,
      ConstraintLayout wholeBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awardedLabel = awardedLabel;
    this.backgroundRoot = backgroundRoot;
    this.bidOrderNumber = bidOrderNumber;
    this.daysNumber = daysNumber;
    this.foregroundRoot = foregroundRoot;
    this.leaveDates = leaveDates;
    this.moreIcon = moreIcon;
    this.pointsNumber = pointsNumber;
    this.removeIcon = removeIcon;
    this.wholeBackground = wholeBackground;
  }

  /**
   * Uses the default binding component from DataBindingUtil, so callers need not supply one.
   */
  @NonNull
  public static ItemBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. inflateInternal inflates item_bid, adds it to parent when attachToParent is
   * true, and returns the binding created for that layout.
   */
  @NonNull
  @Deprecated
  public static ItemBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemBidBinding>inflateInternal(inflater, R.layout.item_bid, parent, attachToParent, component);
  }
}
