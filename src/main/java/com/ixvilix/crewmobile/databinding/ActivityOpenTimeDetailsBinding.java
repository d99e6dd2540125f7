/*
 * Holds typed references to the open-time details screen's views: the action and quota buttons,
 * status, submitted and title labels, two summary lists, two separators, a barrier, the header
 * section, the historical data layout, and nested header and network error bindings. All view
 * fields are final and set once in the constructor, in parameter order. The bound
 * OpenTimeDetailsActivity lives in mViewWrapper, which is marked @Bindable so it can take part in
 * property change notifications. A subclass must store it through setViewWrapper, and
 * getViewWrapper returns it, or null until one is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.OpenTimeDetailsActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityOpenTimeDetailsBinding extends ViewDataBinding {

  @NonNull
  public final SparkFontTextView actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final HeaderLayoutBinding headerOpenTimeDetails;

  @NonNull
  public final ConstraintLayout headerSection;

  @NonNull
  public final ConstraintLayout historicalDataLayout;

  @NonNull
  public final SparkFontTextView quotaButton;

  @NonNull
  public final RecyclerView selectedPairingSummaryList;

  @NonNull
  public final SparkFontTextView selectedPairingTitle;

  @NonNull
  public final View separtor;

  @NonNull
  public final View separtorMyActivities;

  @NonNull
  public final SparkFontTextView statusIcon;

  @NonNull
  public final SparkFontTextView statusLabel;

  @NonNull
  public final SparkFontTextView submittedLabel;

  @NonNull
  public final SparkFontTextView submittedValue;

  @NonNull
  public final SparkFontTextView yourActivitiesTitle;

  @NonNull
  public final RecyclerView yourSummaryList;

  @Bindable
  protected OpenTimeDetailsActivity mViewWrapper;

  protected ActivityOpenTimeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView actionButton, Barrier barrier,
      NetworkErrorLayoutBinding errLayout, HeaderLayoutBinding headerOpenTimeDetails,
      ConstraintLayout headerSection, ConstraintLayout historicalDataLayout,
      SparkFontTextView quotaButton, RecyclerView selectedPairingSummaryList,
      SparkFontTextView selectedPairingTitle, View separtor, View separtorMyActivities,
      SparkFontTextView statusIcon, SparkFontTextView statusLabel, SparkFontTextView submittedLabel,
      SparkFontTextView submittedValue, SparkFontTextView yourActivitiesTitle,
      RecyclerView yourSummaryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.errLayout = errLayout;
    this.headerOpenTimeDetails = headerOpenTimeDetails;
    this.headerSection = headerSection;
    this.historicalDataLayout = historicalDataLayout;
    this.quotaButton = quotaButton;
    this.selectedPairingSummaryList = selectedPairingSummaryList;
    this.selectedPairingTitle = selectedPairingTitle;
    this.separtor = separtor;
    this.separtorMyActivities = separtorMyActivities;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.submittedLabel = submittedLabel;
    this.submittedValue = submittedValue;
    this.yourActivitiesTitle = yourActivitiesTitle;
    this.yourSummaryList = yourSummaryList;
  }

  public abstract void setViewWrapper(@Nullable OpenTimeDetailsActivity viewWrapper);

  @Nullable
  public OpenTimeDetailsActivity getViewWrapper() {
    return mViewWrapper;
  }
}
