/*
 * Shows a list of leave requests in a RecyclerView in one of two layouts, chosen for the whole
 * list by the flag passed to setData. The caller builds the adapter with a Context, assigns the
 * click listeners and then calls setData. setData sorts the items so that those with allowed
 * actions come first, then triggers a full rebind. Scheduled rows show the leave source, counts
 * and one action label. An action label tap passes the row to the listeners or opens the
 * leave-creation or swap-search screen with a Bundle of extras. Request rows show status,
 * participant and a cancel label or a menu button.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.DaySource
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest.LeaveAllowedAction
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.RequestActionsListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveActionsClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.skydoves.balloon.Balloon
import java.util.Locale

class LeavesScheduledRequestAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they only have to differ from each other.
     */
    private var SCHEDULED_VIEW_TYPE: Int = 0
    private var REQUESTS_VIEW_TYPE: Int = 1

    /**
     * Holds the same list object the caller passed to setData, so the caller's list and this
     * adapter's rows share order and contents.
     */
    private var leaves: ArrayList<LeaveRequest> = ArrayList()
    private var isScheduled = false
    /**
     * Set only by the Context constructor; with the no-argument constructor, the first inflate or
     * string lookup throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Index of the first row with a non-empty allowedActions list, written only while it is still
     * null.
     */
    private var firstAvailableForChange: Int? = null
    /**
     * Must be assigned before a menu-dots tap on a request row or a change tap on a scheduled row,
     * since both read it without a check.
     */
    lateinit var leaveActionsClickListener: LeaveActionsClickListener
    /**
     * Nullable, so a cancel tap with no listener set does nothing.
     */
    var listener: RequestActionsListener? = null

    /**
     * Secondary constructor that supplies the Context used for inflation, strings, colours and
     * navigation.
     */
    constructor(context: Context) : this() {
        this.mContext = context
    }

    /**
     * The position is ignored: every row in a data set gets the same type, taken from the
     * isScheduled flag.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isScheduled) SCHEDULED_VIEW_TYPE else REQUESTS_VIEW_TYPE
    }

    /**
     * Replaces the rows and the layout mode, then refreshes the whole list; the passed list is
     * sorted in place.
     */
    fun setData(leaves: ArrayList<LeaveRequest>, isScheduled: Boolean) {
        this.leaves = leaves
        this.isScheduled = isScheduled

        if (leaves.size > 1) {
            // The key is Boolean?, and a descending sort puts true (non-empty actions) first, then
            // false (empty list), then null (no list), e.g. [null, false, true] becomes [true,
            // false, null].
            leaves.sortByDescending { it.allowedActions?.isNotEmpty() }
        }

        // Runs after the sort, so any index it finds points into the sorted order; in sorted data
        // a row with actions, if any, sits at index 0.
        this.leaves.forEachIndexed { index, leaveRequest ->
            leaveRequest.allowedActions?.let {
                if (it.isNotEmpty() && firstAvailableForChange == null) {
                    firstAvailableForChange = index
                }
            }
        }

        // A full refresh is used because both the rows and the view type may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflates with the stored Context rather than parent.context, and uses attachToRoot false
        // so RecyclerView attaches the row itself.
        return if (viewType == SCHEDULED_VIEW_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_leave_scheduled_requests,
                parent, false
            )
            LeaveScheduledHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_leave_requests, parent, false)
            LeaveRequestsHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return leaves.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Prefers the holder's current adapter position and falls back to the bind position when
        // the holder has none (NO_POSITION).
        val ind = if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            position
        } else {
            holder.adapterPosition
        }
        val data = leaves[ind]

        if(getItemViewType(position) == SCHEDULED_VIEW_TYPE) {
            populateScheduledItem(holder as LeaveScheduledHolder, data)
        } else {
            populateRequestItem(holder as LeaveRequestsHolder, data)
        }
    }

    /**
     * Fills a request row. The CANCEL action, when present, sets the date prefix, the participant
     * role and which control is shown.
     */
    private fun populateRequestItem(
        holder: LeaveRequestsHolder,
        element: LeaveRequest
    ) {

        holder.headerLabel.text = "Ad hoc Leave: "

        // The action name is lower-cased and its first letter upper-cased, e.g. "SWAP" becomes
        // "Swap".
        holder.leaveSource.text = element.leaveAction.toLowerCase(Locale.getDefault()).capitalize()

        val startDate = element.startDateLocal
        val endDate = element.endDateLocal
        if (startDate != null && endDate != null) {
            holder.dateRange.text = UiUtil.getDatesRangeInCorrectForm(
                mContext,
                startDate,
                endDate
            )
        } else {
            holder.dateRange.text = ""
        }

        // Only SWAP and EXCHANGE rows, matched without regard to case, can show the second date
        // line. It holds the leaveActionDetails range, prefixed with "Swapping:" or "Exchanging:";
        // with no details the line stays hidden.
        if (element.leaveAction.equals("SWAP", true) ||
            element.leaveAction.equals("EXCHANGE", true)
        ) {
            holder.originalDatesLabel.visibility = View.GONE
            if (element.leaveActionDetails != null) {
                val text = element.leaveActionDetails?.let { details ->
                    val action = if (element.leaveAction.equals("SWAP", true)) {
                        "Swapping: "
                    } else {
                        "Exchanging: "
                    }
                    var text = action + " "
                    text +=
                        UiUtil.getDatesRangeInCorrectForm(mContext, details.getStartDateLocal(), details.getEndDateLocal())
                    text
                }
                text?.let {
                    holder.originalDatesLabel.visibility = View.VISIBLE
                    holder.originalDatesLabel.text = it
                }
            }
        } else {
            holder.originalDatesLabel.visibility = View.GONE
        }

        holder.daysValue.text = element.days.toString()
        holder.pointsValue.text = element.points.toString()

        val receivedOn = DataUtil.getDateStringWithDateMonthYear(element.submittedOnLocal)
        // The same submitted date is labelled "Submitted" when the user can still cancel and
        // "Received" otherwise.
        holder.submittedReceivedDate.text = if (element.allowedActions?.contains(LeaveAllowedAction.CANCEL) == true) {
            "Submitted: $receivedOn"
        } else {
            "Received: $receivedOn"
        }

        // An empty participant id hides the line; otherwise the role follows the same CANCEL test,
        // "Acceptor" for cancellable rows and "Initiator" for the rest.
        if (element.participantStaffId.isNotEmpty()) {
            holder.acceptorInitiator.visibility = View.VISIBLE
            holder.acceptorInitiator.text =
            if (element.allowedActions?.contains(LeaveAllowedAction.CANCEL) == true) {
                "Acceptor: ${element.participantStaffId}"
            } else {
                "Initiator: ${element.participantStaffId}"
            }
        } else {
            holder.acceptorInitiator.visibility = View.GONE
        }

        // Cancel and the menu are exclusive: a cancellable row shows the cancel label and hides
        // the dots. The dots appear only for TO_ACCEPT rows without CANCEL.
        if (element.allowedActions?.contains(LeaveAllowedAction.CANCEL) == true) {
            holder.actionLabel.visibility = View.VISIBLE
            holder.menuDots.visibility = View.GONE
            holder.actionLabel.text = mContext.getString(R.string.action_label_cancel)
            holder.actionLabel.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View) {
                        listener?.cancelClick(element.id, element.version)
                    }
                })
            )
        } else {
            holder.actionLabel.visibility = View.GONE
            if (element.status == LeaveRequest.RequestsStatuses.TO_ACCEPT) {
                holder.menuDots.visibility = View.VISIBLE
                holder.menuDots.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            leaveActionsClickListener.menuLeaveRequestClicked(element)
                        }
                    })
                )
            } else {
                holder.menuDots.visibility = View.GONE
            }
        }

        // Status
        element.status?.let {
            // With a null status the status views are left as they are.
            setIconAndTextForStatus(it.name, holder)
        }

    }

    /**
     * Takes the enum name. TO_ACCEPT is shown as "Pending", and any other name is lower-cased with
     * its first letter capitalised. The icon string and its colour come from DutySwapUtils, looked
     * up by the lower-case name.
     */
    private fun setIconAndTextForStatus(status: String, holder: LeaveRequestsHolder) {

        holder.statusLabel.text = if (status == LeaveRequest.RequestsStatuses.TO_ACCEPT.name) {
            "Pending"
        } else {
            status.toLowerCase(Locale.getDefault()).capitalize(Locale.getDefault())
        }
        holder.statusIcon.text =
            mContext.getString(DutySwapUtils.getStatusIcon(status.toLowerCase(Locale.getDefault())))
        holder.statusIcon.setTextColor(
            ContextCompat.getColor(
                mContext, DutySwapUtils.getStatusColor(
                    status.toLowerCase(
                        Locale.getDefault()
                    )
                )
            )
        )

    }

    /**
     * Fills a scheduled row: leave source, counts, date range and at most one action label; the
     * status views are hidden.
     */
    private fun populateScheduledItem(
        holder: LeaveScheduledHolder,
        element: LeaveRequest
    ) {


        // let returns Unit here, so the run block below runs only when daySourceRangeDetails is
        // null.
        element.daySourceRangeDetails?.let {
            populateSourceOfLeave(
                holder.sourceOfLeaveValue,
                holder.sourceOfLeaveIcon,
                it
            )
        } ?: run {
            // Without day-source details the row falls back to the capitalised leaveAction, or an
            // empty text when it is empty.
            holder.sourceOfLeaveIcon.visibility = View.GONE
            holder.sourceOfLeaveValue.visibility = View.VISIBLE
            holder.sourceOfLeaveValue.text =
                if (element.leaveAction.isEmpty()) {
                    ""
                } else {
                    element.leaveAction.toLowerCase(Locale.getDefault()).capitalize()
                }
        }
        holder.daysValue.text = element.days.toString()
        holder.pointsValue.text = element.points.toString()

        val startDateLocal = element.startDateLocal
        val endDateLocal = element.endDateLocal
        if(startDateLocal != null && endDateLocal != null) {
            holder.dateRange.text = UiUtil.getDatesRangeInCorrectForm(mContext, startDateLocal, endDateLocal)
        } else {
            holder.dateRange.text = ""
        }


        // The label depends on the number of actions and the application's
        // isCanSeeSwapInAdHocEvents flag. Two or more actions with the flag on show the change
        // label and go to changeLeaveClicked. Two or more with the flag off show and handle
        // EXCHANGE only. A single action is shown by its own name.
        val allowedActions = element.allowedActions
        if (!allowedActions.isNullOrEmpty()) {
            holder.actionLabel.visibility = View.VISIBLE
            if (allowedActions.size >= 2 &&
                CrewMobileApplication.getApplication().isCanSeeSwapInAdHocEvents
            ) {
                holder.actionLabel.text = mContext.getString(R.string.leave_swaps_change_action)
                holder.actionLabel.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            leaveActionsClickListener.changeLeaveClicked(element)
                        }
                    })
                )
            } else if (allowedActions.size >= 2 &&
                !CrewMobileApplication.getApplication().isCanSeeSwapInAdHocEvents
            ) {
                // find returns null when EXCHANGE is not in the list, so the label text is set to
                // null in that case.
                holder.actionLabel.text = element.allowedActions?.find {
                    it == LeaveAllowedAction.EXCHANGE
                }?.name

                holder.actionLabel.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {

                            // Acts when EXCHANGE is anywhere in allowedActions, matching the label.
                            if (element.allowedActions?.contains(LeaveAllowedAction.EXCHANGE) == true) {
                                handleExchangeClick(element)
                            }
                        }
                    })
                )
            } else {
                // capitalize() only upper-cases the first character, so an all-capitals name such
                // as "EXCHANGE" is shown unchanged.
                holder.actionLabel.text = allowedActions[0].name.capitalize()

                holder.actionLabel.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            // The click re-reads allowedActions[0] when tapped. Only EXCHANGE and
                            // SWAP lead anywhere; any other single action does nothing on tap.
                            if (element.allowedActions!![0] == LeaveAllowedAction.EXCHANGE) {
                                handleExchangeClick(element)
                            } else if (element.allowedActions!![0] == LeaveAllowedAction.SWAP) {
                                handleSwapClick(element)
                            }
                        }
                    })
                )
            }
        } else {
            holder.actionLabel.visibility = View.GONE
        }

        // Scheduled rows never show status, so both status views are hidden on every bind.
        holder.statusIcon.visibility = View.GONE
        holder.statusLabel.visibility = View.GONE

        // A transparent overlay over the whole cell sends taps to handleCellClick.
        holder.transparentButtonLeaveEvent.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View) {
                    handleCellClick(element)
                }
            })
        )
    }

    /**
     * Opens the leave-creation screen in exchange mode for this leave, with the dates passed as
     * formatted day-month-year strings.
     */
    fun handleExchangeClick(element: LeaveRequest) {

        val extras = Bundle().apply {
            putBoolean("EXTRAS_IS_AD_HOC_LEAVE_CREATE", true)
            // The id goes in as a String here, while handleSwapClick puts the same key as an Int.
            putString("EXTRAS_LEAVE_REQUEST_ID", "${element.id}")
            putBoolean("EXTRAS_FOR_EXCHANGE", true)

            putString(
                "EXTRA_LEAVE_START_DAY",
                DataUtil.getDateStringWithDateMonthYear(element.startDateLocal)
            )
            putString(
                "EXTRA_LEAVE_END_DAY",
                DataUtil.getDateStringWithDateMonthYear(element.endDateLocal)
            )
            // The resource template receives the count and the ending from UiUtil.correctEnding
            // for that count, and the same pattern builds the days string below.
            putString(
                "EXTRA_LEAVE_POINTS_COUNT",
                String.format(
                    mContext.getString(R.string.leave_manager_amount_points),
                    element.points.toString(),
                    UiUtil.correctEnding(element.points.toLong())
                )
            )

            putString(
                "EXTRA_LEAVE_DAYS_COUNT",
                String.format(
                    mContext.getString(R.string.leave_manager_amount_days),
                    element.days.toString(),
                    UiUtil.correctEnding(element.days.toLong())
                )
            )
        }

        NavigationUtils.navigateToLeaveCreationActivity(
            mContext,
            extras
        )

    }

    /**
     * Opens the swap search with this leave's range, counts, id and version.
     */
    fun handleSwapClick(element: LeaveRequest) {
        val bundle = Bundle().apply {
            // Dates go in as epoch milliseconds, not strings as in handleExchangeClick, and a null
            // date becomes 0. A receiver of these keys must read the type that matches the flow
            // that sent them.
            putLong("EXTRA_LEAVE_START_DAY", element.startDateLocal?.time ?: 0)
            putLong("EXTRA_LEAVE_END_DAY", element.endDateLocal?.time ?: 0)
            putString(
                "EXTRA_LEAVE_POINTS_COUNT",
                String.format(
                    mContext.getString(R.string.leave_manager_amount_points),
                    element.points.toString(),
                    UiUtil.correctEnding(element.points.toLong())
                )
            )
            putString(
                "EXTRA_LEAVE_DAYS_COUNT",
                String.format(
                    mContext.getString(R.string.leave_manager_amount_days),
                    element.days.toString(),
                    UiUtil.correctEnding(element.days.toLong())
                )
            )
            putInt("EXTRAS_LEAVE_REQUEST_ID", element.id)
            putInt("EXTRA_LEAVE_VERSION", element.version)
        }

        NavigationUtils.navigateToLeaveSwapSearchActivity(
            mContext,
            bundle
        )
    }

    /**
     * Both views are SparkFontTextView; the second one acts as an info icon. One source is shown
     * by its readable name. Any other count, including zero, shows the "multiple" text and makes
     * the icon open a balloon.
     */
    private fun populateSourceOfLeave(
        textView: SparkFontTextView,
        imageView: SparkFontTextView,
        daySources: ArrayList<DaySource>
    ) {

        if (daySources.size == 1) {
            textView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
            textView.text = UiUtil.getHumanReadableFromDaySource(daySources[0])

        } else {
            textView.visibility = View.VISIBLE
            textView.text = mContext.getString(R.string.leaves_leave_source_multiple)
            imageView.visibility = View.VISIBLE

            // Builds HTML with one line per source, e.g. two sources give "range1:
            // <b>src1</b><br>range2: <b>src2</b><br>" before the suffix is removed.
            var balloonText = ""
            for (source in daySources) {
                balloonText += UiUtil.getDatesRangeInCorrectForm(mContext, source.startDate, source.endDate) +
                        ": <b>${UiUtil.getHumanReadableFromDaySource(source)}</b><br>"
            }

            // Drops the trailing "<br>". An empty list reaches this branch with an empty string,
            // which is left as it is.
            val rightAlignBalloonDesc: String = balloonText.removeSuffix("<br>")

            // A new balloon is created on every bind and captured by this row's icon listener.
            val balloon = UiUtil.createBalloon(rightAlignBalloonDesc, mContext)

            imageView.setOnClickListener {
                handleSourceIconCLick(balloon, imageView)
            }
        }
    }

    /**
     * showAlignTop anchors the balloon above the icon, with an x offset of 0 and a y offset of
     * -20.
     */
    private fun handleSourceIconCLick(balloon: Balloon, view: SparkFontTextView) {
        balloon.showAlignTop(view, 0, -20)
    }

    private fun handleCellClick(request: LeaveRequest) {
    }


}
