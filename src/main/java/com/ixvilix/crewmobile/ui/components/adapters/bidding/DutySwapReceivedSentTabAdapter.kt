/*
 * Shows duty swap trade requests as a RecyclerView list in two groups, those awaiting a response
 * and those already answered, with a header row above each group. setData stores the list, may
 * recompute where the answered group starts, and refreshes the view. onBindViewHolder uses that
 * index to show or hide headers, then fills in the date, counterpart, status and expiry text. A
 * tap on the status opens a denial reasons dialog through frManager, and a tap on the row opens
 * the details screen with extras built by handleCellClick. Headers sit at position 0 and at the
 * first non-pending position, so the grouping reads right when pending rows come first.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.R.id
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.DenialReasonsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

class DutySwapReceivedSentTabAdapter(private val mContext: Context) : RecyclerView.Adapter<DutySwapReceivedSentTabAdapter.Holder>() {

    private var requestCells: ArrayList<DutySwapTradeRequest> = arrayListOf()
    /**
     * Index of the first row that is neither pending nor INITIATED, and so where the "responded"
     * header goes; 0 means no "awaiting" header above row 0.
     */
    private var nonPendingFirstPosition = 0

    /**
     * Must be assigned before a status tap on a request with denial violations, because reading an
     * unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var frManager : FragmentManager

    /**
     * The list is always replaced and the view refreshed. The header position is recomputed only
     * when the application reports a pending request. nonPendingFirstPosition keeps its old value
     * otherwise.
     */
    fun setData(requests: ArrayList<DutySwapTradeRequest>) {
        this.requestCells = requests

        val dutySwapRequests = (mContext.applicationContext as CrewMobileApplication).dutySwapRequests
        if (dutySwapRequests != null && dutySwapRequests.pendingRequest) {
            findFirstPositionOfPendingAndOtherStatuses()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_duty_swap_fragment, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return requestCells.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // adapterPosition can be NO_POSITION while the adapter is updating, so the position passed
        // to the method is used as a fallback.
        var pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION)pos = position
        val currentItem = requestCells[pos]

        // For statuses pending, INITIATED, ACCEPTED, DENIED, nonPendingFirstPosition is 2: row 0
        // shows "awaiting", row 1 hides its header, row 2 shows "responded" and row 3 hides it. A
        // single pending or INITIATED row always gets "awaiting", and this status check is
        // case-sensitive.
        if (requestCells.size == 1 && (requestCells[0].status == "INITIATED" || requestCells[0].status == "pending")) {
            holder.subCategoryRoot.visibility = View.VISIBLE
            holder.subCategoryHeader.text = mContext.getString(R.string.duty_swap_awaiting_response_label)
        } else if(pos == 0 && nonPendingFirstPosition > 0 ) {
            holder.subCategoryRoot.visibility = View.VISIBLE
            holder.subCategoryHeader.text = mContext.getString(R.string.duty_swap_awaiting_response_label)
        } else if(pos > 0 && nonPendingFirstPosition != pos) {
            holder.subCategoryRoot.visibility = View.GONE
        } else if(nonPendingFirstPosition == pos && pos > 0) {
            holder.subCategoryRoot.visibility = View.VISIBLE
            holder.subCategoryHeader.text = mContext.getString(R.string.duty_swap_responded_label)
        } else if(nonPendingFirstPosition == pos && pos == 0) {
            holder.subCategoryRoot.visibility = View.GONE
        }

        holder.subCategoryRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.appBackground))


        // The chosen string is a format pattern that takes the creation time, or the absent-value
        // label when no time is set.
        var receivedSubmittedLabel: String
        if (currentItem.isInitiator()) {
            receivedSubmittedLabel = mContext.getString(R.string.duty_swap_item_submitted_label)
        } else {
            receivedSubmittedLabel = mContext.getString(R.string.duty_swap_item_received_label)
        }
        if (currentItem.creationTime != null) {
            holder.receivedDateLabel.text = String.format(receivedSubmittedLabel, DataUtil.getDateTime(currentItem.creationTime))
        } else {
            holder.receivedDateLabel.text = String.format(receivedSubmittedLabel, mContext.getString(R.string.general_label_absent_value))
        }


        if (currentItem.startDate != null && currentItem.endDate != null) {
            holder.dutySwapDates.visibility = View.VISIBLE
            holder.dutySwapDates.text = UiUtil.getDatesRangeInCorrectForm(mContext, currentItem.startDate!!, currentItem.endDate!!)
        } else {
            holder.dutySwapDates.visibility = View.INVISIBLE
        }

        // The row names the other party: the accepting staff when this user started the swap, else
        // the initiating staff.
        val staffInfo = if(currentItem.isInitiator()) currentItem.acceptingStaff else currentItem.initiatingStaff

        if (staffInfo?.fullName?.isNotEmpty() == true) {
            holder.personName.text = staffInfo.fullName
        } else {
            holder.personName.text = mContext.getString(R.string.general_label_absent_value)
        }

        val status = currentItem.status
        holder.statusLabel.text = status
        // The status is lowercased with the default locale before it is used as the key for the
        // icon and color lookups.
        holder.statusIcon.text = mContext.getString(DutySwapUtils.getStatusIcon(status.toLowerCase(Locale.getDefault())))
        holder.statusIcon.setTextColor(ContextCompat.getColor(mContext, DutySwapUtils.getStatusColor(status.toLowerCase(Locale.getDefault()))))

        // The label and the icon both call statusClicked with the item captured at bind time, so a
        // recycled row picks up the new item on its next bind.
        holder.statusLabel.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                statusClicked(currentItem)
            }
        }))

        holder.statusIcon.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                statusClicked(currentItem)
            }
        }))

        // A time containing a colon, such as "5:30", splits into "5" and "30", which fill the two
        // slots of the expire-in pattern. Any other text is worded as expired or expiring,
        // depending on whether expiryDateLocal is before now. INITIATED is matched by exact case
        // here, PENDING in any case.
        val expireTime = currentItem.getExpirationTime(mContext.resources)
        if (!expireTime.isNullOrEmpty() && (currentItem.status == "INITIATED" || currentItem.status.equals("PENDING", true))) {
            holder.expiredLabel.visibility = View.VISIBLE

            val text: String

            val s = currentItem.getExpirationTime(mContext.resources)!!.split(":".toRegex(), 0)
            if (s.size > 1) {
                text = String.format(mContext.getString(R.string.duty_swap_expire_in_label), s[0], s[1])
            } else {
                text = if (currentItem.expiryDateLocal!= null && currentItem.expiryDateLocal!!.before(Date()))
                    mContext.getString(R.string.qualifications_expired, currentItem.getExpirationTime(mContext.resources))
                else
                    mContext.getString(R.string.qualifications_expire_in, currentItem.getExpirationTime(mContext.resources))
            }
            holder.expiredLabel.text = text
        } else {
            holder.expiredLabel.visibility = View.GONE
        }

        // When the new duty swap screens are off, every row tap opens details; when they are on,
        // only requests whose allowedActions include REVIEW respond.
        holder.cellRoot.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {

                //This is to maintain the legacy duty swap when the flag  is OFF
                if(CrewMobileApplication.getApplication().isCanSeeDutySwapNew().not()){
                    handleCellClick(currentItem)
                } else {
                    //This code is used for new duty swap screens
                    if(currentItem.allowedActions != null && currentItem.allowedActions!!.contains(DutySwapTradeRequest.AllowedActions.REVIEW)) {
                        handleCellClick(currentItem)
                    }
                }

            }
        }))
    }

    /**
     * Does nothing when there are no violations. For ["A", "B"] the dialog gets "A <br><br>B
     * <br><br>" and a count of 2.
     */
    fun statusClicked(request :DutySwapTradeRequest){
        if(request.denialViolations !=null && request.denialViolations.isNotEmpty()) {
           var offendingRule = ""
            val itr: Iterator<String> = request.denialViolations.iterator()
            while (itr.hasNext()) {
                val item: String = itr.next() + " <br><br>"
                offendingRule = offendingRule + item
            }
            var newFragment = DenialReasonsDialogFragment(offendingRule, request.denialViolations.size, true)
            var transaction = frManager!!.beginTransaction()
            newFragment.show(transaction, FullScreenDialog.TAG)
        }
    }


    /**
     * startDate, endDate and id are read with !!, so a request missing any of them throws here.
     * The staff id is always the accepting staff's number, whichever side started the swap.
     */
    internal fun handleCellClick(currentItem: DutySwapTradeRequest) {
        val extras = Bundle()
        extras.putLong("START_DATE", currentItem.startDate!!.time)
        extras.putLong("END_DATE", currentItem.endDate!!.time)
        extras.putString("EXTRAS_STAFF_ID_FOR_SWAP", currentItem.acceptingStaff?.staffNumber)
        extras.putString("EXTRAS_TRADE_ID", currentItem.id!!.id.toString())
        extras.putString("EXTRAS_SWAP_STATUS_TITLE_DESCRIPTION", currentItem.description)
        extras.putString(Constants.EXTRAS_SWAP_STATUS_DESCRIPTION, createDescription(currentItem))
        NavigationUtils.navigateToDutySwapDetailsActivity(mContext, extras)
    }

    /**
     * Drops duplicate violations but keeps the order in which they first appear, joins them with
     * blank lines and trims the trailing newlines, so ["X", "Y", "X"] becomes "X\n\nY". An empty
     * list gives an empty string.
     */
    private fun createDescription(currentItem: DutySwapTradeRequest): String {
        var description = ""
        if (currentItem.denialViolations.size > 0) {
            val items: MutableSet<String> = LinkedHashSet()
            val iterator: Iterator<String> = currentItem.denialViolations.iterator()

            while (iterator.hasNext()) {
                items.add(iterator.next())
            }

            for (item in items) {
                description = "$description$item\n\n"
            }
        }
        return description.trim()
    }

    /**
     * Records the index of the first row whose status is neither pending nor INITIATED, ignoring
     * case. If every row is pending, it becomes the list size.
     */
    private fun findFirstPositionOfPendingAndOtherStatuses(){
        // When every row is pending, the index becomes the list size, which no row position can
        // equal. No "responded" header then appears, and row 0 shows "awaiting" whenever the list
        // is not empty.
        val dutySwapRequests = (mContext.applicationContext as CrewMobileApplication).dutySwapRequests
        if (dutySwapRequests != null && dutySwapRequests.pendingRequest) {
            val size = requestCells.size
            for(i in 0 until size){
                if(!requestCells[i].status.equals("pending", true) && !requestCells[i].status.equals("INITIATED", true)) {
                    nonPendingFirstPosition = i
                    return
                }
            }
            nonPendingFirstPosition = size
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cellRoot : ConstraintLayout = itemView.findViewById(id.cellRoot)
        val subCategoryRoot : ConstraintLayout = itemView.findViewById(id.subCategoryRoot)
        val subCategoryHeader : SparkFontTextView = itemView.findViewById(id.subCategoryHeader)
        val receivedDateLabel : SparkFontTextView = itemView.findViewById(id.receivedDateLabel)
        val dutySwapDates : SparkFontTextView = itemView.findViewById(id.dutySwapDates)
        val personName : SparkFontTextView = itemView.findViewById(id.personName)
        val expiredLabel : SparkFontTextView = itemView.findViewById(id.expiredLabel)
        val statusLabel : SparkFontTextView = itemView.findViewById(id.statusLabel)
        val statusIcon : SparkFontTextView = itemView.findViewById(id.statusIcon)
    }

}
