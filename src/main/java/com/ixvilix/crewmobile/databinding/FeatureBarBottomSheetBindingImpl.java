/*
 * Binds the bottom feature sheet layout and routes taps on statusBar to the activity stored as
 * ViewWrapper. The constructor builds one click callback with source ID 1, and invalidateAll
 * schedules a rebind in which executeBindings attaches that callback to statusBar. On a tap,
 * _internalCallbackOnClick reads mViewWrapper at that moment and calls onStatusBarClick on it.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FeatureBarBottomSheetBindingImpl extends FeatureBarBottomSheetBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // bottomSheet (slot 0) and statusBar (slot 1) are not in this map, yet the array passed
        // below has 5 slots covering both.
        sViewsWithIds.put(R.id.gradientView, 2);
        sViewsWithIds.put(R.id.pillIcon, 3);
        sViewsWithIds.put(R.id.recyclerViewFeaturesBottom, 4);
    }
    @NonNull
    private final android.view.View.OnClickListener mCallback62;

    public FeatureBarBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeatureBarBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.bottomSheet.setTag(null);
        // Both views have their tags cleared once their slots are read.
        this.statusBar.setTag(null);
        setRootTag(root);
        mCallback62 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, the bit that attaches the click listener; flag 0 for
                // ViewWrapper stays clear because the listener needs no rebinding when the wrapper
                // changes.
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
        // 8 is the variable ID for ViewWrapper; any other ID returns false and leaves the binding
        // unchanged.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.BaseBottomFeatureBarActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.BaseBottomFeatureBarActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Marks flag 0, but executeBindings does no view work for it; the new value takes
            // effect because the click handler reads mViewWrapper on each tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction dirtyFlags is 0x2 and the listener is attached; a later
        // setViewWrapper yields 0x1, 0x1 & 0x2 is 0, so the listener is not set again.
        if ((dirtyFlags & 0x2L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusBar, mCallback62);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.BaseBottomFeatureBarActivity ViewWrapper = mViewWrapper;
        // ViewWrapper != null
        boolean ViewWrapperJavaLangObjectNull = false;



        ViewWrapperJavaLangObjectNull = (ViewWrapper) != (null);
        // A tap before setViewWrapper, or after it was set to null, does nothing; sourceId is not
        // checked because 1 is the only callback ID this binding creates.
        if (ViewWrapperJavaLangObjectNull) {




            ViewWrapper.onStatusBarClick();
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
