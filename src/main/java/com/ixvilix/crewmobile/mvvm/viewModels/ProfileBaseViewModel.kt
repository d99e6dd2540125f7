/*
 * Base for profile screens that listens for chat messages on the application's event bus only
 * between ON_RESUME and ON_PAUSE. It turns those messages into a throttled chatMsg LiveData.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ProfileBaseViewModel(
    protected val application: CrewMobileApplication,
    private val pubNub: PubNubUtils
) :
    ViewModel(), LifecycleObserver {

    val chatMsg = MutableLiveData<String?>()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // The isRegistered check avoids registering twice when resume runs again; a failing
        // register is only logged.
        if (!application.eventBus.isRegistered(this)) {
            try {
                application.eventBus.register(this)
            } catch (e: EventBusException) {
                e.printStackTrace()
            }
        }
    }


    //chat message received
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ChatMessageReceivedEvent) {
        // show message only, if 30 sec since last message
        if (pubNub.showedMessageTimestamp + 30000 < System.currentTimeMillis() && event.message != null) {
            if (event.message?.message?.sender != application.profile?.getFullName()) {
                pubNub.showedMessageTimestamp = System.currentTimeMillis()
                chatMsg.postValue(event.message?.message?.type)
                return
            }
        }
        chatMsg.postValue(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        application.eventBus.unregister(this)
    }
}
