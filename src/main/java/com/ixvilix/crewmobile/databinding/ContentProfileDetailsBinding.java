/*
 * Exposes the views of the profile details content: label and value text pairs for personal and
 * employment details, contact and custom-attribute lists, an empty view, and included header and
 * feature-bar layouts. It also holds the ProfileDetailsActivity used as the view wrapper. A
 * subclass supplies every reference once through the constructor, and afterwards only mViewWrapper
 * changes, via setViewWrapper.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ProfileDetailsActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ContentProfileDetailsBinding extends ViewDataBinding {
  /**
   * Most value views are paired with a Label view that follows them, such as base with baseLabel
   * and name with nameLabel.
   */
  public final SparkFontTextView base;

  public final SparkFontTextView baseLabel;

  public final RelativeLayout contacts;

  public final RecyclerView contactsList;

  public final SparkFontTextView countryOfBirth;

  public final SparkFontTextView countryOfBirthLabel;

  public final SparkFontTextView crewIdNumber;

  public final SparkFontTextView crewIdNumberLabel;

  public final RecyclerView customAttributes;

  public final ConstraintLayout details;

  public final SparkFontTextView employmentDate;

  public final SparkFontTextView employmentDateLabel;

  public final SparkFontTextView employmentLabel;

  public final SparkFontTextView emptyView;

  /**
   * Binding for an included layout rather than a single view; its own views are reached through
   * it.
   */
  public final FeatureBarBottomSheetBinding featureBar;

  public final SparkFontTextView gender;

  public final SparkFontTextView genderLabel;

  /**
   * Also an included layout's binding, reached the same way as featureBar.
   */
  public final HeaderLayoutBinding headerProfile;

  public final SparkFontTextView name;

  public final SparkFontTextView nameLabel;

  public final SparkFontTextView personalDetailsLabel;

  public final SparkFontTextView preferredName;

  public final SparkFontTextView preferredNameLabel;

  public final SparkFontTextView rank;

  public final SparkFontTextView rankLabel;

  public final View splitterPersonalDetails;

  public final SparkFontTextView tempBase;

  public final SparkFontTextView tempBaseLabel;

  /**
   * Null until setViewWrapper runs; getViewWrapper returns it unchanged.
   */
  protected ProfileDetailsActivity mViewWrapper;

  /**
   * Twenty-eight references are passed by position, most of them SparkFontTextView, so swapping
   * two compiles but binds the wrong views. The parameter list follows the alphabetical field
   * order.
   */
  protected ContentProfileDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SparkFontTextView base, SparkFontTextView baseLabel,
      RelativeLayout contacts, RecyclerView contactsList, SparkFontTextView countryOfBirth,
      SparkFontTextView countryOfBirthLabel, SparkFontTextView crewIdNumber,
      SparkFontTextView crewIdNumberLabel, RecyclerView customAttributes, ConstraintLayout details,
      SparkFontTextView employmentDate, SparkFontTextView employmentDateLabel,
      SparkFontTextView employmentLabel, SparkFontTextView emptyView,
      FeatureBarBottomSheetBinding featureBar, SparkFontTextView gender,
      SparkFontTextView genderLabel, HeaderLayoutBinding headerProfile, SparkFontTextView name,
      SparkFontTextView nameLabel, SparkFontTextView personalDetailsLabel,
      SparkFontTextView preferredName, SparkFontTextView preferredNameLabel,
      SparkFontTextView rank, SparkFontTextView rankLabel, View splitterPersonalDetails,
      SparkFontTextView tempBase, SparkFontTextView tempBaseLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.base = base;
    this.baseLabel = baseLabel;
    this.contacts = contacts;
    this.contactsList = contactsList;
    this.countryOfBirth = countryOfBirth;
    this.countryOfBirthLabel = countryOfBirthLabel;
    this.crewIdNumber = crewIdNumber;
    this.crewIdNumberLabel = crewIdNumberLabel;
    this.customAttributes = customAttributes;
    this.details = details;
    this.employmentDate = employmentDate;
    this.employmentDateLabel = employmentDateLabel;
    this.employmentLabel = employmentLabel;
    this.emptyView = emptyView;
    this.featureBar = featureBar;
    this.gender = gender;
    this.genderLabel = genderLabel;
    this.headerProfile = headerProfile;
    this.name = name;
    this.nameLabel = nameLabel;
    this.personalDetailsLabel = personalDetailsLabel;
    this.preferredName = preferredName;
    this.preferredNameLabel = preferredNameLabel;
    this.rank = rank;
    this.rankLabel = rankLabel;
    this.splitterPersonalDetails = splitterPersonalDetails;
    this.tempBase = tempBase;
    this.tempBaseLabel = tempBaseLabel;
  }

  /**
   * The subclass decides how storing the wrapper leads to a rebind.
   */
  public abstract void setViewWrapper(ProfileDetailsActivity viewWrapper);

  public ProfileDetailsActivity getViewWrapper() {
    return mViewWrapper;
  }
}
