/*
 * Abstract binding for the crew member list screen. It holds final references to its app bar,
 * toolbar, flight details text and four included layout bindings, all assigned once in the
 * constructor. It declares no bindable variables.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityCrewMemberListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FeatureBarBottomSheetBinding featureBar;

  @NonNull
  public final SparkFontTextView flightDetails;

  @NonNull
  public final HeaderLayoutBinding headerLt;

  @NonNull
  public final IconBottomSheetBinding iconBottomSheet;

  @NonNull
  public final ContentCrewMemberListBinding include;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores the references. The subclass picks which mapped slot feeds each parameter and
   * registers the included bindings.
   */
  protected ActivityCrewMemberListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FeatureBarBottomSheetBinding featureBar,
      SparkFontTextView flightDetails, HeaderLayoutBinding headerLt,
      IconBottomSheetBinding iconBottomSheet, ContentCrewMemberListBinding include, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.featureBar = featureBar;
    this.flightDetails = flightDetails;
    this.headerLt = headerLt;
    this.iconBottomSheet = iconBottomSheet;
    this.include = include;
    this.toolbar = toolbar;
  }
}
