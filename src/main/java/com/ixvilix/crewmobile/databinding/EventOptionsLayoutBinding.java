/*
 * Declares the typed view fields for an event-options popup layout and stores each one handed in
 * by a subclass constructor. The popup has a header and subheader, a close icon and separators. It
 * also has three rows, each a ConstraintLayout container with its own text views: couple bidding
 * and split-force-assigned each add a label, a subheader and a Switch, and rank adds a label and a
 * value. Every field is @Nullable, so callers must null-check any view before touching it.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract and free of inflate helpers, so an instance comes only from a subclass constructor that
 * supplies the views.
 */
public abstract class EventOptionsLayoutBinding extends ViewDataBinding {
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView closeIcon;
  /**
   * Container for the couple-bidding row; its label, subheader and switch are the three fields
   * that follow.
   */
  @Nullable
  public final androidx.constraintlayout.widget.ConstraintLayout coupleBidding;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView coupleBiddingLabel;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView coupleBiddingSubheader;
  @Nullable
  public final android.widget.Switch coupleBiddingSwitch;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView eventOptionsHeader;
  @Nullable
  public final androidx.constraintlayout.widget.ConstraintLayout eventOptionsPopup;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView eventOptionsSubHeader;
  @Nullable
  public final android.view.View headerSeparator;
  @Nullable
  public final android.view.View indRequestSeparator;
  /**
   * A ConstraintLayout container despite the name; the shown rank text sits in rankLabel and
   * rankValue.
   */
  @Nullable
  public final androidx.constraintlayout.widget.ConstraintLayout rank;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView rankLabel;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView rankValue;
  /**
   * Root-level overlay layout, kept apart from the eventOptionsPopup container.
   */
  @Nullable
  public final android.widget.RelativeLayout screenOverlay;
  /**
   * Container for the split-force-assigned row, grouped with its label, subheader and switch like
   * the couple-bidding row.
   */
  @Nullable
  public final androidx.constraintlayout.widget.ConstraintLayout splitForceAssigned;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView splitForceAssignedLabel;
  @Nullable
  public final com.ixvilix.uilib.components.SparkFontTextView splitForceAssignedSubheader;
  @Nullable
  public final android.widget.Switch splitForceAssignedSwitch;

  /**
   * Views are positional and several share a type, so a subclass passing them in a different order
   * would silently bind the wrong view to a field.
   */
  protected EventOptionsLayoutBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , com.ixvilix.uilib.components.SparkFontTextView closeIcon
        , androidx.constraintlayout.widget.ConstraintLayout coupleBidding
        , com.ixvilix.uilib.components.SparkFontTextView coupleBiddingLabel
        , com.ixvilix.uilib.components.SparkFontTextView coupleBiddingSubheader
        , android.widget.Switch coupleBiddingSwitch
        , com.ixvilix.uilib.components.SparkFontTextView eventOptionsHeader
        , androidx.constraintlayout.widget.ConstraintLayout eventOptionsPopup
        , com.ixvilix.uilib.components.SparkFontTextView eventOptionsSubHeader
        , android.view.View headerSeparator
        , android.view.View indRequestSeparator
        , androidx.constraintlayout.widget.ConstraintLayout rank
        , com.ixvilix.uilib.components.SparkFontTextView rankLabel
        , com.ixvilix.uilib.components.SparkFontTextView rankValue
        , android.widget.RelativeLayout screenOverlay
        , androidx.constraintlayout.widget.ConstraintLayout splitForceAssigned
        , com.ixvilix.uilib.components.SparkFontTextView splitForceAssignedLabel
        , com.ixvilix.uilib.components.SparkFontTextView splitForceAssignedSubheader
        , android.widget.Switch splitForceAssignedSwitch
  ) {
    // The base class must be set up with the root and local field count before the final view
    // fields are assigned.
    super(bindingComponent, root, localFieldCount);
    this.closeIcon = closeIcon;
    this.coupleBidding = coupleBidding;
    this.coupleBiddingLabel = coupleBiddingLabel;
    this.coupleBiddingSubheader = coupleBiddingSubheader;
    this.coupleBiddingSwitch = coupleBiddingSwitch;
    this.eventOptionsHeader = eventOptionsHeader;
    this.eventOptionsPopup = eventOptionsPopup;
    this.eventOptionsSubHeader = eventOptionsSubHeader;
    this.headerSeparator = headerSeparator;
    this.indRequestSeparator = indRequestSeparator;
    this.rank = rank;
    this.rankLabel = rankLabel;
    this.rankValue = rankValue;
    this.screenOverlay = screenOverlay;
    this.splitForceAssigned = splitForceAssigned;
    this.splitForceAssignedLabel = splitForceAssignedLabel;
    this.splitForceAssignedSubheader = splitForceAssignedSubheader;
    this.splitForceAssignedSwitch = splitForceAssignedSwitch;
  }
}
