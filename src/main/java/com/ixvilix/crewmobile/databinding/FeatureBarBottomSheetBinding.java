/*
 * Declares the view fields and the BaseBottomFeatureBarActivity variable for the bottom feature
 * sheet binding. A subclass fills the five final view fields through the constructor and
 * implements setViewWrapper, while getViewWrapper returns whatever was last stored in
 * mViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.BaseBottomFeatureBarActivity;

public abstract class FeatureBarBottomSheetBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final View gradientView;
    @NonNull
    public final View pillIcon;
    @NonNull
    public final RecyclerView recyclerViewFeaturesBottom;
    @NonNull
    public final View statusBar;
    /**
     * Null until setViewWrapper runs; the subclass reads it at click time rather than keeping its
     * own copy.
     */
    protected BaseBottomFeatureBarActivity mViewWrapper;

    protected FeatureBarBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout bottomSheet
        , View gradientView
        , View pillIcon
        , RecyclerView recyclerViewFeaturesBottom
        , View statusBar
    ) {
        // _localFieldCount is the number of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.gradientView = gradientView;
        this.pillIcon = pillIcon;
        this.recyclerViewFeaturesBottom = recyclerViewFeaturesBottom;
        this.statusBar = statusBar;
    }

    public abstract void setViewWrapper(@Nullable BaseBottomFeatureBarActivity ViewWrapper);

    @Nullable
    public BaseBottomFeatureBarActivity getViewWrapper() {
        return mViewWrapper;
    }
}
