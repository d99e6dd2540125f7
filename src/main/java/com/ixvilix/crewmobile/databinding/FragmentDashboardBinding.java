/*
 * Declares the dashboard layout's two view references, the cells list and its root container,
 * which a subclass sets once through the protected constructor.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView dashboardCellsList;

  @NonNull
  public final ConstraintLayout dashboardRoot;

  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView dashboardCellsList, ConstraintLayout dashboardRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dashboardCellsList = dashboardCellsList;
    this.dashboardRoot = dashboardRoot;
  }
}
