/*
 * Binds a RelativeLayout that holds the check-in date-time text and the checked-in icon text. bind
 * looks up both by id, date-time first, and builds the binding only when both exist.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class CheckInDateTimeLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final SparkFontTextView checkInDateTime;

  public final SparkFontTextView checkedInIcon;

  private CheckInDateTimeLayoutBinding(RelativeLayout rootView,
      SparkFontTextView checkInDateTime, SparkFontTextView checkedInIcon) {
    this.rootView = rootView;
    this.checkInDateTime = checkInDateTime;
    this.checkedInIcon = checkedInIcon;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each failed lookup leaves the labeled block with id still set to that view, so if both views
   * are missing the exception names checkInDateTime.
   */
  public static CheckInDateTimeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.checkInDateTime;
      SparkFontTextView checkInDateTime = ViewBindings.findChildViewById(rootView, id);
      if (checkInDateTime == null) {
        break missingId;
      }

      id = R.id.checkedInIcon;
      SparkFontTextView checkedInIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedInIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so another root type raises ClassCastException here.
      return new CheckInDateTimeLayoutBinding((RelativeLayout) rootView, checkInDateTime,
          checkedInIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
