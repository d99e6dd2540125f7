/*
 * Binds a list of Training entries to RecyclerView rows, filling in the code, location,
 * description, role, activity type and start and end times, and hiding label and value pairs that
 * have nothing to show. The secondary constructor supplies the Context that inflation and fallback
 * strings use. resetData then supplies the list and the parent schedule activity and redraws every
 * row. When the parent is a non-operational activity with a check-in found in the application
 * schedule, binding also recalculates that check-in's report time and may store it in shared
 * preferences.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.Training
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.TrainingCheckinElementsListener
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * With the no-argument constructor, context and listener stay null; the secondary constructor sets
 * both.
 */
class TrainingAdapter() : RecyclerView.Adapter<TrainingAdapter.ViewHolder>() {

    /**
     * These two are set only through resetData; until then getItemCount reports 0 and binding does
     * nothing.
     */
    private var trainingList: List<Training>? = null
    private var parentActivity: ActivityBase? = null

    private var mContext: Context? = null
    private var listener: TrainingCheckinElementsListener? = null

    /**
     * Holds the most recently inflated row and is overwritten on each onCreateViewHolder call.
     */
    lateinit var view: View

    constructor(context: Context, trainingCheckinElementsListener: TrainingCheckinElementsListener):this() {
        this.mContext = context
        this.listener = trainingCheckinElementsListener
    }

    /**
     * Replaces the whole list and the parent activity and redraws every row; the list reference is
     * kept as given, so the caller's instance is read at bind time.
     */
    fun resetData(trainingList: List<Training>, parentActivity: ActivityBase?) {
        this.trainingList = trainingList
        this.parentActivity = parentActivity
        notifyDataSetChanged()
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(mContext).inflate(R.layout.trainings_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return trainingList?.size ?: 0
    }

    /**
     * Does nothing when no list has been set yet.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        trainingList?.let {
            val training = it[i]

            if (training.activityTypeCode != null) {
                holder.activityTypeCode?.visibility = View.VISIBLE
                holder.activityTypeCodeLbl?.visibility = View.VISIBLE
                holder.activityTypeCode?.text = training.activityTypeCode
            }
            else {
                holder.activityTypeCode?.visibility = View.GONE
                holder.activityTypeCodeLbl?.visibility = View.GONE
            }

            val trainingAddress = training.trainingDetails?.trainingAddress
            var location = ""
            // With no address, or with airport code, venue and address all empty, the location
            // falls back to the parent's start airport; if that is missing too, the absent-value
            // string is used, but only when a Context exists.
            if (trainingAddress == null || (trainingAddress.airportCode.isEmpty() && trainingAddress.venue.isEmpty() && trainingAddress.address.isEmpty())) {
                if (parentActivity?.startAirportCode.isNullOrEmpty()) {
                    if (mContext != null) location = mContext!!.getString(R.string.general_label_absent_value)
                } else {
                    if (parentActivity?.startAirportCode != null) location = parentActivity?.startAirportCode.toString()
                }
            } else {
                // Otherwise each non-empty part adds its own labelled line, so venue "Hall B" and
                // airport "LHR" give "Venue: Hall B\nAirport Code: LHR\n", ending in a newline.
                if (trainingAddress.address.isNotEmpty()) {
                    location += "Address: " + trainingAddress.address + "\n"
                }
                if (trainingAddress.venue.isNotEmpty()) {
                    location += "Venue: " + trainingAddress.venue + "\n"
                }
                if (trainingAddress.airportCode.isNotEmpty()) {
                    location += "Airport Code: " + trainingAddress.airportCode + "\n"
                }
            }

            holder.trainingCode?.text = training.trainingCode
            holder.location?.text = location
            // A description of zero or one character counts as absent and hides both the label and
            // the value.
            if (training.trainingDescription.length > 1) {
                holder.description?.visibility = View.VISIBLE
                holder.descriptionLbl?.visibility = View.VISIBLE

                if (mContext != null)
                    holder.description?.text = training.trainingDescription
            } else {
                holder.descriptionLbl?.visibility = View.GONE
                holder.description?.visibility = View.GONE
            }

            // Display training role details if found
            val trainingDetails = training.trainingDetails
            // The role row uses the same more-than-one-character rule and is hidden when the
            // training has no details.
            if (trainingDetails != null) {
                if (trainingDetails.getTrainingRole().length > 1) {
                    if (mContext != null)
                        holder.trainingRole?.text = trainingDetails.getTrainingRole()

                    holder.trainingRole?.visibility = View.VISIBLE
                    holder.trainingRoleLbl?.visibility = View.VISIBLE
                } else {
                    holder.trainingRole?.visibility = View.GONE
                    holder.trainingRoleLbl?.visibility = View.GONE
                }
            } else {
                holder.trainingRole?.visibility = View.GONE
                holder.trainingRoleLbl?.visibility = View.GONE
            }
            // The start time falls back to the absent-value label when it is null or its text is
            // empty; the end time is always formatted.
            if (training.getLocalStartTime() != null && !TextUtils.isEmpty(training.getLocalStartTime().toString()))
                holder.startTime?.text = DataUtil.getTime(training.getLocalStartTime())
            else
                holder.startTime?.text = mContext?.getString(R.string.general_label_absent_value)

            holder.endTime?.text = DataUtil.getTime(training.getLocalEndTime())

            // The check-in lookup runs for every bound row against the application-wide schedule,
            // but only a non-op parent with a check-in that was found leads on to the report-time
            // step.
            if (parentActivity != null) {
                val checkInActivity = CheckInUtils.getCheckInActivity(parentActivity!!, CrewMobileApplication.application.schedule)
                if (parentActivity is ActivityNonOp && checkInActivity != null)
                    calculateCorrectReportTimeAndLocation(checkInActivity, holder)
            }
        }
    }

    //calculate the correct reporting time of the training activity
    protected fun calculateCorrectReportTimeAndLocation(checkActivity: ActivityCheck, holder: ViewHolder) {
        // Acts only when the check-in carries a late-arrival time, either UTC or local; nothing is
        // written to the holder, so the visible row stays as bound.
        if (checkActivity.willBeLateAt != null || checkActivity.willBeLateAtLocal != null) {
            if (mContext != null) {
                // The recalculated report time is formatted, then parsed back and reformatted with
                // its time for storage, which happens only when the app's next available activity
                // has the same id as the parent activity.
                val dateTime = DataUtil.getDateTime(checkActivity.getRecalculatedReportTime(mContext!!))
                // Store the report time of the nearest next activity, if the Training Activity is the next available activity.
                if ((mContext!!.applicationContext as CrewMobileApplication).nextAvailableActivity != null
                    && (mContext!!.applicationContext as CrewMobileApplication).nextAvailableActivity?.id == parentActivity?.id) {
                    (mContext!!.applicationContext as CrewMobileApplication).getSharedPreferences().store("SHARED_PREFS_NEAREST_ACTIVITY_REPORT_TIME", DataUtil.getDateStringWithTime(DataUtil.getDateTimefromString(
                        dateTime)))
                }
            }
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each field is nullable and may be null when the row layout lacks that id, which is why
         * binding reaches every view through safe calls.
         */
        internal var trainingCode : SparkFontTextView? = view.findViewById(R.id.trainingCode)
        internal var location : SparkFontTextView? = view.findViewById(R.id.location)
        internal var descriptionLbl : SparkFontTextView? = view.findViewById(R.id.descriptionLbl)
        internal var description : SparkFontTextView? = view.findViewById(R.id.description)
        internal var startTime : SparkFontTextView? = view.findViewById(R.id.startTime)
        internal var endTime : SparkFontTextView? = view.findViewById(R.id.endTime)
        internal var trainingRoleLbl : SparkFontTextView? = view.findViewById(R.id.trainingRoleLbl)
        internal var trainingRole : SparkFontTextView? = view.findViewById(R.id.trainingRole)
        internal var activityTypeCodeLbl : SparkFontTextView? = view.findViewById(R.id.activityTypeCodeLabel)
        internal var activityTypeCode : SparkFontTextView? = view.findViewById(R.id.activityTypeCode)
    }
}
