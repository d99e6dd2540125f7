/*
 * Holds direct references to the nine views of the round balance-info layout: a bidding-info
 * group, a days group and a points group, each a ConstraintLayout with a label and a value text
 * view. A subclass finds these views and passes them in once. The fields are final and carry no
 * binding variables, so they never change for the life of the binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class BalanceInfoForRoundBinding extends ViewDataBinding {
  public final SparkFontTextView biddingInfoDate;

  public final SparkFontTextView biddingInfoLabel;

  public final ConstraintLayout biddingInfoView;

  public final SparkFontTextView daysToUse;

  public final SparkFontTextView daysToUseLabel;

  public final ConstraintLayout daysView;

  public final SparkFontTextView pointsLabel;

  public final SparkFontTextView pointsToUse;

  public final ConstraintLayout pointsView;

  /**
   * Parameters are assigned by position to fields of the same types, so a caller that swaps two
   * text views compiles but shows values in the wrong place.
   */
  protected BalanceInfoForRoundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView biddingInfoDate, SparkFontTextView biddingInfoLabel,
      ConstraintLayout biddingInfoView, SparkFontTextView daysToUse,
      SparkFontTextView daysToUseLabel, ConstraintLayout daysView, SparkFontTextView pointsLabel,
      SparkFontTextView pointsToUse, ConstraintLayout pointsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.biddingInfoDate = biddingInfoDate;
    this.biddingInfoLabel = biddingInfoLabel;
    this.biddingInfoView = biddingInfoView;
    this.daysToUse = daysToUse;
    this.daysToUseLabel = daysToUseLabel;
    this.daysView = daysView;
    this.pointsLabel = pointsLabel;
    this.pointsToUse = pointsToUse;
    this.pointsView = pointsView;
  }
}
