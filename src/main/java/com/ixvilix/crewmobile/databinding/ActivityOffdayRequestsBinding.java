/*
 * Holds typed references to the off-day requests list screen's views, including three nested
 * layout bindings (empty box, network error and header), the request list, the plus button, the
 * coordinator root and the swipe-to-refresh container. Every field is final and is set once by the
 * constructor, which subclasses call with views taken from the mapped layout.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityOffdayRequestsBinding extends ViewDataBinding {

  @NonNull
  public final NotificationsEmptyBoxBinding emptyView;

  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  @NonNull
  public final HeaderLayoutBinding headerOffDayRequests;

  @NonNull
  public final RecyclerView offdayRequestsRV;

  @NonNull
  public final SparkFontTextView plusButton;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * Binding component, root and local field count go straight to ViewDataBinding; the remaining
   * arguments are stored as-is, in declaration order.
   */
  protected ActivityOffdayRequestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NotificationsEmptyBoxBinding emptyView, NetworkErrorLayoutBinding errLayout,
      HeaderLayoutBinding headerOffDayRequests, RecyclerView offdayRequestsRV,
      SparkFontTextView plusButton, CoordinatorLayout root,
      SwipeRefreshLayout swipeToRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.errLayout = errLayout;
    this.headerOffDayRequests = headerOffDayRequests;
    this.offdayRequestsRV = offdayRequestsRV;
    this.plusButton = plusButton;
    this.root = root;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }
}
