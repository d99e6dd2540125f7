/*
 * Declares typed handles for the pairing selection layout's views, plus the
 * OpenTimeSelectPairingFragment variable that its handlers call. A subclass finds the views and
 * passes them to the constructor, which stores each in a public final field. The fragment is kept
 * in mViewWrapper and changed through the abstract setViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSelectPairingFragment;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class FragmentOpenTimeSelectDropSwapPairingLayoutBinding extends ViewDataBinding {

    @Bindable
    protected OpenTimeSelectPairingFragment mViewWrapper;

    public final SparkFontTextView cancel;

    public final SparkFontTextView confirm;

    public final HeaderLayoutBinding header;

    public final RelativeLayout errLayout;

    public final SparkFontTextView errormsg;

    public final ConstraintLayout multiSelectActionsLayout;

    public final RecyclerView pairingsRV;

    public final ProgressBar progressBar;

    public final SparkFontTextView textInfo;

    public final ConstraintLayout textInfoLayout;

    /**
     * Parameters are positional and must match the subclass super call. header is the fifth
     * parameter although its field is declared third, and several parameters share the
     * SparkFontTextView type, so a misordered call would still compile.
     */
    protected FragmentOpenTimeSelectDropSwapPairingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SparkFontTextView cancel, SparkFontTextView confirm, RelativeLayout errLayout,
            SparkFontTextView errormsg, @Nullable HeaderLayoutBinding header, ConstraintLayout multiSelectActionsLayout,
              RecyclerView pairingsRV, ProgressBar progressBar, SparkFontTextView textInfo,
            ConstraintLayout textInfoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.confirm = confirm;
        this.header = header;
        this.errLayout = errLayout;
        this.errormsg = errormsg;
        this.multiSelectActionsLayout = multiSelectActionsLayout;
        this.pairingsRV = pairingsRV;
        this.progressBar = progressBar;
        this.textInfo = textInfo;
        this.textInfoLayout = textInfoLayout;
    }

    /**
     * The implementation stores the fragment and schedules a rebind; with null, its click handlers
     * ignore events.
     */
    public abstract void setViewWrapper(@Nullable OpenTimeSelectPairingFragment viewWrapper);

    @Nullable
    public OpenTimeSelectPairingFragment getViewWrapper() {
        return mViewWrapper;
    }

}
