/*
 * Declares typed view handles for the leave-swap comparison screen and one bindable variable: the
 * LeaveSwapComparisonActivity that supplies the screen's texts, visibilities and click handlers. A
 * concrete subclass locates each view and passes them to the protected constructor in a fixed
 * order. It also implements setViewWrapper, so that storing the activity schedules a rebind.
 * Callers use the public final fields to reach views directly and hand the activity in through
 * setViewWrapper; getViewWrapper only returns what was last stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.LeaveSwapComparisonActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityLeaveSwapComparisonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final SparkFontTextView cancel;
    @NonNull
    public final SparkFontTextView error;
    @NonNull
    public final RelativeLayout errorMessageLayout;
    /**
     * This is the binding of an included header layout, not a plain view. Its pending bindings are
     * invalidated, checked and run together with this binding's.
     */
    @NonNull
    public final HeaderLayoutBinding headerLeaveSwapSearch;
    @NonNull
    public final View horizontalSplitterBottom;
    @NonNull
    public final SparkFontTextView myDatesRange;
    @NonNull
    public final SparkFontTextView myDaysPoints;
    @NonNull
    public final View myDivider;
    @NonNull
    public final SparkFontTextView myLabel;
    @NonNull
    public final ConstraintLayout myLabelSection;
    @NonNull
    public final SparkFontTextView mySplittedFromLabel;
    @NonNull
    public final SparkFontTextView mySplittedFromValue;
    @NonNull
    public final SparkFontTextView otherDatesRange;
    @NonNull
    public final SparkFontTextView otherDaysPoints;
    @NonNull
    public final View otherDivider;
    @NonNull
    public final SparkFontTextView otherLabel;
    @NonNull
    public final ConstraintLayout otherLabelSection;
    @NonNull
    public final SparkFontTextView otherSplitBtn;
    @NonNull
    public final SparkFontTextView otherSplittedFromLabel;
    @NonNull
    public final SparkFontTextView otherSplittedFromValue;
    @NonNull
    public final ConstraintLayout peopleSwapSection;
    @NonNull
    public final SparkFontTextView pointsValue;
    @NonNull
    public final SparkFontTextView searchBtn;
    @NonNull
    public final SparkFontTextView subHeader;
    @NonNull
    public final SparkFontTextView swapBalanceDescription;
    @NonNull
    public final SparkFontTextView swapBalanceLabel;
    @NonNull
    public final View verticalSeparator;
    /**
     * Written only through setViewWrapper and may be null. With null, the bound views get default
     * visibility and null texts, and clicks on the two wired buttons do nothing.
     */
    @Bindable
    protected LeaveSwapComparisonActivity mViewWrapper;

    /**
     * Takes the binding component, the root view and the count of observed local fields for the
     * base class, then every view handle in field order. Many parameters share a type, so passing
     * two of them in the wrong order would still type-check but would wire the wrong views.
     */
    protected ActivityLeaveSwapComparisonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, SparkFontTextView cancel, SparkFontTextView error, RelativeLayout errorMessageLayout, HeaderLayoutBinding headerLeaveSwapSearch, View horizontalSplitterBottom, SparkFontTextView myDatesRange, SparkFontTextView myDaysPoints, View myDivider, SparkFontTextView myLabel, ConstraintLayout myLabelSection, SparkFontTextView mySplittedFromLabel, SparkFontTextView mySplittedFromValue, SparkFontTextView otherDatesRange, SparkFontTextView otherDaysPoints, View otherDivider, SparkFontTextView otherLabel, ConstraintLayout otherLabelSection, SparkFontTextView otherSplitBtn, SparkFontTextView otherSplittedFromLabel, SparkFontTextView otherSplittedFromValue, ConstraintLayout peopleSwapSection, SparkFontTextView pointsValue, SparkFontTextView searchBtn, SparkFontTextView subHeader, SparkFontTextView swapBalanceDescription, SparkFontTextView swapBalanceLabel, View verticalSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.cancel = cancel;
        this.error = error;
        this.errorMessageLayout = errorMessageLayout;
        this.headerLeaveSwapSearch = headerLeaveSwapSearch;
        this.horizontalSplitterBottom = horizontalSplitterBottom;
        this.myDatesRange = myDatesRange;
        this.myDaysPoints = myDaysPoints;
        this.myDivider = myDivider;
        this.myLabel = myLabel;
        this.myLabelSection = myLabelSection;
        this.mySplittedFromLabel = mySplittedFromLabel;
        this.mySplittedFromValue = mySplittedFromValue;
        this.otherDatesRange = otherDatesRange;
        this.otherDaysPoints = otherDaysPoints;
        this.otherDivider = otherDivider;
        this.otherLabel = otherLabel;
        this.otherLabelSection = otherLabelSection;
        this.otherSplitBtn = otherSplitBtn;
        this.otherSplittedFromLabel = otherSplittedFromLabel;
        this.otherSplittedFromValue = otherSplittedFromValue;
        this.peopleSwapSection = peopleSwapSection;
        this.pointsValue = pointsValue;
        this.searchBtn = searchBtn;
        this.subHeader = subHeader;
        this.swapBalanceDescription = swapBalanceDescription;
        this.swapBalanceLabel = swapBalanceLabel;
        this.verticalSeparator = verticalSeparator;
    }

    /**
     * The subclass stores the value, marks it changed and requests a rebind. Views therefore
     * update on the next binding pass, not during this call.
     */
    public abstract void setViewWrapper(@Nullable LeaveSwapComparisonActivity viewWrapper);

    /**
     * Returns the last stored activity, possibly null. Reading it does not trigger any binding.
     */
    @Nullable
    public LeaveSwapComparisonActivity getViewWrapper() {
        return mViewWrapper;
    }
}
