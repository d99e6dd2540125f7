/*
 * Binds the quota layout by collecting its views into an index array, then routes taps on three of
 * them to the fragment stored as viewWrapper. Each clickable view gets an OnClickListener carrying
 * a source id, and _internalCallbackOnClick switches on that id and calls backArrowClicked when a
 * fragment is set. A single mDirtyFlags word, guarded by synchronized(this), records pending work:
 * setViewWrapper sets bit 0x1, invalidateAll sets 0x2, and executeBindings takes and clears both.
 * The constructor ends with invalidateAll, so the first bind always attaches the listeners.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentOpenTimeShowQuotaLayoutBindingImpl extends FragmentOpenTimeShowQuotaLayoutBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 4 through 12 of the bindings array. Slot 0 is the root, and
        // slots 1 to 3 are the three views located by their binding tags, which are the ones that
        // get listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentSection, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.info, 6);
        sViewsWithIds.put(R.id.donut_view, 7);
        sViewsWithIds.put(R.id.availableRequests, 8);
        sViewsWithIds.put(R.id.separator, 9);
        sViewsWithIds.put(R.id.maxRequests, 10);
        sViewsWithIds.put(R.id.legendColor, 11);
        sViewsWithIds.put(R.id.legend, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public FragmentOpenTimeShowQuotaLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, covering slots 0 through 12 and matching the highest index put
        // into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentOpenTimeShowQuotaLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (app.futured.donut.DonutProgressView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            );
        // Clears the tags that were used to locate these views while the bindings array was
        // filled.
        this.btnGotIt.setTag(null);
        this.closeIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.screenOverlay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mCallback30 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        mCallback31 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
                // executeBindings only acts on 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8: viewWrapper
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeShowQuotaFragment) variable);
        }
        else {
            // Any id other than 8 leaves this binding untouched and returns false, telling the
            // caller that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeShowQuotaFragment ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Only bit 0x1 is raised, and executeBindings ignores it, so no listener is
            // re-attached. None needs to be, because each callback reads mViewWrapper at the
            // moment of the click.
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
        // The flags are taken and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x2, so the first pass attaches all
        // three listeners. A later setViewWrapper leaves only 0x1, and that pass does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.btnGotIt, mCallback31);
            InstrumentationCallbacks.setOnClickListenerCalled(this.closeIcon, mCallback30);
            InstrumentationCallbacks.setOnClickListenerCalled(this.screenOverlay, mCallback29);
        }
    }
    // callback impls
    @SuppressWarnings("unchecked")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewWrapperJavaLangObjectNull = false;
        // localize variables for thread safety
        com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeShowQuotaFragment viewWrapper = mViewWrapper;

        // All three ids lead to the same call: tapping the overlay, closeIcon or btnGotIt each
        // invokes backArrowClicked. A tap before any fragment is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                // viewWrapper != null
                if (viewWrapperJavaLangObjectNull) {


                    viewWrapper.backArrowClicked();
                }
                break;
            }
            case 2: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                // viewWrapper != null
                if (viewWrapperJavaLangObjectNull) {


                    viewWrapper.backArrowClicked();
                }
                break;
            }
            case 3: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                // viewWrapper != null
                if (viewWrapperJavaLangObjectNull) {


                    viewWrapper.backArrowClicked();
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
