/*
 * Binds an open-time request history card to an
 * OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder and sends the card's taps back to it.
 * executeBindings copies ten holder values (texts, visibilities and the status icon color) onto
 * the views. On passes after invalidateAll, it also attaches three click listeners whose source
 * ids lead to _internalCallbackOnClick. Bit 0x2 of mDirtyFlags comes from invalidateAll and bit
 * 0x1 from setViewWrapper. A tap on cardRoot calls itemClicked, a tap on statusIcon or statusLabel
 * calls statusClicked, and any tap is ignored while no holder is set.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * The Listener interface receives clicks from the OnClickListener objects, each tagged with the
 * source id it was built with.
 */
public class ItemOpenTimeHistoryRequestBindingImpl extends ItemOpenTimeHistoryRequestBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // cardProgressBar (slot 11) and chevron (slot 12) are found by id only. executeBindings
        // never writes to them, so callers drive these two views directly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardProgressBar, 11);
        sViewsWithIds.put(R.id.chevron, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback49;
    /**
     * The source ids are set in the constructor: mCallback47 has id 1 (cardRoot), mCallback48 has
     * id 2 (statusIcon) and mCallback49 has id 3 (statusLabel). Read them from the constructor,
     * not from the field names.
     */
    private final android.view.View.OnClickListener mCallback47;
    private final android.view.View.OnClickListener mCallback48;

    public ItemOpenTimeHistoryRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, indices 0 to 12, hold the tagged views and the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemOpenTimeHistoryRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. cardRoot comes from slot 1
        // and is bound here, unlike in the off-day card, where cardRoot is only found by id.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            );
        this.cardRoot.setTag(null);
        // The outer ConstraintLayout in slot 0 has no base-class field, so it is held here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pairingsAdded.setTag(null);
        this.pairingsAddedLbl.setTag(null);
        this.pairingsDropped.setTag(null);
        this.pairingsDroppedLbl.setTag(null);
        this.requestType.setTag(null);
        this.requestTypeIcon.setTag(null);
        this.sDate.setTag(null);
        this.statusIcon.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 3);
        mCallback47 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mCallback48 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces a pending 0x1 without losing work, because 0x2 also
                // passes the 0x3 mask.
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
        // Only id 8 is accepted, matching notifyPropertyChanged(8). Any other id returns false.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder ViewWrapper) {
        // Storing the holder before setting the bit means a pass that sees 0x1 reads this holder.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch always returns false, because no observable fields are tracked.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set during this pass start
            // another run instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If the holder is null, the texts become null and the visibilities become 0
        // (View.VISIBLE). The icon color becomes 0, which is transparent ARGB.
        java.lang.String viewWrapperPairingsAdded = null;
        int viewWrapperStatusIconColor = 0;
        java.lang.String viewWrapperPairingsDropped = null;
        int viewWrapperPairingsDroppedVisibility = 0;
        java.lang.String viewWrapperSubmissionDate = null;
        java.lang.String viewWrapperStatusLabelText = null;
        java.lang.String viewWrapperStatusIconText = null;
        java.lang.String viewWrapperRequestTypeIcon = null;
        java.lang.String viewWrapperRequestType = null;
        int viewWrapperPairingsAddedVisibility = 0;
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder viewWrapper = mViewWrapper;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewWrapper != null) {
                    // read viewWrapper.statusIconText
                    viewWrapperStatusIconText = viewWrapper.getStatusIconText();
                    // read viewWrapper.pairingsAdded
                    viewWrapperPairingsAdded = viewWrapper.getPairingsAdded();
                    // read viewWrapper.pairingsDroppedVisibility
                    viewWrapperPairingsDroppedVisibility = viewWrapper.getPairingsDroppedVisibility();
                    // read viewWrapper.pairingsDropped
                    viewWrapperPairingsDropped = viewWrapper.getPairingsDropped();
                    // read viewWrapper.submissionDate
                    viewWrapperSubmissionDate = viewWrapper.getSubmissionDate();
                    // read viewWrapper.requestTypeIcon
                    viewWrapperRequestTypeIcon = viewWrapper.getRequestTypeIcon();
                    // read viewWrapper.requestType
                    viewWrapperRequestType = viewWrapper.getRequestType();
                    // read viewWrapper.pairingsAddedVisibility
                    viewWrapperPairingsAddedVisibility = viewWrapper.getPairingsAddedVisibility();
                    // read viewWrapper.statusLabelText
                    viewWrapperStatusLabelText = viewWrapper.getStatusLabelText();
                    // read viewWrapper.statusIconColor
                    viewWrapperStatusIconColor = viewWrapper.getStatusIconColor();
                }
        }
        // Only passes that follow invalidateAll attach the listeners. For example, flags 0x1 from
        // setViewWrapper give 0x1 & 0x2 = 0 and skip this block. Since the listeners read
        // mViewWrapper when tapped, they still reach the new holder.
        if ((dirtyFlags & 0x2L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.cardRoot, mCallback47);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusIcon, mCallback48);
            InstrumentationCallbacks.setOnClickListenerCalled(this.statusLabel, mCallback49);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingsAdded, viewWrapperPairingsAdded);
            this.pairingsAdded.setVisibility(viewWrapperPairingsAddedVisibility);
            // The pairings-added value and its label share one visibility, so they appear and
            // disappear together. The dropped pair does the same.
            this.pairingsAddedLbl.setVisibility(viewWrapperPairingsAddedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pairingsDropped, viewWrapperPairingsDropped);
            this.pairingsDropped.setVisibility(viewWrapperPairingsDroppedVisibility);
            this.pairingsDroppedLbl.setVisibility(viewWrapperPairingsDroppedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestType, viewWrapperRequestType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestTypeIcon, viewWrapperRequestTypeIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sDate, viewWrapperSubmissionDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusIcon, viewWrapperStatusIconText);
            // Only statusIcon receives a color in this binding. statusLabel gets its text alone.
            this.statusIcon.setTextColor(viewWrapperStatusIconColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, viewWrapperStatusLabelText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter.OpenTimeRequestsHolder viewWrapper = mViewWrapper;

        // sourceId is the id the tapped listener was built with: 1 for cardRoot, 2 for statusIcon,
        // 3 for statusLabel. For example, tapping the card fires mCallback47 (id 1), which reaches
        // case 1 and calls itemClicked. mViewWrapper was copied into a local above, so it cannot
        // change between the null check and the call.
        switch(sourceId) {
            case 3: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                // A tap before any holder is set, or after it is cleared to null, does nothing.
                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.statusClicked();
                }
                break;
            }
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    viewWrapper.itemClicked();
                }
                break;
            }
            case 2: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);

                if (viewWrapperJavaLangObjectNull) {

                    // Ids 2 and 3 both call statusClicked, so tapping the icon and tapping the
                    // label have the same effect.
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
