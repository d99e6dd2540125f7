/*
 * Exposes the views of one crew member row and a bindable CrewMemberListAdapter.CrewViewHolder,
 * and leaves the setter for that holder abstract. A subclass finds the views in the row layout and
 * passes them to the constructor, which stores each one in a final public field so holder code can
 * reach it without a lookup. The getter returns whatever the subclass's setter last stored.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class CrewMemberRowBinding extends ViewDataBinding {

  @NonNull
  public final SparkFontTextView actingRank;

  @NonNull
  public final SparkFontTextView checkInDateTime;

  @NonNull
  public final SparkFontTextView checkedInIcon;

  @NonNull
  public final SparkFontTextView crewAttrs;

  @NonNull
  public final ConstraintLayout crewMemberItemParent;

  @NonNull
  public final SparkFontTextView deadheadCode;

  /**
   * dividerLineAboveMessage, dividerline and itemDivider are typed as plain View, so only generic
   * View calls such as changing visibility apply to them.
   */
  @NonNull
  public final View dividerLineAboveMessage;

  @NonNull
  public final View dividerline;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final SparkFontTextView fdcLabel;

  @NonNull
  public final SparkFontTextView fdcList;

  @NonNull
  public final SparkFontTextView headerText;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final SparkFontTextView messageButton;

  @NonNull
  public final SparkFontTextView messageIcon;

  @NonNull
  public final SparkFontTextView name;

  @NonNull
  public final SparkFontTextView pilotInCommandLabel;

  @NonNull
  public final SparkFontTextView preferredName;

  @NonNull
  public final RelativeLayout profileImageInitials;

  @NonNull
  public final SparkFontTextView profileInitials;

  @NonNull
  public final SparkFontTextView profileRestrictionsLabel;

  /**
   * Each row holds two RecyclerViews; this class sets no adapter or layout manager on either, so
   * neither shows items until other code supplies them.
   */
  @NonNull
  public final RecyclerView profileRestrictionsList;

  @NonNull
  public final RecyclerView qualificationsIconList;

  @NonNull
  public final SparkFontTextView qualificationsLabel;

  @NonNull
  public final SparkFontTextView rank;

  @NonNull
  public final SparkFontTextView seniority;

  @NonNull
  public final SparkFontTextView showMoreButton;

  @NonNull
  public final SparkFontTextView staffNumber;

  @NonNull
  public final SparkFontTextView trainings;

  /**
   * Binding variable read by the row's implementation; it stays null until setViewWrapper is
   * called, because the constructor never assigns it.
   */
  @Bindable
  protected CrewMemberListAdapter.CrewViewHolder mViewWrapper;

  /**
   * Parameters follow the field order and are positional. Most share the type SparkFontTextView,
   * so swapping two of them would compile yet bind fields to the wrong views. The root and local
   * field count go to ViewDataBinding unchanged.
   */
  protected CrewMemberRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView actingRank, SparkFontTextView checkInDateTime, SparkFontTextView checkedInIcon,
      SparkFontTextView crewAttrs, ConstraintLayout crewMemberItemParent, SparkFontTextView deadheadCode,
      View dividerLineAboveMessage, View dividerline, ConstraintLayout emptyView, SparkFontTextView fdcLabel,
      SparkFontTextView fdcList, SparkFontTextView headerText, View itemDivider, SparkFontTextView messageButton,
      SparkFontTextView messageIcon, SparkFontTextView name, SparkFontTextView pilotInCommandLabel,
      SparkFontTextView preferredName, RelativeLayout profileImageInitials, SparkFontTextView profileInitials,
      SparkFontTextView profileRestrictionsLabel, RecyclerView profileRestrictionsList,
      RecyclerView qualificationsIconList, SparkFontTextView qualificationsLabel, SparkFontTextView rank,
      SparkFontTextView seniority, SparkFontTextView showMoreButton, SparkFontTextView staffNumber,
      SparkFontTextView trainings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actingRank = actingRank;
    this.checkInDateTime = checkInDateTime;
    this.checkedInIcon = checkedInIcon;
    this.crewAttrs = crewAttrs;
    this.crewMemberItemParent = crewMemberItemParent;
    this.deadheadCode = deadheadCode;
    this.dividerLineAboveMessage = dividerLineAboveMessage;
    this.dividerline = dividerline;
    this.emptyView = emptyView;
    this.fdcLabel = fdcLabel;
    this.fdcList = fdcList;
    this.headerText = headerText;
    this.itemDivider = itemDivider;
    this.messageButton = messageButton;
    this.messageIcon = messageIcon;
    this.name = name;
    this.pilotInCommandLabel = pilotInCommandLabel;
    this.preferredName = preferredName;
    this.profileImageInitials = profileImageInitials;
    this.profileInitials = profileInitials;
    this.profileRestrictionsLabel = profileRestrictionsLabel;
    this.profileRestrictionsList = profileRestrictionsList;
    this.qualificationsIconList = qualificationsIconList;
    this.qualificationsLabel = qualificationsLabel;
    this.rank = rank;
    this.seniority = seniority;
    this.showMoreButton = showMoreButton;
    this.staffNumber = staffNumber;
    this.trainings = trainings;
  }

  /**
   * Implementations must assign mViewWrapper, because getViewWrapper returns that field directly;
   * this abstract class never schedules a rebind itself.
   */
  public abstract void setViewWrapper(@Nullable CrewMemberListAdapter.CrewViewHolder viewWrapper);

  @Nullable
  public CrewMemberListAdapter.CrewViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
