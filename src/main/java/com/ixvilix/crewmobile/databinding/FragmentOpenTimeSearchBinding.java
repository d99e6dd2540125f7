/*
 * Declares the typed view handles for the open-time search layout and the fragment variable that
 * its click handlers call. A subclass locates the views and passes them to the constructor, which
 * stores each one in a public final field exactly once. The two static inflate methods load
 * R.layout.fragment_open_time_search through ViewDataBinding.inflateInternal, which returns the
 * concrete binding registered for that layout. The fragment is kept in mViewWrapper, and the
 * abstract setter lets a subclass decide how a new value triggers a rebind.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ui.components.CrewAccessTextInputEditText;
import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip;
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class FragmentOpenTimeSearchBinding extends ViewDataBinding {

    @Bindable
    protected OpenTimeSearchFragment mViewWrapper;

    public final CrewAccessChip actTypeChip;

    public final ConstraintLayout activityTypeGroup;

    public final SparkFontTextView addActTypeLabel;

    public final SparkFontTextView addSelected;

    public final SparkFontTextView clearAllBtn;

    public final ConstraintLayout collapsableFilterOptions;

    public final ConstraintLayout collapsableMenuControls;

    public final SparkFontTextView date;

    /**
     * Nested binding object for an included layout, not a plain view, so its inner views are
     * reached through that binding's own fields; emptyLayout below works the same way.
     */
    public final FromToDatepickersLayoutBinding datePickerLayout;

    public final TextInputLayout destContainer;

    public final View dividerLine;

    public final SparkFontTextView durationValue;

    public final NotificationsEmptyBoxBinding emptyLayout;

    public final CrewAccessTextInputEditText etValue;

    public final TextInputLayout fNumberContainer;

    public final ConstraintLayout filterOptions;

    public final CrewAccessTextInputEditText flightNumberET;

    public final ConstraintLayout multiSelectActionsLayout;

    public final RecyclerView openTimeSearchRecyclerView;

    public final SparkFontTextView pairingId;

    public final ConstraintLayout pairingInfoSection;

    public final ProgressBar progressBar;

    public final SparkFontTextView resetSelections;

    public final ScrollView scrollable;

    public final SparkFontTextView searchBtn;

    public final RecyclerView selectedPairingsToDropInfo;

    public final SparkFontTextView showWithViolationsLabel;

    public final SwitchCompat showWithViolationsSwitch;

    public final ConstraintLayout singleValueLayout;

    public final ConstraintLayout constraintLayout;

    public final SparkFontTextView filterOptionLabel;

    public final SparkFontTextView selectedPairingsLabel;

    public final SparkFontTextView upArrow;

    /**
     * Parameters are positional and many share a type, so their order must match the subclass
     * super call exactly. For example, constraintLayout is the eighth parameter here although its
     * field is declared near the end, and swapping two SparkFontTextView arguments would still
     * compile but bind the wrong views.
     */
    protected FragmentOpenTimeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CrewAccessChip actTypeChip, ConstraintLayout activityTypeGroup, SparkFontTextView addActTypeLabel,
            SparkFontTextView addSelected, SparkFontTextView clearAllBtn,
            ConstraintLayout collapsableFilterOptions, ConstraintLayout collapsableMenuControls,
            ConstraintLayout constraintLayout, SparkFontTextView date, FromToDatepickersLayoutBinding datePickerLayout,
            TextInputLayout destContainer, View dividerLine, SparkFontTextView durationValue,
            NotificationsEmptyBoxBinding emptyLayout, CrewAccessTextInputEditText etValue,
            TextInputLayout fNumberContainer, SparkFontTextView filterOptionLabel, ConstraintLayout filterOptions,
            CrewAccessTextInputEditText flightNumberET, ConstraintLayout multiSelectActionsLayout,
            RecyclerView openTimeSearchRecyclerView, SparkFontTextView pairingId,
            ConstraintLayout pairingInfoSection, ProgressBar progressBar, SparkFontTextView resetSelections,
            ScrollView scrollable, SparkFontTextView searchBtn, SparkFontTextView selectedPairingsLabel,
            RecyclerView selectedPairingsToDropInfo, SparkFontTextView showWithViolationsLabel,
            SwitchCompat showWithViolationsSwitch, ConstraintLayout singleValueLayout,
            SparkFontTextView upArrow) {
        // _localFieldCount tells the base class how many observable local fields, such as
        // contained bindings, it must watch; the search implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actTypeChip = actTypeChip;
        this.activityTypeGroup = activityTypeGroup;
        this.addActTypeLabel = addActTypeLabel;
        this.addSelected = addSelected;
        this.clearAllBtn = clearAllBtn;
        this.collapsableFilterOptions = collapsableFilterOptions;
        this.collapsableMenuControls = collapsableMenuControls;
        this.constraintLayout = constraintLayout;
        this.date = date;
        this.datePickerLayout = datePickerLayout;
        this.destContainer = destContainer;
        this.dividerLine = dividerLine;
        this.durationValue = durationValue;
        this.emptyLayout = emptyLayout;
        this.etValue = etValue;
        this.fNumberContainer = fNumberContainer;
        this.filterOptionLabel = filterOptionLabel;
        this.filterOptions = filterOptions;
        this.flightNumberET = flightNumberET;
        this.multiSelectActionsLayout = multiSelectActionsLayout;
        this.openTimeSearchRecyclerView = openTimeSearchRecyclerView;
        this.pairingId = pairingId;
        this.pairingInfoSection = pairingInfoSection;
        this.progressBar = progressBar;
        this.resetSelections = resetSelections;
        this.scrollable = scrollable;
        this.searchBtn = searchBtn;
        this.selectedPairingsLabel = selectedPairingsLabel;
        this.selectedPairingsToDropInfo = selectedPairingsToDropInfo;
        this.showWithViolationsLabel = showWithViolationsLabel;
        this.showWithViolationsSwitch = showWithViolationsSwitch;
        this.singleValueLayout = singleValueLayout;
        this.upArrow = upArrow;
    }

    /**
     * The implementation stores the fragment, marks it dirty and schedules a rebind; passing null
     * makes the click handlers ignore events.
     */
    public abstract void setViewWrapper(@Nullable OpenTimeSearchFragment viewWrapper);

    @Nullable
    public OpenTimeSearchFragment getViewWrapper() {
        return mViewWrapper;
    }

    @NonNull
    public static FragmentOpenTimeSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that uses the default DataBindingComponent, which stays null unless
        // one was set with DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOpenTimeSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and binds it, returning the concrete binding class
        // registered for that layout id; with attachToRoot true the inflated view is also added to
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_open_time_search, root, attachToRoot, component);
    }

}
