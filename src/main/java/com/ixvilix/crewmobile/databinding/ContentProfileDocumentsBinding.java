/*
 * Declares the view fields and the single variable of the profile documents screen. A concrete
 * subclass passes in the resolved views, which the constructor stores unchanged. The subclass also
 * implements setViewWrapper, which stores a ProfileDocumentsActivity and schedules a rebind.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.ProfileDocumentsActivity;
import com.ixvilix.uilib.components.SparkFontTextView;

public abstract class ContentProfileDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView documentList;

  @NonNull
  public final SparkFontTextView emptyView;

  @NonNull
  public final FeatureBarBottomSheetBinding featureBar;

  @NonNull
  public final HeaderLayoutBinding headerProfileDocuments;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Holds the value last given to setViewWrapper; it is null until that call, and getViewWrapper
   * returns it as it is.
   */
  protected ProfileDocumentsActivity mViewWrapper;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, and the views are kept exactly as given, so
   * the caller must supply them in this parameter order.
   */
  protected ContentProfileDocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView documentList, SparkFontTextView emptyView, FeatureBarBottomSheetBinding featureBar,
      HeaderLayoutBinding headerProfileDocuments, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentList = documentList;
    this.emptyView = emptyView;
    this.featureBar = featureBar;
    this.headerProfileDocuments = headerProfileDocuments;
    this.view2 = view2;
    this.view3 = view3;
  }

  public abstract void setViewWrapper(@Nullable ProfileDocumentsActivity viewWrapper);

  @Nullable
  public ProfileDocumentsActivity getViewWrapper() {
    return mViewWrapper;
  }
}
