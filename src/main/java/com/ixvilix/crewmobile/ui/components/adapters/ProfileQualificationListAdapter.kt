/*
 * Shows a list of profile qualifications in a RecyclerView, with one data-bound row per item. The
 * adapter keeps the list it was given at construction and inflates profile_qualification_row for
 * each holder. On bind, the holder stores the qualification, looks up the airport for its station
 * through the injected application, and passes itself to the layout as viewWrapper so the layout's
 * expressions call its getters. Those getters turn nullable qualification fields into display
 * text, visibility flags and a status color, falling back to the absent-value label or to hiding
 * the view. Dates are formatted together with the looked-up airport, which is null when no station
 * is set.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.databinding.ProfileQualificationRowBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * mContext supplies the strings, colors and resources used by every holder getter, and
 * KoinComponent lets the adapter inject the application for airport lookups.
 */
open class ProfileQualificationListAdapter(val mContext: Context, qualifications: List<ProfileQualification>) :
    RecyclerView.Adapter<ProfileQualificationListAdapter.ViewHolder>(), KoinComponent {

    private var qualificationList: List<ProfileQualification> = ArrayList()
    /**
     * Koin resolves this lazily on first access, which happens in getAirport during the first bind
     * of a row that has a station.
     */
    val app: CrewMobileApplication by inject()

    /**
     * The list starts empty, so getItemCount is 0 unless it is replaced. An empty constructor
     * argument leaves the empty default in place, which displays the same as using the argument.
     */
    init {
        if (qualifications.isNotEmpty()) {
            this.qualificationList = qualifications
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileQualificationListAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding: ProfileQualificationRowBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.profile_qualification_row,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProfileQualificationListAdapter.ViewHolder, position: Int) {
        holder.bind(qualificationList[position])
    }

    override fun getItemCount(): Int {
        return qualificationList.size
    }

    inner class ViewHolder(private val binding: ProfileQualificationRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var airport: AirportModel? = null
        private lateinit var qualification: ProfileQualification

        fun bind(qualification: ProfileQualification) {
            this.qualification = qualification
            this.airport = this@ProfileQualificationListAdapter.getAirport(qualification)
            // viewWrapper is set after qualification and airport are assigned so the layout reads
            // current values. qualification is lateinit, so reading it before the first bind would
            // throw.
            binding.viewWrapper = this
            UiUtil.showIconForStatus(mContext, binding.statusIcon, qualification.status)
        }

        /**
         * A null issue date shows the absent-value label and is not formatted.
         */
        fun getIssueDateText(): String = if (qualification.issueDate != null) {
            UiUtil.getRecalculatedDateString(airport, qualification.issueDate!!, mContext)
        } else {
            mContext.getString(R.string.general_label_absent_value)
        }

        fun getExpiryDateText(): String = if (qualification.expirationDate != null) {
            UiUtil.getRecalculatedDateString(airport, qualification.expirationDate!!, mContext)
        } else {
            mContext.getString(R.string.general_label_absent_value)
        }

        /**
         * A null or empty groupKeyCode gives an empty string, and getTypeVisibility returns GONE
         * for the same case so the field is hidden. Fleets and rank below follow the same pattern.
         */
        fun getTypeText(): String = if (!qualification.groupKeyCode.isNullOrEmpty()) {
            String.format(mContext.getString(R.string.qualifications_type), qualification.groupKeyCode)
        } else {
            ""
        }

        fun getTypeVisibility(): Int = if (qualification.groupKeyCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        fun getNameText(): String = qualification.name ?: mContext.getString(R.string.general_label_absent_value)
        fun getFleetsText(): String = if (!qualification.fleets.isNullOrEmpty()) {
            String.format(mContext.getString(R.string.qualifications_fleet), qualification.fleets)
        } else {
            ""
        }
        fun getFleetsVisibility(): Int = if (qualification.fleets.isNullOrEmpty()) View.GONE else View.VISIBLE
        fun getRankText(): String = if (!qualification.rank.isNullOrEmpty()) {
            String.format(mContext.getString(R.string.qualifications_rank), qualification.rank)
        } else {
            ""
        }
        fun getRankVisibility(): Int = if (qualification.rank.isNullOrEmpty()) View.GONE else View.VISIBLE

        fun getExpireInLabelVisibility(): Int = if (qualification.expirationDate != null) View.VISIBLE else View.GONE

        /**
         * With an expiry date, EXPIRING and VALID use the expire-in text, while EXPIRED and
         * EXPIRED_RECENTLY use the expired text. Both are built from the time range up to one
         * second before expiry, with the boolean argument true for the first pair and false for
         * the second. Any other status leaves the result empty. For example, status EXPIRED with a
         * date gives qualifications_expired filled with getTimeRange(date minus 1000 ms,
         * resources, false).
         */
        fun getExpireInLabelText(): String {
            var result = ""
            if (qualification.expirationDate != null) {
                when (qualification.status) {
                    "EXPIRING", "VALID" -> result = String.format(
                        mContext.getString(R.string.qualifications_expire_in),
                        UiUtil.getTimeRange(
                            Date(qualification.expirationDate!!.time - 1000),
                            mContext.resources,
                            true
                        )
                    )
                    "EXPIRED", "EXPIRED_RECENTLY" -> result = String.format(
                        mContext.getString(R.string.qualifications_expired),
                        UiUtil.getTimeRange(
                            Date(qualification.expirationDate!!.time - 1000),
                            mContext.resources,
                            false
                        )
                    )
                }
            } else {
                result = mContext.getString(R.string.general_label_absent_value)
            }
            return result
        }

        /**
         * Any status other than the three named here, including VALID and null, falls through to
         * green.
         */
        fun getExpireInLabelColor() = when (qualification.status) {
            "EXPIRING" -> ContextCompat.getColor(mContext, R.color.warningOrange)
            "EXPIRED", "EXPIRED_RECENTLY" -> ContextCompat.getColor(mContext, R.color.textBrightRed)
            else -> ContextCompat.getColor(mContext, R.color.successGreen)
        }
    }

    /**
     * Returns null when the station is null or empty, and makes no lookup in that case. Otherwise
     * it returns whatever the application gives for that station code.
     */
    fun getAirport(qualification: ProfileQualification): AirportModel? {
        var airport: AirportModel? = null
        if (!qualification.station.isNullOrEmpty()) {
            airport = app.getAirport(qualification.station)
        }
        return airport
    }
}
