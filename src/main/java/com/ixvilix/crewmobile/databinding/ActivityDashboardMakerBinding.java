/*
 * Abstract binding for the dashboard editing screen. It holds final references to its views and
 * included header, set once in the constructor. It also holds a bindable DashboardMakerActivity
 * that the subclass uses as the click target.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.DashboardMakerActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ActivityDashboardMakerBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView checkArrow;

  @NonNull
  public final HeaderLayoutBinding headerSettings;

  @NonNull
  public final RecyclerView mainCellsRecycler;

  @NonNull
  public final SparkFontTextView reset;

  @NonNull
  public final CoordinatorLayout rootDashboardMakerView;

  /**
   * The checkArrow click handler reads this at click time and does nothing while it is null.
   */
  @Bindable
  protected DashboardMakerActivity mViewWrapper;

  protected ActivityDashboardMakerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView checkArrow, HeaderLayoutBinding headerSettings,
      RecyclerView mainCellsRecycler, SparkFontTextView reset,
      CoordinatorLayout rootDashboardMakerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkArrow = checkArrow;
    this.headerSettings = headerSettings;
    this.mainCellsRecycler = mainCellsRecycler;
    this.reset = reset;
    this.rootDashboardMakerView = rootDashboardMakerView;
  }

  /**
   * The subclass stores the value and notifies property 8. Its bindings rerun only on a full
   * refresh, so a new value takes effect at the next click rather than through a rebind.
   */
  public abstract void setViewWrapper(@Nullable DashboardMakerActivity viewWrapper);

  @Nullable
  public DashboardMakerActivity getViewWrapper() {
    return mViewWrapper;
  }
}
