/*
 * Binds a pairing row to an IPairingViewHolder. setViewWrapper stores the wrapper and marks flag
 * 0x1; executeBindings later copies its dates, time, three background drawables and menu
 * visibility onto the views. Five click listeners, each tagged with a source id, route taps back
 * through _internalCallbackOnClick to the wrapper's swap, add, drop and menu actions. mDirtyFlags,
 * guarded by synchronized(this), is shared by the setter, invalidateAll and executeBindings: 0x1
 * means the wrapper changed and 0x2 means the listeners must be attached.
 */
package com.ixvilix.crewmobile.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemHybridSchedulePairingBindingImpl extends ItemHybridSchedulePairingBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the views with no bound expression are looked up by id, in slots 8 to 13. Slots 1 to 7
     * hold the views carrying bindings, which are found by their tags, and slot 0 is the root,
     * giving 14 slots in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swapIcon, 8);
        sViewsWithIds.put(R.id.addIcon, 9);
        sViewsWithIds.put(R.id.removeIcon, 10);
        sViewsWithIds.put(R.id.unpublishedLayout, 11);
        sViewsWithIds.put(R.id.unpublishedIcon, 12);
        sViewsWithIds.put(R.id.unpublishedLabel, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public ItemHybridSchedulePairingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemHybridSchedulePairingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: swapPairing is slot 1,
        // addPairing 2, dropPairing 3, foregroundRoot 4, pairingTime 5, pairingDates 6 and
        // moreIcon 7.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Tags are cleared only on the root and the seven views in slots 1 to 7; the views found
        // by id keep theirs.
        this.addPairing.setTag(null);
        this.dropPairing.setTag(null);
        this.foregroundRoot.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreIcon.setTag(null);
        this.pairingDates.setTag(null);
        this.pairingTime.setTag(null);
        this.swapPairing.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 5);
        mCallback23 = new OnClickListener(this, 3);
        mCallback21 = new OnClickListener(this, 1);
        mCallback24 = new OnClickListener(this, 4);
        mCallback22 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, yet executeBindings tests 0x3 for the value bindings. One full
                // pass therefore both attaches the listeners and reapplies the wrapper values.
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
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.IPairingViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 set, so setting a wrapper before the first bind does not
            // cancel listener attachment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then zeroed under the lock. A setter that runs during the
            // bind then raises new flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewWrapperMenuVisibility = 0;
        Drawable viewWrapperDropAvailability = null;
        com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.IPairingViewHolder viewWrapper = mViewWrapper;
        Drawable viewWrapperSwapAvailability = null;
        java.lang.String viewWrapperPairingTime = null;
        java.lang.String viewWrapperPairingDates = null;
        Drawable viewWrapperBackgroundAvailability = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null wrapper the defaults stay: backgrounds null, texts null and menu
                // visibility 0, which is View.VISIBLE.
                if (viewWrapper != null) {
                    // read viewWrapper.menuVisibility
                    viewWrapperMenuVisibility = viewWrapper.menuVisibility();
                    // read viewWrapper.backgroundAvailability
                    viewWrapperBackgroundAvailability = viewWrapper.backgroundAvailability();
                    // read viewWrapper.pairingDates
                    viewWrapperPairingDates = viewWrapper.pairingDates();
                    // read viewWrapper.pairingTime
                    viewWrapperPairingTime = viewWrapper.pairingTime();
                    // read viewWrapper.dropAvailability
                    viewWrapperDropAvailability = viewWrapper.dropAvailability();
                    // read viewWrapper.swapAvailability
                    viewWrapperSwapAvailability = viewWrapper.swapAvailability();
                }
        }
        // For example, after invalidateAll the flags are 0x2: 0x2 & 0x2 attaches the listeners and
        // 0x2 & 0x3 applies the values. After only setViewWrapper the flags are 0x1: the values
        // are applied and the listeners are left as they were.
        if ((dirtyFlags & 0x2L) != 0) {
            // Each listener is attached through InstrumentationCallbacks.setOnClickListenerCalled:
            // swapPairing gets source id 1, addPairing 2, dropPairing 3, foregroundRoot 4 and
            // moreIcon 5.
            InstrumentationCallbacks.setOnClickListenerCalled(this.addPairing, mCallback22);
            InstrumentationCallbacks.setOnClickListenerCalled(this.dropPairing, mCallback23);
            InstrumentationCallbacks.setOnClickListenerCalled(this.foregroundRoot, mCallback24);
            InstrumentationCallbacks.setOnClickListenerCalled(this.moreIcon, mCallback25);
            InstrumentationCallbacks.setOnClickListenerCalled(this.swapPairing, mCallback21);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.dropPairing, viewWrapperDropAvailability);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.foregroundRoot, viewWrapperBackgroundAvailability);
            this.moreIcon.setVisibility(viewWrapperMenuVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingDates, viewWrapperPairingDates);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingTime, viewWrapperPairingTime);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.swapPairing, viewWrapperSwapAvailability);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.IPairingViewHolder viewWrapper = mViewWrapper;

        // mViewWrapper is read once into a local before the switch, so a concurrent setViewWrapper
        // cannot change it between the null check and the call. A null wrapper makes any tap do
        // nothing.
        switch(sourceId) {
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.onSwapClick();
                }
                break;
            }
            case 5: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.onMenuClicked();
                }
                break;
            }
            case 3: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.onDropClick();
                }
                break;
            }
            // A tap on the row body (foregroundRoot, id 4) and a tap on the more icon (id 5) both
            // call onMenuClicked.
            case 4: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.onMenuClicked();
                }
                break;
            }
            case 2: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {
                    viewWrapper.onAddClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
