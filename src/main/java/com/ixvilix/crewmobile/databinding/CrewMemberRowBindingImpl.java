/*
 * Binds one crew-member row layout to a CrewMemberListAdapter.CrewViewHolder, copying its texts,
 * visibilities and initials font into the row's views and sending the show-more and message-button
 * clicks back to it. The views are collected once by mapBindings into a 31-slot array: slots 0–25
 * come from layout tags and slots 26–30 from the view ids in sViewsWithIds. setViewWrapper or
 * invalidateAll raise bits in mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits under the object lock and reapplies only the groups the bits select. The view
 * holder is the single bound variable, under id 8, and click callbacks read it again at click
 * time.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * The two OnClickListener.Listener callbacks built in the constructor route into
 * _internalCallbackOnClick with source id 1 or 2.
 */
public class CrewMemberRowBindingImpl extends CrewMemberRowBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array for views found by id instead of by binding
     * tag; the slots run from 26 to 30.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots given here must stay below the 31 passed to mapBindings, or the lookup would
        // fall outside the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemDivider, 26);
        sViewsWithIds.put(R.id.profile_image_initials, 27);
        sViewsWithIds.put(R.id.dividerline, 28);
        sViewsWithIds.put(R.id.checkedInIcon, 29);
        sViewsWithIds.put(R.id.checkInDateTime, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    /**
     * The inner layout in slot 5, whose visibility follows the view holder's checked-in value.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    /**
     * Click callback with source id 1, attached to showMoreButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Click callback with source id 2, attached to messageButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public CrewMemberRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the size of the bindings array: one slot per tagged or id-mapped view, from 0 to
        // 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private CrewMemberRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, because nothing in this layout is an observable field
        // that needs tracking. Each cast must match the view type at that slot in the layout, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[30]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[29]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[16]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[21]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[22]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (android.view.View) bindings[26]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[23]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[27]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            );
        // Clears the tag each bound view carried so mapBindings could find it, leaving the tag
        // free for other use.
        this.actingRank.setTag(null);
        this.crewAttrs.setTag(null);
        this.crewMemberItemParent.setTag(null);
        this.deadheadCode.setTag(null);
        this.dividerLineAboveMessage.setTag(null);
        this.emptyView.setTag(null);
        this.fdcLabel.setTag(null);
        this.fdcList.setTag(null);
        this.headerText.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.messageButton.setTag(null);
        this.messageIcon.setTag(null);
        this.name.setTag(null);
        this.pilotInCommandLabel.setTag(null);
        this.preferredName.setTag(null);
        this.profileInitials.setTag(null);
        this.profileRestrictionsLabel.setTag(null);
        this.profileRestrictionsList.setTag(null);
        this.qualificationsIconList.setTag(null);
        this.qualificationsLabel.setTag(null);
        this.rank.setTag(null);
        this.seniority.setTag(null);
        this.showMoreButton.setTag(null);
        this.staffNumber.setTag(null);
        this.trainings.setTag(null);
        // Marks the root view as owned by this binding.
        setRootTag(root);
        // listeners
        mCallback2 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 2);
        // Runs last so the first rebind sees every view field and both callbacks already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x2 bit, the bit not tied to the variable, which the 0x3 mask in
                // executeBindings also accepts. So a full rebind reapplies every text and
                // visibility and reattaches both click callbacks. The assignment replaces the
                // all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id of viewWrapper; for any other id nothing is stored and false is
        // returned. A value of the wrong type fails the cast.
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter.CrewViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter.CrewViewHolder ViewWrapper) {
        // The field is written before the dirty bit is raised, so a rebind that sees the bit
        // always reads the new holder.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Bit 0x1 selects the text and visibility group only, not the click-listener group.
            // The callbacks need no rebinding because they read mViewWrapper when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change arriving during this pass
        // raises bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the view holder is null. Texts become null, and every
        // visibility becomes 0, which is View.VISIBLE, so all views show and are empty.
        java.lang.String viewWrapperActingRank = null;
        java.lang.String viewWrapperHeaderText = null;
        int viewWrapperShowMoreVisibility = 0;
        int viewWrapperRankVisibility = 0;
        java.lang.String viewWrapperShowMoreText = null;
        int viewWrapperPreferredNameVisibility = 0;
        int viewWrapperTrainingsInfoVisibility = 0;
        int viewWrapperMessageSectionVisibility = 0;
        java.lang.String viewWrapperDeadheadText = null;
        int viewWrapperPilotInCommandVisibility = 0;
        java.lang.String viewWrapperSeniority = null;
        int viewWrapperCrewAttributesVisibility = 0;
        int viewWrapperCrewQualificationsVisibility = 0;
        int viewWrapperCrewViewVisibility = 0;
        java.lang.String viewWrapperProfileInitialsFont = null;
        com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter.CrewViewHolder viewWrapper = mViewWrapper;
        int viewWrapperActingRankVisibility = 0;
        java.lang.String viewWrapperProfileInitialsText = null;
        int viewWrapperSeniorityVisibility = 0;
        java.lang.String viewWrapperRank = null;
        java.lang.String viewWrapperName2 = null;
        int viewWrapperHeaderTextVisibility = 0;
        java.lang.String viewWrapperFdcList = null;
        int viewWrapperFdcListVisibility = 0;
        java.lang.String viewWrapperPreferredName = null;
        int viewWrapperCheckedInVisible = 0;
        java.lang.String viewWrapperCrewAttributes = null;
        int viewWrapperEmptyViewVisibility = 0;
        int viewWrapperDividerLineAboveMessageVisibility = 0;
        java.lang.String viewWrapperMessageButtonText = null;
        int viewWrapperCrewRestrictionsVisibility = 0;
        int viewWrapperStaffNumberVisibility = 0;
        int viewWrapperDeadheadCodeVisibility = 0;
        java.lang.String viewWrapperStaffNumber = null;
        java.lang.String viewWrapperTrainingsInfo = null;

        // Either bit triggers a full reread. After construction plus setViewWrapper, the flags are
        // 0x2 | 0x1 = 0x3, so both this block and the listener block below run. A later
        // setViewWrapper alone gives 0x1, which passes here but not the 0x2 test.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is called once per rebind, so their cost repeats on every pass that
                // changes the row.
                if (viewWrapper != null) {
                    // read viewWrapper.actingRank
                    viewWrapperActingRank = viewWrapper.getActingRank();
                    // read viewWrapper.headerText
                    viewWrapperHeaderText = viewWrapper.getHeaderText();
                    // read viewWrapper.showMoreVisibility
                    viewWrapperShowMoreVisibility = viewWrapper.getShowMoreVisibility();
                    // read viewWrapper.rankVisibility
                    viewWrapperRankVisibility = viewWrapper.getRankVisibility();
                    // read viewWrapper.showMoreText
                    viewWrapperShowMoreText = viewWrapper.getShowMoreText();
                    // read viewWrapper.preferredNameVisibility
                    viewWrapperPreferredNameVisibility = viewWrapper.getPreferredNameVisibility();
                    // read viewWrapper.trainingsInfoVisibility
                    viewWrapperTrainingsInfoVisibility = viewWrapper.getTrainingsInfoVisibility();
                    // read viewWrapper.messageSectionVisibility
                    viewWrapperMessageSectionVisibility = viewWrapper.getMessageSectionVisibility();
                    // read viewWrapper.deadheadText
                    viewWrapperDeadheadText = viewWrapper.getDeadheadText();
                    // read viewWrapper.pilotInCommandVisibility
                    viewWrapperPilotInCommandVisibility = viewWrapper.getPilotInCommandVisibility();
                    // read viewWrapper.seniority
                    viewWrapperSeniority = viewWrapper.getSeniority();
                    // read viewWrapper.crewAttributesVisibility
                    viewWrapperCrewAttributesVisibility = viewWrapper.getCrewAttributesVisibility();
                    // read viewWrapper.crewQualificationsVisibility
                    viewWrapperCrewQualificationsVisibility = viewWrapper.getCrewQualificationsVisibility();
                    // read viewWrapper.crewViewVisibility
                    viewWrapperCrewViewVisibility = viewWrapper.getCrewViewVisibility();
                    // read viewWrapper.profileInitialsFont
                    viewWrapperProfileInitialsFont = viewWrapper.getProfileInitialsFont();
                    // read viewWrapper.actingRankVisibility
                    viewWrapperActingRankVisibility = viewWrapper.getActingRankVisibility();
                    // read viewWrapper.profileInitialsText
                    viewWrapperProfileInitialsText = viewWrapper.getProfileInitialsText();
                    // read viewWrapper.seniorityVisibility
                    viewWrapperSeniorityVisibility = viewWrapper.getSeniorityVisibility();
                    // read viewWrapper.rank
                    viewWrapperRank = viewWrapper.getRank();
                    // read viewWrapper.name
                    viewWrapperName2 = viewWrapper.getName();
                    // read viewWrapper.headerTextVisibility
                    viewWrapperHeaderTextVisibility = viewWrapper.getHeaderTextVisibility();
                    // read viewWrapper.fdcListVisibility
                    viewWrapperFdcListVisibility = viewWrapper.getFdcListVisibility();
                    // read viewWrapper.fdcList
                    viewWrapperFdcList = viewWrapper.getFdcList();
                    // read viewWrapper.preferredName
                    viewWrapperPreferredName = viewWrapper.getPreferredName();
                    // read viewWrapper.checkedInVisible
                    viewWrapperCheckedInVisible = viewWrapper.getCheckedInVisible();
                    // read viewWrapper.crewAttributes
                    viewWrapperCrewAttributes = viewWrapper.getCrewAttributes();
                    // read viewWrapper.emptyViewVisibility
                    viewWrapperEmptyViewVisibility = viewWrapper.getEmptyViewVisibility();
                    // read viewWrapper.dividerLineAboveMessageVisibility
                    viewWrapperDividerLineAboveMessageVisibility = viewWrapper.getDividerLineAboveMessageVisibility();
                    // read viewWrapper.messageButtonText
                    viewWrapperMessageButtonText = viewWrapper.getMessageButtonText();
                    // read viewWrapper.crewRestrictionsVisibility
                    viewWrapperCrewRestrictionsVisibility = viewWrapper.getCrewRestrictionsVisibility();
                    // read viewWrapper.staffNumberVisibility
                    viewWrapperStaffNumberVisibility = viewWrapper.getStaffNumberVisibility();
                    // read viewWrapper.deadheadCodeVisibility
                    viewWrapperDeadheadCodeVisibility = viewWrapper.getDeadheadCodeVisibility();
                    // read viewWrapper.staffNumber
                    viewWrapperStaffNumber = viewWrapper.getStaffNumber();
                    // read viewWrapper.trainingsInfo
                    viewWrapperTrainingsInfo = viewWrapper.getTrainingsInfo();
                }


        }
        // Texts go through TextViewBindingAdapter.setText, and the view holder's int values are
        // passed straight to setVisibility. Several pairs share one visibility value: fdcLabel
        // with fdcList, messageButton with messageIcon, the restrictions label with its list, and
        // the qualifications label with its icon list.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actingRank, viewWrapperActingRank);
            this.actingRank.setVisibility(viewWrapperActingRankVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.crewAttrs, viewWrapperCrewAttributes);
            this.crewAttrs.setVisibility(viewWrapperCrewAttributesVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deadheadCode, viewWrapperDeadheadText);
            this.deadheadCode.setVisibility(viewWrapperDeadheadCodeVisibility);
            this.dividerLineAboveMessage.setVisibility(viewWrapperDividerLineAboveMessageVisibility);
            this.emptyView.setVisibility(viewWrapperEmptyViewVisibility);
            this.fdcLabel.setVisibility(viewWrapperFdcListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fdcList, viewWrapperFdcList);
            this.fdcList.setVisibility(viewWrapperFdcListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewWrapperHeaderText);
            this.headerText.setVisibility(viewWrapperHeaderTextVisibility);
            this.mboundView2.setVisibility(viewWrapperCrewViewVisibility);
            this.mboundView5.setVisibility(viewWrapperCheckedInVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageButton, viewWrapperMessageButtonText);
            this.messageButton.setVisibility(viewWrapperMessageSectionVisibility);
            this.messageIcon.setVisibility(viewWrapperMessageSectionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewWrapperName2);
            this.pilotInCommandLabel.setVisibility(viewWrapperPilotInCommandVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preferredName, viewWrapperPreferredName);
            this.preferredName.setVisibility(viewWrapperPreferredNameVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileInitials, viewWrapperProfileInitialsText);
            // The font name string from the view holder is passed to the SparkFontTextView's
            // setCustomFont on every full pass, including null when the holder is null.
            this.profileInitials.setCustomFont(viewWrapperProfileInitialsFont);
            this.profileRestrictionsLabel.setVisibility(viewWrapperCrewRestrictionsVisibility);
            this.profileRestrictionsList.setVisibility(viewWrapperCrewRestrictionsVisibility);
            this.qualificationsIconList.setVisibility(viewWrapperCrewQualificationsVisibility);
            this.qualificationsLabel.setVisibility(viewWrapperCrewQualificationsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, viewWrapperRank);
            this.rank.setVisibility(viewWrapperRankVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seniority, viewWrapperSeniority);
            this.seniority.setVisibility(viewWrapperSeniorityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showMoreButton, viewWrapperShowMoreText);
            this.showMoreButton.setVisibility(viewWrapperShowMoreVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.staffNumber, viewWrapperStaffNumber);
            this.staffNumber.setVisibility(viewWrapperStaffNumberVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainings, viewWrapperTrainingsInfo);
            this.trainings.setVisibility(viewWrapperTrainingsInfoVisibility);
        }
        // Only a full invalidation (bit 0x2) reattaches the click callbacks. Each button and its
        // callback are handed to InstrumentationCallbacks.setOnClickListenerCalled.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            InstrumentationCallbacks.setOnClickListenerCalled(this.messageButton, this.mCallback3);
            InstrumentationCallbacks.setOnClickListenerCalled(this.showMoreButton, this.mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter.CrewViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // Source ids match those given when mCallback2 and mCallback3 were built. Any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                // The holder is read once into a local before the check, so a concurrent
                // setViewWrapper(null) cannot clear it between the check and the call. A null
                // holder means the click is ignored.
                if (viewWrapperJavaLangObjectNull) {




                    // Source id 1 is the show-more button.
                    viewWrapper.handleShowMoreClick();
                }
                break;
            }
            case 2: {
                // viewWrapper != null
                viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
                if (viewWrapperJavaLangObjectNull) {




                    // Source id 2 is the message button.
                    viewWrapper.handleMessageButtonClick();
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
