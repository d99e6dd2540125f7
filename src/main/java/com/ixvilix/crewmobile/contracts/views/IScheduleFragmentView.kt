/*
 * View contract for the schedule screen, covering the calendar, the activity list and hybrid list
 * for a chosen date, and pairing details. It also handles calendar export, open-time navigation
 * and a duty-swap flow. The duty-swap methods cover choosing first and second dates, showing the
 * chosen crew, confirmation, progress and a success or failure result. Several getters return
 * nullable values, so callers must handle missing state.
 */
package com.ixvilix.crewmobile.contracts.views

import android.app.Activity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.fragments.BaseFragment
import java.util.ArrayList
import java.util.Date

interface IScheduleFragmentView : BaseView {
    fun setPairingView(pairing: Pairing)
    fun hidePairingView()
    fun setUnpublishedForPairingView(visible: Boolean)
    fun setUnpublishedForEmptyView(visible: Boolean)
    fun getViewActivity(): Activity
    fun showProgress(): Unit
    fun hideProgress(): Unit
    fun hideFabOptions()
    fun showExportCalendarDialog(date: Date)
    fun hideExportDialog()
    /**
     * date is nullable but monthDate is not, so every empty-state call still carries a month.
     */
    fun showEmptyView(date: String?, monthDate: Date)
    /**
     * Nullable result; callers must handle a missing focused month.
     */
    fun getFocusedMonth(): Date?
    fun navigateToDashboard()
    fun animateBottomViewAppearance()
    fun animateBottomViewDisappear()
    fun clearActivitiesList()
    fun redrawCalendarCellsWithEndDates(numberOfRowsInCalendar: Int)
    fun showPermanentErrorLayout(message: String)
    fun hidePermanentErrorLayout()
    fun showFloatingErrorLayout(stringForActivityLabel: String)
    fun hideFloatingErrorLayout()
    fun populateActivitiesList(listOfActivities: ArrayList<ActivityBase>)
    fun activitiesListVisible(): Boolean
    fun hideActivitiesList()
    fun showBackArrow()
    fun updateCalendarAdapterCells(value: String)
    fun redirectToOpenTime()
    fun setAdditionalInfoText(item: String)
    fun populateHybridList(listOfData: List<HybridScheduleRecyclerViewItemData>, date: Date)
    /**
     * The pair may be null, so callers must check it before treating it as a range.
     */
    fun getSelectedDates(): Pair<Date, Date>?
    fun clearSelectedDate()
    /**
     * The UTC texts default to null, so callers may pass only the date range. In Kotlin an
     * override cannot restate default values and uses these ones.
     */
    fun goToOpenTimeSearchFor(startDate: Date, endDate: Date, startUtcText: String? = null, endUtcText: String? = null)
    fun goToOpenTimeSearchFor(pairing: Pairing)
    fun setTextForFLightDetailsBanner(text: String)
    fun showOptionsForSwap()
    fun setSelectionStrategy(selectionStrategy: SelectionStrategy)
    fun closeRangeSelectionMode()
    fun setFirstDateOfDutySwap(day: Day)
    fun getFirstDayDutySwapText(): String
    fun setSecondDateOfDutySwap(day: Day)
    /**
     * notes may be null when there is nothing to show alongside crewInfo.
     */
    fun showInfoAboutChosenCrew(crewInfo: DutySwapCrewInfo, notes: String?)
    fun showDutySwapExitConfirmationDialog(exit: Boolean)
    fun showDutySwapProgress()
    fun hideDutySwapProgress()
    /**
     * requestType defaults to null, so the success call can be made without naming a request type.
     */
    fun showDutySwapSuccess(requestType: String? = null)
    fun showDutySwapFailed(error: CrewMobileServerError)
    fun isActivitiesListInvisible(): Boolean
    fun clearDutySwapSelections()
    fun disableRequestSwapButton()
    fun enableRequestSwapButton()
    fun confirmIndividualSwap()
    fun reloadFragmentTotally()
    fun confirmTradeBoard()

    fun optionsFromFABVisible(): Boolean
    /**
     * Nullable result; callers must check it before use.
     */
    fun getFragmentType(): BaseFragment?
}
