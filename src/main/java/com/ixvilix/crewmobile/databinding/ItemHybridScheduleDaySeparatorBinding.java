/*
 * Declares the binding for the day separator row in the hybrid schedule. It holds a CardView and
 * its date label text view, has no bindable variables, and is built through static inflate methods
 * from R.layout.item_hybrid_schedule_day_separator.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public abstract class ItemHybridScheduleDaySeparatorBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final SparkFontTextView dateLabel;

  protected ItemHybridScheduleDaySeparatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, SparkFontTextView dateLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.dateLabel = dateLabel;
  }

  @NonNull
  public static ItemHybridScheduleDaySeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the deprecated four-argument overload,
    // which is the one that names the layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHybridScheduleDaySeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class.
    return ViewDataBinding.<ItemHybridScheduleDaySeparatorBinding>inflateInternal(inflater, R.layout.item_hybrid_schedule_day_separator, root, attachToRoot, component);
  }
}
