/*
 * Binds an off-day request card to an OffDayRequestsListAdapter.ViewHolder and sends the card's
 * clicks back to that holder. executeBindings copies thirteen holder values (texts, visibilities
 * and colors) onto the views. On passes that follow invalidateAll, it also attaches three click
 * listeners, each built with a source id that comes back through _internalCallbackOnClick. Dirty
 * bit 0x2 comes from invalidateAll and bit 0x1 from setViewWrapper, and both call requestRebind.
 * Taps on statusIcon or statusLabel call statusClicked, taps on cancel call cancelClicked, and any
 * tap is ignored while no holder is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Implementing Listener lets each OnClickListener object forward its click here along with the
 * source id it was built with.
 */
public class ItemOffdayRequestBindingImpl extends ItemOffdayRequestBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These four views are found by id into slots 12 to 15, which the super call passes as
        // cardRoot, sDateLbl, eDateLbl and sbmtdOnLbl. No values are bound to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardRoot, 12);
        sViewsWithIds.put(R.id.sDateLbl, 13);
        sViewsWithIds.put(R.id.eDateLbl, 14);
        sViewsWithIds.put(R.id.sbmtdOnLbl, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback39;
    /**
     * The source ids are set in the constructor: mCallback38 has id 1 (statusIcon), mCallback39
     * has id 2 (statusLabel) and mCallback40 has id 3 (cancel). Go by those ids, not by the
     * numbers in the field names.
     */
    private final android.view.View.OnClickListener mCallback40;
    private final android.view.View.OnClickListener mCallback38;

    public ItemOffdayRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots, indices 0 to 15, cover every tagged view and every view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemOffdayRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. Most entries are
        // SparkFontTextView, so a misplaced slot index would still compile.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            );
        this.cancel.setTag(null);
        this.comment.setTag(null);
        this.commentLbl.setTag(null);
        this.documentAttachedLbl.setTag(null);
        this.eDate.setTag(null);
        // The root ConstraintLayout in slot 0 has no field in the base class, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reasonLbl.setTag(null);
        this.reasonValue.setTag(null);
        this.sDate.setTag(null);
        this.sbmtdOnValue.setTag(null);
        this.statusIcon.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        mCallback40 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback38 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending 0x1. That is harmless, because 0x2 also satisfies the
                // 0x3 mask.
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
        // Only id 8 is accepted, matching notifyPropertyChanged(8) in setViewWrapper. Other ids
        // return false.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter.ViewHolder ViewWrapper) {
        // The holder is stored before the dirty bit is set, so the pass that sees 0x1 reads the
        // new holder.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setViewWrapper made during this
            // pass sets a fresh bit and triggers another run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null holder, these defaults apply: null text, visibility 0 (View.VISIBLE), and
        // color 0, which is fully transparent ARGB.
        int viewWrapperCommentVisibility = 0;
        int viewWrapperStatusIconColor = 0;
        int viewWrapperDocumentSubmittedVisibility = 0;
        int viewWrapperStatusLabelColor = 0;
        java.lang.String viewWrapperCommentText = null;
        java.lang.String viewWrapperEndDateText = null;
        java.lang.String viewWrapperReasonText = null;
        int viewWrapperCancelVisibility = 0;
        java.lang.String viewWrapperStartDateText = null;
        java.lang.String viewWrapperSubmittedOnText = null;
        java.lang.String viewWrapperStatusIconText = null;
        java.lang.String viewWrapperStatusLabelText = null;
        int viewWrapperReasonVisibility = 0;
        com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.commentText
                    viewWrapperCommentText = viewWrapper.getCommentText();
                    // read viewWrapper.commentVisibility
                    viewWrapperCommentVisibility = viewWrapper.getCommentVisibility();
                    // read viewWrapper.statusIconText
                    viewWrapperStatusIconText = viewWrapper.getStatusIconText();
                    // read viewWrapper.documentSubmittedVisibility
                    viewWrapperDocumentSubmittedVisibility = viewWrapper.getDocumentSubmittedVisibility();
                    // read viewWrapper.endDateText
                    viewWrapperEndDateText = viewWrapper.getEndDateText();
                    // read viewWrapper.statusLabelColor
                    viewWrapperStatusLabelColor = viewWrapper.getStatusLabelColor();
                    // read viewWrapper.submittedOnText
                    viewWrapperSubmittedOnText = viewWrapper.getSubmittedOnText();
                    // read viewWrapper.startDateText
                    viewWrapperStartDateText = viewWrapper.getStartDateText();
                    // read viewWrapper.statusLabelText
                    viewWrapperStatusLabelText = viewWrapper.getStatusLabelText();
                    // read viewWrapper.cancelVisibility
                    viewWrapperCancelVisibility = viewWrapper.getCancelVisibility();
                    // read viewWrapper.reasonText
                    viewWrapperReasonText = viewWrapper.getReasonText();
                    // read viewWrapper.statusIconColor
                    viewWrapperStatusIconColor = viewWrapper.getStatusIconColor();
                    // read viewWrapper.reasonVisibility
                    viewWrapperReasonVisibility = viewWrapper.getReasonVisibility();
                }
        }
        // Only invalidateAll sets 0x2, so the listeners are attached on the first pass but not
        // after a plain setViewWrapper (0x1 & 0x2 = 0). They need no re-attaching, because they
        // read mViewWrapper at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.cancel, mCallback40);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusIcon, mCallback38);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusLabel, mCallback39);
        }
        // Either dirty bit refreshes all thirteen values at once. There is no per-property bit, so
        // every write repeats on each pass.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancel.setVisibility(viewWrapperCancelVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.comment, viewWrapperCommentText);
            // One commentVisibility value shows or hides both the comment and its label, so they
            // always match. The reason label and value share reasonVisibility in the same way.
            this.comment.setVisibility(viewWrapperCommentVisibility);
            this.commentLbl.setVisibility(viewWrapperCommentVisibility);
            this.documentAttachedLbl.setVisibility(viewWrapperDocumentSubmittedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eDate, viewWrapperEndDateText);
            this.reasonLbl.setVisibility(viewWrapperReasonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reasonValue, viewWrapperReasonText);
            this.reasonValue.setVisibility(viewWrapperReasonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sDate, viewWrapperStartDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sbmtdOnValue, viewWrapperSubmittedOnText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusIcon, viewWrapperStatusIconText);
            // The status icon and label each take their own text and color, both read from the
            // holder.
            this.statusIcon.setTextColor(viewWrapperStatusIconColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, viewWrapperStatusLabelText);
            this.statusLabel.setTextColor(viewWrapperStatusLabelColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;

        // sourceId is the id the clicked listener was built with: 1 for statusIcon, 2 for
        // statusLabel, 3 for cancel. For example, tapping cancel fires mCallback40 (id 3), which
        // reaches case 3 and calls cancelClicked. mViewWrapper was read once into a local above,
        // so a holder change during the click cannot turn it null between the check and the call.
        switch(sourceId) {
            case 2: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                // A tap while no holder is set is dropped, which avoids a NullPointerException.
                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.statusClicked();
                }
                break;
            }
            case 3: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.cancelClicked();
                }
                break;
            }
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    // Id 1 (statusIcon) and id 2 (statusLabel) both call statusClicked, so the
                    // icon and the label behave the same way.
                    viewWrapper.statusClicked();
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
