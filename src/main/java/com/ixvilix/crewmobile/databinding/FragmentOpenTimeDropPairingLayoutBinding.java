/*
 * Declares the view fields of the open-time drop-pairing layout for a data-binding subclass to
 * fill. The subclass resolves each view from its mapped binding array and passes it to the
 * protected constructor, which stores it once. The constructor forwards the binding component,
 * root and local field count to ViewDataBinding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;

/**
 * Abstract because the views are resolved and click handling is wired by the implementing
 * subclass.
 */
public abstract class FragmentOpenTimeDropPairingLayoutBinding extends ViewDataBinding {

    @NonNull
    public final SparkFontTextView btnConfirm;
    @NonNull
    public final SparkFontTextView btnShowDetails;
    @NonNull
    public final SparkFontTextView cancel;
    @NonNull
    public final SparkFontTextView datesRange;
    @NonNull
    public final RelativeLayout errLayout;
    @NonNull
    public final SparkFontTextView errormsg;
    /**
     * Nested binding for the included header layout; the constructor receives it under the
     * parameter name headerLayout.
     */
    @Nullable
    public final HeaderLayoutBinding header;

    /**
     * Marked Nullable, unlike most of the other views here.
     */
    @Nullable
    public final SparkFontTextView info;
    @NonNull
    public final SparkFontTextView infoIcon;
    @NonNull
    public final SparkFontTextView pairingDetails;
    @NonNull
    public final ConstraintLayout pairingSection;
    @NonNull
    public final SparkFontTextView pairingToDropLabel;

    /**
     * localFieldCount is handed to ViewDataBinding as the number of observable local fields the
     * subclass tracks.
     */
    protected FragmentOpenTimeDropPairingLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , SparkFontTextView btnConfirm
            , SparkFontTextView btnShowDetails
            , SparkFontTextView cancel
            , SparkFontTextView datesRange
            , RelativeLayout errLayout
            , SparkFontTextView errormsg
            , HeaderLayoutBinding headerLayout
            , SparkFontTextView info
            , SparkFontTextView infoIcon
            , SparkFontTextView pairingDetails
            , ConstraintLayout pairingSection
            , SparkFontTextView pairingToDropLabel
    ) {
        // The superclass must be initialised before any field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnConfirm = btnConfirm;
        this.btnShowDetails = btnShowDetails;
        this.cancel = cancel;
        this.datesRange = datesRange;
        this.errLayout = errLayout;
        this.errormsg = errormsg;
        this.header = headerLayout;
        this.info = info;
        this.infoIcon = infoIcon;
        this.pairingDetails = pairingDetails;
        this.pairingSection = pairingSection;
        this.pairingToDropLabel = pairingToDropLabel;
    }

}
