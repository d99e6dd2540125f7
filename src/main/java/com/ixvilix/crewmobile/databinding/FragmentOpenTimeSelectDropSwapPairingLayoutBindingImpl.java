/*
 * Implements the pairing selection binding: it locates 12 view slots, attaches two click
 * listeners, and drives the included header binding alongside its own. The header is registered as
 * a contained binding in local field 0, so invalidateAll, hasPendingBindings and executeBindings
 * also cover it, and header changes reach onFieldChange. Flag 0x4 marks a full invalidation that
 * attaches listeners, 0x2 a new viewWrapper, and 0x1 a header change. Each callback reads
 * mViewWrapper when it fires and does nothing if it is null.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.generated.callback.OnClickListener;
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSelectPairingFragment;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class FragmentOpenTimeSelectDropSwapPairingLayoutBindingImpl extends FragmentOpenTimeSelectDropSwapPairingLayoutBinding
        implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Binding made from slot 2 with ChatPopupLayoutBinding.bind, or null if that view is absent.
     * It is not registered as a contained binding, so this class neither rebinds nor watches it.
     */
    @Nullable
    private final ChatPopupLayoutBinding mboundView01;

    private final View.OnClickListener mCallback5;

    private final View.OnClickListener mCallback4;

    private long mDirtyFlags = -1L;

    static {
        // Twelve slots with one include: the root in slot 0 contains the header_layout include,
        // whose view lands in slot 3 and is bound as a HeaderLayoutBinding during mapping.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"header_layout"}, new int[]{3}, new int[]{R.layout.header_layout});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.textInfoLayout, 5);
        sViewsWithIds.put(R.id.textInfo, 6);
        sViewsWithIds.put(R.id.pairingsRV, 7);
        sViewsWithIds.put(R.id.multiSelectActionsLayout, 8);
        sViewsWithIds.put(R.id.confirm, 9);
        sViewsWithIds.put(R.id.errLayout, 10);
        sViewsWithIds.put(R.id.errormsg, 11);
    }

    public FragmentOpenTimeSelectDropSwapPairingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentOpenTimeSelectDropSwapPairingLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Passes 1 local field (the header), hands slot 1 to cancel, and hands slot 3, already a
        // HeaderLayoutBinding, to header.
        super(bindingComponent, root, 1, (SparkFontTextView) bindings[1], (SparkFontTextView) bindings[9],
                (RelativeLayout) bindings[10], (SparkFontTextView) bindings[11], (HeaderLayoutBinding) bindings[3],
                (ConstraintLayout) bindings[8], (RecyclerView) bindings[7], (ProgressBar) bindings[4],
                (SparkFontTextView) bindings[6], (ConstraintLayout) bindings[5]);
        this.cancel.setTag(null);
        // Makes this binding the header's container, so a rebind requested by the header is
        // forwarded here and runs in this binding's pass.
        setContainedBinding(this.header);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = bindings[2] != null ? ChatPopupLayoutBinding.bind((View) bindings[2]) : null;
        setRootTag(root);

        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Also invalidates the header, so one full pass rebinds both.
            mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because this binding runs the
        // header's bindings in its own pass.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 reaches setViewWrapper; any other id returns false.
        if (8 == variableId) {
            setViewWrapper((OpenTimeSelectPairingFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable OpenTimeSelectPairingFragment ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header; any other id is not observed and returns false.
        switch (localFieldId) {
            case 0:
                return header((HeaderLayoutBinding) object, fieldId);
        }
        return false;
    }

    // Marks the included header as dirty when any of its properties change
    private boolean header(HeaderLayoutBinding Header, int fieldId) {
        // fieldId 0 means all of the header's properties changed; only that case sets 0x1 and
        // returns true, and other property ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after a full invalidation: clicks on the root layout go to
        // mCallback4, and clicks on cancel go to mCallback5.
        if ((dirtyFlags & 0x4L) != 0) {
            InstrumentationCallbacks.setOnClickListenerCalled(this.cancel, this.mCallback5);
            InstrumentationCallbacks.setOnClickListenerCalled(this.mboundView0, this.mCallback4);
        }
        // Runs the header's pending bindings on every pass, whatever flags were set.
        ViewDataBinding
                .executeBindingsOn(this.header);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewWrapperJavaLangObjectNull = false;
        switch (sourceId) {
            // Source 2 comes from cancel and calls cancelError.
            case 2: {
                // localize variables for thread safety
                OpenTimeSelectPairingFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.cancelError();
                }
                break;
            }
            // Source 1 comes from a click on the root layout itself and calls
            // overrideClickOnParent.
            case 1: {
                // localize variables for thread safety
                OpenTimeSelectPairingFragment viewWrapper = mViewWrapper;
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.overrideClickOnParent();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewWrapper
        flag 2 (0x4L): null
    */

}
