/*
 * Builds row lists for the swap and trade board summary adapters from activity summaries keyed by
 * date key, and maps status strings to icon, colour and label resources. The two-map
 * transformSummaryInfo spans the whole date range covered by both maps, taking the earliest first
 * key and the latest last key through findProperDate. It then pairs each side's activities by
 * position within each day. The single-map version walks only the days present as keys. A day with
 * no activities still yields one cell with empty summaries.
 */
package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.ui.components.adapters.bidding.SwapSummaryAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.SingleSummaryAdapter
import com.ixvilix.crewmobile.util.DataUtil.createDateKey
import com.ixvilix.crewmobile.util.DataUtil.getDateFromDateKey
import com.ixvilix.crewmobile.util.DataUtil.getDatesForRange
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.ArrayList
import java.util.Date

class DutySwapUtils {
    companion object {
        fun transformSummaryInfo(
            initSummary: Map<String, ArrayList<ActivitySummaryInfo>>,
            acceptSummary: Map<String, ArrayList<ActivitySummaryInfo>>
        ): ArrayList<SwapSummaryAdapter.SummaryCell> {
            val cells = ArrayList<SwapSummaryAdapter.SummaryCell>()
            val init = initSummary.keys
            val accept = acceptSummary.keys
            // min and max compare the key strings, so the keys must sort in date order; an empty
            // map throws here through !!.
            val firstFromInit = getDateFromDateKey(init.minOrNull()!!)
            val lastFromInit = getDateFromDateKey(init.maxOrNull()!!)
            val firstFromAccept = getDateFromDateKey(accept.minOrNull()!!)
            val lastFromAccept = getDateFromDateKey(accept.maxOrNull()!!)
            // Example: init keys running from the 3rd to the 5th and accept keys from the 4th to
            // the 8th give a start of the 3rd and an end of the 8th.
            val start = findProperDate(false, firstFromInit, firstFromAccept)
            val end = findProperDate(true, lastFromInit, lastFromAccept)
            // Converting back to keys, deduplicating and sorting keeps one entry per day in key
            // order, which is the order the cells are emitted in.
            val daysRange = getDatesForRange(start, end).map { createDateKey(it, false) }.toSet().sorted()

            daysRange.forEach {
                val initDay = initSummary[it] ?: ArrayList()
                val acceptDay = acceptSummary[it] ?: ArrayList()
                // The number of rows per day follows the longer side: 3 init activities and 1
                // accept activity make three cells, and only the first gets an otherSummary.
                val activityCount = Integer.max(initDay.size, acceptDay.size)

                // Days in the range that are missing from both maps, or that hold empty lists,
                // still get one cell with blank summaries on both sides.
                if (activityCount == 0) {
                    val cell = SwapSummaryAdapter.SummaryCell()
                    cell.date = getDateFromDateKey(it)
                    cell.mySummary = ActivitySummaryInfo()
                    cell.otherSummary = ActivitySummaryInfo()
                    cells.add(cell)
                }

                for (i in 0 until activityCount) {
                    val cell = SwapSummaryAdapter.SummaryCell()
                    cell.date = getDateFromDateKey(it)
                    if (initDay.size > i) {
                        cell.mySummary = initDay[i]
                    }

                    if (acceptDay.size > i) {
                        cell.otherSummary = acceptDay[i]
                    }

                    cells.add(cell)
                }
            }

            return cells
        }

        fun transformSummaryInfo(initSummary: Map<String, ArrayList<ActivitySummaryInfo>>): ArrayList<SingleSummaryAdapter.SummaryCell> {
            val cells = ArrayList<SingleSummaryAdapter.SummaryCell>()
            val init = initSummary.keys
            // Only days present as keys appear, so gaps between them are not filled, unlike in the
            // two-map version.
            val daysRange = init.sorted()

            daysRange.forEach {
                val initDay = initSummary[it] ?: ArrayList()
                // Taking the max with 0 leaves the list size unchanged; an empty list falls to the
                // single blank cell below.
                val activityCount = Integer.max(initDay.size, 0)

                if (activityCount == 0) {
                    val cell = SingleSummaryAdapter.SummaryCell()
                    cell.date = getDateFromDateKey(it)
                    cell.mySummary = ActivitySummaryInfo()
                    cell.otherSummary = ActivitySummaryInfo()
                    cells.add(cell)
                }

                for (i in 0 until activityCount) {
                    val cell = SingleSummaryAdapter.SummaryCell()
                    cell.date = getDateFromDateKey(it)
                    if (initDay.size > i) {
                        cell.mySummary = initDay[i]
                    }

                    cells.add(cell)
                }
            }

            return cells
        }

        /**
         * Matching is exact and case-sensitive. Unknown statuses share the question-mark icon with
         * "to_accept", while "canceled" maps to ban and "cancelled" maps to close_circle.
         */
        fun getStatusIcon(status: String) =
            when (status) {
                "paused" -> R.string.video_control_pause
                "posted" -> R.string.check_circle
                "exchanged" -> R.string.check_circle
                "exchanging" -> R.string.arrows_update
                "cancelled" -> R.string.close_circle
                "removed" -> R.string.close_circle
                "approved" -> R.string.check_circle
                "accepted" -> R.string.check_circle
                "rejected" -> R.string.ban
                "failed" -> R.string.ban
                "completed" -> R.string.check_circle
                "denied" -> R.string.ban
                "error" -> R.string.ban
                "canceled" -> R.string.ban
                "pending" -> R.string.history
                "initiated" -> R.string.history
                "processing" -> R.string.arrows_update
                "expired" -> R.string.clock
                "to_accept" -> R.string.question_mark_circle
                else -> R.string.question_mark_circle
            }

        /**
         * "paused" and "posted" have no entry here, so they fall to subHeadlines like any unknown
         * status.
         */
        fun getStatusColor(status: String) =
            when (status) {
                "exchanged" -> R.color.successGreen
                "exchanging" -> R.color.subHeadlines
                "cancelled" -> R.color.textBrightRed
                "approved" -> R.color.successGreen
                "accepted" -> R.color.successGreen
                "rejected" -> R.color.textBrightRed
                "failed" -> R.color.textBrightRed
                "completed" -> R.color.successGreen
                "denied" -> R.color.textBrightRed
                "error" -> R.color.textBrightRed
                "canceled" -> R.color.textBrightRed
                "pending" -> R.color.subHeadlines
                "initiated" -> R.color.subHeadlines
                "processing" -> R.color.subHeadlines
                "expired" -> R.color.textBrightRed
                "to_accept" -> R.color.subHeadlines
                else -> R.color.subHeadlines
            }

        /**
         * "rejected", "failed" and "denied" share one label, as do "pending" and "initiated".
         * Statuses such as "exchanged", "completed" and "expired" get the absent-value label.
         */
        fun getStatusLabel(status: String) =
            when (status) {
                "paused" -> R.string.trade_board_status_paused
                "posted" -> R.string.trade_board_status_posted
                "cancelled" -> R.string.duty_swap_status_cancelled
                "approved" -> R.string.duty_swap_status_approved
                "accepted" -> R.string.duty_swap_status_accepted
                "rejected" -> R.string.duty_swap_status_denied
                "failed" -> R.string.duty_swap_status_denied
                "denied" -> R.string.duty_swap_status_denied
                "pending" -> R.string.duty_swap_status_pending
                "initiated" -> R.string.duty_swap_status_pending
                "processing" -> R.string.duty_swap_status_processing
                else -> R.string.general_label_absent_value
            }

        /**
         * Returns the later date when useMax is true and the earlier one otherwise, falling back
         * to whichever date is non-null; if both are null it returns null.
         */
        fun findProperDate(useMax: Boolean, first: Date?, second: Date?): Date? {
            return if (first != null && second != null) {
                if (useMax) maxOf(first, second) else minOf(first, second)
            } else if (first != null) {
                first
            } else if (second != null) {
                second
            } else {
                null
            }
        }
    }

    enum class Action() { Cancel, Accept, Reject, Decline, Submit }
}
