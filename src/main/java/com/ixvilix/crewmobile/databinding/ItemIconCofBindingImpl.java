/*
 * Binds a crew member icon. setViewWrapper stores a CrewMemberIconAdapter.ViewHolder and flags
 * 0x1. executeBindings sets the icon text and its color from that holder, then attaches one click
 * listener to the root under flag 0x2. Taps on the root reach _internalCallbackOnClick, which
 * calls iconClicked on the current holder. The flags are guarded by synchronized(this).
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;

public class ItemIconCofBindingImpl extends ItemIconCofBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; both slots, the root at 0 and iconCof at 1, are found from
        // the layout's own tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    public ItemIconCofBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemIconCofBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            );
        this.iconCof.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, but the value bindings test 0x3, so the first pass applies the
                // holder values and attaches the listener together.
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
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.CrewMemberIconAdapter.ViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // OR-ing preserves a pending 0x2, so setting a holder before the first bind keeps the
            // listener attachment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewWrapperIconColor = 0;
        com.ixvilix.crewmobile.ui.components.adapters.CrewMemberIconAdapter.ViewHolder viewWrapper = mViewWrapper;
        java.lang.String viewWrapperIconText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null holder the text becomes null and the color 0, which is a fully
                // transparent color int.
                if (viewWrapper != null) {
                    // read viewWrapper.iconText
                    viewWrapperIconText = viewWrapper.getIconText();
                    // read viewWrapper.iconColor
                    viewWrapperIconColor = viewWrapper.getIconColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconCof.setTextColor(viewWrapperIconColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iconCof, viewWrapperIconText);
        }
        // Listener attachment runs only on passes driven by invalidateAll. A holder change alone
        // (flags 0x1) skips it, since 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x2L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.mboundView0, mCallback41);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.CrewMemberIconAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;

        // viewWrapper != null
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        // The holder was read once into a local above, so the check and the call see the same
        // object. With no holder, a tap does nothing.
        if (viewWrapperJavaLangObjectNull) {
            viewWrapper.iconClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
