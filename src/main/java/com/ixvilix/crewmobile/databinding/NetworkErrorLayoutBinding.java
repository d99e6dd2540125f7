/*
 * Base binding for a network error layout. It holds the cancel text view, the error message text
 * view and their RelativeLayout container, all fixed at construction. It also holds a
 * click-handler variable whose setter a subclass supplies so it can mark bindings dirty.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class NetworkErrorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView cancel;

  @NonNull
  public final RelativeLayout errorMessageLayout;

  @NonNull
  public final SparkFontTextView errormsg;

  /**
   * Returned by getNetworkErrorClickable and null until a subclass setter stores a handler here.
   */
  protected NetworkErrorClickable mNetworkErrorClickable;

  protected NetworkErrorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView cancel, RelativeLayout errorMessageLayout, SparkFontTextView errormsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.errorMessageLayout = errorMessageLayout;
    this.errormsg = errormsg;
  }

  /**
   * Implementations must store the handler in mNetworkErrorClickable so that the getter below
   * reflects it.
   */
  public abstract void setNetworkErrorClickable(@Nullable NetworkErrorClickable networkErrorClickable);

  @Nullable
  public NetworkErrorClickable getNetworkErrorClickable() {
    return mNetworkErrorClickable;
  }
}
