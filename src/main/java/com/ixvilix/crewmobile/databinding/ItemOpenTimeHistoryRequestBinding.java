/*
 * Declares the views of an open-time request history card and the
 * OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder they are bound to.
 * ItemOpenTimeHistoryRequestBindingImpl supplies the views through the constructor and implements
 * setViewWrapper. Each view field is final and set once, so it refers to the same view for the
 * life of the binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

/**
 * Callers reach the card's views through the public final fields. The holder can only be changed
 * through setViewWrapper.
 */
public abstract class ItemOpenTimeHistoryRequestBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar cardProgressBar;
    @NonNull
    public final CardView cardRoot;
    @NonNull
    public final SparkFontTextView chevron;
    @NonNull
    public final SparkFontTextView pairingsAdded;
    @NonNull
    public final SparkFontTextView pairingsAddedLbl;
    @NonNull
    public final SparkFontTextView pairingsDropped;
    @NonNull
    public final SparkFontTextView pairingsDroppedLbl;
    @NonNull
    public final SparkFontTextView requestType;
    @NonNull
    public final SparkFontTextView requestTypeIcon;
    @NonNull
    public final SparkFontTextView sDate;
    @NonNull
    public final SparkFontTextView statusIcon;
    @NonNull
    public final SparkFontTextView statusLabel;
    @Bindable
    protected OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder mViewWrapper;

    /**
     * Every parameter after cardRoot is a SparkFontTextView, so swapping two of them still
     * compiles but binds the wrong views. Subclasses must pass them in exactly this order.
     */
    protected ItemOpenTimeHistoryRequestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar cardProgressBar
        , CardView cardRoot
        , SparkFontTextView chevron
        , SparkFontTextView pairingsAdded
        , SparkFontTextView pairingsAddedLbl
        , SparkFontTextView pairingsDropped
        , SparkFontTextView pairingsDroppedLbl
        , SparkFontTextView requestType
        , SparkFontTextView requestTypeIcon
        , SparkFontTextView sDate
        , SparkFontTextView statusIcon
        , SparkFontTextView statusLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardProgressBar = cardProgressBar;
        this.cardRoot = cardRoot;
        this.chevron = chevron;
        this.pairingsAdded = pairingsAdded;
        this.pairingsAddedLbl = pairingsAddedLbl;
        this.pairingsDropped = pairingsDropped;
        this.pairingsDroppedLbl = pairingsDroppedLbl;
        this.requestType = requestType;
        this.requestTypeIcon = requestTypeIcon;
        this.sDate = sDate;
        this.statusIcon = statusIcon;
        this.statusLabel = statusLabel;
    }

    /**
     * ItemOpenTimeHistoryRequestBindingImpl stores the holder, sets dirty bit 0x1 and requests a
     * rebind.
     */
    public abstract void setViewWrapper(@Nullable OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder viewWrapper);

    @Nullable
    public OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder getViewWrapper() {
        return mViewWrapper;
    }
}
