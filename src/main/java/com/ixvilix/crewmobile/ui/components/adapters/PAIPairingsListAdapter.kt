/*
 * Shows pairing requests in a RecyclerView, with one data-bound row per PairingDetails. When a
 * ViewHolder is bound, it builds comma-separated flight-number and airport strings from the
 * pairing's duties and activities. It then sets itself as the binding's viewWrapper, so the layout
 * reads its getter methods for texts and visibilities. Row clicks go through itemClicked to the
 * PairingClickListener given to the constructor. refreshData swaps in a whole new list and clear
 * empties the current one, and both redraw every row.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.databinding.ItemPaiPairingBindingImpl
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.bidding.PairingClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PAIPairingsListAdapter(val mContext: Context, requests: ArrayList<PairingDetails>,
                             val listener: PairingClickListener) :
        RecyclerView.Adapter<PAIPairingsListAdapter.ViewHolder>(), KoinComponent {

    private val app: CrewMobileApplication by inject()

    private var requestsList: ArrayList<PairingDetails> = ArrayList()

    /**
     * An empty incoming list is ignored and the adapter's own new ArrayList is kept. A non-empty
     * list is held by reference, not copied.
     */
    init {
        if (!requests.isEmpty())
            requestsList = requests
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemPaiPairingBindingImpl = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_pai_pairing, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(requestsList[position])
    }

    override fun getItemCount(): Int {
        return requestsList.size
    }

    /**
     * The given list is stored by reference, so later changes the caller makes to it show up after
     * the next rebind.
     */
    fun refreshData(requests: ArrayList<PairingDetails>) {
        this.requestsList = requests
        notifyDataSetChanged()
    }

    /**
     * Clears in place, so this also empties any non-empty list that was passed to the constructor
     * or to refreshData.
     */
    fun clear() {
        this.requestsList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemPaiPairingBindingImpl) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var request: PairingDetails
        private var flights: String = ""
        private var airports: String = ""

        /**
         * A duration of 1 gives a single date and a duration above 1 gives a start-to-end range. A
         * duration of zero or less leaves the text empty, so the absent-value placeholder is
         * returned.
         */
        fun getStartDateText(): String {
            var dateRange = ""
            if (request.durationInDays == 1) {
                dateRange = DataUtil.getDateStringWithDateMonthYear(request.startDateTimeLoc)
            } else if (request.durationInDays > 1) {
                dateRange = UiUtil.getDatesRangeInCorrectForm(mContext,
                        request.startDateTimeLoc,
                        request.endDateTimeLoc)
            }
            if (dateRange.isEmpty()) dateRange = mContext.getString(R.string.general_label_absent_value)
            return dateRange
        }

        fun getFlightNumbersText(): String {
            return if (flights.isNotEmpty()) flights
            else mContext.getString(R.string.general_label_absent_value)
        }

        fun getFlightNumbersVisibility(): Int {
            return if (flights.isNotEmpty()) View.VISIBLE else View.GONE
        }

        fun getAirportsText(): String {
            return if (airports.isNotEmpty()) airports
            else mContext.getString(R.string.general_label_absent_value)
        }

        fun getAirportsVisibility(): Int {
            return if (airports.isNotEmpty()) View.VISIBLE else View.GONE
        }

        fun itemClicked() {
            listener.pairingClicked(request)
        }

        /**
         * flights and airports are reset first because ViewHolders are recycled. Without the
         * reset, text from a previously bound pairing would pile up.
         */
        fun bind(request: PairingDetails) {
            this.request = request
            this.flights = ""
            this.airports = ""

            request.duties?.forEach { dut ->
                dut.activities?.forEach { act ->
                    act.let {
                        if (it.activityType == "FLY") {
                            // A null fKey or flightNumber is skipped, so the string template never
                            // writes the text "null".
                            it.fKey?.flightNumber?.let { num -> flights = flights.plus("$num, ") }
                        }
                        // Every activity except CHECK adds its start airport, including FLY ones.
                        // For example, FLY from AAA, CHECK, then FLY from BBB gives "AAA, BBB, "
                        // before trimming.
                        if (it.activityType != "CHECK") {
                            airports = airports.plus("${it.startAirportCode}, ")
                        }
                    }
                }
            }
            // drop the trailing ", " separator
            if (flights.isNotEmpty()) flights = flights.substring(0, flights.length - 2)
            // Trimming example: "AAA, BBB, " has length 10, so substring(0, 8) gives "AAA, BBB".
            if (airports.isNotEmpty()) airports = airports.substring(0, airports.length - 2)

            // Assigned last so the layout's binding expressions read the finished flights and
            // airports strings.
            binding.viewWrapper = this
        }
    }
}
