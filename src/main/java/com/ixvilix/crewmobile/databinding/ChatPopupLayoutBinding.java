/*
 * Binds the chat popup layout: a ConstraintLayout root holding a cancel text, a message text and
 * the message's RelativeLayout container. bind fetches each child by id in that order. It builds
 * the binding only when all three are found, and otherwise throws a NullPointerException naming
 * the first missing id.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class ChatPopupLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SparkFontTextView chatCancel;

  public final SparkFontTextView chatPopupMessage;

  public final RelativeLayout chatPopupMessageLayout;

  private ChatPopupLayoutBinding(ConstraintLayout rootView,
      SparkFontTextView chatCancel, SparkFontTextView chatPopupMessage,
      RelativeLayout chatPopupMessageLayout) {
    this.rootView = rootView;
    this.chatCancel = chatCancel;
    this.chatPopupMessage = chatPopupMessage;
    this.chatPopupMessageLayout = chatPopupMessageLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id always holds the id being looked up, so after a break it names the view that was missing.
   * The root is cast to ConstraintLayout, so any other root type fails with ClassCastException
   * once all three lookups succeed.
   */
  public static ChatPopupLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.chat_cancel;
      SparkFontTextView chatCancel = ViewBindings.findChildViewById(rootView, id);
      if (chatCancel == null) {
        break missingId;
      }

      id = R.id.chat_popup_message;
      SparkFontTextView chatPopupMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatPopupMessage == null) {
        break missingId;
      }

      id = R.id.chat_popup_message_layout;
      RelativeLayout chatPopupMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatPopupMessageLayout == null) {
        break missingId;
      }

      return new ChatPopupLayoutBinding((ConstraintLayout) rootView, chatCancel, chatPopupMessage,
          chatPopupMessageLayout);
    }
    // Converts the numeric id to its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
