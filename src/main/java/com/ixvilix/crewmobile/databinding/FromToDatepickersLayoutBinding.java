/*
 * Binds the from/to date picker layout by looking up nine required child views under a root that
 * must be a ConstraintLayout, and keeps them in public final fields. bind looks the views up one
 * at a time and then either builds the binding or throws, naming the first id it could not find.
 * getRoot returns the root that was passed in.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class FromToDatepickersLayoutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Barrier barrierForIcon;

    @NonNull
    public final SparkFontTextView fromDate;

    @NonNull
    public final ConstraintLayout fromDateField;

    @NonNull
    public final SparkFontTextView fromIcon;

    @NonNull
    public final SparkFontTextView fromLabel;

    @NonNull
    public final SparkFontTextView toDate;

    @NonNull
    public final ConstraintLayout toDateField;

    @NonNull
    public final SparkFontTextView toIcon;

    @NonNull
    public final SparkFontTextView toLabel;

    /**
     * Private, so instances only come from bind, which has already confirmed that every view is
     * non-null.
     */
    private FromToDatepickersLayoutBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull Barrier barrierForIcon, @NonNull SparkFontTextView fromDate,
                                           @NonNull ConstraintLayout fromDateField, @NonNull SparkFontTextView fromIcon,
                                           @NonNull SparkFontTextView fromLabel, @NonNull SparkFontTextView toDate,
                                           @NonNull ConstraintLayout toDateField, @NonNull SparkFontTextView toIcon,
                                           @NonNull SparkFontTextView toLabel) {
        this.rootView = rootView;
        this.barrierForIcon = barrierForIcon;
        this.fromDate = fromDate;
        this.fromDateField = fromDateField;
        this.fromIcon = fromIcon;
        this.fromLabel = fromLabel;
        this.toDate = toDate;
        this.toDateField = toDateField;
        this.toIcon = toIcon;
        this.toLabel = toLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in a fixed order and stop at the first miss. If fromDate and toLabel were both
     * absent, only fromDate would be reported, because the break skips every later lookup.
     */
    @NonNull
    public static FromToDatepickersLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported
        int id;
        // The labeled block lets every failed lookup jump straight to the error path below; only a
        // complete set of views reaches the return.
        missingId:
        {
            id = R.id.barrierForIcon;
            Barrier barrierForIcon = ViewBindings.findChildViewById(rootView, id);
            if (barrierForIcon == null) {
                break missingId;
            }

            id = R.id.fromDate;
            SparkFontTextView fromDate = ViewBindings.findChildViewById(rootView, id);
            if (fromDate == null) {
                break missingId;
            }

            id = R.id.fromDateField;
            ConstraintLayout fromDateField = ViewBindings.findChildViewById(rootView, id);
            if (fromDateField == null) {
                break missingId;
            }

            id = R.id.fromIcon;
            SparkFontTextView fromIcon = ViewBindings.findChildViewById(rootView, id);
            if (fromIcon == null) {
                break missingId;
            }

            id = R.id.fromLabel;
            SparkFontTextView fromLabel = ViewBindings.findChildViewById(rootView, id);
            if (fromLabel == null) {
                break missingId;
            }

            id = R.id.toDate;
            SparkFontTextView toDate = ViewBindings.findChildViewById(rootView, id);
            if (toDate == null) {
                break missingId;
            }

            id = R.id.toDateField;
            ConstraintLayout toDateField = ViewBindings.findChildViewById(rootView, id);
            if (toDateField == null) {
                break missingId;
            }

            id = R.id.toIcon;
            SparkFontTextView toIcon = ViewBindings.findChildViewById(rootView, id);
            if (toIcon == null) {
                break missingId;
            }

            id = R.id.toLabel;
            SparkFontTextView toLabel = ViewBindings.findChildViewById(rootView, id);
            if (toLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type fails here with a
            // ClassCastException even when every child was found.
            return new FromToDatepickersLayoutBinding((ConstraintLayout) rootView, barrierForIcon,
                    fromDate, fromDateField, fromIcon, fromLabel, toDate, toDateField, toIcon,
                    toLabel);
        }
        // id now holds the id that was not found, and getResourceName turns it into its resource
        // name, so the message names the view instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException; callers never receive a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
