/*
 * Fills the qualifications-recency screen from a wrapper object. On each rebind it reads nine
 * values (three empty-state texts, three empty-state visibilities and three list visibilities) and
 * applies them to the three sections' views. Views are resolved into a 26-slot array through the
 * include and id tables, then cast into the base-class fields by the private constructor.
 * mDirtyFlags records why a rebind is due, 0x8 for invalidateAll and 0x4 for a new wrapper.
 * executeBindings consumes those bits, then flushes the header and feature-bar nested bindings.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivityQualificaionsRecencyBindingImpl extends ActivityQualificaionsRecencyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 includes the feature bar into slot 16 and slot 1 includes the header into slot
        // 15; the constructor reads those slots back as FeatureBarBottomSheetBinding and
        // HeaderLayoutBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, new java.lang.String[]{"feature_bar_bottom_sheet"}, new int[]{16}, new int[]{R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, new String[]{"header_layout"}, new int[]{15}, new int[]{R.layout.header_layout});
        // The section roots, labels and splitters are found by id in slots 17 to 25. The lists,
        // empty-state texts and info views that executeBindings updates come from slots 2 to 13,
        // which this table does not list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.takeOffsRoot, 17);
        sViewsWithIds.put(R.id.takeOffsLabel, 18);
        sViewsWithIds.put(R.id.takeoffSplitter, 19);
        sViewsWithIds.put(R.id.landingsRoot, 20);
        sViewsWithIds.put(R.id.landingsLabel, 21);
        sViewsWithIds.put(R.id.landingSplitter, 22);
        sViewsWithIds.put(R.id.airportsRoot, 23);
        sViewsWithIds.put(R.id.airportsLabel, 24);
        sViewsWithIds.put(R.id.airportsSplitter, 25);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView11;
    /**
     * The constructor's call to invalidateAll replaces this all-ones starting value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityQualificaionsRecencyBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private ActivityQualificaionsRecencyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor; for example, slot 2 becomes takeOffsList
        // and slot 5 becomes takeOffsEmptyView, the pair whose visibilities executeBindings sets.
        super(bindingComponent, root, 2
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
                , (android.view.View) bindings[25]
                , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[16]
                , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[15]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
                , (android.view.View) bindings[22]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[21]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
                , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (android.view.View) bindings[19]
        );
        // Tags are cleared on exactly the views that executeBindings later writes to, plus the two
        // outer containers.
        this.airportsEmptyView.setTag(null);
        this.airportsList.setTag(null);
        setContainedBinding(this.featureBar);
        setContainedBinding(this.headerQualificationsRecency);
        this.infoIconAirports.setTag(null);
        this.infoIconLandings.setTag(null);
        this.infoIconTakeOffs.setTag(null);
        this.infoLabelAirports.setTag(null);
        this.infoLabelLandings.setTag(null);
        this.infoLabelTakeOffs.setTag(null);
        this.landingsEmptyView.setTag(null);
        this.landingsList.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // The chat popup binding is built only when slot 14 holds a view and otherwise stays null.
        // It is not registered as a child, so nothing here rebinds it.
        this.mboundView11 = bindings[14] != null ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[14]) : null;
        this.takeOffsEmptyView.setTag(null);
        this.takeOffsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x4, but the 0xc test in executeBindings still fires on 0x8,
            // so the wrapper is read either way.
            mDirtyFlags = 0x8L;
        }
        headerQualificationsRecency.invalidateAll();
        featureBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while this binding or either nested binding has work queued.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerQualificationsRecency.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.QualificationsRecencyActivity ViewWrapper) {
        // Stores the wrapper, then sets 0x4 so that the next executeBindings passes its 0xc test
        // and reloads all nine values.
        this.mViewWrapper = ViewWrapper;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped out under the lock, so a change that arrives during this pass sets
        // new bits for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when the wrapper is null: null texts and visibility 0, which is
        // View.VISIBLE. With no wrapper, every list, empty view and info view shows, and the empty
        // views have no text.
        java.lang.String viewWrapperEmptyViewAirportsText = null;
        int viewWrapperEmptyViewAirportsVisibility = 0;
        int viewWrapperAirportsListVisibility = 0;
        int viewWrapperTakeOffsListVisibility = 0;
        java.lang.String viewWrapperEmptyViewTakeOffsText = null;
        java.lang.String viewWrapperEmptyViewLandingsText = null;
        int viewWrapperEmptyViewLandingsVisibility_ = 0;
        int viewWrapperEmptyViewTakeOffsVisibility_ = 0;
        int viewWrapperLandingsListVisibility = 0;

        com.ixvilix.crewmobile.QualificationsRecencyActivity viewWrapper = mViewWrapper;

        // 0xc is 0x4 | 0x8, so a new wrapper and a full invalidation both trigger reading.
        // Example: after setViewWrapper alone, dirtyFlags is 0x4, and 0x4 & 0xc = 0x4, so the
        // getters run.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewWrapper != null) {
                    // read viewWrapper.emptyViewAirportsText
                    viewWrapperEmptyViewAirportsText = viewWrapper.getEmptyViewAirportsText();
                    // read viewWrapper.emptyViewAirportsVisibility
                    viewWrapperEmptyViewAirportsVisibility = viewWrapper.getEmptyViewAirportsVisibility();
                    // read viewWrapper.airportsListVisibility
                    viewWrapperAirportsListVisibility = viewWrapper.getAirportsListVisibility();
                    // read viewWrapper.takeOffsListVisibility
                    viewWrapperTakeOffsListVisibility = viewWrapper.getTakeOffsListVisibility();
                    // read viewWrapper.emptyViewTakeOffsText
                    viewWrapperEmptyViewTakeOffsText = viewWrapper.getEmptyViewTakeOffsText();
                    // read viewWrapper.emptyViewLandingsText
                    viewWrapperEmptyViewLandingsText = viewWrapper.getEmptyViewLandingsText();
                    // read viewWrapper.emptyViewLandingsVisibility
                    viewWrapperEmptyViewLandingsVisibility_ = viewWrapper.getEmptyViewLandingsVisibility();
                    // read viewWrapper.emptyViewTakeOffsVisibility
                    viewWrapperEmptyViewTakeOffsVisibility_ = viewWrapper.getEmptyViewTakeOffsVisibility();
                    // read viewWrapper.landingsListVisibility
                    viewWrapperLandingsListVisibility = viewWrapper.getLandingsListVisibility();
                }
        }
        // Same test as above, so the views are written only when the values were recomputed; with
        // a null wrapper they still receive the defaults.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.airportsEmptyView, viewWrapperEmptyViewAirportsText);
            this.airportsEmptyView.setVisibility(viewWrapperEmptyViewAirportsVisibility);
            // Each section's info icon and label share its list's visibility, so hiding a list
            // also hides its info views, while the empty-state text has its own visibility getter.
            this.airportsList.setVisibility(viewWrapperAirportsListVisibility);
            this.infoIconAirports.setVisibility(viewWrapperAirportsListVisibility);
            this.infoIconLandings.setVisibility(viewWrapperLandingsListVisibility);
            this.infoIconTakeOffs.setVisibility(viewWrapperTakeOffsListVisibility);
            this.infoLabelAirports.setVisibility(viewWrapperAirportsListVisibility);
            this.infoLabelLandings.setVisibility(viewWrapperLandingsListVisibility);
            this.infoLabelTakeOffs.setVisibility(viewWrapperTakeOffsListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.landingsEmptyView, viewWrapperEmptyViewLandingsText);
            this.landingsEmptyView.setVisibility(viewWrapperEmptyViewLandingsVisibility_);
            this.landingsList.setVisibility(viewWrapperLandingsListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.takeOffsEmptyView, viewWrapperEmptyViewTakeOffsText);
            this.takeOffsEmptyView.setVisibility(viewWrapperEmptyViewTakeOffsVisibility_);
            this.takeOffsList.setVisibility(viewWrapperTakeOffsListVisibility);
        }
        // The nested header and feature-bar bindings are flushed after this binding's own views.
        executeBindingsOn(headerQualificationsRecency);
        executeBindingsOn(featureBar);
    }
}
