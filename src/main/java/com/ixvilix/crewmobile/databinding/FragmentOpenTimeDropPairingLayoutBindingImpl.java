/*
 * Data-binding implementation of the drop-pairing layout. Static tables tell mapBindings which
 * slot of a 14-entry array each view goes to, including where the header include lives. The
 * constructor casts the slots into fields, wraps the chat popup view when present, creates four
 * click callbacks tagged with source ids, and invalidates. executeBindings attaches those
 * callbacks only when the full-invalidation bit is set, then runs the header binding's pending
 * work. The dirty flag is read and cleared under the object's lock.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Implements the generated OnClickListener.Listener so the click callbacks it creates can report
 * back to this binding.
 */
public class FragmentOpenTimeDropPairingLayoutBindingImpl extends FragmentOpenTimeDropPairingLayoutBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for 14 slots. The include tagged "header_layout" sits inside the view at slot 0,
        // and its binding for R.layout.header_layout is placed at slot 5.
        sIncludes = new IncludedLayouts(14);
        sIncludes.setIncludes(0
                , new String[]{"header_layout"}
                , new int[]{5}
                , new int[]{R.layout.header_layout});
        // Maps view ids to slots 6 to 13. Slots 1 to 4 appear in neither table, and the
        // constructor reads them as the show-details button, the confirm button, cancel and the
        // chat popup view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pairingSection, 6);
        sViewsWithIds.put(R.id.pairingToDropLabel, 7);
        sViewsWithIds.put(R.id.datesRange, 8);
        sViewsWithIds.put(R.id.pairingDetails, 9);
        sViewsWithIds.put(R.id.infoIcon, 10);
        sViewsWithIds.put(R.id.info, 11);
        sViewsWithIds.put(R.id.errLayout, 12);
        sViewsWithIds.put(R.id.errormsg, 13);
    }

    /**
     * Root ConstraintLayout taken from slot 0; it receives the root click callback.
     */
    @NonNull
    private final ConstraintLayout mPairingRootLayout;
    /**
     * Binding for the view at slot 4, or null when that slot is empty.
     */
    @Nullable
    private final ChatPopupLayoutBinding mChatPopupLayout;

    /**
     * Each callback is built with this binding as its Listener and a distinct source id: root 1,
     * show details 2, confirm 3, cancel 4.
     */
    @Nullable
    private final android.view.View.OnClickListener mConfirmCallback;
    @Nullable
    private final android.view.View.OnClickListener mCancelCallback;
    @Nullable
    private final android.view.View.OnClickListener mRootCallback;
    @Nullable
    private final android.view.View.OnClickListener mShowDetailsCallback;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentOpenTimeDropPairingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 must match IncludedLayouts(14) and exceed the highest slot index, which
        // is 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentOpenTimeDropPairingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, btnConfirm comes from slot 2 while
        // btnShowDetails comes from slot 1.
        super(bindingComponent, root, 1
                , (SparkFontTextView) bindings[2]
                , (SparkFontTextView) bindings[1]
                , (SparkFontTextView) bindings[3]
                , (SparkFontTextView) bindings[8]
                , (RelativeLayout) bindings[12]
                , (SparkFontTextView) bindings[13]
                , (HeaderLayoutBinding) bindings[5]
                , (SparkFontTextView) bindings[11]
                , (SparkFontTextView) bindings[10]
                , (SparkFontTextView) bindings[9]
                , (ConstraintLayout) bindings[6]
                , (SparkFontTextView) bindings[7]
        );
        // Clears the layout tags from the views that carried binding tags, before setRootTag
        // stores this binding on the root.
        this.btnConfirm.setTag(null);
        this.btnShowDetails.setTag(null);
        this.cancel.setTag(null);
        // Registers the header as a contained binding of this one.
        setContainedBinding(this.header);
        this.mPairingRootLayout = (ConstraintLayout) bindings[0];
        this.mPairingRootLayout.setTag(null);
        // Wraps slot 4 only when mapBindings found a view there, leaving the field null otherwise.
        this.mChatPopupLayout = bindings[4] != null ? ChatPopupLayoutBinding.bind((View) bindings[4]) : null;
        setRootTag(root);
        // listeners
        mConfirmCallback = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        // The source ids passed here are the values _internalCallbackOnClick later receives as
        // sourceId.
        mCancelCallback = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 4);
        mRootCallback = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mShowDetailsCallback = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        // Invalidating sets the listener bit and also invalidates the header, so the first rebind
        // covers both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the bit executeBindings tests before attaching click listeners; the initial
            // value of -1 also has it set.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the nested header too, so a full rebind reaches the included layout.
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
        // Reports pending work if the header has some, even when this binding's own flags are
        // clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock means flags set while binding runs are
            // kept for the next pass instead of lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation. After invalidateAll, dirtyFlags is
        // 0x4, so 0x4 & 0x4 is nonzero and all four are set.
        if ((dirtyFlags & 0x4L) != 0) {
            // Each listener is assigned through InstrumentationCallbacks instead of calling
            // View.setOnClickListener directly.
            InstrumentationCallbacks.setOnClickListenerCalled(this.btnConfirm, mConfirmCallback);
            InstrumentationCallbacks.setOnClickListenerCalled(this.btnShowDetails, mShowDetailsCallback);
            InstrumentationCallbacks.setOnClickListenerCalled(this.cancel, mCancelCallback);
            InstrumentationCallbacks.setOnClickListenerCalled(this.mPairingRootLayout, mRootCallback);
        }
        // Runs the header's own pending bindings after this binding's listeners are in place.
        executeBindingsOn(header);
    }

    /**
     * Receives the source id given to each callback: 1 root, 2 show details, 3 confirm, 4 cancel.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    }
}
