/*
 * Declares the view handles and the PairingInAdvanceSearchActivity variable for a search screen
 * layout. The handles cover the input fields and their layouts, a segmented button group, a search
 * button and labels, included date picker, empty-state, network error and header bindings, and a
 * RecyclerView with a progress bar. The constructor only stores what a subclass passes in, and
 * setViewWrapper is left abstract for that subclass. getViewWrapper returns the protected
 * mViewWrapper, which is null until a wrapper is stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPaiSearchBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout Barrier positions views against the edge of a group of views and holds no
     * data.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout collapsableSearchOptions;
    /**
     * Included layouts are typed as their own binding classes, so their inner views are reached
     * through these fields and not through this class.
     */
    @NonNull
    public final com.ixvilix.crewmobile.databinding.FromToDatepickersLayoutBinding datePickersLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout;
    /**
     * Each TextInputEditText has a matching TextInputLayout field: text is read from the edit
     * text, while the Material layout holds the hint and error display.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText flightNumberEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout flightNumberEditTextLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiSearch;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView pairingsRV;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout root;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView searchBtn;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView searchByLabel;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView searchOptionLabel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout searchTextLayout;
    /**
     * A segmented control from the co.ceryle segmentedbutton library; this class only keeps the
     * reference.
     */
    @NonNull
    public final co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonStationFNumber;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText stationEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout stationEditTextLayout;
    /**
     * Protected so the implementing subclass can assign it in setViewWrapper; it stays null until
     * then.
     */
    protected com.ixvilix.crewmobile.PairingInAdvanceSearchActivity mViewWrapper;
    /**
     * Assigns every argument unchanged with no checks. Several parameters share a type (two
     * TextInputEditText, two TextInputLayout, three SparkFontTextView, two ConstraintLayout), so a
     * subclass that swapped their order would still compile but bind the wrong views.
     */
    protected ActivityPaiSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Barrier barrier, androidx.constraintlayout.widget.ConstraintLayout collapsableSearchOptions, com.ixvilix.crewmobile.databinding.FromToDatepickersLayoutBinding datePickersLayout, com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyLayout, com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding errLayout, com.google.android.material.textfield.TextInputEditText flightNumberEditText, com.google.android.material.textfield.TextInputLayout flightNumberEditTextLayout, com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerPaiSearch, androidx.recyclerview.widget.RecyclerView pairingsRV, android.widget.ProgressBar progressBar, androidx.coordinatorlayout.widget.CoordinatorLayout root, com.ixvilix.uilib.components.SparkFontTextView searchBtn, com.ixvilix.uilib.components.SparkFontTextView searchByLabel, com.ixvilix.uilib.components.SparkFontTextView searchOptionLabel, androidx.constraintlayout.widget.ConstraintLayout searchTextLayout, co.ceryle.segmentedbutton.SegmentedButtonGroup segmentedButtonStationFNumber, com.google.android.material.textfield.TextInputEditText stationEditText, com.google.android.material.textfield.TextInputLayout stationEditTextLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.collapsableSearchOptions = collapsableSearchOptions;
        this.datePickersLayout = datePickersLayout;
        this.emptyLayout = emptyLayout;
        this.errLayout = errLayout;
        this.flightNumberEditText = flightNumberEditText;
        this.flightNumberEditTextLayout = flightNumberEditTextLayout;
        this.headerPaiSearch = headerPaiSearch;
        this.pairingsRV = pairingsRV;
        this.progressBar = progressBar;
        this.root = root;
        this.searchBtn = searchBtn;
        this.searchByLabel = searchByLabel;
        this.searchOptionLabel = searchOptionLabel;
        this.searchTextLayout = searchTextLayout;
        this.segmentedButtonStationFNumber = segmentedButtonStationFNumber;
        this.stationEditText = stationEditText;
        this.stationEditTextLayout = stationEditTextLayout;
    }
    /**
     * Abstract here, so the subclass decides how storing a wrapper leads to a rebind.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.PairingInAdvanceSearchActivity viewWrapper);

    @Nullable
    public com.ixvilix.crewmobile.PairingInAdvanceSearchActivity getViewWrapper() {
        // Returns the stored wrapper directly, so callers must handle null.
        return mViewWrapper;
    }
}
