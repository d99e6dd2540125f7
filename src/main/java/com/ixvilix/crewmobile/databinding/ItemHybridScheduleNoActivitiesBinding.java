/*
 * Abstract binding for the no-activities row, holding final references to five views: a card, its
 * foreground ConstraintLayout, a date text, a label and a VerticalPairingView. A concrete subclass
 * supplies the views in its constructor. Callers get an instance through inflate, which builds
 * item_hybrid_schedule_no_activities and returns the binding for it.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ItemHybridScheduleNoActivitiesBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView emptyDateOnCalendar;

  @NonNull
  public final CardView emptyViewCard;

  @NonNull
  public final ConstraintLayout foregroundRootEmptyView;

  @NonNull
  public final SparkFontTextView noActivitiesLabel;

  @NonNull
  public final VerticalPairingView pairingLine;

  /**
   * Passes _localFieldCount on to ViewDataBinding and stores each view once. The fields are final,
   * so no view can be swapped after construction.
   */
  protected ItemHybridScheduleNoActivitiesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView emptyDateOnCalendar, CardView emptyViewCard,
      ConstraintLayout foregroundRootEmptyView, SparkFontTextView noActivitiesLabel,
      VerticalPairingView pairingLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyDateOnCalendar = emptyDateOnCalendar;
    this.emptyViewCard = emptyViewCard;
    this.foregroundRootEmptyView = foregroundRootEmptyView;
    this.noActivitiesLabel = noActivitiesLabel;
    this.pairingLine = pairingLine;
  }

  @NonNull
  public static ItemHybridScheduleNoActivitiesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes whatever component DataBindingUtil holds as the default, which may be null, and
    // delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHybridScheduleNoActivitiesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // casts the resulting binding to this type.
    return ViewDataBinding.<ItemHybridScheduleNoActivitiesBinding>inflateInternal(inflater, com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.item_hybrid_schedule_no_activities, root, attachToRoot, component);
  }
}
