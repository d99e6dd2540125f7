/*
 * Declares the typed view fields for the export-schedule options dialog layout, and static inflate
 * methods that create the concrete binding for it. The date inputs, labels, segmented button
 * groups, details switch, action buttons and error label are handed in once by the subclass
 * constructor and kept as final fields. No variables are declared here, so callers work with the
 * views directly.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because the layout-specific view lookup lives in the implementing subclass, which
 * passes the found views up to the constructor.
 */
public abstract class DialogExportScheduleOptionsBinding extends ViewDataBinding {
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView detailsOption;
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView emailButton;
  @NonNull
  public final android.widget.TextView errorLabel;
  @NonNull
  public final android.widget.EditText fromDate;
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView fromLabel;
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView pairingOptionLabel;
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView rosterBusterConnectButton;
  @NonNull
  public final co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonGroupBusy;
  @NonNull
  public final co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonGroupPairings;
  @NonNull
  public final com.ixvilix.uilib.components.SparkFontTextView showMeOption;
  @NonNull
  public final android.widget.Switch switchDetails;
  @NonNull
  public final android.widget.EditText toDate;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView toLabel;

  /**
  * Inflates and binds the layout for a type-safe child of this {@link ViewDataBinding},
  * using the default binding component.
  */
  @NonNull
  public static com.ixvilix.crewmobile.databinding.DialogExportScheduleOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Uses the library's default binding component, which may be null if none was set.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
  * Inflates and binds the layout for a type-safe child of this {@link ViewDataBinding}.
  */
  @NonNull
  @Deprecated
  public static com.ixvilix.crewmobile.databinding.DialogExportScheduleOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates dialog_export_schedule_options with no parent and attachToParent false. The
    // returned binding's root is therefore not in any view hierarchy until the caller adds it, for
    // example as a dialog's content view. The cast holds because this layout maps to this binding
    // type.
    return (DialogExportScheduleOptionsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.dialog_export_schedule_options, null, false, bindingComponent);
  }

  /**
   * The localFieldCount argument sets how many observable local fields the base class tracks. The
   * view arguments must be given in this exact order, since they are positional and several share
   * a type.
   */
  protected DialogExportScheduleOptionsBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , com.ixvilix.uilib.components.SparkFontTextView detailsOption
        , com.ixvilix.uilib.components.SparkFontTextView emailButton
        , android.widget.TextView errorLabel
        , android.widget.EditText fromDate
        , com.ixvilix.uilib.components.SparkFontTextView fromLabel
        , com.ixvilix.uilib.components.SparkFontTextView pairingOptionLabel
        , com.ixvilix.uilib.components.SparkFontTextView rosterBusterConnectButton
        , co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonGroupBusy
        , co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonGroupPairings
        , com.ixvilix.uilib.components.SparkFontTextView showMeOption
        , android.widget.Switch switchDetails
        , android.widget.EditText toDate
        , com.ixvilix.uilib.components.SparkFontTextView toLabel
  ) {
    // Must run first; the base class needs the root and field count before the view fields are
    // assigned.
    super(bindingComponent, root, localFieldCount);
    this.detailsOption = detailsOption;
    this.emailButton = emailButton;
    this.errorLabel = errorLabel;
    this.fromDate = fromDate;
    this.fromLabel = fromLabel;
    this.pairingOptionLabel = pairingOptionLabel;
    this.rosterBusterConnectButton = rosterBusterConnectButton;
    this.segmentedButtonGroupBusy = segmentedButtonGroupBusy;
    this.segmentedButtonGroupPairings = segmentedButtonGroupPairings;
    this.showMeOption = showMeOption;
    this.switchDetails = switchDetails;
    this.toDate = toDate;
    this.toLabel = toLabel;
  }
}
