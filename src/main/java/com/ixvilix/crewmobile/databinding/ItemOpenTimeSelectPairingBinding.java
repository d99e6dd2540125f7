/*
 * Declares the views and the holder reference shared by the open-time pairing item layout; a
 * subclass supplies the views and implements setViewWrapper, while getViewWrapper returns whatever
 * holder was last stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemOpenTimeSelectPairingBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView activitiesRecyclerView;
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;
    @NonNull
    public final View clickableView;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView pairingDates;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView pairingTime;
    /**
     * Observable property; ItemOpenTimeSelectPairingBindingImpl writes it in setViewWrapper and
     * reads it both when filling the texts and on each click.
     */
    @Bindable
    protected com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder mViewWrapper;

    /**
     * Receives each view already cast by the subclass and keeps it in a final field, so the
     * references stay fixed for the binding's life; _localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected ItemOpenTimeSelectPairingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView activitiesRecyclerView
        , androidx.cardview.widget.CardView cardRoot
        , com.google.android.material.checkbox.MaterialCheckBox checkBox
        , View clickableView
        , com.ixvilix.uilib.components.SparkFontTextView pairingDates
        , com.ixvilix.uilib.components.SparkFontTextView pairingTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activitiesRecyclerView = activitiesRecyclerView;
        this.cardRoot = cardRoot;
        this.checkBox = checkBox;
        this.clickableView = clickableView;
        this.pairingDates = pairingDates;
        this.pairingTime = pairingTime;
    }

    /**
     * Each subclass decides whether storing a holder raises dirty flags and requests a rebind.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder viewWrapper);

    @Nullable
    public com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder getViewWrapper() {
        return mViewWrapper;
    }
}
