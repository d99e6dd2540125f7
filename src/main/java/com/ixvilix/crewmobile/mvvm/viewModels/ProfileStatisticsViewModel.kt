/*
 * Loads a crew member's statistics from the application on a background coroutine and publishes
 * them through LiveData for a profile screen. On creation it reads the visibility flag and the
 * statistics, builds the period names for a spinner and selects the first period. It then shows
 * the first map entry, or an empty-view message. Assigning selectedPeriod later re-runs the
 * per-period work: the date range, the aggregate list, and the progress controls for a period that
 * contains today. The shared statistics field is set once before any period is read, and every
 * update uses postValue because the work runs on Dispatchers.Default.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.statistics.CrewAggregateList
import com.ixvilix.crewmobile.data.model.statistics.CrewAggregatesForPeriod
import com.ixvilix.crewmobile.data.model.statistics.Statistics
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil.getDateFromString
import com.ixvilix.crewmobile.util.DataUtil.getDateMonthOnly
import com.ixvilix.crewmobile.util.DataUtil.getDateWithoutTimePortion
import com.ixvilix.crewmobile.util.DataUtil.getDaysAmount
import com.ixvilix.crewmobile.util.DataUtil.getDaysAmountWithoutAddingDay
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProfileStatisticsViewModel(
  application: CrewMobileApplication,
  pubNub: PubNubUtils
) : ProfileBaseViewModel(application, pubNub) {

  var statistics: Statistics? = null
  private var visible: Int = View.VISIBLE
  private val gone: Int = View.GONE

  private val parentJob: CompletableJob = Job()
  /**
   * Joins parentJob with the Default dispatcher; scope is built once from it, so its coroutines
   * run off the main thread as children of parentJob.
   */
  private val coroutineContext: CoroutineContext
    get() = parentJob + Dispatchers.Default
  private val scope = CoroutineScope(coroutineContext)

  val crewCanSeeStatistics = MutableLiveData<Boolean>()
  val statisticsDataList = MutableLiveData<ArrayList<CrewAggregateList>>()
  val datesRange = MutableLiveData<String>()
  val currentRosterControlsVisibility = MutableLiveData<Int>()
  val currentRosterControlsDataMap = MutableLiveData<HashMap<String, String>>()
  val emptyViewShouldBeShownWithText = MutableLiveData<Int>()
  var datesPeriods: Array<String> = emptyArray()

  /**
   * Delegates.observable calls the callback on every assignment, even when the value is unchanged,
   * so each assignment launches spinnerItemSelected again.
   */
  var selectedPeriod: String by Delegates.observable("") { _: KProperty<*>, _: String, newValue: String ->
    spinnerItemSelected(newValue)
  }

  init {
    provideWithData()
  }

  private fun provideWithData() {
    scope.launch {
      val canSee = application.canSeeStatistics()
      crewCanSeeStatistics.postValue(canSee)
      statistics = application.statistics
      // The async is awaited at once, so the period names are ready before the first period is
      // selected.
      datesPeriods = scope.async {
        getPeriodsArray()
      }.await()
      // A null flag counts as allowed here, like true. This assignment starts its own coroutine
      // for the first key alongside loadFirstPeriodStatistics, and both post that period's data.
      if (canSee != false && datesPeriods.isNotEmpty()) selectedPeriod = datesPeriods[0]
      loadFirstPeriodStatistics()
    }
  }

  private fun loadFirstPeriodStatistics() {
    // Read from the application, not from crewCanSeeStatistics, whose posted value may not be set
    // yet.
    if (application.canSeeStatistics() == false) {
      emptyViewShouldBeShownWithText.postValue(R.string.profile_statistics_disabled_by_admin)
    } else {
      showFirstPeriodStatistics()
      // setDatesRange with no name reads the first entry, so it runs only when the map has
      // entries.
      if (statistics?.crewAggregatesForPeriod?.size != null &&
        statistics?.crewAggregatesForPeriod?.size!! > 0
      ) {
        setDatesRange()
      }
    }
  }

  private fun showFirstPeriodStatistics() {
    statistics?.let {
      if (it.crewAggregatesForPeriod.size > 0) {
        // Takes the first entry in the map's iteration order, which is the same key that
        // getPeriodsArray puts at index 0.
        val entry = it.crewAggregatesForPeriod.entries.iterator().next()
        val firstPeriod = entry.value
        if (firstPeriod.crewAggregateList.size > 0) {
          // Posting null clears any earlier empty-view message.
          emptyViewShouldBeShownWithText.postValue(null)
          statisticsDataList.postValue(firstPeriod.crewAggregateList)
          val periodName = entry.key
          checkIfAdditionalControlsShouldBeDisplayed(periodName)
        } else {
          emptyViewShouldBeShownWithText.postValue(R.string.profile_no_statistics_label)
        }
      } else {
        emptyViewShouldBeShownWithText.postValue(R.string.profile_no_statistics_label)
      }
    } ?: run {
      emptyViewShouldBeShownWithText.postValue(R.string.profile_no_statistics_label)
    }
  }

  private fun getPeriodsArray(): Array<String> {
    val keys = arrayListOf<String>()
    statistics?.let {
      val iterator: Iterator<*> = it.crewAggregatesForPeriod.keys.iterator()
      while (iterator.hasNext()) {
        val key: String = iterator.next() as String
        keys.add(key)
      }
    }
    // Returns an empty array when statistics is null, and then no period is selected.
    return keys.toTypedArray()
  }

  private fun spinnerItemSelected(periodName: String?) {
    scope.launch {
      periodName?.let {
        // The trimmed name is used for the date range and the aggregate lookup, so names with
        // surrounding spaces still match map keys.
        setDatesRange(it.trim())
        checkIfAdditionalControlsShouldBeDisplayed(it)
        statistics?.let { stats ->
          statisticsDataList.postValue(stats.crewAggregatesForPeriod[it.trim()]?.crewAggregateList)
        }
      }
    }
  }

  fun setDatesRange(periodName: String? = null) {
    try {
      statistics?.let {
        val period = if (periodName == null) {
          // With an empty map, next() throws NoSuchElementException; the catch below leaves
          // datesRange unchanged.
          val entry = it.crewAggregatesForPeriod.entries.iterator().next()
          entry.value
        } else {
          // An unknown name gives a null period, whose null date strings are passed on to
          // getDateFromString.
          it.crewAggregatesForPeriod[periodName]
        }
        val datesRangeStart = getDateFromString(period?.startDateTimeRange)
        val datesRangeEnd = getDateFromString(period?.endDateTimeRange)

        val range = UiUtil.getDatesRangeInCorrectForm(
          CrewMobileApplication.context,
          datesRangeStart,
          datesRangeEnd
        )

        datesRange.postValue(range)
      }
    } catch (ex: NoSuchElementException) {
      // do nothing
    }
  }

  private fun checkIfAdditionalControlsShouldBeDisplayed(periodName: String?) {
    statistics?.let {
      it.crewAggregatesForPeriod?.let { map: Map<String, CrewAggregatesForPeriod> ->
        val period = map[periodName]

        val startDate = getDateFromString(period?.startDateTimeRange)
        val endDate = getDateFromString(period?.endDateTimeRange)
        val currentDate = getDateWithoutTimePortion(Date())

        // If any of the three dates is null, nothing is posted, so the controls keep their
        // previous visibility and data.
        if (startDate != null && currentDate != null && endDate != null) {
          // The end day is exclusive. For a period from the 1st to the 31st, today on the 10th
          // shows the controls, while today on the 31st or before the 1st hides them.
          if (currentDate >= endDate || currentDate < startDate) {
            currentRosterControlsVisibility.postValue(gone)
          } else {
            currentRosterControlsVisibility.postValue(visible)

            // All values are stored as strings. Days left and the seek bar maximum use the helper
            // without the extra day, while the seek bar position uses getDaysAmount.
            val dataMap = hashMapOf<String, String>()
            dataMap["daysLeftString"] = getDaysAmountWithoutAddingDay(currentDate, endDate).toString()
            dataMap["daysLeftEnding"] =
              UiUtil.correctEnding(getDaysAmountWithoutAddingDay(currentDate, endDate))
            dataMap["currentDate"] = getDateMonthOnly(currentDate)
            dataMap["startDate"] = getDateMonthOnly(startDate)
            dataMap["endDate"] = getDateMonthOnly(endDate)
            dataMap["currentSeekBarDay"] = getDaysAmount(startDate, currentDate).toString()
            dataMap["maxSeekBarDay"] = getDaysAmountWithoutAddingDay(startDate, endDate).toString()

            currentRosterControlsDataMap.postValue(dataMap)
          }
        }
      }
    }
  }

}
