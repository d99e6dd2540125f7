/*
 * Holds the views of the crew-on-leave search screen and its bindable wrapper for a subclass to
 * fill and bind. The views are date pickers, flex-days controls, search, error, empty-state and
 * results views. The constructor only stores the references its caller resolves, and
 * setViewWrapper is left to the subclass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivitySearchCrewOnLeaveBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView cancel;
    /**
     * These two are bindings of included layouts, not views; the views inside them are reached
     * through their own fields.
     */
    @NonNull
    public final com.ixvilix.crewmobile.databinding.FromToDatepickersLayoutBinding datePickersLayout;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyLayout;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView error;
    @NonNull
    public final android.widget.RelativeLayout errorMessageLayout;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView flexDays;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView flexDaysLabel;
    @NonNull
    public final com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerLeaveSearchCrewOnLeave;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView minusButton;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView plusButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultsRecyclerView;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView searchBtn;
    @NonNull
    public final com.ixvilix.uilib.components.SparkFontTextView searchDetailsLoadingLabel;
    @NonNull
    public final android.widget.ProgressBar searchProgressBar;
    /**
     * Marked bindable so changes to it can be observed; it stays null until setViewWrapper is
     * called.
     */
    @Bindable
    protected com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity mViewWrapper;

    /**
     * Stores each argument as given, with no checks. The caller must keep this parameter order:
     * eight arguments share the SparkFontTextView type, so a swap would still compile but wire the
     * wrong view.
     */
    protected ActivitySearchCrewOnLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixvilix.uilib.components.SparkFontTextView cancel
            , com.ixvilix.crewmobile.databinding.FromToDatepickersLayoutBinding datePickersLayout
            , com.ixvilix.crewmobile.databinding.NotificationsEmptyBoxBinding emptyLayout
            , com.ixvilix.uilib.components.SparkFontTextView error
            , android.widget.RelativeLayout errorMessageLayout
            , com.ixvilix.uilib.components.SparkFontTextView flexDays
            , com.ixvilix.uilib.components.SparkFontTextView flexDaysLabel
            , com.ixvilix.crewmobile.databinding.HeaderLayoutBinding headerLeaveSearchCrewOnLeave
            , com.ixvilix.uilib.components.SparkFontTextView minusButton
            , com.ixvilix.uilib.components.SparkFontTextView plusButton
            , androidx.recyclerview.widget.RecyclerView resultsRecyclerView
            , com.ixvilix.uilib.components.SparkFontTextView searchBtn
            , com.ixvilix.uilib.components.SparkFontTextView searchDetailsLoadingLabel
            , android.widget.ProgressBar searchProgressBar
    ) {
        // Hands the local field count to the base class before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.datePickersLayout = datePickersLayout;
        this.emptyLayout = emptyLayout;
        this.error = error;
        this.errorMessageLayout = errorMessageLayout;
        this.flexDays = flexDays;
        this.flexDaysLabel = flexDaysLabel;
        this.headerLeaveSearchCrewOnLeave = headerLeaveSearchCrewOnLeave;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.resultsRecyclerView = resultsRecyclerView;
        this.searchBtn = searchBtn;
        this.searchDetailsLoadingLabel = searchDetailsLoadingLabel;
        this.searchProgressBar = searchProgressBar;
    }

    /**
     * The subclass decides how a new wrapper is stored and when the views are rebound; passing
     * null is allowed.
     */
    public abstract void setViewWrapper(@Nullable com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity ViewWrapper);

    /**
     * Returns the last wrapper set, or null before one has been set.
     */
    @Nullable
    public com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity getViewWrapper() {
        return mViewWrapper;
    }
}
