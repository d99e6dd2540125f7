/*
 * Declares the view handles and the PairingInAdvanceDetailsActivity variable for a details screen
 * layout, and leaves the binding logic to a subclass that implements setViewWrapper. The
 * constructor only stores the views it is given. getViewWrapper returns whatever the subclass last
 * stored in mViewWrapper, which is null until then.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPaiDetailsBinding extends ViewDataBinding {
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiDetails;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView pairingDate;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView pairingsRV;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView requestBtn;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout root;
    @NonNull
    public final android.view.View separator;
    /**
     * Protected so the subclass can write it in setViewWrapper and read it when a click arrives;
     * it stays null until a wrapper is set.
     */
    protected com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity mViewWrapper;
    /**
     * Stores each argument as given, with no null check, so the subclass must pass the views in
     * exactly this parameter order.
     */
    protected ActivityPaiDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout, com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiDetails, com.ixvilix.uilib.components.SparkFontTextView pairingDate, androidx.recyclerview.widget.RecyclerView pairingsRV, com.ixvilix.uilib.components.SparkFontTextView requestBtn, androidx.coordinatorlayout.widget.CoordinatorLayout root, android.view.View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errLayout = errLayout;
        this.headerPaiDetails = headerPaiDetails;
        this.pairingDate = pairingDate;
        this.pairingsRV = pairingsRV;
        this.requestBtn = requestBtn;
        this.root = root;
        this.separator = separator;
    }
    /**
     * The implementation in ActivityPaiDetailsBindingImpl stores the wrapper, sets a dirty bit,
     * notifies observers and schedules a rebind.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity viewWrapper);

    @Nullable
    public com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity getViewWrapper() {
        // Returns the stored field directly, so callers must handle null.
        return mViewWrapper;
    }
}
