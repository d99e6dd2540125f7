/*
 * Base presenter that links a view of type T to the application's EventBus and to services
 * injected through Koin. The context constructor stores the context along with the application's
 * event bus and analytics. resume and pause run on the ON_RESUME and ON_PAUSE events of any
 * Lifecycle this observer is added to, and they register and unregister the presenter so its
 * subscriber methods receive events only while resumed. The sticky chat handler shows a throttled
 * popup through the view, clears the sticky event and refreshes the chat badge.
 */
package com.ixvilix.crewmobile.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.events.BaseStickyEvent
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BasePresenterImplementation<T : BaseView?> : LifecycleObserver, KoinComponent {

    lateinit var mContext: Context
        protected set

    @JvmField
    var view: T? = null
    val mApplication: CrewMobileApplication by inject()
    val retrofitFactory: RetrofitFactory by inject()
    val broadcastsParser: BroadcastsParser by inject()
    val communityPortal: CommunityPortal by inject()
    val crewMobileRequestHandler: CrewMobileRequestHandler by inject()
    val configFileUtils: ConfigFileUtils by inject()

    @JvmField
    var mEventBus: EventBus? = null
    @JvmField
    var mAnalytics: Analytics? = null

    /**
     * With this constructor mContext stays unset until a subclass assigns it, and onEvent reads it
     * when building a popup.
     */
    constructor()

    constructor(context: Context) {
        mContext = context
        mEventBus = mApplication.eventBus
        mAnalytics = mApplication.getAnalytics()
    }

    open fun onCreatePresenter() {

    }

    open fun onDestroyPresenter() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun resume() {
        // The bus is fetched again on every resume, so mEventBus is set even when the no-argument
        // constructor was used.
        mEventBus = mApplication.eventBus

        // EventBus throws if the same subscriber registers twice, so the check skips registration
        // when the presenter is already registered.
        if (mEventBus != null && !mEventBus!!.isRegistered(this))
            try {
                mEventBus?.register(this)
            } catch (e: EventBusException) {
                e.printStackTrace()
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun pause() {

        mEventBus?.unregister(this)
    }

    /**
     * Removes the posted sticky instance of clazz from the application bus, and does nothing if
     * none is posted.
     */
    protected fun <W : BaseStickyEvent> removeStickyEvent(clazz: Class<W>) {
        val eventBus =  mApplication.eventBus
        val event = eventBus.getStickyEvent(clazz)
        //Remove chat sticky if it exists
        if (event != null)
            eventBus.removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEvent(event: ChatMessageReceivedEvent)
    {
        //Only show the popup message after time has passed since last one
        val pubNubUtils = mApplication.getPubNubUtils()
        // If the last popup was shown at 100000 ms, the next one appears only once the clock
        // passes 130000 ms.
        if (pubNubUtils != null &&
            pubNubUtils.showedMessageTimestamp + 30000 < System.currentTimeMillis() &&
            event.message != null
        ) {
            //Don't show chat popup for message sent by yourself
            if (event.message.message?.sender != mApplication.profile?.getFullName())
            {
                pubNubUtils.showedMessageTimestamp = System.currentTimeMillis()

                // Any other message type gives an empty string, which is still passed to
                // showChatPopup.
                val popupMessage = when (event.message.message?.type) {
                    "new_chat" -> {
                        mContext.getString(R.string.chat_invitation_to_chat)
                    }
                    "regular_message" -> {
                        mContext.getString(R.string.chat_direct_message_from)
                    }
                    else -> ""
                }

                view?.showChatPopup(popupMessage)

            }
        }

        // This runs whether or not a popup was shown, so the next resume does not redeliver the
        // same sticky message.
        removeStickyEvent(ChatMessageReceivedEvent::class.java)

        view?.updateChatBadge()
    }
}
