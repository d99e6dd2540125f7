/*
 * Abstract binding for a pairing row in the hybrid schedule, holding thirteen view references plus
 * one bindable variable, an IPairingViewHolder. The concrete subclass fills the views in its
 * constructor and implements setViewWrapper, which stores the wrapper and schedules a rebind. Its
 * bound expressions read the dates, time, backgrounds, menu visibility and click handlers from
 * that wrapper. inflate builds the row from item_hybrid_schedule_pairing.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.IPairingViewHolder;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ItemHybridSchedulePairingBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView addIcon;

  @NonNull
  public final ConstraintLayout addPairing;

  @NonNull
  public final ConstraintLayout dropPairing;

  @NonNull
  public final ConstraintLayout foregroundRoot;

  @NonNull
  public final SparkFontTextView moreIcon;

  @NonNull
  public final SparkFontTextView pairingDates;

  @NonNull
  public final SparkFontTextView pairingTime;

  @NonNull
  public final SparkFontTextView removeIcon;

  @NonNull
  public final SparkFontTextView swapIcon;

  @NonNull
  public final ConstraintLayout swapPairing;

  @NonNull
  public final SparkFontTextView unpublishedIcon;

  @NonNull
  public final SparkFontTextView unpublishedLabel;

  @NonNull
  public final ConstraintLayout unpublishedLayout;

  /**
   * The wrapper the views read from. It stays null until setViewWrapper is called, and the
   * subclass reads it again on each click, so a later wrapper takes effect for taps.
   */
  protected IPairingViewHolder mViewWrapper;

  /**
   * Each view argument is stored as given with no null check, so callers must pass the views in
   * this exact parameter order.
   */
  protected ItemHybridSchedulePairingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView addIcon, ConstraintLayout addPairing,
      ConstraintLayout dropPairing, ConstraintLayout foregroundRoot, SparkFontTextView moreIcon,
      SparkFontTextView pairingDates, SparkFontTextView pairingTime, SparkFontTextView removeIcon,
      SparkFontTextView swapIcon, ConstraintLayout swapPairing, SparkFontTextView unpublishedIcon,
      SparkFontTextView unpublishedLabel, ConstraintLayout unpublishedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addIcon = addIcon;
    this.addPairing = addPairing;
    this.dropPairing = dropPairing;
    this.foregroundRoot = foregroundRoot;
    this.moreIcon = moreIcon;
    this.pairingDates = pairingDates;
    this.pairingTime = pairingTime;
    this.removeIcon = removeIcon;
    this.swapIcon = swapIcon;
    this.swapPairing = swapPairing;
    this.unpublishedIcon = unpublishedIcon;
    this.unpublishedLabel = unpublishedLabel;
    this.unpublishedLayout = unpublishedLayout;
  }

  /**
   * Implementations must store the wrapper in mViewWrapper, since getViewWrapper returns that
   * field.
   */
  public abstract void setViewWrapper(@Nullable IPairingViewHolder viewWrapper);

  @Nullable
  public IPairingViewHolder getViewWrapper() {
    return mViewWrapper;
  }

  @NonNull
  public static ItemHybridSchedulePairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component held by DataBindingUtil,
    // which may be null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHybridSchedulePairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_hybrid_schedule_pairing, attaches it to root only when attachToRoot is true,
    // and casts the result to this binding type.
    return ViewDataBinding.<ItemHybridSchedulePairingBinding>inflateInternal(inflater, com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.item_hybrid_schedule_pairing, root, attachToRoot, component);
  }
}
