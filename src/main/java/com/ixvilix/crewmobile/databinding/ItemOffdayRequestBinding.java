/*
 * Declares the views of an off-day request card and the OffDayRequestsListAdapter.ViewHolder they
 * are bound to. ItemOffdayRequestBindingImpl passes the views in through the constructor and
 * implements setViewWrapper. Every view field is final and assigned once, so it refers to the same
 * view for the whole life of the binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

/**
 * Callers reach the card's views directly through these public final fields. The one bindable
 * field, the holder, can only be changed through setViewWrapper.
 */
public abstract class ItemOffdayRequestBinding extends ViewDataBinding {

    @NonNull
    public final SparkFontTextView cancel;
    @NonNull
    public final CardView cardRoot;
    @NonNull
    public final SparkFontTextView comment;
    @NonNull
    public final SparkFontTextView commentLbl;
    @NonNull
    public final SparkFontTextView documentAttachedLbl;
    @NonNull
    public final SparkFontTextView eDate;
    @NonNull
    public final SparkFontTextView eDateLbl;
    @NonNull
    public final SparkFontTextView reasonLbl;
    @NonNull
    public final SparkFontTextView reasonValue;
    @NonNull
    public final SparkFontTextView sDate;
    @NonNull
    public final SparkFontTextView sDateLbl;
    @NonNull
    public final SparkFontTextView sbmtdOnLbl;
    @NonNull
    public final SparkFontTextView sbmtdOnValue;
    @NonNull
    public final SparkFontTextView statusIcon;
    @NonNull
    public final SparkFontTextView statusLabel;
    @Bindable
    protected OffDayRequestsListAdapter.ViewHolder mViewWrapper;

    /**
     * Every view except cardRoot is a SparkFontTextView, so passing two of them in the wrong order
     * still compiles but binds the wrong views. _localFieldCount is the number of observable
     * fields the subclass tracks.
     */
    protected ItemOffdayRequestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SparkFontTextView cancel
        , CardView cardRoot
        , SparkFontTextView comment
        , SparkFontTextView commentLbl
        , SparkFontTextView documentAttachedLbl
        , SparkFontTextView eDate
        , SparkFontTextView eDateLbl
        , SparkFontTextView reasonLbl
        , SparkFontTextView reasonValue
        , SparkFontTextView sDate
        , SparkFontTextView sDateLbl
        , SparkFontTextView sbmtdOnLbl
        , SparkFontTextView sbmtdOnValue
        , SparkFontTextView statusIcon
        , SparkFontTextView statusLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.cardRoot = cardRoot;
        this.comment = comment;
        this.commentLbl = commentLbl;
        this.documentAttachedLbl = documentAttachedLbl;
        this.eDate = eDate;
        this.eDateLbl = eDateLbl;
        this.reasonLbl = reasonLbl;
        this.reasonValue = reasonValue;
        this.sDate = sDate;
        this.sDateLbl = sDateLbl;
        this.sbmtdOnLbl = sbmtdOnLbl;
        this.sbmtdOnValue = sbmtdOnValue;
        this.statusIcon = statusIcon;
        this.statusLabel = statusLabel;
    }

    /**
     * ItemOffdayRequestBindingImpl stores the holder, marks it dirty and requests a rebind.
     */
    public abstract void setViewWrapper(@Nullable OffDayRequestsListAdapter.ViewHolder viewWrapper);

    @Nullable
    public OffDayRequestsListAdapter.ViewHolder getViewWrapper() {
        return mViewWrapper;
    }
}
