/*
 * Shows two crew schedules side by side in a RecyclerView, one row per SummaryCell, each pairing a
 * "my" activity with an "other" activity at the same date. setData sorts each day's activity
 * lists, merges both maps into cells through DutySwapUtils, sorts the cells by date and refreshes
 * the list. onBindViewHolder then fills each half of the row on its own: it either shows the
 * activity's icon, colour bar and description, or shows a no-duties placeholder. Tapping a half
 * that has an activityId reports it to the OnCellClickListener, with a flag telling which schedule
 * it came from.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding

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
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.OnCellClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale

class SwapSummaryAdapter : RecyclerView.Adapter<SwapSummaryAdapter.Holder> {

    /**
     * Needed by view inflation, string lookups and colour lookups, so the adapter must be built
     * with one of the constructors that take a context before any row is created or bound.
     */
    private var mContext: Context? = null;
    /**
     * Set only by the two-argument constructor; handleCellClick dereferences it with !!, so rows
     * with an activityId expect it to be present.
     */
    private var listener: OnCellClickListener? = null
    private var mySummary: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    private var otherSummary: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    /**
     * Flat list that both getItemCount and onBindViewHolder read; it is replaced wholesale on each
     * setData call rather than edited in place.
     */
    private var summaryCells = arrayListOf<SummaryCell>()


    /**
     * One row of the comparison, ordered by its full date and time so that rows of the same day
     * stay next to each other after sorting.
     */
    class SummaryCell: Comparable<SummaryCell> {
        // Must be assigned before the list is sorted or bound, because compareTo and the header
        // logic read it.
        lateinit var date: Date
        var mySummary: ActivitySummaryInfo = ActivitySummaryInfo()
        var otherSummary: ActivitySummaryInfo = ActivitySummaryInfo()

        override fun compareTo(other: SummaryCell): Int {
            return this.date.compareTo(other.date)
        }
    }

    constructor () : super()

    constructor (context: Context) : this() {
        mContext = context
    }

    constructor (context: Context, listener: OnCellClickListener) : this(context) {
        this.listener = listener
    }

    /**
     * Replaces the displayed data and redraws the whole list; the sorted per-day lists come from
     * the caller's maps, which are sorted in place.
     */
    fun setData(mySummary: Map<String, ArrayList<ActivitySummaryInfo>>, otherSummary: Map<String, ArrayList<ActivitySummaryInfo>>) {
        this.mySummary = mySummary
        this.otherSummary = otherSummary

        if (this.mySummary == null) {
            this.mySummary = mutableMapOf()
        }

        if (this.otherSummary == null) {
            this.otherSummary = mutableMapOf()
        }
        // Sort each day's activities before merging both schedules into cells
        for (key in this.mySummary!!.keys) {
            this.mySummary!![key]!!.sort()
        }
        for (key in this.otherSummary!!.keys) {
            this.otherSummary!![key]!!.sort()
        }
        this.summaryCells = DutySwapUtils.transformSummaryInfo(this.mySummary!!, this.otherSummary!!)
        // Sorting by date keeps each day's cells together, which the date-header check in
        // onBindViewHolder relies on.
        this.summaryCells.sort()
        // A full refresh is used because cells may be added, removed and reordered all at once.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwapSummaryAdapter.Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_comparison_summary_duty_swap_flat, parent, false)
        return Holder(view)
    }

    /**
     * Counts merged rows, not activities, so a day with three "my" activities and one "other"
     * activity adds as many rows as the merge step produced.
     */
    override fun getItemCount(): Int {
        return summaryCells.size

    }

    override fun onBindViewHolder(holder: SwapSummaryAdapter.Holder, position: Int) {

        // A local reference is taken so that every read during this bind uses the same list, even
        // if setData replaces summaryCells.
        val listRef = summaryCells
        val element = listRef[position]

        val date = element.date
        // Date header is shown only on the first cell of each day
        if (position > 0 &&
                DataUtil.getDateWithoutTimePortion(listRef[position - 1].date) != DataUtil.getDateWithoutTimePortion(listRef[position].date)) {
            holder.date.visibility = View.VISIBLE
            holder.date.text = DataUtil.getDayDateWithYear(date)
        } else if (position == 0) {
            holder.date.visibility = View.VISIBLE
            holder.date.text = DataUtil.getDayDateWithYear(date)
        } else {
            holder.date.visibility = View.GONE
        }

        // A resourceIcon of -1 marks this side of the row as empty, so the branch switches to the
        // no-duties placeholder instead of activity details.
        if (element.mySummary.resourceIcon != -1) { // My Summary
            // showMySummaryViews runs first because setActivityIndicatorColor may then make the
            // indicator INVISIBLE for CHECK activities; called in the other order, that effect
            // would be overwritten.
            showMySummaryViews(holder)
            setActivityIndicatorColor(element.mySummary, holder.activityIndicator)
            setRecTypeIcon(element.mySummary, holder.recTypeIcon)
            holder.flightDtl.text = element.mySummary.description

            if (element.mySummary.activityId != null) {
                holder.goToDetailsIcon.visibility = View.VISIBLE
                holder.myTransparentButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        handleCellClick(true, element.mySummary.activityId);
                    }
                }))
            } else {
                // An empty listener replaces any click handler left by the previous binding of
                // this recycled view, so tapping a row without an activityId opens nothing.
                holder.myTransparentButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {

                    }
                }))
                holder.goToDetailsIcon.visibility = View.GONE
            }
        } else {                    // Hide view
            hideMySummaryViews(holder);
            // Clearing the listener stops an empty half from reacting to taps it kept from an
            // earlier binding.
            holder.myTransparentButton.setOnClickListener(null)
        }

        if (element.otherSummary.resourceIcon != -1) {
            showOtherSUmmaryViews(holder)
            setActivityIndicatorColor(element.otherSummary, holder.otherActivityIndicator)
            setRecTypeIcon(element.otherSummary, holder.otherRecTypeIcon)
            holder.otherFlightDtl.text = element.otherSummary.description;

            if (element.otherSummary.activityId != null) {
                holder.otherGoToDetailsIcon.visibility = View.VISIBLE
                // A plain click listener is used here, while the "my" side wraps its callback in
                // SingleClickListener.
                holder.otherTransparentButton.setOnClickListener(View.OnClickListener {
                    handleCellClick(false, element.otherSummary.activityId)
                })
            } else {
                holder.otherTransparentButton.setOnClickListener(View.OnClickListener {
                })
                holder.otherGoToDetailsIcon.visibility = View.GONE
            }
        } else {
            hideOtherSummaryViews(holder)
            holder.otherTransparentButton.setOnClickListener(null)
        }

        // Only the last row shows the footer divider; all other rows must hide it, since views are
        // recycled between positions.
        if (position == itemCount - 1) {
            holder.footerSplitter.visibility = View.VISIBLE
        } else {
            holder.footerSplitter.visibility = View.GONE
        }
    }

    /**
     * Looks up every child view once, when the holder is created; the ids must exist in the
     * item_comparison_summary_duty_swap_flat layout.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val date: SparkFontTextView = view.findViewById(id.dateLabel)
        val myTransparentButton: View = view.findViewById(id.myTransparentButton)
        val activityIndicator: View = view.findViewById(id.activityIndicator)
        val recTypeIcon: SparkFontTextView = view.findViewById(id.rectypeicon)
        val flightDtl: SparkFontTextView = view.findViewById(id.flightdtl)
        val goToDetailsIcon: SparkFontTextView = view.findViewById(id.goToDetailsIcon)
        val myNoDutiesIndicator: View = view.findViewById(id.myNoDutiesIndicator)
        val myNoDutiesLabel: ConstraintLayout = view.findViewById(id.myNoDutiesLabel)
        val myNoDutiesSplitter: View = view.findViewById(id.myNoDutiesSplitter)
        val otherTransparentButton: View = view.findViewById(id.otherTransparentButton)
        val otherActivityIndicator: View = view.findViewById(id.otherActivityIndicator)
        val otherRecTypeIcon: SparkFontTextView = view.findViewById(id.otherRectypeicon)
        val otherFlightDtl: SparkFontTextView = view.findViewById(id.otherFlightdtl)
        val otherGoToDetailsIcon: SparkFontTextView = view.findViewById(id.otherGoToDetailsIcon)
        val otherNoDutiesIndicator: View = view.findViewById(id.otherNoDutiesIndicator)
        val otherNoDutiesLabel: ConstraintLayout = view.findViewById(id.otherNoDutiesLabel)
        val otherNoDutiesSplitter: View = view.findViewById(id.otherNoDutiesSplitter)
        val footerSplitter: View = view.findViewById(id.footerSplitter)
    }

    /**
     * Switches the other half of the row to the placeholder. The label text depends on the
     * application's minimal configuration: when hideAcceptorSchedule is set, it reads as a hidden
     * schedule; otherwise, or when no config is loaded, it reads as no duties.
     */
    private fun hideOtherSummaryViews(holder: SwapSummaryAdapter.Holder) {
        holder.otherActivityIndicator.visibility = View.GONE
        holder.otherRecTypeIcon.visibility = View.GONE
        holder.otherFlightDtl.visibility = View.GONE
        holder.otherGoToDetailsIcon.visibility = View.GONE
        holder.otherNoDutiesIndicator.visibility = View.VISIBLE
        holder.otherNoDutiesLabel.visibility = View.VISIBLE
        val label = holder.otherNoDutiesLabel.findViewById<SparkFontTextView>(R.id.emptyRowLabel);
        val minimalConfig = CrewMobileApplication.getApplication().minimalConfig
        if (minimalConfig!= null && minimalConfig.hideAcceptorSchedule) {
            label.text = mContext?.getString(R.string.duty_swap_schedule_hidden)
        } else {
            label.text = mContext?.getString(R.string.general_label_no_duties)
        }
        holder.otherNoDutiesSplitter.visibility = View.VISIBLE
    }

    /**
     * Mirror of hideOtherSummaryViews: it shows the activity views and hides all three placeholder
     * views, so a recycled row never shows both at once.
     */
    private fun showOtherSUmmaryViews(holder: SwapSummaryAdapter.Holder) {
        holder.otherActivityIndicator.visibility = View.VISIBLE
        holder.otherRecTypeIcon.visibility = View.VISIBLE
        holder.otherFlightDtl.visibility = View.VISIBLE
        holder.otherGoToDetailsIcon.visibility = View.VISIBLE
        holder.otherNoDutiesIndicator.visibility = View.GONE
        holder.otherNoDutiesLabel.visibility = View.GONE
        holder.otherNoDutiesSplitter.visibility = View.GONE
    }

    /**
     * Unlike the other side, this placeholder keeps whatever label text the layout provides and
     * never changes it.
     */
    private fun hideMySummaryViews(holder: SwapSummaryAdapter.Holder) {
        holder.activityIndicator.visibility = View.GONE
        holder.recTypeIcon.visibility = View.GONE
        holder.flightDtl.visibility = View.GONE
        holder.goToDetailsIcon.visibility = View.GONE
        holder.myNoDutiesIndicator.visibility = View.VISIBLE
        holder.myNoDutiesLabel.visibility = View.VISIBLE
        holder.myNoDutiesSplitter.visibility = View.VISIBLE
    }

    private fun showMySummaryViews(holder: SwapSummaryAdapter.Holder) {
        holder.activityIndicator.visibility = View.VISIBLE
        holder.recTypeIcon.visibility = View.VISIBLE
        holder.flightDtl.visibility = View.VISIBLE
        holder.goToDetailsIcon.visibility = View.VISIBLE
        holder.myNoDutiesIndicator.visibility = View.GONE
        holder.myNoDutiesLabel.visibility = View.GONE
        holder.myNoDutiesSplitter.visibility = View.GONE
    }

    /**
     * The boolean tells the listener which schedule the tapped activity belongs to: true for "my"
     * summary, false for the other.
     */
    private fun handleCellClick(isMySummary: Boolean, activityId: String?) {
        listener!!.onCellClick(isMySummary, activityId)
    }

    /**
     * Chooses an icon-font glyph and colour from the activity type. For NON_OP activities it tests
     * the description in a fixed order, and the first match wins.
     */
    private fun setRecTypeIcon(activitySummaryInfo: ActivitySummaryInfo, textView: SparkFontTextView) {
        // Resets the font on every call, because a recycled view may still use the "special_icon"
        // font left by a previous training row.
        textView.setCustomFont("spark_iconfont")

        when (activitySummaryInfo.type) {
            ActivityType.FLY -> {
                textView.text = mContext!!.getString(R.string.airplane)
                textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.flightActivity))
            }
            ActivityType.NON_OP -> {
                // This test is case-sensitive, unlike the tests below. "Recurrent Training" gets
                // the education icon, but "RECURRENT TRAINING" skips it and, matching none of the
                // later words, falls through to the clock icon.
                if ((activitySummaryInfo.description).contains(Regex(".*Training.*"))) {
                    textView.setCustomFont("special_icon")
                    textView.text = mContext!!.getString(R.string.education)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.trainingActivity))
                    return
                }
                // Upper-casing with Locale.US keeps the keyword matches the same on devices with
                // other default locales.
                val testDesc = activitySummaryInfo.description.uppercase(Locale.US)
                // Order matters: a description such as "Day off travel" matches OFF before TRAVEL,
                // so it gets the star icon, not the suitcase.
                if (testDesc.contains(Regex(".*OFF.*"))) {
                    textView.text = mContext!!.getString(R.string.star)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.offLeaveActivity))
                    return
                }
                if (testDesc.contains(Regex(".*LEAVE.*"))) {
                    textView.text = mContext!!.getString(R.string.calendar_star)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.offLeaveActivity))
                    return
                }
                if (testDesc.contains(Regex(".*GROUND.*"))) {
                    textView.text = mContext!!.getString(R.string.flag)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.groundTravelActivity))
                    return
                }
                if (testDesc.contains(Regex(".*TRAVEL.*"))) {
                    textView.text = mContext!!.getString(R.string.suitcase)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.groundTravelActivity))
                    return
                }

                // A NON_OP description with none of the keywords is shown as standby or reserve.
                textView.text = mContext!!.getString(R.string.clock)
                textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.standbyReserveActivity))

            }
            ActivityType.HOTEL -> {
                textView.text = mContext!!.getString(R.string.hotel_bed)
            }
            // Check-in and check-out share one colour; only the glyph depends on isCheckIn.
            ActivityType.CHECK -> {
                textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.reportReleaseActivity))
                if (activitySummaryInfo.isCheckIn) {
                    textView.text = mContext!!.getString(R.string.sign_in)
                } else {
                    textView.text = mContext!!.getString(R.string.sign_out)
                }
            }
            else -> {
                textView.text = mContext!!.getString(R.string.check)
            }
        }
    }

    /**
     * Paints the coloured bar beside an activity by using colour resources as background
     * drawables. For NON_OP activities it repeats the keyword order of setRecTypeIcon, but merges
     * OFF with LEAVE and GROUND with TRAVEL into one colour each.
     */
    private fun setActivityIndicatorColor(activitySummaryInfo: ActivitySummaryInfo, activityIndicator: View) {
        when (activitySummaryInfo.type) {
            // CHECK rows hide the bar but keep its space, since INVISIBLE is used rather than
            // GONE, so descriptions stay aligned with the other rows.
            ActivityType.CHECK -> activityIndicator.visibility = View.INVISIBLE
            ActivityType.FLY -> activityIndicator.setBackground(ContextCompat.getDrawable(mContext!!, R.color.flightActivity))
            ActivityType.NON_OP -> {
                if (activitySummaryInfo.description.contains(Regex(".*Training.*"))) {
                    activityIndicator.setBackground(ContextCompat.getDrawable(mContext!!, R.color.trainingActivity))
                    return
                }
                val testDesc = activitySummaryInfo.description.uppercase(Locale.US)
                if (testDesc.contains(Regex(".*OFF.*|.*LEAVE.*"))) {
                    activityIndicator.setBackground(ContextCompat.getDrawable(mContext!!, R.color.offLeaveActivity))
                    return
                }
                if (testDesc.contains(Regex(".*GROUND.*|.*TRAVEL.*"))) {
                    activityIndicator.background = ContextCompat.getDrawable(mContext!!, R.color.groundTravelActivity)
                    return
                }

                activityIndicator.setBackground(ContextCompat.getDrawable(mContext!!, R.color.standbyReserveActivity))

            }
            else -> activityIndicator.setBackground(ContextCompat.getDrawable(mContext!!, R.color.groundTravelActivity))
        }
    }
}
