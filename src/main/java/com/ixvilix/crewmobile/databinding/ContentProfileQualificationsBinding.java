/*
 * Declares the view fields and the single variable of the profile qualifications screen. A
 * concrete subclass passes in the resolved views, which the constructor stores unchanged. The
 * subclass also implements setViewWrapper, which stores a ProfileQualificationsActivity and
 * schedules a rebind.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ProfileQualificationsActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ContentProfileQualificationsBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView emptyView;

  @NonNull
  public final FeatureBarBottomSheetBinding featureBar;

  @NonNull
  public final HeaderLayoutBinding headerProfileQualifications;

  @NonNull
  public final RecyclerView qualificationsList;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Holds the value last given to setViewWrapper; it is null until that call, and getViewWrapper
   * returns it unchanged.
   */
  protected ProfileQualificationsActivity mViewWrapper;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, and the views are stored exactly as given,
   * so a subclass must pass them in this order.
   */
  protected ContentProfileQualificationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView emptyView, FeatureBarBottomSheetBinding featureBar,
      HeaderLayoutBinding headerProfileQualifications,
      RecyclerView qualificationsList, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.featureBar = featureBar;
    this.headerProfileQualifications = headerProfileQualifications;
    this.qualificationsList = qualificationsList;
    this.view2 = view2;
    this.view3 = view3;
  }

  public abstract void setViewWrapper(@Nullable ProfileQualificationsActivity viewWrapper);

  @Nullable
  public ProfileQualificationsActivity getViewWrapper() {
    return mViewWrapper;
  }
}
