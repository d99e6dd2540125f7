/*
 * Shows a header title taken from an ActivityHeaderInterface and forwards back arrow clicks to it.
 * Setting the header sets bit 0x1 and requests a rebind. executeBindings refreshes the title when
 * either bit is set, and attaches the single click callback only on a full invalidation (bit 0x2).
 * The callback reads the current header at click time and does nothing when none is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class HeaderLayoutBindingImpl extends HeaderLayoutBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings finds all three views by tag: the header container in slot
        // 0, the back arrow in slot 1 and the title in slot 2.
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 marks a new header and bit 0x2 a full invalidation; -1 keeps bindings reported as
     * pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public HeaderLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HeaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            );
        this.backArrow.setTag(null);
        this.header.setTag(null);
        this.headerTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2, so the first pass both attaches the back arrow callback and fills in the
        // title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setActivityHeader((com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Here bit 0x1 matters, because it makes the next pass read the title again. Passing null
     * clears the title on that pass and makes back arrow clicks do nothing.
     */
    @Override
    public void setActivityHeader(@Nullable com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface ActivityHeader) {
        this.mActivityHeader = ActivityHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            String activityHeaderHeader = null;
            com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface activityHeader = mActivityHeader;

        // Mask 0x3 covers both a new header and a full invalidation. The title is read only when a
        // header is present, so with none set activityHeaderHeader stays null and the title text
        // is set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activityHeader != null) {
                    // read activityHeader.header
                    activityHeaderHeader = activityHeader.getHeader();
                }
        }
        // The listener is attached once per full invalidation; replacing the header needs no new
        // attach, because the callback reads mActivityHeader on each click.
        if ((dirtyFlags & 0x2L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.backArrow, mCallback13);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, activityHeaderHeader);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activityHeader
        com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface activityHeader = mActivityHeader;
        // activityHeader != null
        boolean activityHeaderJavaLangObjectNull = false;



        // sourceId is not checked because mCallback13 is the only callback. The header is copied
        // to a local first, so the null test and the call use the same reference.
        activityHeaderJavaLangObjectNull = (activityHeader) != (null);
        if (activityHeaderJavaLangObjectNull) {



            activityHeader.backArrowClicked();
        }
    }
}
