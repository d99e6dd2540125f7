/*
 * Binds the open-time pairing item layout to an
 * OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder: the holder's pairing dates and time
 * fill two text views, and a tap on clickableView is forwarded to the holder's itemClicked.
 * setViewWrapper stores the holder and raises dirty bit 0x1, invalidateAll raises bit 0x2, and
 * each requests a rebind. executeBindings then takes and clears the flags under the lock and
 * applies only the parts those bits cover. Clicks go through mCallback33, which calls back into
 * _internalCallbackOnClick on this object.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemOpenTimeSelectPairingBindingImpl extends ItemOpenTimeSelectPairingBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only these three views are located by resource id; slots 1 to 3 (pairingDates,
        // pairingTime, clickableView) are found by their tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.cardRoot, 4);
        sViewsWithIds.put(R.id.activitiesRecyclerView, 5);
        sViewsWithIds.put(R.id.checkBox, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback33;

    public ItemOpenTimeSelectPairingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six views passed to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemOpenTimeSelectPairingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[6]
            , (android.view.View) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            );
        // Clears the tags used to find the tagged views; cardRoot, activitiesRecyclerView and
        // checkBox were found by id and are left alone.
        this.clickableView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pairingDates.setTag(null);
        this.pairingTime.setTag(null);

        setRootTag(root);
        // listeners
        mCallback33 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2, so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewWrapper(@Nullable OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder viewWrapper) {
        this.mViewWrapper = viewWrapper;
        synchronized(this) {
            // ORs rather than assigns, so a pending 0x2 from invalidateAll survives: a holder set
            // right after construction gives flags 0x3, and the next pass both fills the texts and
            // attaches the listener.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners with id 8 before the rebind is requested.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags in one locked step, so a setter that runs during the
            // rest of this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperPairingDates = null;
        java.lang.String viewWrapperPairingTime = null;
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder viewWrapper = mViewWrapper;

        // 0x3 covers both a new holder and a full invalidate; with a null holder both strings stay
        // null and the texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {





                if (viewWrapper != null) {
                    // read viewWrapper.pairingDates
                    viewWrapperPairingDates = viewWrapper.getPairingDates();
                    // read viewWrapper.pairingTime
                    viewWrapperPairingTime = viewWrapper.getPairingTime();
                }
        }
        // Only bit 0x2 attaches the listener, so a later setViewWrapper alone (flags 0x1)
        // refreshes the texts without touching the listener.
        if ((dirtyFlags & 0x2L) != 0) {

            // Hands clickableView and mCallback33 to
            // InstrumentationCallbacks.setOnClickListenerCalled, the only place mCallback33 is
            // attached to a view.
            InstrumentationCallbacks.setOnClickListenerCalled(this.clickableView, mCallback33);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingDates, viewWrapperPairingDates);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingTime, viewWrapperPairingTime);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter.OpenTimeSelectPairingHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // A tap while no holder is set is ignored; sourceId and the clicked view are not used.
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {

            // The holder decides what a tap does; this binding only forwards it.
            viewWrapper.itemClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
