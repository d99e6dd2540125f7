/*
 * Shows crew recency records as dashboard rows, each with a qualification name, a description and
 * up to three occurrences. Each occurrence has a fleet code and a date. Each ViewHolder sets
 * itself as the layout's binding variable, and the layout then reads the text and visibility
 * getters, which compute their values from the bound record on every read. Occurrence dates are
 * converted through the record's base airport, which is looked up once per bind through the
 * injected application.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.profile.CrewRecencyOccurrencesHolder
import com.ixvilix.crewmobile.databinding.ItemRecencyRwDashboardBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The list is fixed at construction, since no method replaces it or notifies changes.
 */
open class DashboardRecencyListAdapter(
    val mContext: Context,
    recensies: List<CrewRecencyOccurrencesHolder>
) : RecyclerView.Adapter<DashboardRecencyListAdapter.ViewHolder>(), KoinComponent {
    /**
     * Starts as an empty list, so an empty or skipped constructor argument still yields zero rows.
     */
    private var recensiesList: List<CrewRecencyOccurrencesHolder> = mutableListOf()
    /**
     * Koin resolves this lazily, on the first getAirport call with a non-empty base airport.
     */
    val app by inject<CrewMobileApplication>()

    /**
     * A non-empty list is kept as the given reference; an empty one leaves the default in place,
     * and the row count is 0 either way.
     */
    init {
        if (recensies.isNotEmpty()) {
            recensiesList = recensies
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemRecencyRwDashboardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_recency_rw_dashboard,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(recensiesList[position])
    }

    override fun getItemCount(): Int {
        return recensiesList.size;
    }

    /**
     * Holds one record at a time; its getters are only valid after bind has set recency, because
     * they read a lateinit field.
     */
    inner class ViewHolder(private var binding: ItemRecencyRwDashboardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var airport: AirportModel? = null
        private lateinit var recency: CrewRecencyOccurrencesHolder

        /**
         * The record and airport must be set before viewWrapper is assigned, because assigning it
         * makes the layout read the getters, which need both.
         */
        fun bind(recency: CrewRecencyOccurrencesHolder) {
            this.recency = recency
            airport = this@DashboardRecencyListAdapter.getAirport(recency)
            binding.viewWrapper = this;
        }

        /**
         * Returns the record's name, or an empty string when the name is empty.
         */
        val qualificationNameText: String
            get() {
                var qualificationName = ""
                if (recency.qualificationName.isNotEmpty()) {
                    qualificationName = recency.qualificationName
                }

                return qualificationName
            }

        val qualificationDescriptionText: String
            get() {
                var qualificationDescription = ""
                if (recency.qualificationDescription.isNotEmpty()) {
                    qualificationDescription = recency.qualificationDescription
                }

                return qualificationDescription
            }

        /**
         * Slot N is visible only when there are at least N occurrences: with 2 occurrences, slots
         * 1 and 2 are VISIBLE and slot 3 is GONE.
         */
        val occurrence1Visibility: Int
            get() = if (recency.occurrences.size > 0) View.VISIBLE else View.GONE

        /**
         * A fleet label also needs a non-empty fleet code, so an occurrence can be visible while
         * its fleet label stays GONE.
         */
        val fleet1Visibility: Int
            get() {
                var visibility = View.GONE
                if (recency.occurrences.size > 0) {
                    if (recency.occurrences[0].fleetCode.isNotEmpty()) {
                        visibility = View.VISIBLE
                    }
                }

                return visibility
            }

        val occurrence2Visibility: Int
            get() = if (recency.occurrences.size > 1) View.VISIBLE else View.GONE

        val fleet2Visibility: Int
            get() {
                var visibility = View.GONE
                if (recency.occurrences.size > 1) {
                    if (recency.occurrences[1].fleetCode.isNotEmpty()) {
                        visibility = View.VISIBLE
                    }
                }

                return visibility
            }

        val occurrence3Visibility: Int
            get() = if (recency.occurrences.size > 2) View.VISIBLE else View.GONE

        val fleet3Visibility: Int
            get() {
                var visibility = View.GONE
                if (recency.occurrences.size > 2) {
                    if (recency.occurrences[2].fleetCode.isNotEmpty()) {
                        visibility = View.VISIBLE
                    }
                }

                return visibility
            }

        /**
         * Mirrors fleet1Visibility, returning an empty string wherever that getter returns GONE.
         */
        val fleet1Text: String
            get() {
                var text = ""
                if (recency.occurrences.size > 0) {
                    if (recency.occurrences[0].fleetCode.isNotEmpty()) {
                        text = recency.occurrences[0].fleetCode
                    }
                }

                return text
            }

        val fleet2Text: String
            get() {
                var text = ""
                if (recency.occurrences.size > 1) {
                    if (recency.occurrences[1].fleetCode.isNotEmpty()) {
                        text = recency.occurrences[1].fleetCode
                    }
                }

                return text
            }

        val fleet3Text: String
            get() {
                var text = ""
                if (recency.occurrences.size > 2) {
                    if (recency.occurrences[2].fleetCode.isNotEmpty()) {
                        text = recency.occurrences[2].fleetCode
                    }
                }
                return text
            }

        /**
         * Always returns an empty string, whatever record is bound.
         */
        val validityText: String
            get() {
                return ""
            }

        /**
         * A missing occurrence, a null date or a null result from the recalculation all give an
         * empty string; airport may be null here when the base airport is empty or the lookup
         * returns null.
         */
        val date1Text: String
            get() {
                var date = ""
                if (recency.occurrences.size > 0) {
                    val occurrenceDate = recency.occurrences[0].occurrenceDate
                    if (occurrenceDate != null) {
                        date = UiUtil.getRecalculatedDateString(airport, occurrenceDate, mContext) ?: ""
                    }
                }
                return date
            }

        val date2Text: String
            get() {
                var date = ""
                if (recency.occurrences.size > 1) {
                    val occurrenceDate = recency.occurrences[1].occurrenceDate
                    if (occurrenceDate != null) {
                        date = UiUtil.getRecalculatedDateString(airport, occurrenceDate, mContext) ?: ""
                    }
                }
                return date
            }

        val date3Text: String
            get() {
                var date = ""
                if (recency.occurrences.size > 2) {
                    val occurrenceDate = recency.occurrences[2].occurrenceDate
                    if (occurrenceDate != null) {
                        date = UiUtil.getRecalculatedDateString(airport, occurrenceDate, mContext) ?: ""
                    }
                }

                return date
            }
    }

    /**
     * Skips the application lookup for an empty base-airport code and returns null in that case.
     */
    fun getAirport(recency: CrewRecencyOccurrencesHolder): AirportModel? {
        var airport: AirportModel? = null
        if (!recency.baseAirport.isEmpty()) {
            airport = app.getAirport(recency.baseAirport)
        }

        return airport
    }
}
