/*
 * Declares handles for a layout built around a ViewPager with a dots strip. It holds nested
 * bindings for balance info, event options, a feature bar, a header and a network-error panel,
 * plus two bindable values. The values live in protected fields that a subclass fills through the
 * abstract setters; the getters only return what was last stored. Callers reach views and nested
 * bindings directly through the public final fields.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityLeavesRoundBinding extends ViewDataBinding {
    @NonNull
    public final BalanceInfoForRoundBinding balanceInfo;
    @NonNull
    public final NetworkErrorLayoutBinding errLayout;
    @NonNull
    public final EventOptionsLayoutBinding eventOptions;
    @NonNull
    public final SparkFontTextView eventOptionsDots;
    @NonNull
    public final FeatureBarBottomSheetBinding featureBar;
    @NonNull
    public final HeaderLayoutBinding headerAnnualRound;
    @NonNull
    public final LinearLayout layoutDots;
    @NonNull
    public final View line;
    @NonNull
    public final CoordinatorLayout roundActivityRoot;
    @NonNull
    public final SparkFontTextView roundNumber;
    @NonNull
    public final ViewPager roundsViewpager;
    @NonNull
    public final View topGradient;
    /**
     * Boxed Integer, so it may be null; a reader must handle null before using it as a visibility.
     */
    @Bindable
    protected Integer mEmptyViewVisibility;
    /**
     * Nullable text for the round-number display.
     */
    @Bindable
    protected String mRoundNumberText;

    /**
     * Nested bindings arrive as binding objects, not views. The argument order must match the
     * order the subclass passes them in.
     */
    protected ActivityLeavesRoundBinding(Object _bindingComponent, View _root, int _localFieldCount, BalanceInfoForRoundBinding balanceInfo, NetworkErrorLayoutBinding errLayout, EventOptionsLayoutBinding eventOptions, SparkFontTextView eventOptionsDots, FeatureBarBottomSheetBinding featureBar, HeaderLayoutBinding headerAnnualRound, LinearLayout layoutDots, View line, CoordinatorLayout roundActivityRoot, SparkFontTextView roundNumber, ViewPager roundsViewpager, View topGradient) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balanceInfo = balanceInfo;
        this.errLayout = errLayout;
        this.eventOptions = eventOptions;
        this.eventOptionsDots = eventOptionsDots;
        this.featureBar = featureBar;
        this.headerAnnualRound = headerAnnualRound;
        this.layoutDots = layoutDots;
        this.line = line;
        this.roundActivityRoot = roundActivityRoot;
        this.roundNumber = roundNumber;
        this.roundsViewpager = roundsViewpager;
        this.topGradient = topGradient;
    }

    /**
     * Only declared here; the subclass decides how storing the value leads to a rebind.
     */
    public abstract void setEmptyViewVisibility(@Nullable Integer emptyViewVisibility);

    /**
     * Returns the stored field as is, which may be null.
     */
    @Nullable
    public Integer getEmptyViewVisibility() {
        return mEmptyViewVisibility;
    }

    /**
     * Also left to the subclass, like setEmptyViewVisibility.
     */
    public abstract void setRoundNumberText(@Nullable String roundNumberText);

    @Nullable
    public String getRoundNumberText() {
        return mRoundNumberText;
    }
}
