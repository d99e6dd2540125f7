/*
 * Holds the views of the PAI pairing list item and the PAIPairingsListAdapter.ViewHolder they
 * display; ItemPaiPairingBindingImpl supplies the views and handles storing the holder and
 * rebinding, and getViewWrapper returns the holder last stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPaiPairingBinding extends ViewDataBinding {
    /**
     * The subclass shows or hides airports and airportsIcon together, and likewise flightIcon,
     * flightNumbers and separatorFlights.
     */
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView airports;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView airportsIcon;
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView chevron;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView flightIcon;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView flightNumbers;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView sDate;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView separatorAirports;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView separatorFlights;
    /**
     * Written by the subclass's setViewWrapper and read there both when filling the views and on
     * each card tap.
     */
    @Bindable
    protected com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter.ViewHolder mViewWrapper;

    /**
     * Returns null until a holder is stored, or after null is stored.
     */
    public com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter.ViewHolder getViewWrapper() {
        return mViewWrapper;
    }

    /**
     * The views arrive already cast by the subclass, in this parameter order; _localFieldCount is
     * passed on to ViewDataBinding unchanged, and the fields are final so the references stay
     * fixed for the binding's life.
     */
    protected ItemPaiPairingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixvilix.uilib.components.SparkFontTextView airports
        , com.ixvilix.uilib.components.SparkFontTextView airportsIcon
        , androidx.cardview.widget.CardView cardRoot
        , com.ixvilix.uilib.components.SparkFontTextView chevron
        , com.ixvilix.uilib.components.SparkFontTextView flightIcon
        , com.ixvilix.uilib.components.SparkFontTextView flightNumbers
        , com.ixvilix.uilib.components.SparkFontTextView sDate
        , com.ixvilix.uilib.components.SparkFontTextView separatorAirports
        , com.ixvilix.uilib.components.SparkFontTextView separatorFlights
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.airports = airports;
        this.airportsIcon = airportsIcon;
        this.cardRoot = cardRoot;
        this.chevron = chevron;
        this.flightIcon = flightIcon;
        this.flightNumbers = flightNumbers;
        this.sDate = sDate;
        this.separatorAirports = separatorAirports;
        this.separatorFlights = separatorFlights;
    }
}
