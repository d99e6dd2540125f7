/*
 * Declares the view handles and two bindable variables for the profile statistics content layout,
 * and leaves both setters abstract. ContentProfileStatisticsBindingImpl finds the views in an
 * inflated layout and passes them to the constructor. It also implements the setters, so that
 * setting the activity or the view model marks the binding dirty and schedules a rebind. The
 * getters only return the stored fields, so they give back whatever the last setter call stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ProfileStatisticsActivity;
import com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ContentProfileStatisticsBinding extends ViewDataBinding {

  @NonNull
  public final SparkFontTextView currentDay;

  @NonNull
  public final SparkFontTextView datesRange;

  @NonNull
  public final SparkFontTextView dutyStatisticsLabel;

  /**
   * Holds the binding of an included layout, not a single view, so the child views of that layout
   * are reached through this object.
   */
  @NonNull
  public final NotificationsEmptyBoxBinding emptyLayout;

  @NonNull
  public final SparkFontTextView endDay;

  @NonNull
  public final ConstraintLayout endOfPeriod;

  @NonNull
  public final SparkFontTextView endOfPeriodLabel;

  @NonNull
  public final SparkFontTextView endOfPeriodValue;

  @NonNull
  public final FeatureBarBottomSheetBinding featureBar;

  @NonNull
  public final HeaderLayoutBinding headerProfileStatistics;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekbarContainer;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final SparkFontTextView startDay;

  @NonNull
  public final ConstraintLayout subHeader;

  /**
   * Source of the texts, visibilities and seek bar values shown in the views; the implementation
   * reads its getters when bindings execute, and while it is null the views receive default
   * values.
   */
  @Bindable
  protected ProfileStatisticsActivity mViewWrapper;

  /**
   * Supplies the spinner's period list and selected period; the implementation also writes spinner
   * selections back into it.
   */
  @Bindable
  protected ProfileStatisticsViewModel mViewModel;

  /**
   * Arguments are positional: many share the type SparkFontTextView or ConstraintLayout, so
   * passing two of them in swapped order would compile yet attach each field to the wrong view.
   */
  protected ContentProfileStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView currentDay, SparkFontTextView datesRange, SparkFontTextView dutyStatisticsLabel,
      NotificationsEmptyBoxBinding emptyLayout, SparkFontTextView endDay, ConstraintLayout endOfPeriod,
      SparkFontTextView endOfPeriodLabel, SparkFontTextView endOfPeriodValue, FeatureBarBottomSheetBinding featureBar,
      HeaderLayoutBinding headerProfileStatistics, RecyclerView rvStatistics, SeekBar seekBar,
      ConstraintLayout seekbarContainer, Spinner spinner, SparkFontTextView startDay, ConstraintLayout subHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentDay = currentDay;
    this.datesRange = datesRange;
    this.dutyStatisticsLabel = dutyStatisticsLabel;
    this.emptyLayout = emptyLayout;
    this.endDay = endDay;
    this.endOfPeriod = endOfPeriod;
    this.endOfPeriodLabel = endOfPeriodLabel;
    this.endOfPeriodValue = endOfPeriodValue;
    this.featureBar = featureBar;
    this.headerProfileStatistics = headerProfileStatistics;
    this.rvStatistics = rvStatistics;
    this.seekBar = seekBar;
    this.seekbarContainer = seekbarContainer;
    this.spinner = spinner;
    this.startDay = startDay;
    this.subHeader = subHeader;
  }

  /**
   * Implementations must store the argument in mViewWrapper, because getViewWrapper returns that
   * field directly.
   */
  public abstract void setViewWrapper(@Nullable ProfileStatisticsActivity viewWrapper);

  @Nullable
  public ProfileStatisticsActivity getViewWrapper() {
    return mViewWrapper;
  }

  public abstract void setViewModel(@Nullable ProfileStatisticsViewModel viewModel);

  @Nullable
  public ProfileStatisticsViewModel getViewModel() {
    return mViewModel;
  }
}
