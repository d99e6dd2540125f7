/*
 * Fills the PAI pairing item from a PAIPairingsListAdapter.ViewHolder: start date, airports and
 * flight numbers become text, two visibility values show or hide groups of views, and a tap on
 * cardRoot calls the holder's itemClicked. setViewWrapper records the holder with dirty bit 0x1
 * and invalidateAll with bit 0x2, and both request a rebind. executeBindings later reads and
 * clears those bits under the lock and applies what they cover. The click path runs through
 * mCallback65 back into _internalCallbackOnClick.
 */
package com.ixvilix.crewmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ItemPaiPairingBindingImpl extends ItemPaiPairingBinding implements com.ixvilix.crewmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only separatorAirports and chevron are found by resource id; slots 1 to 7 are found by
        // their tags and slot 0 is the root, 10 slots in all.
        sViewsWithIds.put(R.id.separatorAirports, 8);
        sViewsWithIds.put(R.id.chevron, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback65;

    public ItemPaiPairingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemPaiPairingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots and parameters are in different orders: cardRoot is slot 1 and chevron slot 9, yet
        // they are passed third and fourth.
        super(bindingComponent, root, 0
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[7]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[9]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[3]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[4]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[2]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[5]
            );
        // Clears the tags of the seven tagged views; separatorAirports and chevron, found by id,
        // keep theirs.
        this.airports.setTag(null);
        this.airportsIcon.setTag(null);
        this.cardRoot.setTag(null);
        this.flightIcon.setTag(null);
        this.flightNumbers.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sDate.setTag(null);
        this.separatorFlights.setTag(null);

        setRootTag(root);
        // listeners
        mCallback65 = new com.ixvilix.crewmobile.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2 so that the first pass attaches the card's click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping the all-bits starting value so only 0x2
                // remains.
                mDirtyFlags = 0x2l;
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

    public void setViewWrapper(@Nullable PAIPairingsListAdapter.ViewHolder viewWrapper) {
        this.mViewWrapper = viewWrapper;
        synchronized(this) {
            // Keeps any pending 0x2: a holder set right after construction gives 0x3, so one pass
            // both fills the views and attaches the listener.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners with id 8, then asks for the rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing under one lock means a setter running mid-pass leaves its bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewWrapperAirportsText = null;
        // These defaults apply when the holder is null: texts stay null and both visibility values
        // stay 0, which is View.VISIBLE, so a cleared item still shows its airport and flight
        // views, empty.
        int viewWrapperFlightNumbersVisibility = 0;
        java.lang.String viewWrapperFlightNumbersText = null;
        int viewWrapperAirportsVisibility = 0;
        java.lang.String viewWrapperStartDateText = null;
        com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter.ViewHolder viewWrapper = mViewWrapper;

        if ((dirtyFlags & 0x3L) != 0) {





                if (viewWrapper != null) {
                    // read viewWrapper.getFlightNumbersVisibility()
                    viewWrapperFlightNumbersVisibility = viewWrapper.getFlightNumbersVisibility();
                    // read viewWrapper.getFlightNumbersText()
                    viewWrapperFlightNumbersText = viewWrapper.getFlightNumbersText();
                    // read viewWrapper.getAirportsVisibility()
                    viewWrapperAirportsVisibility = viewWrapper.getAirportsVisibility();
                    // read viewWrapper.getStartDateText()
                    viewWrapperStartDateText = viewWrapper.getStartDateText();
                    // read viewWrapper.getAirportsText()
                    viewWrapperAirportsText = viewWrapper.getAirportsText();
                }
        }
        // One visibility value drives several views: airports and airportsIcon share the airports
        // value, while flightIcon, flightNumbers and separatorFlights share the flight-numbers
        // value, so each group appears or hides together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.airports, viewWrapperAirportsText);
            this.airports.setVisibility(viewWrapperAirportsVisibility);
            this.airportsIcon.setVisibility(viewWrapperAirportsVisibility);
            this.flightIcon.setVisibility(viewWrapperFlightNumbersVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.flightNumbers, viewWrapperFlightNumbersText);
            this.flightNumbers.setVisibility(viewWrapperFlightNumbersVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sDate, viewWrapperStartDateText);
            this.separatorFlights.setVisibility(viewWrapperFlightNumbersVisibility);
        }
        // Runs after the texts; a setViewWrapper alone (0x1) skips it, so the listener is attached
        // once per invalidate.
        if ((dirtyFlags & 0x2L) != 0) {

            InstrumentationCallbacks.setOnClickListenerCalled(this.cardRoot, mCallback65);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewWrapper
        com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter.ViewHolder viewWrapper = mViewWrapper;
        // viewWrapper != null
        boolean viewWrapperJavaLangObjectNull = false;



        // The holder is read once into a local, so the null check and the call see the same
        // object; with no holder a tap does nothing.
        viewWrapperJavaLangObjectNull = (viewWrapper) != (null);
        if (viewWrapperJavaLangObjectNull) {

            // What a tap does is up to the holder; sourceId and the view are unused.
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
