/*
 * Declares the view references and the bindable wrapper for the qualifications-recency screen,
 * which the implementation class fills in its constructor and updates on each rebind. There are
 * three parallel sections, take-offs, landings and airports, and each exposes a root, a label, a
 * splitter, a list, an empty-state text and an info icon and label. The constructor only stores
 * the references its caller resolved, and setViewWrapper is left to the subclass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityQualificaionsRecencyBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Airports section views. The implementation sets the empty-state text and switches the list
     * and empty-state visibilities from values it reads off the wrapper.
     */
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView airportsEmptyView;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView airportsLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView airportsList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout airportsRoot;
    @NonNull
    public final android.view.View airportsSplitter;
    /**
     * These two are bindings of included layouts rather than views; the implementation registers
     * both as children so that they are invalidated and rebound together with this binding.
     */
    @NonNull
    public final com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding featureBar;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerQualificationsRecency;
    /**
     * Info icons and labels for the three sections; the implementation gives each one the same
     * visibility as its own section's list.
     */
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoIconAirports;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoIconLandings;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoIconTakeOffs;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoLabelAirports;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoLabelLandings;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView infoLabelTakeOffs;
    /**
     * Landings section views, laid out like the airports group above.
     */
    @NonNull
    public final android.view.View landingSplitter;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView landingsEmptyView;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView landingsLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView landingsList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout landingsRoot;
    /**
     * Take-offs section views, matching the other two groups.
     */
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView takeOffsEmptyView;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView takeOffsLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView takeOffsList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout takeOffsRoot;
    @NonNull
    public final android.view.View takeoffSplitter;
    /**
     * Marked bindable so changes to it can be observed. It stays null until setViewWrapper is
     * called, and the implementation's rebind reads every displayed value from it.
     */
    @Bindable
    protected com.ixvilix.crewmobile.QualificationsRecencyActivity mViewWrapper;

    /**
     * Stores each argument as given, with no null checks. The caller must pass the views in
     * exactly this order: many arguments share a type, so a swap would still compile but wire the
     * wrong view.
     */
    protected ActivityQualificaionsRecencyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixvilix.uilib.components.SparkFontTextView airportsEmptyView
            , com.ixvilix.uilib.components.SparkFontTextView airportsLabel
            , androidx.recyclerview.widget.RecyclerView airportsList
            , androidx.constraintlayout.widget.ConstraintLayout airportsRoot
            , android.view.View airportsSplitter
            , com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding featureBar
            , com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerQualificationsRecency
            , com.ixvilix.uilib.components.SparkFontTextView infoIconAirports
            , com.ixvilix.uilib.components.SparkFontTextView infoIconLandings
            , com.ixvilix.uilib.components.SparkFontTextView infoIconTakeOffs
            , com.ixvilix.uilib.components.SparkFontTextView infoLabelAirports
            , com.ixvilix.uilib.components.SparkFontTextView infoLabelLandings
            , com.ixvilix.uilib.components.SparkFontTextView infoLabelTakeOffs
            , android.view.View landingSplitter
            , com.ixvilix.uilib.components.SparkFontTextView landingsEmptyView
            , com.ixvilix.uilib.components.SparkFontTextView landingsLabel
            , androidx.recyclerview.widget.RecyclerView landingsList
            , androidx.constraintlayout.widget.ConstraintLayout landingsRoot
            , com.ixvilix.uilib.components.SparkFontTextView takeOffsEmptyView
            , com.ixvilix.uilib.components.SparkFontTextView takeOffsLabel
            , androidx.recyclerview.widget.RecyclerView takeOffsList
            , androidx.constraintlayout.widget.ConstraintLayout takeOffsRoot
            , android.view.View takeoffSplitter
    ) {
        // Hands the local field count to the base class before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.airportsEmptyView = airportsEmptyView;
        this.airportsLabel = airportsLabel;
        this.airportsList = airportsList;
        this.airportsRoot = airportsRoot;
        this.airportsSplitter = airportsSplitter;
        this.featureBar = featureBar;
        this.headerQualificationsRecency = headerQualificationsRecency;
        this.infoIconAirports = infoIconAirports;
        this.infoIconLandings = infoIconLandings;
        this.infoIconTakeOffs = infoIconTakeOffs;
        this.infoLabelAirports = infoLabelAirports;
        this.infoLabelLandings = infoLabelLandings;
        this.infoLabelTakeOffs = infoLabelTakeOffs;
        this.landingSplitter = landingSplitter;
        this.landingsEmptyView = landingsEmptyView;
        this.landingsLabel = landingsLabel;
        this.landingsList = landingsList;
        this.landingsRoot = landingsRoot;
        this.takeOffsEmptyView = takeOffsEmptyView;
        this.takeOffsLabel = takeOffsLabel;
        this.takeOffsList = takeOffsList;
        this.takeOffsRoot = takeOffsRoot;
        this.takeoffSplitter = takeoffSplitter;
    }

    /**
     * The subclass stores the wrapper, marks it dirty and schedules a rebind; passing null clears
     * it.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.QualificationsRecencyActivity ViewWrapper);

    /**
     * Returns the last wrapper set, or null if none has been set.
     */
    @Nullable
    public com.ixvilix.crewmobile.QualificationsRecencyActivity getViewWrapper() {
        return mViewWrapper;
    }
}
