/*
 * Shows a list of leave slots as month summary rows in a RecyclerView. The caller fills the public
 * slotsList, which starts empty, and sets listener to receive month clicks. Each row is inflated
 * through data binding, and bind() stores its slot in the holder before handing the holder to the
 * layout as viewWrapper. The layout then reads the holder's computed properties, while bind() sets
 * the availability indicator and click handling directly.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.databinding.ItemLeaveMonthSummaryBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LMMonthClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LeaveSlotsListAdapter(val mContext: Context)
    : RecyclerView.Adapter<LeaveSlotsListAdapter.ViewHolder>(), KoinComponent {

    /**
     * Replacing this list does not notify the RecyclerView by itself, because it is a plain
     * property with no custom setter.
     */
    var slotsList: List<LeaveSlot>

    init {
        this.slotsList = ArrayList<LeaveSlot>()
    }

    private val app: CrewMobileApplication by inject()

    /**
     * When this is null, clicks on clickable rows are still received but nothing happens, because
     * of the safe call in onSingleClick.
     */
    var listener: LMMonthClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<ItemLeaveMonthSummaryBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_leave_month_summary,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return slotsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(slotsList[position])
    }


    inner class ViewHolder(private val binding: ItemLeaveMonthSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * bind() sets this before the layout reads the getters below, so reading them before the
         * first bind throws UninitializedPropertyAccessException.
         */
        private lateinit var slot: LeaveSlot

        /**
         * INVISIBLE rather than GONE keeps the row layout stable, so a slot with 0 bidded days
         * hides the text but keeps its space.
         */
        val daysBiddedVisibility: Int
            get() = if (slot.biddedDays > 0) View.VISIBLE else View.INVISIBLE

        /**
         * For example, biddedDays = 5 gives "5d bidded".
         */
        val daysBiddedText: String
            get() = "${slot.biddedDays}d bidded"

        val yearText: String
            get() = "${slot.year}"

        val monthText: String
            get() = getMonthFromNumber(slot.month)

        /**
         * The overlay shows on slots that are not clickable and is removed from the layout for
         * clickable ones.
         */
        val overlayVisibility: Int
            get()= if (slot.isClickable) View.GONE else View.VISIBLE

        fun bind(slot: LeaveSlot) {
            this.slot = slot
            // This is assigned after slot, so the binding expressions read the new slot's values.
            binding.viewWrapper = this

            setIndicator(
                mContext,
                slot.availabilityLevel,
                binding.availabilityIndicator
            )

            if (slot.isClickable)
            {
                // The listener receives the slot passed to this bind call, which the anonymous
                // object captures.
                binding.root.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        listener?.monthClicked(slot)
                    }
                }))
            }
        }


        private fun setIndicator(context: Context, availLevel: String, view: View) {

            when {
                availLevel == "" -> view.visibility = View.INVISIBLE
                else -> {
                    view.visibility = View.VISIBLE
                    // The match ignores case, so "high" and "High" both pick the high drawable.
                    // Any other non-empty value, including unknown ones, falls through to the low
                    // availability drawable.
                    when {
                        availLevel.equals("HIGH", true) ->
                            view.background =
                                ContextCompat
                                    .getDrawable(
                                        context,
                                        R.drawable.leave_high_availability
                                    )
                        availLevel.equals("MEDIUM", true) ->
                            view.background =
                                ContextCompat
                                    .getDrawable(
                                        context,
                                        R.drawable.leave_middle_availability
                                    )
                        else -> view.background =
                            ContextCompat
                                .getDrawable(
                                    context,
                                    R.drawable.leave_low_availability
                                )
                    }
                }
            }

        }


        // month is 1-based
        private fun getMonthFromNumber(month: Int): String {

            // Months 1 to 12 map to indices 0 to 11, so 3 gives "Mar". Values outside 1..12 throw
            // ArrayIndexOutOfBoundsException.
            return arrayOf(
                "Jan",
                "Feb",
                "Mar",
                "Apr",
                "May",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Oct",
                "Nov",
                "Dec"
            )[month - 1]

        }

    }

}
