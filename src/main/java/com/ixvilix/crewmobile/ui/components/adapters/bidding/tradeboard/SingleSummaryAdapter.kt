/*
 * Shows a trade board summary as a flat RecyclerView list with one row per SummaryCell. setData
 * must run first: it reorders each map entry's activities by pairing, passes the map to
 * DutySwapUtils.transformSummaryInfo to build the cells, sorts them by date and refreshes the
 * list. onBindViewHolder reads the shared summaryCells list and openTime flag. Each row shows a
 * day header when the date changes, then either the activity's icon, color strip and description
 * or a no-duties placeholder, and a footer on the last row. Taps on rows that have an activity id
 * go to the optional OnCellClickListener.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R.id
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.ui.components.listeners.bidding.OnCellClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale

open class SingleSummaryAdapter : RecyclerView.Adapter<SingleSummaryAdapter.Holder>{
    /**
     * Rows are bound only from this list, which setData replaces on each call.
     */
    private var summaryCells: ArrayList<SummaryCell> = ArrayList()
    /**
     * Holds the map last passed to setData; its values are replaced in place there, so the
     * caller's map also ends up with the reordered lists.
     */
    private var mySummary: MutableMap<String, ArrayList<ActivitySummaryInfo>>? = null
    /**
     * Set only by the two constructors that take a Context; onCreateViewHolder and both icon and
     * color helpers read it.
     */
    private lateinit var mContext: Context
    /**
     * Anything other than false, including null, hides the details arrow and gives rows an empty
     * click handler.
     */
    private var openTime: Boolean? = false
    /**
     * Null when built without a listener; handleCellClick then drops taps through the safe call.
     */
    private var listener: OnCellClickListener? = null;

    constructor()
    constructor(context: Context)
    {
        this.mContext = context
    }
    constructor(context : Context, listener: OnCellClickListener)
    {
        this.mContext = context
        this.listener = listener
    }

    /**
     * Must be called before the list shows anything; each call rebuilds summaryCells from scratch
     * and redraws every row.
     */
    fun setData(mySummary: MutableMap<String, ArrayList<ActivitySummaryInfo>>, isOpenTime: Boolean? = false) {
        openTime = isOpenTime
        this.mySummary = mySummary

        if(this.mySummary == null)
        {
            this.mySummary = mutableMapOf()
        }

        this.mySummary?.let { mySummaryTmp ->
            for(pairings in 0 until mySummaryTmp.keys.size)
            {
                // Sorted in place by ActivitySummaryInfo's own ordering, so the entry at index 0
                // becomes the reference pairing below.
                mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.sort()
                if(!mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)].isNullOrEmpty()) {
                    var lowestPairingNumber = mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.get(0)?.pairingId ?: ""
                    var needReordering = false
                    var largestPairingNumber = ""
                    mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.forEach {
                        if (it.pairingId != lowestPairingNumber) {
                            // pairingId is parsed with toInt, so a non-numeric id throws
                            // NumberFormatException here. Each differing entry sets
                            // largestPairingNumber to the smaller number of itself and the first
                            // id, and the last differing entry wins; e.g. ids 200, 200, 150 give
                            // 150, while 100, 300 give 100.
                            largestPairingNumber = if (it.pairingId.toInt() > lowestPairingNumber.toInt()) {
                                lowestPairingNumber
                            } else {
                                it.pairingId
                            }
                        }
                        // Set for every entry, so any non-empty list goes through the split below.
                        needReordering = true
                    }

                    if(needReordering) {
                        // Split the activities into the first pairing and the rest, then put
                        // the group whose pairing matches largestPairingNumber first
                        val firstPairingActivities: ArrayList<ActivitySummaryInfo> = arrayListOf()
                        val otherPairingActivities: ArrayList<ActivitySummaryInfo> = arrayListOf()
                        // The first entry's pairing always matches itself, so
                        // firstPairingActivities holds at least one item and
                        // firstPairingActivities[0] below cannot be out of range.
                        val originalPairingId: String =
                            mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.get(0)?.pairingId
                                ?: ""
                        mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.forEach {
                            if (it.pairingId == originalPairingId) {
                                firstPairingActivities.add(it)
                            } else {
                                otherPairingActivities.add(it)
                            }
                        }

                        // Both groups are re-sorted so each keeps the ActivitySummaryInfo order
                        // inside itself.
                        firstPairingActivities.sort()
                        otherPairingActivities.sort()

                        // With ids 200, 200, 150 the first group's id 200 differs from 150, so the
                        // list becomes 150, 200, 200; with 100, 300 the first group matches and
                        // stays in front.
                        if (firstPairingActivities[0].pairingId == largestPairingNumber) {
                            // Replacing the value of an existing key leaves the key set unchanged,
                            // so the index loop over keys stays valid.
                            mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)] = firstPairingActivities
                            mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.addAll(otherPairingActivities)
                        } else {
                            mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)] = otherPairingActivities
                            mySummaryTmp[mySummaryTmp.keys.elementAt(pairings)]?.addAll(firstPairingActivities)
                        }
                    }
                }
            }
           summaryCells = DutySwapUtils.transformSummaryInfo(mySummaryTmp)

        }
        // Orders rows by SummaryCell.date; a cell whose date was never set throws here because
        // date is lateinit.
        summaryCells.sort()
        notifyDataSetChanged()
    }

    /**
     * Looks up every row view once at creation so binding only changes text, visibility and
     * listeners.
     */
    inner class Holder : RecyclerView.ViewHolder{
        constructor(itemView: View) : super(itemView) {
            date = itemView.findViewById(id.dateLabelTB)
            myTransparentButton = itemView.findViewById(id.myTransparentButtonTB)
            activityIndicator = itemView.findViewById(id.activityIndicatorTB)
            recTypeIcon = itemView.findViewById(id.rectypeiconTB)
            flightDtl = itemView.findViewById(id.flightdtlTB)
            goToDetailsIcon = itemView.findViewById(id.goToDetailsIconTB)
            myNoDutiesIndicator = itemView.findViewById(id.myNoDutiesIndicatorTB)
            myNoDutiesLabel = itemView.findViewById(id.myNoDutiesLabelTB)
            myNoDutiesSplitter = itemView.findViewById(id.myNoDutiesSplitterTB)
            footerSplitter = itemView.findViewById(id.footerSplitterTB)
        }

        val date: SparkFontTextView
        val myTransparentButton: View
        val activityIndicator: View
        val recTypeIcon: SparkFontTextView
        val flightDtl: SparkFontTextView
        val goToDetailsIcon: SparkFontTextView
        val myNoDutiesIndicator: View
        val myNoDutiesLabel: ConstraintLayout
        val myNoDutiesSplitter: View
        val footerSplitter: View
    }

    /**
     * One row of the list; rows compare only by date, so same-date cells keep no defined order
     * from compareTo.
     */
    class SummaryCell: Comparable<SummaryCell>{
        lateinit var date : Date
        var mySummary: ActivitySummaryInfo = ActivitySummaryInfo()
        var otherSummary: ActivitySummaryInfo = ActivitySummaryInfo()

        override fun compareTo(other: SummaryCell): Int {
            return this.date.compareTo(other.date)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleSummaryAdapter.Holder {
        // Inflates with mContext, not the parent's context, so the adapter must have been built
        // with a Context.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_trade_board_summary_flat, parent, false)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return summaryCells.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mySummary = summaryCells[position]
        val date = summaryCells[position].date

        // A header shows on the first row and wherever the day, after
        // DataUtil.getDateWithoutTimePortion, differs from the previous row's.
        if (position > 0 && DataUtil.getDateWithoutTimePortion(summaryCells[position -1].date) != DataUtil.getDateWithoutTimePortion(summaryCells[position].date)) {
            holder.date.visibility = View.VISIBLE
            holder.date.text =  DataUtil.getDayDateWithYear(date)
        } else if( position == 0) {
            holder.date.visibility = View.VISIBLE
            holder.date.text =  DataUtil.getDayDateWithYear(date)
        }
        else {
            // Recycled holders may still show an old header, so it is hidden explicitly.
            holder.date.visibility = View.GONE
        }

        // A resourceIcon of -1 marks a cell without an activity of its own, which gets the
        // no-duties placeholder instead.
        if (mySummary.mySummary.resourceIcon != -1) {
            // Must run before setActivityIndicatorColor, because that helper may make the strip
            // INVISIBLE for CHECK activities and this call makes it VISIBLE again.
            showMySummaryViews(holder)
            setActivityIndicatorColor(summaryCells[position].mySummary, holder.activityIndicator)
            setRecTypeIcon(summaryCells[position].mySummary, holder.recTypeIcon)
            holder.flightDtl.text = summaryCells[position].mySummary.description
            // Both an activity id and openTime being exactly false are needed for the arrow and
            // the tap action.
            if ((summaryCells[position].mySummary.activityId != null) && (openTime == false)) {
                holder.goToDetailsIcon.visibility = View.VISIBLE
                holder.myTransparentButton.setOnClickListener {
                    handleCellClick(true, mySummary.mySummary.activityId)
                }
            } else {
                // Replaces any listener left from a previous bind so a recycled row cannot open
                // another activity.
                holder.myTransparentButton.setOnClickListener { }
                holder.goToDetailsIcon.visibility = View.GONE
            }
        }
        else {
            hideMySummaryViews(holder)
            holder.myTransparentButton.setOnClickListener { }
        }

        // Only the last row shows the footer splitter; every other row hides it, again because
        // holders are recycled.
        if (position == itemCount - 1){
            holder.footerSplitter.visibility = View.VISIBLE
        }else{
            holder.footerSplitter.visibility = View.GONE
        }
    }

    /**
     * Hides the activity views and shows the no-duties indicator, label and splitter.
     */
    private fun hideMySummaryViews(holder: Holder) {
        holder.activityIndicator.visibility = View.GONE
        holder.recTypeIcon.visibility = View.GONE
        holder.flightDtl.visibility = View.GONE
        holder.goToDetailsIcon.visibility = View.GONE
        holder.myNoDutiesIndicator.visibility = View.VISIBLE
        holder.myNoDutiesLabel.visibility = View.VISIBLE
        holder.myNoDutiesSplitter.visibility = View.VISIBLE
    }

    /**
     * Exact opposite of hideMySummaryViews; onBindViewHolder may hide the details arrow again
     * right after this.
     */
    private fun showMySummaryViews(holder: Holder) {
        holder.activityIndicator.visibility = View.VISIBLE
        holder.recTypeIcon.visibility = View.VISIBLE
        holder.flightDtl.visibility = View.VISIBLE
        holder.goToDetailsIcon.visibility = View.VISIBLE
        holder.myNoDutiesIndicator.visibility = View.GONE
        holder.myNoDutiesLabel.visibility = View.GONE
        holder.myNoDutiesSplitter.visibility = View.GONE
    }

    private fun handleCellClick(isMySummary: Boolean, activityId: String?) {
        // The first argument is always true from this adapter, since only the own-summary row is
        // clickable.
        listener?.onCellClick(isMySummary, activityId)
    }

    private fun setRecTypeIcon(summaryItem : ActivitySummaryInfo, iconView : SparkFontTextView) {
        // Resets the font on every bind because the training branch switches it to "special_icon"
        // and a recycled view would keep that.
        iconView.setCustomFont("spark_iconfont")
        when (summaryItem.type) {
            ActivityType.FLY -> {
                iconView.text = mContext.getString(R.string.airplane)
                iconView.setTextColor(ContextCompat.getColor(mContext, R.color.flightActivity))
            }
            ActivityType.NON_OP -> {
                // The training match is case-sensitive on the raw description, while the later
                // checks upper-case it with Locale.US; checks run in order, so "OFF TRAVEL" gets
                // the star.
                if (summaryItem.description.contains(Regex(".*Training.*"))) {
                    iconView.setCustomFont("special_icon")
                    iconView.text = mContext.getString(R.string.education)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.trainingActivity
                        )
                    )
                } else if (summaryItem.description.uppercase(Locale.US)
                        .contains(Regex(".*OFF.*"))
                ) {
                    iconView.text = mContext.getString(R.string.star)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.offLeaveActivity
                        )
                    )
                } else if (summaryItem.description.uppercase(Locale.US)
                        .contains(Regex(".*LEAVE.*"))
                ) {
                    iconView.text = mContext.getString(R.string.calendar_star)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.offLeaveActivity
                        )
                    )
                } else if (summaryItem.description.uppercase(Locale.US)
                        .contains(Regex(".*GROUND.*"))
                ) {
                    iconView.text = mContext.getString(R.string.flag)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.groundTravelActivity
                        )
                    )
                } else if (summaryItem.description.uppercase(Locale.US)
                        .contains(Regex(".*TRAVEL.*"))
                ) {
                    iconView.text = mContext.getString(R.string.suitcase)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.groundTravelActivity
                        )
                    )
                } else {
                    // Any non-operational description matching none of the words above gets the
                    // clock icon.
                    iconView.text = mContext.getString(R.string.clock)
                    iconView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.standbyReserveActivity
                        )
                    )
                }
            }
            ActivityType.CHECK -> {
                iconView.setTextColor(ContextCompat.getColor(mContext, R.color.reportReleaseActivity))
                // CHECK activities share one color and differ only in the sign-in or sign-out
                // glyph.
                if (summaryItem.isCheckIn) {
                    iconView.text = mContext.getString(R.string.sign_in)
                } else {
                    iconView.text = mContext.getString(R.string.sign_out)
                }
            }
            ActivityType.OAT -> {
                iconView.text = mContext.getString(R.string.airplane)
                iconView.setTextColor(ContextCompat.getColor(mContext, R.color.warningOrange))
            }
            else -> {
                // Other activity types get the check glyph and no new text color.
                iconView.text = mContext.getString(R.string.check)
            }
        }
    }

    private fun setActivityIndicatorColor(summaryItem: ActivitySummaryInfo, indicatorView: View) {
        when (summaryItem.type) {
            ActivityType.FLY -> {
                // A color resource is loaded as the background drawable so the strip is filled
                // with that color.
                indicatorView.background = ContextCompat.getDrawable(mContext, R.color.flightActivity)
            }
            // Uses the same word tests as setRecTypeIcon, with OFF and LEAVE, and GROUND and
            // TRAVEL, merged because each pair shares one color.
            ActivityType.NON_OP -> if (summaryItem.description.contains(Regex(".*Training.*"))) {
                indicatorView.background =
                    ContextCompat.getDrawable(mContext, R.color.trainingActivity)
            } else if (summaryItem.description.uppercase(Locale.US)
                    .contains(Regex(".*OFF.*|.*LEAVE.*"))
            ) {
                indicatorView.background =
                    ContextCompat.getDrawable(mContext, R.color.offLeaveActivity)
            } else if (summaryItem.description.uppercase(Locale.US)
                    .contains(Regex(".*GROUND.*|.*TRAVEL.*"))
            ) {
                indicatorView.background =
                    ContextCompat.getDrawable(mContext, R.color.groundTravelActivity)
            } else {
                indicatorView.background =
                    ContextCompat.getDrawable(mContext, R.color.standbyReserveActivity)
            }
            ActivityType.CHECK -> {
                // INVISIBLE keeps the strip's space in the layout so CHECK rows stay aligned with
                // the others.
                indicatorView.visibility = View.INVISIBLE
            }
            else -> {
                indicatorView.background = ContextCompat.getDrawable(mContext, R.color.groundTravelActivity)
            }
        }
    }
}
