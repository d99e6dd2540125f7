/*
 * Binds the profile details screen. It resolves the views of an inflated layout into fields and
 * holds one ProfileDetailsActivity as the source of every displayed value, copying that object's
 * text and visibility getters onto the views. setViewWrapper and invalidateAll set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads all getters in one pass, writes the values to the views, then runs the
 * pending bindings of the two included layouts, the header and the feature bar. The dirty flags
 * are the only state shared between the setter side and the binding pass.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvilix.crewmobile.ProfileDetailsActivity;

public class ContentProfileDetailsBindingImpl extends ContentProfileDetailsBinding  {

    /**
     * Records which slots of the 32-entry binding array hold included layouts: the view at slot 0
     * includes feature_bar_bottom_sheet at slot 25, and the view at slot 1 includes header_layout
     * at slot 24.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps plain view ids to slots 26 to 31, so mapBindings can find those views by id and place
     * them in the binding array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 32 must equal the array size passed to mapBindings in the public constructor, and every
        // slot index used in this class must stay below it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, 
            new String[] {"feature_bar_bottom_sheet"},
            new int[] {25},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.feature_bar_bottom_sheet});
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {24},
            new int[] {com.sabre.aspd.crewmobile.nextgen.prod.release.R.layout.header_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.personalDetailsLabel, 26);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.nameLabel, 27);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.baseLabel, 28);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.splitterPersonalDetails, 29);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.employmentLabel, 30);
        sViewsWithIds.put(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.contacts, 31);
    }
    /**
     * Root view of the layout, taken from slot 0; its tag is cleared in the constructor.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Filled from slot 23 only when that slot holds a view after mapping; otherwise it stays null.
     */
    @Nullable
    private final com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding mboundView21;

    /**
     * Walks the view tree once through mapBindings, filling a 32-slot Object array with the view
     * or included binding for each index, then passes that array to the private constructor.
     */
    public ContentProfileDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The slot order in this super call must match the parameter order of
     * ContentProfileDetailsBinding, and each cast throws ClassCastException if a slot holds a
     * different type; 2 is forwarded as the local field count.
     */
    private ContentProfileDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[18]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[19]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[30]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBinding) bindings[25]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (com.ixvilix.crewmobile.databinding.HeaderLayoutBinding) bindings[24]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[27]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[26]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[16]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (android.view.View) bindings[29]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            );
        // Tags are cleared once the views have been mapped; this class does not read them again.
        this.base.setTag(null);
        this.contactsList.setTag(null);
        this.countryOfBirth.setTag(null);
        this.countryOfBirthLabel.setTag(null);
        this.crewIdNumber.setTag(null);
        this.crewIdNumberLabel.setTag(null);
        this.customAttributes.setTag(null);
        this.details.setTag(null);
        this.employmentDate.setTag(null);
        this.employmentDateLabel.setTag(null);
        this.emptyView.setTag(null);
        // Registers the included feature bar binding as a child of this one; the header binding is
        // registered the same way further down.
        setContainedBinding(this.featureBar);
        this.gender.setTag(null);
        this.genderLabel.setTag(null);
        setContainedBinding(this.headerProfile);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (bindings[23] != null) ? com.ixvilix.crewmobile.databinding.ChatPopupLayoutBinding.bind((android.view.View) bindings[23]) : null;
        this.name.setTag(null);
        this.preferredName.setTag(null);
        this.preferredNameLabel.setTag(null);
        this.rank.setTag(null);
        this.rankLabel.setTag(null);
        this.tempBase.setTag(null);
        this.tempBaseLabel.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first binding pass; because no wrapper is set yet, that pass writes null
        // text and visibility 0 (View.VISIBLE) to every view bound below.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 instead of OR-ing, which falls inside the 0xc mask that
     * executeBindings tests. It then invalidates both included bindings, so the next pass rewrites
     * the whole screen.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        headerProfile.invalidateAll();
        featureBar.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has any dirty bit or either included binding reports pending work.
     * The binding's own flags are read under the same lock that executeBindings uses to clear
     * them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerProfile.hasPendingBindings()) {
            return true;
        }
        if (featureBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 8 and casts the value to ProfileDetailsActivity; a non-null value
     * of another type throws ClassCastException. Any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewWrapper((ProfileDetailsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The wrapper is stored before bit 0x4 is set, so a pass that sees the bit also sees the new
     * wrapper. Null is accepted and blanks the bound text on the next pass.
     */
    @Override
    public void setViewWrapper(@Nullable ProfileDetailsActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Reports the variable change under id 8 to this binding's listeners before requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Always returns false, so a reported change to a local field never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock, so a setViewWrapper running during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int viewWrapperRankVisibility = 0;
        java.lang.String viewWrapperFullName = null;
        int viewWrapperCrewIdNumberVisibility = 0;
        int viewWrapperEmploymentDateVisibility = 0;
        int viewWrapperDetailsVisibility = 0;
        int viewWrapperGenderVisibility = 0;
        int viewWrapperPreferredNameVisibility = 0;
        java.lang.String viewWrapperBase = null;
        // The wrapper is read once into a local, so a concurrent setViewWrapper cannot swap it
        // partway through the reads.
        com.ixvilix.crewmobile.ProfileDetailsActivity viewWrapper = mViewWrapper;
        java.lang.String viewWrapperEmploymentDate = null;
        int viewWrapperCountryOfBirthVisibility = 0;
        int viewWrapperContactsListVisibility = 0;
        java.lang.String viewWrapperRank = null;
        java.lang.String viewWrapperCrewIdNumber = null;
        int viewWrapperCustomAttributesListVisibility = 0;
        int viewWrapperEmptyViewVisibility = 0;
        java.lang.String viewWrapperGender = null;
        java.lang.String viewWrapperPreferredName = null;
        java.lang.String viewWrapperCountryOfBirth = null;
        int viewWrapperTempBaseVisibility = 0;
        java.lang.String viewWrapperTempBase = null;

        // 0xc is 0x4 | 0x8, the bits set by setViewWrapper and invalidateAll. Example: after only
        // setViewWrapper the flags are 0x4, and 0x4 & 0xc = 0x4 is non-zero, so the block runs;
        // the initial all-ones value also passes.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null wrapper every getter is skipped, and the locals keep their defaults:
                // null strings and visibility 0, which equals View.VISIBLE.
                if (viewWrapper != null) {
                    // read viewWrapper.rankVisibility
                    viewWrapperRankVisibility = viewWrapper.getRankVisibility();
                    // read viewWrapper.fullName
                    viewWrapperFullName = viewWrapper.getFullName();
                    // read viewWrapper.crewIdNumberVisibility
                    viewWrapperCrewIdNumberVisibility = viewWrapper.getCrewIdNumberVisibility();
                    // read viewWrapper.employmentDateVisibility
                    viewWrapperEmploymentDateVisibility = viewWrapper.getEmploymentDateVisibility();
                    // read viewWrapper.detailsVisibility
                    viewWrapperDetailsVisibility = viewWrapper.getDetailsVisibility();
                    // read viewWrapper.genderVisibility
                    viewWrapperGenderVisibility = viewWrapper.getGenderVisibility();
                    // read viewWrapper.preferredNameVisibility
                    viewWrapperPreferredNameVisibility = viewWrapper.getPreferredNameVisibility();
                    // read viewWrapper.base
                    viewWrapperBase = viewWrapper.getBase();
                    // read viewWrapper.employmentDate
                    viewWrapperEmploymentDate = viewWrapper.getEmploymentDate();
                    // read viewWrapper.countryOfBirthVisibility
                    viewWrapperCountryOfBirthVisibility = viewWrapper.getCountryOfBirthVisibility();
                    // read viewWrapper.ContactsListVisibility
                    viewWrapperContactsListVisibility = viewWrapper.getContactsListVisibility();
                    // read viewWrapper.rank
                    viewWrapperRank = viewWrapper.getRank();
                    // read viewWrapper.crewIdNumber
                    viewWrapperCrewIdNumber = viewWrapper.getCrewIdNumber();
                    // read viewWrapper.CustomAttributesListVisibility
                    viewWrapperCustomAttributesListVisibility = viewWrapper.getCustomAttributesListVisibility();
                    // read viewWrapper.emptyViewVisibility
                    viewWrapperEmptyViewVisibility = viewWrapper.getEmptyViewVisibility();
                    // read viewWrapper.gender
                    viewWrapperGender = viewWrapper.getGender();
                    // read viewWrapper.preferredName
                    viewWrapperPreferredName = viewWrapper.getPreferredName();
                    // read viewWrapper.countryOfBirth
                    viewWrapperCountryOfBirth = viewWrapper.getCountryOfBirth();
                    // read viewWrapper.tempBaseVisibility
                    viewWrapperTempBaseVisibility = viewWrapper.getTempBaseVisibility();
                    // read viewWrapper.tempBase
                    viewWrapperTempBase = viewWrapper.getTempBase();
                }




        }
        // All reads above finish before any view is written, so every view on the screen reflects
        // the same snapshot of the wrapper.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.base, viewWrapperBase);
            this.contactsList.setVisibility(viewWrapperContactsListVisibility);
            // Each value view here shares one visibility local with its label, for example
            // countryOfBirth with countryOfBirthLabel, so a field and its caption are shown or
            // hidden together.
            this.countryOfBirth.setVisibility(viewWrapperCountryOfBirthVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryOfBirth, viewWrapperCountryOfBirth);
            this.countryOfBirthLabel.setVisibility(viewWrapperCountryOfBirthVisibility);
            this.crewIdNumber.setVisibility(viewWrapperCrewIdNumberVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.crewIdNumber, viewWrapperCrewIdNumber);
            this.crewIdNumberLabel.setVisibility(viewWrapperCrewIdNumberVisibility);
            this.customAttributes.setVisibility(viewWrapperCustomAttributesListVisibility);
            this.details.setVisibility(viewWrapperDetailsVisibility);
            this.employmentDate.setVisibility(viewWrapperEmploymentDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.employmentDate, viewWrapperEmploymentDate);
            this.employmentDateLabel.setVisibility(viewWrapperEmploymentDateVisibility);
            this.emptyView.setVisibility(viewWrapperEmptyViewVisibility);
            this.gender.setVisibility(viewWrapperGenderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gender, viewWrapperGender);
            this.genderLabel.setVisibility(viewWrapperGenderVisibility);
            // name and base get text only; their visibility is never changed in this class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewWrapperFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preferredName, viewWrapperPreferredName);
            this.preferredName.setVisibility(viewWrapperPreferredNameVisibility);
            this.preferredNameLabel.setVisibility(viewWrapperPreferredNameVisibility);
            this.rank.setVisibility(viewWrapperRankVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, viewWrapperRank);
            this.rankLabel.setVisibility(viewWrapperRankVisibility);
            this.tempBase.setVisibility(viewWrapperTempBaseVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempBase, viewWrapperTempBase);
            this.tempBaseLabel.setVisibility(viewWrapperTempBaseVisibility);
        }
        // The included bindings run on every pass whatever the flags; each one decides from its
        // own state whether anything needs rewriting.
        executeBindingsOn(headerProfile);
        executeBindingsOn(featureBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
