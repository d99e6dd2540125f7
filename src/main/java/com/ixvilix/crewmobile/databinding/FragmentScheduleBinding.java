/*
 * Holds final, typed references to the schedule screen's views and to errLayout, which is a nested
 * binding for an included error layout rather than a plain view. The concrete subclass finds these
 * views and passes them to the constructor once, after which the fields never change. The class
 * declares no bindable variables.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public abstract class FragmentScheduleBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView backArrow;

  @NonNull
  public final ConstraintLayout carousel;

  /**
   * Typed as a binding rather than a View, so callers reach the error layout's own views through
   * it. The subclass registers it as a contained binding so that its changes reach this one.
   */
  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final SparkFontTextView export;

  @NonNull
  public final RecyclerViewFastScroller fastscroller;

  @NonNull
  public final RelativeLayout headerContent;

  @NonNull
  public final SparkFontTextView monthChevronLeft;

  @NonNull
  public final SparkFontTextView monthChevronRight;

  /**
   * A RecyclerView, unlike monthNameLabelTV and monthNameLabelDutySwap, which are text views.
   */
  @NonNull
  public final RecyclerView monthNameLabel;

  @NonNull
  public final SparkFontTextView monthNameLabelDutySwap;

  @NonNull
  public final SparkFontTextView monthNameLabelTV;

  @NonNull
  public final RelativeLayout requestSwapHeader;

  @NonNull
  public final SparkFontTextView requestSwapLabel;

  @NonNull
  public final ConstraintLayout rootFrame;

  @NonNull
  public final RelativeLayout singleSelectionHeader;

  @NonNull
  public final SparkFontTextView today;

  /**
   * Arguments are stored by position, so the subclass must pass them in exactly this order.
   * _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView backArrow, ConstraintLayout carousel, NetworkErrorLayoutBinding errLayout,
      SparkFontTextView export, RecyclerViewFastScroller fastscroller,
      RelativeLayout headerContent, SparkFontTextView monthChevronLeft,
      SparkFontTextView monthChevronRight, RecyclerView monthNameLabel,
      SparkFontTextView monthNameLabelDutySwap, SparkFontTextView monthNameLabelTV,
      RelativeLayout requestSwapHeader, SparkFontTextView requestSwapLabel,
      ConstraintLayout rootFrame, RelativeLayout singleSelectionHeader, SparkFontTextView today) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.carousel = carousel;
    this.errLayout = errLayout;
    this.export = export;
    this.fastscroller = fastscroller;
    this.headerContent = headerContent;
    this.monthChevronLeft = monthChevronLeft;
    this.monthChevronRight = monthChevronRight;
    this.monthNameLabel = monthNameLabel;
    this.monthNameLabelDutySwap = monthNameLabelDutySwap;
    this.monthNameLabelTV = monthNameLabelTV;
    this.requestSwapHeader = requestSwapHeader;
    this.requestSwapLabel = requestSwapLabel;
    this.rootFrame = rootFrame;
    this.singleSelectionHeader = singleSelectionHeader;
    this.today = today;
  }
}
