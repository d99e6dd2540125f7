/*
 * Declares references to every view in an open-time search result card and the bindable holder
 * that feeds them. The subclass looks the views up and passes them in; this class only stores
 * them. The Impl reads text and visibility values from the holder in executeBindings and routes
 * card clicks, long presses and check-box clicks back to it. Layout containers and label views are
 * kept as fields as well, so callers can reach any part of the card directly.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class ItemOpenTimeSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView arrivalLabel;

  @NonNull
  public final TextView arrivalValue;

  @NonNull
  public final TextView bidPosLabel;

  @NonNull
  public final TextView bidPosValue;

  @NonNull
  public final ConstraintLayout blockCreditLayout;

  @NonNull
  public final TextView blockLabel;

  @NonNull
  public final TextView blockValue;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  /**
   * Its click goes to the holder's checkBoxClicked, separate from the card click.
   */
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView creditLabel;

  @NonNull
  public final TextView creditValue;

  @NonNull
  public final TextView daysRangeValue;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final SparkFontTextView layoversIcon;

  @NonNull
  public final SparkFontTextView layoversValue;

  @NonNull
  public final ConstraintLayout middleLayout;

  @NonNull
  public final TextView pairingLabel;

  @NonNull
  public final TextView pairingValue;

  @NonNull
  public final TextView rangeValue;

  @NonNull
  public final TextView reportLabel;

  @NonNull
  public final TextView reportValue;

  /**
   * Receives both the plain click and the long click handled by the Impl.
   */
  @NonNull
  public final CardView searchResultCard;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final SparkFontTextView violationsIcon;

  @NonNull
  public final ConstraintLayout violationsLayout;

  /**
   * Holder read for every bound text and visibility and target of checkBoxClicked, itemClicked and
   * itemLongClicked; while null, the card shows no holder data and clicks are ignored.
   */
  @Bindable
  protected OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder mViewWrapper;

  /**
   * Parameters follow the field order; the subclass passes each from its bindings array by index,
   * so reordering them here means reordering the casts there too.
   */
  protected ItemOpenTimeSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView arrivalLabel, TextView arrivalValue, TextView bidPosLabel,
      TextView bidPosValue, ConstraintLayout blockCreditLayout, TextView blockLabel,
      TextView blockValue, ConstraintLayout bottomLayout, ConstraintLayout cardLayout,
      MaterialCheckBox checkBox, TextView creditLabel, TextView creditValue, TextView daysRangeValue,
      View dividerLine, SparkFontTextView layoversIcon, SparkFontTextView layoversValue,
      ConstraintLayout middleLayout, TextView pairingLabel, TextView pairingValue,
      TextView rangeValue, TextView reportLabel, TextView reportValue, CardView searchResultCard,
      ConstraintLayout secondLayout, ConstraintLayout topLayout, SparkFontTextView violationsIcon,
      ConstraintLayout violationsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrivalLabel = arrivalLabel;
    this.arrivalValue = arrivalValue;
    this.bidPosLabel = bidPosLabel;
    this.bidPosValue = bidPosValue;
    this.blockCreditLayout = blockCreditLayout;
    this.blockLabel = blockLabel;
    this.blockValue = blockValue;
    this.bottomLayout = bottomLayout;
    this.cardLayout = cardLayout;
    this.checkBox = checkBox;
    this.creditLabel = creditLabel;
    this.creditValue = creditValue;
    this.daysRangeValue = daysRangeValue;
    this.dividerLine = dividerLine;
    this.layoversIcon = layoversIcon;
    this.layoversValue = layoversValue;
    this.middleLayout = middleLayout;
    this.pairingLabel = pairingLabel;
    this.pairingValue = pairingValue;
    this.rangeValue = rangeValue;
    this.reportLabel = reportLabel;
    this.reportValue = reportValue;
    this.searchResultCard = searchResultCard;
    this.secondLayout = secondLayout;
    this.topLayout = topLayout;
    this.violationsIcon = violationsIcon;
    this.violationsLayout = violationsLayout;
  }

  /**
   * The Impl stores the holder, sets dirty bit 0x1 and requests a rebind, which refreshes texts
   * and visibilities but does not reinstall listeners.
   */
  public abstract void setViewWrapper(@Nullable OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder viewWrapper);

  @Nullable
  public OpenTimeSearchResultsAdapter.OpenTimeSearchResultHolder getViewWrapper() {
    return mViewWrapper;
  }
}
