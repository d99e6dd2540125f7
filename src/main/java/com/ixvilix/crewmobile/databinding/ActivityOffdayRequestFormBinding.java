/*
 * Holds typed references to the views of the off-day request form (calendar, reason spinner, text
 * input, attachment list and action buttons), two included layout bindings, and one bindable
 * OffDayRequestFormActivity. The constructor assigns each view passed in to its final field, so
 * the references never change after construction. setViewWrapper is left to a subclass, which
 * stores the activity in mViewWrapper for getViewWrapper to return.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.crewmobile.OffDayRequestFormActivity;
import com.ixvilix.crewmobile.simplecacalendar.OffDayRequestCrewAccessCalendar;
import com.ixvilix.uilib.components.SparkFontTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityOffdayRequestFormBinding extends ViewDataBinding {
  @NonNull
  public final SparkFontTextView attachDocumentsLabel;

  @NonNull
  public final RecyclerView attachmentsList;

  @NonNull
  public final OffDayRequestCrewAccessCalendar calendar;

  @NonNull
  public final SparkFontTextView chooseFilesBtn;

  @NonNull
  public final View dateLabelDivider;

  @NonNull
  public final SparkFontTextView datesLabel;

  @NonNull
  public final SparkFontTextView editIcon;

  /**
   * Holds the binding of an included layout rather than a view; its inner views are reached
   * through this object.
   */
  @NonNull
  public final NetworkErrorLayoutBinding errLayout;

  /**
   * Also an included layout binding, like errLayout.
   */
  @NonNull
  public final HeaderLayoutBinding headerOffDayRequestForm;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextInputLayout propertyValue;

  @NonNull
  public final TextInputEditText propertyValueET;

  @NonNull
  public final Spinner reasonsSpinner;

  @NonNull
  public final ConstraintLayout requestOptions;

  @NonNull
  public final SparkFontTextView resetDatesBtn;

  /**
   * This field is set from the root parameter, which is separate from the _root argument handed to
   * the base class.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RelativeLayout scheduleContent;

  @NonNull
  public final SparkFontTextView selectDatesBtn;

  @NonNull
  public final SparkFontTextView submitBtn;

  /**
   * Stays null until setViewWrapper is called; getViewWrapper then returns null.
   */
  @Bindable
  protected OffDayRequestFormActivity mViewWrapper;

  /**
   * Each argument is stored in the field of the same name without checks, so a subclass must pass
   * views in exactly this parameter order.
   */
  protected ActivityOffdayRequestFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkFontTextView attachDocumentsLabel, RecyclerView attachmentsList,
      OffDayRequestCrewAccessCalendar calendar, SparkFontTextView chooseFilesBtn, View dateLabelDivider,
      SparkFontTextView datesLabel, SparkFontTextView editIcon, NetworkErrorLayoutBinding errLayout,
      HeaderLayoutBinding headerOffDayRequestForm, LinearLayout ll1, TextInputLayout propertyValue,
      TextInputEditText propertyValueET, Spinner reasonsSpinner, ConstraintLayout requestOptions,
      SparkFontTextView resetDatesBtn, CoordinatorLayout root, RelativeLayout scheduleContent,
      SparkFontTextView selectDatesBtn, SparkFontTextView submitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachDocumentsLabel = attachDocumentsLabel;
    this.attachmentsList = attachmentsList;
    this.calendar = calendar;
    this.chooseFilesBtn = chooseFilesBtn;
    this.dateLabelDivider = dateLabelDivider;
    this.datesLabel = datesLabel;
    this.editIcon = editIcon;
    this.errLayout = errLayout;
    this.headerOffDayRequestForm = headerOffDayRequestForm;
    this.ll1 = ll1;
    this.propertyValue = propertyValue;
    this.propertyValueET = propertyValueET;
    this.reasonsSpinner = reasonsSpinner;
    this.requestOptions = requestOptions;
    this.resetDatesBtn = resetDatesBtn;
    this.root = root;
    this.scheduleContent = scheduleContent;
    this.selectDatesBtn = selectDatesBtn;
    this.submitBtn = submitBtn;
  }

  /**
   * Implementations store the activity in mViewWrapper so getViewWrapper can return it.
   */
  public abstract void setViewWrapper(OffDayRequestFormActivity viewWrapper);

  public OffDayRequestFormActivity getViewWrapper() {
    return mViewWrapper;
  }
}
