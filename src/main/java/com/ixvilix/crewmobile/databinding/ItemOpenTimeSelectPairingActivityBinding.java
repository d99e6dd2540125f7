/*
 * Declares the view references for one activity row inside a selected open-time pairing, the
 * bindable holder for that row, and static inflate helpers built on the
 * item_open_time_select_pairing_activity layout. Callers use the three-argument inflate, which
 * supplies the default binding component and delegates to the four-argument form. That form hands
 * the layout id and component to ViewDataBinding.inflateInternal. The holder is then set through
 * setViewWrapper, and getViewWrapper returns whatever was last stored, possibly null.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedPairingActivitiesRecyclerViewHolder;
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemOpenTimeSelectPairingActivityBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView additionalInfo;

  @NonNull
  public final SparkFontTextView endLocationTime;

  @NonNull
  public final RelativeLayout enddtl;

  @NonNull
  public final ConstraintLayout flightContainer;

  @NonNull
  public final SparkFontTextView messageExtra;

  @NonNull
  public final SparkFontTextView messageText;

  @NonNull
  public final RelativeLayout nfStartDtls;

  @NonNull
  public final SparkFontTextView nfStartLocationTime;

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
  public final SparkFontTextView startLocationTime;

  @NonNull
  public final ConstraintLayout startdtl;

  /**
   * Null until a holder is set; getViewWrapper returns it unchanged.
   */
  @Bindable
  protected OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder mViewWrapper;

  protected ItemOpenTimeSelectPairingActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView additionalInfo, SparkFontTextView endLocationTime,
      RelativeLayout enddtl, ConstraintLayout flightContainer, SparkFontTextView messageExtra,
      SparkFontTextView messageText, RelativeLayout nfStartDtls,
      SparkFontTextView nfStartLocationTime, ConstraintLayout nonFlightContainer,
      ConstraintLayout overnightContainer, SparkFontTextView overnightIcon,
      SparkFontTextView overnightLabel, VerticalPairingView pairingLine,
      SparkFontTextView rectypeicon, SparkFontTextView seperator,
      SparkFontTextView startLocationTime, ConstraintLayout startdtl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalInfo = additionalInfo;
    this.endLocationTime = endLocationTime;
    this.enddtl = enddtl;
    this.flightContainer = flightContainer;
    this.messageExtra = messageExtra;
    this.messageText = messageText;
    this.nfStartDtls = nfStartDtls;
    this.nfStartLocationTime = nfStartLocationTime;
    this.nonFlightContainer = nonFlightContainer;
    this.overnightContainer = overnightContainer;
    this.overnightIcon = overnightIcon;
    this.overnightLabel = overnightLabel;
    this.pairingLine = pairingLine;
    this.rectypeicon = rectypeicon;
    this.seperator = seperator;
    this.startLocationTime = startLocationTime;
    this.startdtl = startdtl;
  }

  /**
   * Abstract, so the concrete binding decides how the change is recorded and when the views are
   * refreshed; this class only declares the field.
   */
  public abstract void setViewWrapper(@Nullable OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder viewWrapper);

  @Nullable
  public OpenTimeSelectedPairingActivitiesRecyclerViewHolder.ActivityViewHolder getViewWrapper() {
    return mViewWrapper;
  }

  /**
   * With attachToRoot true the inflated view is added to root; root may be null, in which case the
   * view is left unattached.
   */
  @NonNull
  public static ItemOpenTimeSelectPairingActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that lets the caller pass its own binding component; the three-argument
   * form passes DataBindingUtil.getDefaultComponent() here.
   */
  @NonNull
  @Deprecated
  public static ItemOpenTimeSelectPairingActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOpenTimeSelectPairingActivityBinding>inflateInternal(inflater, R.layout.item_open_time_select_pairing_activity, root, attachToRoot, component);
  }
}
