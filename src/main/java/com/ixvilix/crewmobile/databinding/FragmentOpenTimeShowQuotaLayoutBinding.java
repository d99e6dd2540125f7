/*
 * Holds typed, final references to the views of the open-time quota layout, plus a bindable
 * reference to the OpenTimeShowQuotaFragment that handles its clicks. A concrete subclass looks
 * the views up and passes them to the constructor once. It also implements setViewWrapper, while
 * getViewWrapper reads back whatever fragment was last stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.futured.donut.DonutProgressView;

import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeShowQuotaFragment;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class FragmentOpenTimeShowQuotaLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView availableRequests;

  @NonNull
  public final SparkFontTextView btnGotIt;

  @NonNull
  public final SparkFontTextView closeIcon;

  @NonNull
  public final ConstraintLayout contentSection;

  @NonNull
  public final DonutProgressView donutView;

  @NonNull
  public final SparkFontTextView header;

  @NonNull
  public final SparkFontTextView info;

  @NonNull
  public final SparkFontTextView legend;

  @NonNull
  public final ImageView legendColor;

  @NonNull
  public final SparkFontTextView maxRequests;

  @NonNull
  public final RelativeLayout screenOverlay;

  @NonNull
  public final SparkFontTextView separator;

  @Bindable
  protected OpenTimeShowQuotaFragment mViewWrapper;

  /**
   * Each view argument is copied into the field of the same name, so a subclass must pass them in
   * exactly this order. _localFieldCount is the number of observable fields to watch and goes
   * straight to ViewDataBinding.
   */
  protected FragmentOpenTimeShowQuotaLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView availableRequests, SparkFontTextView btnGotIt,
      SparkFontTextView closeIcon, ConstraintLayout contentSection, DonutProgressView donutView,
      SparkFontTextView header, SparkFontTextView info, SparkFontTextView legend,
      ImageView legendColor, SparkFontTextView maxRequests, RelativeLayout screenOverlay,
      SparkFontTextView separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableRequests = availableRequests;
    this.btnGotIt = btnGotIt;
    this.closeIcon = closeIcon;
    this.contentSection = contentSection;
    this.donutView = donutView;
    this.header = header;
    this.info = info;
    this.legend = legend;
    this.legendColor = legendColor;
    this.maxRequests = maxRequests;
    this.screenOverlay = screenOverlay;
    this.separator = separator;
  }

  /**
   * Abstract so that the concrete binding can mark itself dirty and schedule a rebind as well as
   * store the value.
   */
  public abstract void setViewWrapper(@Nullable OpenTimeShowQuotaFragment viewWrapper);

  @Nullable
  public OpenTimeShowQuotaFragment getViewWrapper() {
    return mViewWrapper;
  }
}
