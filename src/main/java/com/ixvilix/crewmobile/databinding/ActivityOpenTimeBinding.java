/*
 * Holds typed references to the open-time screen's views: nested header and network error
 * bindings, a top tab layout inside a relative container, a splitter view and a view pager. The
 * constructor passes the base arguments to ViewDataBinding and stores each reference once in a
 * final field.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager;
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout;

public abstract class ActivityOpenTimeBinding extends ViewDataBinding {

  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final HeaderLayoutBinding headerOpenTime;

  @NonNull
  public final HomeActivityViewPager openTimeViewPager;

  @NonNull
  public final View splitter;

  @NonNull
  public final RelativeLayout tabcontainer;

  @NonNull
  public final TopBarTabLayout tabsOpenTime;

  /**
   * The parameter order here must match the order in which the subclass passes its mapped views.
   */
  protected ActivityOpenTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetworkErrorLayoutBinding errLayout, HeaderLayoutBinding headerOpenTime,
      HomeActivityViewPager openTimeViewPager, View splitter, RelativeLayout tabcontainer,
      TopBarTabLayout tabsOpenTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errLayout = errLayout;
    this.headerOpenTime = headerOpenTime;
    this.openTimeViewPager = openTimeViewPager;
    this.splitter = splitter;
    this.tabcontainer = tabcontainer;
    this.tabsOpenTime = tabsOpenTime;
  }
}
