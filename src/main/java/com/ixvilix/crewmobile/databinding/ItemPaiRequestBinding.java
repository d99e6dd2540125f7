/*
 * Holds the fourteen views of the PAI request list item and the PAIRequestsListAdapter.ViewHolder
 * they show; most fields come in pairs such as eDate and eDateLbl or stationLbl and stationValue.
 * A subclass passes in the views and implements setViewWrapper, which decides how a new holder
 * gets bound. getViewWrapper returns the last stored holder.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPaiRequestBinding extends ViewDataBinding {
    /**
     * All view fields are final and set once in the constructor, so the view references never
     * change for the binding's life.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView chevron;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView eDate;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView eDateLbl;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView fNumber;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView fnumberLbl;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView sDate;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView sDateLbl;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView sbmtdOnLbl;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView sbmtdOnValue;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView stationLbl;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView stationValue;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView statusIcon;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView statusLabel;
    /**
     * Protected, so only this class, its subclasses and the package can write it; getViewWrapper
     * returns it as is.
     */
    @Bindable
    protected com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder mViewWrapper;

    /**
     * Takes the views already cast, in this exact order; since most share the type
     * SparkFontTextView, swapping two arguments would still compile and attach the wrong views to
     * the fields.
     */
    protected ItemPaiRequestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardRoot
        , com.ixvilix.uilib.components.SparkFontTextView chevron
        , com.ixvilix.uilib.components.SparkFontTextView eDate
        , com.ixvilix.uilib.components.SparkFontTextView eDateLbl
        , com.ixvilix.uilib.components.SparkFontTextView fNumber
        , com.ixvilix.uilib.components.SparkFontTextView fnumberLbl
        , com.ixvilix.uilib.components.SparkFontTextView sDate
        , com.ixvilix.uilib.components.SparkFontTextView sDateLbl
        , com.ixvilix.uilib.components.SparkFontTextView sbmtdOnLbl
        , com.ixvilix.uilib.components.SparkFontTextView sbmtdOnValue
        , com.ixvilix.uilib.components.SparkFontTextView stationLbl
        , com.ixvilix.uilib.components.SparkFontTextView stationValue
        , com.ixvilix.uilib.components.SparkFontTextView statusIcon
        , com.ixvilix.uilib.components.SparkFontTextView statusLabel
    ) {
        // _localFieldCount goes straight to ViewDataBinding before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardRoot = cardRoot;
        this.chevron = chevron;
        this.eDate = eDate;
        this.eDateLbl = eDateLbl;
        this.fNumber = fNumber;
        this.fnumberLbl = fnumberLbl;
        this.sDate = sDate;
        this.sDateLbl = sDateLbl;
        this.sbmtdOnLbl = sbmtdOnLbl;
        this.sbmtdOnValue = sbmtdOnValue;
        this.stationLbl = stationLbl;
        this.stationValue = stationValue;
        this.statusIcon = statusIcon;
        this.statusLabel = statusLabel;
    }

    /**
     * Implementations store the holder and decide whether and how a rebind follows.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder viewWrapper);

    @Nullable
    public com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter.ViewHolder getViewWrapper() {
        return mViewWrapper;
    }
}
