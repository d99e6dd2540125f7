/*
 * Shows a full-screen menu of actions for one bid in a list: move up, move down and delete. The
 * caller passes the bid, its position, the list size and a listener. onCreateView connects each
 * enabled action so that it calls the listener with the bid and position and then dismisses the
 * dialog. A move row at an end of the list gets a visible overlay and no click listener. Every
 * action reads the bid with !!, so it must be non-null by the time one is tapped.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidOptionsListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * position and totalSize are used only to decide which move rows are enabled; the listener
 * receives position unchanged.
 */
class FullScreenDialog(val item: UIBid? = null, val position: Int = 0, private val totalSize: Int = 0, val optionsListener: BidOptionsListener? = null) : DialogFragment() {
    private var closeIcon: SparkFontTextView? = null
    private var editBid: ConstraintLayout? = null
    private var moveUp: ConstraintLayout? = null
    private var moveDown: ConstraintLayout? = null
    private var deleteBid: ConstraintLayout? = null
    private var overlay: RelativeLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        //use full screen dialog props
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
        // The system recreates a dialog shown before (rotation, process restore) through the
        // no-argument constructor, without its listener: there is nobody to tell, so it closes.
        if (optionsListener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.bid_options_layout, container, false)
        overlay = view.findViewById(R.id.screenOverlay)
        closeIcon = view.findViewById(R.id.closeIcon)
        editBid = view.findViewById(R.id.editBid)
        // The edit row is always hidden in this dialog, whatever the bid.
        editBid?.visibility = View.GONE
        moveUp = view.findViewById(R.id.moveUp)
        moveDown = view.findViewById(R.id.moveDown)
        deleteBid = view.findViewById(R.id.deleteBid)
        // With totalSize 5, position 1 shows the move-up overlay and leaves the row without a
        // click listener, while position 4 does the same for move-down (see below).
        if(position == 1){
            moveUp?.findViewById<View>(R.id.moveUpOverlay)?.visibility =
            View.VISIBLE
        }else{
            moveUp?.findViewById<View>(R.id.moveUpOverlay)?.visibility =
            View.GONE
            //not first -> movable up
            moveUp?.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        // The listener is called before dismiss, so it acts while this dialog is
                        // still showing; item!! throws if the dialog was built without a bid.
                        optionsListener?.moveUp(item = item!!, position = position)
                        dismiss()
                    }
                })
            )
        }

        // The last index, totalSize - 1, disables move-down; for totalSize 1 that is position 0.
        if(position == totalSize - 1){
            moveDown?.findViewById<View>(R.id.moveDownOverlay)?.visibility =
            View.VISIBLE
        }else{
            moveDown?.findViewById<View>(R.id.moveDownOverlay)?.visibility =
            View.GONE
            //not last -> movable down
            moveDown?.setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        optionsListener?.moveDown(item = item!!, position = position)
                        dismiss()
                    }
                })
            )
        }

        // Delete is offered at every position, with the same bid-required rule as the move
        // actions.
        deleteBid?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    optionsListener?.deleteBid(item = item!!, position = position)
                    dismiss()
                }
            })
        )

        // Closing performs no action and does not notify the listener.
        closeIcon?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    dismiss()
                }
            })
        )

        //set click listener on bg to dismiss
        overlay?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    dismiss()
                }
            })
        )

        return view
    }

    /**
     * Runs after super.onStart, once the dialog's window exists, and stretches it to the full
     * screen; the safe calls skip this when there is no dialog or window.
     */
    override fun onStart() {
        super.onStart()
        //set scale to full screen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = "FullScreenDialog"
    }
}
