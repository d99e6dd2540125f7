/*
 * Declares the view references for the bid sheet item layout: add, remove, up and down icons, a
 * max bids label, a sheet label and a progress bar. Static inflate methods build the layout from
 * R.layout.item_bidsheet.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemBidsheetBinding extends ViewDataBinding {
  /**
   * The only field not typed as SparkFontTextView; every other view field is.
   */
  @NonNull
  public final ProgressBar addBidProgressBar;

  @NonNull
  public final SparkFontTextView addIcon;

  @NonNull
  public final SparkFontTextView bidSheetLabel;

  @NonNull
  public final SparkFontTextView downIcon;

  @NonNull
  public final SparkFontTextView maxBids;

  @NonNull
  public final SparkFontTextView removeIcon;

  @NonNull
  public final SparkFontTextView upIcon;

  protected ItemBidsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar addBidProgressBar, SparkFontTextView addIcon, SparkFontTextView bidSheetLabel,
      SparkFontTextView downIcon, SparkFontTextView maxBids, SparkFontTextView removeIcon,
      SparkFontTextView upIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBidProgressBar = addBidProgressBar;
    this.addIcon = addIcon;
    this.bidSheetLabel = bidSheetLabel;
    this.downIcon = downIcon;
    this.maxBids = maxBids;
    this.removeIcon = removeIcon;
    this.upIcon = upIcon;
  }

  /**
   * Delegates to the four-argument overload, passing DataBindingUtil's default component.
   */
  @NonNull
  public static ItemBidsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A deprecated overload; inflateInternal inflates the layout and, when attachToParent is true,
   * attaches it to parent.
   */
  @NonNull
  @Deprecated
  public static ItemBidsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemBidsheetBinding>inflateInternal(inflater, R.layout.item_bidsheet, parent, attachToParent, component);
  }
}
