/*
 * Records schedule requests by URL with their status, and keeps the overall date range covered by
 * successful ones. A single shared instance is used: startedRequest marks a URL in progress, and
 * updateMapForUrl records success or failure and widens startDate and endDate on success.
 * isRequestShouldBeCalled then tells callers whether a URL needs fetching again.
 */
package com.ixvilix.crewmobile.managers

import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date

class ScheduleManager private constructor() {

    companion object {
        /**
         * Created on first access through the Holder object.
         */
        val instance: ScheduleManager by lazy { Holder.INSTANCE }
    }

    // Runs before the property initializers below, which set the same month bounds
    init {
        initStartAndEndDates()
    }

    var startDate: Date = DataUtil.getFirstDayOfMonth(Date())
        private set
    var endDate: Date = DataUtil.getLastDayOfMonth(Date())
        private set

    private var requestsMap: MutableMap<String, ScheduleRequestStatus> = mutableMapOf()

    private fun initStartAndEndDates() {
        startDate = DataUtil.getFirstDayOfMonth(Date())
        endDate = DataUtil.getLastDayOfMonth(Date())
    }

    /**
     * Both bounds become the current instant, so later successful requests widen the range outward
     * from now.
     */
    fun resetScheduleManager() {
        startDate = Date()
        endDate = Date()
        requestsMap = mutableMapOf()
    }

    private object Holder { val INSTANCE = ScheduleManager() }

    /**
     * A repeated URL keeps the dates from its first call. Only its status returns to IN_PROGRESS.
     */
    fun startedRequest(url: String, start: Date, end: Date) {
        if (requestsMap.contains(url)) {
            setStatusToProgress(url)
        }
        else {
            addToMap(url, start, end)
        }
    }

    private fun setStatusToProgress(startUrl: String) {
        requestsMap[startUrl]?.setStatusToInProgress()
    }

    private fun addToMap(startUrl: String, startDate: Date, endDate: Date) {
        requestsMap[startUrl] = ScheduleRequestStatus(
            startDate,
            endDate,
            ScheduleRequestStatus.RequestStatus.IN_PROGRESS
        )
    }

    /**
     * URLs that were never started are ignored.
     */
    fun updateMapForUrl(url: String, status: Boolean) {
        if (requestsMap.containsKey(url)) {
            requestsMap[url]?.updateStatus(status)
            setDates(url, status)
        }
    }

    /**
     * For example, a current range of 1 to 31 March and a successful request covering 1 February
     * to 30 April give a range of 1 February to 30 April. Failed requests leave the range
     * unchanged.
     */
    private fun setDates(startUrl: String, status: Boolean) {
        if (status) {
            val scheduleRequestStatus = requestsMap[startUrl]
            scheduleRequestStatus?.let {
                // Each bound widens independently, so both may change in one call.
                if (scheduleRequestStatus.startDate < this.startDate) {
                    this.startDate = scheduleRequestStatus.startDate
                }
                if (scheduleRequestStatus.endDate > this.endDate) {
                    this.endDate = scheduleRequestStatus.endDate
                }
            }
        }
    }

    /**
     * Returns true when forced, when the URL is unknown, or when its last result was FAILED. It
     * returns false while the URL is IN_PROGRESS or OK.
     */
    fun isRequestShouldBeCalled(url: String, forceUseNetwork: Boolean): Boolean {
        if (forceUseNetwork) return true

        if (requestsMap.contains(url) &&
            requestsMap[url]?.status == ScheduleRequestStatus.RequestStatus.FAILED) {
            return true
        }

        return !requestsMap.contains(url)
    }

    /**
     * The dates are fixed when the entry is created, and only the status changes afterwards.
     */
    private class ScheduleRequestStatus(
        val startDate: Date,
        val endDate: Date,
        var status: RequestStatus
    ) {
        enum class RequestStatus { OK, FAILED, IN_PROGRESS }

        fun updateStatus(status: Boolean) {
            this.status = if (status) RequestStatus.OK else RequestStatus.FAILED
        }

        fun setStatusToInProgress() {
            this.status = RequestStatus.IN_PROGRESS
        }
    }
}
