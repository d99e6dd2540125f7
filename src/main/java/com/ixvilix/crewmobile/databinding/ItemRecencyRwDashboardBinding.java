/*
 * Holds the views of a recency dashboard row and the DashboardRecencyListAdapter.ViewHolder that
 * supplies their values. The row has a qualification name, a description and a validity label,
 * plus three occurrence cards. Each card has its own date and fleet text views. The constructor
 * assigns every view once; the holder changes only through the subclass's setViewWrapper, which
 * also schedules the rebind.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter;

public abstract class ItemRecencyRwDashboardBinding extends ViewDataBinding {
  public final com.ixvilix.uilib.components.SparkFontTextView date1;

  public final com.ixvilix.uilib.components.SparkFontTextView date2;

  public final com.ixvilix.uilib.components.SparkFontTextView date3;

  public final com.ixvilix.uilib.components.SparkFontTextView fleet1;

  public final com.ixvilix.uilib.components.SparkFontTextView fleet2;

  public final com.ixvilix.uilib.components.SparkFontTextView fleet3;

  /**
   * The three cards are numbered 1 to 3 in step with date1 to date3 and fleet1 to fleet3. The
   * implementation shows or hides each card by its own visibility value, separate from its fleet
   * view's.
   */
  public final androidx.cardview.widget.CardView occurence1;

  public final androidx.cardview.widget.CardView occurence2;

  public final androidx.cardview.widget.CardView occurence3;

  public final com.ixvilix.uilib.components.SparkFontTextView qualificationDescription;

  public final com.ixvilix.uilib.components.SparkFontTextView qualificationName;

  public final com.ixvilix.uilib.components.SparkFontTextView validLabel;

  /**
   * Null until setViewWrapper runs; getViewWrapper returns it unchanged, so callers must allow for
   * null.
   */
  protected DashboardRecencyListAdapter.ViewHolder mViewWrapper;

  protected ItemRecencyRwDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.ixvilix.uilib.components.SparkFontTextView date1,
      com.ixvilix.uilib.components.SparkFontTextView date2,
      com.ixvilix.uilib.components.SparkFontTextView date3,
      com.ixvilix.uilib.components.SparkFontTextView fleet1,
      com.ixvilix.uilib.components.SparkFontTextView fleet2,
      com.ixvilix.uilib.components.SparkFontTextView fleet3,
      androidx.cardview.widget.CardView occurence1, androidx.cardview.widget.CardView occurence2,
      androidx.cardview.widget.CardView occurence3,
      com.ixvilix.uilib.components.SparkFontTextView qualificationDescription,
      com.ixvilix.uilib.components.SparkFontTextView qualificationName,
      com.ixvilix.uilib.components.SparkFontTextView validLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date1 = date1;
    this.date2 = date2;
    this.date3 = date3;
    this.fleet1 = fleet1;
    this.fleet2 = fleet2;
    this.fleet3 = fleet3;
    this.occurence1 = occurence1;
    this.occurence2 = occurence2;
    this.occurence3 = occurence3;
    this.qualificationDescription = qualificationDescription;
    this.qualificationName = qualificationName;
    this.validLabel = validLabel;
  }

  /**
   * Abstract so the implementation can mark the new holder dirty and request a rebind.
   */
  public abstract void setViewWrapper(DashboardRecencyListAdapter.ViewHolder viewWrapper);

  public DashboardRecencyListAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
