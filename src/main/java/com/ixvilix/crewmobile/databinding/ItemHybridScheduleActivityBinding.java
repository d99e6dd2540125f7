/*
 * Declares the binding for a schedule activity row. Its views fall into a flight section
 * (departure and arrival airports, start and end times, an overnight block), a non-flight section
 * (location with start and end times), shared message, icon and chevron text, a
 * VerticalPairingView line and a CardView foreground. The only variable is an ActivityViewHolder,
 * which ItemHybridScheduleActivityBindingImpl uses only when the foreground card is clicked. No
 * view receives a bound value, so any content has to be set through these public fields. Static
 * inflate methods create the binding from R.layout.item_hybrid_schedule_activity.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleRecyclerViewHolder;
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemHybridScheduleActivityBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView additionalInfo;

  @NonNull
  public final SparkFontTextView chevron;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final RelativeLayout enddtl;

  @NonNull
  public final SparkFontTextView endlbl;

  @NonNull
  public final SparkFontTextView endtime;

  @NonNull
  public final ConstraintLayout flightContainer;

  /**
   * This is the card whose clicks ItemHybridScheduleActivityBindingImpl forwards to the holder's
   * itemClicked.
   */
  @NonNull
  public final CardView foregroundRoot;

  @NonNull
  public final SparkFontTextView frmairport;

  @NonNull
  public final SparkFontTextView location;

  @NonNull
  public final RelativeLayout locationDtls;

  @NonNull
  public final SparkFontTextView locationLbl;

  @NonNull
  public final SparkFontTextView messageExtra;

  @NonNull
  public final SparkFontTextView messageText;

  @NonNull
  public final RelativeLayout nfEndDtls;

  @NonNull
  public final SparkFontTextView nfEndTime;

  @NonNull
  public final SparkFontTextView nfEndTimeLbl;

  @NonNull
  public final RelativeLayout nfStartDtls;

  @NonNull
  public final SparkFontTextView nfStartTime;

  @NonNull
  public final SparkFontTextView nfStartTimeLbl;

  @NonNull
  public final ConstraintLayout nonFlightContainer;

  @NonNull
  public final ConstraintLayout overnightContainer;

  @NonNull
  public final SparkFontTextView overnightIcon;

  @NonNull
  public final SparkFontTextView overnightLabel;

  @NonNull
  public final VerticalPairingView pairingLine;

  @NonNull
  public final SparkFontTextView rectypeicon;

  @NonNull
  public final SparkFontTextView seperator;

  @NonNull
  public final ConstraintLayout startdtl;

  @NonNull
  public final SparkFontTextView startlbl;

  @NonNull
  public final SparkFontTextView starttime;

  @NonNull
  public final SparkFontTextView toairport;

  @Bindable
  protected HybridScheduleRecyclerViewHolder.ActivityViewHolder mViewWrapper;

  /**
   * The parameters come in alphabetical order of the view names, and the implementation passes its
   * array slots in the same order. Many of them share the type SparkFontTextView, so a misordered
   * argument still compiles and quietly binds the wrong view.
   */
  protected ItemHybridScheduleActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView additionalInfo, SparkFontTextView chevron, View dividerLine,
      RelativeLayout enddtl, SparkFontTextView endlbl, SparkFontTextView endtime,
      ConstraintLayout flightContainer, CardView foregroundRoot, SparkFontTextView frmairport,
      SparkFontTextView location, RelativeLayout locationDtls, SparkFontTextView locationLbl,
      SparkFontTextView messageExtra, SparkFontTextView messageText, RelativeLayout nfEndDtls,
      SparkFontTextView nfEndTime, SparkFontTextView nfEndTimeLbl, RelativeLayout nfStartDtls,
      SparkFontTextView nfStartTime, SparkFontTextView nfStartTimeLbl,
      ConstraintLayout nonFlightContainer, ConstraintLayout overnightContainer,
      SparkFontTextView overnightIcon, SparkFontTextView overnightLabel,
      VerticalPairingView pairingLine, SparkFontTextView rectypeicon, SparkFontTextView seperator,
      ConstraintLayout startdtl, SparkFontTextView startlbl, SparkFontTextView starttime,
      SparkFontTextView toairport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalInfo = additionalInfo;
    this.chevron = chevron;
    this.dividerLine = dividerLine;
    this.enddtl = enddtl;
    this.endlbl = endlbl;
    this.endtime = endtime;
    this.flightContainer = flightContainer;
    this.foregroundRoot = foregroundRoot;
    this.frmairport = frmairport;
    this.location = location;
    this.locationDtls = locationDtls;
    this.locationLbl = locationLbl;
    this.messageExtra = messageExtra;
    this.messageText = messageText;
    this.nfEndDtls = nfEndDtls;
    this.nfEndTime = nfEndTime;
    this.nfEndTimeLbl = nfEndTimeLbl;
    this.nfStartDtls = nfStartDtls;
    this.nfStartTime = nfStartTime;
    this.nfStartTimeLbl = nfStartTimeLbl;
    this.nonFlightContainer = nonFlightContainer;
    this.overnightContainer = overnightContainer;
    this.overnightIcon = overnightIcon;
    this.overnightLabel = overnightLabel;
    this.pairingLine = pairingLine;
    this.rectypeicon = rectypeicon;
    this.seperator = seperator;
    this.startdtl = startdtl;
    this.startlbl = startlbl;
    this.starttime = starttime;
    this.toairport = toairport;
  }

  /**
   * The click callback reads this field at click time, so a new holder takes effect without
   * installing the listener again.
   */
  public abstract void setViewWrapper(@Nullable HybridScheduleRecyclerViewHolder.ActivityViewHolder viewWrapper);

  @Nullable
  public HybridScheduleRecyclerViewHolder.ActivityViewHolder getViewWrapper() {
    return mViewWrapper;
  }

  @NonNull
  public static ItemHybridScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload, which
    // names the layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHybridScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding typed as this class.
    return ViewDataBinding.<ItemHybridScheduleActivityBinding>inflateInternal(inflater, R.layout.item_hybrid_schedule_activity, root, attachToRoot, component);
  }
}
