/*
 * Implements the bottom sheet binding. The constructor collects the views, clears their binding
 * tags and schedules a first bind; executeBindings later copies the icon, name, description, title
 * and colour from the viewWrapper activity into the views. A long of dirty bits, guarded by
 * synchronizing on this, records what must be refreshed: 0x1 when viewWrapper changes and 0x2 for
 * a full rebind. Setters therefore only mark work, and executeBindings does it in one pass. A
 * click on the close icon goes through mCallback32 into _internalCallbackOnClick, which calls the
 * activity's closeIconClicked.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvilix.crewmobile.CrewMemberListActivity;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class IconBottomSheetBindingImpl extends IconBottomSheetBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound values are mapped to slots 6 to 9 of the bindings
        // array. Slots 0 to 5 hold the root and the views whose text, colour or click is bound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout1, 6);
        sViewsWithIds.put(R.id.constraintLayout2, 7);
        sViewsWithIds.put(R.id.nameLabel, 8);
        sViewsWithIds.put(R.id.descriptionLabel, 9);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    public IconBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: one slot for each index from 0 to 9 used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IconBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            );
        // The bound views carried tags that mapBindings used to place them in the array; once the
        // views are stored in fields, each tag is reset to null.
        this.bottomSheet.setTag(null);
        this.descriptionValue.setTag(null);
        this.iconClose.setTag(null);
        this.iconOnBottomSheet.setTag(null);
        this.nameValue.setTag(null);
        this.titleBottomSheet.setTag(null);
        setRootTag(root);
        // A single listener, created with source id 1 and reused. It is attached to iconClose only
        // during a full rebind in executeBindings.
        mCallback32 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because bit 0x2 alone already makes executeBindings
                // refresh every view, including the ones bit 0x1 covers.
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
        // 8 is the variable id this binding routes to setViewWrapper; any other id leaves the
        // binding unchanged and returns false. A value that is not a CrewMemberListActivity fails
        // the cast with ClassCastException.
        if (8 == variableId) {
            setViewWrapper((CrewMemberListActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewWrapper(@Nullable CrewMemberListActivity ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Sets only bit 0x1, so the next pass refreshes the texts and colour but does not
            // attach the click listener again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
            // The flags are copied and cleared under the lock. A setter called while this pass
            // runs therefore sets fresh bits and requests another pass, and its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperIconDescription = null;
        java.lang.String viewWrapperIconName = null;
        java.lang.String viewWrapperTitleDetailsName = null;
        java.lang.String viewWrapperIconOnBottomSheet = null;
        int viewWrapperIconOnBottomSheetColor = 0;
        com.ixvilix.crewmobile.CrewMemberListActivity viewWrapper = mViewWrapper;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null viewWrapper the locals keep their defaults, so the texts are cleared
                // and the colour becomes 0, which as an ARGB value is fully transparent.
                if (viewWrapper != null) {
                    // read viewWrapper.iconDescription
                    viewWrapperIconDescription = viewWrapper.getIconDescription();
                    // read viewWrapper.iconName
                    viewWrapperIconName = viewWrapper.getIconName();
                    // read viewWrapper.titleDetailsName
                    viewWrapperTitleDetailsName = viewWrapper.getTitleDetailsName();
                    // read viewWrapper.iconOnBottomSheet
                    viewWrapperIconOnBottomSheet = viewWrapper.getIconOnBottomSheet();
                    // read viewWrapper.iconOnBottomSheetColor()
                    viewWrapperIconOnBottomSheetColor = viewWrapper.getIconOnBottomSheetColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionValue, viewWrapperIconDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iconOnBottomSheet, viewWrapperIconOnBottomSheet);
            this.iconOnBottomSheet.setTextColor(viewWrapperIconOnBottomSheetColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameValue, viewWrapperIconName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleBottomSheet, viewWrapperTitleDetailsName);
        }
        // Runs only on a full rebind, since the listener object never changes after the
        // constructor.
        if ((dirtyFlags & 0x2L) != 0) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(this.iconClose, mCallback32);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ixvilix.crewmobile.CrewMemberListActivity viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // mViewWrapper is read once into a local, so the null check and the call use the same
        // object even if the field is set again in between. sourceId is not consulted because only
        // one click callback exists here.
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {


            viewWrapper.closeIconClicked();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
