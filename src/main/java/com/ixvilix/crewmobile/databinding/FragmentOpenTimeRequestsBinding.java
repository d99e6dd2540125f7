/*
 * Declares the views of the open-time requests layout (an empty-state binding, a progress bar, a
 * list and the root) for a data-binding subclass. The subclass passes each reference to the
 * constructor, which stores it once after initialising ViewDataBinding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract so the subclass can supply views from its mapped binding array.
 */
public abstract class FragmentOpenTimeRequestsBinding extends ViewDataBinding {
  /**
   * Nested binding of the included empty-state box, not a view.
   */
  @NonNull
  public final NotificationsEmptyBoxBinding emptyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView requestsList;

  @NonNull
  public final ConstraintLayout requestsRoot;

  /**
   * The leading three arguments go straight to ViewDataBinding.
   */
  protected FragmentOpenTimeRequestsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NotificationsEmptyBoxBinding emptyLayout, ProgressBar progressBar,
      RecyclerView requestsList, ConstraintLayout requestsRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.requestsList = requestsList;
    this.requestsRoot = requestsRoot;
  }
}
