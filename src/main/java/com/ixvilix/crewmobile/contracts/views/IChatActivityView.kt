/*
 * View contract for a chat screen that exposes its launching Intent, sets a header title and shows
 * progress. It receives PubNub messages either as a whole list to refresh or one at a time.
 */
package com.ixvilix.crewmobile.contracts.views

import android.content.Intent
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import java.util.ArrayList

interface IChatActivityView : BaseView {
    fun finishActivity()

    fun setHeaderTitle(title : String)
    fun showProgress()
    fun hideProgress()
    fun handleError()
    fun hideKeyboard()
    fun refreshFragmentsMessageList(messageList : ArrayList<PubNubMessageObject>)
    /**
     * The item is nullable, so implementations must cope with a null message.
     */
    fun addMessageToChatFragmentList(item : PubNubMessageObject?)
    fun getActivityIntent() : Intent
}
