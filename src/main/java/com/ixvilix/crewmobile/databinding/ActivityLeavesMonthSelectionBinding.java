/*
 * Holds typed handles for a layout made of plain views, a RecyclerView and two nested bindings,
 * one for a header and one for a network-error panel. It declares no bindable variables, so its
 * subclass only locates the views and forwards binding passes to the nested bindings.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityLeavesMonthSelectionBinding extends ViewDataBinding {
    @NonNull
    public final View bottomLine;
    @NonNull
    public final SparkFontTextView daysToUse;
    @NonNull
    public final SparkFontTextView daysToUseLabel;
    @NonNull
    public final ConstraintLayout daysView;
    /**
     * A child binding, not a view; its own bindings run when this layout's do.
     */
    @NonNull
    public final NetworkErrorLayoutBinding errLayout;
    @NonNull
    public final SparkFontTextView eventName;
    /**
     * Also a child binding, handled the same way as errLayout.
     */
    @NonNull
    public final HeaderLayoutBinding headerMonthSelection;
    @NonNull
    public final View line;
    @NonNull
    public final SparkFontTextView pointsLabel;
    @NonNull
    public final SparkFontTextView pointsToUse;
    @NonNull
    public final ConstraintLayout pointsView;
    @NonNull
    public final RecyclerView slotsRecyclerView;

    /**
     * The subclass passes every handle in this order. Several handles share a type, so a mix-up
     * would still type-check but would wire the wrong views.
     */
    protected ActivityLeavesMonthSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, View bottomLine, SparkFontTextView daysToUse, SparkFontTextView daysToUseLabel, ConstraintLayout daysView, NetworkErrorLayoutBinding errLayout, SparkFontTextView eventName, HeaderLayoutBinding headerMonthSelection, View line, SparkFontTextView pointsLabel, SparkFontTextView pointsToUse, ConstraintLayout pointsView, RecyclerView slotsRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.daysToUse = daysToUse;
        this.daysToUseLabel = daysToUseLabel;
        this.daysView = daysView;
        this.errLayout = errLayout;
        this.eventName = eventName;
        this.headerMonthSelection = headerMonthSelection;
        this.line = line;
        this.pointsLabel = pointsLabel;
        this.pointsToUse = pointsToUse;
        this.pointsView = pointsView;
        this.slotsRecyclerView = slotsRecyclerView;
    }
}
