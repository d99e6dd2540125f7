/*
 * Declares typed references to the views of the leave swap search screen, plus one bindable
 * variable: the LeaveSwapSearchActivity that supplies texts, colors, visibilities and click
 * handling. The constructor stores each view handed to it once, so the fields are final and never
 * reassigned. setViewWrapper is left to a subclass, which must store the value in mViewWrapper for
 * getViewWrapper to return it.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.LeaveSwapSearchActivity;
import com.ixvilix.crewmobile.ui.components.AutopopulateTextViewResizable;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityLeavesSwapSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout collapsablePartOfView;

  @NonNull
  public final AutopopulateTextViewResizable crewIdEditText;

  @NonNull
  public final SparkFontTextView daysPointsUsed;

  @NonNull
  public final SparkFontTextView emptySubText;

  @NonNull
  public final SparkFontTextView emptyText;

  @NonNull
  public final ConstraintLayout emptyView;

  /**
   * Holds the binding of an included layout rather than a view; the views inside that layout are
   * reached through this object.
   */
  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final ConstraintLayout findOptions;

  /**
   * Also an included layout binding, like errLayout.
   */
  @NonNull
  public final HeaderLayoutBinding headerLeaveSwapSearch;

  @NonNull
  public final SparkFontTextView icon1;

  @NonNull
  public final SparkFontTextView icon2;

  @NonNull
  public final SparkFontTextView leaveDates;

  @NonNull
  public final SparkFontTextView leaveToSwapLabel;

  @NonNull
  public final TextView permanentHint;

  @NonNull
  public final SparkFontTextView removeSplitLabel;

  @NonNull
  public final SparkFontTextView searchBtn;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final SparkFontTextView splitLeaveButton;

  @NonNull
  public final SparkFontTextView splittedFromLabel;

  @NonNull
  public final SparkFontTextView subHeader;

  @NonNull
  public final SparkFontTextView subHeaderSplittedFrom;

  @NonNull
  public final SparkFontTextView swapOptionsAmountLabel;

  /**
   * Stays null until setViewWrapper is called, and getViewWrapper returns null in that case.
   */
  @Bindable
  protected LeaveSwapSearchActivity mViewWrapper;

  /**
   * Each argument is assigned, without checks, to the field of the same name. The subclass passes
   * views taken from the mapped slot array, so the argument order must match this parameter list
   * exactly.
   */
  protected ActivityLeavesSwapSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout collapsablePartOfView, AutopopulateTextViewResizable crewIdEditText,
      SparkFontTextView daysPointsUsed, SparkFontTextView emptySubText, SparkFontTextView emptyText,
      ConstraintLayout emptyView, NetworkErrorLayoutBinding errLayout, ConstraintLayout findOptions,
      HeaderLayoutBinding headerLeaveSwapSearch, SparkFontTextView icon1, SparkFontTextView icon2,
      SparkFontTextView leaveDates, SparkFontTextView leaveToSwapLabel, TextView permanentHint,
      SparkFontTextView removeSplitLabel, SparkFontTextView searchBtn, ProgressBar searchProgressBar,
      RecyclerView searchResultsRecyclerView, SparkFontTextView splitLeaveButton,
      SparkFontTextView splittedFromLabel, SparkFontTextView subHeader, SparkFontTextView subHeaderSplittedFrom,
      SparkFontTextView swapOptionsAmountLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsablePartOfView = collapsablePartOfView;
    this.crewIdEditText = crewIdEditText;
    this.daysPointsUsed = daysPointsUsed;
    this.emptySubText = emptySubText;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.errLayout = errLayout;
    this.findOptions = findOptions;
    this.headerLeaveSwapSearch = headerLeaveSwapSearch;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.leaveDates = leaveDates;
    this.leaveToSwapLabel = leaveToSwapLabel;
    this.permanentHint = permanentHint;
    this.removeSplitLabel = removeSplitLabel;
    this.searchBtn = searchBtn;
    this.searchProgressBar = searchProgressBar;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.splitLeaveButton = splitLeaveButton;
    this.splittedFromLabel = splittedFromLabel;
    this.subHeader = subHeader;
    this.subHeaderSplittedFrom = subHeaderSplittedFrom;
    this.swapOptionsAmountLabel = swapOptionsAmountLabel;
  }

  /**
   * Implementations store the activity and schedule a rebind, so the bound views refresh from it.
   */
  public abstract void setViewWrapper(LeaveSwapSearchActivity viewWrapper);

  public LeaveSwapSearchActivity getViewWrapper() {
    return mViewWrapper;
  }
}
