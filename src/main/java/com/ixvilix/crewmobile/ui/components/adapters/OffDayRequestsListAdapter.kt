/*
 * Shows off-day requests in a RecyclerView list, where each row's layout binds to its ViewHolder
 * through data binding and reads display-ready values from the holder's getters. Request dates are
 * shifted into the time zone of the crew base airport from the application profile before they are
 * formatted. The status string decides the icon, the colours and whether the cancel button is
 * shown. A cancel tap goes to cancelListener, and a tap on the status shows a dialog through
 * frManager, so the caller must set both before either tap can happen.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.OffDayRequestsActivity
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayRequest
import com.ixvilix.crewmobile.databinding.ItemOffdayRequestBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OffDayRequestsListAdapter(
    private val mContext: Context,
    requests: ArrayList<OffDayRequest>
) :
    RecyclerView.Adapter<OffDayRequestsListAdapter.ViewHolder>(),
    KoinComponent {
    /**
     * If a cancel tap comes before this is assigned, the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cancelListener: OffDayRequestsActivity.CancelListener

    private val app: CrewMobileApplication by inject()
    private var requestsList = ArrayList<OffDayRequest>()

    /**
     * Read only by statusClicked, and only when the request has violations.
     */
    lateinit var frManager: FragmentManager

    /**
     * The adapter keeps the caller's list object and reverses it in place, so the caller sees the
     * new order too: [A, B, C] becomes [C, B, A]. An empty list is not adopted, so the adapter
     * keeps its own empty list.
     */
    init {
        if (!requests.isEmpty()) {
            requestsList = requests
            requests.reverse()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemOffdayRequestBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_offday_request, parent, false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(requestsList[position])
    }

    override fun getItemCount(): Int {
        return requestsList.size
    }

    /**
     * Each call reverses the given list in place, so passing the same instance twice puts it back
     * in its first order.
     */
    fun refreshData(requests: ArrayList<OffDayRequest>) {
        requestsList = requests
        requests.reverse()
        notifyDataSetChanged()
    }

    /**
     * This may empty the caller's own list, since the adapter can hold that same object.
     */
    fun clear() {
        requestsList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemOffdayRequestBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set in bind, so every getter below throws if it is read before bind has run.
         */
        private lateinit var request: OffDayRequest
        lateinit var airport: AirportModel

        /**
         * Shifts the start time into the crew base airport's time zone and then formats it as day,
         * month and year. A null start time shows the absent-value placeholder instead.
         */
        val startDateText: String
            get() = if (request.startDateTime != null) {
                DataUtil.getDateStringWithDateMonthYear(
                    DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                        request.startDateTime,
                        airport.timezone,
                        airport.timezoneName
                    )
                )
            } else mContext.getString(R.string.general_label_absent_value)

        val endDateText: String
            get() = if (request.endDateTime != null) {
                DataUtil.getDateStringWithDateMonthYear(
                    DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                        request.endDateTime,
                        airport.timezone,
                        airport.timezoneName
                    )
                )
            } else mContext.getString(R.string.general_label_absent_value)

        /**
         * Unlike the start and end dates, a missing submission time shows an empty string rather
         * than the placeholder.
         */
        val submittedOnText: String
            get() = if (request.submittedOn != null) {
                DataUtil.getDateTime(
                    DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                        request.submittedOn,
                        airport.timezone,
                        airport.timezoneName
                    )
                )
            } else ""

        val reasonVisibility: Int
            get() {
                return if (request.absenceReason.isNotEmpty()) View.VISIBLE else View.GONE
            }

        val reasonText: String
            get() {
                return request.absenceReason.capitalize(Locale.getDefault())
            }

        val commentVisibility: Int
            get() {
                return if (request.comment.isNotEmpty()) View.VISIBLE else View.GONE
            }

        val commentText: String
            get() {
                return request.comment
            }

        val documentSubmittedVisibility: Int
            get() {
                return if (request.hasAttachment) View.VISIBLE else View.GONE
            }

        val statusIconText: String
            get() {
                return if (request.status.isNotEmpty()) UiUtil.offDayIconForStatus(
                    mContext,
                    request.status
                ) else ""
            }

        /**
         * White is the fallback when the status is empty, and the same holds for statusLabelColor.
         */
        val statusIconColor: Int
            get() {
                return if (request.status.isNotEmpty()) {
                    UiUtil.offDayIconColorForStatus(
                        mContext,
                        request.status
                    )
                } else Color.WHITE
            }

        val statusLabelColor: Int
            get() {
                return if (request.status.isNotEmpty()) {
                    UiUtil.offDayIconColorForStatusLabel(
                        mContext,
                        request.status
                    )
                } else Color.WHITE
            }

        /**
         * The status is lowercased and then capitalised, so "APPROVED" is shown as "Approved".
         */
        val statusLabelText: String
            get() {
                return if (request.status.isNotEmpty()) {
                    request.status.lowercase(Locale.getDefault())
                        .capitalize(Locale.getDefault())
                } else ""
            }

        val cancelVisibility: Int
            get() {
                // The comparison is exact and case-sensitive, so a status of "pending" would hide
                // the button.
                return if (request.status == "PENDING") View.VISIBLE else View.GONE
            }

        fun bind(request: OffDayRequest) {
            this.request = request
            // The airport is looked up again on every bind, so a change to the profile's crew base
            // shows up as rows are rebound.
            airport =
                CrewMobileApplication.application.getAirport(CrewMobileApplication.application.profile?.crewBase)
            // This is assigned last so the layout expressions read the request and airport that
            // were just set.
            binding.viewWrapper = this
        }

        fun cancelClicked() {
            cancelListener.cancelClicked(request.id, request.version)
        }

        fun statusClicked() {
            val violations = request.violations
            // When violations is null or empty, a status tap does nothing.
            if (!violations.isNullOrEmpty()) {
                // The empty prefix, separator and postfix join the violations' strings end to end,
                // and since limit equals the size, nothing is cut off: ["a", "b"] gives "ab".
                val result = violations.joinToString(
                    prefix = "",
                    postfix = "",
                    separator = "",
                    limit = violations.size,
                    truncated = "",
                )
                val fragment = DenialReasonsDialogFragment(result, violations.size, true)
                val ft = frManager.beginTransaction()
                fragment.show(ft, FullScreenDialog.TAG)
            }
        }
    }
}
