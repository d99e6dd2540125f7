/*
 * ChatActivity runs one chat conversation screen. onCreate builds the presenter from the
 * application context, registers it as a lifecycle observer, binds the error banner and then calls
 * initUI. initUI runs the presenter's setup calls before it wires the views. A ChatFragment tagged
 * "CHAT_FRAGMENT" shows the messages and reports item clicks back to this activity. The presenter
 * drives the screen through the View contract: it toggles progress, sets the title, refreshes or
 * appends messages, reports errors and finishes the screen, while the user's text reaches it only
 * through the send button.
 */
package com.ixvilix.crewmobile

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.contracts.ChatActivityContract
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.presenters.ChatActivityPresenter
import com.ixvilix.crewmobile.ui.components.fragments.ChatFragment
import com.ixvilix.crewmobile.ui.components.listeners.ActionableChatItemClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkEditText
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Date

class ChatActivity : BaseBottomFeatureBarActivity(), ChatActivityContract.View, ActionableChatItemClickListener {

    /**
     * The presenter stays null until onCreate creates it, so any ?. call on it does nothing before
     * then, and any !! use throws.
     */
    protected var chatActivityPresenter: ChatActivityContract.Presenter? = null
        private set
     private var chatFragment: ChatFragment? = null
     private var messageEditText: SparkEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_chat)
        chatActivityPresenter = ChatActivityPresenter(applicationContext, this)
        // Registering here means the presenter follows this activity's lifecycle events from
        // creation onward.
        lifecycle.addObserver(chatActivityPresenter!!)
        errorMessageLayout = findViewById<View>(R.id.errLayout) as RelativeLayout?
        error = findViewById<View>(R.id.errormsg) as SparkFontTextView?
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById<View>(R.id.cancel) as SparkFontTextView?, SingleClickListener(object:SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                hideErrorLayout()
            }

        }))
        // initUI runs last because every step in it either calls the presenter or needs the
        // content view set above.
        initUI()
    }

     /**
      * handleInputIntents is the first presenter call, so it runs before
      * populateBundleForFragment, which setChatFragment uses later to build the fragment's
      * arguments.
      */
     protected fun initUI() {
        chatActivityPresenter?.handleInputIntents(intent)
        chatActivityPresenter?.removeChannelFromListOfNewChatOrMessages()
        chatActivityPresenter?.createChatNameForHeader()
        setMessageEditText()
        setChatFragment()
        setBackButton()
        setSendButton()
        initBottomSheet()
    }

     /**
      * After recreation the fragment manager already holds the tagged fragment, so it is reused
      * rather than added a second time. Only a fresh fragment gets presenter-built arguments and
      * is added to chat_content_container. The listener is set in both cases so that clicks always
      * reach this instance.
      */
     protected fun setChatFragment() {
        val fragmentManager = supportFragmentManager
        val restoredFragment = fragmentManager.findFragmentByTag("CHAT_FRAGMENT") as? ChatFragment
        val chatFragment = restoredFragment ?: ChatFragment()
        if (restoredFragment == null) {
            val args = Bundle()
            chatFragment.arguments = chatActivityPresenter!!.populateBundleForFragment(args)
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.chat_content_container, chatFragment, "CHAT_FRAGMENT").commit()
        }
        chatFragment.setListener(this)
        this.chatFragment = chatFragment
    }

     protected fun setSendButton() {
        val sendButton = findViewById<SparkFontTextView>(R.id.send_button)
        InstrumentationCallbacks.setOnClickListenerCalled(sendButton,SingleClickListener(object:SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                // When offline, the tap only shows the error and keeps the typed text. When
                // online, the field is cleared even if nothing was sent. TextUtils.isEmpty only
                // checks for length 0, so text such as "  " is still sent.
                if (NetworkUtils.isConnectingToInternet(this@ChatActivity)) {
                    if (!TextUtils.isEmpty(messageEditText!!.text.toString())) {
                        chatActivityPresenter?.sendMessage(messageEditText!!.text.toString())
                        hideKeyBoard()
                    }
                    messageEditText!!.text.clear()
                } else {
                    handleError("No Internet Connection", true)
                }
            }

        }))
    }

     protected fun setBackButton() {
        val backButton = findViewById<SparkFontTextView>(R.id.backArrow)
        InstrumentationCallbacks.setOnClickListenerCalled(backButton,SingleClickListener(object:SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                finish()
            }

        }))

        runBackArrowAnimation()
    }

     protected fun setMessageEditText() {
        messageEditText = findViewById<SparkEditText>(R.id.msg_edit_text)
    }

    fun grabHistoryFromChannel(channelName: String?) {
        chatActivityPresenter?.grabHistoryFromChannel(channelName)
    }

    /**
     * If no view has focus, currentFocus!! throws, the exception is ignored and the keyboard is
     * left as it is.
     */
    internal fun hideKeyBoard() {
        try {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (ignored: Exception) {
        }

    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).visibility = View.GONE
    }

    override fun setHeaderTitle(headerTitle: String) {
        val headerTitleTextView = findViewById<TextView>(R.id.headerTitle)
        headerTitleTextView.text = headerTitle
    }

    override fun showProgress() {
        findViewById<RelativeLayout>(R.id.progressLayout).visibility = View.VISIBLE
    }

    /**
     * This contract method takes no arguments: it shows the fixed no-connection message and then
     * asks the network state receiver, if there is one, to hide it automatically.
     */
    override fun handleError() {
        handleError("No Internet Connection", true)
        localNetworkStateReceiver?.autoHide()
    }

    override fun getActivityIntent(): Intent {
        return intent
    }

    override fun refreshFragmentsMessageList(listPubSubPojoFromHistory: ArrayList<PubNubMessageObject>) {
        chatFragment?.refreshMessagesList(listPubSubPojoFromHistory)
    }

    /**
     * This hides the keyboard twice, once through this activity's own focus-based helper and once
     * through UiUtil.
     */
    override fun hideKeyboard() {
        hideKeyBoard()
        UiUtil.hideKeyBoard(this)
    }

    /**
     * A null message is ignored. After a message is appended, any sticky ChatMessageReceivedEvent
     * is removed.
     */
    override fun addMessageToChatFragmentList(message: PubNubMessageObject?) {
        message?.let {
            chatFragment?.addMessageToList(message)
            removeStickyEvent(ChatMessageReceivedEvent::class.java)
        }
    }

    /**
     * The network receiver is unregistered and mProgress is dropped before the activity finishes.
     */
    override fun finishActivity() {
        hideKeyBoard()
        this.unregisterNetworkStateReceiver()
        mProgress = null
        this.finish()
    }

    /**
     * The shared schedule goes out as a custom message, and the fragment is then flagged so that
     * it knows a schedule was shared.
     */
    override fun scheduleSharedClicked(message: PubNubMessageObject) {
        chatActivityPresenter?.sendCustomMessage(message)
        chatFragment?.setScheduleWasShared(true)
    }

    /**
     * This throws if it is called before onCreate has created the presenter.
     */
    override fun validateSwapDates(startDate: Date?, endDate: Date?): Boolean {
        return chatActivityPresenter!!.validateSwapDates(startDate, endDate)
    }
}
