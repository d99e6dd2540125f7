/*
 * Binds the profile documents screen. Nine slots from the inflated layout become fields, and a
 * ProfileDocumentsActivity supplies the document list visibility and the empty-view text and
 * visibility. setViewWrapper and invalidateAll set dirty bits and request a rebind.
 * executeBindings takes and clears those bits under the lock, copies three values from the
 * wrapper, applies them, then runs the header and feature bar bindings.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvilix.crewmobile.ProfileDocumentsActivity;

public class ContentProfileDocumentsBindingImpl extends ContentProfileDocumentsBinding  {

    /**
     * The view at slot 0 includes feature_bar_bottom_sheet at slot 7, and the view at slot 1
     * includes header_layout at slot 6.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only view2 is located by id, and it is placed at slot 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {7},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {6},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.view2, 8);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;

    public ContentProfileDocumentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContentProfileDocumentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows ContentProfileDocumentsBinding's parameter order: slot 2 becomes documentList,
        // slot 3 emptyView, slot 8 view2 and slot 4 view3.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[7]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[4]
            );
        this.documentList.setTag(null);
        this.emptyView.setTag(null);
        setContainedBinding(this.featureBar);
        setContainedBinding(this.headerProfileDocuments);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // The chat popup binding is created only when slot 5 holds a view; otherwise the field is
        // null.
        this.mboundView11 = (bindings[5] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[5]) : null;
        this.view3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x8, which lies inside the 0xc mask, and invalidates both included
     * bindings, so the next pass rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        headerProfileDocuments.invalidateAll();
        featureBar.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding's own flags are non-zero or either included binding has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerProfileDocuments.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 8 is accepted, cast to ProfileDocumentsActivity; other ids return false and
     * change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewWrapper((ProfileDocumentsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The wrapper is stored before bit 0x4 is set, so the pass scheduled here reads the new value.
     */
    @Override
    public void setViewWrapper(@Nullable ProfileDocumentsActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Always false, so field change reports never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one lock means a change made during the pass raises a
        // new bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int viewWrapperEmptyViewVisibility = 0;
        java.lang.String viewWrapperEmptyViewText = null;
        int viewWrapperDocumentsListVisibility = 0;
        com.ixvilix.crewmobile.ProfileDocumentsActivity viewWrapper = mViewWrapper;

        // Example: after setViewWrapper the flags are 0x4, and 0x4 & 0xc is non-zero, so the three
        // values are re-read. With a null wrapper they stay at null text and visibility 0
        // (View.VISIBLE).
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.DocumentsListVisibility
                    viewWrapperDocumentsListVisibility = viewWrapper.getDocumentsListVisibility();
                    // read viewWrapper.emptyViewText
                    viewWrapperEmptyViewText = viewWrapper.getEmptyViewText();
                    // read viewWrapper.emptyViewVisibility
                    viewWrapperEmptyViewVisibility = viewWrapper.getEmptyViewVisibility();
                }


        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.documentList.setVisibility(viewWrapperDocumentsListVisibility);
            this.emptyView.setVisibility(viewWrapperEmptyViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyView, viewWrapperEmptyViewText);
            // view3 reuses the empty view's visibility, so the two appear and disappear together.
            this.view3.setVisibility(viewWrapperEmptyViewVisibility);
        }
        // The included bindings run on every pass regardless of this binding's flags.
        executeBindingsOn(headerProfileDocuments);
        executeBindingsOn(featureBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
