/*
 * Shows pairing change notifications as a paged list of cards, one card for each pairing delta id
 * held in the application's notification store. The ids are read once at construction. Binding
 * looks each delta up by its id as a string key and fills in a position counter, previous and next
 * buttons, a title and a nested list of activities. The buttons smooth-scroll the outer list, and
 * on the last card the next button becomes an acknowledge button that posts an
 * AcknowledgeClickedEvent. setAcknowledged sets a shared flag, rebinds every card and, in the
 * background, stores the current schedule through the repository.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.PairingDelta
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.AcknowledgeClickedEvent
import com.ixvilix.crewmobile.managers.linearlayoutmanager.CustomLinearLayoutManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Notification20ListAdapter(
    private var mContext: Context,
    private var recyclerView: RecyclerView,
    private val isFromHistory: Boolean?,
    private val rosterBusterRepository: RosterBusterRepository
) :
    RecyclerView.Adapter<Notification20ListAdapter.NotificationDeltaViewHolder?>() {
    private val vi = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Read once from the application object; pairingDeltaIds below is copied from it only in init,
     * so ids added to the store later are not picked up.
     */
    private val notifications: Notifications? = (mContext.applicationContext as CrewMobileApplication).notifications
    private var mView: View? = null
    /**
     * Stays uninitialised when the store or its id list is null; getItemCount checks
     * isInitialized, so the list shows zero cards instead of throwing.
     */
    private lateinit var pairingDeltaIds: ArrayList<Int>
    /**
     * Once true, the last card hides its acknowledge button and nested activity adapters built
     * afterwards receive true.
     */
    private var isAcknowledged = false;


    init {
        if (notifications != null && notifications.pairingDeltaIds != null) {
            pairingDeltaIds = notifications.pairingDeltaIds
        }
    }

    /**
     * The flag is set before notifyDataSetChanged so the rebind already sees it; the coroutine
     * runs on the IO dispatcher and is not tied to any lifecycle. The schedule is read from shared
     * preferences under the staff number followed by "currentSchedule" and is stored only when a
     * refresh token exists and the value is non-null.
     */
    fun setAcknowledged() {
        isAcknowledged = true
        scrollToPosition(0)
        notifyDataSetChanged()
        CoroutineScope(Dispatchers.IO).launch {
            val staffNumber = CrewMobileApplication.getApplication().user?.staffNumber ?: ""
            if (rosterBusterRepository.isRefreshTokenStored(staffNumber)) {
                val currentSchedule = CrewMobileApplication.getApplication().sharedPreferences
                    .retrieveString(staffNumber + "currentSchedule")
                currentSchedule?.let {
                    rosterBusterRepository.storeData(staffNumber, currentSchedule)
                }
            }
        }
    }

    private fun getView(group: ViewGroup): View {
        return vi.inflate(R.layout.item_notification_20_modified, group, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationDeltaViewHolder {
        // mView always holds the most recently inflated card.
        mView = getView(parent)
        return NotificationDeltaViewHolder(mView!!)
    }

    override fun onBindViewHolder(holder: NotificationDeltaViewHolder, position: Int) {
        // A key missing from pairingsDeltas gives a null delta; the card then gets only its
        // counter, buttons and layout manager.
        val pairingDeltaId = pairingDeltaIds[position]
        if (notifications != null) {
            populateCell(notifications.pairingsDeltas[pairingDeltaId.toString()], holder, position)
        }
    }

    private fun populateCell(
        delta: PairingDelta?,
        holder: NotificationDeltaViewHolder,
        position: Int
    ) {
        // For position 0 of 3 cards the pattern receives 1 and 3.
        val numberString = String.format(mContext.getString(R.string.notifications_sequence_number_of_all_notifications), position+1, itemCount);
        holder.notificationsCount.text = numberString

        if (position == 0) {
            holder.previousBtn.visibility = View.GONE
        } else {
            holder.previousBtn.visibility = View.VISIBLE
        }
        if (position == itemCount - 1) {
            // Restores the layout id, because a recycled holder may still carry a generated id
            // from an earlier bind at another position.
            holder.nextBtn.id = R.id.notificationBtnNext
            if (!isAcknowledged) {
                holder.nextBtn.visibility = View.VISIBLE
                holder.nextBtn.text =
                    CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.acknowledgeManually)
                        ?: mContext.getString(R.string.action_label_ok_i_acknowledge)

            } else {
                holder.nextBtn.visibility = View.GONE
            }
            // Cards opened from history never show the acknowledge button, whatever the
            // acknowledged state.
            if (isFromHistory == true) holder.nextBtn.visibility = View.GONE
        } else {
            holder.nextBtn.visibility = View.VISIBLE
            holder.nextBtn.setText(R.string.action_label_next)
            // For example, position 2 gets id 1003; each non-last card gets an id based on its own
            // position.
            holder.nextBtn.id = 1000 + position + 1

        }
        // ConstraintSet links views by id, so these links are rebuilt after the next button's id
        // changes. They tie the previous button's end to the next button's start and the title's
        // end to the next button's end.
        val set = ConstraintSet()
        set.clone(holder.parentLayout)
        set.connect(
            holder.previousBtn.id,
            ConstraintSet.END,
            holder.nextBtn.id,
            ConstraintSet.START
        )
        set.connect(
            holder.pairingGeneralDetails.id,
            ConstraintSet.END,
            holder.nextBtn.id,
            ConstraintSet.END
        )
        set.applyTo(holder.parentLayout)


        if (delta != null) {
            var operationText: String = ""
            // The "modified" label is added only when any added, modified or deleted id list is
            // non-empty; otherwise the third format argument is blank.
            if (delta.modifiedDeltasIds.size > 0 || delta.addedDeltasIds.size > 0 || delta.deletedDeltasIds.size > 0) operationText =
                mContext.getString(R.string.notifications_activities_have_been_modified_label)
            holder.pairingGeneralDetails.text = String.format(
                mContext.getString(R.string.notifications_title_pattern),
                DataUtil.getDateStringWithDateMonthYear(
                    delta.getStartDateTimeLoc()
                ),
                DataUtil.getDateStringWithDateMonthYear(
                    delta.getEndDateTimeLoc()
                ),
                operationText
            )
            // A new nested adapter is built on every bind and captures isAcknowledged as it is at
            // that moment.
            val adapter = NotificationDeltaActivitiesAdapter(mContext, delta, isAcknowledged)
            holder.activities.adapter = adapter
        }
        holder.notificationDeltaChangeType.visibility = View.GONE
        val layoutManager = CustomLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        holder.activities.layoutManager = layoutManager
        // The listeners capture the bound position. With 3 cards, next on card 1 scrolls to card
        // 2, and on the last card it scrolls back to card 0 and posts the event.
        holder.nextBtn.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                if (position != itemCount - 1) {
                    //Next
                    scrollToPosition(position + 1)
                } else {
                    //OK button clicked
                    scrollToPosition(0)
                    acknowledgeClicked()
                }
            }
        }))
        holder.previousBtn.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                //Previous
                if (position != 0) {
                    scrollToPosition(position - 1)
                }
            }
        }))
    }

    /**
     * Only posts the event; it does not change isAcknowledged, which stays false until
     * setAcknowledged is called.
     */
    protected fun acknowledgeClicked() {
        (mContext.applicationContext as CrewMobileApplication).eventBus.post(
            AcknowledgeClickedEvent()
        )
    }

    /**
     * SNAP_TO_START lines the target card's top up with the top of the list; nothing happens if
     * the outer RecyclerView has no layout manager.
     */
    protected fun scrollToPosition(position: Int) {
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(mContext) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position

        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    override fun getItemCount(): Int {
        return if (!::pairingDeltaIds.isInitialized || pairingDeltaIds.isEmpty()) {
            0
        } else {
            pairingDeltaIds.size
        }
    }

    /**
     * The item id is simply the position, so ids are not tied to the pairing delta they show.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Looks each view up once, when the holder is created; nextBtn is found by notificationBtnNext
     * before any bind changes its id.
     */
    inner class NotificationDeltaViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val parentLayout: ConstraintLayout
        val notificationsCount: SparkFontTextView
        val previousBtn: SparkFontTextView
        val nextBtn: SparkFontTextView
        val pairingGeneralDetails: SparkFontTextView
        val notificationDeltaChangeType: SparkFontTextView
        val activities: RecyclerView

        init {
            parentLayout = v.findViewById(R.id.parentConstrLayout)
            notificationsCount = v.findViewById(R.id.critical_notification_count_label)
            previousBtn = v.findViewById(R.id.btnPrev)
            nextBtn = v.findViewById(R.id.notificationBtnNext)
            pairingGeneralDetails = v.findViewById(R.id.notification_pairing_general_label)
            notificationDeltaChangeType = v.findViewById(R.id.notification_delta_change_type)
            activities = v.findViewById(R.id.activities)
        }
    }

    companion object {}
}
