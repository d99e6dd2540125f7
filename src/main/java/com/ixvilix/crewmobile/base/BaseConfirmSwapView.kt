/*
 * Screen actions that a duty swap confirmation presenter calls for progress, success, errors and
 * closing.
 */
package com.ixvilix.crewmobile.base

import com.ixvilix.crewmobile.server.CrewMobileServerError

interface BaseConfirmSwapView : BaseView {
  fun closeActivity()

  fun showFloatingError(error: CrewMobileServerError)

  fun showDutySwapProgress()

  fun hideDutySwapProgress()

  /**
   * Callers that omit the message get the default text.
   */
  fun showDutySwapProgressSuccess(message : String? = "Duty Swap Created!")

  fun hideConfirmButton()

  /**
   * The error is never null.
   */
  fun showServerErrorFailed(error: CrewMobileServerError)
}
