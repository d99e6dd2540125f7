/*
 * Fills a profile qualification row from its ProfileQualificationListAdapter.ViewHolder. The
 * constructor maps twelve view slots, clears the bound views' tags and schedules a full pass with
 * flag 0x2. setViewWrapper stores the holder, sets flag 0x1 and requests a rebind. executeBindings
 * then reads twelve values from the holder and writes seven texts, one colour and four
 * visibilities. With a null holder, texts become null, visibilities 0 and the colour 0. Flag reads
 * and writes happen under a lock on this object.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileQualificationListAdapter;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ProfileQualificationRowBindingImpl extends ProfileQualificationRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardRoot, 8);
        sViewsWithIds.put(R.id.statusIcon, 9);
        sViewsWithIds.put(R.id.dateOfIssueLabel, 10);
        // Slots 8 to 11 are found by id and carry no bound values. Slots 0 to 7 hold the root and
        // the seven bound text views.
        sViewsWithIds.put(R.id.dateOfExpiryLabel, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProfileQualificationRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, covering indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProfileQualificationRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapping follows the base constructor's parameter order. For example, slot 1 becomes
        // expireIn, slot 2 qualificationName, slot 3 fleets, slot 4 rank and slot 5 type.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            );
        // Clears lookup tags only on the root and the seven bound views.
        this.dateOfExpiryValue.setTag(null);
        this.dateOfIssueValue.setTag(null);
        this.expireIn.setTag(null);
        this.fleets.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qualificationName.setTag(null);
        this.rank.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first pass run without a holder, writing the null defaults to every
        // bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending flags instead of OR-ing. Both bits lead to the same full
                // rewrite, so losing 0x1 changes nothing.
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
        // Id 8 is the one reported to notifyPropertyChanged in setViewWrapper; any other id is
        // rejected with false.
        if (8 == variableId) {
            setViewWrapper((ProfileQualificationListAdapter.ViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable ProfileQualificationListAdapter.ViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // There is a single flag for the whole holder and no per-property tracking, so a new
            // holder rewrites all twelve view properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and this always reports no
        // change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; a setter running meanwhile sets 0x1 again and
            // gets its own pass.
            mDirtyFlags = 0;
        }
        // These are the null-holder defaults: null text, visibility 0 (View.VISIBLE) and colour 0
        // (fully transparent).
        int viewWrapperRankVisibility = 0;
        java.lang.String viewWrapperTypeText = null;
        java.lang.String viewWrapperExpiryDateText = null;
        java.lang.String viewWrapperNameText = null;
        int viewWrapperTypeVisibility = 0;
        java.lang.String viewWrapperRankText = null;
        java.lang.String viewWrapperExpireInLabelText = null;
        int viewWrapperFleetsVisibility = 0;
        java.lang.String viewWrapperFleetsText = null;
        int viewWrapperExpireInLabelVisibility = 0;
        int viewWrapperExpireInLabelColor = 0;
        java.lang.String viewWrapperIssueDateText = null;
        // A single read of the field, so the null check and all twelve getter calls use the same
        // holder.
        com.ixvilix.crewmobile.ui.components.adapters.ProfileQualificationListAdapter.ViewHolder viewWrapper = mViewWrapper;

        if ((dirtyFlags & 0x3L) != 0) {



                // If the holder is null, the getters are skipped and the defaults are written,
                // leaving rank, type and fleets visible but empty.
                if (viewWrapper != null) {
                    // read viewWrapper.rankVisibility
                    viewWrapperRankVisibility = viewWrapper.getRankVisibility();
                    // read viewWrapper.typeText
                    viewWrapperTypeText = viewWrapper.getTypeText();
                    // read viewWrapper.expiryDateText
                    viewWrapperExpiryDateText = viewWrapper.getExpiryDateText();
                    // read viewWrapper.nameText
                    viewWrapperNameText = viewWrapper.getNameText();
                    // read viewWrapper.typeVisibility
                    viewWrapperTypeVisibility = viewWrapper.getTypeVisibility();
                    // read viewWrapper.rankText
                    viewWrapperRankText = viewWrapper.getRankText();
                    // read viewWrapper.expireInLabelText
                    viewWrapperExpireInLabelText = viewWrapper.getExpireInLabelText();
                    // read viewWrapper.fleetsVisibility
                    viewWrapperFleetsVisibility = viewWrapper.getFleetsVisibility();
                    // read viewWrapper.fleetsText
                    viewWrapperFleetsText = viewWrapper.getFleetsText();
                    // read viewWrapper.expireInLabelVisibility
                    viewWrapperExpireInLabelVisibility = viewWrapper.getExpireInLabelVisibility();
                    // read viewWrapper.expireInLabelColor
                    viewWrapperExpireInLabelColor = viewWrapper.getExpireInLabelColor();
                    // read viewWrapper.issueDateText
                    viewWrapperIssueDateText = viewWrapper.getIssueDateText();
                }
        }
        // Same 0x3 mask as the read block, so views are only written in a pass that just read
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateOfExpiryValue, viewWrapperExpiryDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateOfIssueValue, viewWrapperIssueDateText);
            // The expiry notice gets its colour, text and visibility from the holder's three
            // expireInLabel getters.
            this.expireIn.setTextColor(viewWrapperExpireInLabelColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expireIn, viewWrapperExpireInLabelText);
            this.expireIn.setVisibility(viewWrapperExpireInLabelVisibility);
            // Fleets, rank and type each take their visibility from their own holder getter, so
            // the holder alone decides which of these lines show.
            this.fleets.setVisibility(viewWrapperFleetsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fleets, viewWrapperFleetsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qualificationName, viewWrapperNameText);
            this.rank.setVisibility(viewWrapperRankVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, viewWrapperRankText);
            this.type.setVisibility(viewWrapperTypeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, viewWrapperTypeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
