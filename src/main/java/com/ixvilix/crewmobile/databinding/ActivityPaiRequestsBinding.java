/*
 * Holds the view handles for a requests list screen: an empty-state box, the network error and
 * header includes, a RecyclerView, a SwipeRefreshLayout, a plus button and the root
 * CoordinatorLayout. It declares no binding variable, so an implementing subclass has no data to
 * apply and only forwards work to the included bindings. The constructor just stores what it is
 * given.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPaiRequestsBinding extends ViewDataBinding {
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyView;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiRequests;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView pairingsRequestsRV;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView plusButton;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout root;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefreshLayout;
    /**
     * Assigns each argument unchanged; ActivityPaiRequestsBindingImpl passes null for emptyView
     * when slot 3 holds no view.
     */
    protected ActivityPaiRequestsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyView, com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout, com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiRequests, androidx.recyclerview.widget.RecyclerView pairingsRequestsRV, com.ixvilix.uilib.components.SparkFontTextView plusButton, androidx.coordinatorlayout.widget.CoordinatorLayout root, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.errLayout = errLayout;
        this.headerPaiRequests = headerPaiRequests;
        this.pairingsRequestsRV = pairingsRequestsRV;
        this.plusButton = plusButton;
        this.root = root;
        this.swipeToRefreshLayout = swipeToRefreshLayout;
    }
}
