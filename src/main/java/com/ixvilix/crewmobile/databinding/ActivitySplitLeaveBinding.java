/*
 * Declares typed references to the split-leave screen's views so that callers can reach them
 * without looking up ids. The constructor takes every view from its caller and stores each one in
 * a public final field. It declares no data variable, so it holds no state beyond these
 * references.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.simplecacalendar.LeaveSplitCrewAccessCalendar;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivitySplitLeaveBinding extends ViewDataBinding {
  /**
   * Typed as the split flow's own calendar view, so its specific methods can be called without a
   * cast.
   */
  @NonNull
  public final LeaveSplitCrewAccessCalendar calendar;

  @NonNull
  public final SparkFontTextView changeStartDateLabel;

  @NonNull
  public final SparkFontTextView daysTotal;

  @NonNull
  public final SparkFontTextView daysUsed;

  @NonNull
  public final SparkFontTextView daysUsedLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final SparkFontTextView endDate;

  /**
   * Binding of an included network error layout; that layout's views are reached through this
   * nested binding.
   */
  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final SparkFontTextView exchangeAfterSplitLabel;

  /**
   * Binding of the included header layout, the same binding type the other screens use for their
   * headers.
   */
  @NonNull
  public final HeaderLayoutBinding headerSplitLeave;

  @NonNull
  public final ConstraintLayout leaveCreateRoot;

  @NonNull
  public final SparkFontTextView pointsTotal;

  @NonNull
  public final SparkFontTextView pointsUsed;

  @NonNull
  public final SparkFontTextView pointsUsedLabel;

  @NonNull
  public final RelativeLayout scheduleContent;

  @NonNull
  public final TextView separator;

  @NonNull
  public final ConstraintLayout splitAdditionalInfo;

  @NonNull
  public final ConstraintLayout splitBottomLayout;

  @NonNull
  public final SparkFontTextView splitButton;

  @NonNull
  public final ConstraintLayout splitDetailsSection;

  @NonNull
  public final SparkFontTextView startDate;

  @NonNull
  public final SparkFontTextView subHeader;

  /**
   * _localFieldCount goes to the base class, which uses it to size its per-field observer storage.
   * The remaining arguments are assigned by position, so the caller must pass them in this order.
   */
  protected ActivitySplitLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LeaveSplitCrewAccessCalendar calendar, SparkFontTextView changeStartDateLabel,
      SparkFontTextView daysTotal, SparkFontTextView daysUsed, SparkFontTextView daysUsedLabel,
      View divider, SparkFontTextView endDate, NetworkErrorLayoutBinding errLayout,
      SparkFontTextView exchangeAfterSplitLabel, HeaderLayoutBinding headerSplitLeave,
      ConstraintLayout leaveCreateRoot, SparkFontTextView pointsTotal, SparkFontTextView pointsUsed,
      SparkFontTextView pointsUsedLabel, RelativeLayout scheduleContent, TextView separator,
      ConstraintLayout splitAdditionalInfo, ConstraintLayout splitBottomLayout,
      SparkFontTextView splitButton, ConstraintLayout splitDetailsSection,
      SparkFontTextView startDate, SparkFontTextView subHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendar = calendar;
    this.changeStartDateLabel = changeStartDateLabel;
    this.daysTotal = daysTotal;
    this.daysUsed = daysUsed;
    this.daysUsedLabel = daysUsedLabel;
    this.divider = divider;
    this.endDate = endDate;
    this.errLayout = errLayout;
    this.exchangeAfterSplitLabel = exchangeAfterSplitLabel;
    this.headerSplitLeave = headerSplitLeave;
    this.leaveCreateRoot = leaveCreateRoot;
    this.pointsTotal = pointsTotal;
    this.pointsUsed = pointsUsed;
    this.pointsUsedLabel = pointsUsedLabel;
    this.scheduleContent = scheduleContent;
    this.separator = separator;
    this.splitAdditionalInfo = splitAdditionalInfo;
    this.splitBottomLayout = splitBottomLayout;
    this.splitButton = splitButton;
    this.splitDetailsSection = splitDetailsSection;
    this.startDate = startDate;
    this.subHeader = subHeader;
  }

}
