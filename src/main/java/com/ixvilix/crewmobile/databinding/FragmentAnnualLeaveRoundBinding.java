/*
 * Declares the typed view fields that a data binding for this fragment layout exposes, and leaves
 * the lookup and binding work to a subclass that passes each view to the protected constructor. It
 * adds no variables or observable fields of its own, only public references to the layout's views.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentAnnualLeaveRoundBinding extends ViewDataBinding {
  /**
   * All thirteen view fields are public and final, set once by the constructor and shared by
   * whoever holds the binding.
   */
  @NonNull
  public final ProgressBar addBidSheetProgress;

  @NonNull
  public final RecyclerView bidSheetsRecyclerView;

  @NonNull
  public final SparkFontTextView cancel;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final SparkFontTextView emptySubText;

  @NonNull
  public final SparkFontTextView emptyText;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final SparkFontTextView error;

  @NonNull
  public final RelativeLayout errorMessageLayout;

  @NonNull
  public final SparkFontTextView fablabel;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final SparkFontTextView icon1;

  @NonNull
  public final SparkFontTextView icon2;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable slots to track.
   * The view arguments are stored without checks, so the subclass must pass them in this parameter
   * order.
   */
  protected FragmentAnnualLeaveRoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar addBidSheetProgress, RecyclerView bidSheetsRecyclerView,
      SparkFontTextView cancel, ImageView circle, SparkFontTextView emptySubText,
      SparkFontTextView emptyText, ConstraintLayout emptyView, SparkFontTextView error,
      RelativeLayout errorMessageLayout, SparkFontTextView fablabel,
      FloatingActionButton floatingActionButton, SparkFontTextView icon1, SparkFontTextView icon2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBidSheetProgress = addBidSheetProgress;
    this.bidSheetsRecyclerView = bidSheetsRecyclerView;
    this.cancel = cancel;
    this.circle = circle;
    this.emptySubText = emptySubText;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.error = error;
    this.errorMessageLayout = errorMessageLayout;
    this.fablabel = fablabel;
    this.floatingActionButton = floatingActionButton;
    this.icon1 = icon1;
    this.icon2 = icon2;
  }
}
