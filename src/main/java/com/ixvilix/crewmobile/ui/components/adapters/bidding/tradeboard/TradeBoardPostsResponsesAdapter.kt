/*
 * A RecyclerView adapter that lists trade board entries in one of two modes: the user's own posts,
 * or the user's responses to other posts. setPostsData and setResponsesData replace the backing
 * list and flip isPosts, and getItemCount and onBindViewHolder read that flag to choose the list
 * and the populate method. Both modes fill the same row layout, hiding the views that do not apply
 * to the current entry. Tapping a row builds a Bundle and navigates to a detail screen. Tapping
 * the status of a response that has denial reasons opens a dialog through frManager, so the owner
 * must assign frManager before that can happen.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale

class TradeBoardPostsResponsesAdapter() : RecyclerView.Adapter<TradeBoardPostsResponsesHolder>() {

    /**
     * Assigned by the owner after construction, and read only in statusClicked to begin the
     * transaction that shows the denial reasons dialog; a tap before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var frManager: FragmentManager

    /**
     * Only one of the two lists is shown at a time, as chosen by isPosts; switching modes leaves
     * the other list as it was, so switching back without new data shows its old contents.
     */
    private var postRequestCells: ArrayList<TradeBoardPost> = ArrayList()
    private var responsesRequestCells: ArrayList<TradeBoardResponse> = ArrayList()
    private var isPosts = true
    private lateinit var mContext: Context
    /**
     * 86,400,000 ms. An expiry more than this far ahead is shown in days, anything closer in hours
     * and minutes.
     */
    private val oneDayInMillisec = 24 * 60 * 60 * 1000L

    /**
     * The only way mContext gets set; the no-argument primary constructor leaves it uninitialised,
     * and onCreateViewHolder would then throw on first layout.
     */
    constructor(context: Context) : this() {
        this.mContext = context
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row because the mode may
     * have changed.
     */
    fun setPostsData(requests: ArrayList<TradeBoardPost>) {
        isPosts = true
        postRequestCells = requests
        notifyDataSetChanged()
    }

    fun setResponsesData(requests: ArrayList<TradeBoardResponse>) {
        isPosts = false
        responsesRequestCells = requests
        // This sorts the caller's list in place, and the field holds that same list, so the caller
        // sees the new order too. Newer responses come first, those without a creationTime before
        // all others, and equal times keep their order.
        requests.sortWith { response: TradeBoardResponse?, response1: TradeBoardResponse? ->
            val time = response?.creationTime
            val time1 = response1?.creationTime

            // Example: creation times of 10 and 20 give time1.compareTo(time) as 20 against 10,
            // which is positive, so the response created at 20 sorts ahead of the one created at
            // 10.
            when {
                time == null -> if (time1 == null) 0 else -1
                time1 == null -> 1
                else -> time1.compareTo(time)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeBoardPostsResponsesHolder {
        // Inflates with the stored mContext rather than parent.context, and uses a single row
        // layout for both modes, so viewType is ignored.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_trade_board_search, parent, false)
        return TradeBoardPostsResponsesHolder(view)
    }

    override fun getItemCount(): Int {
        return if (isPosts) postRequestCells.size else responsesRequestCells.size
    }

    override fun onBindViewHolder(holder: TradeBoardPostsResponsesHolder, position: Int) {
        // Prefers the holder's current adapter position and falls back to the bound position only
        // while the holder is detached. The local variable shadows the parameter.
        val position = if (holder.adapterPosition != RecyclerView.NO_POSITION) holder.adapterPosition else position
        if (isPosts) {
            populatePost(holder, position)
        } else {
            populateResponse(holder, position)
        }
    }

    /**
     * Fills a row from one response. A response has no comment or response count, and its date and
     * location details come from initiatingStaffSchedule instead of the entry itself.
     */
    private fun populateResponse(holder: TradeBoardPostsResponsesHolder, position: Int) {
        val element: TradeBoardResponse = responsesRequestCells[position]
        val status = element.status

        // Trade Board Paused background for response.
        val isPaused = status.equals("Paused", ignoreCase = true)
        if (isPaused) {
            holder.foregroundRoot.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_comment_trade_board)
        } else {
            holder.foregroundRoot.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_white_trade_board)
        }
        // INVISIBLE rather than GONE, so the row keeps its height when there is no complete date
        // range.
        if (element.startDate != null && element.endDate != null) {
            holder.range.visibility = View.VISIBLE
            holder.range.text = UiUtil.getDatesRangeInCorrectForm(mContext, element.startDate, element.endDate)
        } else {
            holder.range.visibility = View.INVISIBLE
        }
        // The lower-cased status picks both the icon string and its colour through DutySwapUtils,
        // so the two always match the same status key.
        status?.let {
            holder.statusLabel.text = status
            holder.statusIcon.text = mContext.getString(DutySwapUtils.getStatusIcon(status.lowercase(Locale.getDefault())))
            holder.statusIcon.setTextColor(
                ContextCompat.getColor(mContext, DutySwapUtils.getStatusColor(status.lowercase(Locale.getDefault())))
            )
        }
        // Both the label and the icon open the same dialog. SingleClickListener wraps each one so
        // a quick double tap is handled as a single click.
        if (!element.denialViolations.isEmpty()) {
            holder.statusLabel.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        statusClicked(element.denialViolations)
                    }
                })
            )
            holder.statusIcon.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        statusClicked(element.denialViolations)
                    }
                })
            )
        } else {
            // A reused row drops the listeners it got for another response's reasons.
            holder.statusLabel.setOnClickListener(null)
            holder.statusIcon.setOnClickListener(null)
        }
        // Sends the response itself to the response overload of handleCellClick, which opens the
        // duty swap details screen.
        holder.foregroundRoot.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleCellClick(element)
                }
            })
        )

        // Accepting staff
        if (element.acceptingStaff != null && !element.acceptingStaff?.fullName.isNullOrEmpty()) {
            holder.personIcon.visibility = View.VISIBLE
            holder.personName.visibility = View.VISIBLE
            holder.personName.text = element.acceptingStaff?.fullName
        } else {
            holder.personIcon.visibility = View.GONE
            holder.personName.visibility = View.GONE
        }

        // Flights
        if (!element.initiatingStaffSchedule?.flightNumbers.isNullOrEmpty()) {
            holder.flightIcon.visibility = View.VISIBLE
            holder.flights.visibility = View.VISIBLE
            holder.flights.text = element.initiatingStaffSchedule?.flightsString
        } else {
            holder.flightIcon.visibility = View.GONE
            holder.flights.visibility = View.GONE
        }

        // Destinations
        if (!element.initiatingStaffSchedule?.destinations.isNullOrEmpty()) {
            holder.destinationsIcon.visibility = View.VISIBLE
            holder.destinations.visibility = View.VISIBLE
            holder.destinations.text = element.initiatingStaffSchedule?.destinationsString
        } else {
            holder.destinationsIcon.visibility = View.GONE
            holder.destinations.visibility = View.GONE
        }

        // Layovers
        if (!element.initiatingStaffSchedule?.layovers.isNullOrEmpty()) {
            holder.layoversIcon.visibility = View.VISIBLE
            holder.layovers.visibility = View.VISIBLE
            holder.layovers.text = element.initiatingStaffSchedule?.layoversString
        } else {
            holder.layoversIcon.visibility = View.GONE
            holder.layovers.visibility = View.GONE
        }

        // Created
        if (element.creationTime != null) {
            holder.createdLabel.visibility = View.VISIBLE
            holder.createdLabel.text = "Created: ${DataUtil.getDateTime(element.creationTime)}"
        } else {
            holder.createdLabel.visibility = View.GONE
        }

        // Comment and responses are not shown for responses.
        holder.comment.visibility = View.GONE
        holder.responses.visibility = View.GONE
    }

    /**
     * Joins the reasons as HTML line breaks for the dialog; for example, ["A", "B"] becomes "A
     * <br><br>B <br><br>". The dialog also gets the reason count and true, and is shown under
     * FullScreenDialog.TAG on a fresh transaction.
     */
    fun statusClicked(violations: ArrayList<String>) {
        var violationsStatus = ""
        for (violation in violations) {
            violationsStatus += violation + " <br><br>"
        }
        val dialogFragment = DenialReasonsDialogFragment(violationsStatus, violations.size, true)
        val transaction = frManager.beginTransaction()
        dialogFragment.show(transaction, FullScreenDialog.TAG)
    }

    /**
     * Fills a row from one of the user's posts. createdLabel is shared by the expiry text and the
     * creation text, and the checks further down decide which one ends up in it.
     */
    private fun populatePost(holder: TradeBoardPostsResponsesHolder, position: Int) {
        val post: TradeBoardPost = postRequestCells[position]

        // Trade Board Paused background for my posts.
        val isPaused = post.status.equals("Paused", ignoreCase = true)
        if (isPaused) {
            holder.foregroundRoot.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_comment_trade_board)
        } else {
            holder.foregroundRoot.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_white_trade_board)
        }
        if (post.startDate != null && post.endDate != null) {
            holder.range.visibility = View.VISIBLE
            holder.range.text = UiUtil.getDatesRangeInCorrectForm(mContext, post.startDate, post.endDate)
        } else {
            holder.range.visibility = View.INVISIBLE
        }
        post.status?.let {
            holder.statusLabel.text = it
            holder.statusIcon.text = mContext.getString(DutySwapUtils.getStatusIcon(it.lowercase(Locale.getDefault())))
            holder.statusIcon.setTextColor(ContextCompat.getColor(mContext, DutySwapUtils.getStatusColor(it.lowercase(Locale.getDefault()))))
        }

        // Expires
        holder.createdLabel.visibility = View.INVISIBLE
        // The label starts hidden and is shown only when the post has an expiration time. Its text
        // depends on how far away that time is.
        post.expirationTime?.let {
            holder.createdLabel.visibility = View.VISIBLE

            // Milliseconds until expiry, measured against the device clock at bind time, so the
            // text is only refreshed when the row is bound again.
            val diff = it.getTime() - Date().getTime()
            if (diff > 0) {
                // Post is not expired.
                if (diff > oneDayInMillisec) {
                    // Diff is higher than 24 hours - show expiring days.
                    val days = (diff / 1000 / 60 / 60 / 24)
                    // Integer division truncates. For example, 216,000,000 ms (2.5 days) shows 2
                    // with the plural "s", while 1.9 days shows 1 with no "s". A diff of exactly
                    // one day is not greater than oneDayInMillisec, so it falls to the hours
                    // branch as 24 h 0 min.
                    holder.createdLabel.text = String.format(mContext.getString(R.string.trade_board_expire_in_days_label), days.toString(), if (days > 1) "s" else "")
                } else {
                    // Diff is lower than 24 hours - show expiring time.
                    val hours = (diff / 1000 / 60) / 60
                    // Example: 5,400,000 ms is 90 whole minutes, which gives hours = 1 and minutes
                    // = 30.
                    val minutes = (diff / 1000 / 60) % 60
                    holder.createdLabel.text = String.format(mContext.getString(R.string.trade_board_expire_in_hours_minutes_label), hours.toString(), minutes.toString())
                }

                // Orange color.
                holder.createdLabel.setTextColor(ContextCompat.getColor(mContext, R.color.warningOrange))
            } else {
                // Red color & bold text.
                holder.createdLabel.setCustomFont("roboto_bold")
                // For an expiry already in the past, the text gives how long ago it was through
                // UiUtil.getTimeRange, in bold red.
                holder.createdLabel.text = String.format(mContext.getString(R.string.qualifications_expired),
                    UiUtil.getTimeRange(it, mContext.resources, false),
                )
                holder.createdLabel.setTextColor(ContextCompat.getColor(mContext, R.color.textBrightRed))
            }
        }

        // Created, shown in the same label only when the post has no expiration time.
        if (post.expirationTime == null && post.creationTime != null) {
            // Without an expiration time the label switches to the creation time, and its colour
            // is set back from the orange or red an expiring post may have left on this reused
            // view.
            holder.createdLabel.visibility = View.VISIBLE
            holder.createdLabel.text = "Created: ${DataUtil.getDateTime(post.creationTime)}"
            holder.createdLabel.setTextColor(ContextCompat.getColor(mContext, R.color.mainBodyText))
        } else if (post.expirationTime == null) {
            // With neither time, the label is removed. When an expiration time exists, neither
            // branch runs and the expiry text set above stays.
            holder.createdLabel.visibility = View.GONE
        }

        // Responses
        holder.responses.visibility = View.VISIBLE
        // A positive count gives the formatted amount; zero or below gives the "no responses"
        // string. The view is visible for every post.
        if (post.numberOfDutySwapRequests > 0) {
            holder.responses.text =
                String.format(mContext.getString(R.string.trade_board_responses_amount), post.numberOfDutySwapRequests.toString())
        } else {
            holder.responses.text = mContext.getString(R.string.trade_board_no_responses)
        }

        // Posting staff
        if (post.postingStaff != null && !post.postingStaff?.fullName.isNullOrEmpty()) {
            holder.personIcon.visibility = View.VISIBLE
            holder.personName.visibility = View.VISIBLE
            holder.personName.text = post.postingStaff?.fullName
        } else {
            holder.personIcon.visibility = View.GONE
            holder.personName.visibility = View.GONE
        }

        // Flights
        if (!post.flightNumbers.isNullOrEmpty()) {
            holder.flightIcon.visibility = View.VISIBLE
            holder.flights.visibility = View.VISIBLE
            holder.flights.text = post.flightsString
        } else {
            holder.flightIcon.visibility = View.GONE
            holder.flights.visibility = View.GONE
        }

        // Destinations
        if (!post.destinations.isNullOrEmpty()) {
            holder.destinationsIcon.visibility = View.VISIBLE
            holder.destinations.visibility = View.VISIBLE
            holder.destinations.text = post.destinationsString
        } else {
            holder.destinationsIcon.visibility = View.GONE
            holder.destinations.visibility = View.GONE
        }

        // Layovers
        if (!post.layovers.isNullOrEmpty()) {
            holder.layoversIcon.visibility = View.VISIBLE
            holder.layovers.visibility = View.VISIBLE
            holder.layovers.text = post.layoversString
        } else {
            holder.layoversIcon.visibility = View.GONE
            holder.layovers.visibility = View.GONE
        }
        // Reads the label when the tap happens, not when the row is bound. Whatever the label
        // shows at that moment, whether expiry or "Created: …" text, is passed on as the expiry
        // text, and a hidden label passes null.
        holder.foregroundRoot.setOnClickListener {
            var expiresInText: String? = null
            if (holder.createdLabel.visibility == View.VISIBLE) {
                expiresInText = holder.createdLabel.text.toString()
            }
            handleCellClick(
                post,
                expiresInText
            )
        }

        // Posts never use this view, because their expiry and creation text goes through
        // createdLabel.
        holder.created.visibility = View.GONE

        // Comment
        if (post.comment.isNullOrEmpty()) {
            // Hidden for both null and empty comments, so a reused row never shows an earlier
            // post's comment.
            holder.comment.visibility = View.GONE
        } else {
            holder.comment.visibility = View.VISIBLE
            holder.comment.text = post.comment
        }
    }

    /**
     * Passes the post's summary to the screen listing responses to this post. The trade id is
     * added only when an id exists, while the version goes through toString, so a missing id gives
     * the string "null". Two analytics events are tagged before navigating, when analytics is
     * available.
     */
    private fun handleCellClick(post: TradeBoardPost, expiresInText: String?) {
        val bundle = Bundle()
        if (post.id != null) {
            bundle.putString("EXTRAS_TRADE_ID", post.id?.id)
        }
        bundle.putString("START_END_DATE", UiUtil.getDatesRangeInCorrectForm(mContext, post.startDate, post.endDate))
        if (expiresInText != null) {
            bundle.putString("EXTRAS_EXPIRES_IN", expiresInText)
        }
        bundle.putInt("EXTRAS_CREW_RESPONSES_COUNT", post.numberOfDutySwapRequests)
        bundle.putString("EXTRAS_STATUS", post.status)
        bundle.putString("EXTRAS_TRADE_POST_VERSION", post.id?.version.toString())
        CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.TRADE_BOARD_MYPOSTS_ITEM_CLICK.actionName)
        CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.TRADE_BOARD_NAVIGATE_TO_RESPONSES_SCREEN.actionName)
        NavigationUtils.navigateToTradeBoardResponsesForMyPostActivity(mContext, bundle)
    }

    /**
     * Dates are added as epoch milliseconds, and only when present. The trade id is built with
     * toString, so a response without an id sends the string "null". The denial reasons are passed
     * as plain text built by createDescription.
     */
    private fun handleCellClick(response: TradeBoardResponse) {
        val bundle = Bundle()
        response.startDate?.let { bundle.putLong("START_DATE", it.time) }
        response.endDate?.let { bundle.putLong("END_DATE", it.time) }
        bundle.putString("EXTRAS_STAFF_ID_FOR_SWAP", response.acceptingStaff?.staffNumber)
        bundle.putString("EXTRAS_TRADE_ID", (response.id?.id).toString())
        bundle.putString("EXTRAS_SWAP_STATUS_TITLE_DESCRIPTION", response.description)
        bundle.putString(Constants.EXTRAS_SWAP_STATUS_DESCRIPTION, createDescription(response))
        CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_ITEM_CLICK.actionName)
        NavigationUtils.navigateToDutySwapDetailsActivity(mContext, bundle)
    }

    /**
     * A LinkedHashSet drops repeated reasons and keeps the order they first appear in, then the
     * reasons are joined with blank lines. Trimming removes the trailing separator. For example,
     * ["X", "Y", "X"] gives "X\n\nY", and no reasons gives an empty string.
     */
    private fun createDescription(response: TradeBoardResponse): String {
        var description = ""
        if (response.denialViolations.size > 0) {
            val list = LinkedHashSet<String>()
            for (violation in response.denialViolations) {
                list.add(violation)
            }
            for (violation in list) {
                description += violation + "\n\n"
            }
        }
        return description.trim()
    }
}
