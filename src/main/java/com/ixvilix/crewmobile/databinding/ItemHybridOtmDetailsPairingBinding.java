/*
 * Declares the binding for the hybrid OTM pairing detail row. It holds its foreground container
 * and its dates and time text views, and offers static inflate methods that build the binding from
 * R.layout.item_hybrid_otm_details_pairing.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemHybridOtmDetailsPairingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout foregroundRoot;

  @NonNull
  public final SparkFontTextView pairingDates;

  @NonNull
  public final SparkFontTextView pairingTime;

  protected ItemHybridOtmDetailsPairingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout foregroundRoot, SparkFontTextView pairingDates,
      SparkFontTextView pairingTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foregroundRoot = foregroundRoot;
    this.pairingDates = pairingDates;
    this.pairingTime = pairingTime;
  }

  @NonNull
  public static ItemHybridOtmDetailsPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHybridOtmDetailsPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource and returns the binding created for it, typed
    // as this class.
    return ViewDataBinding.<ItemHybridOtmDetailsPairingBinding>inflateInternal(inflater, R.layout.item_hybrid_otm_details_pairing, root, attachToRoot, component);
  }
}
