/*
 * Base binding for one profile qualification row. It holds a CardView and ten text views covering
 * the qualification name, type, rank, fleets, issue and expiry dates with labels, an expiry notice
 * and a status icon. Views are fixed at construction. The row's adapter ViewHolder is the one
 * mutable field, stored by a subclass's setViewWrapper and returned by the getter.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileQualificationListAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ProfileQualificationRowBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final SparkFontTextView dateOfExpiryLabel;

  @NonNull
  public final SparkFontTextView dateOfExpiryValue;

  @NonNull
  public final SparkFontTextView dateOfIssueLabel;

  @NonNull
  public final SparkFontTextView dateOfIssueValue;

  @NonNull
  public final SparkFontTextView expireIn;

  @NonNull
  public final SparkFontTextView fleets;

  @NonNull
  public final SparkFontTextView qualificationName;

  @NonNull
  public final SparkFontTextView rank;

  @NonNull
  public final SparkFontTextView statusIcon;

  @NonNull
  public final SparkFontTextView type;

  /**
   * Supplies every text, colour and visibility for the row; stays null until a subclass setter
   * runs, and the subclass then writes empty defaults.
   */
  protected ProfileQualificationListAdapter.ViewHolder mViewWrapper;

  /**
   * The ten text-view parameters share one type and are positional. The subclass casts must follow
   * this exact order, or views land in the wrong fields without any compile error.
   */
  protected ProfileQualificationRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardRoot, SparkFontTextView dateOfExpiryLabel,
      SparkFontTextView dateOfExpiryValue, SparkFontTextView dateOfIssueLabel,
      SparkFontTextView dateOfIssueValue, SparkFontTextView expireIn, SparkFontTextView fleets,
      SparkFontTextView qualificationName, SparkFontTextView rank, SparkFontTextView statusIcon,
      SparkFontTextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.dateOfExpiryLabel = dateOfExpiryLabel;
    this.dateOfExpiryValue = dateOfExpiryValue;
    this.dateOfIssueLabel = dateOfIssueLabel;
    this.dateOfIssueValue = dateOfIssueValue;
    this.expireIn = expireIn;
    this.fleets = fleets;
    this.qualificationName = qualificationName;
    this.rank = rank;
    this.statusIcon = statusIcon;
    this.type = type;
  }

  public abstract void setViewWrapper(@Nullable ProfileQualificationListAdapter.ViewHolder viewWrapper);

  @Nullable
  public ProfileQualificationListAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
