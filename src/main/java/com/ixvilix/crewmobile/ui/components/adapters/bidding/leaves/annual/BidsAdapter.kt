/*
 * Backs a drag-and-swipe RecyclerView list in which each bid sheet header is followed by its bids,
 * all held flat in the adapter's data list. Header rows get a HeaderViewHolder that receives this
 * adapter as its organizing listener. bidSheetMoved and bidSheetRemoved then cut out a header plus
 * its bidsCount bids, reinsert or drop that block, and reset the isLast flag so only the final
 * header carries it. updateList swaps the whole list through DiffUtil, while partial binds with a
 * Change payload only refresh order labels.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetHeader
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.databinding.ItemBidBinding
import com.ixvilix.crewmobile.databinding.ItemBidsheetBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.holders.BaseBidHolder
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.holders.HeaderViewHolder
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidMenuClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidSheetOrganizingListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidSheetUIOrganizingListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureViewHolder

open class BidsAdapter(private val activity: Activity, private val eventId: Int, private val roundNumber: Int) :
    GestureAdapter<UIBid, GestureViewHolder<UIBid>>(), BidSheetUIOrganizingListener {

    /**
     * Must be assigned before the first header row is created, because onCreateViewHolder hands it
     * to every HeaderViewHolder.
     */
    lateinit var bidSheetOrganizingListener: BidSheetOrganizingListener
    /**
     * Read only when a bid's menu icon is clicked, so it must be set before the user can tap one.
     */
    lateinit var bidMenuClickListener: BidMenuClickListener

    private val headerType = 1
    private val bidType: Int = 2

    /**
     * Read in bind, so a change shows only on rows bound afterwards.
     */
    var usePoints = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GestureViewHolder<UIBid> {
        // getItemViewType returns only headerType or bidType, so every value other than bidType
        // builds a header row.
        return if (viewType == bidType) {
            val itemBidBinding = ItemBidBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BidHolder(itemBidBinding)
        } else {
            val itemBidsheetBinding =
                ItemBidsheetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(
                itemBidsheetBinding,
                bidSheetOrganizingListener,
                this,
                activity,
                eventId,
                roundNumber
            )
        }
    }

    override fun onBindViewHolder(holder: GestureViewHolder<UIBid>, position: Int, payloads: List<Any>) {
        // With no payload the row is fully rebound; with a Change payload only the order label is
        // touched, and only when the order actually differs.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads.any { it is Change }) {
            val newItem = (payloads[0] as Change).newItem
            val oldItem = (payloads[0] as Change).oldItem

            if (newItem is Bid && oldItem is Bid) {
                if (newItem.order != oldItem.order) {
                    // The cast relies on getItemViewType having given every Bid position a
                    // BidHolder.
                    val orderField = (holder as BidHolder).binding.bidOrderNumber
                    orderField.text = newItem.order.toString()
                }
            } else if (newItem is BidSheetHeader && oldItem is BidSheetHeader) {
                if (newItem.order != oldItem.order) {
                    val orderField = (holder as HeaderViewHolder).binding.bidSheetLabel
                    // The header label shows the sheet's order number through the format string.
                    orderField.text =
                        String.format(CrewMobileApplication.context.getString(R.string.leaves_round_bid_sheet_name), newItem.order)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a header, even a UIBid that is not a Bid, gets the bid row type.
        return if (getItem(position) is BidSheetHeader) {
            headerType
        } else {
            bidType
        }
    }

    inner class BidHolder(val binding: ItemBidBinding) : BaseBidHolder(binding.root) {
        override val order: SparkFontTextView
            get() = binding.bidOrderNumber
        protected val days: SparkFontTextView
            get() = binding.daysNumber
        protected val points: SparkFontTextView
            get() = binding.pointsNumber
        protected val leaveDates: SparkFontTextView
            get() = binding.leaveDates
        override val foreground: View
            get() = binding.foregroundRoot
        override val background: View?
            get() = binding.backgroundRoot
        private val dots: SparkFontTextView
            get() = binding.moreIcon
        val awarded: SparkFontTextView
            get() = binding.awardedLabel

        private var isEditable = false

        override fun bind(item: UIBid) {
            // Only Bid items fill the row; for any other UIBid the views keep what they last
            // showed.
            if (item is Bid) {
                leaveDates.text = createDateRangeFromArray(item.days)
                days.text =
                    CrewMobileApplication.context.getString(R.string.leaves_round_bid_days_amount_placeholder, item.days.size.toString())

                if (usePoints) {
                    points.visibility = View.VISIBLE
                    points.text = CrewMobileApplication.context.getString(
                        R.string.leaves_round_bid_points_amount_placeholder,
                        item.pointsUsed.toString()
                    )
                } else points.visibility = View.GONE

                order.text = item.order.toString()
                awarded.visibility = if (item.awarded) View.VISIBLE else View.GONE
                // Stored so that canDrag and canSwipe follow the most recently bound item; a
                // non-editable row also hides its menu icon.
                isEditable = item.isEditable

                dots.visibility = if (isEditable) View.VISIBLE else View.GONE

                dots.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        // adapterPosition and data.size are read when the click happens, so they
                        // reflect any moves made since the row was bound.
                        bidMenuClickListener.bidMenuClicked(item, adapterPosition, data.size)
                    }
                }))
            }
        }

        override fun canDrag(): Boolean {
            return isEditable
        }

        override fun canSwipe(): Boolean {
            return isEditable
        }
    }

    fun updateList(bidSheets: ArrayList<UIBid>) {
        // The diff is computed against the list still held in data, and data is replaced only
        // after the updates have been dispatched to this adapter.
        val bidDiffCallback = BidDiffCallback(data, bidSheets)
        val diffResult = DiffUtil.calculateDiff(bidDiffCallback)

        diffResult.dispatchUpdatesTo(this)
        data = bidSheets
    }

    override fun bidSheetMoved(bidSheetItem: UIBid, oldPosition: Int, moveUp: Boolean) {
        if (!moveUp) {
            // The next sheet's size is taken before anything is removed. Example: sheet A at 0..2
            // with 2 bids and sheet B at 3..4 with 1 bid; the size is 2, so the start is 0+2=2.
            // Removing A shifts B to 0..1, and inserting at 2 puts A after B. With no later sheet
            // the size is 0 and A goes back where it was.
            val startMovingPosition = oldPosition + sizeOfNextBidSheet(oldPosition)
            val temporaryList = moveBidSheetToTemporaryList(bidSheetItem, oldPosition)

            data.addAll(startMovingPosition, temporaryList)
            setFlagToLastBidSheet()
            notifyItemRangeInserted(startMovingPosition, temporaryList.size)
        } else {
            // Here the block is removed first and the preceding header is searched for afterwards.
            // Example: A at 0..1 and B at 2..4; B is removed, the search from index 1 finds A's
            // header at 0, and inserting at 0 yields B then A.
            val temporaryList = moveBidSheetToTemporaryList(bidSheetItem, oldPosition)
            val startMovingPosition = findPositionToMoveBidSheetInto(oldPosition, true)

            data.addAll(startMovingPosition, temporaryList)
            setFlagToLastBidSheet()
            notifyItemRangeInserted(startMovingPosition, temporaryList.size)
        }
    }

    override fun bidSheetRemoved(bidSheetItem: UIBid, positionToStartRemoving: Int, bidSheetWasLast: Boolean) {
        // The cast throws if the item is not a header, and the block removed is the header plus
        // its bidsCount bids.
        bidSheetItem as BidSheetHeader
        val endPosition = positionToStartRemoving + bidSheetItem.bidsCount + 1

        for (i in positionToStartRemoving until endPosition) {
            // Removing at the fixed start index each time works because each removal shifts the
            // rest of the block down to it.
            data.removeAt(positionToStartRemoving)
        }

        setFlagToLastBidSheet()
        notifyItemRangeRemoved(positionToStartRemoving, bidSheetItem.bidsCount + 1)
    }

    /**
     * Go through the whole list of bids sheets from the end and set the flag last as true only on the final bid sheet header.
     */
    private fun setFlagToLastBidSheet() {
        var lastFound = false
        for (i in data.size - 1 downTo 0) {
            if (data[i] is BidSheetHeader) {
                (data[i] as BidSheetHeader).isLast = !lastFound
                lastFound = true
            }
        }
    }

    /**
     * Takes a moving bid sheet and a position from where we start moving that bid sheet.
     * Removes that bid sheet from the list and returns it as a separate list.
     *
     * @param bidSheetItem bid sheet that we moving.
     * @param oldPosition position of that bid sheet.
     */
    fun moveBidSheetToTemporaryList(bidSheetItem: UIBid, oldPosition: Int): ArrayList<UIBid> {
        val temporaryList = ArrayList<UIBid>()
        // Assumes bidsCount equals the number of bids that directly follow the header in data.
        val endPosition = oldPosition + (bidSheetItem as BidSheetHeader).bidsCount + 1

        for (i in oldPosition until endPosition) {
            temporaryList.add(data[oldPosition])
            data.removeAt(oldPosition)
        }

        // The caller then inserts the same items, so RecyclerView sees a removal followed by an
        // insertion rather than a move.
        notifyItemRangeRemoved(oldPosition, bidSheetItem.bidsCount + 1)
        return temporaryList
    }

    /**
     * Returns the header-plus-bids size of the first sheet after oldPosition, or 0 when no header
     * follows it.
     */
    fun sizeOfNextBidSheet(oldPosition: Int): Int {
        for (i in oldPosition + 1 until data.size) {
            if (data[i] is BidSheetHeader) return (data[i] as BidSheetHeader).bidsCount + 1
        }

        return 0
    }

    // Find a position for a bid sheet to move to.
    private fun findPositionToMoveBidSheetInto(oldPosition: Int, moveUp: Boolean): Int {
        if (moveUp) {
            // Walks back from just above oldPosition and returns the index of the nearest header;
            // if none is found, oldPosition itself is returned.
            for (i in oldPosition - 1 downTo 0) {
                if (i == data.size) continue
                if (data[i] !is Bid && data[i] is BidSheetHeader) {
                    return i
                }
            }
        } else {
            for (i in oldPosition until data.size) {
                if (i == data.size) {
                    return i
                } else if (data[i] !is Bid && data[i] is BidSheetHeader) {
                    return i - 1
                }
            }
        }

        return oldPosition
    }
}
