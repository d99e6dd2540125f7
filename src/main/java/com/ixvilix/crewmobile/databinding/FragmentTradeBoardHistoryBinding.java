/*
 * Holds final, typed references to the trade board history screen's views: text inputs inside
 * TextInputLayouts, a Spinner, a ProgressBar, a ScrollView, a RecyclerView and many text views and
 * containers. It also holds emptyLayout, a nested binding for an included layout. A bindable field
 * keeps the TradeBoardHistoryFragment passed to the abstract setViewWrapper, and getViewWrapper
 * reads it back. The static inflate methods are the entry point. They inflate
 * fragment_trade_board_history through ViewDataBinding.inflateInternal and cast the result to this
 * type, with every view field already filled in by the concrete subclass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText;
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class FragmentTradeBoardHistoryBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier draws nothing itself; it gives other views an edge to constrain
   * against, placed at the extreme side of the views it references.
   */
  @NonNull
  public final Barrier barrierForIcon;

  @NonNull
  public final SparkFontTextView clearAllBtn;

  @NonNull
  public final ConstraintLayout collapsableFilterOptions;

  @NonNull
  public final ConstraintLayout collapsableMenuControls;

  @NonNull
  public final SparkFontTextView creationDate;

  @NonNull
  public final ConstraintLayout creationDateField;

  @NonNull
  public final SparkFontTextView creationIcon;

  @NonNull
  public final SparkFontTextView creationLabel;

  @NonNull
  public final ConstraintLayout datePickerLayout;

  @NonNull
  public final TextInputLayout destContainer;

  /**
   * A binding object rather than a View, so the included layout's views are reached through it.
   */
  @NonNull
  public final NotificationsEmptyBoxBinding emptyLayout;

  @NonNull
  public final CrewAccessTextInputEditText etValue;

  @NonNull
  public final TextInputLayout fNumberContainer;

  @NonNull
  public final SparkFontTextView filterOptionLabel;

  @NonNull
  public final CrewAccessTextInputEditText flightNumberET;

  @NonNull
  public final SparkFontTextView fromDate;

  @NonNull
  public final ConstraintLayout fromDateField;

  @NonNull
  public final SparkFontTextView fromIcon;

  @NonNull
  public final SparkFontTextView fromLabel;

  @NonNull
  public final TextInputLayout layoverContainer;

  @NonNull
  public final CrewAccessTextInputEditText layoverET;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollable;

  @NonNull
  public final SparkFontTextView searchBtn;

  @NonNull
  public final ConstraintLayout spinnerContainer;

  @NonNull
  public final SparkFontTextView statusLabel;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final ConstraintLayout textInputSection;

  @NonNull
  public final SparkFontTextView toDate;

  @NonNull
  public final ConstraintLayout toDateField;

  @NonNull
  public final SparkFontTextView toIcon;

  @NonNull
  public final SparkFontTextView toLabel;

  @NonNull
  public final RecyclerView tradeBoardHistoryRecyclerView;

  @NonNull
  public final SparkFontTextView upArrow;

  @Bindable
  protected TradeBoardHistoryFragment mViewWrapper;

  /**
   * Every view argument is copied into the field of the same name, so the 34 arguments after
   * _localFieldCount must arrive in exactly this order. _localFieldCount goes straight to
   * ViewDataBinding as the number of observed fields.
   */
  protected FragmentTradeBoardHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierForIcon, SparkFontTextView clearAllBtn,
      ConstraintLayout collapsableFilterOptions, ConstraintLayout collapsableMenuControls,
      SparkFontTextView creationDate, ConstraintLayout creationDateField,
      SparkFontTextView creationIcon, SparkFontTextView creationLabel,
      ConstraintLayout datePickerLayout, TextInputLayout destContainer,
      NotificationsEmptyBoxBinding emptyLayout, CrewAccessTextInputEditText etValue,
      TextInputLayout fNumberContainer, SparkFontTextView filterOptionLabel,
      CrewAccessTextInputEditText flightNumberET, SparkFontTextView fromDate,
      ConstraintLayout fromDateField, SparkFontTextView fromIcon, SparkFontTextView fromLabel,
      TextInputLayout layoverContainer, CrewAccessTextInputEditText layoverET,
      ProgressBar progressBar, ScrollView scrollable, SparkFontTextView searchBtn,
      ConstraintLayout spinnerContainer, SparkFontTextView statusLabel, Spinner statusSpinner,
      ConstraintLayout textInputSection, SparkFontTextView toDate, ConstraintLayout toDateField,
      SparkFontTextView toIcon, SparkFontTextView toLabel, RecyclerView tradeBoardHistoryRecyclerView,
      SparkFontTextView upArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierForIcon = barrierForIcon;
    this.clearAllBtn = clearAllBtn;
    this.collapsableFilterOptions = collapsableFilterOptions;
    this.collapsableMenuControls = collapsableMenuControls;
    this.creationDate = creationDate;
    this.creationDateField = creationDateField;
    this.creationIcon = creationIcon;
    this.creationLabel = creationLabel;
    this.datePickerLayout = datePickerLayout;
    this.destContainer = destContainer;
    this.emptyLayout = emptyLayout;
    this.etValue = etValue;
    this.fNumberContainer = fNumberContainer;
    this.filterOptionLabel = filterOptionLabel;
    this.flightNumberET = flightNumberET;
    this.fromDate = fromDate;
    this.fromDateField = fromDateField;
    this.fromIcon = fromIcon;
    this.fromLabel = fromLabel;
    this.layoverContainer = layoverContainer;
    this.layoverET = layoverET;
    this.progressBar = progressBar;
    this.scrollable = scrollable;
    this.searchBtn = searchBtn;
    this.spinnerContainer = spinnerContainer;
    this.statusLabel = statusLabel;
    this.statusSpinner = statusSpinner;
    this.textInputSection = textInputSection;
    this.toDate = toDate;
    this.toDateField = toDateField;
    this.toIcon = toIcon;
    this.toLabel = toLabel;
    this.tradeBoardHistoryRecyclerView = tradeBoardHistoryRecyclerView;
    this.upArrow = upArrow;
  }

  /**
   * Abstract so that the concrete binding can flag itself dirty and request a rebind as well as
   * store the value.
   */
  public abstract void setViewWrapper(@Nullable TradeBoardHistoryFragment viewWrapper);

  @Nullable
  public TradeBoardHistoryFragment getViewWrapper() {
    return mViewWrapper;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null unless the app has
   * set one. With attachToRoot true and a non-null root, the inflated view is added to root. With
   * a null root, attachToRoot has no effect.
   */
  @NonNull
  public static FragmentTradeBoardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Always inflates the fixed fragment_trade_board_history resource and casts the result, so that
   * resource must bind to a subclass of this type or the cast throws ClassCastException. The
   * component argument is handed unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentTradeBoardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentTradeBoardHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_trade_board_history, root, attachToRoot, component);
  }
}
