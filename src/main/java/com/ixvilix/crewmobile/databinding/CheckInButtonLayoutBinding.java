/*
 * Binds a LinearLayout that holds a single check-in text view. bind looks the view up by id and
 * either wraps both in a binding or throws a NullPointerException naming the missing id.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class CheckInButtonLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SparkFontTextView checkInBtn;

  private CheckInButtonLayoutBinding(LinearLayout rootView,
      SparkFontTextView checkInBtn) {
    this.rootView = rootView;
    this.checkInBtn = checkInBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout only after the lookup succeeds, so a root of another type
   * fails with ClassCastException rather than the missing-view error.
   */
  public static CheckInButtonLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.checkInBtn;
      SparkFontTextView checkInBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkInBtn == null) {
        break missingId;
      }

      return new CheckInButtonLayoutBinding((LinearLayout) rootView, checkInBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
