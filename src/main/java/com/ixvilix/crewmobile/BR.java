package com.ixvilix.crewmobile;

/**
 * Data-binding ids of the layouts' variables and bindable properties. _all (0) means every
 * property. activityHeader, networkErrorClickable, roundNumberText, viewModel and viewWrapper keep
 * the numbers that the binding classes compare in setVariable and pass to notifyPropertyChanged;
 * emptyViewVisibility takes the first free number in its alphabetical place, and selectedDate,
 * which has no free number in its alphabetical place, the next number after the others.
 */
public class BR {
  public static final int _all = 0;

  public static final int activityHeader = 1;

  public static final int emptyViewVisibility = 2;

  public static final int networkErrorClickable = 5;

  public static final int roundNumberText = 6;

  public static final int selectedDate = 9;

  public static final int viewModel = 7;

  public static final int viewWrapper = 8;
}
