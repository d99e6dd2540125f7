/*
 * Wires the network error layout so that a tap on the cancel view calls cancelNetworkErrorPopup on
 * whichever NetworkErrorClickable is current. The constructor maps three view slots, builds one
 * click callback with source id 1 and schedules a full pass with flag 0x2. executeBindings
 * attaches that callback to cancel only when 0x2 is set. Setting the handler only updates the
 * field and flag 0x1, because the click path reads the field at tap time, not at bind time.
 * mDirtyFlags is read and written under a lock on this object.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class NetworkErrorLayoutBindingImpl extends NetworkErrorLayoutBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only errormsg is mapped by id, to slot 2. Slots 0 and 1, the root layout and cancel, are
        // found by mapBindings without an id entry here, which is why the constructor clears those
        // two tags.
        sViewsWithIds.put(R.id.errormsg, 2);
    }
    /**
     * Single listener built in the constructor; it forwards taps to _internalCallbackOnClick with
     * source id 1.
     */
    private final View.OnClickListener mCallback1;

    public NetworkErrorLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, covering the indices 0 to 2 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NetworkErrorLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            );
        this.cancel.setTag(null);
        this.errorMessageLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only flag 0x2 set, so the first executeBindings installs the cancel listener even
        // before any handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. executeBindings tests only 0x2, so dropping a
                // pending 0x1 loses nothing.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the same id that the setter passes to notifyPropertyChanged. Any other id returns
        // false, so the caller knows the variable was not taken.
        if (5 == variableId) {
            setNetworkErrorClickable((NetworkErrorClickable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNetworkErrorClickable(@Nullable NetworkErrorClickable NetworkErrorClickable) {
        this.mNetworkErrorClickable = NetworkErrorClickable;
        synchronized(this) {
            // executeBindings ignores 0x1, so this rebind changes no view; a later tap picks up
            // the new handler through the field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked because the local field count is 0, so this always
        // reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared inside the lock, so a setter racing with this pass
            // keeps its flag for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only after a full invalidation and registers mCallback1 for cancel through the
            // instrumentation helper.
            InstrumentationCallbacks.setOnClickListenerCalled(this.cancel, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable networkErrorClickable = mNetworkErrorClickable;
        // networkErrorClickable != null
        boolean networkErrorClickableJavaLangObjectNull;

        // The field is copied into a local above, so a concurrent setter cannot null it between
        // this check and the call.
        networkErrorClickableJavaLangObjectNull = (networkErrorClickable) != (null);
        // With no handler set, a tap on cancel does nothing. sourceId is not checked because 1 is
        // the only callback.
        if (networkErrorClickableJavaLangObjectNull) {
            networkErrorClickable.cancelNetworkErrorPopup();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): networkErrorClickable
        flag 1 (0x2L): null
    flag mapping end*/
}
