/*
 * Shows the duty-swap success state, then the chosen crew member's details with an optional legal
 * disclaimer.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo

fun ScheduleFragmentPresenter.showChosenCrewInfo(crewInfo: DutySwapCrewInfo, legalDisclaimer: String?) {
    view?.showDutySwapSuccess()
    view?.showInfoAboutChosenCrew(crewInfo, legalDisclaimer)
}
