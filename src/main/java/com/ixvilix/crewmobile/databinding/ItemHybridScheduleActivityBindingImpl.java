/*
 * Connects the schedule activity row to its ActivityViewHolder by forwarding clicks on the
 * foreground card. The constructor maps 32 view slots into the superclass fields and creates one
 * click callback bound to this object. The first bind pass, driven by the 0x2 flag from
 * invalidateAll, hands that callback to foregroundRoot. setViewWrapper only stores the holder and
 * sets 0x1, which the bind pass ignores, because _internalCallbackOnClick reads the current holder
 * on each click and calls its itemClicked.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemHybridScheduleActivityBindingImpl extends ItemHybridScheduleActivityBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is missing from this table because foregroundRoot, which carries the click
        // binding, is found by its binding tag. Slot 0 is the root, and the mapped ids fill slots
        // 2 to 31.
        sViewsWithIds.put(R.id.dividerLine, 2);
        sViewsWithIds.put(R.id.flightContainer, 3);
        sViewsWithIds.put(R.id.enddtl, 4);
        sViewsWithIds.put(R.id.endlbl, 5);
        sViewsWithIds.put(R.id.toairport, 6);
        sViewsWithIds.put(R.id.endtime, 7);
        sViewsWithIds.put(R.id.overnightContainer, 8);
        sViewsWithIds.put(R.id.overnightIcon, 9);
        sViewsWithIds.put(R.id.overnightLabel, 10);
        sViewsWithIds.put(R.id.startdtl, 11);
        sViewsWithIds.put(R.id.startlbl, 12);
        sViewsWithIds.put(R.id.frmairport, 13);
        sViewsWithIds.put(R.id.starttime, 14);
        sViewsWithIds.put(R.id.seperator, 15);
        sViewsWithIds.put(R.id.messageText, 16);
        sViewsWithIds.put(R.id.messageExtra, 17);
        sViewsWithIds.put(R.id.nonFlightContainer, 18);
        sViewsWithIds.put(R.id.locationDtls, 19);
        sViewsWithIds.put(R.id.locationLbl, 20);
        sViewsWithIds.put(R.id.location, 21);
        sViewsWithIds.put(R.id.nfStartDtls, 22);
        sViewsWithIds.put(R.id.nfStartTimeLbl, 23);
        sViewsWithIds.put(R.id.nfStartTime, 24);
        sViewsWithIds.put(R.id.nfEndDtls, 25);
        sViewsWithIds.put(R.id.nfEndTimeLbl, 26);
        sViewsWithIds.put(R.id.nfEndTime, 27);
        sViewsWithIds.put(R.id.pairingLine, 28);
        sViewsWithIds.put(R.id.rectypeicon, 29);
        sViewsWithIds.put(R.id.additionalInfo, 30);
        sViewsWithIds.put(R.id.chevron, 31);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;

    public ItemHybridScheduleActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the slot count: the root, foregroundRoot and the thirty mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ItemHybridScheduleActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, so the slot index jumps around. Each
        // index must match the id table above for that view.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[30]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[31]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[13]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[20]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[17]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[27]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[24]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[10]
            , (com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingView) bindings[28]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[29]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[12]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[14]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            );
        // Clears the binding tag that was used to find the card.
        this.foregroundRoot.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback64 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag executeBindings tests, so setting it is what gets the
                // listener handed to foregroundRoot.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the generated id of the viewWrapper variable
        if (8 == variableId) {
            setViewWrapper((com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleRecyclerViewHolder.ActivityViewHolder) variable);
        }
        else {
            // Any other id returns false, marking the variable as unknown to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewWrapper(@Nullable com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleRecyclerViewHolder.ActivityViewHolder ViewWrapper) {
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            // Sets 0x1, which lies outside the 0x2 mask in executeBindings, so the resulting pass
            // changes no view and only clears the flags. Example: the flags go from 0 to 0x1, and
            // 0x1 & 0x2 = 0, so the listener is left as it was.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The card and the listener are passed to
            // InstrumentationCallbacks.setOnClickListenerCalled rather than to the card's own
            // setOnClickListener.
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(this.foregroundRoot, mCallback64);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleRecyclerViewHolder.ActivityViewHolder viewWrapper = mViewWrapper;



        // The holder is read once into a local at click time. If it is null the click does
        // nothing, and if it is replaced later, later clicks reach the new holder.
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {




            // Neither the clicked view nor sourceId is passed on, because itemClicked takes no
            // arguments.
            viewWrapper.itemClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
