/*
 * Abstract binding for a month summary item, holding seven view references and a
 * LeaveSlotsListAdapter.ViewHolder variable. A concrete subclass fills the views through the
 * constructor and implements setViewWrapper. getViewWrapper returns whatever that setter stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.LeaveSlotsListAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.chip.Chip;

public abstract class ItemLeaveMonthSummaryBinding extends ViewDataBinding {
  @NonNull
  public final View availabilityIndicator;

  @NonNull
  public final Chip daysBidded;

  @NonNull
  public final androidx.cardview.widget.CardView featureCardParent;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout itemCardChild;

  @NonNull
  public final SparkFontTextView month;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout monthRootView;

  @NonNull
  public final SparkFontTextView year;

  protected LeaveSlotsListAdapter.ViewHolder mViewWrapper;

  /**
   * Views are stored in parameter order with no null check. availabilityIndicator is typed as a
   * plain View and daysBidded as a Material Chip, so callers get only those types' methods.
   */
  protected ItemLeaveMonthSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View availabilityIndicator, Chip daysBidded,
      androidx.cardview.widget.CardView featureCardParent,
      androidx.constraintlayout.widget.ConstraintLayout itemCardChild, SparkFontTextView month,
      androidx.constraintlayout.widget.ConstraintLayout monthRootView, SparkFontTextView year) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availabilityIndicator = availabilityIndicator;
    this.daysBidded = daysBidded;
    this.featureCardParent = featureCardParent;
    this.itemCardChild = itemCardChild;
    this.month = month;
    this.monthRootView = monthRootView;
    this.year = year;
  }

  /**
   * Implementations must assign the holder to mViewWrapper for getViewWrapper to return it.
   */
  public abstract void setViewWrapper(
      @Nullable LeaveSlotsListAdapter.ViewHolder viewWrapper);

  @Nullable
  public LeaveSlotsListAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
