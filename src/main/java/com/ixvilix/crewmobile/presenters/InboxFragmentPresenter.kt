/*
 * Loads the saved inbox history through two fetchInboxHistoryItems requests, one with the flag
 * true and one with it false, and shows the merged result. Both responses append to the shared
 * inboxItems list. Schedule-change items each start a detail request, counted in
 * counterOfParsedNotifications, and broadcasts go into inboxItemScheduleChangeMap with no details.
 * The list is shown newest-first once the flag-true response has been handled and no detail
 * requests are still pending. Either response or the last detail reply can trigger the display,
 * whichever arrives last.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.InboxFragmentContract
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.inbox.InboxItem
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import org.json.JSONObject

class InboxFragmentPresenter(context:Context,view: InboxFragmentContract.View) : BasePresenterImplementation<InboxFragmentContract.View>(context), InboxFragmentContract.Presenter {

    /**
     * Shared by both history responses in arrival order, so it can hold items from either request.
     */
    val inboxItems = ArrayList<InboxItem>()

    // map for sorting Notifications.
    val inboxItemScheduleChangeMap = LinkedHashMap<InboxItem,Notifications?>()

    // variable for detecting if all parsed notifications are processed.
    var counterOfParsedNotifications = 0

    // variables for fetching requests.
    private val itemToFetchCount = 15
    /**
     * Not changed anywhere here, so both requests ask for the first 15 items from index 0.
     */
    private var itemStartIndex = 0

    // caps how many inbox items get processed.
    var hardLockInboxCounter = 0

    // set once the critical history response has been processed.
    private var criticalInboxHandled = false

    /**
     * The view must be assigned before onCreatePresenter runs.
     */
    init {
        this.view = view
        onCreatePresenter()
    }

    override fun fetchInboxItems() {
        view?.showProgress()

        // The flag-false request is sent first, but its reply may come before or after the
        // flag-true one; criticalInboxHandled decides which reply shows the list.
        fetchNonCriticalInbox()

        // With no profile or staff number, neither request is sent and the progress indicator
        // stays visible.
        mApplication?.profile?.staffNumber?.apply {

            crewMobileRequestHandler.fetchInboxHistoryItems(mContext,"SAVED",true,itemStartIndex,itemToFetchCount,this,object : CrewMobileRequestCallback {

                override fun onRequestCompleted(response: JSONObject?) {

                    mAnalytics?.tagEvent(UXActionName.INBOX_HISTORY_REQUEST_SUCCESS.actionName)

                    val array = response!!.optJSONArray("arr")

                    // Push items to inbox array.
                    for (i in 0 until array.length()) {

                        val inboxItem = InboxItem(array.getJSONObject(i))

                        inboxItems.add(inboxItem)
                    }

                    // Process the fetched inbox items.
                    for (item in inboxItems) {

                        // The counter is never reset, so at most 51 items are processed over this
                        // presenter's life. It passes while the count is 0 through 50, then skips
                        // every later item.
                        if (hardLockInboxCounter > 50) {
                            // The loop covers every item in inboxItems, including any the
                            // flag-false reply added earlier.
                            continue
                        }

                        hardLockInboxCounter++

                        if (item.inboxItemType == PushEventType.SCHEDULE_CHANGE) {
                            // The increment after the call is matched by a decrement in either
                            // detail callback, and the list is shown when the count returns to
                            // zero.
                            getItemDetails(item.id,item)
                            counterOfParsedNotifications++
                        } else if (item.inboxItemType == PushEventType.BROADCAST_MESSAGE) {
                            // Broadcasts need no details, so they are displayed with a null value.
                            inboxItemScheduleChangeMap[item] = null
                        }
                    }

                    // Lets the flag-false reply populate the list if it arrives after this point.
                    criticalInboxHandled = true

                    // Check if there is anything to show first.
                    if (inboxItems.isNotEmpty() && counterOfParsedNotifications == 0) {

                        // If there were any details needed we will have some details in the inboxItemScheduleChangeMap.
                        view?.hideProgress()
                        // Only reached when no detail requests were started. Otherwise
                        // getItemDetails shows the list after its last reply.
                        view?.populateList(sortByReceivedDate(inboxItemScheduleChangeMap))
                    }

                    // The progress indicator is not hidden here.
                    if (inboxItems.isEmpty()) {
                        view?.showEmptyView()
                    }
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.INBOX_HISTORY_REQUEST_FAILED.actionName)
                    /**
                     *  Show error in notifications fetch.
                     */
                    view?.showErrorInFetchingNotifications()
                }
            })
        }
    }

    private fun fetchNonCriticalInbox() {
        mApplication?.profile?.staffNumber?.apply {

            crewMobileRequestHandler.fetchInboxHistoryItems(mContext,"SAVED",false,itemStartIndex,itemToFetchCount,this,object : CrewMobileRequestCallback {

                override fun onRequestCompleted(response: JSONObject?) {

                    mAnalytics?.tagEvent(UXActionName.INBOX_HISTORY_REQUEST_SUCCESS.actionName)

                    val array = response!!.optJSONArray("arr")

                    // Push items to inbox array.
                    for (i in 0 until array.length()) {

                        val inboxItem = InboxItem(array.getJSONObject(i))

                        inboxItems.add(inboxItem)
                    }

                    // Register broadcast messages from the inbox items.
                    for (item in inboxItems) {
                        if (item.inboxItemType == PushEventType.BROADCAST_MESSAGE) {
                            inboxItemScheduleChangeMap[item] = null
                        }
                    }

                    // Shows the list only when the flag-true reply has been handled and no detail
                    // requests remain. In other cases the flag-true path or getItemDetails does
                    // the display.
                    if (criticalInboxHandled && inboxItems.isNotEmpty() && counterOfParsedNotifications == 0) {
                        view?.populateList(sortByReceivedDate(inboxItemScheduleChangeMap))
                    }
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.INBOX_HISTORY_REQUEST_FAILED.actionName)
                    /**
                     *  Show error in notifications fetch.
                     */
                    view?.showErrorInFetchingNotifications()
                }
            })
        }
    }

    private fun getItemDetails(inboxId: Int,inboxItem: InboxItem) {

        crewMobileRequestHandler.fetchInboxItemDetails(mContext,inboxId,object : CrewMobileRequestCallback {

            override fun onRequestCompleted(response: JSONObject?) {

                mAnalytics?.tagEvent(UXActionName.INBOX_ITEM_REQUEST_SUCCESS.actionName)

                val notifications = Notifications(response!!)
                // A schedule change with no pairing deltas never enters the map, so it is left out
                // of the displayed list.
                if (notifications.pairingDeltaIds.size > 0) {
                    inboxItemScheduleChangeMap[inboxItem] = notifications
                }

                // One pending detail request fewer. The reply that brings the count to zero shows
                // the list.
                counterOfParsedNotifications--

                if (counterOfParsedNotifications == 0) {
                    view?.hideProgress()
                    view?.populateList(sortByReceivedDate(inboxItemScheduleChangeMap))
                }
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.INBOX_ITEM_REQUEST_FAILED.actionName)
                /**
                 *  Show error in notifications fetch.
                 */
                view?.showErrorInFetchingNotifications()

                // A failed request still counts down, so the other items are still listed after
                // the error is shown.
                counterOfParsedNotifications--

                if (counterOfParsedNotifications == 0) {
                    view?.hideProgress()
                    view?.populateList(sortByReceivedDate(inboxItemScheduleChangeMap))
                }
            }
        })
    }

    private fun sortByReceivedDate(unsortedMap: LinkedHashMap<InboxItem,Notifications?>) : LinkedHashMap<InboxItem,Notifications> {

        // Newest first by local received date. For example, an item received at 11:00 is listed
        // before one received at 09:00.
        val sortedList = unsortedMap.toList().sortedByDescending {
            (inboxItem, _) -> inboxItem.getReceivedDateTimeLocal()
        }.toMap().toMutableMap()

        // toMutableMap returns a LinkedHashMap that keeps the sorted order, which is why this cast
        // succeeds.
        return sortedList as LinkedHashMap<InboxItem, Notifications>
    }

    override fun pause() {

    }

    override fun resume() {

    }
}
