/*
 * Binds a bid sheet header row in the annual leave bidding list, showing its label and bid count
 * and, when editable, the move, remove and add controls. Each control click first notifies the UI
 * listener and then the data listener, passing the item and the adapter position read at click
 * time. For moving down and removing, the data listener call runs 250 ms later on the main looper.
 * The add control either posts an AddBidClickedEvent on the application event bus while showing a
 * spinner, or opens month selection for this event and round.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.holders

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar

import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetHeader
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.databinding.ItemBidsheetBinding
import com.ixvilix.crewmobile.events.LeaveEvents.AddBidClickedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidSheetOrganizingListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidSheetUIOrganizingListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * eventId and roundNumber are used only to open month selection from the add control.
 */
class HeaderViewHolder(
  val binding: ItemBidsheetBinding,
  val listener: BidSheetOrganizingListener,
  val bidSheetUiListener: BidSheetUIOrganizingListener,
  val activity: Activity,
  val eventId: Int,
  val roundNumber: Int
) :
  BaseBidHolder(binding.root) {

  private val headerText: SparkFontTextView = binding.bidSheetLabel
  private val maxBids: SparkFontTextView = binding.maxBids
  private val moveUp: SparkFontTextView = binding.upIcon
  private val moveDown: SparkFontTextView = binding.downIcon
  private val remove: SparkFontTextView = binding.removeIcon
  val add: SparkFontTextView = binding.addIcon
  val progress: ProgressBar = binding.addBidProgressBar

  override fun bind(item: UIBid) {
    if (item is BidSheetHeader) {
      headerText.text =
        String.format(
          CrewMobileApplication.context.getString(R.string.leaves_round_bid_sheet_name), item
            .order
        )
      maxBids.text =
        String.format(
          CrewMobileApplication.context.getString(R.string.leaves_max_bids_per_bidSheet),
          item.bidsCount,
          item.maxBids
        )
      // Hides the spinner on every bind, so a reused holder does not keep one left visible by an
      // earlier add click.
      progress.visibility = View.GONE
      if (item.isEditable) {
        remove.visibility = View.VISIBLE
        // The first row has nothing above it, so its up control is hidden.
        moveUp.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        moveUp.setOnClickListener(SingleClickListener(object :
          SingleClickListener.OnSingleClickListener {
          override fun onSingleClick(view: View) {
            // adapterPosition is read when the click happens, not at bind time.
            bidSheetUiListener.bidSheetMoved(item, adapterPosition, true)
            listener.bidSheetMoved(item.order, adapterPosition, true)
          }
        }))
        // isLast comes from the item, not from the adapter size.
        moveDown.visibility = if (item.isLast) View.GONE else View.VISIBLE
        moveDown.setOnClickListener(SingleClickListener(object :
          SingleClickListener.OnSingleClickListener {
          override fun onSingleClick(view: View) {
            bidSheetUiListener.bidSheetMoved(item, adapterPosition, false)
            // Only moving down and removing delay the data listener. moveUp calls both listeners
            // at once.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(Runnable {
              // adapterPosition is read when the runnable runs, so it reflects any change to the
              // adapter during the 250 ms.
              listener.bidSheetMoved(item.order, adapterPosition, false)
            }, 250)
          }
        }))
        remove.setOnClickListener(SingleClickListener(object :
          SingleClickListener.OnSingleClickListener {
          override fun onSingleClick(view: View) {
            bidSheetUiListener.bidSheetRemoved(item, adapterPosition, false)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(Runnable {
              listener.bidSheetRemoved(item.order)
            }, 250)
          }
        }))
        // Only exact equality hides the control: 3 of 5 shows it, while 5 of 5 hides it.
        add.visibility = if (item.bidsCount == item.maxBids) View.GONE else View.VISIBLE
        add.setOnClickListener(SingleClickListener(object :
          SingleClickListener.OnSingleClickListener {
          override fun onSingleClick(view: View) {
            // Without leave slots the request goes through the event bus; otherwise open month selection
            if (CrewMobileApplication.application.leaveSlots.isNullOrEmpty()) {
              progress.visibility = View.VISIBLE
              // INVISIBLE rather than GONE keeps the control's layout space while the spinner
              // shows.
              add.visibility = View.INVISIBLE
              CrewMobileApplication.application.eventBus.post(
                AddBidClickedEvent(
                  adapterPosition
                )
              )
            } else {
              // Resets both views in case an earlier click left the spinner showing.
              progress.visibility = View.GONE
              add.visibility = View.VISIBLE
              NavigationUtils.navigateToLeavesMonthSelection(activity, eventId, roundNumber)
            }
          }
        }))
      } else {
        // A non-editable sheet shows only its label and count.
        moveUp.visibility = View.GONE
        moveDown.visibility = View.GONE
        remove.visibility = View.GONE
        add.visibility = View.GONE
      }
    }
  }

  /**
   * Header rows can be neither dragged nor swiped; reordering goes through the up and down
   * controls.
   */
  override fun canDrag(): Boolean = false
  override fun canSwipe(): Boolean = false
}
