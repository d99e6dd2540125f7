/*
 * Shows broadcasts as a paged sequence in which each item's previous and next buttons
 * smooth-scroll the host RecyclerView to a neighbouring item. Items flagged acknowledgeable get a
 * binding whose last next button carries an acknowledge label; clicking it scrolls back to the
 * first item and posts a BroadcastAcknowledgeClickedEvent on the application event bus. After
 * setAcknowledged runs, the adapter-wide flag sends every item to the simple binding, which hides
 * next on the last item. The list is copied at construction but taken by reference in
 * setAcknowledged and refrefreshData.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.BroadcastAcknowledgeClickedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class NotificationsBroadcastsAdapter(
    context: Context,
    data: ArrayList<Broadcast>,
    private val recyclerView: RecyclerView
) :
    RecyclerView.Adapter<NotificationsBroadcastsAdapter.BroadcastsViewHolder>() {
    private var mView: View? = null
    private val mContext: Context
    /**
     * Only ever set to true, in setAcknowledged; once set, no item is bound with the acknowledge
     * flow again.
     */
    private var isAcknowledged = false
    private var mBroadcasts: ArrayList<Broadcast>? = null

    init {
        mContext = context
        // Copied, so later edits to the caller's list don't show up here until a new list is
        // passed in.
        mBroadcasts = ArrayList(data)
    }

    fun setAcknowledged(data: ArrayList<Broadcast>) {
        mBroadcasts = data
        isAcknowledged = true
        // Returns the view to the first item before rebinding everything without the acknowledge
        // flow.
        scrollToPosition(0)
        notifyDataSetChanged()
    }

    fun refrefreshData(data: ArrayList<Broadcast>) {
        mBroadcasts = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastsViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_broadcasts, parent, false)
        mView = view
        return BroadcastsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BroadcastsViewHolder, position: Int) {
        if (mBroadcasts != null) {
            val broadcast = mBroadcasts!![position]

            // The acknowledge binding is chosen per item, so a list can mix both kinds; for
            // example, an acknowledgeable item at position 2 before acknowledgement gets the
            // acknowledge binding, while a plain item at position 3 gets the simple one.
            if (broadcast.acknowledgeable && !isAcknowledged) {
                bindViewHolderWithAcknowledgeable(holder, position)
            } else {
                bindSimpleViewHolder(holder, position)
            }
        }
    }

    protected fun bindViewHolderWithAcknowledgeable(holder: BroadcastsViewHolder, position: Int) {
        if (mBroadcasts != null) {
            val broadcast = mBroadcasts!![position]
            holder.mBroadcastText.setText(broadcast.text)
            // The string takes the 1-based position and the total, so position 2 of 5 items is
            // formatted with 3 and 5.
            holder.mNotificationsCount.setText(
                String.format(
                    mContext.getString(R.string.broadcasts_sequence_number_of_all_notifications),
                    position + 1, itemCount
                )
            )
            if (position == 0) {
                holder.previousBtn.setVisibility(View.GONE)
            } else {
                holder.previousBtn.setVisibility(View.VISIBLE)
            }

            // On the last item, next doubles as the acknowledge button; elsewhere it moves to the
            // following item.
            if (position == itemCount - 1) {
                if (!isAcknowledged) {
                    holder.nextBtn.setVisibility(View.VISIBLE)
                    var message =
                        CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.acknowledgeManually)
                    // A custom label from CustomMessagesParser takes priority, with the string
                    // resource as the fallback.
                    if (message == null) {
                        message = mContext.getString(R.string.action_label_ok_i_acknowledge)
                    }
                    holder.nextBtn.setText(message)
                } else {
                    holder.nextBtn.setVisibility(View.GONE)
                }
            } else {
                holder.nextBtn.setVisibility(View.VISIBLE)
                holder.nextBtn.setText(mContext.getString(R.string.action_label_next))
            }

            // The listener captures the position at bind time; notifyDataSetChanged rebinds, so
            // the captured value is refreshed when the list changes.
            holder.nextBtn.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    if (position != itemCount - 1) {
                        scrollToPosition(position + 1)
                    } else {
                        // Scrolls to the first item before posting the event, so the list is
                        // already moving back to the top when the event is posted.
                        scrollToPosition(0)
                        acknowledgeClicked()
                    }
                }
            }))

            holder.previousBtn.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // Guards against scrolling to -1, even though previous is hidden at position
                    // 0.
                    if (position != 0) {
                        scrollToPosition(position - 1)
                    }
                }
            }))
        }
    }

    protected fun bindSimpleViewHolder(holder: BroadcastsViewHolder, position: Int) {
        if (mBroadcasts != null) {
            val broadcast = mBroadcasts!![position]
            holder.mBroadcastText.setText(broadcast.text)
            holder.mNotificationsCount.setText(
                String.format(
                    mContext.getString(R.string.broadcasts_sequence_number_of_all_notifications),
                    position + 1, itemCount
                )
            )
            if (position == 0) {
                holder.previousBtn.setVisibility(View.GONE)
            } else {
                holder.previousBtn.setVisibility(View.VISIBLE)
            }
            if (position == itemCount - 1) {
                holder.nextBtn.setVisibility(View.GONE)
            } else {
                holder.nextBtn.setVisibility(View.VISIBLE)
                holder.nextBtn.setText(mContext.getString(R.string.action_label_next))
            }
            holder.nextBtn.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // Next is hidden on the last item, so position + 1 stays within the list
                    // whenever this button is visible.
                    scrollToPosition(position + 1)
                }
            }))
            holder.previousBtn.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    scrollToPosition(position - 1)
                }
            }))
        }
    }

    protected fun scrollToPosition(position: Int) {
        // SNAP_TO_START aligns the target item's top with the list's top instead of scrolling only
        // far enough to bring it into view.
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(mContext) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
        smoothScroller.setTargetPosition(position)
        // Without a layout manager the scroll is silently skipped.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager()!!
                .startSmoothScroll(smoothScroller)
        }
    }

    override fun getItemCount(): Int {
        return if (mBroadcasts != null) mBroadcasts!!.size else 0
    }

    /**
     * Each position is its own view type, so a holder created for one position is only reused for
     * that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    protected fun acknowledgeClicked() {
        val application: CrewMobileApplication =
            mContext.getApplicationContext() as CrewMobileApplication
        application.getEventBus().post(BroadcastAcknowledgeClickedEvent())
    }

    inner class BroadcastsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val previousBtn: SparkFontTextView = v.findViewById(R.id.btnPrev)
        val nextBtn: SparkFontTextView = v.findViewById(R.id.btnNext)
        /**
         * The layout must provide all four ids as SparkFontTextView, or these lookups fail when
         * the holder is created.
         */
        val mNotificationsCount: SparkFontTextView = v.findViewById<View>(R.id.notification_count_label) as SparkFontTextView
        val mBroadcastText: SparkFontTextView = v.findViewById<View>(R.id.broadcastText) as SparkFontTextView
    }
}
