/*
 * Exposes the views of the crew member list content: the list and its wrapper, an empty-state
 * layout, a progress bar, error views and an included network-error layout. It also holds the
 * CrewMemberListActivity used as the view wrapper for bound values. The view fields are fixed at
 * construction, and only mViewWrapper changes, through the subclass's setViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.CrewMemberListActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ContentCrewMemberListBinding extends ViewDataBinding {
  public final NetworkErrorLayoutBinding errLayout;

  public final SparkFontTextView errMsg;

  public final ImageView flag;

  public final RecyclerView memberList;

  public final RelativeLayout noRecordsLayout;

  public final ProgressBar progressBar;

  public final RelativeLayout wrapperForRecyclerView;

  /**
   * Null until setViewWrapper is called; getViewWrapper returns it as is.
   */
  protected CrewMemberListActivity mViewWrapper;

  protected ContentCrewMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetworkErrorLayoutBinding errLayout, SparkFontTextView errMsg, ImageView flag,
      RecyclerView memberList, RelativeLayout noRecordsLayout, ProgressBar progressBar,
      RelativeLayout wrapperForRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errLayout = errLayout;
    this.errMsg = errMsg;
    this.flag = flag;
    this.memberList = memberList;
    this.noRecordsLayout = noRecordsLayout;
    this.progressBar = progressBar;
    this.wrapperForRecyclerView = wrapperForRecyclerView;
  }

  /**
   * ContentCrewMemberListBindingImpl stores the wrapper and schedules a rebind that reads its
   * visibility getters.
   */
  public abstract void setViewWrapper(CrewMemberListActivity viewWrapper);

  public CrewMemberListActivity getViewWrapper() {
    return mViewWrapper;
  }
}
