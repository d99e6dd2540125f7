/*
 * Base binding for one profile document row. It holds a CardView plus nine text views for the
 * document's name, number, country, issue and expiry dates with their labels, an expiry notice and
 * a status icon. All views are fixed at construction. The only mutable state is the row's adapter
 * ViewHolder, which a subclass stores through setViewWrapper and the getter returns.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.ui.components.adapters.ProfileDocumentListAdapter;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ProfileDocumentRowBinding extends ViewDataBinding {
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
  public final SparkFontTextView documentCountry;

  @NonNull
  public final SparkFontTextView documentName;

  @NonNull
  public final SparkFontTextView documentNumber;

  @NonNull
  public final SparkFontTextView expireIn;

  @NonNull
  public final SparkFontTextView statusIcon;

  /**
   * Source of every text, colour and visibility shown in the row; null until set, in which case
   * the subclass writes empty defaults.
   */
  protected ProfileDocumentListAdapter.ViewHolder mViewWrapper;

  /**
   * The nine text-view parameters share one type and are positional. The subclass casts must
   * follow this exact order, or a view compiles fine but lands in the wrong field.
   */
  protected ProfileDocumentRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardRoot, SparkFontTextView dateOfExpiryLabel, SparkFontTextView dateOfExpiryValue,
      SparkFontTextView dateOfIssueLabel, SparkFontTextView dateOfIssueValue,
      SparkFontTextView documentCountry, SparkFontTextView documentName,
      SparkFontTextView documentNumber, SparkFontTextView expireIn, SparkFontTextView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.dateOfExpiryLabel = dateOfExpiryLabel;
    this.dateOfExpiryValue = dateOfExpiryValue;
    this.dateOfIssueLabel = dateOfIssueLabel;
    this.dateOfIssueValue = dateOfIssueValue;
    this.documentCountry = documentCountry;
    this.documentName = documentName;
    this.documentNumber = documentNumber;
    this.expireIn = expireIn;
    this.statusIcon = statusIcon;
  }

  public abstract void setViewWrapper(@Nullable ProfileDocumentListAdapter.ViewHolder viewWrapper);

  @Nullable
  public ProfileDocumentListAdapter.ViewHolder getViewWrapper() {
    return mViewWrapper;
  }
}
