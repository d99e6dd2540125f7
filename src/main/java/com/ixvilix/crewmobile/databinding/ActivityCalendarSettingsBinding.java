/*
 * Abstract binding for the calendar settings screen. It holds final references to the screen's
 * views and its included header and feature bar bindings, all assigned once in the constructor. It
 * also holds a bindable view model, whose setter is left to the subclass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityCalendarSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FeatureBarBottomSheetBinding featureBar;

  @NonNull
  public final HeaderLayoutBinding headerSettings;

  @NonNull
  public final CoordinatorLayout rootSettingsView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ConstraintLayout startDaySection;

  @NonNull
  public final SparkFontTextView startWeekLbl;

  /**
   * Read by the subclass when it binds the spinner and when the spinner reports a change. It may
   * be null.
   */
  @Bindable
  protected CalendarSettingsViewModel mViewModel;

  protected ActivityCalendarSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FeatureBarBottomSheetBinding featureBar,
      HeaderLayoutBinding headerSettings, CoordinatorLayout rootSettingsView, Spinner spinner,
      ConstraintLayout startDaySection, SparkFontTextView startWeekLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featureBar = featureBar;
    this.headerSettings = headerSettings;
    this.rootSettingsView = rootSettingsView;
    this.spinner = spinner;
    this.startDaySection = startDaySection;
    this.startWeekLbl = startWeekLbl;
  }

  /**
   * ActivityCalendarSettingsBindingImpl stores the model, marks it dirty and schedules a rebind.
   * It accepts null, in which case the spinner receives null days.
   */
  public abstract void setViewModel(@Nullable CalendarSettingsViewModel viewModel);

  @Nullable
  public CalendarSettingsViewModel getViewModel() {
    return mViewModel;
  }
}
