/*
 * Screen operations that a details fragment's presenter drives: the top texts, the check-in
 * layout, dialog and button, and the messages for each check-in outcome.
 */
package com.ixvilix.crewmobile.base

import android.app.Activity
import com.ixvilix.crewmobile.server.CrewMobileServerError

interface BaseDetailsFragmentView : BaseView {
  /**
   * Returns a concrete Activity instead of the view abstraction.
   */
  fun getViewActivity(): Activity

  /////////////////////
  // PUBLIC ELEMENTS //
  /////////////////////
  // Top Text
  fun showDDC(string: String)

  fun showFDC(string: String)

  // Checkin
  fun populateCheckedInLayout(string: String)

  // Checkin: dialog
  fun refreshCheckinDialog()

  fun showCheckInDialog()

  fun hideCheckinDialog()

  // Checkin: button
  fun showCheckInButton(isCheckIn: Boolean)

  fun hideCheckinButton()

  fun enableCheckinButton(isEligible: Boolean)


  fun showSuccessCheckedIn(message: String)
  /**
   * These two refusals are reported separately, one for timing and one for geofence.
   */
  fun showCheckinNotEligibleAtTime()
  fun showCheckinNotAvailableDueToGeofence()

  /**
   * The error is never null.
   */
  fun showFailedCheckedIn(error: CrewMobileServerError)

}
