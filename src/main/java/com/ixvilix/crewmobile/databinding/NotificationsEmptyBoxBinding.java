/*
 * Binds an empty-state view whose root is a ConstraintLayout holding one SparkFontTextView with id
 * emptyView. bind casts the given root, looks up that child by id, and either returns the binding
 * or throws with the missing id's name. The same root is exposed twice: as rootView through
 * getRoot and as emptyRoot.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class NotificationsEmptyBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyRoot;

  @NonNull
  public final SparkFontTextView emptyView;

  private NotificationsEmptyBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyRoot, @NonNull SparkFontTextView emptyView) {
    this.rootView = rootView;
    this.emptyRoot = emptyRoot;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsEmptyBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; the root's own id is
      // never checked.
      ConstraintLayout emptyRoot = (ConstraintLayout) rootView;

      id = R.id.emptyView;
      SparkFontTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        // Breaking out of the labelled block skips the return and reaches the error path with id
        // still holding R.id.emptyView.
        break missingId;
      }

      return new NotificationsEmptyBoxBinding((ConstraintLayout) rootView, emptyRoot, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name in package:type/name form, not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
