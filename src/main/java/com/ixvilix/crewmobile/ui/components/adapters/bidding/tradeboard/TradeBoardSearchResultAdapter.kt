/*
 * Shows trade board search results in a RecyclerView and opens a details screen when a result is
 * tapped. The host passes a context through the secondary constructor and a list through setData.
 * Each bind fills one inflated card from a TradeBoardPost, hides rows whose data is empty, and
 * hides the status and person rows on every bind. A tap compares the post's staff number with the
 * signed-in profile. Own posts only show a snackbar; other posts have their dates, id and comment
 * packed into a Bundle, logged to analytics, and passed to the details navigation.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R as AppR
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Custom adapter for the trade board search results list
 */
class TradeBoardSearchResultAdapter() : RecyclerView.Adapter<TradeBoardSearchResultAdapter.Holder>() {
    /**
     * Only the secondary constructor sets this lateinit field, so an adapter built with the
     * no-argument constructor throws UninitializedPropertyAccessException on its first inflate or
     * date format.
     */
    private lateinit var mContext: Context
    private var searchCells: ArrayList<TradeBoardPost> = ArrayList()

    constructor(context: Context) : this() {
        mContext = context
    }

    /**
     * The caller's list is kept by reference, not copied, and notifyDataSetChanged redraws every
     * row because no diff is computed.
     */
    fun setData(requests: ArrayList<TradeBoardPost>) {
        this.searchCells = requests
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(mContext)
            .inflate(R.layout.item_trade_board_search, parent, false)
        return Holder(v)
    }

    override fun getItemCount(): Int = searchCells.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Uses the holder's current adapter position, and falls back to the bind argument when the
        // holder has none yet (NO_POSITION).
        val pos = if (holder.adapterPosition == RecyclerView.NO_POSITION) position else holder.adapterPosition
        val searchItem: TradeBoardPost = searchCells[pos]

        holder.created.text = DataUtil.getDateTime(searchItem.creationTime)

        val startDate = searchItem.startDate
        val endDate = searchItem.endDate
        // Both dates are required; if either is null the range is set to an empty string so a
        // recycled card does not keep an earlier post's dates.
        if (startDate != null && endDate != null) {
            holder.range.text = UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate)
        } else {
            holder.range.text = ""
        }

        // Each optional row sets visibility in both branches because recycled holders keep earlier
        // state, and the icon always moves with its text. For example, null or empty flightNumbers
        // hides both flight views and leaves their old text unseen.
        if (searchItem.flightNumbers.isNullOrEmpty()) {
            holder.flightIcon.visibility = View.GONE
            holder.flights.visibility = View.GONE
        } else {
            holder.flightIcon.visibility = View.VISIBLE
            holder.flights.visibility = View.VISIBLE
            holder.flights.text = searchItem.flightsString
        }

        if (searchItem.destinations.isNullOrEmpty()) {
            holder.destinationsIcon.visibility = View.GONE
            holder.destinations.visibility = View.GONE
        } else {
            holder.destinationsIcon.visibility = View.VISIBLE
            holder.destinations.visibility = View.VISIBLE
            holder.destinations.text = searchItem.destinationsString
        }

        if (searchItem.layovers.isNullOrEmpty()) {
            holder.layoversIcon.visibility = View.GONE
            holder.layovers.visibility = View.GONE
        } else {
            holder.layoversIcon.visibility = View.VISIBLE
            holder.layovers.visibility = View.VISIBLE
            holder.layovers.text = searchItem.layoversString
        }

        if(searchItem.comment.isNullOrEmpty()) {
            holder.comment.visibility = View.GONE
        } else {
            holder.comment.visibility = View.VISIBLE
            holder.comment.text = searchItem.comment
        }

        // set cell click listener
        holder.cellRoot.setOnClickListener {
            // The lambda captures this bind's searchItem, and each rebind replaces the listener,
            // so a tap acts on the post bound last.
            handleCellClick(searchItem, holder.cellRoot)
        }

        //hide the status icon and label
        holder.statusIcon.visibility = View.GONE
        // These views belong to the row layout but are never filled here, so they are hidden for
        // every search result.
        holder.statusLabel.visibility = View.GONE

        //hide the person icons
        holder.personIcon.visibility = View.GONE
        holder.personName.visibility = View.GONE
        holder.responses.visibility = View.GONE
    }

    /**
     * Every view is looked up once when a row is inflated, so binds only touch cached references;
     * an id missing from the layout fails when the holder is created.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cellRoot: CardView = itemView.findViewById(AppR.id.foregroundRoot)
        val created: SparkFontTextView = itemView.findViewById(AppR.id.createdValue)
        val range: SparkFontTextView = itemView.findViewById(AppR.id.dateRange)

        val flightIcon: SparkFontTextView = itemView.findViewById(AppR.id.flightIcon)
        val flights: SparkFontTextView = itemView.findViewById(AppR.id.flightNumbers)

        val destinationsIcon: SparkFontTextView =
            itemView.findViewById(AppR.id.destinationIcon)
        val destinations: SparkFontTextView = itemView.findViewById(AppR.id.destinations)

        val layoversIcon: SparkFontTextView = itemView.findViewById(AppR.id.hotelIcon)
        val layovers: SparkFontTextView = itemView.findViewById(AppR.id.layovers)

        val comment: TextView = itemView.findViewById(AppR.id.comment)

        val statusIcon: SparkFontTextView = itemView.findViewById(AppR.id.statusIcon)
        val statusLabel: SparkFontTextView = itemView.findViewById(AppR.id.statusLabel)

        val personIcon: SparkFontTextView = itemView.findViewById(AppR.id.personIcon)
        val personName: SparkFontTextView = itemView.findViewById(AppR.id.personName)
        val responses: SparkFontTextView = itemView.findViewById(AppR.id.responses)
    }

    private fun handleCellClick(searchPost: TradeBoardPost, view: View) {
        //if it's your own post, only show a notice
        val app = CrewMobileApplication.getContext() as CrewMobileApplication
        val staffNumber = app.profile?.staffNumber
        // When the profile lacks a staff number, no post counts as the user's own.
        val isPostedByUser = staffNumber != null && searchPost.postingStaff?.staffNumber == staffNumber

        if (isPostedByUser) {
            Snackbar.make(view, "Posted by you.", Snackbar.LENGTH_LONG)
                .show()
            return
        }

        val extras = Bundle()
        searchPost.startDate?.let {
            // Each date is stored as its time value in milliseconds, and a null date leaves its
            // key out of the bundle.
            extras.putLong("START_DATE", it.time)
        }
        searchPost.endDate?.let {
            extras.putLong("END_DATE", it.time)
        }
        // Kotlin's toString on a null receiver returns "null", so this key is always present, even
        // when id or its inner id is null.
        extras.putString("EXTRAS_TRADE_ID_FROM_SEARCH", searchPost.id?.id.toString())

        //if the item had a comment, pass it along in the details screen
        if (searchPost.comment != null && searchPost.comment!!.isNotEmpty()) {
            extras.putString("ETRAS_TRADE_BOARD_COMMENT", searchPost.comment)
        }

        // Because analytics is nullable, the event is skipped when it is absent, but navigation
        // still runs.
        CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.TRADE_BOARD_SEARCH_ITEM_CLICK.actionName)
        NavigationUtils.navigateToDutySwapDetailsActivity(mContext, extras)
    }
}
