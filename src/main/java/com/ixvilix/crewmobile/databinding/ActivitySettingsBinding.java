/*
 * Declares the view references and the view-model slot for the settings screen's layout, leaving
 * setViewModel to the concrete subclass that maps the views. Each public final field is assigned
 * once in the constructor from views the subclass looks up, and getViewModel returns whatever
 * setViewModel last stored in mViewModel.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.v2.settings.SettingsViewModel;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView calendarSettingsLbl;

  @NonNull
  public final RelativeLayout calendarSettingsSection;

  @NonNull
  public final SparkFontTextView dashboardMakerLbl;

  @NonNull
  public final RelativeLayout dashboardMakerSection;

  @NonNull
  public final SparkFontTextView displaySettingsLbl;

  @NonNull
  public final RelativeLayout displaySettingsSection;

  /**
   * Holds the binding of the included header layout rather than a plain view, so the header's own
   * views are reached through it.
   */
  @NonNull
  public final HeaderLayoutBinding headerSettings;

  /**
   * Root container of the layout; the subclass passes in binding slot 0.
   */
  @NonNull
  public final CoordinatorLayout rootSettingsView;

  /**
   * Container whose visibility the subclass sets from the view model's roster integration check.
   */
  @NonNull
  public final ConstraintLayout roserBusterConnect;

  @NonNull
  public final SparkFontTextView rosterBusterConnectLabel;

  @NonNull
  public final SparkFontTextView rosterBusterConnectLabelAuth;

  /**
   * Switch whose checked changes the subclass forwards to the view model.
   */
  @NonNull
  public final SwitchCompat rosterBusterConnectSwitch;

  @NonNull
  public final RelativeLayout touchID;

  @NonNull
  public final Switch touchIdSwitch;

  @NonNull
  public final SparkFontTextView touchIdSwitchLabel;

  @NonNull
  public final View view4;

  /**
   * Set by the subclass's setViewModel and read during binding. It may be null, in which case the
   * subclass applies its default values.
   */
  protected SettingsViewModel mViewModel;

  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView calendarSettingsLbl, RelativeLayout calendarSettingsSection,
      SparkFontTextView dashboardMakerLbl, RelativeLayout dashboardMakerSection,
      SparkFontTextView displaySettingsLbl, RelativeLayout displaySettingsSection,
      HeaderLayoutBinding headerSettings, CoordinatorLayout rootSettingsView,
      ConstraintLayout roserBusterConnect, SparkFontTextView rosterBusterConnectLabel,
      SparkFontTextView rosterBusterConnectLabelAuth, SwitchCompat rosterBusterConnectSwitch,
      RelativeLayout touchID, Switch touchIdSwitch, SparkFontTextView touchIdSwitchLabel,
      View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarSettingsLbl = calendarSettingsLbl;
    this.calendarSettingsSection = calendarSettingsSection;
    this.dashboardMakerLbl = dashboardMakerLbl;
    this.dashboardMakerSection = dashboardMakerSection;
    this.displaySettingsLbl = displaySettingsLbl;
    this.displaySettingsSection = displaySettingsSection;
    this.headerSettings = headerSettings;
    this.rootSettingsView = rootSettingsView;
    this.roserBusterConnect = roserBusterConnect;
    this.rosterBusterConnectLabel = rosterBusterConnectLabel;
    this.rosterBusterConnectLabelAuth = rosterBusterConnectLabelAuth;
    this.rosterBusterConnectSwitch = rosterBusterConnectSwitch;
    this.touchID = touchID;
    this.touchIdSwitch = touchIdSwitch;
    this.touchIdSwitchLabel = touchIdSwitchLabel;
    this.view4 = view4;
  }

  /**
   * Implementations store the model and schedule a rebind, so the views pick up its state.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }
}
