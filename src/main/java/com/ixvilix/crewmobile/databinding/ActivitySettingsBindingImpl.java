/*
 * Binds the settings screen's layout to a SettingsViewModel. The only bound value is the
 * visibility of the roster integration section, and the only event is the integration switch's
 * checked change. The constructor fills a 19-slot array from the inflated views and passes most
 * slots to the superclass fields. It keeps the bottom-sheet binding, an inner ConstraintLayout and
 * an optional chat popup. setViewModel or invalidateAll set dirty bits and request a rebind;
 * executeBindings then reads the model and updates the views, while the switch listener calls back
 * into the model through _internalCallbackOnCheckedChanged.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.ixvilix.crewmobile.generated.callback.OnCheckedChangeListener;
import com.ixvilix.crewmobile.v2.settings.SettingsViewModel;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements 

	OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 includes the bottom-sheet layout into slot 6 and slot 1 includes the header
        // layout into slot 5, so those two slots hold nested bindings rather than views.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {6},
            new int[] {R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {5},
            new int[] {R.layout.header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.touchID, 7);
        sViewsWithIds.put(R.id.touchIdSwitchLabel, 8);
        sViewsWithIds.put(R.id.touchIdSwitch, 9);
        sViewsWithIds.put(R.id.displaySettingsSection, 10);
        sViewsWithIds.put(R.id.displaySettingsLbl, 11);
        sViewsWithIds.put(R.id.calendarSettingsSection, 12);
        sViewsWithIds.put(R.id.calendarSettingsLbl, 13);
        sViewsWithIds.put(R.id.dashboardMakerSection, 14);
        sViewsWithIds.put(R.id.dashboardMakerLbl, 15);
        sViewsWithIds.put(R.id.view4, 16);
        sViewsWithIds.put(R.id.rosterBusterConnectLabel, 17);
        sViewsWithIds.put(R.id.rosterBusterConnectLabelAuth, 18);
    }
    @NonNull
    private final FeatureBarBottomSheetBinding mboundView01;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final ChatPopupLayoutBinding mboundView1;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback12;
    /**
     * Bit 0x2 means a new view model and 0x4 a full invalidation; the all-bits start value is
     * replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root CoordinatorLayout is slot 0, while the field mboundView0 holds the
        // ConstraintLayout at slot 1. Slot 4 is optional and is bound only when present.
        super(bindingComponent, root, 1
            , (SparkFontTextView) bindings[13]
            , (RelativeLayout) bindings[12]
            , (SparkFontTextView) bindings[15]
            , (RelativeLayout) bindings[14]
            , (SparkFontTextView) bindings[11]
            , (RelativeLayout) bindings[10]
            , (HeaderLayoutBinding) bindings[5]
            , (CoordinatorLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (SparkFontTextView) bindings[17]
            , (SparkFontTextView) bindings[18]
            , (SwitchCompat) bindings[3]
            , (RelativeLayout) bindings[7]
            , (Switch) bindings[9]
            , (SparkFontTextView) bindings[8]
            , (View) bindings[16]
            );
        setContainedBinding(this.headerSettings);
        this.mboundView01 = (FeatureBarBottomSheetBinding) bindings[6];
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1 = bindings[4] != null ? ChatPopupLayoutBinding.bind((View) bindings[4]) : null;
        this.rootSettingsView.setTag(null);
        this.roserBusterConnect.setTag(null);
        this.rosterBusterConnectSwitch.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as the first argument of _internalCallbackOnCheckedChanged, which
        // handles this single switch without checking the id.
        mCallback12 = new OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        headerSettings.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerSettings.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the binding id of the viewModel variable
        if (7 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model before marking 0x2, so the next executeBindings reads it. Passing null
     * hides the roster section, because the availability flag then stays false.
     */
    @Override
    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock, so a change made during the pass schedules a
     * fresh pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = mViewModel;
        int viewModelRosterBusterVisibility = 0;
        boolean viewModelIsRosterBusterIntegrationAvailable = false;

        // Runs for a new model or a full invalidation. Example: a model that reports the
        // integration as available gives View.VISIBLE; a null model, or one that reports it
        // unavailable, gives View.GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isRosterBusterIntegrationAvailable()
                    viewModelIsRosterBusterIntegrationAvailable = viewModel.isRosterBusterIntegrationAvailable();
                }
            // Records the chosen branch on the local snapshot only, setting 0x10 when available
            // and 0x8 when not; mDirtyFlags is not touched.
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelIsRosterBusterIntegrationAvailable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.isRosterBusterIntegrationAvailable() ? View.VISIBLE : View.GONE
                viewModelRosterBusterVisibility = ((viewModelIsRosterBusterIntegrationAvailable) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.roserBusterConnect.setVisibility(viewModelRosterBusterVisibility);
        }
        // The checked-change listener is attached only on a full invalidation. The null third
        // argument means no two-way attribute listener is installed.
        if ((dirtyFlags & 0x4L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.rosterBusterConnectSwitch, mCallback12, null);
        }
        executeBindingsOn(headerSettings);
        executeBindingsOn(mboundView01);
    }

    /**
     * Uses the new checked state rather than the button, and reads mViewModel at event time; with
     * no model set, the change is dropped.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        SettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onRosterBusterSwitchClicked(callbackArg_1);
        }
    }
}
